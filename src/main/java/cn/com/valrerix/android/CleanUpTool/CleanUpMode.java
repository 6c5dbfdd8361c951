/*
 * Selects CleanUpTask's action: scan, clean checked rows, or clean one tapped row.
 */
package cn.com.valrerix.android.CleanUpTool;

enum CleanUpMode {
	CLEANUPSCAN, CLEANUPCLEAN, ClEANUPONE;
}

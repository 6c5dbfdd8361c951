/*
 * Sort keys for a list ordered either by size or by name.
 */
package cn.com.valrerix.android.softmanager;

enum SortBySizeOrName {
    ESORTBY_SIZE,
    ESORTBY_NAME;
}

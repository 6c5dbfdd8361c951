/*
 * Sort keys for ordering by time, size or name; their ordinals are 0, 1 and 2.
 */
package cn.com.valrerix.android.softmanager;

enum SortByTimeSizeName {
    ESORTBY_TIME,
    ESORTBY_SIZE,
    ESORTBY_NAME;
}

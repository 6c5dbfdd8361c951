/*
 * Orders CacheAppInfo items by cache size, largest first.
 */
package cn.com.valrerix.android.trash;

import java.util.Comparator;

import cn.com.valrerix.android.trash.bean.CacheAppInfo;

class SizeComparator implements Comparator {

    final CacheListActivity    activity;

    SizeComparator(CacheListActivity activity) {
        this.activity = activity;
    }

    public int compare(Object object1, Object object2) {
        return compareSizes((CacheAppInfo) object1, (CacheAppInfo) object2);
    }

    public int compareSizes(CacheAppInfo info1, CacheAppInfo info2) {
        // Long.signum reduces the difference to -1, 0 or 1. For example, sizes 100 and 300 give
        // signum(300 - 100) = 1, so the 300-byte item sorts first.
        return Long.signum(info2.getCacheSize() - info1.getCacheSize());
    }
}

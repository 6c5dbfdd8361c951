/*
 * Callback for the freeStorageAndNotify request; it ignores the completion result, so callers are
 * not told whether freeing succeeded.
 */
package cn.com.valrerix.android.trash.stats;

import android.content.pm.IPackageDataObserver;

final class ClearDataObserver extends IPackageDataObserver.Stub {

    ClearDataObserver() {
    }

    @ Override
    public void onRemoveCompleted(String pkgName, boolean succeeded) {
    }

}

/*
 * Looks up the display label of the package named by the activity's Category, stores it in
 * tagTitle and signals listHandler with message 1 so the label can be shown.
 */
package cn.com.valrerix.android.dashi.activity;

import android.content.pm.PackageInfo;

import cn.com.valrerix.android.dashi.util.AppManager;

class AppLabelLoader implements Runnable {

	final DaShiQuestionListActivity mContext;

	AppLabelLoader(DaShiQuestionListActivity activity) {
		this.mContext = activity;
	}

	@Override
	public void run() {
		PackageInfo info = AppManager.getPackageInfo(mContext,
				mContext.Category.getPackageName());
		if (info != null) {
			mContext.tagTitle = info.applicationInfo.loadLabel(
					mContext.getPackageManager()).toString();
			mContext.listHandler.sendEmptyMessage(1);
		}
	}
}

/*
 * Background runnable that sets the shared static DaShiActivity1.initialPage to 1 when a phone
 * number can be read, and to 0 otherwise. ListLoadTask and SoftHandler branch on this value.
 */
package cn.com.valrerix.android.dashi.activity;

import android.os.Process;
import android.text.TextUtils;

import cn.com.valrerix.opdatools.AppHelper;

class PriorityTask implements Runnable {

	final DaShiActivity1 owner;

	PriorityTask(DaShiActivity1 activity) {
		owner = activity;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		String phoneNum = AppHelper.getPhoneNumber(owner);

		// 1 when a value is available, 0 otherwise.
		if (TextUtils.isEmpty(phoneNum)) {
			DaShiActivity1.initialPage = 0;
		} else {
			DaShiActivity1.initialPage = 1;
		}
	}

}

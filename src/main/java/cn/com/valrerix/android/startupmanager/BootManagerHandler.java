/*
 * Applies background results to BootManagerActivity on the main thread. ADD_ITEM places one
 * AppInfo in the allow or deny section, UPDATE_LABEL switches between the list and the empty
 * label, and COMMAND_OK dismisses the probe dialog and starts the package scan. It updates the
 * activity's counters directly; onActivityResult uses the same counters to move items later.
 */
package cn.com.valrerix.android.startupmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.com.valrerix.android.startupmanager.bean.AppInfo;
import cn.com.valrerix.android.startupmanager.model.AppElement;

class BootManagerHandler extends Handler {

    static final int COMMAND_OK = 3;
	static final int ADD_ITEM = 0;
	static final int UPDATE_LABEL = 1;
	final BootManagerActivity activity;

	BootManagerHandler(BootManagerActivity bootManagerActivity_) {
		activity = bootManagerActivity_;
	}

	@Override
    public void handleMessage(Message msg) {
		switch (msg.what) {
		case ADD_ITEM:
			if (activity.adapter != null) {
				AppInfo appInfo = (AppInfo) msg.obj;
				AppElement element = new AppElement();
				element.setInfo(appInfo);
				// Enabled items go to index ++enabledCount, the end of the enabled section just
				// before the deny title. For example, the third enabled item lands at index 3.
				// Disabled items are appended after the deny title, so both sections keep scan
				// order.
				if (appInfo.isEnabled()) {
					if (activity.enabledCount == 0) {
						activity.adapter.insertTitle(activity.getString(R.string.allow_startup_apps),
								0);
					}
					activity.adapter.insertElement(++activity.enabledCount, element);
				} else {
					if (activity.disabledCount == 0) {
						activity.adapter.addTitle(activity.getString(R.string.deny_startup_apps));
					}
					activity.adapter.addElement(element);
					activity.disabledCount++;
				}
				activity.adapter.notifyDataSetChanged();
			}
			break;
		case UPDATE_LABEL:
			TextView labelView = (TextView) activity.findViewById(R.id.main_label_disable_all);
			// The empty label replaces the list only when the scan produced no item in either
			// section.
			if (activity.enabledCount == 0
					&& activity.disabledCount == 0) {
				labelView.setVisibility(View.VISIBLE);
				activity.getListView().setVisibility(View.GONE);
			} else {
				labelView.setVisibility(View.GONE);
				activity.getListView().setVisibility(View.VISIBLE);
			}
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
			break;
		case COMMAND_OK:
		    if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
		    activity.scanApps();
		    break;
		default:
			break;
		}
	}
}

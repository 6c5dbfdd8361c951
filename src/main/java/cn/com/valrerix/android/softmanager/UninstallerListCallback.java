/*
 * Forwards each observer service event to the Uninstaller's handler as a message, so the adapter
 * changes happen on the handler's thread. Item changes become 559, package removals 558 and item
 * removals 557, each carrying the event's argument as msg.obj.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.softmanager.bean.AppInfoItem;

class UninstallerListCallback extends SoftManagerObserverCallbackStub {

	final Uninstaller uninstaller;

	UninstallerListCallback(Uninstaller uninstaller) {
		this.uninstaller = uninstaller;
	}

	@Override
	public void onItemChanged(AppInfoItem info) {
		uninstaller.handler.sendMessage(uninstaller.handler.obtainMessage(559, info));		
	}

	@Override
	public void onPackageRemoved(String packageName) {
		uninstaller.handler.sendMessage(uninstaller.handler.obtainMessage(558, packageName));
	}

	@Override
	public void onItemRemoved(AppInfoItem detail) {
		uninstaller.handler.sendMessage(uninstaller.handler.obtainMessage(557, detail));
	}
	
	
}

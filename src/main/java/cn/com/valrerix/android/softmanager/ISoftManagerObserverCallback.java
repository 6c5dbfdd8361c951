/*
 * Callback side of ISoftManagerObserver, told when an item changes, an item is removed or a whole
 * package is removed.
 */
package cn.com.valrerix.android.softmanager;

import android.os.IInterface;
import android.os.RemoteException;

import cn.com.valrerix.android.softmanager.bean.AppInfoItem;

/**
 * ISoftManagerObserver的回调接口
 */
public interface ISoftManagerObserverCallback extends IInterface{
	
	public void onItemChanged(AppInfoItem item) throws RemoteException;
	
	public void onItemRemoved(AppInfoItem item) throws RemoteException;
	
	public void onPackageRemoved(String packageName) throws RemoteException;
}

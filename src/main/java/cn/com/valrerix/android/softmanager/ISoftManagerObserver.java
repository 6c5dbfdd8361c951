/*
 * Binder-style interface (it extends IInterface and every method can throw RemoteException) over a
 * shared collection of AppInfoItem entries. Entries are added, replaced, removed and looked up
 * either by item or by package name. Clients register ISoftManagerObserverCallback instances to
 * hear about changes.
 */
package cn.com.valrerix.android.softmanager;

import android.os.IInterface;
import android.os.RemoteException;

import cn.com.valrerix.android.softmanager.bean.AppInfoItem;

import java.util.List;

/**
 * 软件管理的观察者接口
 */
public interface ISoftManagerObserver extends IInterface{
	
	public void registerCallback(
			ISoftManagerObserverCallback callback) throws RemoteException;

	public void unregisterCallback(
			ISoftManagerObserverCallback callback) throws RemoteException;
	
	public void addItem(AppInfoItem item) throws RemoteException;
	
	public void setItem(AppInfoItem item, boolean notify) throws RemoteException;
	
	public void setItems(List items) throws RemoteException;
	
	public void removeItem(AppInfoItem item) throws RemoteException;
	
	public void removePackage(String packageName) throws RemoteException;
	
	public int getCount() throws RemoteException;
	
	public AppInfoItem getAppInfo(String packageName) throws RemoteException;
}

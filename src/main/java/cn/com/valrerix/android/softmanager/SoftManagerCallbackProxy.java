/*
 * Client-side Binder proxy for ISoftManagerObserverCallback. Each method writes the interface
 * token, sends a numbered transaction to the remote binder and rethrows any exception reported by
 * the other side. Codes 1, 2 and 3 carry onItemChanged, onPackageRemoved and onItemRemoved.
 */
package cn.com.valrerix.android.softmanager;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.com.valrerix.android.softmanager.bean.AppInfoItem;

class SoftManagerCallbackProxy implements ISoftManagerObserverCallback {
	private IBinder remote;

	SoftManagerCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void onItemChanged(AppInfoItem item) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("cn.com.valrerix.android.softmanager.ISoftManagerObserverCallback");
			// No item data is written; when the reply starts with a nonzero int, the following
			// data overwrites the fields of item in place.
			remote.transact(1, _data, _reply, 0);
			_reply.readException();
			if ((0 != _reply.readInt())) {
				item.readFromParcel(_reply);
			}
		} finally {
			// Both parcels are recycled in finally, so they return to the pool even when transact
			// or readException throws.
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onPackageRemoved(String packageName) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("cn.com.valrerix.android.softmanager.ISoftManagerObserverCallback");
			_data.writeString(packageName);
			// Flags of 0 make this a blocking call that waits for the remote side to reply.
			remote.transact(2, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onItemRemoved(AppInfoItem item) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("cn.com.valrerix.android.softmanager.ISoftManagerObserverCallback");
			remote.transact(3, _data, _reply, 0);
			_reply.readException();
			// A zero flag leaves item untouched.
			if ((0 != _reply.readInt())) {
				item.readFromParcel(_reply);
			}
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

}

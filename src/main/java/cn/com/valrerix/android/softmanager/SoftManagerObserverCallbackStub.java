/*
 * Binder-side base for the observer callback. Subclasses implement the three callback methods, and
 * onTransact checks the interface token and sends each transaction code to its method. asInterface
 * returns the object itself when the binder is local to this process. Otherwise it wraps the
 * binder in SoftManagerCallbackProxy so calls cross the binder.
 */
package cn.com.valrerix.android.softmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import cn.com.valrerix.android.softmanager.bean.AppInfoItem;

public abstract class SoftManagerObserverCallbackStub extends Binder implements
		ISoftManagerObserverCallback {
	private static final String DESCRIPTOR = "cn.com.valrerix.android.softmanager.ISoftManagerObserverCallback";
	/**
	 * onTransact dispatches on these codes, so a sender must use the same numbers.
	 */
	private static final int TRANSACTION_onItemChanged = 1;
	private static final int TRANSACTION_onPackageRemoved = 2;
	private static final int TRANSACTION_onItemRemoved = 3;

	public SoftManagerObserverCallbackStub() {
		// Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds it
		// within the same process.
		this.attachInterface(this, DESCRIPTOR);
	}

	public static ISoftManagerObserverCallback asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		if (iin != null && iin instanceof ISoftManagerObserverCallback) {
			return ((ISoftManagerObserverCallback) iin);
		}
		return new SoftManagerCallbackProxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		// INTERFACE_TRANSACTION is answered with the descriptor, letting a caller check which
		// interface it reached.
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		case TRANSACTION_onItemChanged: {
			// enforceInterface reads the token the sender wrote and throws SecurityException if it
			// is not DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			AppInfoItem item;

			item = new AppInfoItem();

			this.onItemChanged(item);
			reply.writeNoException();
			// The reply holds 1 followed by the item's parceled fields, or 0 for null. Writing
			// after the call sends any changes the subclass made back to the caller.
			if ((item != null)) {
				reply.writeInt(1);
				item.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		}
		case TRANSACTION_onPackageRemoved: {
			data.enforceInterface(DESCRIPTOR);
			String packageName;
			packageName = data.readString();
			// The package name is read from data, and the reply carries only the no-exception
			// marker.
			this.onPackageRemoved(packageName);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onItemRemoved: {
			data.enforceInterface(DESCRIPTOR);
			AppInfoItem item;
			item = new AppInfoItem();
			this.onItemRemoved(item);
			reply.writeNoException();
			if ((item != null)) {
				reply.writeInt(1);
				item.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		}
		}
		// Codes not handled here go to Binder's default handling, which returns false for unknown
		// codes.
		return super.onTransact(code, data, reply, flags);
	}

}

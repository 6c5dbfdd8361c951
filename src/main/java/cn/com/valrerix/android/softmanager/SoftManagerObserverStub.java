/*
 * Server-side Binder base for ISoftManagerObserver: subclasses implement the interface methods,
 * and onTransact unpacks each numbered call, invokes the matching method and writes the reply.
 * asInterface returns the local object when the binder is in the same process, and otherwise wraps
 * it in a SoftManagerObserverProxy that marshals calls across processes. Each of the numbered
 * codes handled here first checks the interface token. Unknown codes fall through to Binder's own
 * handling.
 */
package cn.com.valrerix.android.softmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.com.valrerix.android.softmanager.bean.AppInfoItem;

import java.util.List;

public abstract class SoftManagerObserverStub extends Binder implements ISoftManagerObserver {
/** Construct the stub and attach it to the interface. */
	public SoftManagerObserverStub() {
		// Registering this object under the descriptor lets queryLocalInterface in asInterface
		// return it directly to callers in the same process.
		this.attachInterface(this, "cn.com.valrerix.android.softmanager.ISoftManagerObserver");
	}

	/**
	 * Cast an IBinder object into an ISoftManagerObserver interface, generating
	 * a proxy if needed.
	 */
	public static ISoftManagerObserver asInterface(IBinder obj) {
		// A null binder yields null rather than a proxy.
		if ((obj == null)) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface("cn.com.valrerix.android.softmanager.ISoftManagerObserver");
		if (((iin != null) && (iin instanceof ISoftManagerObserver))) {
			return ((ISoftManagerObserver) iin);
		}
		return new SoftManagerObserverProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		// INTERFACE_TRANSACTION answers descriptor queries with the interface name, without any
		// token check.
		case INTERFACE_TRANSACTION: {
			reply.writeString("cn.com.valrerix.android.softmanager.ISoftManagerObserver");
			return true;
		}

		case 9: {
			// enforceInterface throws SecurityException when the caller's token does not match, so
			// no method runs for a call on the wrong interface.
			data.enforceInterface("cn.com.valrerix.android.softmanager.ISoftManagerObserver");
			int _result = this.getCount();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}

		case 8: {
			data.enforceInterface("cn.com.valrerix.android.softmanager.ISoftManagerObserver");
			List<AppInfoItem> _arg0;
			// The list is rebuilt from the parcel with AppInfoItem.CREATOR, so setItems receives
			// objects built from the parcel.
			_arg0 = data.createTypedArrayList(AppInfoItem.CREATOR);
			this.setItems(_arg0);
			reply.writeNoException();
			return true;
		}

		case 7: {
			data.enforceInterface("cn.com.valrerix.android.softmanager.ISoftManagerObserver");
			String _arg0;
			_arg0 = data.readString();
			AppInfoItem _result = this.getAppInfo(_arg0);
			reply.writeNoException();
			// A leading int tells whether an item follows: 1 and then the item, or 0 for a null
			// result, and the reading side has to follow the same layout.
			if ((_result != null)) {
				reply.writeInt(1);
				// Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, marking the item as a return value.
				_result.writeToParcel(reply, 1);
			} else {
				reply.writeInt(0);
			}
			return true;
		}

		case 6: {
			data.enforceInterface("cn.com.valrerix.android.softmanager.ISoftManagerObserver");
			String _arg0;
			_arg0 = data.readString();
			this.removePackage(_arg0);
			reply.writeNoException();
			return true;
		}

		case 5: {
			data.enforceInterface("cn.com.valrerix.android.softmanager.ISoftManagerObserver");
			AppInfoItem _arg0;
			// Nullable item arguments arrive as a presence int followed by the item, so a zero
			// passes null straight to addItem.
			if ((0 != data.readInt())) {
				_arg0 = AppInfoItem.CREATOR.createFromParcel(data);
			} else {
				_arg0 = null;
			}
			this.addItem(_arg0);
			reply.writeNoException();
			return true;
		}

		case 4: {
			data.enforceInterface("cn.com.valrerix.android.softmanager.ISoftManagerObserver");
			AppInfoItem _arg0;
			if ((0 != data.readInt())) {
				_arg0 = AppInfoItem.CREATOR.createFromParcel(data);
			} else {
				_arg0 = null;
			}
			this.removeItem(_arg0);
			reply.writeNoException();
			return true;
		}

		case 3: {
			data.enforceInterface("cn.com.valrerix.android.softmanager.ISoftManagerObserver");
			AppInfoItem _arg0;
			if ((0 != data.readInt())) {
				_arg0 = AppInfoItem.CREATOR.createFromParcel(data);
			} else {
				_arg0 = null;
			}
			boolean _arg1;
			// The boolean travels as an int, and any nonzero value reads as true.
			_arg1 = (0 != data.readInt());
			this.setItem(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}

		case 2: {
			data.enforceInterface("cn.com.valrerix.android.softmanager.ISoftManagerObserver");
			ISoftManagerObserverCallback _arg0;
			// readStrongBinder yields the caller's callback binder, which the callback stub's
			// asInterface turns into a local object or a proxy.
			_arg0 = SoftManagerObserverCallbackStub.asInterface(data
					.readStrongBinder());
			this.registerCallback(_arg0);
			reply.writeNoException();
			return true;
		}

		case 1: {
			data.enforceInterface("cn.com.valrerix.android.softmanager.ISoftManagerObserver");
			ISoftManagerObserverCallback _arg0;
			_arg0 = SoftManagerObserverCallbackStub.asInterface(data
					.readStrongBinder());
			this.unregisterCallback(_arg0);
			reply.writeNoException();
			return true;
		}
		}
		// Other codes are handled by Binder's default onTransact.
		return super.onTransact(code, data, reply, flags);
	}

}

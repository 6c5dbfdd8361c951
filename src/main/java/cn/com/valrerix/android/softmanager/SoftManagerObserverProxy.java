/*
 * Client-side Binder proxy for ISoftManagerObserver. Each call writes the interface token and its
 * arguments into a Parcel, sends them with transact under a fixed code from 1 to 9, and unpacks
 * the reply. The receiving stub must use the same token, codes and field order, or calls are
 * rejected or misread. readException rethrows any exception the remote side reported, and both
 * parcels are recycled in finally whether the call returns or throws. Flag 0 makes every call a
 * blocking two-way call, so the caller waits for the service's answer.
 */
package cn.com.valrerix.android.softmanager;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.com.valrerix.android.softmanager.bean.AppInfoItem;

import java.util.List;

class SoftManagerObserverProxy
    implements ISoftManagerObserver
{

    SoftManagerObserverProxy(IBinder ibinder)
    {
        remote = ibinder;
    }

    @Override
    public IBinder asBinder()
    {
        return remote;
    }

    @Override
    public void unregisterCallback(ISoftManagerObserverCallback softmanagerobservercallback)
        throws RemoteException
    {
        // Request and reply parcels come from the Parcel pool and are returned to it in finally.
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("cn.com.valrerix.android.softmanager.ISoftManagerObserver");
            // A null callback is written as a null binder reference instead of failing here.
            parcel.writeStrongBinder(softmanagerobservercallback != null ? softmanagerobservercallback.asBinder() : null);
            remote.transact(1, parcel, parcel1, 0);
            // Must come before reading any return value, because the reply starts with the
            // exception header.
            parcel1.readException();
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    @Override
    public void registerCallback(ISoftManagerObserverCallback softmanagerobservercallback)
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("cn.com.valrerix.android.softmanager.ISoftManagerObserver");
            parcel.writeStrongBinder(softmanagerobservercallback != null ? softmanagerobservercallback.asBinder() : null);
            // Code 2 registers and code 1 unregisters; both send the same payload, so only the
            // code tells them apart.
            remote.transact(2, parcel, parcel1, 0);
            parcel1.readException();
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    @Override
    public void setItem(AppInfoItem appinfoitem, boolean flag)
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("cn.com.valrerix.android.softmanager.ISoftManagerObserver");
            // Nullable objects are written with a marker int: 1 followed by the item's fields, or
            // 0 alone. The receiver reads the marker to decide whether to rebuild the item.
            if(appinfoitem != null)
            {
                parcel.writeInt(1);
                appinfoitem.writeToParcel(parcel, 0);
            } else
            {
                parcel.writeInt(0);
            }
            // Booleans travel as ints: true is 1, false is 0.
            parcel.writeInt(flag ? 1 : 0);
            remote.transact(3, parcel, parcel1, 0);
            parcel1.readException();
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    @Override
    public void removeItem(AppInfoItem appinfoitem)
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("cn.com.valrerix.android.softmanager.ISoftManagerObserver");
            if(appinfoitem != null)
            {
                parcel.writeInt(1);
                appinfoitem.writeToParcel(parcel, 0);
            } else
            {
                parcel.writeInt(0);
            }
            remote.transact(4, parcel, parcel1, 0);
            parcel1.readException();
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    @Override
    public void addItem(AppInfoItem appinfoitem)
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("cn.com.valrerix.android.softmanager.ISoftManagerObserver");
            if(appinfoitem != null)
            {
                parcel.writeInt(1);
                appinfoitem.writeToParcel(parcel, 0);
            } else
            {
                parcel.writeInt(0);
            }
            remote.transact(5, parcel, parcel1, 0);
            parcel1.readException();
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    @Override
    public void removePackage(String s)
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("cn.com.valrerix.android.softmanager.ISoftManagerObserver");
            // A null string is allowed; writeString encodes it so that the receiver reads back
            // null.
            parcel.writeString(s);
            remote.transact(6, parcel, parcel1, 0);
            parcel1.readException();
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    @Override
    public AppInfoItem getAppInfo(String s)
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("cn.com.valrerix.android.softmanager.ISoftManagerObserver");
            parcel.writeString(s);
            remote.transact(7, parcel, parcel1, 0);
            parcel1.readException();
            // Mirrors the marker scheme: a 0 marker yields null, and otherwise AppInfoItem.CREATOR
            // rebuilds the item from the rest of the reply.
            return parcel1.readInt() != 0 ? AppInfoItem.CREATOR.createFromParcel(parcel1) : null;
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    @Override
    public void setItems(List list)
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("cn.com.valrerix.android.softmanager.ISoftManagerObserver");
            // writeTypedList writes the element count and then each element through its own
            // writeToParcel; a null list is written as count -1.
            parcel.writeTypedList(list);
            remote.transact(8, parcel, parcel1, 0);
            parcel1.readException();
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    @Override
    public int getCount()
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("cn.com.valrerix.android.softmanager.ISoftManagerObserver");
            remote.transact(9, parcel, parcel1, 0);
            parcel1.readException();
            // The count follows the exception header in the reply.
            return parcel1.readInt();
        }
        finally
        {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    /**
     * The connected service's binder; every call transacts on it, and asBinder returns it
     * unchanged.
     */
    private IBinder remote;
}

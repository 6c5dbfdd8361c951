/*
 * Creator behind AppInfoItem.CREATOR: it rebuilds an item from a parcel through the Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package cn.com.valrerix.android.softmanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AppInfoItemCreator implements Parcelable.Creator<AppInfoItem> {

	@Override
	public AppInfoItem createFromParcel(Parcel parcel) {
		return new AppInfoItem(parcel);
	}

	@Override
	public AppInfoItem[] newArray(int size) {
		return new AppInfoItem[size];
	}

}

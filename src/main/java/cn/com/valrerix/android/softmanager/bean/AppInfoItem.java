/*
 * Parcelable wrapper that lets an AppDetailItem travel through a Parcel. writeToParcel writes the
 * wrapped item as a generic value, and the Parcel constructor, called through CREATOR, reads it
 * back. Because AppDetailItem is Serializable, the value goes through Java serialization, so its
 * transient icon is lost.
 */
package cn.com.valrerix.android.softmanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfoItem implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(info);
	}
	
	private AppDetailItem info;

	public AppInfoItem() {
		
	}

	public AppInfoItem(AppDetailItem info) {
		this.info = info;
	}
	
	public AppInfoItem(Parcel in){
	    info=(AppDetailItem) in.readValue(null);
	}

	public static final Parcelable.Creator<AppInfoItem> CREATOR = new AppInfoItemCreator();

	public void readFromParcel(Parcel in) {
		info=(AppDetailItem) in.readValue(null);
	}
	public AppDetailItem getInfo() {
		return info;
	}

}

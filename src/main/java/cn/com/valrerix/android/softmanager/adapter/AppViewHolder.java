/*
 * Caches the four child views of an app list row so AppListAdapter can rebind a recycled row
 * without looking the views up again. It also keeps a reference to the adapter that created it.
 */
package cn.com.valrerix.android.softmanager.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {

	/**
	 * @Description:应用图标
	*/
	ImageView iconView;

	/**
	 * @Description:应用名称
	*/
	TextView titleView;
	
	/**
	 * @Description:应用路径
	*/
	TextView summaryView;
	
	/**
	 * @Description:应用大小
	*/
	TextView sizeView;
	
	final AppListAdapter adapter;
	
	AppViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Caches a service row's icon, title, detail text and check box so a recycled row can be rebound
 * without new view lookups.
 */
package cn.com.valrerix.android.taskman;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ServiceViewHolder {
	ImageView icon;
	TextView title;
	TextView detail;
	CheckBox checkBox;
    final ServiceActivity activity;
	ServiceViewHolder(ServiceActivity act) {
        this.activity = act;
    }
}

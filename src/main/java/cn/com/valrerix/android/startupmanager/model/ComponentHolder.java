/*
 * Caches the four child views of an app row for reuse.
 */
package cn.com.valrerix.android.startupmanager.model;

import android.widget.ImageView;
import android.widget.TextView;

class ComponentHolder {
	TextView nameView;
	TextView labelView;
	ImageView iconView;
	ImageView toggleView;
}

/*
 * Caches a title row's text view for TitleElement's reuse.
 */
package cn.com.valrerix.android.startupmanager.model;

import android.widget.TextView;

class TextHolder {
	TextView label;
}

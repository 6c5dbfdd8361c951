/*
 * Holds one row for ImageItemAdapter: a title, a summary and an icon, bound directly to the row's
 * three views.
 */
package cn.com.valrerix.android.diagnostic.model;

import android.graphics.drawable.Drawable;

public class ImageItem {
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public Drawable getIcon() {
		return icon;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	String title;
	String summary;
	Drawable icon;
}

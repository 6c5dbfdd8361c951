/*
 * Holds one row for InstalledAppAdapter: an icon, a label, and a size already formatted as text,
 * so binding needs no further formatting.
 */
package cn.com.valrerix.android.diagnostic.model;

import android.graphics.drawable.Drawable;

public class AppItem {
	public Drawable getIcon() {
		return icon;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getSizeText() {
		return sizeText;
	}
	public void setSizeText(String sizeText) {
		this.sizeText = sizeText;
	}
	Drawable icon;
	String label;
	String sizeText;
}

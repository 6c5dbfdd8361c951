/*
 * Holds one tag; TagAdapter shows label and icon and does not read key.
 */
package cn.com.valrerix.android.diagnostic.model;

import android.graphics.drawable.Drawable;

public class TagItem {
	public String key;
	public String label;
	public Drawable icon;
}

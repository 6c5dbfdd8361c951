/*
 * Menu entry holding an icon, a title and a click listener, all set through setters.
 */
package cn.com.valrerix.android.dashi.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * icon starts null until setIcon, so callers of getIcon must handle null.
 */
public class MenuItem {
	private Drawable icon = null;
	private String title = null;
	private View.OnClickListener clickListener;

	public Drawable getIcon() {
		return icon;
	}

	/**
	 * The drawable is looked up at once from the context's resources, so the item keeps no
	 * reference to the context.
	 */
	public void setIcon(int iconId, Context context) {
		this.icon = context.getResources().getDrawable(iconId);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
}

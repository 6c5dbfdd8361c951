/*
 * Renders an AppInfo as an app row with icon, label, receiver class and an on/off toggle, and
 * reuses a recycled row only when this class built it.
 */
package cn.com.valrerix.android.startupmanager.model;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valrerix.android.startupmanager.bean.AppInfo;

public class AppElement implements ListElement {

	private AppInfo info;

	/**
	 * Must be called before createView, which reads info without a null check.
	 */
	public void setInfo(AppInfo info) {
		this.info = info;
	}

	public AppInfo getInfo() {
		return info;
	}

	public int getLayoutId() {
		return R.layout.boot_app_item;
	}

	@Override
	public View createView(LayoutInflater inflater, Context context, View v) {
		// The adapter mixes title and app rows, so a recycled view may carry a TextHolder tag;
		// only a ComponentHolder tag allows reuse.
		boolean create = v == null;
		if (!create) {
			Object tag = v.getTag();
			if (tag == null || !(tag instanceof ComponentHolder)) {
				create = true;
			}
		}
		ComponentHolder holder = null;
		if (create) {
			// The layout root must be a LinearLayout for this cast to succeed.
			v = (LinearLayout) inflater.inflate(getLayoutId(), null);
			holder = new ComponentHolder();
			holder.nameView = (TextView) v.findViewById(R.id.boot_item_label);
			holder.labelView = (TextView) v.findViewById(R.id.boot_item_class);
			holder.iconView = (ImageView) v.findViewById(R.id.boot_item_icon);
			holder.toggleView = (ImageView) v.findViewById(R.id.boot_item_toggle);
			v.setTag(holder);
		}else{
			holder = (ComponentHolder) v.getTag();
		}

		holder.iconView.setImageDrawable(this.info.getIcon());
		holder.toggleView
				.setImageResource(this.info.isEnabled() ? R.drawable.boot_toggle_on
						: R.drawable.boot_toggle_off);
		holder.nameView.setText(this.info.getLabel());
		holder.labelView.setText(this.info.getClassName());
		TextPaint textPaint = holder.labelView.getPaint();
		// Both branches set strike-through and colour because a reused row keeps the paint state
		// of the app it last showed; a disabled row recycled for an enabled app would otherwise
		// stay red and struck through.
		if (this.info.isEnabled()) {
			textPaint.setStrikeThruText(false);		
			holder.labelView.setTextColor(Color.GRAY);
		} else {
			textPaint.setStrikeThruText(true);
			holder.labelView.setTextColor(Color.RED);
		}
		return v;
	}

	@Override
	public boolean isEnabled() {
		// App rows are always clickable, unlike titles.
		return true;
	}
}

/*
 * Row view for a quick-action menu: a LinearLayout whose icon and label children are looked up by
 * id. A checked flag is exposed as the Android state_checked drawable state, so state selectors
 * can restyle the row.
 */
package com.evvito.quickaction;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quick Action item.
 * 
 */
public class QuickActionItem extends LinearLayout implements Checkable {

	private boolean checked;

	public QuickActionItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private static final int[] CHECKED_STATE = { android.R.attr.state_checked };

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved so that merging CHECKED_STATE fits into the state array.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE);
		}
		return drawableState;
	}

	@Override
	public void toggle() {
		this.setChecked(!this.checked);
	}

	@Override
	public boolean isChecked() {
		return this.checked;
	}

	@Override
	public void setChecked(final boolean checked) {
		// The drawable state is refreshed only on a real change, so repeated equal calls do
		// nothing.
		if (this.checked != checked) {
			this.checked = checked;
			this.refreshDrawableState();
		}
	}

	public void setIcon(Drawable d) {
		// The child is looked up on every call, so the inflated layout must contain
		// quick_action_item_icon.
		ImageView icon = (ImageView) findViewById(R.id.quick_action_item_icon);
		icon.setImageDrawable(d);
	}

	public void setLabel(String text) {
		TextView label = (TextView) findViewById(R.id.quick_action_item_label);
		label.setText(text);
	}

}

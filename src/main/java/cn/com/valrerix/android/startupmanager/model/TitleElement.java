/*
 * Renders a section heading row that cannot be clicked, and reuses a recycled view only when this
 * class built it.
 */
package cn.com.valrerix.android.startupmanager.model;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleElement implements ListElement {

	private String title;

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLayoutId() {
		return R.layout.boot_title_item;
	}

	@Override
	public View createView(LayoutInflater inflater, Context context, View v) {		
		boolean create = v == null;
		if (!create) {
			Object tag = v.getTag();
			// An app row can be offered for recycling too; its ComponentHolder tag fails this
			// check and forces a fresh inflate.
			if (tag == null || !(tag instanceof TextHolder)) {
				create = true;
			}
		}
		TextHolder holder = null;
		if (create) {
			v = (LinearLayout) inflater.inflate(getLayoutId(), null);
			holder = new TextHolder();
			holder.label = (TextView) v.findViewById(R.id.boot_title_text);
			v.setTag(holder);
		} else {
			holder = (TextHolder) v.getTag();
		}
		holder.label.setText(this.title);
		return v;		
	}

	@Override
	public boolean isEnabled() {
		// Returning false makes the list treat headings as plain separators.
		return false;
	}

}

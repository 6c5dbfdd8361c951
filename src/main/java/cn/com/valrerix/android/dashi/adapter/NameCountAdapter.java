/*
 * List adapter that shows each Category's title and, when the category has a loadedAt value, that
 * value in parentheses. A null list given to the constructor becomes an empty ArrayList, so
 * getCount returns 0 rather than throwing. getView reuses a DetailTextHolder stored in the row's
 * tag and attaches a fresh click listener to the title on every bind.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.model.Category;
import cn.com.valrerix.android.optimizebox.pad.R;

import java.util.ArrayList;
import java.util.List;

public class NameCountAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	
	List items;
	
	Context context;
	
	public NameCountAdapter(Context act, List list) {
		inflater = LayoutInflater.from(act);
		// Replacing null here means items is never null for getCount, getItem or getView.
		if (list == null) {
			list = new ArrayList();
		}
		this.items = list;
		this.context = act;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		DetailTextHolder holder;
		if (view == null) {
			holder = new DetailTextHolder(this);
			view = inflater.inflate(R.layout.settings_detail_textview_layout, null);
			holder.titleView = (TextView) view.findViewById(R.id.pane_title);
			holder.contentView = (TextView) view.findViewById(R.id.pane_content);
			view.setTag(holder);
		} else {
			holder = (DetailTextHolder) view.getTag();
		}
		// Every entry in items must be a Category; each bind reads it through a cast.
		holder.titleView.setText(((Category) items.get(position)).getTitle());
		// A new ItemClickListener is created on each bind so a recycled row carries its current
		// position, not the one it was first built for.
		holder.titleView.setOnClickListener(new ItemClickListener(this, position));
		
		// -1 is Category's initial loadedAt value; any other value is shown, e.g. 12 gives "(12)",
		// and rows at -1 hide the text so a recycled row does not show an old count.
		if (((Category) items.get(position)).getLoadedAt() != -1) {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText("("+((Category) items.get(position)).getLoadedAt()+")");
		}else{
			holder.contentView.setVisibility(View.GONE);
		}
		return view;
	}
}

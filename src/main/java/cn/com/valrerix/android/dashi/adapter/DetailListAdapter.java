/*
 * Adapter that shows PageData items as numbered rows with their content, an HTML-converted url and
 * a relative time measured against the current clock. Rows are built in getItemView with a
 * TextViewHolder kept in each view's tag so recycled rows skip the findViewById lookups. loadPage
 * starts a DataLoadTask on a new thread, and the loading flag keeps a second load from starting
 * while one runs. The section and header hooks of DaShiJunAdapter are stubbed: no sections, and
 * bindView and bindSectionView do nothing.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.model.PageData;
import cn.com.valrerix.android.dashi.util.HtmlUtils;
import cn.com.valrerix.android.dashi.util.TimeUtils;
import cn.com.valrerix.android.optimizebox.pad.R;

import java.util.List;

public class DetailListAdapter extends DaShiJunAdapter {

	private final int typeNormal = 1;
	private final int typeSpecial = 2;
	private final int typeFooter = 3;

	Context context;
	private LayoutInflater inflater;

	List items;
	List pending;

	long lastUpdate;
	boolean loading = false;

	int pageSize = 10;
	
	private PageData current;

	Handler handler = new DetailListMessageHandler(this);

	public DetailListAdapter(Context act, List list) {
		inflater = LayoutInflater.from(act);
		items = list;
		context = act;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	protected void loadPage(int startRow) {
		// While loading is true further calls do nothing, so whoever finishes the load has to
		// reset it before the next page can be requested; startRow is not passed on.
		if (!this.loading) {
			this.loading = true;
			new Thread(new DataLoadTask(this)).start();
		}
	}

	@Override
	protected void bindSectionView(View row, int position, boolean visible) {
	}
	
	@Override
	public View getItemView(int position, View view, ViewGroup parent) {
		TextViewHolder holder;
		// A null view means no row to recycle: inflate one and cache its child views in a holder
		// stored in the tag; otherwise the tag already holds that holder.
		if (view == null) {
			holder = new TextViewHolder(this);
            view = inflater.inflate(R.layout.app_detail_item, null);
            
			holder.titleView = (TextView) view.findViewById(R.id.thread_title);
			holder.subtitleView = (TextView) view.findViewById(R.id.dashi_row_subtitle);
			holder.dateView = (TextView) view.findViewById(R.id.dashi_row_date);
			holder.countView = (TextView) view.findViewById(R.id.dashi_row_count);
			holder.statusView = (TextView) view.findViewById(R.id.loading_text);
			view.setTag(holder);
		} else {
			holder = (TextViewHolder) view.getTag();
		}
		// Every entry in items must be a PageData or this cast throws ClassCastException.
		current = (PageData) items.get(position);
		
		// Positions are shown 1-based, so position 2 reads "3.".
		holder.titleView.setText(Integer.toString(position+1)+".");
		holder.subtitleView.setText(current.content);
		holder.dateView.setText(HtmlUtils.toHtml(current.url));
		
		holder.countView.setText(TimeUtils.formatRelativeTime(context,current.timestamp,System.currentTimeMillis()));
		// Visibility is set again on every bind because a recycled row keeps whatever visibility
		// it had before.
		holder.dateView.setVisibility(View.VISIBLE);
		holder.statusView.setVisibility(View.GONE);
		
		return view;
	}

	@Override
	public void bindView(View row, int position, int alpha) {
	}

	@Override
	public int getPositionForSection(int arg0) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int arg0) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}

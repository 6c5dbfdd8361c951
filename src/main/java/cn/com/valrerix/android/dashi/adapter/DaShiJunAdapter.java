/*
 * Base list adapter that adds paging and section hooks. getView delegates row building to the
 * subclass, asks loadPage for the next page when the last row is drawn while loading is on, and
 * tells the subclass whether the row starts a section. startLoading and stopLoading flip that flag
 * and notify an optional HasMorePagesListener. As a scroll listener it passes the first visible
 * position to a JunListView's header.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import cn.com.valrerix.android.dashi.model.JunListView;

public abstract class DaShiJunAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer {

	public static final String logTag = DaShiJunAdapter.class.getSimpleName();
	/**
	 * getView requests another page only while this is true.
	 */
	boolean loading = false;
	/**
	 * Current page number; reset sets it back to startPage, which is 1.
	 */
	int page = 1;
	int startPage = 1;
	HasMorePagesListener pagingListener;

	public void setPagingListener(HasMorePagesListener pagingListener) {
		this.pagingListener = pagingListener;
	}

	public abstract View getItemView(int position, View convertView, ViewGroup parent);

	protected abstract void loadPage(int page);

	public abstract void bindView(View view, int position, int type);

	// 0 for an invalid position, 2 for the last row of a section, 1 otherwise
	public int getRowKind(int position) {
		int kind = 0;
		if (position >= 0 && getCount() != 0) {

			// A row is last in its section when it sits one before the next section's start. For
			// example, section 1 starting at 5 makes position 4 return 2. A start of -1 means
			// there is no next section, so the result is 1.
			int section = getSectionForPosition(position);
			section++;
			int positionForSection = getPositionForSection(section);

			if (positionForSection != -1 && position == --positionForSection) {
				kind = 2;
			} else {
				kind = 1;
			}
		}
		return kind;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof JunListView) {
			((JunListView) view).updateHeader(firstVisibleItem);
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = getItemView(position, convertView, parent);
		// Only the final row triggers a request, so fetching follows scrolling to the end. page
		// itself is not advanced here.
		if (position == getCount() - 1 && loading) {
			loadPage(page + 1);
		}
		int sectionForPosition = getSectionForPosition(position);
		// The separator is marked visible only on the first row of its section.
		boolean isSeperatorValid = getPositionForSection(sectionForPosition) == position;
		bindSectionView(view, position, isSeperatorValid);
		return view;
	}

	protected abstract void bindSectionView(View v, int position, boolean visible);

	public void reset() {
		page = startPage;
	}

	public void stopLoading() {
		loading = false;
		if (pagingListener != null)
			pagingListener.onLoadingStopped();
	}

	public void startLoading() {
		loading = true;
		if (pagingListener != null)
			pagingListener.onLoadingStarted();
	}

	@Override
	public abstract int getPositionForSection(int section);

	@Override
	public abstract int getSectionForPosition(int position);

	public interface HasMorePagesListener {
		/**
		 * Callbacks fired by stopLoading and startLoading, and skipped when no listener is set.
		 */
		void onLoadingStopped();

		void onLoadingStarted();
	}

}

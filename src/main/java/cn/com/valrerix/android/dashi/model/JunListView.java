/*
 * Extends ListView with a pinned section header and a loading footer, both driven by a
 * DaShiJunAdapter. setAdapter accepts only that adapter type, registers the list as its paging and
 * scroll listener, and makes the list able to take footers. The header view is never added as a
 * child: onMeasure sizes it, onLayout and updateHeader position it from the adapter's row kind,
 * and dispatchDraw paints it over the rows. onLoadingStarted and onLoadingStopped add and remove
 * the footer view, with footerAdded preventing a double add.
 */
package cn.com.valrerix.android.dashi.model;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.com.valrerix.android.dashi.adapter.DaShiJunAdapter;
import cn.com.valrerix.android.dashi.adapter.DaShiJunAdapter.HasMorePagesListener;

public class JunListView extends ListView implements HasMorePagesListener {
	private DaShiJunAdapter dashiAdapter;
	private View headerView;
	private int headerWidth;
	private int headerHeight;
	/**
	 * Written by updateHeader and read by dispatchDraw.
	 */
	private boolean headerVisible;
	boolean footerAdded = false;
	View footerView;

	public static final String TAG = JunListView.class.getSimpleName();

	public JunListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JunListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public JunListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int wspec, int hspec) {

		super.onMeasure(wspec, hspec);
		if (headerView != null) {
			// The header is measured with the list's own specs and its size cached for onLayout.
			measureChild(headerView, wspec, hspec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (headerView != null) {
			// 按测量的大小放置headerview
			headerView.layout(0, 0, headerWidth, headerHeight);
			// Re-run after every layout so the header matches the first visible row.
			updateHeader(getFirstVisiblePosition());
		}
	}

	public void updateHeader(int pos) {
		if (headerView != null) {
			// Expects setAdapter to have run, since dashiAdapter is read whenever a header view is
			// set.
			switch (dashiAdapter.getRowKind(pos)) {
			// 不显示header
			case 0: {
				headerVisible = false;
				break;
			}

				// header固定在顶部
			case 1: {
				// Kind 1: fully opaque and pinned at y = 0.
				dashiAdapter.bindView(headerView, pos, 255);
				if (headerView.getTop() != 0) {
					headerView.layout(0, 0, headerWidth, headerHeight);
				}
				headerVisible = true;
				break;
			}
				// 当组和headerview碰撞时，避免headerview和组重叠
			case 2: {

				View firstView = getChildAt(0);

				// With no child yet, headerVisible keeps its previous value.
				if (firstView != null) {

					int bottom = firstView.getBottom();
					// Uses the header's laid-out height, shadowing the measured headerHeight
					// field.
					int headerHeight = headerView.getHeight();
					int y;
					int alpha;

					// When the first row's bottom rises above the header, the header slides up by
					// the difference and fades in proportion; e.g. header 60, bottom 45: y = -15,
					// alpha = 255*45/60 = 191.
					if (bottom < headerHeight) {
						y = (bottom - headerHeight);
						alpha = 255 * (headerHeight + y) / headerHeight;
					} else {
						y = 0;
						alpha = 255;
					}

					dashiAdapter.bindView(headerView, pos, alpha);

					if (headerView.getTop() != y) {
						headerView.layout(0, y, headerWidth, y + headerHeight);
					}

					headerVisible = true;
				}

				break;
			}
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the rows so the header sits on top of them.
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// 画组header
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	public void initHeaderView(View v) {
		headerView = v;
		// Triggers measure and layout so the new header is sized and placed.
		requestLayout();
	}

	public void setFooterView(View view) {
		// Only stored here; the footer appears when loading starts.
		footerView = view;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!(adapter instanceof DaShiJunAdapter)) {
			throw new IllegalArgumentException(
					JunListView.class.getSimpleName() + " must use adapter of type "
							+ DaShiJunAdapter.class.getSimpleName());
		}

		// The previous adapter is detached so it stops reporting paging and scrolling to this
		// list.
		if (dashiAdapter != null) {
			dashiAdapter.setPagingListener(null);
			setOnScrollListener(null);
		}

		dashiAdapter = (DaShiJunAdapter) adapter;
		((DaShiJunAdapter) adapter).setPagingListener(this);
		setOnScrollListener(((DaShiJunAdapter) adapter));

		// Trick ListView into thinking there's a footer
		View footer = new View(this.getContext());
		// Adding a footer before super.setAdapter makes ListView wrap the adapter with header and
		// footer support, which the later addFooterView in onLoadingStarted relies on; the dummy
		// is removed once that wrapping is done.
		super.addFooterView(footer);

		super.setAdapter(adapter);

		super.removeFooterView(footer);
	}

	@Override
	public DaShiJunAdapter getAdapter() {
		// Returns the unwrapped adapter, not the footer wrapper that super.getAdapter would give.
		return dashiAdapter;
	}

	@Override
	public void onLoadingStopped() {
		if (footerView != null) {
			removeFooterView(footerView);
		}

		footerAdded = false;
	}

	@Override
	public void onLoadingStarted() {
		// footerAdded keeps repeated start calls from adding the footer twice; the stop call
		// clears it even without a footer view.
		if (!footerAdded && footerView != null) {
			addFooterView(footerView);
			footerAdded = true;
		}
	}

}

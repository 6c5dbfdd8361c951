/*
 * Base page for paged lists. It builds the list view, footer and optional toolbar during
 * construction, then hands loading to a background ListLoadTask. Subclasses supply a
 * DashiListListener for the adapter, item list and click wiring. They also supply a DashiSetTitle
 * that sets up the toolbar buttons, or null to skip them. Toasts and results go back through a
 * ListResultHandler keyed by the msg* codes. The boolean fields hold the paging and refresh state.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import cn.com.valrerix.android.dashi.interfacer.DashiListListener;
import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;
import cn.com.valrerix.android.dashi.model.JunListView;

import java.util.ArrayList;

public abstract class BaseDashiListActivity extends CustomPage {
	/**
	 * Handler message codes. The post* methods send the literals 1 and 5, which match msgToast and
	 * msgDone.
	 */
	protected final int msgLoading = 3;
	private final int msgToast = 1;
	protected final int msgEmpty = 4;
	protected final int msgRefresh = 2;
	private final int msgDone = 5;

	JunListView listView;
	View emptyView;
	boolean loadMore = true;
	boolean loading = false;
	boolean refreshing = false;
	boolean canRefresh = true;

	protected int currentIndex;
	protected int pageSize = 10;
	protected int currentPage;
	ArrayList dataList;
	protected long dataId;
	protected String searchKey;
	protected long pageTotal;
	protected int statusCode;
	protected String message;
	protected Handler handler = new ListResultHandler(this);

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	protected void setLoadMore(boolean loadMore) {
		this.loadMore = loadMore;
	}

	protected void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	protected void postSaveResult(String result) {
		Message msg = new Message();
		msg.obj = result;
		msg.what = 5;
		this.handler.sendMessage(msg);
	}

	protected void clearDivider() {
		this.listView.setDivider(null);
	}

	/**
	 * initViews runs inside the constructor, so an overriding createTitleSetter runs before the
	 * subclass's own field initializers have been applied.
	 */
	public BaseDashiListActivity(Context context, int layoutId,
			String name) {
		super(context, layoutId, name);
		initViews();
	}

	protected void initViews() {
		this.listView = ((JunListView) findView(R.id.listView));
		this.emptyView = findView(R.id.load_bottom_layout);

		View footerView = inflater.inflate(R.layout.list_footer, null);
		// A layout without R.id.listView still constructs; only the footer is skipped.
		if (this.listView != null)
			this.listView.setFooterView(footerView);
		DashiSetTitle titleSetter = createTitleSetter();
		// With no title setter the toolbar is never looked up, so the layout needs no
		// R.id.toolbar.
		if (titleSetter != null) {
			View toolbar = findView(R.id.toolbar);
			ImageButton btn1 = (ImageButton) toolbar
					.findViewById(R.id.toolbar_button_first);
			ImageButton btn2 = (ImageButton) toolbar
					.findViewById(R.id.toolbar_button_second);
			btn1.setBackgroundResource(R.drawable.title_bar_save);
			btn2.setBackgroundResource(R.drawable.title_bar_search);
			// The first button starts hidden; the setter receives both buttons and can show it.
			btn1.setVisibility(View.GONE);
			titleSetter.setButtons(btn1, btn2);
		}
	}

	protected void postToast(String msg) {
		// Null or empty messages are dropped instead of being toasted.
		if (!TextUtils.isEmpty(msg)) {
			Message toastMsg = new Message();
			toastMsg.obj = msg;
			toastMsg.what = 1;
			this.handler.sendMessage(toastMsg);
		}
	}

	protected void loadList(DashiListListener listener) {
		// While loading is true, a second call returns at once.
		if (this.loading)
			return;
		// The previous list is emptied in place, so any adapter still holding it sees no rows.
		if (this.dataList != null)
			this.dataList.clear();
		this.listView.setAdapter(listener.getListAdapter());

		this.listView.getAdapter().startLoading();
		listener.bindListView(this.listView);
		// getItems is read after getListAdapter because the listeners shown create their item list
		// inside getListAdapter. Reversing the order would capture the old list.
		this.dataList = ((ArrayList) listener.getItems());
		// Fetching runs on a plain new thread that receives this page and the listener.
		new Thread(new ListLoadTask(this, listener)).start();
	}

	protected abstract DashiSetTitle createTitleSetter();
}

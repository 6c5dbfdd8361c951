/*
 * Base for the list screens. The constructor sets the defaults (10 rows per page, auto refresh on,
 * title shown) and creates an ActivityMessageHandler. onCreate lets the subclass install its
 * layout and an optional title bar, then finds the JunListView and empty view. loadList swaps in
 * the listener's adapter and items and starts a BaseActivityLoadTask thread. sendToastMessage and
 * sendErrorMessage queue text on handler with codes 1 and 5, so threads can call them. Subclasses
 * call loadList only after onCreate has found the list view.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.interfacer.DashiListListener;
import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;
import cn.com.valrerix.android.dashi.model.JunListView;

import java.util.ArrayList;
import java.util.List;

public abstract class DashiBaseActivity extends Activity {

	// 系统提示
	private final int initMessage = 1;

	// 刷新
	protected final int refreshMessage = 2;

	/**
	 * Code 3 is posted by listener refresh methods before their error text.
	 */
	protected final int updateMessage = 3;

	protected final int listMessage = 4;

	private final int errorMessage = 5;

	protected int pageSize; // 可设置每页每行数目

	protected int pageIndex;

	protected int statusCode;

	protected long totalCount;

	protected String resultMessage;

	long currentId;

	String keyword;

	ArrayList dataList;

	protected Handler handler;

	JunListView listView;

	View emptyView;

	boolean autoRefresh;

	boolean loading;

	boolean finished;

	boolean showTitle;

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

	protected abstract void setContentLayout();

	protected abstract DashiSetTitle createTitleBar();

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	protected void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

	public DashiBaseActivity() {
		pageSize = 10;
		handler = new ActivityMessageHandler(this);
		autoRefresh = true;
		loading = false;
		finished = false;
		showTitle = true;
	}

	/**
	 * Queues errorMsg on handler as code 5; only the message is queued, so loader threads may call
	 * this.
	 */
	protected void sendErrorMessage(String errorMsg) {
		Message msg = new Message();
		msg.obj = errorMsg;
		msg.what = errorMessage;
		handler.sendMessage(msg);
	}

	protected void showEmptyView(boolean showsView) {
		if (showsView) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 没有标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before any content is set, so the subclass layout is
		// installed after it; the lookups below depend on that layout.
		setContentLayout();
		listView = (JunListView) findViewById(R.id.list_view_view);
		emptyView = findViewById(R.id.EmptyView);
		// The header is inflated against listView for layout params but not attached; when
		// listView is null it is simply not used.
		View v = getLayoutInflater().inflate(R.layout.header_layout, listView, false);
		if (listView != null) {
			listView.initHeaderView(v);
		}

		DashiSetTitle setTitle = createTitleBar();
		// Subclasses returning null, such as the sort screens, skip all title bar setup.
		if (setTitle != null) {
			View titleBar = findViewById(R.id.titlebar);
			ImageButton btnSearch = (ImageButton) titleBar
					.findViewById(R.id.titlebar_left);
			ImageButton btnSetting = (ImageButton) titleBar
					.findViewById(R.id.titlebar_right1);
			ImageView ivReturn = (ImageView) titleBar
					.findViewById(R.id.mainpage_logo);
			btnSearch.setBackgroundResource(R.drawable.bg_btn_titlebar_search);
			btnSetting
					.setBackgroundResource(R.drawable.bg_btn_titlebar_setting);
			btnSearch.setVisibility(View.GONE);
			setTitle.setButtons(btnSearch, btnSetting);
			ivReturn.setOnClickListener(new BackToMainListener(this));
		}
	}

	protected void setTitleText(String text1, String text2) {
		((TextView) findViewById(R.id.titlebar_text1)).setText(text1);
		if (TextUtils.isEmpty(text2)) {
			((TextView) findViewById(R.id.titlebar_text2)).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.titlebar_text2)).setText(text2);
			((TextView) findViewById(R.id.titlebar_text2)).setVisibility(View.VISIBLE);
		}
		((TextView) findViewById(R.id.titlebar_text2)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.titlebar_text1)).setVisibility(View.GONE);
		findViewById(R.id.titlebar_logo).setVisibility(View.VISIBLE);
	}

	protected void sendToastMessage(String message) {
		// Null or empty text is dropped so no blank toast is queued.
		if (!TextUtils.isEmpty(message)) {
			Message msg = new Message();
			msg.obj = message;
			msg.what = initMessage;
			handler.sendMessage(msg);
		}
	}

	protected void loadList(final Context ct,
			final DashiListListener dashiListListener) {
		// While loading is true, a repeat call returns at once and leaves the current list and
		// adapter untouched.
		if (loading) {
			return;
		}

		if (dataList != null) {
			dataList.clear();
		}

		showEmptyView(false);
		listView.setAdapter(dashiListListener.getListAdapter());
		listView.getAdapter().reset();

		dashiListListener.bindListView(listView);
		List list = dashiListListener.getItems();
		// dataList becomes the listener's own items list, so that list must be an ArrayList or the
		// cast throws; the next loadList clears this same list.
		dataList = (ArrayList) list;
		new Thread(new BaseActivityLoadTask(this, dashiListListener)).start();
	}
}

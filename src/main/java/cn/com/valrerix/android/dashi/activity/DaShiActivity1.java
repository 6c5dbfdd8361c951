/*
 * Shows a four-page swipeable screen and keeps it in step with four tab buttons. initFlow builds
 * the pages and wraps each page's view in a TabItem for the ViewFlow adapter, so the order of the
 * list is the page index. onCreate may open the my-question screen straight away when
 * MainActivity.answers holds entries, then sets up the status bar and wires the tab buttons. Each
 * resume after the first refreshes the visible page, and every resume starts a PriorityTask on a
 * new thread.
 */
package cn.com.valrerix.android.dashi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.mainui.MainActivity;
import cn.com.valrerix.android.view.TabItem;
import cn.com.valrerix.android.view.TabPagerAdapter;
import cn.com.valrerix.android.view.ViewFlow;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DaShiActivity1 extends Activity implements OnClickListener, AnimationListener{

	private ViewFlow viewFlow;
	/**
	 * Lets onResume skip the page refresh on the first resume, which directly follows onCreate.
	 */
	private boolean firstResume = true;
	private TabPagerAdapter tabAdapter;

	/**
	 * Hides the status bar message, the right-side controls and the search text, and shows only
	 * the top-left button. The hidden OK, search and rank buttons still get this activity as their
	 * listener. Among them, onClick acts only on the OK button.
	 */
	private void initViews() {
		ImageButton searchBtn = (ImageButton) findViewById(R.id.status_bar_navi_search_btn);
		ImageButton rankBtn = (ImageButton) findViewById(R.id.status_bar_navi_rank_btn);
		ImageButton okBtn = (ImageButton) findViewById(R.id.status_bar_ok_button);
		
		TextView statusMessage = (TextView)findViewById(R.id.status_bar_message);
		statusMessage.setVisibility(View.GONE);
		
		findViewById(R.id.status_bar_top_left_button).setVisibility(View.VISIBLE);
		
		
		TextView logoutText =  (TextView)findViewById(R.id.status_bar_top_right_text_button);
		
		logoutText.setVisibility(View.GONE);
		
		findViewById(R.id.status_bar_top_right_button).setVisibility(View.GONE);
		findViewById(R.id.dashi_search_text).setVisibility(View.GONE);
		
		okBtn.setVisibility(View.GONE);
		searchBtn.setVisibility(View.GONE);
		rankBtn.setVisibility(View.GONE);
		
		okBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		rankBtn.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		initFlow();
		// 有待处理的消息时直接打开“我的问题”
		Map pendingMessages = MainActivity.answers;
		// A null or empty map leaves this activity as the visible screen.
		if(pendingMessages!=null && pendingMessages.size()>0){
			startActivity(new Intent(this, DashiMyInfoTabMyQuestionActivity.class));
		}
		initViews();
		// Position i in the id array maps btn0..btn3 to the same index that onClick passes to
		// setSelection, which matches the order of pages.
		for(int i=0; i<4;i++){
			findViewById(new int[]{R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3}[i]).setOnClickListener(this);
		}
	}

	 public void initFlow() {
		View titleBar = findViewById(R.id.status_bar);
		currentPage = 0;

		
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		viewFlow.setOnViewSwitchListener(new TabSwitchListener(this, titleBar));
		pages = new ArrayList<CustomPage>();
		pages.add(new SearchPage(this));
		pages.add(new CachedListActivity(this));
		pages.add(new UserCenterView(this));
		pages.add(new MyInfoTabView(this));
		
		List<TabItem> data = new ArrayList<TabItem>();
		Iterator iterator = pages.iterator();
		while (iterator.hasNext()) {
			CustomPage page = (CustomPage) iterator.next();
			TabItem item = new TabItem();
			item.content = page.getView();
			data.add(item);
		}

		tabAdapter = new TabPagerAdapter(this, data);
		// Starts on position 0, the search page. currentPage is reset to 0 above to match.
		viewFlow.setAdapter(tabAdapter, 0);
		
	}

	/**
	 * Holds CustomPage objects in tab order: 0 SearchPage, 1 CachedListActivity, 2 UserCenterView,
	 * 3 MyInfoTabView. onResume indexes it by the ViewFlow's selected position.
	 */
	List pages;

    int currentPage;
	/**
	 * Copied into currentPage when an animation reports its end.
	 */
	int pendingPage;

	public static  int initialPage = 1;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.status_bar_ok_button:{
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP brings back an existing MainActivity in this task and closes the
			// activities above it instead of stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
		case R.id.btn0:
			viewFlow.setSelection(0);
			break;
		case R.id.btn1:
			viewFlow.setSelection(1);
			break;
		case R.id.btn2:
			viewFlow.setSelection(2);
			break;
		case R.id.btn3:
			viewFlow.setSelection(3);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		// 非首次显示时刷新当前页
		if(!firstResume){
			((CustomPage)pages.get(viewFlow.getSelectedItemPosition())).setVisible(true).advance();
		}
		// Cleared after the check, so the refresh runs only from the second resume onward.
		firstResume = false;
		loadData();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	
	/**
	 * Runs PriorityTask off the UI thread. A new thread starts on every resume, including the
	 * first.
	 */
	private void loadData() {
		PriorityTask task = new PriorityTask(this);
		Thread t = new Thread(task);
		t.start();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		currentPage = pendingPage;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}

/*
 * List page with a search box and three buttons. Each click first reads the trimmed keyword. An
 * empty keyword gives a toast; otherwise the user and question buttons open DashiSearchActivity,
 * and the plain search button runs QuestionCenterLoader on a new thread. onLoad sets up the list
 * flags and listeners, and onBind shows the user's points and credits from AppState.
 */
package cn.com.valrerix.android.dashi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Search page for the 搜索
 * 
 */
public class SearchPage extends BaseDashiListActivity implements android.view.View.OnClickListener {
	/**
	 * Set to a new empty list in onLoad.
	 */
	private List results;

	/**
	 * Refreshed from the edit box on every click, before the button is identified.
	 */
	String keyword;

	List items;

	private Context hostContext;

	public SearchPage(Context context) {
		super(context, R.layout.dashi_search, null);
		hostContext = context;
	}

	@Override
	protected DashiSetTitle createTitleSetter() {
		// No title setter is supplied for this page.
		return null;
	}

	@Override
	public void onClick(View view) {
		// Trimming first means a keyword of only spaces counts as empty.
		keyword = ((EditText) findView(R.id.question_where)).getText()
				.toString().trim();
		switch (view.getId()) {
		case R.id.search_user:
			if (TextUtils.isEmpty(keyword)) {
				postToast(context.getString(R.string.empty_user_search));
			} else {
				inflate(3);
			}
			break;
		case R.id.search_questions:
			if (TextUtils.isEmpty(keyword)) {
				postToast(context.getString(R.string.empty_question_search));
			} else {
				inflate(1);
			}
			break;
		case R.id.search:
			if (TextUtils.isEmpty(keyword)) {
				postToast(context.getString(R.string.empty_search_string));
			} else {
				startSearch();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The keyword goes in extra "key" and the search kind in extra "type": 3 from search_user, 1
	 * from search_questions.
	 */
	private void inflate(int type) {
		Intent intent = new Intent(context, DashiSearchActivity.class);
		intent.putExtra("key", keyword);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	/**
	 * The loading dialog is shown and made non-cancelable before the loader thread starts, and it
	 * is handed to that loader.
	 */
	private void startSearch() {
		LoadingDialog dialog = new LoadingDialog(context,
				context.getString(R.string.loading_please_wait));
		dialog.show();
		dialog.setCancelable(false);
		(new Thread(new QuestionCenterLoader(this, dialog))).start();
	}

	@Override
	public void onLoad() {
		results = new ArrayList();
		// No load-more and no pull refresh, but refreshing is true, so by ListResultHandler's rule
		// each batch replaces the list.
		setLoadMore(false);
		setCanRefresh(false);
		setRefreshing(true);
		findView(R.id.search).setOnClickListener(this);
		findView(R.id.search_questions).setOnClickListener(this);
		findView(R.id.search_user).setOnClickListener(this);
	}

	@Override
	public void onBind() {
		TextView textView = (TextView) findView(R.id.current_user);
		// Concatenates title, total points, footer and total credits, read from AppState at each
		// bind.
		textView.setText(context.getString(R.string.user_nick_score_title)+
				 AppState.totalPoints+
				context.getString(R.string.user_nick_score_title_foot)+
				AppState.totalCredits);
		textView.setTextColor(Color.BLACK);
	}

}

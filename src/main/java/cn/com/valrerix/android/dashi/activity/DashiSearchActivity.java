/*
 * Shows search results for the keyword passed as key. onCreate sets a formatted title, hides the
 * tags area, raises the page size to 20 and loads through SearchListListener. For search type 3 a
 * bar with head and foot buttons is shown, and these fetch more results on a SearchLoadRunnable
 * thread.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;
import cn.com.valrerix.android.dashi.model.TagsViewGroup;
import cn.com.valrerix.android.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class DashiSearchActivity extends DashiBaseActivity implements
		OnClickListener {

	List resultList;

	String searchKeyword;
	TagsViewGroup tagsView;

	int searchType;

	/**
	 * -1 means there is no question yet; requestPage does nothing until this is set.
	 */
	long questionId = -1L;

	/**
	 * A second handler kept apart from the base class handler.
	 */
	Handler handler4 = new SearchResultHandler(this);

	List extraList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		searchKeyword = this.getIntent().getStringExtra("key");
		// A missing type reads as -1, which hides the question bar just like any type other than
		// 3.
		searchType = this.getIntent().getIntExtra("type", -1);

		((TextView) findViewById(R.id.list_title2)).setText(this.getString(
				R.string.guan_yu_XXX_de_da, searchKeyword));

		tagsView = (TagsViewGroup) findViewById(R.id.info_tags);

		resultList = new ArrayList();

		// Set before loadSearchResults so pageSize is already 20 when the first load starts.
		setPageSize(20);

		findViewById(R.id.tagsLayout).setVisibility(View.GONE);

		if (searchType == 3) {
			findViewById(R.id.questionbottom).setVisibility(View.VISIBLE);
			findViewById(R.id.btnQuestionHead).setOnClickListener(this);
			findViewById(R.id.btnQuestionFoot).setOnClickListener(this);
		} else {
			findViewById(R.id.questionbottom).setVisibility(View.GONE);
		}

		loadSearchResults();
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.search_result_layout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnQuestionHead:
			requestPage(true);
			break;
		case R.id.btnQuestionFoot:
			requestPage(false);
			break;
		default:
			break;
		}

	}

	private void requestPage(boolean isHead) {
		if (questionId != -1L) {
			LoadingDialog quest = new LoadingDialog(this, getString(
					R.string.hui_da_ing));
			quest.show();
			new Thread(new SearchLoadRunnable(this, isHead, quest)).start();
		}
	}

	private void loadSearchResults() {
		loadList(this, new SearchListListener(this));
	}

	@Override
	protected DashiSetTitle createTitleBar() {
		return new SearchTitleSetter(this);
	}

}

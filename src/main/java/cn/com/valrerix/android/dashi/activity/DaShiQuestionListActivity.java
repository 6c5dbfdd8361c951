/*
 * Lists questions for a tag or an installed app and lets the user submit a new question from the
 * bottom field. The tag extra picks the source: types 0, 1 and 4 read a Category from taginfo,
 * while type 2 reads an InstalledAppInfo from appInfo and also starts AppLabelLoader. Either path
 * fills the title, the counts and the adapter settings. loadQuestions then runs the base list
 * loader with page size 20 and QuestionListListener, and tapping a row opens its detail screen.
 */
package cn.com.valrerix.android.dashi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.adapter.RankingAdapter;
import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;
import cn.com.valrerix.android.dashi.model.InstalledAppInfo;
import cn.com.valrerix.android.dashi.model.AppItem;
import cn.com.valrerix.android.dashi.model.Category;
import cn.com.valrerix.android.dashi.util.Navigator;
import cn.com.valrerix.android.util.LoadingDialog;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/*****
 * 大师，问答列表Activity
 *
 */


public class DaShiQuestionListActivity extends DashiBaseActivity implements OnClickListener, OnItemClickListener  {
	
	/**
	 * Static, so it is shared by every instance.
	 */
	public static int defaultTabIndex = 1;
	int tagId = 0, tagType;
	String tagKey;
	String tagTitle;
	int typeId;
	long answerCount;
	long questionCount;
	private Category tagInfo;
	/**
	 * Named Category but holds the app info from the appInfo extra. It is read only for type 2.
	 */
	InstalledAppInfo Category;
	List questions;
	private final int msgLoadStart = 1;
	private final int msgLoadDone = 2;
	private final int msgRefresh = 3;
	private final int msgError = 4;
	AppItem selectedQuestion;
	private String errorText;
	RankingAdapter listAdapter;
	
	
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.dashi_help_question);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		questions = new ArrayList();
		tagType = getIntent().getIntExtra("tag", 0);
		tagInfo = (Category) getIntent().getSerializableExtra("taginfo");
		Category = (InstalledAppInfo) getIntent().getSerializableExtra("appInfo");
		setPageSize(20);
		// 类型0、1、4按标签加载，类型2按应用加载
		if(tagType == 1 || tagType == 0 || tagType == 4){
			// Example: a tag with level 7 gives tagKey "7" and tagId 7. answerCount takes the
			// tag's id and questionCount its total.
			tagKey = ""+tagInfo.getLevel();
			tagTitle = tagInfo.getTitle();
			tagId = tagInfo.getLevel();
			typeId = 0;
			answerCount = tagInfo.getId();
			questionCount = tagInfo.getTotal();
			listAdapter = new RankingAdapter(this, questions ,tagId, tagType, null, typeId);
			// Type 1 posts refresh then load-start, type 0 posts msgError, and type 4 posts
			// nothing.
			if(tagType == 1){
				listHandler.sendEmptyMessage(msgRefresh);
				listHandler.sendEmptyMessage(msgLoadStart);
			}else if(tagType == 0){
				listHandler.sendEmptyMessage(msgError);
			}
		}else if(tagType == 2){
			// The package name is the key and the version code is the type id. The cache and data
			// sizes fill the two counts.
			tagKey = Category.getPackageName();
			tagTitle = Category.getLabel();
			typeId = Category.getVersionCode();
			answerCount = Category.getCacheSize();
			questionCount = Category.getDataSize();
			listHandler.sendEmptyMessage(msgRefresh);
			listHandler.sendEmptyMessage(msgLoadStart);
			new Thread(new AppLabelLoader(this)).start();
			listAdapter = new RankingAdapter(this, questions, 0, tagType, Category.getPackageName(), typeId);
		}
		((TextView)findViewById(R.id.dashi_tags_title)).setText(getString(R.string.dashi_question_list_tags_title, tagTitle));
		// The counts are joined into plain strings between two fixed resource texts.
		String text = getString(R.string.dashi_question_list_answer_count)+answerCount+getString(R.string.dashi_tags_free);
		String text1 = getString(R.string.dashi_question_list_question_count)+questionCount+getString(R.string.dashi_tags_free);
		((TextView)findViewById(R.id.question_number)).setText(text);
		((TextView)findViewById(R.id.answer_number)).setText(text1);
		findViewById(R.id.ask_button).setOnClickListener(this);
		loadQuestions();
		// Turned off only after loadQuestions has already started the first load.
		setAutoRefresh(false);
	}
	
	Handler listHandler = new DashiQuestionListHandler(this);
	
	final void loadQuestions() {
		loadList(this, new QuestionListListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions past the end of the list, such as an extra footer row, are ignored.
		if (position < questions.size()) {
			Navigator.startQuestionDetail(this, ((AppItem)questions.get(position)));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ask_button:
			String question = ((EditText)findViewById(R.id.edit_content)).getText().toString().trim();
			// Trimmed, so "abcd" or "  abcd " is refused with a toast, while five or more
			// characters go on to submit.
			if(question.length()<=4){
				errorText = getString(R.string.tips_1002);
				sendToastMessage(errorText);
				break;
			}
			// The non-cancelable dialog is passed into QuestionSearchTask together with the text.
			LoadingDialog l = new LoadingDialog(this, R.string.dashi_tips_submitting_answer);
			l.setCancelable(false);
			l.show();
			QuestionSearchTask task = new QuestionSearchTask(this, question,l);
			Thread t = new Thread(task);
			t.start();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected DashiSetTitle createTitleBar() {
		// The title bar comes from TitleButtonsSetter built with this activity.
		return new TitleButtonsSetter(this);
	}

}

/*
 * Shows one question with its answers and lets the user answer, toggle the question's status and
 * edit its title. The question arrives as a serializable AppItem extra. Answers fill a list whose
 * adapter shares the answers list, and loading runs on DetailLoadTask threads. Worker tasks report
 * back through detailHandler using the message codes declared here.
 */
package cn.com.valrerix.android.dashi.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;
import cn.com.valrerix.android.dashi.model.AppItem;
import cn.com.valrerix.android.dashi.model.JunListView;
import cn.com.valrerix.android.dashi.util.HtmlUtils;
import cn.com.valrerix.android.util.LoadingDialog;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/*****
 * 大师，问答Activity
 *
 */


public class DaShiQuestionDetailActivity extends DashiBaseActivity implements OnClickListener  {
	
	long questionId;
	long timestamp;
	AppItem question;
	List answers, comments;
	JunListView answerList;
	/**
	 * Set by reloadAnswers just before it asks for a new load.
	 */
	boolean refreshing;
	TextView titleView, authorView, dateView;
	LoadingDialog progressDialog;
	String errorText;
	private final int msgLoadStart = 1;
	private final int msgLoadDone = 2;
	private final int msgRefresh = 3;
	private final int msgError = 5;
	private final int msgSubmit = 6;
	private final int msgDelete = 7;
	private final int msgEmpty = 8;
	
	boolean autoLoad = true;
	/**
	 * loadAnswers starts a thread only while this is false.
	 */
	boolean loaded = false;

	int pageIndex2;
	/**
	 * Page size for answer paging, with pageIndex2 as the page counter. sortKey and sortOrder get
	 * no value in this class.
	 */
	int pageSize2 = 10;
	String sortKey;
	String sortOrder;

	private QuestionDetailAdapter answerAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView = (TextView)findViewById(R.id.top_text);
		titleView.setMovementMethod(LinkMovementMethod.getInstance());
		authorView = (TextView)findViewById(R.id.help_details_top_text2);
		dateView = (TextView)findViewById(R.id.help_details_top_time);
		answerList = (JunListView)findViewById(R.id.answer_list);
		// The questionInfo extra must be present, since getName is called on it right away.
		question = (AppItem) getIntent().getSerializableExtra("questionInfo");
		// An empty name leaves the layout's default title text in place.
		if(!TextUtils.isEmpty(question.getName())){
			titleView.setText(HtmlUtils.toHtml(question.getName()));
		}
		answers = new ArrayList();
		// The loading footer is attached before the adapter, and the adapter's loading state is
		// stopped before the first fetch begins.
		View view = getLayoutInflater().inflate(R.layout.dashi_loading, null);
		answerList.setFooterView(view);
		answerAdapter = new QuestionDetailAdapter(this, this, answers);
		answerList.setAdapter(answerAdapter);
		answerList.getAdapter().stopLoading();
		loadAnswers();
		findViewById(R.id.ask_button).setOnClickListener(this);
		// The close button is hidden but still wired, and it shares one path with the collect
		// button.
		findViewById(R.id.close_question).setVisibility(View.GONE);
		findViewById(R.id.close_question).setOnClickListener(this);
		findViewById(R.id.collect_button).setOnClickListener(this);
		findViewById(R.id.edit_content).setOnClickListener(this);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.dashi_help_details);
	}
	
	final void loadAnswers() {
		if (!loaded) {
			Thread thread = new Thread(new DetailLoadTask(this));
			thread.start();
		}
	}
	
	/**
	 * Lets worker threads ask for a refresh, which detailHandler then runs on the UI thread.
	 */
	final  void postRefreshMessage() {
		detailHandler.sendEmptyMessage(msgRefresh);
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.ask_button:{
			String answer = ((EditText)this.findViewById(R.id.help_details_edit_txt)).getText().toString().trim();
			// Trimmed, so "  abcd  " counts as 4 characters and is refused with a toast instead of
			// being submitted.
			if(answer.length()<=4){
				errorText = getString(R.string.tips_1002);
				sendToastMessage(errorText);
				break;
			}
			// Not cancelable, so the user can't dismiss it while AnswerSubmitTask runs.
			progressDialog = new LoadingDialog(this,R.string.dashi_tips_submitting_answer);
			progressDialog.setCancelable(false);
			progressDialog.show();
			AnswerSubmitTask task = new AnswerSubmitTask(this, answer);
			Thread thread = new Thread(task);
			thread.start();
			break;
		}
		case R.id.collect_button:
		// Both buttons show a non-cancelable dialog and run ToggleStatusTask, which is given that
		// dialog.
		case R.id.close_question:
			//关闭问题
			
			LoadingDialog dialog = new LoadingDialog(this, getString(R.string.dashi_tips_submitting_answer));
			dialog.show();
			dialog.setCancelable(false);
			Thread thread = new Thread(new ToggleStatusTask(this, dialog));
			thread.start();
			break;
		case R.id.edit_content:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			EditText titleEdit = new EditText(this);
			titleEdit.setText(((TextView)findViewById(R.id.top_text)).getText().toString());
			builder.setTitle(getString(R.string.dashi_forum_tab_index_title));
			builder.setView(titleEdit);
			builder.setPositiveButton(getString(R.string.button_confirm), new TitleEditClickListener(this, titleEdit));
			// A null listener still dismisses the dialog on cancel, and the title stays unchanged.
			builder.setNegativeButton(getString(R.string.button_cancel), null);
			builder.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the refresh indicator, empties answers and posts msgLoadDone so the list redraws
	 * empty, then marks refreshing and asks for a load. The load only starts while loaded is
	 * false.
	 */
	final void reloadAnswers() {
		findViewById(R.id.question_refresh).setVisibility(View.VISIBLE);
		answers.clear();
		detailHandler.sendEmptyMessage(msgLoadDone);
		refreshing = true;
		loadAnswers();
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
		return new QuestionTitleSetter(this);
	}
	
	
	/**
	 * Handler subclass built with this activity when the activity is constructed.
	 * postRefreshMessage and the worker tasks send to it.
	 */
	Handler detailHandler = new QuestionDetailHandler(this);
	
}

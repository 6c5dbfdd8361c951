/*
 * Shows the answers returned for a question. onCreate reads the key, qid and list extras, puts the
 * key in the title, and shows the list through an ExpandableAdapter with an
 * ItemCheckToggleListener on its rows. The head and foot buttons each load a page on a background
 * QuestionCenterLoadRunnable under a loading dialog. The supplement button opens a text dialog
 * whose confirm button is handled by QuestionSubmitClickListener.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.adapter.ExpandableAdapter;
import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;
import cn.com.valrerix.android.dashi.model.JunListView;
import cn.com.valrerix.android.util.AlertDialogBuilder;
import cn.com.valrerix.android.util.LoadingDialog;

import java.util.List;

public class DashiQuestionCenterActivity extends DashiBaseActivity implements
		OnClickListener {

	private String key;

	List questionList;

	long questionId;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.question_center_layout);
	}

	JunListView listView2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		key = getIntent().getStringExtra("key");
		// qid defaults to 0 when the extra is absent.
		questionId = getIntent().getLongExtra("qid", 0L);
		((TextView) findViewById(R.id.list_title)).setText(key);
		// Null if the caller sent no list; QuestionSearchTask puts an ArrayList under this key.
		questionList = (List) getIntent().getSerializableExtra(
				"list");
		listView2 = (JunListView) findViewById(R.id.list_view_view);

		ExpandableAdapter adapter = new ExpandableAdapter(this, questionList);
		listView2.setAdapter(adapter);
		listView2.setOnItemClickListener(new ItemCheckToggleListener(this));
		findViewById(R.id.btnQuestionHead).setOnClickListener(this);
		findViewById(R.id.btnQuestionFoot).setOnClickListener(this);
		findViewById(R.id.question_ing).setOnClickListener(this);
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
		case R.id.question_ing:
			AlertDialogBuilder adb = new AlertDialogBuilder(this);
			adb.setMessage(getString(R.string.dashi_supplement_hint));
			// The EditText and the dialog are both handed to QuestionSubmitClickListener, so it
			// can reach the typed text when confirm is pressed.
			final EditText et = new EditText(this);
			et.setHint("问题补充");
			et.setLayoutParams(new TableLayout.LayoutParams(
					TableLayout.LayoutParams.FILL_PARENT,
					TableLayout.LayoutParams.FILL_PARENT));
			adb.setView(et);
			adb.show();
			adb.setPositiveButton(getString(R.string.button_confirm),
					new QuestionSubmitClickListener(this, et, adb));
			adb.setNegativeButton(getString(R.string.button_cancel), null);
			adb.show();
			break;

		default:
			break;
		}
	}

	private void requestPage(boolean isHead) {
		// A new dialog is made for each request and passed to the runnable together with the head
		// or foot flag.
		LoadingDialog quest = new LoadingDialog(this, getString(R.string.hui_da_ing));
		quest.show();
		new Thread(new QuestionCenterLoadRunnable(this, isHead, quest)).start();
	}

	@Override
	protected DashiSetTitle createTitleBar() {
		return new QuestionCenterTitleSetter(this);
	}

}

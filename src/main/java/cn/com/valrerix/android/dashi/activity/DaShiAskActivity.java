/*
 * Collects a question typed by the user and submits it on a worker thread, showing a loading
 * dialog in the meantime. The launching intent supplies tips text for the header, plus type, flag
 * and version values that are kept in fields. Input that is too short is refused through
 * messageHandler, with errorMessage set first.
 */
package cn.com.valrerix.android.dashi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.util.LoadingDialog;

import com.mobclick.android.MobclickAgent;

public class DaShiAskActivity extends Activity implements OnClickListener {
	int askType;
	String flag;
	int versionCode;
	String errorMessage;
	LoadingDialog loadingDialog;
	
	/**
	 * Message codes for messageHandler. This class itself sends only msgShortInput.
	 */
	private final int msgShortInput = 1;
	private final int msgSubmitted = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dashi_ask_us);
		String tips = getIntent().getStringExtra("tips");
		askType =  getIntent().getIntExtra("type", 0);
		flag =  getIntent().getStringExtra("flag");
		versionCode = getIntent().getIntExtra("versionCode", 0);
		TextView tipsTxt = (TextView)findViewById(R.id.help_tips);
		tipsTxt.setText(getString(R.string.tips_14002, tips));
		findViewById(R.id.help_ask_button).setOnClickListener(this);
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
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.help_ask_button:
			String question = ((EditText)findViewById(R.id.help_request)).getText().toString();
			// 问题太短时只提示，不提交
			if(question.length()<=4){
				// Input is not trimmed, so "abcd" (4 chars) is refused while "abcde", or four
				// letters plus a space, goes through.
				errorMessage = getString(R.string.tips_1002);
				messageHandler.sendEmptyMessage(msgShortInput);
				break;
			}
			// Shown before the submit thread starts, and kept in a field rather than a local.
			loadingDialog = new LoadingDialog(this);
		    loadingDialog.show();
			AskSubmitTask task = new AskSubmitTask(this, question);
			Thread t = new Thread(task);
			t.start();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Handler subclass built with this activity when the activity is constructed, before onCreate
	 * runs.
	 */
	Handler messageHandler = new AskHandler(this);
	
}

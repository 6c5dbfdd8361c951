/*
 * Starts a submit of the text in the dialog's input field. It ignores blank input and shows a
 * "submitting" loading dialog while a JsonRequestTask runs on a new thread.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.valrerix.android.util.AlertDialogBuilder;
import cn.com.valrerix.android.util.LoadingDialog;

class QuestionSubmitClickListener implements View.OnClickListener {
	final DashiQuestionCenterActivity centerActivity;
	final EditText inputText;
	final AlertDialogBuilder dialog;

	QuestionSubmitClickListener(DashiQuestionCenterActivity centerActivity, EditText notes, AlertDialogBuilder dialog) {
		this.centerActivity = centerActivity;
		this.inputText = notes;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Text is trimmed first, so input such as "   " counts as empty. The click then does
		// nothing, with no message shown.
		if (TextUtils.isEmpty(this.inputText.getText().toString().trim()) == true)
			return;
		LoadingDialog loadingDialog = new LoadingDialog(this.centerActivity, this.centerActivity.getString(R.string.dashi_submitting));
		loadingDialog.show();
		// The task gets this listener, so it reaches the activity, input field and alert dialog
		// through the fields above. The loading dialog is already showing when the thread starts.
		new Thread(new JsonRequestTask(this, loadingDialog)).start();
	}
}

/*
 * Dialog button handler that shows a submitting dialog and starts TitleUpdateTask on a new thread,
 * passing that dialog so the task can close it. The which argument is not checked, so any button
 * wired to this listener submits.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.content.DialogInterface;
import android.widget.EditText;

import cn.com.valrerix.android.util.LoadingDialog;

class TitleEditClickListener implements DialogInterface.OnClickListener {
    final DaShiQuestionDetailActivity activity;

    final EditText editText;

    TitleEditClickListener(DaShiQuestionDetailActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoadingDialog loadingDialog = new LoadingDialog(this.activity, this.activity.getString(R.string.dashi_submitting));
        loadingDialog.show();
        new Thread(new TitleUpdateTask(this, loadingDialog)).start();
    }
}

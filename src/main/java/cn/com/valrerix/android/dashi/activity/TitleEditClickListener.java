package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.content.DialogInterface;
import android.widget.EditText;

import cn.com.valrerix.android.util.LoadingDialog;

/**
 * Confirm handler for the title edit dialog. Network work runs on its own thread, and the loading
 * dialog stays up until TitleUpdateTask dismisses it.
 */
class TitleEditClickListener implements DialogInterface.OnClickListener {
    final DaShiQuestionDetailActivity activity;

    final EditText editText;

    TitleEditClickListener(DaShiQuestionDetailActivity paramDaShiQuestionDetailActivity, EditText paramEditText) {
        this.activity = paramDaShiQuestionDetailActivity;
        this.editText = paramEditText;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        LoadingDialog localLoadingDialog = new LoadingDialog(this.activity, this.activity.getString(R.string.dashi_submitting));
        localLoadingDialog.show();
        new Thread(new TitleUpdateTask(this, localLoadingDialog)).start();
    }
}

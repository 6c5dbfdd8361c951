/*
 * Worker thread that sends the owner's input text as a profile name update and reports to the
 * owner activity's handler. It dismisses the progress dialog first. On status 200 it sends message
 * 2 and posts DialogDismissTask to close the input dialog. Message 1, carrying the server message
 * as obj, always follows.
 */
package cn.com.valrerix.android.dashi.activity;

import android.content.DialogInterface;
import android.os.Message;

import cn.com.valrerix.android.dashi.model.AppDetail;
import cn.com.valrerix.android.dashi.util.network.DeviceRequest;
import cn.com.valrerix.android.util.LoadingDialog;

import org.json.JSONException;

class QuestionEditThread extends Thread {
    final InputConfirmListener owner;
    final DeviceRequest api;
    final LoadingDialog progressDialog;
    final DialogInterface dialog;

    QuestionEditThread(InputConfirmListener listener, DeviceRequest api, LoadingDialog progressDialog, DialogInterface dialog) {
        this.owner = listener;
        this.api = api;
        this.progressDialog = progressDialog;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        super.run();
        AppDetail profile = new AppDetail();
        profile.name = this.owner.input.getText().toString();
        try {
            this.api.updateProfile(profile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog closes before the status is checked, for success and failure alike.
        this.progressDialog.dismiss();
        if (this.api.getStatusCode() == 200) {
            this.owner.activity.handler.sendEmptyMessage(2);
            // Posting through the handler runs DialogDismissTask on the handler's thread rather
            // than on this worker thread.
            this.owner.activity.handler.post(new DialogDismissTask(this));
        }
        Message msg = new Message();
        msg.what = 1;
        msg.obj = this.api.getMessage();
        this.owner.activity.handler.sendMessage(msg);
    }
}

package cn.com.valrerix.android.dashi.activity;

import android.content.DialogInterface;
import android.os.Message;

import cn.com.valrerix.android.dashi.model.AppDetail;
import cn.com.valrerix.android.dashi.util.network.DeviceRequest;
import cn.com.valrerix.android.util.LoadingDialog;

import org.json.JSONException;

/**
 * Sends the entered text as the profile name on a worker thread and reports back through the
 * activity handler.
 */
class QuestionEditThread extends Thread {
    final InputConfirmListener owner;
    final DeviceRequest api;
    final LoadingDialog progressDialog;
    final DialogInterface dialog;

    QuestionEditThread(InputConfirmListener paramInputConfirmListener, DeviceRequest paramDeviceRequest, LoadingDialog paramLoadingDialog, DialogInterface paramDialogInterface) {
        this.owner = paramInputConfirmListener;
        this.api = paramDeviceRequest;
        this.progressDialog = paramLoadingDialog;
        this.dialog = paramDialogInterface;
    }

    @Override
    public void run() {
        super.run();
        AppDetail localAppDetail = new AppDetail();
        localAppDetail.name = this.owner.input.getText().toString();
        try {
            this.api.updateProfile(localAppDetail);
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        // The progress dialog closes before the status is checked, on every outcome.
        this.progressDialog.dismiss();
        if (this.api.getStatusCode() == 200) {
            this.owner.activity.handler.sendEmptyMessage(2);
            // Only on success is the input dialog force-closed, through DialogDismissTask on the
            // handler's thread.
            this.owner.activity.handler.post(new DialogDismissTask(this));
        }
        // Message 1 carrying the server message is sent on every outcome, success included.
        Message localMessage = new Message();
        localMessage.what = 1;
        localMessage.obj = this.api.getMessage();
        this.owner.activity.handler.sendMessage(localMessage);
    }
}

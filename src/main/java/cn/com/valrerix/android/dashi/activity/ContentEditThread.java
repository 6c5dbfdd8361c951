package cn.com.valrerix.android.dashi.activity;

import android.os.Message;

import org.json.JSONException;

import cn.com.valrerix.android.dashi.model.AppDetail;
import cn.com.valrerix.android.dashi.util.network.DeviceRequest;
import cn.com.valrerix.android.util.LoadingDialog;

/**
 * Sends the entered text as the profile name and reports through the msgSubmit handler of the
 * listener's owner.
 */
class ContentEditThread extends Thread {
    final TextCheckClickListener owner;
    final DeviceRequest api;
    final LoadingDialog progressDialog;

    ContentEditThread(TextCheckClickListener paramTextCheckClickListener, DeviceRequest paramDeviceRequest, LoadingDialog paramLoadingDialog) {
        this.owner = paramTextCheckClickListener;
        this.api = paramDeviceRequest;
        this.progressDialog = paramLoadingDialog;
    }

    @Override
    public void run() {
        super.run();
        AppDetail localAppDetail = new AppDetail();
        localAppDetail.name = this.owner.rawText.getText().toString();
        try {
            this.api.updateProfile(localAppDetail);
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        // The progress dialog closes before the status is checked, on every outcome.
        this.progressDialog.dismiss();
        if (this.api.getStatusCode() == 200) {
            this.owner.page.handler5.sendEmptyMessage(2);
            // Dialog.dismiss posts itself to the dialog's own thread when called from a worker.
            this.owner.dialog.dismiss();
        }
        // Message 1 carrying the server message is sent on every outcome.
        Message localMessage = new Message();
        localMessage.what = 1;
        localMessage.obj = this.api.getMessage();
        this.owner.page.handler5.sendMessage(localMessage);
    }
}

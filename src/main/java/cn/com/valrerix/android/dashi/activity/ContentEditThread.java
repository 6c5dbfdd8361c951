/*
 * Worker thread that sends the text from the owner's rawText field as a profile name update, then
 * reports to the page's handler5. It dismisses the progress dialog first. On status 200 it sends
 * message 2 and closes the owner's dialog. It then always sends message 1, carrying the server
 * message as obj.
 */
package cn.com.valrerix.android.dashi.activity;

import android.os.Message;

import org.json.JSONException;

import cn.com.valrerix.android.dashi.model.AppDetail;
import cn.com.valrerix.android.dashi.util.network.DeviceRequest;
import cn.com.valrerix.android.util.LoadingDialog;

class ContentEditThread extends Thread {
    final TextCheckClickListener owner;
    final DeviceRequest api;
    final LoadingDialog progressDialog;

    ContentEditThread(TextCheckClickListener listener, DeviceRequest api, LoadingDialog progressDialog) {
        this.owner = listener;
        this.api = api;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        super.run();
        // Only the name field is filled in before the update call.
        AppDetail profile = new AppDetail();
        profile.name = this.owner.rawText.getText().toString();
        try {
            this.api.updateProfile(profile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.progressDialog.dismiss();
        if (this.api.getStatusCode() == 200) {
            this.owner.page.handler5.sendEmptyMessage(2);
            // Dialog.dismiss posts itself to the dialog's own thread when called from a worker.
            this.owner.dialog.dismiss();
        }
        Message msg = new Message();
        msg.what = 1;
        msg.obj = this.api.getMessage();
        this.owner.page.handler5.sendMessage(msg);
    }
}

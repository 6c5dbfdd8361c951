/*
 * OK-button handler for a text edit dialog. If the text differs from the original, it shows a
 * loading dialog and runs ContentEditThread with a new DeviceRequest. If the text is unchanged, it
 * only dismisses the dialog.
 */
package cn.com.valrerix.android.dashi.activity;

import android.view.View;
import android.widget.EditText;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.DeviceRequest;
import cn.com.valrerix.android.util.AlertDialogBuilder;
import cn.com.valrerix.android.util.LoadingDialog;

/**
 * Submits the edited text when it differs from the original one, otherwise just closes the dialog.
 *
 */
class TextCheckClickListener implements android.view.View.OnClickListener {

	final UserCenterView page;
	final EditText rawText;
	final String originalText;
	final AlertDialogBuilder dialog;

	TextCheckClickListener(UserCenterView page, EditText edittext, String s,
			AlertDialogBuilder alertdialogbuilder) {
		this.page = page;
		rawText = edittext;
		originalText = s;
		dialog = alertdialogbuilder;
	}

	@Override
	public void onClick(View v) {
		// Exact string compare with no trimming, so added spaces count as a change and trigger a
		// request.
		if (!rawText.getText().toString().equals(originalText)) {
			DeviceRequest request = new DeviceRequest(page.context, AppState.deviceId);
			LoadingDialog e = new LoadingDialog(page.context, R.string.loading_please_wait);
			e.show();
			(new ContentEditThread(this, request, e)).start();
		} else {
			dialog.dismiss();
		}
	}

}

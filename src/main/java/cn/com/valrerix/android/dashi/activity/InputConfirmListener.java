/*
 * Confirm handler for a dialog that compares the typed text with an expected string. When they
 * differ, it shows a loading dialog and starts a QuestionEditThread with a DeviceRequest for
 * AppState.deviceId, the loading dialog and the dialog itself.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.content.DialogInterface;
import android.widget.EditText;

import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.DeviceRequest;
import cn.com.valrerix.android.util.LoadingDialog;

import java.lang.reflect.Field;

class InputConfirmListener implements DialogInterface.OnClickListener {
	final DaShiMyQuestionActivity activity;
	final EditText input;
	final String expected;

	InputConfirmListener(DaShiMyQuestionActivity activity,
			EditText input, String expected) {
		this.activity = activity;
		this.input = input;
		this.expected = expected;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		String str = this.input.getText().toString();
		// Input equal to the expected text sends no request.
		if (str.equals(this.expected)) {
			return;
		}
		DeviceRequest request = new DeviceRequest(
				this.activity, AppState.deviceId);
		LoadingDialog loadingDialog = new LoadingDialog(this.activity,
				R.string.loading_wait);

		// The loading dialog is shown before the thread starts, so it is already up when the
		// thread begins its work.
		loadingDialog.show();
		new QuestionEditThread(this, request,
				loadingDialog, dialog).start();
		// The field is looked up on the dialog's superclass, and any reflection failure is
		// silently ignored.
		try {
			// Marks the dialog as not showing, so dismiss() leaves it open
			Field showingField = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			showingField.setAccessible(true);
			showingField.set(dialog, false);
			dialog.dismiss();
		} catch (Exception e) {
		}

	}
}

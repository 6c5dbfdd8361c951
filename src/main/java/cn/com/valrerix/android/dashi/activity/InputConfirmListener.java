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

	InputConfirmListener(DaShiMyQuestionActivity paramDaShiMyQuestionActivity,
			EditText paramEditText, String paramString) {
		this.activity = paramDaShiMyQuestionActivity;
		this.input = paramEditText;
		this.expected = paramString;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		String str = this.input.getText().toString();
		// If the text equals expected, the method returns before any request is made or a loading
		// dialog is shown.
		if (str.equals(this.expected)) {
			return;
		}
		DeviceRequest localDeviceRequest = new DeviceRequest(
				this.activity, AppState.deviceId);
		LoadingDialog localLoadingDialog = new LoadingDialog(this.activity,
				R.string.loading_wait);

		localLoadingDialog.show();
		// The edit runs on its own thread, which receives the loading dialog and the input dialog.
		new QuestionEditThread(this, localDeviceRequest,
				localLoadingDialog, paramDialogInterface).start();
		try {
			// Marks the dialog as not showing, so dismiss() leaves it open
			Field localField = paramDialogInterface.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			localField.setAccessible(true);
			localField.set(paramDialogInterface, false);
			// An exception from the field lookup or write is swallowed, and dismiss() is then
			// never reached.
			paramDialogInterface.dismiss();
		} catch (Exception localException) {
		}

	}
}

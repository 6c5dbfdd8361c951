/*
 * A full-screen screen-test page: it hides the title and status bars, fills the window with a
 * ScreenColorView, and shows a guide dialog over it with a single OK button.
 */
package cn.com.valrerix.android.diagnostic;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.com.valrerix.android.util.AlertDialogBuilder;

public class ScreenDetectActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ScreenColorView(this, ScreenDetectActivity.this));
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		showTipDialog();
	}

	private void showTipDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setTitle(R.string.alert_title);
		builder.setMessage(R.string.screen_detection_guide);
		// No listener is given, so OK does nothing beyond what the dialog does by default.
		builder.setPositiveButton(R.string.ok, null);
		builder.show();
	}
}

/*
 * Shows the ROM detail layout and runs RomDetailTimerTask once on resume, then every 60 * 60 *
 * 1000 = 3,600,000 ms (hourly) while the activity is visible.
 */
package cn.com.valrerix.android.diagnostic;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import java.util.Timer;

public class RomDetailInfoActivity extends Activity {

	private Timer refreshTimer;
	Handler handler = new RomDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_info);
		setTitle(R.string.Title_Rom_Detail);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on each resume because the Timer cancelled in onPause cannot be scheduled again.
		refreshTimer = new Timer();
		refreshTimer.schedule(new RomDetailTimerTask(this), 0, 60 * 60 * 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
	}

}

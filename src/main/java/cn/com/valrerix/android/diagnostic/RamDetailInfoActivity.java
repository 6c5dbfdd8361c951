/*
 * Shows the RAM detail layout and, while the activity is in the foreground, refreshes it through
 * RamDetailTimerTask every 3 seconds, starting at once.
 */
package cn.com.valrerix.android.diagnostic;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import java.util.Timer;

public class RamDetailInfoActivity extends Activity {

	Timer refreshTimer;
	Handler handler = new RamDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_info);
		setTitle(R.string.Title_Ram_Detail);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new Timer is needed on each resume because a java.util.Timer cancelled in onPause
		// cannot schedule again.
		refreshTimer = new Timer();
		refreshTimer.schedule(new RamDetailTimerTask(this), 0, 3 * 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
	}

}

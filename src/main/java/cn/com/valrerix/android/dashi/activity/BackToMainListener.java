/*
 * Click handler that leaves a DashiBaseActivity and brings the user back to MainActivity.
 */
package cn.com.valrerix.android.dashi.activity;

import android.content.Intent;
import android.view.View;

import cn.com.valrerix.android.mainui.MainActivity;

class BackToMainListener implements View.OnClickListener {

	final DashiBaseActivity activity;

	BackToMainListener(DashiBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity in the task
		// instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}

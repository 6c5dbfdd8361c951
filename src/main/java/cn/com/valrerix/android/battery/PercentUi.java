/*
 * Battery percent gauge panel. onReset computes the percent from the activity's level and scale,
 * shows it as text, picks a low-charge drawable at 20% or below, and sizes the fill image to
 * match. show and hide toggle the power-manager button, so that button is visible only with this
 * panel.
 */
package cn.com.valrerix.android.battery;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import cn.com.valrerix.android.util.LogUtil;

class PercentUi implements BatteryMainUi {
	final BatteryMainActivity activity;

	PercentUi(BatteryMainActivity owner) {
		activity = owner;
	}

	@Override
	public void hide() {
		activity.powerManagerBtn.setVisibility(View.GONE);
	}

	@Override
	public void onReset() {
		int i;
		// A scale of 0 gives 0% instead of dividing by zero; level 45 with scale 100 gives 45.
		if (activity.batteryScale == 0) {
			i = 0;
		} else {
			i = activity.batteryLevel * 100 / activity.batteryScale;
		}
		activity.tvBatteryLevel.setText(String.format("%s%%",
				new Object[] { String.valueOf(i) }));
		if (i <= 20) {
			activity.batteryLevelProgress
					.setBackgroundResource(R.drawable.otter_status_status_power_20);
		} else {
			activity.batteryLevelProgress
					.setBackgroundResource(R.drawable.otter_status_status_power);
		}

		ViewGroup.LayoutParams layoutparams = activity.batteryLevelProgress
				.getLayoutParams();
		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 105 dp is the full height. At 45% on a density
		// of 2, 210 * 0.45 = 94.5, truncated to 94 px.
		layoutparams.height = (int) (TypedValue.applyDimension(1, 105F,
				activity.metrics) * i / 100F);
		LogUtil.log(activity.tag, "现在的高度是    " + layoutparams.height
				+ "  百分比是    " + i);
		activity.batteryLevelProgress.setLayoutParams(layoutparams);
	}

	@Override
	public void show() {
		activity.powerManagerBtn.setVisibility(View.VISIBLE);
	}
}

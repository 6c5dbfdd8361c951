/*
 * Shows the stored boot duration and, when it can, a ranking text fetched in the background.
 * onPreExecute reads the stored time and device details on the main thread. computeBootTime then
 * reports either one of two marker strings or the fetched ranking through publishProgress.
 * showBootTime maps those values onto the activity's two text views. The task's result is null, so
 * handleResult does nothing beyond the base call.
 */
package cn.com.valrerix.android.startupmanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.AsyncTask;
import android.view.View;

import cn.com.valrerix.android.diagnostic.utils.RankingFetcher;
import cn.com.valrerix.android.diagnostic.utils.SystemUtils;
import cn.com.valrerix.opdatools.AppHelper;

class BootTimeTask extends AsyncTask {
	final BootManagerActivity activity;
	float bootTime;
	String info;
	String osVersion;
	String deviceId;

	BootTimeTask(BootManagerActivity bootManagerActivity) {
		activity = bootManagerActivity;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return computeBootTime((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Integer) result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		showBootTime((String[]) values);
	}

	protected Integer computeBootTime(Void... params) {

		// 0 is also the default when no time is stored; in that case nothing is fetched and the
		// no-value marker is published.
		if (bootTime == 0) {
			publishProgress(new String[] { "checkUp_bootstart_usedtime_novalue" });
		} else {

			// Without a phone number no ranking is fetched, and the ranking line is hidden.
			if (AppHelper.getPhoneNumber(activity.activity) == null) {
				publishProgress(new String[] { "bootstart_usedtime_gone" });
			} else {

				String ranking = RankingFetcher.fetchRanking(
						activity.activity, deviceId, info,
						activity.lastBootTime, osVersion, bootTime);
				publishProgress(new String[] { ranking });
			}
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Read in onPreExecute, which AsyncTask runs before doInBackground, so bootTime is set
		// before computeBootTime checks it.
		bootTime = activity.prefs.getFloat("Mobile_bootstart_time_float",
				0);
		activity.bootTimeView.setText(activity.getString(R.string.startup_time)
				+ BootManagerActivity.formatTime(activity.activity, bootTime));

		deviceId = AppHelper.getDeviceId3(activity.activity);
		info = AppHelper.getDeviceModel();
		osVersion = SystemUtils.getAndroidVersion();
	}

	protected void handleResult(Integer result) {
		super.onPostExecute(result);
	}

	protected void showBootTime(String... values) {
		super.onProgressUpdate(values);
		// The two marker strings are checked first; any other value is shown as ranking text.
		if ("checkUp_bootstart_usedtime_novalue".equals(values[0])) {
			activity.bootTimeView.setText(R.string.boot_time_no_value);
			activity.usedTimeView.setText(R.string.ranking_failed);
			activity.usedTimeView.setVisibility(View.VISIBLE);
		} else if ("bootstart_usedtime_gone".equals(values[0])) {
			activity.usedTimeView.setVisibility(View.GONE);
		} else {

			activity.usedTimeView.setText(values[0]);
			activity.usedTimeView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}

/*
 * Sends an applyGroup request for the current device from a worker thread. It then shows the
 * server's reply message as a toast through the controller's page.
 */
package cn.com.valrerix.android.dashi.activity;

import org.json.JSONException;

import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.DeviceRequest;

class ProfileFetchRunnable implements Runnable {
	final StartThreadClickListener controller;

	ProfileFetchRunnable(StartThreadClickListener controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		DeviceRequest request = new DeviceRequest(this.controller.page.context, AppState.deviceId);
		try {
			request.applyGroup();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs even after a JSONException, so the toast shows whatever message the request
		// holds at that point.
		controller.page.postToast(request.getMessage());
	}
}

/*
 * Runs a DeviceRequest applyGroup call for AppState.deviceId, stores its message in the
 * HintPopupView's text, then sends code 1 to its handler, which reads that text.
 */
package cn.com.valrerix.android.dashi.util;

import org.json.JSONException;

import cn.com.valrerix.android.dashi.util.network.DeviceRequest;

class JsonTask implements Runnable {
    final HintPopupView task;

    JsonTask(HintPopupView task) {
        this.task = task;
    }

    @Override
    public void run() {
        DeviceRequest request = new DeviceRequest(this.task.context, AppState.deviceId);

        // A JSONException is only logged; the message is still stored and code 1 still sent.
        try {
            request.applyGroup();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.task.text = request.getMessage();
        this.task.handler.sendEmptyMessage(1);
    }
}

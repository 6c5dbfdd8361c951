/*
 * Background sync that MainActivity starts on every resume; it does nothing unless a network type
 * is reported. While BackgroundTasks.isRunning is false, it fetches switches, uploads and
 * downloads records, stores new messages, updates counts and the static answers map, and sends
 * message codes 3, 2 and 1 to the activity's handler. After a pass without JSONException it sets
 * the shared flag, which skips this part on later runs until onDestroy clears it. Background tasks
 * run on every pass that has a network.
 */
package cn.com.valrerix.android.mainui;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import cn.com.valrerix.android.dashi.storage.NotificationDao;
import cn.com.valrerix.android.dashi.model.PageData;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.BackgroundTasks;
import cn.com.valrerix.android.dashi.util.network.DeviceRequest;
import cn.com.valrerix.opdatools.log.OpdaToolsNetwork;

class DataSyncThread extends Thread {
    final MainActivity activity;
    DataSyncThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(OpdaToolsNetwork.getNetworkType(activity))) {
            if (!BackgroundTasks.isRunning) {
                DeviceRequest request = new DeviceRequest(activity, AppState.deviceId);
                try {
                    // Reset before the fetch so a 1 left from an earlier run cannot trigger
                    // message 3; only status 200 together with defaultState 1 after the fetch
                    // sends it.
                    AppState.defaultState = 0;
                    request.fetchSwitches();
                    if (200 == request.getStatusCode() && AppState.defaultState == 1) {
                        activity.handler.sendEmptyMessage(3);
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }

                try {
                    BackgroundTasks.sendRecords(activity);
                    // Message 2 is sent after the upload and before the download, whether or not
                    // any records come back.
                    activity.handler.sendEmptyMessage(2);
                    List<PageData> pages = BackgroundTasks.fetchRecords(activity);
                    if (pages != null && pages.size() > 0) {
                        List<PageData> messages = new ArrayList<PageData>();
                        Map<Long, PageData> map = new HashMap<Long, PageData>();
                        // Type 0 entries are messages, type 1 entries are answers keyed by id
                        for (PageData page : pages) {
                            switch (page.pageSize) {
                            case 0:
                                messages.add(page);
                                break;
                            case 1:
                                // A type 1 entry's title must parse as a long; a
                                // NumberFormatException is not caught by the JSONException handler
                                // here.
                                map.put(Long.parseLong(page.title), page);
                                break;
                            default:
                                break;
                            }
                        }
                        if (messages.size() > 0) {
                            new NotificationDao(activity).insertIfAbsent(messages);
                        }
                        // Each count opens its own NotificationDao. Both values are stored before
                        // message 1 is sent below.
                        AppState.user.messageCount = new NotificationDao(activity).countByType(0, -1);
                        activity.itemCount = new NotificationDao(activity)
                        .countByType(0, 0);
                        // The whole map is replaced, so answers from an earlier sync are dropped.
                        // If no pages come back, the previous map stays.
                        MainActivity.answers = map;
                        activity.handler.sendEmptyMessage(1);
                    }
                    // Set only when the block above finishes without a JSONException, so a failed
                    // pass is tried again on the next resume.
                    BackgroundTasks.isRunning = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Runs on every pass with a network, whether or not the sync above was skipped.
            BackgroundTasks.runBackgroundTasks(activity);
        }
        super.run();
    }
}

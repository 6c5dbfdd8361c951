/*
 * Stand-in for the ad exchange's report call: each report (action 0 shown, 2 opened, 3
 * downloaded, 4 installed app launched, with the apps' ids and the caller's numbers) is appended
 * as one line to the app's file exchange_reports.log instead of being sent.
 */
package com.solsalio.Controller;

import android.content.Context;

import com.solsalio.model.AppItem;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public class DataRequestTask extends Thread {
    final Context context;
    final String line;

    public DataRequestTask(int action, Context context, AppItem item, int a, int b, int c, int d) {
        this(action, context, Collections.singletonList(item), a, b, c, d);
    }

    public DataRequestTask(int action, Context context, List items, int a, int b, int c, int d) {
        this.context = context.getApplicationContext();
        StringBuilder ids = new StringBuilder();
        for (Object o : items) {
            ids.append(ids.length() == 0 ? "" : ",").append(((AppItem) o).getId());
        }
        line = "action=" + action + " apps=" + ids + " args=" + a + "," + b + "," + c + "," + d + "\n";
    }

    @Override
    public void run() {
        synchronized (DataRequestTask.class) {
            try (FileOutputStream out = context.openFileOutput("exchange_reports.log", Context.MODE_APPEND)) {
                out.write(line.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Stand-in for the ad exchange's list service: the recommended apps come from a local JSON file
 * whose path is the setting "list_file" in the shared preferences "exchange" (no setting or no
 * file: no apps). Format: {"config": n, "apps": [{"id", "name", "title", "summary", "developer",
 * "detail", "description", "label", "url", "icon", "package", "size", "status", "landing"}]}.
 */
package com.solsalio.Controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solsalio.model.AppItem;
import com.solsalio.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class AppListController {
    public List items = new ArrayList();
    /** The list's config number, handed back with every report. */
    public int config;
    /** Index of the selected app in items. */
    public int position;

    public int getCount() {
        return items.size();
    }

    public boolean isValid() {
        return !items.isEmpty();
    }

    public AppItem getSelectedItem() {
        return (AppItem) items.get(position);
    }

    /** Loads the list off the UI thread and tells the listener on the UI thread. */
    public void requestData(final Context context, final ExchangeDataRequestListener listener) {
        final Handler ui = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final List loaded = load(context);
                ui.post(new Runnable() {
                    public void run() {
                        if (loaded != null) {
                            items = loaded;
                        }
                        listener.onDataLoaded(loaded == null || loaded.isEmpty() ? 0 : 1);
                    }
                });
            }
        }.start();
    }

    List load(Context context) {
        String path = context.getSharedPreferences("exchange", Context.MODE_PRIVATE).getString("list_file", null);
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            JSONObject list = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()),
                    StandardCharsets.UTF_8));
            config = list.optInt("config");
            JSONArray apps = list.getJSONArray("apps");
            List out = new ArrayList();
            for (int i = 0; i < apps.length(); i++) {
                JSONObject o = apps.getJSONObject(i);
                AppItem item = new AppItem();
                item.id = o.optLong("id", i);
                item.name = o.optString("name");
                item.title = o.optString("title", item.name);
                item.summary = o.optString("summary");
                item.developer = o.optString("developer");
                item.detail = o.optString("detail");
                item.description = o.optString("description");
                item.customLabel = o.optString("label");
                item.url = o.optString("url");
                item.iconUrl = o.optString("icon");
                item.packageName = o.optString("package");
                item.size = o.optLong("size");
                item.status = o.optInt("status");
                item.landingType = o.optInt("landing");
                item.installed = CommonUtils.isAppInstalled(item.packageName, context);
                out.add(item);
            }
            return out;
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Shows the full app list. onCreate reuses the static selection when another screen has handed
 * over a valid one; otherwise it builds a fresh AppListController and waits for its callback. Both
 * routes end in onDataLoaded, which attaches a ListPanel to the layout's list view or closes the
 * screen.
 */
package com.solsalio.View;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.solsalio.Controller.AppListController;
import com.solsalio.Controller.DataRequestTask;
import com.solsalio.Controller.ExchangeDataRequestListener;
import com.solsalio.View.resources.AnimIds;
import com.solsalio.View.resources.IdRes;
import com.solsalio.View.resources.ViewIds;

/**
 * The full list of recommended apps (layout exchange_full_screen_list). It shows the apps of
 * selection when a panel handed them over, else it asks for the list itself; with no apps it
 * closes.
 */
public class ListCurtainActivity extends Activity implements ExchangeDataRequestListener {
    /**
     * Static, so it outlives this activity and is read again on each onCreate; nothing here clears
     * it.
     */
    public static AppListController selection;
    AppListController apps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ViewIds.getFullScreenList(this));
        findViewById(IdRes.getToggleButton(this)).setOnClickListener(new CurtainCloseListener(this));
        apps = selection;
        if (apps != null && apps.isValid()) {
            // Passing 1 takes the same path as a successful load and skips a second request.
            onDataLoaded(1);
        } else {
            apps = new AppListController();
            apps.requestData(this, this);
        }
    }

    @Override
    public void onDataLoaded(int result) {
        // A result of 0 finishes the screen before any panel is built.
        if (result == 0) {
            finish();
            return;
        }
        new ListPanel(this, (ListView) findViewById(IdRes.getListView(this)), 7, apps);
        new DataRequestTask(0, this, apps.items, 7, 2, 0, apps.config).start();
    }

    void close() {
        finish();
        overridePendingTransition(AnimIds.getActivityEnterAnim(this), AnimIds.getActivityExitAnim(this));
    }
}

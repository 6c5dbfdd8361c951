/*
 * Shows one app's details. onCreate builds an AppDetailView over the content frame for the static
 * selection, at the intent's "position" extra, which defaults to 0.
 */
package com.solsalio.View;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.solsalio.Controller.AppListController;
import com.solsalio.View.resources.ViewIds;

/** One app's details (layout exchange_full_screen_focus): the app at extra "position" of selection. */
public class PearlCurtainActivity extends Activity {
    public static AppListController selection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ViewIds.getFullScreenFocus(this));
        // With no selection handed over beforehand there is nothing to show, so the screen closes
        // right away.
        if (selection == null) {
            finish();
            return;
        }
        ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        new AppDetailView(this, root, getIntent().getIntExtra("position", 0), selection);
    }
}

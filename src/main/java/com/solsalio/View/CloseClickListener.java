package com.solsalio.View;

import android.app.Activity;
import android.view.View;

/** The detail's close button ends the detail screen. */
class CloseClickListener implements View.OnClickListener {
    final AppDetailView view;

    CloseClickListener(AppDetailView view) {
        this.view = view;
    }

    public void onClick(View v) {
        ((Activity) view.context).finish();
    }
}

package com.solsalio.View;

import android.content.Intent;
import android.view.View;

/** The detail's "more" button: the full list of the same apps. */
class DetailMoreClickListener implements View.OnClickListener {
    final AppDetailView view;

    DetailMoreClickListener(AppDetailView view) {
        this.view = view;
    }

    public void onClick(View v) {
        ListCurtainActivity.selection = view.controller;
        view.context.startActivity(new Intent(view.context, ListCurtainActivity.class));
    }
}

package com.solsalio.Controller;

import com.solsalio.model.AppItem;

/** Takes over a tap on an app row (AppDetailView shows the tapped app). */
public interface AppSelectionListener {
    void onItemSelected(AppItem item);
}

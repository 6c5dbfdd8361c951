package com.solsalio.View;

import android.view.View;

/** Told about an ExpandablePanel opening and closing; each panel overrides what it needs. */
public interface PanelListener {
    default void onPanelOpening(ExpandablePanel panel) {
    }

    default void onPanelOpened(ExpandablePanel panel, View content) {
    }

    default void onPanelClosing(ExpandablePanel panel, View button) {
    }
}

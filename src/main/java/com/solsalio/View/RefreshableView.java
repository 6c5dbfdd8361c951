package com.solsalio.View;

/** A view that can reload what it shows. */
public interface RefreshableView {
    void refresh();
}

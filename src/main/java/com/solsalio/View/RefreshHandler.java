/*
 * Handler whose every incoming message, whatever its content, calls refresh on the RefreshableView
 * given at construction.
 */
package com.solsalio.View;

import android.os.Handler;
import android.os.Message;

class RefreshHandler
        extends Handler {
    final RefreshableView host;

    RefreshHandler(RefreshableView view) {
        host = view;
    }

    @Override
    public void handleMessage(Message message) {
        host.refresh();
    }
}

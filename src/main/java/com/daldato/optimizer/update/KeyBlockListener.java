/*
 * Key listener for the checking-update progress dialog: it consumes only the search key by
 * returning true and lets every other key through.
 */
package com.daldato.optimizer.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyBlockListener implements DialogInterface.OnKeyListener {
    final UpdateHelper helper;

    KeyBlockListener(UpdateHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}

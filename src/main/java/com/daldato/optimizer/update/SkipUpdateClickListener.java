/*
 * Later button of the normal update dialog; it pushes the next automatic check 72 hours ahead
 * instead of the usual 24.
 */
package com.daldato.optimizer.update;

import android.view.View;

class SkipUpdateClickListener implements View.OnClickListener {
    final UpdateHelper helper;

    SkipUpdateClickListener(UpdateHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.upgradeConfig.recordCheck(true);
    }
}

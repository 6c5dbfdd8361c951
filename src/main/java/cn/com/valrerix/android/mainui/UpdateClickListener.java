/*
 * Positive button handler for the update dialog built in MainActivity.showRateDialog. It starts a
 * manual update and then dismisses that dialog through the builder it holds.
 */
package cn.com.valrerix.android.mainui;

import android.view.View;

import cn.com.valrerix.android.util.AlertDialogBuilder;

import com.daldato.optimizer.update.UpdateHelper;

class UpdateClickListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialogBuilder dialog;
    UpdateClickListener(MainActivity activity, AlertDialogBuilder dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        UpdateHelper.startManualUpdate(activity);
        dialog.dismiss();
    }
}

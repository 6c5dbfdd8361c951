/*
 * Closes the owning ConnectLibActivity when its install dialog is cancelled, for example with the
 * back key, so no empty screen is left behind.
 */
package cn.com.valrerix.android.wifimanager;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    final ConnectLibActivity activity;

    FinishOnCancelListener(ConnectLibActivity connectLibActivity) {
        activity = connectLibActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }

}

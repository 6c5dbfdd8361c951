/*
 * Negative-button handler for the install dialog: any click finishes the ConnectLibActivity it was
 * built with, without installing anything.
 */
package cn.com.valrerix.android.wifimanager;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    final ConnectLibActivity activity;

    FinishOnClickListener(ConnectLibActivity connectLibActivity) {
        activity = connectLibActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}

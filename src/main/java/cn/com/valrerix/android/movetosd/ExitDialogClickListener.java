/*
 * Dialog button handler that finishes MoveToSdActivity and then closes the dialog; it serves the
 * non-cancelable notice shown when the scan cannot run.
 */
package cn.com.valrerix.android.movetosd;

import android.view.View;

import cn.com.valrerix.android.util.AlertDialogBuilder;

class ExitDialogClickListener
    implements android.view.View.OnClickListener
{

    final AlertDialogBuilder dialog;
    final MoveToSdActivity activity;

    public void onClick(View view)
    {
        // Finishing first and dismissing second closes the dialog before the activity window goes
        // away.
        activity.finish();
        dialog.dismiss();
    }

    ExitDialogClickListener(MoveToSdActivity movetosdactivity, AlertDialogBuilder alertdialogbuilder)
    {
        activity = movetosdactivity;
        dialog = alertdialogbuilder;
    }
}

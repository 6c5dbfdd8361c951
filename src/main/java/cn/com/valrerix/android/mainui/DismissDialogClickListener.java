/*
 * Click handler that closes the AlertDialogBuilder dialog it was built with.
 */
package cn.com.valrerix.android.mainui;

import android.view.View;

import cn.com.valrerix.android.util.AlertDialogBuilder;

class DismissDialogClickListener
    implements android.view.View.OnClickListener
{

    final AlertDialogBuilder dialog;
    final MainActivity activity;

    public void onClick(View view)
    {
        // The clicked view is not inspected, so any view this listener is attached to closes the
        // dialog.
        dialog.dismiss();
    }

    DismissDialogClickListener(MainActivity mainactivity, AlertDialogBuilder alertdialogbuilder)
    {
        activity = mainactivity;
        dialog = alertdialogbuilder;
    }
}

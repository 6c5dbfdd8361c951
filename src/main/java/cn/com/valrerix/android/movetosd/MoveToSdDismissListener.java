/*
 * Click handler for the one-time notice dialog AppScanTask shows; a click closes that dialog and
 * does nothing else.
 */
package cn.com.valrerix.android.movetosd;

import android.view.View;

import cn.com.valrerix.android.util.AlertDialogBuilder;

class MoveToSdDismissListener
    implements android.view.View.OnClickListener
{

    final AlertDialogBuilder dialog;
    final AppScanTask owner;

    public void onClick(View view)
    {
        dialog.dismiss();
    }

    MoveToSdDismissListener(AppScanTask appscantask, AlertDialogBuilder alertdialogbuilder)
    {
        owner = appscantask;
        dialog = alertdialogbuilder;
    }
}

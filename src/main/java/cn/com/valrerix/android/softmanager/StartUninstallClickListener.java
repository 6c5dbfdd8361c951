/*
 * Runs the backup-and-uninstall flow from the options popup. With at least one checked app, it
 * marks the uninstaller busy, shows a blocking wait dialog and starts UninstallerBackupTask. With
 * none checked, it shows an alert instead.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.util.AlertDialogBuilder;
import cn.com.valrerix.android.util.LoadingDialog;

class StartUninstallClickListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        // Closed first, so the popup is gone before either dialog appears.
        popup.dismiss();
        if(uninstaller.countChecked() > 0)
        {
            uninstaller.uninstalling = true;
            // The wait dialog is built once and reused on later clicks; because it cannot be
            // cancelled, it stays up until other code dismisses it.
            if(uninstaller.waitDialog != null)
            {
                uninstaller.waitDialog.show();
            } else
            {
                uninstaller.waitDialog = new LoadingDialog(uninstaller, R.string.uninstaller_string4);
                uninstaller.waitDialog.setCancelable(false);
                uninstaller.waitDialog.show();
            }
            (new UninstallerBackupTask(uninstaller)).execute(new Void[0]);
        } else
        {
            AlertDialogBuilder alertdialogbuilder = new AlertDialogBuilder(uninstaller);
            alertdialogbuilder.setTitle(R.string.uninstaller_tip);
            alertdialogbuilder.setMessage(R.string.uninstaller_none_checked);
            alertdialogbuilder.setPositiveButton(R.string.button_confirm, null);
            alertdialogbuilder.show();
        }
    }

    final Uninstaller uninstaller;
    final ActionPopup popup;

    StartUninstallClickListener(Uninstaller uninstaller1, ActionPopup actionpopup)
    {
        uninstaller = uninstaller1;
        popup = actionpopup;
    }
}

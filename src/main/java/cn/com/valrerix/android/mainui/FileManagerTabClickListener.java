/*
 * Popup-menu entry that adds a home-screen shortcut to the file-manager tab screen through
 * ShortcutCreator, then dismisses the popup.
 */
package cn.com.valrerix.android.mainui;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.util.ShortcutCreator;

class FileManagerTabClickListener implements View.OnClickListener
{

    final ActionPopup menu;
    final MainActivity activity;

    public void onClick(View view)
    {
        // The activity is named by a string, so moving or renaming that class needs this literal
        // changed by hand.
        ShortcutCreator.createShortcut(activity, activity.getString(R.string.file_manage), "cn.com.valrerix.android.filemanageractivity.FileManagerTabActivity", R.drawable.ic_shortcut_file_manage);
        menu.dismiss();
    }

    FileManagerTabClickListener(MainActivity mainactivity, ActionPopup menuwindow)
    {
        activity = mainactivity;
        menu = menuwindow;
    }
}

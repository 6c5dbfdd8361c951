/*
 * Popup-menu entry that creates a home-screen shortcut to the diagnosis screen via ShortcutCreator
 * and then closes its popup.
 */
package cn.com.valrerix.android.mainui;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.util.ShortcutCreator;

class DiagnosticClickListener implements View.OnClickListener
{

    final ActionPopup menu;
    final MainActivity activity;

    public void onClick(View view)
    {
        // Label, target class string and icon must stay in step; the class name is not checked by
        // the compiler.
        ShortcutCreator.createShortcut(activity, activity.getString(R.string.diagnosis), "cn.com.valrerix.android.diagnostic.DiagnosticActivity", R.drawable.ic_shortcut_diagnosis);
        menu.dismiss();
    }

    DiagnosticClickListener(MainActivity mainactivity, ActionPopup menuwindow)
    {
        activity = mainactivity;
        menu = menuwindow;
    }
}

package cn.com.valrerix.android.mainui;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.view.View;

import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.util.ShortcutCreator;

/**
 * Creates a shortcut to the task manager tab activity, then closes the menu; a throw from the
 * shortcut call leaves the menu open.
 */
class TaskManTabClickListener implements View.OnClickListener
{

    final ActionPopup menu;
    final MainActivity activity;

    public void onClick(View view)
    {
        ShortcutCreator.createShortcut(activity, activity.getString(R.string.task_manage), "cn.com.valrerix.android.taskman.TaskManTabActivity", R.drawable.ic_shortcut_task_manage);
        menu.dismiss();
    }

    TaskManTabClickListener(MainActivity mainactivity, ActionPopup menuwindow)
    {
        activity = mainactivity;
        menu = menuwindow;
    }
}

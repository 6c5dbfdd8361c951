/*
 * Applies the time sort from the sort popup. It reorders the uninstaller's items in place with
 * order 2 (largest value first), redraws the list, closes the popup, restarts icon loading and
 * relabels the summary bar.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.util.ActionPopup;

class SortByTimeClickListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        uninstaller.sortList(uninstaller.adapter.getItems(), 2, SortByTimeSizeName.ESORTBY_TIME);
        uninstaller.adapter.refresh();
        popup.dismiss();
        // Any icon task still running was working on the old row order, so it is cancelled and a
        // fresh one is started.
        if(uninstaller.scanTask != null)
            uninstaller.scanTask.cancel(true);
        uninstaller.scanTask = new AppIconLoadTask(uninstaller);
        uninstaller.scanTask.execute(new Void[0]);
        ((TextView)((LinearLayout)uninstaller.findViewById(R.id.ll_summary)).findViewById(R.id.textView_all)).setText(R.string.uninstaller_sort_time);
    }

    final Uninstaller uninstaller;
    final ActionPopup popup;

    SortByTimeClickListener(Uninstaller uninstaller1, ActionPopup actionpopup)
    {
        uninstaller = uninstaller1;
        popup = actionpopup;
    }
}

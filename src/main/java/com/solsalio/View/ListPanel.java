/*
 * Adapts the apps of an AppListController to a ListView. The constructor copies the item list,
 * drops entries with status 1, and registers itself as both adapter and click listener, so the
 * ListView then calls back for counts, rows and taps. Positions in the filtered copy differ from
 * those in selection.items, and onItemClick maps between them.
 */
package com.solsalio.View;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalio.Controller.AppListController;
import com.solsalio.View.resources.IdRes;
import com.solsalio.View.resources.ViewIds;
import com.solsalio.model.AppItem;
import com.solsalio.util.AppConstants;
import com.solsalio.util.ImageLoadTask;

/**
 * Lists the apps of selection (status 1 left out) in a ListView, one exchange_normal_banner row
 * each; a tap selects the app and acts on it through AppClickListener.
 */
public class ListPanel extends BaseAdapter implements AdapterView.OnItemClickListener {
    final Context context;
    final int type;
    final AppListController selection;
    final java.util.List shown;

    public ListPanel(Context context, ListView list, int type, AppListController selection) {
        this.context = context;
        this.type = type;
        this.selection = selection;
        // Working on a copy keeps the removals below from changing selection.items.
        shown = new java.util.ArrayList(selection.items);
        // Walking backwards keeps the indices of unvisited entries stable: for statuses [1, 1, 0],
        // i=2 keeps, i=1 and i=0 remove, and one item is left.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (((AppItem) shown.get(i)).status == 1) {
                shown.remove(i);
            }
        }
        list.setAdapter(this);
        list.setOnItemClickListener(this);
    }

    public int getCount() {
        return shown.size();
    }

    public Object getItem(int position) {
        return shown.get(position);
    }

    public long getItemId(int position) {
        return ((AppItem) shown.get(position)).getId();
    }

    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            // A row is inflated only when the ListView has none to recycle; each call, new or
            // reused, rebinds every field and starts an icon load.
            row = View.inflate(context, ViewIds.getNormalBanner(context), null);
        }
        AppItem item = (AppItem) shown.get(position);
        new ImageLoadTask(context, (ImageView) row.findViewById(IdRes.getIconId(context)), item.iconUrl, true).start();
        ((TextView) row.findViewById(IdRes.getSubtitleId(context))).setText(item.title);
        ((TextView) row.findViewById(IdRes.getStatusTextId(context))).setText(item.description);
        ((TextView) row.findViewById(IdRes.getDetailTextId(context))).setText(AppConstants.formatSize(item.size));
        ((TextView) row.findViewById(IdRes.getTitleId(context))).setText(item.installed ? "打开" : "下载");
        // The banner's own action button stays hidden, so a tap on the row is the only action.
        row.findViewById(IdRes.getActionButtonId(context)).setVisibility(View.GONE);
        return row;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppItem item = (AppItem) shown.get(position);
        // Stores the index in the unfiltered list: with items [A (status 1), B], tapping B at row
        // 0 sets position 1.
        selection.position = selection.items.indexOf(item);
        new AppClickListener(this, item).onClick(view);
    }
}

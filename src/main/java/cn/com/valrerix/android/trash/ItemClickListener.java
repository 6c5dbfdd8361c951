package cn.com.valrerix.android.trash;

import android.view.View;
import android.widget.AdapterView;

import cn.com.valrerix.android.trash.bean.CacheAppInfo;

/**
 * Opens the settings screen of the tapped app, taking its package name from the item at the
 * clicked position in the activity's current adapter.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    final CacheListActivity    activity;

    ItemClickListener(CacheListActivity activity) {
        this.activity = activity;
    }

    @ Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CacheAppInfo item = (CacheAppInfo) activity.adapter.getItem(position);
        activity.openLink(item.getPackageName());
    }
}

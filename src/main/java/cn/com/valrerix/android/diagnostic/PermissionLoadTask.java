/*
 * Loads app icons and labels into every tag of each permission group on a background thread,
 * editing the items in place; progress updates make the list adapter redraw on the UI thread.
 */
package cn.com.valrerix.android.diagnostic;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.AsyncTask;
import android.widget.ListView;

import cn.com.valrerix.android.diagnostic.adapter.TagGroupAdapter;
import cn.com.valrerix.android.diagnostic.model.TagGroup;
import cn.com.valrerix.android.diagnostic.model.TagItem;

class PermissionLoadTask extends AsyncTask<Void, Void, Void> {
    final PermisstionActivity activity;
    private int batchSize;

    PermissionLoadTask(PermisstionActivity activity) {
        this.activity = activity;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.batchSize = 5;
    }

    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        ListView listView = (ListView)this.activity.findViewById(R.id.list_permission);
        TagGroupAdapter adapter = (TagGroupAdapter)listView.getAdapter();
        adapter.notifyDataSetChanged();
    }

    protected Void doInBackground(Void... params) {
        // batchSize is capped at the group count. It reaches 0 only when there are no groups, and
        // then the loop never runs, so the modulo below never divides by zero.
        if (this.batchSize > this.activity.items.size()) {
            this.batchSize = this.activity.items.size();
        }
        for (int i = 0; i < activity.items.size(); i++) {
            if(activity.items.get(i).tags != null) {
                for (int j = 0; j < activity.items.get(i).tags.size(); j++) {
                    TagItem item = new TagItem();
                    item = activity.items.get(i).tags.get(j);
                    item.icon = PermisstionActivity.loadAppIcon(this.activity, item.key);
                    item.label = PermisstionActivity.loadAppLabel(this.activity, item.key);
                    // Progress is published at every batchSize-th tag and at the last tag of a
                    // group; with batchSize 5 and 12 tags that is j = 0, 5, 10 and 11.
                    if ((j % this.batchSize == 0) || (j == (activity.items.get(i).tags.size() - 1))) {
                        publishProgress(new Void[0]);
                    }
                }
            }
        }
        return null;
    }
}

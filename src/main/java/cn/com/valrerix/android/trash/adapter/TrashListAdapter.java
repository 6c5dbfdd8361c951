/*
 * Adapts a list of CacheAppInfo to rows inflated from cache_list_item, showing icon, label and
 * formatted size. The same list feeds getTotalSize. release empties the adapter by dropping the
 * list, after which getCount reports zero rows.
 */
package cn.com.valrerix.android.trash.adapter;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.trash.CacheListActivity;
import cn.com.valrerix.android.trash.bean.CacheAppInfo;

import java.util.List;

/**
 * Rows of apps with cache: icon, label and cache size.
 */
public class TrashListAdapter extends BaseAdapter {
    /**
     * Used as the Context both for inflating rows and for formatting sizes.
     */
    private final CacheListActivity activity;
    private List<CacheAppInfo> items;

    public TrashListAdapter(CacheListActivity activity, List<CacheAppInfo> items) {
        this.activity = activity;
        this.items = items;
    }

    public int getCount() {
        // A null list, whether passed in or left by release, counts as zero rows.
        return items == null ? 0 : items.size();
    }

    /**
     * getItem and getView assume a non-null list, which holds only while getCount is above zero.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /** Sum of the listed cache sizes in bytes. */
    public long getTotalSize() {
        long total = 0;
        // Looping to getCount rather than items.size() makes a released adapter total 0 instead of
        // failing.
        for (int i = 0; i < getCount(); i++) {
            total += items.get(i).getCacheSize();
        }
        return total;
    }

    /** Drops the rows and their icons. */
    public void release() {
        // With the list gone the adapter holds no icons; the notify makes the attached list view
        // drop its rows at once.
        items = null;
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.cache_list_item, parent, false);
        }
        CacheAppInfo info = items.get(position);
        ((ImageView) convertView.findViewById(R.id.cache_item_icon)).setImageDrawable(info.getIcon());
        ((TextView) convertView.findViewById(R.id.cache_item_label)).setText(info.getLabel());
        ((TextView) convertView.findViewById(R.id.cache_item_size)).setText(
                Formatter.formatFileSize(activity, info.getCacheSize()));
        return convertView;
    }
}

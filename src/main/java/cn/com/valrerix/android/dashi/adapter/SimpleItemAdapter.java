/*
 * Plain adapter that shows each InstalledAppInfo row with its icon, its label and one line of
 * cache and data sizes. It uses a holder tag to skip view lookups on recycled rows, and it has no
 * paging or loading state.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.model.InstalledAppInfo;

import java.util.List;

/**
 * Plain list adapter for InstalledAppInfo rows. Every element of items must be an InstalledAppInfo, or getView
 * throws ClassCastException. Item ids are list positions, so they shift when the list changes.
 */
public class SimpleItemAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List items;

    public SimpleItemAdapter(Context context, List items) {
        super();
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageItemHolder holder;
        // The first time a row is needed, its layout is inflated and the icon, title and subtitle
        // views are stored in an ImageItemHolder set as the row's tag. Recycled rows read the
        // holder back from the tag.
        if (null == convertView) {
            holder = new ImageItemHolder(this);
            convertView = inflater.inflate(R.layout.dashi_app_item, null);

            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.image_item_icon);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.image_item_title);
            holder.subtitleView = (TextView) convertView
                    .findViewById(R.id.text_item_date);

            convertView.setTag(holder);
        } else {
            holder = (ImageItemHolder) convertView.getTag();
        }
        currentItem = (InstalledAppInfo) items.get(position);

        holder.iconView.setImageDrawable(currentItem.getIcon());
        holder.titleView.setText(currentItem.getLabel());
        // The subtitle joins both sizes with their labels and unit. For example, cacheSize 12 and
        // dataSize 3 give the cache label, 12, the unit, a space, the data label, 3, and the unit.
        holder.subtitleView
                .setText(context.getString(R.string.dashi1_cache_msg)
                        + currentItem.getCacheSize()
                        + context.getString(R.string.dashi1_size_unit)
                        + " "
                        + context.getString(R.string.dashi1_data_msg)
                        + currentItem.getDataSize()
                        + context.getString(R.string.dashi1_size_unit));
        return convertView;
    }

    /**
     * The last item bound by getView, overwritten on every call.
     */
    private InstalledAppInfo currentItem;
}

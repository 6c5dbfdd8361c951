/*
 * Fills the list with SiftItem rows showing each app's icon and label, plus a remove button wired
 * to a SiftRemoveListener for that item. Rows are reused through a SiftViewHolder stored as the
 * view's tag, and the holder of the row being bound is also written to the activity's helper
 * field. Items come from the list passed to the constructor, which is held by reference, not
 * copied.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 白名单列表页应用列表适配器
 */
public class SiftAdapter extends BaseAdapter {
    private List items;
    LayoutInflater inflater;
    final SiftActivity activity;

    public SiftAdapter(SiftActivity activity, Context context, List apps) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.items = apps;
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
        if (convertView == null) {
            // Inflated without a parent; the holder is built and its views looked up only here,
            // and found again through getTag on reuse.
            convertView = inflater.inflate(R.layout.history_list_item, null);
            activity.helper = new SiftViewHolder(activity);
            activity.helper.icon = (ImageView) convertView
                    .findViewById(R.id.sift_item_icon);
            activity.helper.label = (TextView) convertView
                    .findViewById(R.id.sift_item_label);
            activity.helper.button = (Button) convertView
                    .findViewById(R.id.sift_item_remove);
            convertView.setTag(activity.helper);
        } else {
            activity.helper = (SiftViewHolder) convertView.getTag();
        }
        // Each element must be a SiftItem, or the cast throws a ClassCastException.
        SiftItem item = (SiftItem) items.get(position);
        activity.helper.icon.setImageDrawable(item.getIcon());
        activity.helper.label.setText(item.getLabel());
        // Replacing the listener on every bind means a recycled row's button removes the item it
        // currently displays, not the one it showed before.
        activity.helper.button.setOnClickListener(new SiftRemoveListener(this,
                item));
        return convertView;
    }
}

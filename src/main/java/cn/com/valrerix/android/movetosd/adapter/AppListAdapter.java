/*
 * Supplies AppInfo rows to an Android list view. Callers fill the list with addItem, insertItem or
 * clear, and getView inflates or reuses a row whose child views are cached in an ItemViewHolder
 * stored as the row's tag. Each bind sets the icon, a name color picked from the selection and the
 * external-storage flag, the name, and a formatted size from TrashStats.getPackageDataSize. The
 * mutators do not call notifyDataSetChanged, so callers must call it after changing the list.
 */
package cn.com.valrerix.android.movetosd.adapter;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.valrerix.android.movetosd.model.AppInfo;
import cn.com.valrerix.android.trash.stats.TrashStats;

public class AppListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * getView casts each entry to AppInfo, so any other type added through getItems throws
     * ClassCastException when its row is bound.
     */
    private List items = new ArrayList();
    private int flaggedColor;
    private int defaultColor;
    private int selectedColor;

    public AppListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // flaggedColor and defaultColor read the same resource, so a selected item with the
        // external-storage flag is drawn like an unselected one.
        flaggedColor = context.getResources().getColor(R.color.mts_name_normal);
        defaultColor = context.getResources().getColor(R.color.mts_name_normal);
        selectedColor = context.getResources().getColor(R.color.mts_name_movable);
    }

    /**
     * Returns the live list, not a copy, so edits made through it change what the adapter shows.
     */
    public List getItems() {
        return items;
    }

    public void addItem(AppInfo item) {
        items.add(item);
    }

    /**
     * index must lie between 0 and getCount() inclusive, or List.add throws
     * IndexOutOfBoundsException.
     */
    public void insertItem(AppInfo item, int index) {
        items.add(index, item);
    }

    public void clear() {
        items.clear();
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
        // Ids are positions, so after insertItem every later item's id grows by one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.move_to_sd_item, null);
            holder = new ItemViewHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.mts_item_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.mts_item_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.mts_item_size);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        AppInfo item = (AppInfo) getItem(position);
        // A null entry skips all binding and leaves a recycled row showing its previous item.
        if (item != null) {
            if (item.getIcon() == null) {
                holder.iconView
                        .setImageResource(android.R.drawable.sym_def_app_icon);
            } else {
                holder.iconView.setImageBitmap(item.getIcon());
            }
            // A selected item with FLAG_EXTERNAL_STORAGE set gets flaggedColor, a selected item
            // without it gets selectedColor, and an unselected item gets defaultColor.
            if (item.isSelected()) {
                if ((item.getFlags() & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                    holder.nameView.setTextColor(flaggedColor);
                } else {
                    holder.nameView.setTextColor(selectedColor);
                }
            } else {
                holder.nameView.setTextColor(defaultColor);
            }

            holder.nameView.setText(item.getName());
            // The size is looked up again on every bind, including each reuse of a row while
            // scrolling.
            holder.sizeView.setText(Formatter.formatFileSize(context,
                    TrashStats.getPackageDataSize(context, item.getPath())));
        }
        return convertView;
    }

}

/*
 * List adapter that lays app CPU usage entries out two per row. Row r shows items 2r and 2r+1.
 * getCount rounds up, and getView hides the right cell when the row has no second item. Views are
 * cached in a PairViewHolder stored as the row tag. clearItems and addItems change the list that
 * was passed in, which the caller shares.
 */
package cn.com.valrerix.android.battery;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.valrerix.android.battery.model.AppProcessInfo;
import cn.com.valrerix.android.util.LogUtil;

import java.util.ArrayList;

class PairAdapter extends BaseAdapter {
    /**
     * Scratch fields rewritten on each getView call; they carry no state between rows.
     */
    private int position;

    private ArrayList items;

    final BatteryMainActivity owner;
    
    private AppProcessInfo leftItem;
    
    private AppProcessInfo rightItem;

    public PairAdapter(BatteryMainActivity activity, ArrayList list) {
        owner = activity;
        items = list;
    }

    @Override
    public int getCount() {
        // Rounds the row count up: 5 items give 6 / 2 = 3 rows, and 0 items give 0.
        int i = items.size();
        if (i / 2 * 2 < i)
            ++i;
        return i / 2;
    }

    public void clearItems() {
        items.clear();
    }

    public void addItems(ArrayList list) {
        items.addAll(list);
    }

    @Override
    public Object getItem(int itemIndex) {
        return null;
    }

    @Override
    public long getItemId(int itemIndex) {
        return 0L;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        PairViewHolder holder;

        if (index == 0)
            LogUtil.log(owner.tag, "现在的个数是---------------------------------------  " + items.size());
        if (convertView == null) {
            holder = new PairViewHolder(this);
            // Inflated with a null parent; the holder and the tag together let recycled rows skip
            // the findViewById calls.
            convertView = owner.inflater.inflate(R.layout.battery_app_row, null);

            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.leftrow_icon_imageview);
            holder.secondIconView = (ImageView) convertView
                    .findViewById(R.id.rightrow_icon_imageview);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.app_title);
            holder.secondTitleText = (TextView) convertView
                    .findViewById(R.id.rightrow_app_title);
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.left_progress);
            holder.secondProgressBar = (ProgressBar) convertView
                    .findViewById(R.id.right_progress);
            holder.percentText = (TextView) convertView
                    .findViewById(R.id.app_percent);
            holder.secondPercentText = (TextView) convertView
                    .findViewById(R.id.right_app_percent);
            holder.secondRow = convertView
                    .findViewById(R.id.rightrow_linearlayout);

            convertView.setTag(holder);
        } else {
            holder = (PairViewHolder) convertView.getTag();
        }

        // First item of this row: row 2 of a 5-item list starts at index 4.
        this.position = index * 2;
        // True when 2r+1 is past the end, for example 5 > 4 for row 2 of 5 items; INVISIBLE keeps
        // the right cell's space so the left cell does not stretch.
        if (this.position + 1 > items.size() - 1) {
            holder.secondRow.setVisibility(View.INVISIBLE);
            leftItem = (AppProcessInfo) items.get(this.position);
            if (leftItem != null) {
                holder.iconView.setImageDrawable(leftItem.getIcon());
                holder.titleText.setText(leftItem.getLabel());
                // The progress bar gets the usage cast to int, while the text formats the value as
                // returned.
                holder.progressBar.setProgress((int) (leftItem.getCpuUsage()));
                holder.percentText.setText(String.format(
                        "%s%%",
                        new Object[] { leftItem.getCpuUsage() }));
            }
        } else {
            leftItem = (AppProcessInfo) items.get(this.position);
            rightItem = (AppProcessInfo) items.get(this.position + 1);
            holder.secondRow.setVisibility(View.VISIBLE);
            if (leftItem != null) {
                holder.iconView.setImageDrawable(leftItem.getIcon());
                holder.titleText.setText(leftItem.getLabel());
                holder.progressBar.setProgress((int) (leftItem.getCpuUsage()));
                holder.percentText.setText(String.format(
                        "%s%%",
                        new Object[] { leftItem.getCpuUsage() }));
            }

            if (rightItem != null) {
                holder.secondIconView.setImageDrawable(rightItem.getIcon());
                holder.secondTitleText.setText(rightItem.getLabel());
                holder.secondProgressBar.setProgress((int) (rightItem
                        .getCpuUsage()));
                holder.secondPercentText.setText(String.format(
                        "%s%%",
                        new Object[] { rightItem.getCpuUsage() }));
            }
        }
        return convertView;
    }

}

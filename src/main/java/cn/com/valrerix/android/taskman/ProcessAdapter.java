/*
 * Binds a list of ProcessInfo items to rows showing each process's icon, label, whether it can be
 * cleared, memory use, CPU use and a check box. Rows are recycled by keeping a ProcessViewHolder
 * in each view's tag. Each check box click goes to a ProcessCheckListener that flips the item's
 * checked flag, so the check state lives in the ProcessInfo objects and survives row reuse.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ProcessAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so changes made to the caller's list appear after
     * notifyDataSetChanged.
     */
    private ArrayList items;
    LayoutInflater inflater;
    final ProcessActivity activity;

    public ProcessAdapter(ProcessActivity act, Context context,
                          ArrayList items) {
        this.activity = act;
        this.items = items;
        inflater = LayoutInflater.from(context);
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
        ProcessViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.process_list_item, null);
            holder = new ProcessViewHolder(activity);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.process_item_icon);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.main_text);
            holder.memoryText = (TextView) convertView
                    .findViewById(R.id.sub_text);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.checkBox);
            // The field named cpuText holds the row_text3 view and shows memory use, while pidText
            // holds the cpuusage_text view and shows CPU use.
            holder.cpuText = (TextView) convertView
                    .findViewById(R.id.row_text3);
            holder.pidText = (TextView) convertView
                    .findViewById(R.id.cpuusage_text);
            convertView.setTag(holder);
        } else {
            holder = (ProcessViewHolder) convertView.getTag();
        }
        ProcessInfo item = (ProcessInfo) getItem(position);
        holder.icon.setImageDrawable(item.getIcon());
        holder.nameText.setText(item.getLabel());
        // Both branches set the color as well as the text, because a recycled row would otherwise
        // keep the color of the item it showed before.
        if (item.isKillable()) {
            holder.memoryText.setText(R.string.clearable);
            holder.memoryText.setTextColor(Color.BLUE);
        } else {
            holder.memoryText.setText(R.string.not_clearable);
            holder.memoryText.setTextColor(Color.GRAY);
        }
        // SDK_INT below 5 hides the memory text; on newer builds it is filled from getMemorySize
        // through the using_memory format string.
        if (Build.VERSION.SDK_INT < 5) {
            holder.cpuText.setVisibility(View.GONE);
        } else {
            holder.cpuText.setText(activity
                    .getString(R.string.using_memory, item.getMemorySize()));
        }
        // getUsagePercent already ends with a percent sign, added by ProcessMemoryUpdateTask, so
        // only the CPU: prefix is put in front.
        holder.pidText.setText("CPU:" + item.getUsagePercent());
        // isChecked returns a Boolean, so a null flag would throw a NullPointerException on
        // unboxing.
        holder.checkBox.setChecked(item.isChecked().booleanValue());
        // A new listener per bind holds this row's holder, so a click updates the box of the row
        // that currently shows the item.
        holder.checkBox.setOnClickListener(new ProcessCheckListener(this, item,
                holder));
        return convertView;
    }
}

/*
 * Paged list adapter that shows TaskRecord rows, numbered from one, with their title and a
 * relative create time. loadPage starts a LoadPageTask thread unless fetching is set. That task
 * stores the page in pageItems and the total in lastLoadedCount, and sends messages to handler.
 * The list has no sections.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.model.TaskRecord;
import cn.com.valrerix.android.dashi.util.TimeUtils;

import java.util.List;

/**
 * 
 * 分页列表适配器
 */
public class SoftListAdapter extends DaShiJunAdapter {

    private final int msgStart = 1, msgStop = 2, msgAppend = 3;

    Context context;

    /**
     * Created with the adapter, so it is tied to the looper of the thread that builds the adapter.
     * LoadPageTask also clears fetching through it.
     */
    Handler handler = new DetailMessageHandler(this);

    private LayoutInflater inflater;

    /**
     * The total count last read by LoadPageTask from QuestionApi.getTotal; loading stops once
     * getCount reaches it.
     */
    long lastLoadedCount;

    List items;

    boolean fetching = false;

    int pageSize = 10;

    List pageItems;

    public SoftListAdapter(Context context, List items) {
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
    protected void loadPage(int index) {
        // At most one LoadPageTask runs while fetching is set. The index argument is not used.
        if (!fetching) {
            fetching = true;
            new Thread(new LoadPageTask(this)).start();
        }
    }

    @Override
    protected void bindSectionView(View view, int sectionIndex,
            boolean headerMode) {

    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        DetailItemHolder holder;
        // New rows are inflated with their five text views cached in a DetailItemHolder tag;
        // recycled rows reuse that holder.
        if (null == convertView) {
            holder = new DetailItemHolder(this);
            convertView = inflater.inflate(R.layout.dashi_simple_list_item, null);

            holder.titleView = (TextView) convertView
                    .findViewById(R.id.text_item_title);
            holder.subtitleView = (TextView) convertView
                    .findViewById(R.id.text_item_subtitle);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.text_item_date);
            holder.countView = (TextView) convertView
                    .findViewById(R.id.text_item_count);
            holder.statusView = (TextView) convertView
                    .findViewById(R.id.text_item_progress);

            convertView.setTag(holder);
        } else {
            holder = (DetailItemHolder) convertView.getTag();
        }

        currentItem = (TaskRecord) items.get(position);
        
        // For example, position 0 shows "1.".
        holder.titleView.setText(Integer.toString(position+1) + ".");
        holder.subtitleView.setText(currentItem.getTitle());
        // The create time is shown relative to the item's own timestamp, not the device clock.
        holder.countView.setText(TimeUtils.formatRelativeTime(context, currentItem.getCreateTime(),
                currentItem.timestamp));

        // The date view is always shown and the status view hidden, which resets whatever a
        // recycled row had.
        holder.dateView.setVisibility(View.VISIBLE);
        holder.statusView.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * The last item bound by getItemView, overwritten on every call.
     */
    private TaskRecord currentItem;

    @Override
    public void bindView(View view, int sectionIndex, int itemIndex) {

    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

}

/*
 * Paged list adapter built on DaShiJunAdapter that shows each AppItem as a card row with its
 * number, name, a date text and a relative time. loadPage starts at most one background thread at
 * a time, guarded by the fetching flag. PageMessageHandler is bound to this adapter to receive its
 * messages. The list has no sections.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.model.AppItem;
import cn.com.valrerix.android.dashi.util.TimeUtils;

import java.util.List;

public class CardListAdapter extends DaShiJunAdapter {

    private final int msgStart = 1, msgStop = 2, msgAppend = 3;

    Context context;

    /**
     * Created during construction, so the handler is tied to the looper of the thread that builds
     * the adapter.
     */
    Handler handler = new PageMessageHandler(this);

    private LayoutInflater inflater;

    long lastLoadedCount;

    List items;

    boolean fetching = false;

    int pageSize = 10;

    List pageItems;

    public CardListAdapter(Context context, List items) {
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
        // While fetching is true, every later call returns without starting a thread. The index
        // argument is not used.
        if (!fetching) {
            fetching = true;
            new Thread(new PageLoadRunnable(this)).start();
        }
    }

    @Override
    protected void bindSectionView(View view, int sectionIndex,
            boolean headerMode) {

    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder;
        // A new row is inflated and its views are cached in a CardViewHolder set as its tag; a
        // recycled row reuses that holder.
        if (null == convertView) {
            holder = new CardViewHolder(this);
            convertView = inflater.inflate(R.layout.dashi_card_item, null);

            holder.nameView = (TextView) convertView
                    .findViewById(R.id.text_item_title);
            holder.container = convertView.findViewById(R.id.card_container);
            holder.badgeView = (TextView) convertView
                    .findViewById(R.id.text_item_date);
            holder.countView = (TextView) convertView
                    .findViewById(R.id.text_item_subtitle);
            holder.sizeView = (TextView) convertView
                    .findViewById(R.id.text_item_count);

            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        currentItem = (AppItem) items.get(position);

        // The card container is shown only for a selected item. It is set back to GONE otherwise,
        // so a recycled row does not keep an earlier item's state.
        if (currentItem.isSelected()) {
            holder.container.setVisibility(View.VISIBLE);
        } else {
            holder.container.setVisibility(View.GONE);
        }
        holder.countView.setSingleLine(true);

        // Numbers rows from one, so position 0 shows "1.".
        holder.nameView.setText(position + 1 + ".");
        holder.countView.setText(currentItem.getName());
        holder.badgeView.setText(context.getString(R.string.dashi1_data_msg)
                + currentItem.getUpdateTime()
                + context.getString(R.string.dashi1_size_unit));
        holder.sizeView.setText(TimeUtils.formatRelativeTime(context,
                currentItem.getDataSize(), currentItem.timestamp));
        return convertView;
    }

    /**
     * Holds the last item bound by getItemView; it is overwritten on every call.
     */
    private AppItem currentItem;

    @Override
    public void bindView(View view, int sectionIndex, int itemIndex) {

    }

    /**
     * No sections are provided: each section lookup returns 0 and getSections returns null.
     */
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

/*
 * Adapter that lists AppItem entries as numbered rows showing name, update text and a formatted
 * time, with a divider shown for selected items. Rows are built in getItemView with a
 * ThreadItemHolder stored in each view's tag, so recycled rows reuse their looked-up views.
 * loadPage starts a QuestionLoadTask on a new thread; the loading flag blocks a second load until
 * it is reset. The constructor stores mode and sort order, and keeps keyword and limit only for
 * sort order 2. Section hooks from DaShiJunAdapter are stubbed.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.model.AppItem;
import cn.com.valrerix.android.dashi.util.TimeUtils;
import cn.com.valrerix.android.optimizebox.pad.R;

import java.util.List;

public class RankingAdapter extends DaShiJunAdapter {

    private final int typeNormal = 1;
    private final int typeSpecial = 2;
    private final int typeFooter = 3;
    
    Context context;
    List items;
    private LayoutInflater inflater;
    List pending;
    int mode;
    String keyword;
    int limit;
    long lastUpdate;
    int sortOrder;
    boolean loading = false;
    int pageSize = 10;
    private AppItem currentItem;

    Handler handler = new ListHandler(this);
    
    public RankingAdapter(Context act, List list, int mode, int sort, String keyword, int limit) {
        inflater = LayoutInflater.from(act);
        items = list;
        context = act;
        this.mode = mode;
        this.sortOrder = sort;
        // For any other sort value keyword stays null and limit stays 0.
        if (sort == 2) {
            this.keyword = keyword;
            this.limit = limit;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }
    
    @Override
    protected void loadPage(int startRow) {
        // Only one load at a time: the flag is set before the thread starts and later calls return
        // early until it is cleared; startRow is ignored.
        if (!this.loading) {
            this.loading = true;
            new Thread(new QuestionLoadTask(this)).start();
        }
    }
    
    @Override
    protected void bindSectionView(View row, int position, boolean visible) {
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        ThreadItemHolder holder;
        // A null view is inflated and its child views cached in a new holder set as the tag; a
        // recycled view returns that holder from its tag.
        if (view == null) {
            holder = new ThreadItemHolder(this);
             view = inflater.inflate(R.layout.thread_item_layout, null);
             holder.titleView = (TextView) view.findViewById(R.id.thread_title);
             holder.dividerView = view.findViewById(R.id.thread_divider);
             holder.actionView = (TextView) view.findViewById(R.id.dashi_row_date);
             holder.contentView = (TextView) view.findViewById(R.id.dashi_row_subtitle);
             holder.summaryView = (TextView) view.findViewById(R.id.dashi_row_count);
             view.setTag(holder);
        } else {
            holder = (ThreadItemHolder) view.getTag();
        }
        
        // Every entry in items must be an AppItem or this cast throws ClassCastException.
        currentItem = ((AppItem)items.get(position));
        
        // Both branches set the divider because a recycled row keeps the visibility from its
        // previous item.
        if (currentItem.isSelected()) {
            holder.dividerView.setVisibility(View.VISIBLE);
        }else{
            holder.dividerView.setVisibility(View.GONE);
        }
        holder.actionView.setSingleLine(true);
        
        // Positions are shown 1-based, so position 0 reads "1.".
        holder.titleView.setText(Integer.toString(position+1) +".");
       
        holder.contentView.setText(currentItem.getName());
        // The update time is placed between two string resources, a prefix and a suffix.
        holder.actionView.setText(context.getString(R.string.thread_update_updates_text)+currentItem.getUpdateTime()+context.getString(R.string.thread_update));
        holder.summaryView.setText(TimeUtils.formatRelativeTime(context,currentItem.getDataSize(),currentItem.timestamp));
        return view;
    }

    @Override
    public void bindView(View row, int position, int alpha) {
    }

    @Override
    public int getPositionForSection(int arg0) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int arg0) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}

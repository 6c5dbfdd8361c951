/*
 * Paged list adapter that shows UsageRecord rows with an action label, the package name, a text
 * read from AppState.pointData and a relative time. loadPage starts a CachedLoadTask thread unless
 * a fetch is already running. That task fills pageItems and posts to ListMessageHandler, which
 * appends the page to items on the handler's thread. The list has no sections.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.model.UsageRecord;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.TimeUtils;

import java.util.List;

import org.json.JSONException;

/**
 * 
 * 问题列表适配器
 */
public class QaListAdapter extends DaShiJunAdapter {

    private final int msgStart = 1, msgStop = 2, msgAppend = 3;

    Context context;

    /**
     * Built with the adapter, so its messages run on the looper of the thread that constructs this
     * adapter.
     */
    Handler handler = new ListMessageHandler(this);

    private LayoutInflater inflater;

    List items;

    /**
     * Set by loadPage before a load thread starts and cleared by CachedLoadTask when it ends.
     * While it is set, loadPage does nothing.
     */
    boolean fetching = false;

    int pageSize = 10;

    /**
     * The last page read by CachedLoadTask, appended to items when message 3 arrives.
     */
    List pageItems;

    public QaListAdapter(Context context, List items) {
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
        if (!fetching) {
            fetching = true;
            new Thread(new CachedLoadTask(this)).start();
        }
    }

    @Override
    protected void bindSectionView(View view, int sectionIndex,
            boolean headerMode) {

    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        QaViewHolder holder;
        // The first time, the row is inflated and its four text views are cached in a QaViewHolder
        // tag; recycled rows reuse that tag.
        if (null == convertView) {
            holder = new QaViewHolder(this);
            convertView = inflater.inflate(R.layout.dashi_question_item, null);

            holder.questionText = (TextView) convertView
                    .findViewById(R.id.question_item_title);
            holder.content = (TextView) convertView
                    .findViewById(R.id.question_item_subtitle);
            holder.time = (TextView) convertView
                    .findViewById(R.id.question_item_date);
            holder.date = (TextView) convertView
                    .findViewById(R.id.text_item_count);

            convertView.setTag(holder);
        } else {
            holder = (QaViewHolder) convertView.getTag();
        }

        currentItem = (UsageRecord) items.get(position);
        
        // A duration of zero or more picks the first label and the "question" key of pointData. A
        // negative duration picks the second label and the "answer" key.
        if(currentItem.getDuration() >= 0){
            holder.questionText.setText("提问了");
            holder.content.setText(currentItem.getPackageName());
            // getString throws JSONException when the key is missing. The row then shows an empty
            // time text.
            try {
                holder.time.setText(AppState.pointData.getString("question"));
            } catch (JSONException e) {
                holder.time.setText("");
                e.printStackTrace();
            }
        }else{
            holder.questionText.setText("回答了");
            holder.content.setText(currentItem.getPackageName());
            try {
                holder.time.setText(AppState.pointData.getString("answer"));
            } catch (JSONException e) {
                holder.time.setText("");
                e.printStackTrace();
            }
        }
        
        // The date text is rebuilt on every bind because it is measured against the current clock
        // time.
        holder.date.setText(TimeUtils.formatRelativeTime(context,
                currentItem.getTotalTime(), System.currentTimeMillis()));
        return convertView;
    }

    /**
     * The last item bound by getItemView, replaced on every call.
     */
    private UsageRecord currentItem;

    @Override
    public void bindView(View view, int sectionIndex, int itemIndex) {

    }

    /**
     * No sections: section lookups return 0 and getSections returns null.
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

/*
 * Adapter that shows each Category as a titled row whose TagsViewGroup lists the category's
 * children through a NameCountAdapter. That child adapter is made on the first bind and stored on
 * the Category, so later binds of the same item reuse it. The adapter loads no pages and has no
 * sections.
 */
package cn.com.valrerix.android.dashi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.model.Category;
import cn.com.valrerix.android.dashi.model.TagsViewGroup;

import java.util.List;

public class TagsAdapter extends DaShiJunAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List items;

    public TagsAdapter(Context context, List items) {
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

    /**
     * Empty, so no paging happens for this list.
     */
    @Override
    protected void loadPage(int index) {
    }

    @Override
    protected void bindSectionView(View view, int sectionIndex,
            boolean headerMode) {
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder;
        // Inflates a row and caches its container, title and tags view in a TagViewHolder tag;
        // recycled rows reuse that holder.
        if (null == convertView) {
            holder = new TagViewHolder(this);
            convertView = inflater.inflate(R.layout.dashi_category_item, null);

            holder.container = convertView.findViewById(R.id.category_container);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.category_title);
            holder.tagsView = (TagsViewGroup) convertView
                    .findViewById(R.id.tags_view);

            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }

        currentItem = (Category) items.get(position);
        // The container is set visible on every bind.
        holder.container.setVisibility(View.VISIBLE);
        holder.titleView.setText(currentItem.getTitle());

        // Only the first bind of a Category creates its NameCountAdapter. After setAdapter, the
        // Category's stored adapter is handed to the tags view directly.
        if (null == currentItem.getAdapter()) {
            NameCountAdapter nameAdapter = new NameCountAdapter(context,
                    currentItem.getChildren());
            currentItem.setAdapter(nameAdapter);
            holder.tagsView.setAdapter(nameAdapter);
        } else {
            holder.tagsView.setAdapter(currentItem.getAdapter());
        }

        return convertView;
    }

    /**
     * The last item bound by getItemView, overwritten on every call.
     */
    private Category currentItem;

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

/*
 * Lists GroupInfo objects and highlights the one whose position matches the process-wide index
 * held in SelectionIndex. Each row shows the icon and name of the group's selected ShortcutEntry,
 * with a default icon when that entry has no icon bytes. addGroup and removeGroup refresh the
 * view. A change to SelectionIndex does not, so the caller must call notifyDataSetChanged to move
 * the highlight.
 */
package cn.com.valrerix.android.groupshortcut.a;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.android.groupshortcut.b.GroupInfo;
import cn.com.valrerix.android.groupshortcut.b.SelectionIndex;
import cn.com.valrerix.android.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Groups are kept in display order; getItems returns this same list, not a copy.
     */
    private List items = new ArrayList();
    
    public GroupListAdapter(Context context) {
        this.context = context;
        
        this.inflater = LayoutInflater.from(context);
    }
    
    public List getItems() {
        return items;
    }
    
    public void addGroup(GroupInfo group) {
        items.add(group);
        
        notifyDataSetChanged();
    }
    
    public void removeGroup(int position) {
        // Positions at or above the count are ignored and trigger no refresh.
        if (position < getCount()) {
            items.remove(position);
            
            notifyDataSetChanged();
        }
    }
    
    public GroupInfo getSelectedGroup() {
        GroupInfo groupInfo = null;
        
        // -100000 marks that no group is selected
        if (SelectionIndex.getSelectedIndex() > (items.size() - 1) ||
                SelectionIndex.getSelectedIndex() == -100000) {
            // Indices past the end also yield null: with 3 groups, index 3 returns null while
            // index 2 returns the last group. With an empty list the bound is -1, so any index of
            // 0 or more returns null.
            return null;
        }
        
        groupInfo = (GroupInfo) items.get(SelectionIndex.getSelectedIndex() % items.size());
        
        return groupInfo;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // The index wraps with the modulo: position 5 of 3 groups returns group 2.
        return items.get(position % items.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewResult = null;
        
        GroupViewHolder viewWrapper = null;
        
        if (convertView != null) {
            viewResult = convertView;
            viewWrapper = (GroupViewHolder) convertView.getTag();
        } else {
            viewResult = inflater.inflate(R.layout.group_list_item, null);
            
            viewWrapper = new GroupViewHolder(this);
            viewWrapper.iconView = (ImageView) viewResult.findViewById(R.id.group_item_icon);
            viewWrapper.titleView = (TextView) viewResult.findViewById(R.id.group_item_title);
            viewWrapper.layout = (RelativeLayout) viewResult.findViewById(R.id.group_item_layout);
            
            viewResult.setTag(viewWrapper);
        }
        
        GroupInfo entry = (GroupInfo) getItem(position);
        
        if (entry != null) {
            
            // highlight the selected group
            if (position == SelectionIndex.getSelectedIndex()) {
                // The background is set in both branches, so a recycled row drops a stale
                // highlight.
                viewWrapper.layout.setBackgroundResource(R.drawable.group_item_selected_bg);
            } else {
                viewWrapper.layout.setBackgroundResource(R.drawable.group_item_bg);
            }
            
            // item icon
            if (entry.getSelectedEntry().getIconBytes() == null) {
                // Each group needs a selected entry before it is displayed, because
                // getSelectedEntry is dereferenced here and below without a null check.
                viewWrapper.iconView.setImageResource(R.drawable.default_group_item_icon);
            } else {
                // The icon bytes are decoded to a Bitmap, then wrapped as a Drawable for the view.
                Bitmap iconBitmp = BitmapUtils.bytesToBitmap(entry.getSelectedEntry().getIconBytes());
                Drawable iconDrawable = BitmapUtils.bitmapToDrawable(iconBitmp);
                
                viewWrapper.iconView.setImageDrawable(iconDrawable);
            }
            
            // item title
            String title = entry.getSelectedEntry().getName();
            
            if (title != null) {
                viewWrapper.titleView.setText(title);
            } else {
                viewWrapper.titleView.setText("");
            }
        }
        
        return viewResult;
    }
}

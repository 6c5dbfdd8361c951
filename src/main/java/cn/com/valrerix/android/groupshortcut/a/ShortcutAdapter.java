/*
 * Lists ShortcutEntry objects in the group row layout, each with its decoded icon (or a default
 * icon) and its name. setItems must be called with a non-null list before the view asks for the
 * count or any row. The list is held by reference, and setItems does not refresh the view.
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
import android.widget.TextView;

import cn.com.valrerix.android.groupshortcut.b.ShortcutEntry;
import cn.com.valrerix.android.util.BitmapUtils;

import java.util.List;

public class ShortcutAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List items = null;
    
    public ShortcutAdapter(Context context) {
        this.context = context;
        
        this.inflater = LayoutInflater.from(context);
    }
    
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // The index wraps with the modulo: position 3 of 3 items returns item 0.
        return items.get(position % items.size());
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewResult = null;
        
        ShortcutViewHolder viewWrapper = null;
        
        if (convertView != null) {
            viewResult = convertView;
            viewWrapper = (ShortcutViewHolder) convertView.getTag();
        } else {
            // Reuses the group row layout; its background layout view is neither looked up nor
            // changed here.
            viewResult = inflater.inflate(R.layout.group_list_item, null);
            
            viewWrapper = new ShortcutViewHolder(this);
            viewWrapper.iconView = (ImageView) viewResult.findViewById(R.id.group_item_icon);
            viewWrapper.titleView = (TextView) viewResult.findViewById(R.id.group_item_title);
            
            viewResult.setTag(viewWrapper);
        }
        
        ShortcutEntry entry = (ShortcutEntry) getItem(position);
        
        if (entry != null) {
            // item icon
            if (entry.getIconBytes() == null) {
                // Both branches set an image, so a recycled row never keeps an old icon; a null
                // name likewise becomes empty text below.
                viewWrapper.iconView.setImageResource(R.drawable.default_group_item_icon);
            } else {
                Bitmap iconBitmp = BitmapUtils.bytesToBitmap(entry.getIconBytes());
                Drawable iconDrawable = BitmapUtils.bitmapToDrawable(iconBitmp);
                
                viewWrapper.iconView.setImageDrawable(iconDrawable);
            }
            
            // item title
            String title = entry.getName();
            
            if (title != null) {
                viewWrapper.titleView.setText(title);
            } else {
                viewWrapper.titleView.setText("");
            }
        }
        
        return viewResult;
    }
}

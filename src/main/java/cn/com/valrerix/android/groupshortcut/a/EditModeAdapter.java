/*
 * Shows a grid of ShortcutInfo items that can switch into an edit mode. The list comes from
 * outside through setItems and is changed in place by removeItem; editMode only affects whether
 * the badge is drawn. Neither removeItem nor setEditMode calls notifyDataSetChanged, so the caller
 * must refresh the view after them.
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

import cn.com.valrerix.android.groupshortcut.b.ShortcutInfo;
import cn.com.valrerix.android.groupshortcut.icon.AppInfoUtils;
import cn.com.valrerix.android.util.BitmapUtils;

import java.util.List;

public class EditModeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List items = null;
    
    private boolean editMode = false;
    
    public EditModeAdapter(Context context) {
        this.context = context;
        
        this.inflater = LayoutInflater.from(context);
    }
    
    /**
     * A null list is ignored and the previous list stays. The caller's list is kept by reference,
     * so removals made here also change it for the caller.
     */
    public void setItems(List items) {
        if (items != null) {
            this.items = items;
        }
    }
    
    public boolean isEditMode() {
        return this.editMode;
    }
    
    public void setEditMode(boolean mode) {
        this.editMode = mode;
    }
    
    public void removeItem(int position) {
        // Positions at or beyond the count are ignored: with 4 items, removeItem(4) does nothing,
        // while removeItem(3) drops the last item.
        if (items != null && position < getCount()) {
            items.remove(position);
        }
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return (items == null) ? null : (items.get(position % items.size()));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewResult = null;
        
        ItemViewHolder viewWrapper = null;
        
        if (convertView != null) {
            viewResult = convertView;
            viewWrapper = (ItemViewHolder) convertView.getTag();
        } else {
            viewResult = inflater.inflate(R.layout.app_grid_item, null);
            
            viewWrapper = new ItemViewHolder(this);
            viewWrapper.iconView = (ImageView) viewResult.findViewById(R.id.app_item_icon);
            viewWrapper.checkView = (ImageView) viewResult.findViewById(R.id.app_item_check);
            viewWrapper.titleView = (TextView) viewResult.findViewById(R.id.app_item_title);
            
            viewResult.setTag(viewWrapper);
        }
        
        ShortcutInfo entry = (ShortcutInfo) getItem(position);
        
        if (entry != null) {
            // Icons are chosen in this order: stored icon bytes first, then the app icon for the
            // package name, then the platform default icon. Every branch sets an image, so a
            // recycled cell never keeps the previous item's icon.
            if (entry.getIconBytes() != null) {
                Bitmap iconBitmap = BitmapUtils.bytesToBitmap(entry.getIconBytes());
                
                viewWrapper.iconView.setImageBitmap(iconBitmap);
            } else if (entry.getPackageName() != null) {
                // The stored package name is reduced by AppInfoUtils.getComponentPackage before
                // the icon lookup, and a null lookup result falls back to the default icon.
                String componentPackage = AppInfoUtils.getComponentPackage(entry.getPackageName());
                
                Drawable appIcon = AppInfoUtils.getAppIcon(context, componentPackage);
                
                if (appIcon == null) {
                    viewWrapper.iconView.setImageResource(android.R.drawable.sym_def_app_icon);
                } else {
                    viewWrapper.iconView.setImageDrawable(appIcon);
                }
            } else {
                viewWrapper.iconView.setImageResource(android.R.drawable.sym_def_app_icon);
            }
            
            // show the badge only outside edit mode
            if (entry.hasBadge() && !editMode) {
                // Example: with the badge flag set, the check view shows in normal mode and hides
                // after setEditMode(true) and a refresh.
                viewWrapper.checkView.setVisibility(View.VISIBLE);
            } else {
                viewWrapper.checkView.setVisibility(View.GONE);
            }
            
            if (entry.getTitle() != null) {
                viewWrapper.titleView.setText(entry.getTitle());
            } else {
                // Empty text for a null title clears any title left on a recycled cell.
                viewWrapper.titleView.setText("");
            }
        }
        
        return viewResult;
    }
}

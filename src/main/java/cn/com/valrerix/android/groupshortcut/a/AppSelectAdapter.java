/*
 * Backs a grid of chosen apps, showing each AppEntry with its icon and label from the
 * PackageManager and a check mark driven by the entry's selected flag. addItem and removeItem keep
 * the items list and the selectedPackages set in step, so a package is listed at most once, and
 * each change they make refreshes the view.
 */
package cn.com.valrerix.android.groupshortcut.a;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.groupshortcut.b.AppEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppSelectAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * getItems returns this same list, so edits made directly on it bypass selectedPackages and
     * need a manual notifyDataSetChanged.
     */
    private List items = new ArrayList();
    /**
     * Package names of the listed apps, used only to reject duplicates; it is separate from the
     * per-entry selected flag that drives the check mark.
     */
    private Set selectedPackages = new HashSet();
    
    public AppSelectAdapter(Context context) {
        this.context = context;
        
        this.inflater = LayoutInflater.from(context);
    }
    
    public List getItems() {
        return items;
    }
    
    public void addItem(AppEntry item) {
        // Set.add returns false for a package already present, so adding a second entry for the
        // same package changes neither the list nor the view. The entry's ApplicationInfo must be
        // set before this call.
        boolean result = selectedPackages.add(item.getAppInfo().packageName);
        
        if (result) {
            items.add(item);
            
            notifyDataSetChanged();
        }
    }
    
    public void removeItem(int position) {
        // The package name leaves selectedPackages too, so the app can come back to the list later.
        selectedPackages.remove(((AppEntry) items.remove(position)).getAppInfo().packageName);
        
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // The index wraps with the modulo: with 3 items, position 4 returns item 1.
        return (items == null ? null : (items.get(position % items.size())));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewResult = null;
        
        AppItemViewHolder viewWrapper = null;
        
        if (convertView != null) {
            viewResult = convertView;
            viewWrapper = (AppItemViewHolder) convertView.getTag();
        } else {
            // A new cell is inflated only when no view is being recycled; its holder goes into the
            // tag so later calls can reuse it.
            viewResult = inflater.inflate(R.layout.app_grid_item, null);
            
            viewWrapper = new AppItemViewHolder(this);
            viewWrapper.iconView = (ImageView) viewResult.findViewById(R.id.app_item_icon);
            viewWrapper.checkView = (ImageView) viewResult.findViewById(R.id.app_item_check);
            viewWrapper.titleView = (TextView) viewResult.findViewById(R.id.app_item_title);
            
            viewResult.setTag(viewWrapper);
        }
        
        AppEntry entry = (AppEntry) getItem(position);
        
        if (entry != null) {
            ApplicationInfo appInfo = entry.getAppInfo();
            
            if (appInfo != null) {
                // Icon and label are loaded from the PackageManager on every bind, not cached in
                // the entry.
                Drawable appIcon = appInfo.loadIcon(context.getPackageManager());
                String appLabel = appInfo.loadLabel(context.getPackageManager()).toString();
                
                // set item title
                viewWrapper.titleView.setText(appLabel);

                // set item icon
                viewWrapper.iconView.setImageDrawable(appIcon);
                
                // check if selected
                if (entry.isSelected()) {
                    viewWrapper.checkView.setVisibility(View.VISIBLE);
                } else {
                    viewWrapper.checkView.setVisibility(View.GONE);
                }
            }
        }
        
        return viewResult;
    }
}

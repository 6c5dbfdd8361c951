/*
 * Caches one app grid cell's icon, title and check views so AppSelectAdapter can rebind recycled
 * rows without repeated view lookups.
 */
package cn.com.valrerix.android.groupshortcut.a;

import android.widget.ImageView;
import android.widget.TextView;

class AppItemViewHolder {
    ImageView iconView;
    TextView titleView;
    ImageView checkView;
    
    final AppSelectAdapter owner;
    
    AppItemViewHolder(AppSelectAdapter owner) {
        this.owner = owner;
    }
}

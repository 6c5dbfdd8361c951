/*
 * Caches one grid cell's icon, title and badge views so EditModeAdapter can rebind recycled cells
 * without repeated lookups.
 */
package cn.com.valrerix.android.groupshortcut.a;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    ImageView iconView;
    TextView titleView;
    ImageView checkView;
    
    final EditModeAdapter owner;
    
    ItemViewHolder(EditModeAdapter owner) {
        this.owner = owner;
    }
}

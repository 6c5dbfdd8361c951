/*
 * Caches a shortcut row's icon and title views so ShortcutAdapter can reuse them when rebinding
 * recycled rows.
 */
package cn.com.valrerix.android.groupshortcut.a;

import android.widget.ImageView;
import android.widget.TextView;

class ShortcutViewHolder {
    ImageView iconView;
    TextView titleView;
    
    final ShortcutAdapter owner;
    
    ShortcutViewHolder(ShortcutAdapter owner) {
        this.owner = owner;
    }
}

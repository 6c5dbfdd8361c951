/*
 * Caches a group row's icon, title and background layout so GroupListAdapter can rebind recycled
 * rows without repeated view lookups.
 */
package cn.com.valrerix.android.groupshortcut.a;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GroupViewHolder {
    ImageView iconView;
    TextView titleView;
    RelativeLayout layout;
    
    final GroupListAdapter owner;
    
    GroupViewHolder(GroupListAdapter owner) {
        this.owner = owner;
    }
}

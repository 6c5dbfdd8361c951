/*
 * Caches the icon, label and remove button of one auto-close row so a recycled row needs no new
 * view lookups.
 */
package cn.com.valrerix.android.taskman;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class AutoCloseViewHolder {
    ImageView icon;
    TextView label;
    Button button;
    final AotoCloseActivity activity;
    AutoCloseViewHolder(AotoCloseActivity act) {
        this.activity = act;
    }
}

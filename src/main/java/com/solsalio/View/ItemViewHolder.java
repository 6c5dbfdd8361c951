/*
 * Plain container for one row's icon, text views and action button; every field starts null.
 */
package com.solsalio.View;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    ImageView icon;
    TextView title;
    TextView subtitle;
    TextView statusText;
    TextView detailText;
    ImageButton actionButton;
}

/*
 * Holds the four views of one preferences row so that SpinnerListAdapter and SpinnerItemListener
 * can reach them.
 */
package cn.com.valrerix.android.sevenkey;

import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

class RowViewHolder {
    final WidgetSettingsActivity activity;
    TextView subtitle;
    TextView title;
    Spinner spinner;
    ImageView icon;

    RowViewHolder(WidgetSettingsActivity activity2) {
        activity = activity2;
    }
}

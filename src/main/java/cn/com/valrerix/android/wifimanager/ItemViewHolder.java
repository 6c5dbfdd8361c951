/*
 * Holder that keeps one row's icon, text fields and ProgressTextView, plus the WifiAnalysisView it
 * was built with, so the row's views need no second lookup.
 */
package cn.com.valrerix.android.wifimanager;

import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.wifimanager.view.ProgressTextView;

class ItemViewHolder {
    ImageView icon;
    TextView  ssid;
    TextView security;
    TextView  distance;
    TextView frequency;
    ProgressTextView progressBar;
    TextView level;
    final WifiAnalysisView adapter;

    ItemViewHolder(WifiAnalysisView adapter) {
        this.adapter = adapter;
    }
}

/*
 * Adapter for the analysis tab's network list, backed directly by the activity's scanResults.
 * getCount is the number of results, or 0 while the list is null. getView fills one row per
 * result: SSID and BSSID, channel, frequency, signal in dBm with a 0 to 100 progress value, the
 * raw capabilities, an ad hoc marker, and a signal icon from the open or locked set.
 */
package cn.com.valrerix.android.wifimanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valrerix.android.wifimanager.view.ProgressTextView;

class WifiListAdapter extends BaseAdapter{

    final WifiAnalysisView view;
    
    WifiListAdapter(WifiAnalysisView wifiAnalysisView) {
        view = wifiAnalysisView;
    }

    @Override
    public int getCount() {
        return view.activity.scanResults == null ? 0 : view.activity.scanResults.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        
        // Rows are recycled: a row is inflated and its widgets cached in an ItemViewHolder tag
        // only when convertView is null; otherwise the cached holder is reused. All the fields
        // below are rewritten for each non-null result, so a recycled row shows the new network.
        if(convertView == null) {
            holder = new ItemViewHolder(view);
            
            convertView = View.inflate(view.activity.activity, R.layout.wifi_base_item, null);
            
            holder.icon = ((ImageView)convertView.findViewById(R.id.signal));
            holder.security = ((TextView)convertView.findViewById(R.id.security));
            holder.ssid = ((TextView)convertView.findViewById(R.id.network_ssid));
            holder.distance = ((TextView)convertView.findViewById(R.id.distance));
            holder.level = ((TextView)convertView.findViewById(R.id.network_chan));
            holder.frequency = ((TextView)convertView.findViewById(R.id.network_freq));
            holder.progressBar = ((ProgressTextView)convertView.findViewById(R.id.network_progress));
            
            convertView.setTag(holder);
                    
                } else {
                    holder = (ItemViewHolder) convertView.getTag();
                }
                
                final ScanResult scanResult = (ScanResult) view.activity.scanResults.get(position);
                if(scanResult != null) {
                    final int channel = WifiAnalysisActivity.frequencyToChannel(scanResult.frequency);
                    final WifiFlags flags = WifiAnalysisActivity.parseCapabilities(scanResult.capabilities);
                    // calculateSignalLevel with 4 levels returns 0 to 3, which stays inside the
                    // four-entry icon arrays.
                    final int iconIndex = WifiManager.calculateSignalLevel(scanResult.level, 4);
                    
                // map dBm to a 0..100 progress value
                int level = 100 + scanResult.level;
                // Worked values: -65 dBm gives 35 and is kept; -110 dBm gives -10 and is raised to
                // 0; a reading above 0 dBm would exceed 100 and is cut to 100.
                if (level > 100){
                    level = 100;
                }
                if (level < 0){
                    level = 0;
                }
                    
                    holder.ssid.setText(this.view.activity.getString(R.string.hotspot, scanResult.SSID, scanResult.BSSID));
                    
                    // The widget held as level shows the channel number, and the one held as
                    // distance shows the raw capabilities string.
                    holder.level.setText(String.valueOf(channel));
                    holder.frequency.setText(String.format("%s MHz", String.valueOf(scanResult.frequency)));
                    holder.progressBar.setText(String.format("%s dBm", String.valueOf(scanResult.level)));
                    holder.progressBar.setProgress(level);
                    holder.distance.setText(scanResult.capabilities);
                    
                    // The security view appears only for ad hoc networks; encryption is shown
                    // through the locked icon set instead.
                    if(flags.adhoc) {
                        holder.security.setVisibility(View.VISIBLE);
                    } else {
                        holder.security.setVisibility(View.GONE);
                    }
                    
                    if(flags.encrypted) {
                        holder.icon.setImageResource(WifiAnalysisActivity.secureSignalIcons[iconIndex]);
                    } else {
                        holder.icon.setImageResource(WifiAnalysisActivity.openSignalIcons[iconIndex]);
                    }
                }
        
                return convertView;
    }
}

/*
 * Builds the two-tab Wi-Fi screen. Each tab gets an indicator inflated from the tabitem layout
 * with its own icon and label. Each tab hosts a whole activity started from an intent:
 * WifiGraphActivity under TAB1 and WifiAnalysisActivity under TAB2.
 */
package cn.com.valrerix.android.wifimanager;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

public class WifiTabActivity extends TabActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is turned off before setContentView, since window features must be
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.wifitab1);

        final TabHost tabHost = getTabHost();
        
        View tab1 = View.inflate(this, R.layout.tabitem, null);
        ((ImageView)tab1.findViewById(R.id.item_img)).setImageResource(R.drawable.tab_icon_signal);
        ((TextView)tab1.findViewById(R.id.item_text)).setText(R.string.signal_graph);
        // Tabs appear in the order addTab is called, so the graph tab is first and is the one
        // shown on opening.
        tabHost.addTab(tabHost.newTabSpec("TAB1")
                .setIndicator(tab1)
                .setContent(new Intent(this, WifiGraphActivity.class)));
        
        View tab2 = View.inflate(this, R.layout.tabitem, null);
        ((ImageView)tab2.findViewById(R.id.item_img)).setImageResource(R.drawable.tab_icon_conection);
        ((TextView)tab2.findViewById(R.id.item_text)).setText(R.string.connect_analysis);
        tabHost.addTab(tabHost.newTabSpec("TAB2")
                .setIndicator(tab2)
                .setContent(new Intent(this, WifiAnalysisActivity.class)));
    }

}

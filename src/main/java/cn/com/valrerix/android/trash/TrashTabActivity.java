/*
 * Hosts two tabs built from the same indicator layout: the first embeds CacheListActivity and the
 * second CleanUpActivity, and the TabHost launches each from an Intent. The title feature is
 * requested before setContentView, because requestWindowFeature takes effect only when called
 * before content is set.
 */
package cn.com.valrerix.android.trash;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.valrerix.android.CleanUpTool.CleanUpActivity;

public class TrashTabActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_trash);

        TabHost tabHost = getTabHost();
        
        //手机垃圾
        View trashView=View.inflate(this, R.layout.activity_tab, null);
        ImageView trashImgView=(ImageView)trashView.findViewById(R.id.first_tab_icon);
        trashImgView.setImageResource(R.drawable.tab_first);
        TextView trashTextView=(TextView)trashView.findViewById(R.id.first_tab_text);
        trashTextView.setText(R.string.trash_tab_title);
        
    	
		//手机文件垃圾
        tabHost.addTab(tabHost.newTabSpec("tab1")
                .setIndicator(trashView)
        		.setContent(new Intent(this, CacheListActivity.class)));
        
        // A second inflation gives this tab its own view, because one View can have only one
        // parent and cannot serve as the indicator of two tabs.
        View cleanupView=View.inflate(this, R.layout.activity_tab, null);
        ImageView cleanupImgView=(ImageView)cleanupView.findViewById(R.id.first_tab_icon);
        cleanupImgView.setImageResource(R.drawable.tab_third);
        TextView cleanupTextView=(TextView)cleanupView.findViewById(R.id.first_tab_text);
        cleanupTextView.setText(R.string.cleanup_tab_title);

        // The tag strings identify tabs inside this TabHost; the second tab is tagged tab3.
        tabHost.addTab(tabHost.newTabSpec("tab3")
                .setIndicator(cleanupView)
                .setContent(new Intent(this, CleanUpActivity.class)));
    }

}

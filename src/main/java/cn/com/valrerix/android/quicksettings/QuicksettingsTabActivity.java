/*
 * Hosts two tabs. The first embeds QuickSettingActivity and the second UpdateWidgetActivity, each
 * started by the Intent given to its tab. Each tab indicator is a fresh inflation of
 * setting_tab_indicator with its own icon and title, so edits to that layout change both tabs.
 */
package cn.com.valrerix.android.quicksettings;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.valrerix.android.sevenkey.UpdateWidgetActivity;

public class QuicksettingsTabActivity extends TabActivity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tabs);

		/***********************************************************************
		 * 带图片的选项卡，图片和文本可以自己设置
		 */
		// 添加第一个选项卡
		TabHost tabhost =  this.getTabHost();
		View tab4 = View
				.inflate(this, R.layout.setting_tab_indicator, null);
		ImageView settings_indicator1 = (ImageView) tab4
				.findViewById(R.id.imageview);
		settings_indicator1.setImageResource(R.drawable.setting_ico);
		TextView tv4 = (TextView) tab4
				.findViewById(R.id.textview);
		tv4.setText(R.string.tlab1_title);
		// "Tab1" is the tab's tag; an Intent passed to setContent runs that activity inside the
		// tab host when the tab is shown.
		tabhost.addTab(tabhost
				.newTabSpec("Tab1")
				.setIndicator(tab4)
				.setContent( // 选项卡对应的内容
						new Intent(this,
								QuickSettingActivity.class)));
		// 添加第二个选项卡
		View tab1 = View
				.inflate(this, R.layout.setting_tab_indicator, null);
		ImageView settings_indicator2 = (ImageView) tab1
				.findViewById(R.id.imageview);
		settings_indicator2.setImageResource(R.drawable.widget_ico);
		TextView tv1 = (TextView) tab1
				.findViewById(R.id.textview);
		tv1.setText(R.string.tab2_title);
		tabhost.addTab(tabhost.newTabSpec("Tab2").setIndicator(tab1)
				.setContent(new Intent(this, UpdateWidgetActivity.class)));
		
       
    }
}

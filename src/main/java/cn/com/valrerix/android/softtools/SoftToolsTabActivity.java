/*
 * Builds a two-tab screen in which each tab hosts a whole activity: group shortcuts in the first
 * tab and move-to-SD in the second. Each tab gets its own freshly inflated tab_indicator view, and
 * its icon and title are set before addTab.
 */
package cn.com.valrerix.android.softtools;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.valrerix.android.groupshortcut.GroupShortcut_Activity;
import cn.com.valrerix.android.movetosd.MoveToSdActivity;

public class SoftToolsTabActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.soft_tools_tabhost);

		TabHost host = getTabHost();

		// Inflated with a null parent so the view stays detached until the TabHost attaches it as
		// this tab's indicator. That is why each tab inflates its own copy instead of sharing one
		// view.
		View tab1 = View.inflate(this, R.layout.tab_indicator, null);
		ImageView logo1 = (ImageView) tab1.findViewById(R.id.tab_logo);
		logo1.setImageResource(R.drawable.logo2);
		TextView title1 = (TextView) tab1.findViewById(R.id.tab_title);
		title1.setText(R.string.quick_group);
		host.addTab(host.newTabSpec("Activity1")
				.setIndicator(tab1)
				.setContent(new Intent(this, GroupShortcut_Activity.class)));

		View tab2 = View.inflate(this, R.layout.tab_indicator, null);
		ImageView logo2 = (ImageView) tab2.findViewById(R.id.tab_logo);
		logo2.setImageResource(R.drawable.phone_sd);
		TextView title2 = (TextView) tab2.findViewById(R.id.tab_title);
		title2.setText(R.string.move_to_sd_title);
		// The tag is the key the TabHost stores this tab under, so it only has to differ from the
		// first tab's tag.
		host.addTab(host.newTabSpec("Activity3")
				.setIndicator(tab2)
				.setContent(new Intent(this, MoveToSdActivity.class)));
	}
}

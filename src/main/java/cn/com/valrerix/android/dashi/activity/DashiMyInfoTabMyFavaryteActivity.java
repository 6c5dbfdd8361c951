/*
 * Shows the user's favourites in the shared message-list layout, with a MyFavoriteTitleSetter
 * title bar.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;

import java.util.List;

public class DashiMyInfoTabMyFavaryteActivity extends DashiBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) this.findViewById(R.id.content_title)).setText(this
				.getString(R.string.wo_de_shou_cang));
	}

	List itemList;

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate reloads the list each time the screen returns to
		// the foreground; loadList ignores a resume that arrives while a load is still running.
		loadFavorites();
	}

	final void loadFavorites() {
		loadList(this, new MyFavoriteListListener(this));
	}

	@Override
	protected void setContentLayout() {
		this.setContentView(R.layout.myinfo_tab_my_msg_layout);
	}

	@Override
	protected DashiSetTitle createTitleBar() {
		return new MyFavoriteTitleSetter(this);
	}

}

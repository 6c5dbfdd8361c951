package cn.com.valrerix.android.view;

import android.view.View;

/** One page of a ViewFlow: the view the TabPagerAdapter hands out. */
public class TabItem {
	public View content;
}

/*
 * Handles clicks on a title-bar button by reloading the favorites list of the activity held by its
 * MyFavoriteTitleSetter.
 */
package cn.com.valrerix.android.dashi.activity;

import android.view.View;

class MyFavoriteTitleClickListener implements View.OnClickListener {
	final MyFavoriteTitleSetter titleSetter;

	MyFavoriteTitleClickListener(MyFavoriteTitleSetter titleSetter) {
		this.titleSetter = titleSetter;
	}

	@Override
	public void onClick(View v) {
		this.titleSetter.favoriteActivity.loadFavorites();
	}
}

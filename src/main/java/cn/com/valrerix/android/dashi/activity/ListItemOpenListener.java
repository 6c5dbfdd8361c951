/*
 * Opens the tapped favorite from the owner activity's itemList in the question detail screen via
 * Navigator.
 */
package cn.com.valrerix.android.dashi.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.com.valrerix.android.dashi.model.AppItem;
import cn.com.valrerix.android.dashi.util.Navigator;

class ListItemOpenListener implements AdapterView.OnItemClickListener {
    final MyFavoriteListListener owner;

    ListItemOpenListener(MyFavoriteListListener listener) {
        this.owner = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past itemList.size() do nothing, so rows without a backing item never
        // reach the get call.
        if (position < this.owner.favoriteActivity.itemList.size())
            Navigator.startQuestionDetail(this.owner.favoriteActivity, (AppItem) this.owner.favoriteActivity.itemList.get(position));
    }
}

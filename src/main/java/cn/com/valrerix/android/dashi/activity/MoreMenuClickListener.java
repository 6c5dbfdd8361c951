/*
 * Builds and shows a popup of sort choices each time the anchor view is clicked. The sort 1 and
 * sort 2 entries are always added. The sort 3 entry appears only when the activity's intent has no
 * true "same" extra. Each entry's listener is given this object and the popup.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.view.View;

import cn.com.valrerix.android.dashi.model.MenuItem;
import cn.com.valrerix.android.dashi.util.ActionPopup;

class MoreMenuClickListener implements View.OnClickListener {

    final TitleButtonsSetter host;

    MoreMenuClickListener(TitleButtonsSetter setter) {
        this.host = setter;
    }

    @Override
    public void onClick(View view) {
        // A new popup is built on every click, anchored to the clicked view.
        ActionPopup popup = new ActionPopup(view);
        MenuItem newestItem = new MenuItem();
        newestItem.setTitle(this.host.activity.getString(R.string.dashi_sort_1));
        newestItem.setClickListener(new SecondQuestionClickListener(this, popup));
        popup.addItem(newestItem);
        MenuItem mostAnsweredItem = new MenuItem();
        mostAnsweredItem.setTitle(this.host.activity.getString(R.string.dashi_sort_2));
        mostAnsweredItem.setClickListener(new ThirdQuestionClickListener(this, popup));
        popup.addItem(mostAnsweredItem);
        // getBooleanExtra falls back to false, so an intent without "same" shows all three
        // entries.
        if (!this.host.activity.getIntent().getBooleanExtra("same", false)) {
            MenuItem unansweredItem = new MenuItem();
            unansweredItem.setTitle(this.host.activity.getString(R.string.dashi_sort_3));
            unansweredItem.setClickListener(new QuestionClickListener(this, popup));
            popup.addItem(unansweredItem);
        }
        popup.show();
    }
}

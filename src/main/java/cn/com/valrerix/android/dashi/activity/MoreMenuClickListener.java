package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.view.View;

import cn.com.valrerix.android.dashi.model.MenuItem;
import cn.com.valrerix.android.dashi.util.ActionPopup;

/**
 * Builds a fresh popup on every click, so no menu or listener state carries over between clicks.
 */
class MoreMenuClickListener implements View.OnClickListener {

    final TitleButtonsSetter host;

    MoreMenuClickListener(TitleButtonsSetter paramTitleButtonsSetter) {
        this.host = paramTitleButtonsSetter;
    }

    @Override
    public void onClick(View paramView) {
        ActionPopup localActionPopup = new ActionPopup(paramView);
        MenuItem localActionMenu1 = new MenuItem();
        localActionMenu1.setTitle(this.host.activity.getString(R.string.dashi_sort_1));
        localActionMenu1.setClickListener(new SecondQuestionClickListener(this, localActionPopup));
        localActionPopup.addItem(localActionMenu1);
        MenuItem localActionMenu2 = new MenuItem();
        localActionMenu2.setTitle(this.host.activity.getString(R.string.dashi_sort_2));
        localActionMenu2.setClickListener(new ThirdQuestionClickListener(this, localActionPopup));
        localActionPopup.addItem(localActionMenu2);
        // The third entry is added only when the launching intent has no true "same" extra. A
        // missing extra counts as false.
        if (!this.host.activity.getIntent().getBooleanExtra("same", false)) {
            MenuItem localActionMenu3 = new MenuItem();
            localActionMenu3.setTitle(this.host.activity.getString(R.string.dashi_sort_3));
            localActionMenu3.setClickListener(new QuestionClickListener(this, localActionPopup));
            localActionPopup.addItem(localActionMenu3);
        }
        localActionPopup.show();
    }
}

package cn.com.valrerix.android.dashi.activity;

import android.view.View;

import cn.com.valrerix.android.popup.ActionMenu;
import cn.com.valrerix.android.popup.ActionPopup;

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
        ActionMenu localActionMenu1 = new ActionMenu();
        localActionMenu1.setTitle(this.host.activity.getString(2131362019));
        localActionMenu1.setListener(new SecondQuestionClickListener(this, localActionPopup));
        localActionPopup.addItem(localActionMenu1);
        ActionMenu localActionMenu2 = new ActionMenu();
        localActionMenu2.setTitle(this.host.activity.getString(2131362020));
        localActionMenu2.setListener(new ThirdQuestionClickListener(this, localActionPopup));
        localActionPopup.addItem(localActionMenu2);
        // The third entry is added only when the launching intent has no true "same" extra. A
        // missing extra counts as false.
        if (!this.host.activity.getIntent().getBooleanExtra("same", false)) {
            ActionMenu localActionMenu3 = new ActionMenu();
            localActionMenu3.setTitle(this.host.activity.getString(2131362021));
            localActionMenu3.setListener(new QuestionClickListener(this, localActionPopup));
            localActionPopup.addItem(localActionMenu3);
        }
        localActionPopup.show();
    }
}

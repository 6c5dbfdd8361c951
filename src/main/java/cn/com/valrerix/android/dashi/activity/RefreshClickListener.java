/*
 * Calls loadQuestions on the host activity each time the title button is clicked.
 */
package cn.com.valrerix.android.dashi.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final TitleButtonsSetter host;

    RefreshClickListener(TitleButtonsSetter setter) {
        this.host = setter;
    }

    @Override
    public void onClick(View view) {
        this.host.activity.loadQuestions();
    }
}

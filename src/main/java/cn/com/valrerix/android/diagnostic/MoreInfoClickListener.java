/*
 * On click, opens ScreenDetectActivity and finishes the MoreInfoActivity, so going back from the
 * screen test does not return to it.
 */
package cn.com.valrerix.android.diagnostic;

import android.content.Intent;
import android.view.View;

/**
 * 更多详细信息
 *
 */
class MoreInfoClickListener implements View.OnClickListener {
    final MoreInfoActivity activity;

    MoreInfoClickListener(MoreInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent it = new Intent(activity,ScreenDetectActivity.class);
        activity.startActivity(it);
        activity.finish();
    }
}

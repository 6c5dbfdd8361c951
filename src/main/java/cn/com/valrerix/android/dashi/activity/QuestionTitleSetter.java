package cn.com.valrerix.android.dashi.activity;

import android.view.View;
import android.widget.ImageButton;

import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;

class QuestionTitleSetter implements DashiSetTitle {
    final DaShiQuestionDetailActivity activity;

    QuestionTitleSetter(DaShiQuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setButtons(ImageButton left, ImageButton right) {
        // The first title button is set to GONE and the second to VISIBLE, with
        // SoftClickListener handling its clicks.
        left.setVisibility(View.GONE);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(new SoftClickListener(this));
    }
}

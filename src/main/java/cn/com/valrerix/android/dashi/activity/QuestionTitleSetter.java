package cn.com.valrerix.android.dashi.activity;

import android.view.View;
import android.widget.ImageButton;

import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;

class QuestionTitleSetter implements DashiSetTitle {
    final DaShiQuestionDetailActivity activity;

    QuestionTitleSetter(DaShiQuestionDetailActivity paramDaShiQuestionDetailActivity) {
        this.activity = paramDaShiQuestionDetailActivity;
    }

    @Override
    public void setButtons(ImageButton paramImageButton1, ImageButton paramImageButton2) {
        // The first title button is set to GONE and the second to VISIBLE, with
        // SoftClickListener handling its clicks.
        paramImageButton1.setVisibility(View.GONE);
        paramImageButton2.setVisibility(View.VISIBLE);
        paramImageButton2.setOnClickListener(new SoftClickListener(this));
    }
}

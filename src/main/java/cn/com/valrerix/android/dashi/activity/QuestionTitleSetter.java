package cn.com.valrerix.android.dashi.activity;

import android.widget.ImageButton;

import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;

class QuestionTitleSetter implements DashiSetTitle {
    final DaShiQuestionDetailActivity activity;

    QuestionTitleSetter(DaShiQuestionDetailActivity paramDaShiQuestionDetailActivity) {
        this.activity = paramDaShiQuestionDetailActivity;
    }

    @Override
    public void setButtons(ImageButton paramImageButton1, ImageButton paramImageButton2) {
        // The first title button is set to GONE (8) and the second to VISIBLE (0), with
        // SoftClickListener handling its clicks.
        paramImageButton1.setVisibility(8);
        paramImageButton2.setVisibility(0);
        paramImageButton2.setOnClickListener(new SoftClickListener(this));
    }
}

package cn.com.valrerix.android.dashi.activity;

import android.widget.ImageButton;

import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;

class MyQuestionTitleSetter implements DashiSetTitle {
    final DashiMyInfoTabMyQuestionActivity activity;

    MyQuestionTitleSetter(DashiMyInfoTabMyQuestionActivity paramDashiMyInfoTabMyQuestionActivity) {
        this.activity = paramDashiMyInfoTabMyQuestionActivity;
    }

    @Override
    public void setButtons(ImageButton paramImageButton1, ImageButton paramImageButton2) {
        // Only the second button gets a listener. The first keeps whatever visibility and
        // behaviour the layout gives it.
        paramImageButton2.setOnClickListener(new OptionsClickListener(this));
    }
}

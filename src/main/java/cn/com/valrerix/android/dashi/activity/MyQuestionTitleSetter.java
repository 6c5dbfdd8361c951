/*
 * Gives the right title button an OptionsClickListener tied to this setter and leaves the left
 * button unchanged.
 */
package cn.com.valrerix.android.dashi.activity;

import android.widget.ImageButton;

import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;

class MyQuestionTitleSetter implements DashiSetTitle {
    final DashiMyInfoTabMyQuestionActivity activity;

    MyQuestionTitleSetter(DashiMyInfoTabMyQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setButtons(ImageButton left, ImageButton right) {
        right.setOnClickListener(new OptionsClickListener(this));
    }
}

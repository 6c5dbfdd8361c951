package cn.com.valrerix.android.dashi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.valrerix.android.dashi.model.AppItem;

import java.io.Serializable;

class QuestionItemClickListener implements AdapterView.OnItemClickListener {

    final MyQuestionListListener owner;

    QuestionItemClickListener(MyQuestionListListener paramMyQuestionListListener) {
        this.owner = paramMyQuestionListListener;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        if (paramInt < this.owner.activity.itemList.size()) {
            // Only items whose sort index is 1 open the detail screen. Taps on other items do
            // nothing.
            if (((AppItem) this.owner.activity.itemList.get(paramInt)).getSortIndex() != 1) {
                return;
            }
            Intent localIntent = new Intent();
            // The whole item is passed as Serializable under "questionInfo", and the screen is
            // started with request code 200.
            localIntent.putExtra("questionInfo", (Serializable) this.owner.activity.itemList.get(paramInt));
            localIntent.setClass(this.owner.activity, DaShiQuestionDetailActivity.class);
            this.owner.activity.startActivityForResult(localIntent, 200);
        }
    }
}

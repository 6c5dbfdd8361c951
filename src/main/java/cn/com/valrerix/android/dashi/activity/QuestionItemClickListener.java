/*
 * Opens the detail screen for a tapped question from the user's own list. Only items whose sort
 * index is 1 open; other items and out-of-range positions are ignored. The whole item goes in the
 * "questionInfo" extra, and request code 200 matches the result code that DetailLoadTask sets.
 */
package cn.com.valrerix.android.dashi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.valrerix.android.dashi.model.AppItem;

import java.io.Serializable;

class QuestionItemClickListener implements AdapterView.OnItemClickListener {

    final MyQuestionListListener owner;

    QuestionItemClickListener(MyQuestionListListener listener) {
        this.owner = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < this.owner.activity.itemList.size()) {
            if (((AppItem) this.owner.activity.itemList.get(position)).getSortIndex() != 1) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("questionInfo", (Serializable) this.owner.activity.itemList.get(position));
            intent.setClass(this.owner.activity, DaShiQuestionDetailActivity.class);
            this.owner.activity.startActivityForResult(intent, 200);
        }
    }
}

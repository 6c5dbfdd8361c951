/*
 * Handles taps on search results. When searchType is 3, it makes the head_answer_once view inside
 * the list focusable and does not navigate. For any other type, it opens the tapped result in the
 * question detail screen.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;
import android.widget.AdapterView;

import cn.com.valrerix.android.dashi.model.AppItem;
import cn.com.valrerix.android.dashi.util.Navigator;

class ItemSelectListener implements AdapterView.OnItemClickListener {
    final SearchListListener owner;

    ItemSelectListener(SearchListListener listener) {
        this.owner = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past resultList.size() are ignored, which keeps the get call within the
        // list.
        if (position < this.owner.searchActivity.resultList.size()) {
            if (this.owner.searchActivity.searchType == 3) {
                parent.findViewById(R.id.head_answer_once).setFocusable(true);
            }
            else {
                Navigator.startQuestionDetail(this.owner.searchActivity, (AppItem) this.owner.searchActivity.resultList.get(position));
            }
        }
    }
}

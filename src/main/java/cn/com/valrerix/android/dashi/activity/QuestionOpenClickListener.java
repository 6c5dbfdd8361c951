package cn.com.valrerix.android.dashi.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.com.valrerix.android.dashi.model.AppItem;
import cn.com.valrerix.android.dashi.model.TaskRecord;
import cn.com.valrerix.android.dashi.util.Navigator;

class QuestionOpenClickListener implements AdapterView.OnItemClickListener {
    final MyAnswerListListener fragment;

    QuestionOpenClickListener(MyAnswerListListener listener) {
        this.fragment = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the end of itemList, such as a footer row, are ignored.
        if (position < this.fragment.activity.itemList.size()) {
            // Only the record's end time (the question id) is carried over, set as the install time
            // of a new AppItem. The detail screen opens from that value alone.
            AppItem item = new AppItem();
            item.setInstallTime(((TaskRecord) this.fragment.activity.itemList.get(position)).getEndTime());
            Navigator.startQuestionDetail(this.fragment.activity, item);
        }
    }
}

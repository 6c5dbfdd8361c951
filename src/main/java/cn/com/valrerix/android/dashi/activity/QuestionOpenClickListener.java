package cn.com.valrerix.android.dashi.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.com.valrerix.android.dashi.model.AppItem;
import cn.com.valrerix.android.dashi.model.TaskRecord;
import cn.com.valrerix.android.dashi.util.Navigator;

class QuestionOpenClickListener implements AdapterView.OnItemClickListener {
    final MyAnswerListListener fragment;

    QuestionOpenClickListener(MyAnswerListListener paramMyAnswerListListener) {
        this.fragment = paramMyAnswerListListener;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Positions at or past the end of itemList, such as a footer row, are ignored.
        if (paramInt < this.fragment.activity.itemList.size()) {
            // Only the record's end time (the question id) is carried over, set as the install time
            // of a new AppItem. The detail screen opens from that value alone.
            AppItem localAppItem = new AppItem();
            localAppItem.setInstallTime(((TaskRecord) this.fragment.activity.itemList.get(paramInt)).getEndTime());
            Navigator.startQuestionDetail(this.fragment.activity, localAppItem);
        }
    }
}

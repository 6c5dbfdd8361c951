/*
 * Supplies the contents of the "my questions" list. It creates the adapter over a fresh itemList,
 * wires item clicks to QuestionItemClickListener, and fetches questions on request. getData stores
 * values from the reply in the activity's fields. refresh posts message 3 and the empty-list text.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.com.valrerix.android.dashi.adapter.DashiQuestionAdapter;
import cn.com.valrerix.android.dashi.interfacer.DashiListListener;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.network.QuestionApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class MyQuestionListListener implements DashiListListener {
    final DashiMyInfoTabMyQuestionActivity activity;

    MyQuestionListListener(DashiMyInfoTabMyQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public ListAdapter getListAdapter() {
        // Each call replaces itemList, so items held before are dropped and getItems returns the
        // new list from then on.
        this.activity.itemList = new ArrayList();
        return new DashiQuestionAdapter(this.activity, this.activity.itemList);
    }

    @Override
    public void bindListView(ListView listView) {
        listView.setOnItemClickListener(new QuestionItemClickListener(this));
    }

    @Override
    public List getItems() {
        return this.activity.itemList;
    }

    @Override
    public Object getData() {
        QuestionApi api = new QuestionApi(this.activity, AppState.deviceId);
        List questions = null;
        try {
            // Fetches from DaShiActivity1.initialPage with 0 as the second argument and the
            // activity's pageSize.
            questions = api.getQuestionList(DaShiActivity1.initialPage, 0, this.activity.pageSize);
            // currentId receives the total, totalCount the status code, and keyword the server
            // message, in that order.
            this.activity.currentId = api.getTotal();
            this.activity.totalCount = api.getStatusCode();
            this.activity.keyword = api.getMessage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns null when getQuestionList throws a JSONException.
        return questions;
    }

    @Override
    public void refresh() {
        // Always sends message 3 and then the empty-list text for the user's questions.
        this.activity.handler.sendEmptyMessage(3);
        this.activity.sendErrorMessage(this.activity.getString(R.string.dashi_empty_my_questions));
    }
}

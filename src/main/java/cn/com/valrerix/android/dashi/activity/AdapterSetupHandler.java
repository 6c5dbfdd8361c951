/*
 * Builds the ranking screen's list adapters and labels from the owner's dataMap once message 1
 * arrives on this handler's thread. Lists 1, 2 and 3 go to three list views, and the first entry
 * of each list 0 to 3 names a ranking label. The page is redrawn at the end so the new labels
 * show.
 */
package cn.com.valrerix.android.dashi.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.List;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.model.AppDetail;

/**
 * Handler to setup the adapters with the right data.
 * 
 */
class AdapterSetupHandler extends Handler {

	final MyInfoTabView owner;

	AdapterSetupHandler(MyInfoTabView view) {
		super();
		owner = view;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// Message 1 is the only code handled; any other code falls through and does nothing.
		case 1:
			// Each list is wrapped with a different mode number: 2, 3 and 4 for lists 1, 2 and 3.
			// List 0 gets no adapter here.
			AnswerListAdapter a1 = new AnswerListAdapter(owner, owner.context,
					(List) owner.dataMap.get(Integer.valueOf(1)), 2);
			AnswerListAdapter a2 = new AnswerListAdapter(owner, owner.context,
					(List) owner.dataMap.get(Integer.valueOf(2)), 3);
			AnswerListAdapter a3 = new AnswerListAdapter(owner, owner.context,
					(List) owner.dataMap.get(Integer.valueOf(3)), 4);
			owner.firstListView.setAdapter(a1);
			owner.secondListView.setAdapter(a2);
			owner.thirdListView.setAdapter(a3);
			// Label ranking_N shows the packageName of the first AppDetail in list N-1. For
			// example, label ranking_1 reads entry 0 of list 0. A label is skipped when the map,
			// that list or its first element is null.
			if (owner.dataMap != null
					&& owner.dataMap.get(Integer.valueOf(0)) != null
					&& ((List) owner.dataMap.get(Integer.valueOf(0))).get(0) != null) {
				((TextView) owner.findView(R.id.ranking_1))
						.setText(((AppDetail) ((List) owner.dataMap
								.get(Integer.valueOf(0))).get(0)).packageName);
			}
			if (owner.dataMap != null
					&& owner.dataMap.get(Integer.valueOf(1)) != null
					&& ((List) owner.dataMap.get(Integer.valueOf(1))).get(0) != null) {
				((TextView) owner.findView(R.id.ranking_2))
						.setText(((AppDetail) ((List) owner.dataMap
								.get(Integer.valueOf(1))).get(0)).packageName);
			}
			if (owner.dataMap != null
					&& owner.dataMap.get(Integer.valueOf(2)) != null
					&& ((List) owner.dataMap.get(Integer.valueOf(2))).get(0) != null) {
				((TextView) owner.findView(R.id.ranking_3))
						.setText(((AppDetail) ((List) owner.dataMap
								.get(Integer.valueOf(2))).get(0)).packageName);
			}
			if (owner.dataMap != null
					&& owner.dataMap.get(Integer.valueOf(3)) != null
					&& ((List) owner.dataMap.get(Integer.valueOf(3))).get(0) != null) {
				((TextView) owner.findView(R.id.ranking_4))
						.setText(((AppDetail) ((List) owner.dataMap
								.get(Integer.valueOf(3))).get(0)).packageName);
			}
			// Runs after the adapters and labels are set, so one redraw picks up all of them.
			owner.refresh();
			break;
		}
	}

}

/*
 * Shows the user's questions, loaded once in onCreate through MyQuestionListListener, and updates
 * one entry when a child screen returns a result.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;
import cn.com.valrerix.android.dashi.model.AppItem;

import java.util.List;

public class DashiMyInfoTabMyQuestionActivity extends DashiBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) this.findViewById(R.id.content_title)).setText(this
				.getString(R.string.wo_de_tiwen));
		loadQuestions();
	}

	final void loadQuestions() {
		loadList(this, new MyQuestionListListener(this));
	}

	List itemList;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request 200 that carry data are handled; a missing qid reads as -1, and
		// any id of zero or below is skipped.
		if (requestCode == 200
				&& data != null) {
			long installTime = data
					.getLongExtra("qid", -1L);

			if (installTime > 0) {
				// The first item whose install time equals the returned id gets lastOpened 0 and a
				// refresh is posted; with no match the list stays unchanged.
				for (Object o : itemList) {
					AppItem a = (AppItem) o;
					if (a.getInstallTime() == installTime) {
						a.setLastOpened(0);
						handler.sendEmptyMessage(refreshMessage);
						break;
					}
				}
			}
		}
	}

	@Override
	protected void setContentLayout() {
		this.setContentView(R.layout.myinfo_tab_my_msg_layout);
	}

	@Override
	protected DashiSetTitle createTitleBar() {
		return new MyQuestionTitleSetter(this);
	}

}

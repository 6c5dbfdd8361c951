/*
 * Shows a fixed ranking list with no network or database load. onCreate builds ten sample items
 * and hands them straight to a RankingAdapter on the JunListView. createTitleBar returns null, so
 * the base class skips title bar setup.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.adapter.RankingAdapter;
import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;
import cn.com.valrerix.android.dashi.model.AppItem;
import cn.com.valrerix.android.dashi.model.JunListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DashiMyInfoTabSortActivity extends DashiBaseActivity {

	private List itemList;

	@Override
	protected void setContentLayout() {
		this.setContentView(R.layout.myinfo_tab_my_msg_layout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((TextView) this.findViewById(R.id.content_title)).setText(this
				.getString(R.string.zhou_bang));
		JunListView jLisView = (JunListView) this.findViewById(R.id.list_view_view);
		itemList = new ArrayList();
		fillSampleData();
		RankingAdapter adapter = new RankingAdapter(this, itemList,
				0, 0, null, 0);
		jLisView.setAdapter(adapter);
	}

	private void fillSampleData() {
		for (int i = 0; i < 10; i++) {
			AppItem item = new AppItem();
			item.setName("关注问题" + i);
			// Each item gets a new Random and an update time from 0 to 999; data size is always 0,
			// and the names run from 关注问题0 to 关注问题9.
			item.setUpdateTime(new Random().nextInt(1000));
			item.setDataSize(0);
			itemList.add(item);
		}

	}

	@Override
	protected DashiSetTitle createTitleBar() {
		return null;
	}
}

/*
 * Shows the user's answers: the base class installs the listview layout and a MyAnswerTitleBinder
 * title bar, then a single load runs through MyAnswerListListener.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;

import java.util.List;

public class DashiMyInfoTabMyAnswerActivity extends DashiBaseActivity {

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.listview);
	}

	@Override
	protected DashiSetTitle createTitleBar() {
		return new MyAnswerTitleBinder(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	List itemList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must come first because content_title exists only after the base class
		// sets the layout.
		super.onCreate(savedInstanceState);
		((TextView) this.findViewById(R.id.content_title)).setText(this
				.getString(R.string.wo_de_huo_da));
		loadAnswers();
	}

	final void loadAnswers() {
		loadList(this, new MyAnswerListListener(this));
	}

}

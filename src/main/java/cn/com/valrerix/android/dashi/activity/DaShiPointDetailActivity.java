/*
 * Shows point rules and the user's point history list. onCreate builds the rule text from
 * AppState.pointData, falling back to -20 for asking and +5 for answering. It then starts list
 * loading with auto refresh turned off.
 */
package cn.com.valrerix.android.dashi.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;
import cn.com.valrerix.android.dashi.util.AppState;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/*****
 * 积分明细Activity
 *
 */

public class DaShiPointDetailActivity extends DashiBaseActivity  {
	
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.dashi_help_points_details);
	}

	@Override
	protected DashiSetTitle createTitleBar() {
		return null;
	}

	List items;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Example: pointData with question "-10" and no answer key gives question "-10" and answer
		// "+5".
		String question = "-20";
		String answer = "+5";
		try {
			if (AppState.pointData!=null) {
				if (!AppState.pointData.isNull("question")) 
					question = AppState.pointData.getString("question");
				if (!AppState.pointData.isNull("answer")) 
					answer = AppState.pointData.getString("answer");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Only answer is reset here. question keeps whatever value was read before the
			// failure.
			answer = "+5";
		}
		// The title comes from the caller, such as the points line text passed by
		// DaShiMyQuestionActivity.
		String title = getIntent().getStringExtra("title");
		TextView titleView = (TextView)findViewById(R.id.help_tips);
		titleView.setText(title);
		// The question value "-20" strips to "20", so its text is appended. "+0" or "-0" strip to
		// "0" and leave only the answer text.
		String desc = getString(R.string.help_answer_point_desc, answer);
		// 提问积分为0时不显示提问说明
		if(!"0".equals(question.replace("-", "").replace("+", ""))){
			desc = desc + getString(R.string.help_question_point_desc, question);
		}
		TextView descView = (TextView)findViewById(R.id.help_answer_point_dec);
		descView.setText(desc);
		items = new ArrayList();
		// Auto refresh is turned off before loadList starts the first load.
		this.setAutoRefresh(false);
		loadList(this, new PointDetailListListener(this));
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
}

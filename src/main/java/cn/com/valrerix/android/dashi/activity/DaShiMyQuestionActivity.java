/*
 * Shows the signed-in user's profile header above a four-tab host and a grid of that user's
 * questions. The tabs are embedded activities added in the order my questions, my answers, sort,
 * my messages. On each resume the header reads AppState.user: the name, the points line (shown
 * underlined) and an edit button that is disabled for role type 2. Tapping the name or the content
 * area opens a rename dialog. Tapping the points line opens the point detail screen with that text
 * as its title, and tapping a grid cell opens a two-item popup for that question.
 */
package cn.com.valrerix.android.dashi.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.dashi.adapter.ImageListAdapter;
import cn.com.valrerix.android.dashi.model.MenuItem;
import cn.com.valrerix.android.dashi.model.FileItem;
import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.HintPopupView;
import cn.com.valrerix.android.dashi.util.Navigator;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DaShiMyQuestionActivity extends TabActivity implements OnClickListener, OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dashi_my_question);
		
		initTabs();
		
		initQuestionGrid();
		
		findViewById(R.id.ask_button).setOnClickListener(this);
		findViewById(R.id.user_name_value).setOnClickListener(this);
		findViewById(R.id.user_name_edit_btn).setOnClickListener(this);
		findViewById(R.id.top_text).setOnClickListener(this);
		findViewById(R.id.edit_content).setOnClickListener(this);
	}
	
	/**
	 * Own copy of AppState.user.questions, so grid positions index this list directly. It stays
	 * empty when no user is set.
	 */
	private List myQuestions;
	
	private void initQuestionGrid(){
		myQuestions = new ArrayList();
		// Without a user the grid gets no adapter or click listener and shows nothing.
		if(AppState.user!=null){
			myQuestions.addAll(AppState.user.questions);
			ImageListAdapter adapter = new ImageListAdapter(this, myQuestions, true);
			((GridView) findViewById(R.id.my_questions_grid)).setAdapter(adapter);
			((GridView) findViewById(R.id.my_questions_grid)).setOnItemClickListener(this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		TextView txtUserName = (TextView)findViewById(R.id.user_name_value);
		View userEditBtn = findViewById(R.id.user_name_edit_btn);
		TextView pointsText = (TextView)findViewById(R.id.top_text);
		// Read on every resume, so changes made to AppState.user while away show once this screen
		// resumes.
		txtUserName.setText(AppState.user.name);
		// 大师用户不能修改用户名
		if(AppState.user.role.type==2){
			userEditBtn.setBackgroundResource(R.drawable.dashi_expert_icon);
			userEditBtn.setClickable(false);
		}else{
			userEditBtn.setBackgroundResource(R.drawable.user_name_edit_btn);
			userEditBtn.setClickable(true);
		}
		// The points text is set first and then replaced by an underlined copy built from it.
		pointsText.setText(
				getString(R.string.help_my_points_12041, AppState.user.points));
		pointsText.setText(underlineText(pointsText));
	}
	
	/**
	 * Copies the view's current text into a builder and underlines from 0 to view.length(). That
	 * length equals the copied text's length, so the whole string is underlined.
	 */
	private SpannableStringBuilder underlineText(TextView view) {
		final SpannableStringBuilder sb = new SpannableStringBuilder(view.getText().toString());
		// 创建一个下划线的span
		final UnderlineSpan underlineSpan = new UnderlineSpan();
		// 给整段文字加下划线
		sb.setSpan(underlineSpan,0, view.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	
	/**
	 * Handler subclass built with this activity when the activity is constructed.
	 */
	Handler handler = new MyQuestionHandler(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.my_questions_grid:
			// The popup is anchored to the tapped cell. Its two items show the question's name and
			// description: the first goes to MyQuestionClickListener and the second to
			// MyQuestionRefreshListener, and both listeners receive the popup.
			ActionPopup popup = new ActionPopup(view);
			MenuItem item1 = new MenuItem();
			item1.setTitle(((FileItem)myQuestions.get(position)).getName());
			MenuItem item2 = new MenuItem();
			item2.setTitle(((FileItem)myQuestions.get(position)).getDescription());
			item1.setClickListener(new MyQuestionClickListener(this, popup));
			item2.setClickListener(new MyQuestionRefreshListener(this, popup));
			popup.addItem(item1);
			popup.addItem(item2);
			popup.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int viewid = v.getId();
		switch (viewid) {
		case R.id.ask_button:
			// Opens the ask screen with a fixed title string, type 0, flag "0" and version 0.
			Navigator.startAskActivity(this, "\u63d0\u95ee", 0, "0", 0);
			break;
		case R.id.top_text:
			// The points line text becomes the title extra that DaShiPointDetailActivity shows at
			// its top.
			Intent intent = new Intent(this, DaShiPointDetailActivity.class);
			String title = ((TextView)findViewById(R.id.top_text)).getText().toString();
			intent.putExtra("title", title);
			startActivity(intent);
			break;
		// The content area and the name text both open the same rename dialog.
		case R.id.edit_content:
			showEditDialog();
			break;
		case R.id.user_name_value:
			showEditDialog();
			break;
		case R.id.user_name_edit_btn:
			// The edit button shows a hint popup rather than the dialog. For role type 2, onResume
			// makes it unclickable.
			HintPopupView popupView = new HintPopupView(v);
			popupView.showPopup();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Pre-fills an EditText with the name currently shown and selects all of it, so typing
	 * replaces it. setMaxEms(10) caps the field's width, not the text length. Confirm hands the
	 * field and the old name to InputConfirmListener, and cancel goes to
	 * DialogForceDismissListener.
	 */
	private void showEditDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.dashi_user_edit_hint));
		EditText nameEdit = new EditText(this);
		nameEdit.setMaxEms(10);
		String name = ((TextView)this.findViewById(R.id.user_name_value)).getText().toString();
		nameEdit.setText(name);
		builder.setView(nameEdit);
		nameEdit.selectAll();
		builder.setPositiveButton(getString(R.string.button_confirm), new InputConfirmListener(this, nameEdit, name));
		builder.setNegativeButton(getString(R.string.dialog_cancel), new DialogForceDismissListener(this));
		builder.show();
	}
	
	/**
	 * Each tab indicator is inflated from dashi_tab_item with its own label. Tab tags do not
	 * follow display order: tab4 (sort) is added before tab3 (messages), so messages shows last.
	 */
	private void initTabs(){
		LinearLayout layout1 = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.dashi_tab_item, null);
		TextView txtView = (TextView)layout1.findViewById(R.id.user_defined_tab_text);
		txtView.setText(getString(R.string.my_category_name_1));
		LinearLayout layout2 = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.dashi_tab_item, null);
		txtView = (TextView)layout2.findViewById(R.id.user_defined_tab_text);
		txtView.setText(getString(R.string.my_category_name_2));
		LinearLayout layout3 = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.dashi_tab_item, null);
		txtView = (TextView)layout3.findViewById(R.id.user_defined_tab_text);
		txtView.setText(getString(R.string.help_my_message));
		LinearLayout layout4 = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.dashi_tab_item, null);
		txtView = (TextView)layout4.findViewById(R.id.user_defined_tab_text);
		txtView.setText(getString(R.string.help_my_sort));
		TabHost host = this.getTabHost();
		TabHost.TabSpec specs = host.newTabSpec("tab1");
		specs.setIndicator(layout1);
		specs.setContent(new Intent(this, DashiMyInfoTabMyQuestionActivity.class));
		TabHost.TabSpec specs2 = host.newTabSpec("tab2");
		specs2.setIndicator(layout2);
		specs2.setContent(new Intent(this, DashiMyInfoTabMyAnswerActivity.class));
		TabHost.TabSpec specs4 = host.newTabSpec("tab4");
		specs4.setIndicator(layout4);
		specs4.setContent(new Intent(this, DashiMyInfoTabSortActivity.class));
		TabHost.TabSpec specs3 = host.newTabSpec("tab3");
		specs3.setIndicator(layout3);
		specs3.setContent(new Intent(this, DashiMyInfoTabMyMessageActivity.class));
		host.addTab(specs);
		host.addTab(specs2);
		host.addTab(specs4);
		host.addTab(specs3);
	}
	
}

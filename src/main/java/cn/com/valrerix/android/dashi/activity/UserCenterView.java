/*
 * Builds the user-center page from the global AppState.user and routes taps to dialogs or other
 * screens. It shows the nickname, points and four record counters, and the user's items in a grid.
 * The constructor inflates the layout and wires the fixed click targets. onLoad builds the grid
 * and wires the four record panels, and onBind writes the user data into the views. onClick and
 * onItemClick dispatch on view id, opening the nickname dialog, the apply dialog, a record screen,
 * the points detail screen, or a two-entry popup for a grid item.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.adapter.ImageListAdapter;
import cn.com.valrerix.android.dashi.interfacer.DashiSetTitle;
import cn.com.valrerix.android.dashi.model.FileItem;
import cn.com.valrerix.android.dashi.model.MenuItem;
import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.util.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class UserCenterView extends BaseDashiListActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * A copy of the user's items, set up by setupGrid. onItemClick indexes it with the grid
	 * position.
	 */
	private List gridItems;
	Handler handler5 = new StatusHandler(this);

	public UserCenterView(Context context) {
		super(context, R.layout.dashi_user_center, null);
		findView(R.id.dashi_username).setOnClickListener(this);
		findView(R.id.user_name_edit_icon).setOnClickListener(this);
		findView(R.id.points_text).setOnClickListener(this);
		findView(R.id.edit_content).setOnClickListener(this);
		findView(R.id.apply_master_button).setOnClickListener(this);
		findView(R.id.points_panel).setClickable(true);
		findView(R.id.points_panel).setOnClickListener(this);
	}

	@Override
	public void onLoad() {
		setupGrid();
		// the four record panels have consecutive ids
		for (int i = 0; i < 4; i++)
			findView(R.id.record_questions + i).setOnClickListener(this);
	}

	@Override
	public void onBind() {
		int i = 0;
		// The view named nicknamePanel is the edit-icon view, whose background and clickability
		// depend on the user's group.
		View nicknamePanel = findView(R.id.user_name_edit_icon);
		((TextView) findView(R.id.dashi_username)).setText(AppState.user.nickname);
		// Group 2 gets a non-clickable nickname panel and the R.id.apply_master_button button hidden. Otherwise
		// the panel is made clickable.
		if (AppState.user.group.groupId == 2) {
			nicknamePanel.setBackgroundResource(R.drawable.dashi_expert_icon);
			nicknamePanel.setClickable(false);
			findView(R.id.apply_master_button).setVisibility(View.GONE);
		} else {
			nicknamePanel.setBackgroundResource(R.drawable.user_name_edit_btn);
			nicknamePanel.setClickable(true);
		}
		((TextView) findView(R.id.points_text)).setText(AppState.user.points + "");
		// Both arrays follow the panel order R.id.record_questions+i. onClick maps the same four ids to the
		// question, answer, favorite and message screens, so a reorder must change all three
		// together.
		Long[] recordCounts = new Long[] { AppState.user.questionCount, AppState.user.answerCount, AppState.user.favoriteCount, AppState.user.messageCount };

		Integer[] labelIds = new Integer[] { Integer.valueOf(R.string.dashi_label_questions), Integer.valueOf(R.string.dashi_label_answers), Integer.valueOf(R.string.dashi_label_favorites), Integer.valueOf(R.string.dashi_label_messages) };

		// For each i from 0 to 3, panel i shows recordCounts[i] and the label labelIds[i]. For
		// example, i = 2 is the favorites panel.
		while (i < 4) {
			View recordView = findView(R.id.record_questions + i);
			((TextView) recordView.findViewById(R.id.record_count)).setText(recordCounts[i] + "");
			((TextView) recordView.findViewById(R.id.record_label)).setText(labelIds[i].intValue());
			i++;
		}
	}

	private void setupGrid() {
		// A new list is built on each call. Items are copied from AppState.user.items, so later
		// changes to that list do not reach the grid. With no user, the grid gets no adapter and
		// no click listener.
		this.gridItems = new ArrayList();
		if (AppState.user != null) {
			this.gridItems.addAll(AppState.user.items);
			ImageListAdapter adapter = new ImageListAdapter(this.context, this.gridItems, true);
			((GridView) findView(R.id.medal_grid)).setAdapter(adapter);
			((GridView) findView(R.id.medal_grid)).setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Only the item grid is handled; taps on any other AdapterView are ignored.
		switch (adapter.getId()) {
		case R.id.medal_grid:
			ActionPopup dialog = new ActionPopup(view);
			MenuItem item0 = new MenuItem();
			// The first popup entry shows the tapped item's name. The second entry shows its
			// description.
			item0.setTitle(((FileItem) this.gridItems.get(position)).getName());
			MenuItem item1 = new MenuItem();
			item1.setTitle(((FileItem) this.gridItems.get(position)).getDescription());
			// Both entry listeners get this view and the same popup instance.
			item0.setClickListener(new ActionClickListener(this, dialog));
			item1.setClickListener(new SecondActionClickListener(this, dialog));
			dialog.addItem(item0);
			dialog.addItem(item1);
			dialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dashi_username:
			showNicknameDialog();
			break;
		// This id opens the same nickname dialog as R.id.dashi_username.
		case R.id.edit_content:
			showNicknameDialog();
			break;
		case R.id.apply_master_button:
			AlertDialogBuilder dialog = new AlertDialogBuilder(this.context);
			// The dialog title reuses the apply button's current label.
			dialog.setTitle(((Button) findView(R.id.apply_master_button)).getText().toString());
			TextView tView = new TextView(this.context);
			tView.setTextColor(Color.BLACK);
			tView.setText(R.string.apply_master_tips);
			dialog.setView(tView);
			// The positive button goes to a StartThreadClickListener that holds this view and the
			// dialog. The negative button just closes the dialog.
			dialog.setPositiveButton(this.context.getString(R.string.dashi_apply_master), new StartThreadClickListener(this, dialog));
			dialog.setNegativeButton(this.context.getString(R.string.button_cancel), null);
			dialog.show();
			break;
		case R.id.record_questions:
			this.context.startActivity(new Intent(this.context, DashiMyInfoTabMyQuestionActivity.class));
			break;
		case R.id.record_answers:
			this.context.startActivity(new Intent(this.context, DashiMyInfoTabMyAnswerActivity.class));
			break;
		case R.id.record_favorites:
			this.context.startActivity(new Intent(this.context, DashiMyInfoTabMyFavaryteActivity.class));
			break;
		case R.id.record_messages:
			this.context.startActivity(new Intent(this.context, DashiMyInfoTabMyMessageActivity.class));
			break;
		case R.id.points_panel:
			Intent intent = new Intent(this.context, DaShiPointDetailActivity.class);
			// The points value is passed as the "title" extra, read back from the displayed text
			// rather than from AppState.
			intent.putExtra("title", ((TextView) findView(R.id.points_text)).getText().toString());
			this.context.startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void showNicknameDialog() {
		AlertDialogBuilder dialog = new AlertDialogBuilder(this.context);
		dialog.setTitle(this.context.getString(R.string.dashi_nickname_title));
		EditText edit = new EditText(this.context);
		edit.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
		// TextView filters also apply to setText, so an existing nickname longer than 6 characters
		// is cut down. For example, "abcdefgh" shows as "abcdef".
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		// The current name is read from the on-screen label, trimmed, and also passed to the
		// confirm listener as the pre-edit value.
		String nickName = ((TextView) findView(R.id.dashi_username)).getText().toString().trim();
		edit.setText(nickName);
		// All text starts selected, so typing replaces the old name.
		edit.selectAll();
		dialog.setView(edit);
		dialog.show();
		// The confirm listener gets the input field, the pre-edit nickname and the dialog.
		dialog.setPositiveButton(R.string.button_confirm, new TextCheckClickListener(this, edit, nickName, dialog));
		dialog.setNegativeButton(R.string.dialog_cancel, null);
	}

	@Override
	protected DashiSetTitle createTitleSetter() {
		return null;
	}
}

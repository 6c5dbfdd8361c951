package cn.com.valrerix.android.dashi.activity;

import android.content.Context;
import android.content.Intent;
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

/**
 * The user center view. Every value it shows comes from AppState.user.
 */
public class UserCenterView extends BaseDashiListActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private List gridItems;
	Handler handler5 = new StatusHandler(this);

	public UserCenterView(Context context) {
		super(context, 2130903100, null);
		findView(2131427570).setOnClickListener(this);
		findView(2131427571).setOnClickListener(this);
		findView(2131427510).setOnClickListener(this);
		findView(2131427553).setOnClickListener(this);
		findView(2131427574).setOnClickListener(this);
		findView(2131427573).setClickable(true);
		findView(2131427573).setOnClickListener(this);
	}

	@Override
	public void onLoad() {
		// The four record panels get listeners here, after the grid is set up.
		setupGrid();
		// the four record panels have consecutive ids
		for (int i = 0; i < 4; i++)
			findView(2131427563 + i).setOnClickListener(this);
	}

	@Override
	public void onBind() {
		int i = 0;
		View nicknamePanel = findView(2131427571);
		((TextView) findView(2131427570)).setText(AppState.user.nickname);
		// Group 2 gets a non-clickable nickname panel and the 2131427574 button hidden. Otherwise
		// the panel is made clickable. Visibility 8 is View.GONE.
		if (AppState.user.group.groupId == 2) {
			nicknamePanel.setBackgroundResource(2130837651);
			nicknamePanel.setClickable(false);
			findView(2131427574).setVisibility(8);
		} else {
			nicknamePanel.setBackgroundResource(2130837650);
			nicknamePanel.setClickable(true);
		}
		((TextView) findView(2131427510)).setText(AppState.user.points + "");
		// Both arrays follow the panel order 2131427563+i. onClick maps the same four ids to the
		// question, answer, favorite and message screens, so a reorder must change all three
		// together.
		Long[] recordCounts = new Long[] { AppState.user.questionCount, AppState.user.answerCount, AppState.user.favoriteCount, AppState.user.messageCount };

		Integer[] labelIds = new Integer[] { Integer.valueOf(2131362057), Integer.valueOf(2131362056), Integer.valueOf(2131362058), Integer.valueOf(2131362059) };

		// The bound of 4 must match the array lengths and the number of panels.
		while (i < 4) {
			View recordView = findView(2131427563 + i);
			((TextView) recordView.findViewById(2131427567)).setText(recordCounts[i] + "");
			((TextView) recordView.findViewById(2131427568)).setText(labelIds[i].intValue());
			i++;
		}
	}

	/**
	 * With no user, gridItems stays empty and the grid gets no adapter or listener. Otherwise
	 * gridItems is a new list filled from the user's items at load time.
	 */
	private void setupGrid() {
		this.gridItems = new ArrayList();
		if (AppState.user != null) {
			this.gridItems.addAll(AppState.user.items);
			ImageListAdapter adapter = new ImageListAdapter(this.context, this.gridItems, true);
			((GridView) findView(2131427569)).setAdapter(adapter);
			((GridView) findView(2131427569)).setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		switch (adapter.getId()) {
		case 2131427569:
			// The popup is anchored at the clicked cell. Its two entries are the name and
			// description of the item at position.
			ActionPopup dialog = new ActionPopup(view);
			MenuItem item0 = new MenuItem();
			item0.setTitle(((FileItem) this.gridItems.get(position)).getName());
			MenuItem item1 = new MenuItem();
			item1.setTitle(((FileItem) this.gridItems.get(position)).getDescription());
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
		case 2131427570:
			showNicknameDialog();
			break;
		// This id opens the same nickname dialog as 2131427570.
		case 2131427553:
			showNicknameDialog();
			break;
		case 2131427574:
			AlertDialogBuilder dialog = new AlertDialogBuilder(this.context);
			dialog.setTitle(((Button) findView(2131427574)).getText().toString());
			TextView tView = new TextView(this.context);
			tView.setTextColor(-16777216);
			tView.setText(2131361798);
			dialog.setView(tView);
			dialog.setPositiveButton(this.context.getString(2131362025), new StartThreadClickListener(this, dialog));
			dialog.setNegativeButton(this.context.getString(2131362338), null);
			dialog.show();
			break;
		case 2131427563:
			this.context.startActivity(new Intent(this.context, DashiMyInfoTabMyQuestionActivity.class));
			break;
		case 2131427564:
			this.context.startActivity(new Intent(this.context, DashiMyInfoTabMyAnswerActivity.class));
			break;
		case 2131427565:
			this.context.startActivity(new Intent(this.context, DashiMyInfoTabMyFavaryteActivity.class));
			break;
		case 2131427566:
			this.context.startActivity(new Intent(this.context, DashiMyInfoTabMyMessageActivity.class));
			break;
		case 2131427573:
			Intent intent = new Intent(this.context, DaShiPointDetailActivity.class);
			// Passes whatever points text onBind last wrote.
			intent.putExtra("title", ((TextView) findView(2131427510)).getText().toString());
			this.context.startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void showNicknameDialog() {
		AlertDialogBuilder dialog = new AlertDialogBuilder(this.context);
		dialog.setTitle(this.context.getString(2131362028));
		EditText edit = new EditText(this.context);
		edit.setLayoutParams(new TableLayout.LayoutParams(-1, -1));
		// Typed input is limited to 6 characters. The prefilled name is trimmed, and that trimmed
		// value is passed to the listener along with the field.
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		String nickName = ((TextView) findView(2131427570)).getText().toString().trim();
		edit.setText(nickName);
		edit.selectAll();
		dialog.setView(edit);
		dialog.show();
		dialog.setPositiveButton(2131362337, new TextCheckClickListener(this, edit, nickName, dialog));
		dialog.setNegativeButton(2131362339, null);
	}

	@Override
	protected DashiSetTitle createTitleSetter() {
		// No title setter for this view.
		return null;
	}
}

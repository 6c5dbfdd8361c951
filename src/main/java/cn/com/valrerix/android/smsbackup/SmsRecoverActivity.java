/*
 * Screen that lists messages from the SMS backup file and restores the checked ones into the
 * phone's message store. onCreate builds the provider, backup database and adapter over the shared
 * smsList and wires the views. If external storage is mounted, it starts LoadSmsTask behind a
 * loading dialog; otherwise it shows the no-sdcard text. The recover button opens a progress
 * dialog sized to the checked count and starts SaveSmsTask. The tasks and listeners read and write
 * the package-private fields directly.
 */
package cn.com.valrerix.android.smsbackup;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.dashi.model.MenuItem;
import cn.com.valrerix.android.dashi.util.ActionPopup;
import cn.com.valrerix.android.smsbackup.adapter.SmsListAdapter;
import cn.com.valrerix.android.smsbackup.bean.SmsMessage;
import cn.com.valrerix.android.smsbackup.data.SmsBackupDb;
import cn.com.valrerix.android.smsbackup.data.SmsProvider;
import cn.com.valrerix.android.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class SmsRecoverActivity extends Activity implements OnClickListener {
	private ListView listView;
	private Button recoverButton;
	private CheckBox selectAllBox;
	/**
	 * LoadSmsTask replaces this list with the one read from the backup, which is why it passes the
	 * new list to the adapter through setData.
	 */
	List smsList = new ArrayList();
	SmsProvider smsProvider;
	SmsBackupDb smsDb;
	SmsListAdapter adapter;
	TextView emptyView;
	ProgressDialog progressDialog;
	private Toast toast;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_recover_activity);
		smsProvider = new SmsProvider(this);
		smsDb = new SmsBackupDb(this);
		adapter = new SmsListAdapter(this, smsList);
		bindViews();
		setListeners();
		// The backup file sits on external storage, so loading starts only when that storage is
		// mounted.
		if ("mounted".equalsIgnoreCase(android.os.Environment
				.getExternalStorageState())) {
			// Reuses an existing loading dialog; it is not cancelable, so it stays until
			// LoadSmsTask dismisses it.
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
				loadingDialog.setCancelable(false);
			}
			loadingDialog.show();
			new LoadSmsTask(this).execute();
		} else {
			emptyView.setText(R.string.no_sdcard_find);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Dismisses any dialog still showing so it is not left attached to a destroyed window.
		if (loadingDialog != null)
			loadingDialog.dismiss();
		if (progressDialog != null)
			progressDialog.dismiss();
		super.onDestroy();
	}

	private void bindViews() {
		listView = (ListView) findViewById(R.id.sms_list);
		recoverButton = (Button) findViewById(R.id.sms_recover_all);
		selectAllBox = (CheckBox) findViewById(R.id.sms_select_all);
		emptyView = (TextView) findViewById(R.id.empty_list_text);
	}

	private void setListeners() {
		listView.setAdapter(adapter);
		recoverButton.setOnClickListener(this);
		selectAllBox.setOnCheckedChangeListener(new SelectAllListener(this));
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sms_recover_all:
			// Recovery starts only when at least one message is checked; otherwise a plain toast
			// is shown, and its value of 0 is ignored because hasValue is false.
			if (hasChecked())
				startRecover();
			else
				showToast(R.string.no_item_checked, 0, false);
			break;
		default:
			break;
		}

	}

	@SuppressWarnings("deprecation")
	private void startRecover() {

		// The checked count becomes the progress maximum, which matches the final count
		// SaveSmsTask publishes.
		int count = 0;
		for (int i = 0; i < smsList.size(); i++) {
			if (((SmsMessage) smsList.get(i)).isChecked())
				count++;
		}
		showProgress(count);

	}

	@SuppressWarnings("deprecation")
	private void showProgress(int count) {

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle(this.getResources().getString(
				R.string.recover_progress));
		progressDialog.setMax(count);
		progressDialog.setProgress(0);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		new SaveSmsTask(this).execute();
	}

	/**
	 * Builds a one-item popup anchored on the tapped row, titled with the message body; pos must
	 * be a valid index into smsList.
	 */
	final void showItemMenu(View v, int pos) {
		ActionPopup popup = new ActionPopup(v);
		MenuItem menu = new MenuItem();
		menu.setTitle(((SmsMessage) smsList.get(pos)).getBody());
		menu.setClickListener(new RecoverClickListener(this, popup));
		popup.addItem(menu);
		popup.show();

	}

	/**
	 * When hasValue is true, the string resource is used as a format with value as its argument,
	 * so a count of 3 fills its placeholder; otherwise the string is shown as it is.
	 */
	final void showToast(int resId, int value, boolean hasValue) {
		if (hasValue) {
			toast = Toast.makeText(this, String.format(getString(resId), value),
					Toast.LENGTH_SHORT);
			toast.show();
		} else {
			toast = Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Stops at the first checked message; an empty list returns false.
	 */
	private boolean hasChecked() {
		boolean checked = false;
		for (int i = 0; i < smsList.size(); i++)
			if (((SmsMessage) smsList.get(i)).isChecked()) {
				checked = true;
				break;
			}
		return checked;
	}
}

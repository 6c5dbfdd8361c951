/*
 * Screen that lists folders on external storage belonging to apps no longer installed and lets the
 * user delete them. Creating the screen, and the rescan button, start a CleanUpTask in scan mode.
 * Row taps and the clean button open a confirm dialog whose ConfirmListener calls startTask with
 * the chosen mode. The task runs scanJunk, cleanSelected or cleanClicked off the UI thread, then
 * fills or trims items, which the adapter shares. The task and the listeners read and write this
 * activity's package-level fields directly. A scan needs storage mounted; otherwise the empty view
 * shows the no-card message.
 */
package cn.com.valrerix.android.CleanUpTool;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valrerix.android.CleanUpTool.adapter.CleanUpAdapter;
import cn.com.valrerix.android.CleanUpTool.record.CleanRecorder;
import cn.com.valrerix.android.CleanUpTool.model.JunkFile;
import cn.com.valrerix.android.CleanUpTool.model.JunkItem;
import cn.com.valrerix.android.CleanUpTool.scan.CacheScanner;
import cn.com.valrerix.android.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class CleanUpActivity extends ListActivity implements
		View.OnClickListener {
	/**
	 * summary of final scan result
	 */
	TextView summaryText;
	/**
	 * describe the scanning state
	 */
	TextView emptyView;
	/**
	 * select all items or not
	 */
	private CheckBox selectAllBox;
	/**
	 * rescan files
	 */
	private Button rescanButton;
	/**
	 * clean selected files
	 */
	private Button cleanButton;
	/**
	 * items show in the listview
	 */
	List items;
	/**
	 * Non-null only while a task runs: CleanUpTask creates it before the work and nulls it
	 * afterwards, and onDestroy relies on that.
	 */
	LoadingDialog progressDialog;
	/**
	 * Holds the same items list given in onCreate, so in-place changes to items appear after
	 * notifyDataSetChanged.
	 */
	CleanUpAdapter adapter;
	/**
	 * all selected item position in listview
	 */
	List selectedPositions;
	/**
	 * appname,path,size,description,packagename of each item
	 */
	List scanResults;
	/**
	 * rescan or clean selected files
	 */
	CleanUpMode mode = CleanUpMode.CLEANUPSCAN;
	private CacheScanner scanner;
	boolean autoStart = true;
	/**
	 * Row index last tapped; cleanClicked deletes that row's folder and handleResult then removes
	 * that row.
	 */
	int clickedPosition = 0;
	/**
	 * File-name patterns from a resource array; each is used as a regex suffix while scanning, so
	 * a folder counts when any file name in it matches one.
	 */
	private String[] scanPaths;
	/**
	 * find SD card,then show the files begin find.
	 */
	private final int scanMode = 0;
	/**
	 * clean the files that need clean
	 */
	private final int cleanMode = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clearupui);
		scanPaths = getResources().getStringArray(R.array.cleanFilesPath);
		summaryText = (TextView) this.findViewById(R.id.message);
		selectAllBox = (CheckBox) this.findViewById(R.id.clearupall);
		rescanButton = (Button) this.findViewById(R.id.b_clearup_rescan);
		cleanButton = (Button) this.findViewById(R.id.b_clearup_clean);
		selectAllBox.setOnCheckedChangeListener(new SelectAllListener(this));
		rescanButton.setOnClickListener(this);
		cleanButton.setOnClickListener(this);
		emptyView = (TextView) this.findViewById(R.id.empty_view);
		emptyView.setVisibility(View.GONE);
		selectedPositions = new ArrayList();
		scanner = new CacheScanner(this);
		items = new ArrayList();
		// The adapter keeps this list instance, so items must be changed in place rather than
		// reassigned while the screen is shown.
		adapter = new CleanUpAdapter(this);
		adapter.setItems(items);
		setListAdapter(adapter);
		// Scanning needs mounted storage; otherwise no task starts and the empty view says why.
		if (scanner.isMounted()) {
			emptyView.setVisibility(View.GONE);
			new CleanUpTask(this).execute(new Integer[] { scanMode });
		} else {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(getString(R.string.emptyviewnosd));
		}
	}

	@Override
	protected void onDestroy() {
		// A task still running reads the scanner and the lists when it ends, so they are released
		// only when none runs. Its dialog goes with the screen.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (scanner != null && progressDialog == null) {
			scanner = null;
		}
		if (items != null && progressDialog == null) {
			items = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		clickedPosition = position;
		int itemSize = items.size();
		String messageString = getResources().getString(
				R.string.toCleanAlertFrontMessage);
		// Taps at a position past the current items are dropped and no dialog opens.
		if (itemSize > position) {
			// Gathers every file name under the row's folder, nested ones included, and puts each
			// on its own line after the lead text; for example files a.log and b.tmp give the lead
			// text, then a.log, then b.tmp.
			List files = scanner.listFileNames(((JunkItem) items
					.get(position)).getPath());
			int size = files.size();
			for (int i = 0; i < size; i++) {
				messageString = messageString + ((String) files.get(i)) + "\n";
			}
			showConfirm(R.string.tocleanalerttitle, messageString,
					R.string.submitString, R.string.cancleString,
					CleanUpMode.ClEANUPONE);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_clearup_rescan:
			// Clearing here empties the list at once; in scan mode the task clears it again in
			// onPreExecute.
			items.clear();
			mode = CleanUpMode.CLEANUPSCAN;
			if (scanner.isMounted()) {
				emptyView.setVisibility(View.GONE);
				new CleanUpTask(this).execute(new Integer[] { scanMode });
			} else {
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setText(getString(R.string.emptyviewnosd));
			}
			break;
		case R.id.b_clearup_clean:
			// Only checks whether any row is checked; the deletion itself happens later in
			// cleanSelected.
			int count = items.size();

			boolean hasSelected = false;
			for (int i = 0; i < count; i++) {
				if (((JunkItem) items.get(i)).isChecked() == true) {
					hasSelected = true;
					break;
				}
			}
			if (hasSelected == false) {
				showAlert(R.string.normalalerttitle,
						R.string.toCleanAlertnobodyselectedmessage);
			} else {
				showConfirm(R.string.normalalerttitle,
						getString(R.string.toCleanAlertdefaultmessage),
						R.string.submitString, R.string.cancleString,
						CleanUpMode.CLEANUPCLEAN);
			}
			break;
		}
	}

	/**
	 * Runs on the task's background thread. prepareDatabase runs first. scanFiles then records
	 * folders holding pattern-matching files, which deletion later spares. Last, findJunkItems
	 * builds the rows stored in scanResults.
	 */
	public void scanJunk() {
		scanner.prepareDatabase();
		scanner.scanFiles(scanPaths);
		scanResults = scanner.findJunkItems();
	}

	/**
	 * One-button notice; the OK handler does nothing, so pressing it only closes the dialog.
	 */
	private void showAlert(int titleId, int messageId) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(titleId);
		b.setMessage(messageId);
		b.setPositiveButton(R.string.sureString, new OkListener(this)).show();
	}

	/**
	 * Runs on the background thread. Deletes each checked row's folder and records its path and
	 * package so later scans hide it. Each row index is noted in ascending order, which
	 * handleResult needs for its removal offset.
	 */
	final void cleanSelected() {
		int size = items.size();
		selectedPositions.clear();
		for (int i = 0; i < size; i++) {
			if (((JunkItem) items.get(i)).isChecked() == true) {
				scanner.deletePath(((JunkItem) items.get(i)).getPath());
				JunkFile junkFile = new JunkFile();
				junkFile.setPath(((JunkItem) items.get(i)).getPath());
				junkFile.setPackageName(((JunkItem) items.get(i)).getPackageName());
				CleanRecorder.addRecord(this, junkFile);
				selectedPositions.add(Integer.valueOf(i));
			}
		}
	}

	/**
	 * Does one pass of cleanSelected for the tapped row only; clickedPosition comes from
	 * onListItemClick, so it is not negative here.
	 */
	final void cleanClicked() {
		int position = clickedPosition;
		if (position >= 0) {
			scanner.deletePath(((JunkItem) items.get(position)).getPath());
			JunkFile junkFile = new JunkFile();
			junkFile.setPath(((JunkItem) items.get(position)).getPath());
			junkFile.setPackageName(((JunkItem) items.get(position)).getPackageName());
			CleanRecorder.addRecord(this, junkFile);
		}
	}

	/**
	 * An empty message shows no text, and -1 for a button id leaves that button out. The dialog
	 * cannot be cancelled with back, so the user must press a button.
	 */
	public void showConfirm(int titleId, String message, int postiveId,
			int negativeId, CleanUpMode mode) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(titleId);
		if (!message.equals("")) {
			b.setMessage(message);
		}
		b.setCancelable(false);
		if (postiveId != -1) {
			b.setPositiveButton(postiveId, new ConfirmListener(this, mode));
		}
		if (negativeId != -1) {
			b.setNegativeButton(negativeId, new CancelListener(this));
		}
		b.show();
	}

	/**
	 * The integer handed to the task is not read; CleanUpTask picks its work from the mode field
	 * set here, so mode must be set before execute.
	 */
	public void startTask(CleanUpMode mode) {
		this.mode = mode;
		new CleanUpTask(this).execute(new Integer[] { scanMode });
	}

}

/*
 * Runs the screen's scan or delete work off the UI thread, then updates the list. onPreExecute
 * shows a non-cancellable LoadingDialog. runTask calls the activity method matching activity.mode
 * and returns 0 after a scan or 1 after a delete. handleResult uses that code to refill or trim
 * activity.items, hide the dialog, and update the empty view and summary. All state lives in the
 * activity's fields.
 */
package cn.com.valrerix.android.CleanUpTool;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.AsyncTask;
import android.text.format.Formatter;
import android.view.View;

import cn.com.valrerix.android.CleanUpTool.model.JunkItem;
import cn.com.valrerix.android.util.LoadingDialog;

class CleanUpTask extends AsyncTask {
	final CleanUpActivity activity;

	CleanUpTask(CleanUpActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runTask((Integer[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Integer) result);
	}

	@Override
	protected void onPreExecute() {
		// A scan empties the list first so old rows are not shown beside new ones; delete modes
		// get a dialog with a different message. An existing dialog is reused.
		if (activity.mode == CleanUpMode.CLEANUPSCAN) {
			activity.items.clear();
			if (activity.progressDialog == null) {
				activity.progressDialog = new LoadingDialog(activity);
			}
		} else {
			if (activity.progressDialog == null) {
				activity.progressDialog = new LoadingDialog(activity,
						R.string.scaniconmessage);
			}
		}
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.show();
		super.onPreExecute();
	}

	/**
	 * The params are ignored; the action comes from activity.mode.
	 */
	protected Integer runTask(Integer... params) {
		if(activity.mode == CleanUpMode.CLEANUPSCAN){
			activity.scanJunk();
			return 0;
		} else if(activity.mode == CleanUpMode.CLEANUPCLEAN){
			activity.cleanSelected();
			return 1;
		} else if (activity.mode == CleanUpMode.ClEANUPONE){
			activity.cleanClicked();
			return 1;
		} else{
			return null;
		}
	}

	protected void handleResult(Integer result) {
		super.onPostExecute(result);
		switch (result) {
		case 0:
			// Sizes arrive as decimal byte strings from CacheScanner.sizeText and are summed here;
			// for example "1024" and "2048" give 3072, which Formatter shows in readable units.
			long totalsize = 0;
			if (activity.scanResults != null) {
				int resultSize = activity.scanResults.size();
				for (int i = 0; i < resultSize; i++) {
					activity.items.add(activity.scanResults.get(i));
					totalsize += Long.parseLong(((JunkItem) activity.scanResults
							.get(i)).getSize());
				}
			}
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.adapter.notifyDataSetChanged();
			if (activity.items.size() <= 0) {
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.emptyView
						.setText(activity.getString(R.string.emptyview));
			} else {
				activity.emptyView.setVisibility(View.INVISIBLE);
			}
			activity.summaryText.setText(activity.getString(R.string.message,
					activity.scanResults.size(),
					Formatter.formatFileSize(activity, totalsize)));
			break;
		case 1:
			if (activity.mode == CleanUpMode.CLEANUPCLEAN) {
				int count = 0;
				// selectedPositions is ascending, and each removal shifts later rows down by one,
				// so count is subtracted: picks 1, 3 and 4 remove indices 1, 2 and 2.
				for(int i = 0; i < activity.selectedPositions.size(); i++){
					activity.items.remove(((Integer) activity.selectedPositions.get(i)).intValue() - count);
					count++;
				}
			} else if (activity.mode == CleanUpMode.ClEANUPONE) {
				activity.items.remove(activity.clickedPosition);
			}
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.adapter.notifyDataSetChanged();
			if (activity.items.size() <= 0) {
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.emptyView.setText(activity
						.getString(R.string.emptyview));
			} else {
				activity.emptyView.setVisibility(View.INVISIBLE);
			}
			// After a delete the scan totals no longer fit the list, so the summary is cleared.
			activity.summaryText.setText("");
			break;
		default:
		}
	}
}

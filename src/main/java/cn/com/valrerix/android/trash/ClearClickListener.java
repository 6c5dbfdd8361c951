/*
 * Handles the clear button by asking for confirmation first. Only the positive answer runs
 * ClearConfirmListener; the negative answer just closes the dialog.
 */
package cn.com.valrerix.android.trash;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.AlertDialog;
import android.view.View;

class ClearClickListener implements View.OnClickListener {

	final CacheListActivity activity;

	ClearClickListener(CacheListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder cleanAlert = new AlertDialog.Builder(activity);
		cleanAlert.setMessage(R.string.msg_confirm_clear_all);
		cleanAlert.setPositiveButton(android.R.string.yes, new ClearConfirmListener(this)).setNegativeButton(android.R.string.no, null).show();
	}
}

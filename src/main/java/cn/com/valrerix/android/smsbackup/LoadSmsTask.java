/*
 * Loads the backed-up messages off the main thread and then shows them. The background step opens
 * the backup database at version 2, reads every row into the activity's smsList and closes the
 * database. The post step hands that list to the adapter, dismisses the loading dialog and shows
 * the no-SMS text when the list is empty.
 */
package cn.com.valrerix.android.smsbackup;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.AsyncTask;
import android.view.View;

import cn.com.valrerix.android.util.LogUtil;

class LoadSmsTask extends AsyncTask<Void, Void, Void> {
final SmsRecoverActivity activity;

LoadSmsTask(SmsRecoverActivity activity) {
	this.activity = activity;
}
	@Override
	protected Void doInBackground(Void... params) {
		activity.smsDb.open(2);
		activity.smsList = activity.smsDb.readMessages();
		LogUtil.log("SmsRecoverActivity", "" + activity.smsList.size());
		activity.smsDb.close();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		activity.adapter.setData(activity.smsList);
		activity.adapter.notifyDataSetChanged();
		if (activity.loadingDialog!=null)
		activity.loadingDialog.dismiss();
		if (activity.smsList.size()==0){
			activity.emptyView.setText(R.string.no_sms_find);
			activity.emptyView.setVisibility(View.VISIBLE);
		}

	}

}

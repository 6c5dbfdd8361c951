/*
 * Passes every checked message in the activity's smsList to the provider in the background and
 * reports progress to the activity's progress dialog. Progress is the running count of checked
 * messages handed to saveMessage, published once per list entry. With five entries of which two
 * are checked, the dialog ends at 2 of the maximum 2 set by showProgress. Afterwards the
 * provider's cache is cleared so the next run reloads it, and the count is shown in a toast.
 */
package cn.com.valrerix.android.smsbackup;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.AsyncTask;

import cn.com.valrerix.android.smsbackup.bean.SmsMessage;
import cn.com.valrerix.android.util.LogUtil;

class SaveSmsTask extends AsyncTask<Void, Integer, Integer> {
final SmsRecoverActivity activity;
SaveSmsTask(SmsRecoverActivity activity){
	this.activity=activity;
}
	@Override
	protected Integer doInBackground(Void... params) {
		int count=0;
		for (int i = 0; i < activity.smsList.size(); i++) {
			if (((SmsMessage)activity.smsList.get(i)).isChecked()){
				activity.smsProvider.saveMessage(((SmsMessage)activity.smsList.get(i)));
				count++;
			}
			publishProgress(new Integer[]{ count });
		}
		activity.smsProvider.clearCache();
		return count;
	}

	@Override
	protected void onPostExecute(Integer result) {
		activity.progressDialog.dismiss();
		activity.showToast(R.string.recover_all, result, true);
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		LogUtil.log("SMSManageConVersationListActivity","Integer"+values[0]);
		activity.progressDialog.setProgress(values[0]);
		super.onProgressUpdate(values);
	}

}

/*
 * Long-press menu action that launches the selected process's app. It looks up the ProcessInfo at
 * the stored list position, asks it for a launch intent and starts it. A cannot-open toast is
 * shown when there is no intent or the start throws, and the popup is dismissed in every case.
 */
package cn.com.valrerix.android.taskman;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.com.valrerix.android.dashi.util.ActionPopup;

class OpenAppListener implements View.OnClickListener {
	final ProcessActivity activity;
	final int position;
	final ActionPopup dialog;

	OpenAppListener(ProcessActivity activity, int position, ActionPopup dialog) {
		this.activity = activity;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		ProcessInfo processInfo = (ProcessInfo) ProcessActivity.processList.get(position);
			Intent openIntent = processInfo
					.getLaunchIntent(processInfo.getPackageName());
			
			if(openIntent == null){
				Toast.makeText(activity,
						R.string.cannot_open,
						Toast.LENGTH_SHORT).show();
			}else{
				try{
					// startActivity can throw, for example ActivityNotFoundException, so a failed
					// start falls back to the same toast as a missing intent.
					activity.startActivity(openIntent);
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(activity,
							R.string.cannot_open,
							Toast.LENGTH_SHORT).show();
				}
					
			}
		dialog.dismiss();
	}
}

/*
 * Applies scan and repair updates to the DiagnosticMobile screen on this handler's thread. The
 * message's what code picks one UI change, and arg1, arg2 and obj carry that change's data. The
 * handler reads and writes the activity's fields directly (progress bar, cards, buttons, rating
 * score, counters), so the activity must create those views and values before it posts any
 * message. Code 12 ends a scan: it enables buttons, scores the result, and posts code 14 through
 * the activity's updateHandler. Code 19 starts a repair with a ProgressAnimationThread, and codes
 * 17 and 20 each show the repair-completed status.
 */
package cn.com.valrerix.android.diagnostic;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.util.LoadingDialog;
import cn.com.valrerix.android.util.LogUtil;

import java.util.Iterator;

class DiagnosticHandler extends Handler {
	
	final DiagnosticMobile activity;
	
	DiagnosticHandler(DiagnosticMobile activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// This check runs before the switch, so a message that arrives while the activity is
		// paused is dropped, not deferred, and nothing here posts it again.
		if (activity.paused) {
			LogUtil.log("diagnostic", "stop-----------------");
			return;
		}
		
		switch (msg.what) {
		case 0:
			int spi = msg.arg1;
			int type = msg.arg2;
			// Code 0 adds arg1 to the bar, or a random 0 or 1 when arg1 is not positive, but only
			// while progress is under 98. For example, at 97 with arg1 = 5 the bar asks for 102,
			// which the ProgressBar caps at its maximum.
			if (activity.progressBar.getProgress() < 98) {
				if (spi>0) {
					activity.progressBar.incrementProgressBy(spi);
				} else {
					activity.progressBar.incrementProgressBy(activity.random.nextInt(2));
				}
				
			}
			
			// arg2 picks the label: a positive value uses the virus-scan string, anything else
			// uses the app-scan string. In both cases obj fills the format argument.
			if (type > 0) {
				activity.progressText.setText(activity.getString(R.string.diagnostic_progress_scan_virus, msg.obj));
			} else {
				activity.progressText.setText(activity.getString(R.string.diagnostic_progress_scan_app, msg.obj));
			}
			
			break;
		case 1:
			// obj must be an Integer. Another type throws ClassCastException, and null throws
			// NullPointerException when unboxed.
			int free = ((Integer)msg.obj).intValue();
			activity.memoryLayout.setVisibility(View.VISIBLE);
			TextView memoryTextView = (TextView)activity.findViewById(R.id.memory_optimize_state_text_view);
			memoryTextView.setText(activity.getString(R.string.diagnostic_memory_free, free + ""));
			break;
		case 2:
			
			// An arg1 of 0 means obj is a String array of CPU values to show. Any other value
			// hides the app card.
			if (msg.arg1 == 0) {
				String[] cpuInfos = (String[]) msg.obj;
				activity.summaryLayout.setVisibility(View.VISIBLE);
				activity.appCard.setVisibility(View.VISIBLE);
				TextView cpuTextView = (TextView)activity.findViewById(R.id.processor_optimize_state_text_view);
				// A String[] is an Object[], so it fills the varargs slot and each element becomes
				// its own format argument, not one array argument.
				cpuTextView.setText(activity.getString(R.string.diagnostic_cpu_current, cpuInfos));
			} else {
				activity.appCard.setVisibility(View.GONE);
			}
			break;
		case 3:
			
			// This uses the same convention as code 2: arg1 == 0 means obj holds the RAM text, and
			// any other value hides the memory card.
			if (msg.arg1 == 0) {
				String ramInfo = (String) msg.obj;
				activity.summaryLayout.setVisibility(View.VISIBLE);
				activity.memoryCard.setVisibility(View.VISIBLE);
				TextView ramTextView = (TextView)activity.findViewById(R.id.memory_state_text_view);
				ramTextView.setText(activity.getString(R.string.diagnostic_memory_current, ramInfo));
			} else {
				activity.memoryCard.setVisibility(View.GONE);
			}
			
			
			break;
		case 4:
			// obj must be an Integer cache size; it is passed to the format string as is, with no
			// unit conversion here.
			int size = ((Integer) msg.obj).intValue();
			activity.summaryLayout.setVisibility(View.VISIBLE);
			activity.cacheCard.setVisibility(View.VISIBLE);
			TextView cacheTextView = (TextView)activity.findViewById(R.id.cache_state_text_view);
			cacheTextView.setText(activity.getString(R.string.diagnostic_cache_current, size));
			break;
		case 5:
			activity.bootLayout.setVisibility(View.VISIBLE);
			activity.bootCard.setVisibility(View.VISIBLE);
			int count = ((Integer)msg.obj).intValue();
			TextView startupTextView = (TextView)activity.findViewById(R.id.boot_state_text_view);
			startupTextView.setText(activity.getString(R.string.diagnostic_boot_count, count));
		    // Show startup items
			break;
		// Codes 6, 7 and 8 only reveal a card in the boot section and read no payload.
		case 6:
			activity.bootLayout.setVisibility(View.VISIBLE);
			activity.bootEmptyCard.setVisibility(View.VISIBLE);
			break;
		case 7:
			activity.bootLayout.setVisibility(View.VISIBLE);
			activity.cpuCard.setVisibility(View.VISIBLE);
			break;
		case 8:
			activity.bootLayout.setVisibility(View.VISIBLE);
			activity.netCard.setVisibility(View.VISIBLE);
			break;
		case 9:
			activity.bootLayout.setVisibility(View.VISIBLE);
			String[] powerInfo = (String[]) msg.obj;
			activity.batteryCard.setVisibility(View.VISIBLE);
			TextView powerTextView = (TextView)activity.findViewById(R.id.power_state_text_view);
			powerTextView.setText(activity.getString(R.string.diagnostic_battery_current, powerInfo));
			break;
		case 10:
			activity.bootLayout.setVisibility(View.VISIBLE);
			String virus = (String) msg.obj;
			activity.virusCard.setVisibility(View.VISIBLE);
			TextView virusTextView = (TextView)activity.findViewById(R.id.virus_state_text_view);
			virusTextView.setText(activity.getString(R.string.diagnostic_virus_count, virus));
			break;
		case 12:
			
			activity.progressBar.setProgress(0);
			activity.progressText.setText(R.string.diagnostic_progress_prepare_to_scan);
			activity.progressLayout.setVisibility(View.GONE);
			activity.statusText.setVisibility(View.VISIBLE);
			activity.statusText.setText(activity.getString(R.string.diagnostic_item_report, activity.completedCount));
			// Each step number from 1 to 5 in completedSteps enables its matching button. Other
			// numbers are ignored, and a repeated number just enables the same button again.
			if (activity.completedSteps != null && activity.completedSteps.size() > 0) {
				Iterator<Integer> steps = activity.completedSteps.iterator();
				while (steps.hasNext()) {
					switch (steps.next()) {
					case 1:
						activity.processButton.setEnabled(true);
						break;
					case 2:
						activity.memoryButton.setEnabled(true);
						break;
					case 3:
						activity.cacheButton.setEnabled(true);
						break;
					case 4:
						activity.bootButton.setEnabled(true);
						break;
					case 5:
						activity.permissionButton.setEnabled(true);
						break;
					default:
						break;
					}
				}
			}
			
			// Four findings each take one point off ratingScore: any virus, memory above 60
			// percent, cache above 20971520 bytes (20 MB), or more than five boot items. The
			// deductions apply to whatever ratingScore already holds, so a start of 5 with two
			// findings gives 3.
			if (activity.virusCount > 0) {
				activity.ratingScore -= 1f;
			}
			if (activity.memoryPercent > 60) {
				activity.ratingScore -= 1f;
			}
			if (activity.cacheBytes > (20 * 1024 * 1024)) {
				activity.ratingScore -= 1f;
			}
			if (activity.bootItemCount > 5) {
				activity.ratingScore -= 1f;
			}
			// A score still at 5 or more is shown as 4.5, so the bar never shows a full 5.
			if(activity.ratingScore >= 5f) {
				activity.ratingScore = 4.5f;
			}
			activity.ratingBar.setRating(activity.ratingScore);
			// Enable one-key scan
			Message message = new Message();
			message.obj = true;
			message.what = 14;
			activity.updateHandler.sendMessage(message);
			
			break;
		case 13:
			// obj must be an Integer drawable resource id for the scan button's background.
			int resid = ((Integer)msg.obj).intValue();
			activity.scanButton.setBackgroundResource(resid);
			break;
		case 14:
			boolean enable = ((Boolean)msg.obj).booleanValue();
			activity.scanButton.setEnabled(enable);
			break;
		case 15:
			// A new dialog is created on each code 15. Code 16 dismisses whatever infoHelper
			// holds, so code 15 must have run first.
			activity.infoHelper = new LoadingDialog(activity, R.string.diagnostic_progress_fixing);
			activity.infoHelper.setCancelable(false);
			activity.infoHelper.show();
			break;
		case 16:
			activity.infoHelper.dismiss();
			break;
		case 17:
			
			activity.progressBar.setProgress(0);
			activity.progressText.setText(R.string.diagnostic_progress_prepare_to_scan);
			activity.progressLayout.setVisibility(View.GONE);
			activity.statusText.setVisibility(View.VISIBLE);
			
			String[] fixedInfo = (String[]) msg.obj; 
			// A repair adds 3 points and then caps the result like code 12. For example, 2 becomes
			// 5, which is shown as 4.5.
			activity.ratingScore += 3f;
			if (activity.ratingScore >= 5f) {
				activity.ratingScore = 4.5f;
			}
			activity.ratingBar.setRating(activity.ratingScore);
			
			activity.statusText.setVisibility(View.VISIBLE);
			activity.statusText.setText(R.string.diagnostic_repair_completed);
			// fixedInfo, a String array, is spread into the format arguments of the toast text.
			Toast.makeText(activity, activity.getString(R.string.diagnostic_fix_completed,fixedInfo),
					Toast.LENGTH_LONG).show();
			break;
		case 18:
			activity.statusText.setVisibility(View.GONE);
			activity.progressLayout.setVisibility(View.VISIBLE);
			break;
		case 19:
			// Code 19 disables all six action buttons so that no second scan or fix can start
			// while the animation thread, which posts back to this handler, is running.
			activity.scanButton.setEnabled(false);
			activity.memoryButton.setEnabled(false);
			activity.processButton.setEnabled(false);
			activity.cacheButton.setEnabled(false);
			activity.bootButton.setEnabled(false);
			activity.permissionButton.setEnabled(false);
			activity.statusText.setVisibility(View.GONE);
			activity.progressLayout.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(0);
			activity.progressText.setText(R.string.diagnostic_progress_prepare_to_scan);
			Thread at = new ProgressAnimationThread(this);
			at.start();
			break;
		case 20:
			// Code 20 reverses code 19: it re-enables the same six buttons and swaps the progress
			// area back for the status text.
			activity.scanButton.setEnabled(true);
			activity.memoryButton.setEnabled(true);
			activity.processButton.setEnabled(true);
			activity.cacheButton.setEnabled(true);
			activity.bootButton.setEnabled(true);
			activity.permissionButton.setEnabled(true);
			activity.progressLayout.setVisibility(View.GONE);
			activity.statusText.setVisibility(View.VISIBLE);
			activity.statusText.setText(R.string.diagnostic_repair_completed);
			break;
		case 21:
			Toast.makeText(activity, R.string.diagnostic_no_root_authority, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}

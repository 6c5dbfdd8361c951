/*
 * Carries out a confirmed clear-all. It shows the empty message, releases and drops the list
 * adapter, asks TrashStats to free storage, disables the clear button and resets the summary to
 * zero apps and zero bytes.
 */
package cn.com.valrerix.android.trash;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.content.DialogInterface;
import android.text.format.Formatter;
import android.view.View;

import cn.com.valrerix.android.trash.stats.TrashStats;

class ClearConfirmListener implements DialogInterface.OnClickListener {
	final ClearClickListener clearListener;

	ClearConfirmListener(ClearClickListener clearListener) {
		this.clearListener = clearListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		clearListener.activity.emptyView.setVisibility(View.VISIBLE);
		clearListener.activity.emptyView.setText(clearListener.activity.getString(R.string.empty_cache_list));
		
		if (clearListener.activity.adapter != null) {
			clearListener.activity.adapter.release();
		}
		clearListener.activity.adapter = null; // 清空列表
		// The request is made through reflection, and failures are only printed, so the screen is
		// reset whether or not anything was freed.
		TrashStats.freeStorage(clearListener.activity);
		clearListener.activity.clearButton.setEnabled(false);
		clearListener.activity.summaryText.setText(clearListener.activity.getString(R.string.msg_cache_summary, 0, Formatter.formatFileSize(clearListener.activity, 0L)));
	}
}

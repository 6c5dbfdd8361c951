/*
 * Runnable that hides the questionTitle view of the center activity reached through its
 * QuestionCenterLoadRunnable. Because it touches a view, it has to run on the UI thread.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.view.View;

class HideLoadingRunnable implements Runnable {
	final QuestionCenterLoadRunnable owner;

	HideLoadingRunnable(
			QuestionCenterLoadRunnable task) {
		this.owner = task;
	}

	@Override
	public void run() {
		this.owner.centerActivity.findViewById(R.id.questionTitle)
				.setVisibility(View.GONE);
	}
}

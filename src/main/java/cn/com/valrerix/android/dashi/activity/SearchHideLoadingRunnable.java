/*
 * Hides the R.id.questionTitle view of the search activity, on the thread of whatever handler runs
 * it. SearchLoadRunnable posts it after its status request.
 */
package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.view.View;

class SearchHideLoadingRunnable implements Runnable {
	final SearchLoadRunnable searchTask;

	SearchHideLoadingRunnable(SearchLoadRunnable searchTask) {
		this.searchTask = searchTask;
	}

	@Override
	public void run() {
		(this.searchTask.searchActivity.findViewById(R.id.questionTitle)).setVisibility(View.GONE);
	}
}

package cn.com.valrerix.android.dashi.activity;

import android.view.View;

import cn.com.valrerix.android.optimizebox.pad.R;

class HideViewTask implements Runnable {
    final SearchListListener owner;

    HideViewTask(SearchListListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        // Sets find_container to GONE. Because it changes a view, this must run on the UI
        // thread.
        this.owner.searchActivity.findViewById(R.id.find_container).setVisibility(View.GONE);
    }
}

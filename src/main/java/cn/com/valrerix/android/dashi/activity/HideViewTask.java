package cn.com.valrerix.android.dashi.activity;

import cn.com.valrerix.android.optimizebox.pad.R;

class HideViewTask implements Runnable {
    final SearchListListener owner;

    HideViewTask(SearchListListener paramSearchListListener) {
        this.owner = paramSearchListListener;
    }

    @Override
    public void run() {
        // Sets find_container to GONE (8). Because it changes a view, this must run on the UI
        // thread.
        this.owner.searchActivity.findViewById(R.id.find_container).setVisibility(8);
    }
}

package cn.com.valrerix.android.dashi.activity;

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

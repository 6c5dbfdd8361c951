package cn.com.valrerix.android.trash;

import android.os.AsyncTask;

/**
 * Counts and frees the caches for TapCleanerActivity off the main thread, then shows the result.
 */
class TapCleanTask extends AsyncTask<Void, Void, Long> {
    final TapCleanerActivity activity;

    TapCleanTask(TapCleanerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Long doInBackground(Void... params) {
        return activity.clean();
    }

    @Override
    protected void onPostExecute(Long totalBytes) {
        activity.showResult(totalBytes);
    }
}

/*
 * Cleans all app caches in one step and reports the amount. onCreate starts a TapCleanTask.
 * clean() adds up the cache of every installed app and then requests that storage be freed, and
 * showResult shows the measured total in a toast and closes the activity.
 */
package cn.com.valrerix.android.trash;

import cn.com.valrerix.android.optimizebox.pad.R;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.Toast;

import cn.com.valrerix.android.trash.stats.TrashStats;

import com.mobclick.android.MobclickAgent;

/**
 * 一键清理
 * 
 */
public class TapCleanerActivity extends Activity {

    @ Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_cache);

        // The size callbacks arrive on the main thread, so the count runs on a worker thread.
        new TapCleanTask(this).execute();
    }

    /**
     * The total is measured before freeStorage runs, so it reports the cache present at that
     * moment, not a count made after clearing.
     */
    long clean() {
        long totalBytes = TrashStats.getTotalCacheSize(this);
        TrashStats.freeStorage(this);
        return totalBytes;
    }

    void showResult(long totalBytes) {
        Toast.makeText(this, String.format(getString(R.string.msg_trash_update), Formatter.formatFileSize(this, totalBytes)),
                Toast.LENGTH_SHORT).show();
        finish();
    }

  
    @Override
	public void onResume() {
    	MobclickAgent.onResume(this);  
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(this);  
		super.onPause();
	}
}

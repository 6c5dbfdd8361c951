/*
 * Shows CPU details and refreshes them every two seconds with CpuRefreshTask while the screen is
 * in the foreground; the handler field holds a CpuInfoHandler bound to this activity.
 */
package cn.com.valrerix.android.diagnostic;

import cn.com.valrerix.android.optimizebox.pad.R;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import java.util.Timer;

public class CpuDetailInfoActivity extends Activity {
    Handler handler = new CpuInfoHandler(this);
    Timer timer;

    /**
     * 第一次创建时调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cpu_detail);
        setTitle(R.string.title_cpu_detail);
    }

    /**
     * onCreate()之后,或停止自己之后调用
     */
    @Override
    protected void onResume() {
        super.onResume();
        timer = new Timer();
        // A new Timer is built on every resume because a cancelled Timer cannot schedule again.
        timer.schedule(new CpuRefreshTask(this), 0, 2000);
    }

    /**
     * 开启新Activity时调用
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
        }
    }
}

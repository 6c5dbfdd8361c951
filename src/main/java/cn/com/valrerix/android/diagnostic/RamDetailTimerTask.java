/*
 * Timer task that sends message 0 to the activity's handler, so the RAM views update on the
 * handler's thread.
 */
package cn.com.valrerix.android.diagnostic;

import java.util.TimerTask;

/**
 * 内存使用详细信息业务逻辑class
 *
 */
class RamDetailTimerTask extends TimerTask
{
    final RamDetailInfoActivity activity;

    RamDetailTimerTask(RamDetailInfoActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.handler.sendEmptyMessage(0);
    }
}

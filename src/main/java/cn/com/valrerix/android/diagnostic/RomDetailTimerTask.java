/*
 * Timer task that posts message 0 to the activity's handler so the storage views refresh there.
 */
package cn.com.valrerix.android.diagnostic;

import java.util.TimerTask;

/**
 * 手机使用空间详细信息业务逻辑class
 *
 */
class RomDetailTimerTask extends TimerTask
{
  final RomDetailInfoActivity activity;

  RomDetailTimerTask(RomDetailInfoActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    activity.handler.sendEmptyMessage(0);
  }
}

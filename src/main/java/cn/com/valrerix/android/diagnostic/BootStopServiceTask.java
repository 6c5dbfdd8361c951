/*
 * Timer task that, each time it fires, starts the StopAllServiceForScreen service from the stored
 * context with an explicit intent; the receiver reference is kept alongside, but run needs only
 * the context.
 */
package cn.com.valrerix.android.diagnostic;

import android.content.Context;
import android.content.Intent;

import cn.com.valrerix.android.taskman.StopAllServiceForScreen;

import java.util.TimerTask;

class BootStopServiceTask extends TimerTask
{
  final BootBroadcastReceiver receiver;
  final Context context;

  BootStopServiceTask(BootBroadcastReceiver receiver, Context context)
  {
	this.receiver = receiver;
    this.context = context;
  }

  public void run()
  {
    Intent it2 = new Intent(this.context, StopAllServiceForScreen.class);
    this.context.startService(it2);
  }
}

/*
 * A short-lived service that posts a notification about the stored boot time and then stops.
 * onCreate fetches the NotificationManager. onStart reads the saved time and posts the
 * notification through showNotification. It then schedules a NotificationCanceller to remove the
 * notification a minute later and calls stopSelf. The notification and the canceller share the id
 * R.layout.in_app_alert.
 */
package cn.com.valrerix.android.diagnostic.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import cn.com.valrerix.android.diagnostic.DiagnosticActivity;
import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.startupmanager.BootManagerActivity;

public class ShowNotificationService extends Service
{
    NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        this.notificationManager = ((NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
        // If no boot time is saved, the default 50 is used; the cast to long drops any fraction,
        // so 12.7 becomes 12.
        SharedPreferences diagnosticPrefs = this.getSharedPreferences("DiagnosticSystem", Context.MODE_PRIVATE);
        long nowBootTime = (long)diagnosticPrefs.getFloat("Mobile_bootstart_time_float", 50f);
        showNotification(this, nowBootTime);

        // The canceller keeps a reference to this service, so it can still reach
        // notificationManager after stopSelf has run.
        new Handler().postDelayed(new NotificationCanceller(this),  60000L);

        stopSelf();
    }

    public void showNotification(Context context, long time)
    {
        long when = System.currentTimeMillis();

        String timeCost = DiagnosticActivity.formatDuration(context, time);
        // The text passed to this constructor is the ticker text; the expanded layout comes from
        // the RemoteViews set below.
        Notification mNotification = new Notification(R.drawable.icon, context.getString(R.string.boot_notify_title) + timeCost, when);

        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.in_app_alert);
        remoteView.setImageViewResource(R.id.icon, R.drawable.icon);
        remoteView.setTextViewText(R.id.notify_content, context.getString(R.string.boot_notify_msg) + timeCost);
        remoteView.setTextViewText(R.id.notify_title, context.getString(R.string.boot_notify_btn_title));
        mNotification.contentView = remoteView;

        Intent i = new Intent(context,  BootManagerActivity.class);
        i.putExtra("notification", "from_notification");
        // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP closes
        // activities above an existing BootManagerActivity in that task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mNotification.contentIntent = PendingIntent.getActivity(context, 0, i, 0);
        // AUTO_CANCEL removes the notification on tap, before the one-minute canceller runs.
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(R.layout.in_app_alert, mNotification);
    }
}

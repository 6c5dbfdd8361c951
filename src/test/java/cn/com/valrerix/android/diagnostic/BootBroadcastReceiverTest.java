/*
 * Tests the boot-completed handling and ShowNotificationService. boot writes the settings the
 * handling reads, sends ACTION_BOOT_COMPLETED and idles the main looper. The tests then check the
 * stored boot time and which services were started or stopped. next reads the started services in
 * order, taking one intent per call, so the order of the assertions matters.
 */
package cn.com.valrerix.android.diagnostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import cn.com.valrerix.android.diagnostic.service.ShowNotificationService;
import cn.com.valrerix.android.taskman.StartStopService;
import cn.com.valrerix.android.taskman.StopAllServiceForScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BootBroadcastReceiverTest {
    Application app = RuntimeEnvironment.getApplication();

    void boot(boolean notify, String interval) {
        // "ranking_notification" decides whether ShowNotificationService is started. With
        // role_set_on_off on, a role_set_space of "0" leads to StartStopService being started and
        // "1" to the timed kill.
        app.getSharedPreferences("DiagnosticSystem", 0).edit().putBoolean("ranking_notification", notify).commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("role_set_on_off", true)
                .putString("role_set_space", interval).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String next(Application app) {
        Intent i = shadowOf(app).getNextStartedService();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void bootStoresItsDurationAndStartsTheNotificationAndTheAutoKill() {
        // With the clock 45 s after start, boot stores about 45 s as the boot time, within 0.5.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(45));
        boot(true, "0");
        assertEquals(45f, app.getSharedPreferences("DiagnosticSystem", 0).getFloat("Mobile_bootstart_time_float", 0), 0.5f);
        assertEquals(ShowNotificationService.class.getName(), next(app));
        assertEquals(StartStopService.class.getName(), next(app));
    }

    @Test
    public void lateBootKeepsTheStoredTimeAndAnIntervalRunsTheTimedKill() throws Exception {
        // A time of 30 s is already stored and the clock reads 700 s. The stored value must stay,
        // so a boot this late does not overwrite it.
        app.getSharedPreferences("DiagnosticSystem", 0).edit().putFloat("Mobile_bootstart_time_float", 30f).commit();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(700));
        boot(false, "1");
        assertEquals(30f, app.getSharedPreferences("DiagnosticSystem", 0).getFloat("Mobile_bootstart_time_float", 0), 0f);
        // With interval "1", StartStopService is stopped, and StopAllServiceForScreen is started
        // only later, so TestDevice.until keeps checking for it.
        assertEquals(StartStopService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        TestDevice.until(() -> StopAllServiceForScreen.class.getName().equals(next(app)));
    }

    @Test
    public void notificationTellsTheBootTimeAndGoesAfterAMinute() {
        // 125 s is stored, and the ticker must read 2min5.0s, since 125 = 2 × 60 + 5.
        app.getSharedPreferences("DiagnosticSystem", 0).edit().putFloat("Mobile_bootstart_time_float", 125f).commit();
        Robolectric.buildService(ShowNotificationService.class).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted with the in_app_alert layout id as its id.
        Notification n = shadowOf(nm).getNotification(cn.com.valrerix.android.optimizebox.pad.R.layout.in_app_alert);
        assertEquals("Boot took 2min5.0s", n.tickerText.toString());
        // Advancing the main looper 60 s runs the delayed removal, after which no notification
        // with that id remains.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNull(shadowOf(nm).getNotification(cn.com.valrerix.android.optimizebox.pad.R.layout.in_app_alert));
    }
}

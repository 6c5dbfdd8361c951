/*
 * Robolectric tests for the widget's brightness button. press() broadcasts BRIGHTNESS_CHANGED,
 * runs the main looper so the receiver fires, and builds the activity from the intent the receiver
 * started. That activity writes the system brightness settings, sets the window's brightness,
 * broadcasts a widget update and later finishes itself. The tests step through the press cycle and
 * the fixed levels set by the PowerSaving extra.
 */
package cn.com.valrerix.android.sevenkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrightnessSettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();

    /** One press of the widget's brightness button: the widget starts the activity. */
    private BrightnessSettingsActivity press() {
        app.sendBroadcast(new Intent("BRIGHTNESS_CHANGED"));
        // Broadcasts are delivered on the main looper. Without idling, no activity would have been
        // started yet and the next line would read nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf((android.app.Application) app).getNextStartedActivity();
        return Robolectric.buildActivity(BrightnessSettingsActivity.class, started).setup().get();
    }

    private int brightness() throws Exception {
        return Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
    }

    private int mode() throws Exception {
        return Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE);
    }

    @Test
    public void pressesCycleNormalBrightAutoDark() throws Exception {
        // The cycle starts from manual mode at 100. The first press goes to 255, and the window
        // brightness is then 255/255 = 1.0.
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 100);
        BrightnessSettingsActivity activity = press();
        assertEquals(255, brightness());
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        // Index 0 is the BRIGHTNESS_CHANGED broadcast that press() sent, so index 1 is the widget
        // update the activity sends.
        Intent update = shadowOf((android.app.Application) app).getBroadcastIntents().get(1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        assertEquals(SevenKeyWidget.class.getName(), update.getComponent().getClassName());
        // The activity finishes after a delay, and this sleep waits past it.
        Thread.sleep(700);
        assertTrue(activity.isFinishing());

        // Second press switches to automatic mode. Third press returns to manual at 50. Fourth
        // press ends at 128, which BrightnessHelper reports as level 0.
        press();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, mode());
        press();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, mode());
        assertEquals(50, brightness());
        press();
        assertEquals(128, brightness());
        assertEquals(0, new BrightnessHelper(app).getBrightnessLevel());
    }

    @Test
    public void powerSavingExtraSetsFixedLevels() throws Exception {
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // Extra 10 forces manual mode at 75, even from automatic. Extra 11 gives 128.
        Robolectric.buildActivity(BrightnessSettingsActivity.class,
                new Intent(app, BrightnessSettingsActivity.class).putExtra("PowerSaving", 10)).setup();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, mode());
        assertEquals(75, brightness());
        Robolectric.buildActivity(BrightnessSettingsActivity.class,
                new Intent(app, BrightnessSettingsActivity.class).putExtra("PowerSaving", 11)).setup();
        assertEquals(128, brightness());
    }
}

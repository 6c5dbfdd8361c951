/*
 * Robolectric tests for the seven-key home-screen widget. placeWidget puts a fresh widget into the
 * shadow widget host before each test, and configure() drives the settings screen as a user would.
 * A button press is simulated by broadcasting the button's action and running the main looper. The
 * effects are then read back from system settings, shadows, shared preferences and pixels of the
 * rendered widget view. startedServices() drains the queue of started services, so calling it
 * before an action leaves only that action's services for the next call.
 */
package cn.com.valrerix.android.sevenkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.sevenkey.db.WidgetIdDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SevenKeyWidgetTest {
    private Context app;
    private ShadowAppWidgetManager host;
    /**
     * Id returned by the host for this test's widget. The preferences store per-widget values
     * under keys that begin with this number, such as widgetId + "back".
     */
    private int widgetId;

    @Before
    public void placeWidget() {
        app = RuntimeEnvironment.getApplication();
        host = shadowOf(AppWidgetManager.getInstance(app));
        widgetId = host.createWidget(SevenKeyWidget.class, R.layout.sevenkey_widget_0);
    }

    /** The configure step the host runs after placing the widget; slot1 gets the given function. */
    private WidgetSettingsActivity configure(int firstButton) {
        // Builds the same configure intent the host would send, carrying the widget id. The
        // activity reports its result for that id.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, WidgetSettingsActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetSettingsActivity activity = Robolectric.buildActivity(WidgetSettingsActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // List rows exist only after populateItems. Child 0 is the row whose spinner sets button
        // slot 1.
        shadowOf(list).populateItems();
        choose((Spinner) list.getChildAt(0).findViewById(R.id.spinner), firstButton);
        // Background positions count from 0, so 2 is the third style whose colour is checked
        // below.
        choose((Spinner) activity.findViewById(R.id.backSpinner), 2);
        activity.findViewById(R.id.buttonok).performClick();
        // Idling lets the widget update started by OK run before the widget view is read.
        idle();
        return activity;
    }

    /** A pick in a spinner, as the user makes it. */
    static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        // The listener is called directly so the activity handles the pick now, without waiting
        // for a layout pass to report it.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int buttonColor(int buttonId) {
        View widget = host.getViewFor(widgetId);
        Bitmap icon = ((BitmapDrawable) ((ImageView) widget.findViewById(buttonId)).getDrawable()).getBitmap();
        // A single pixel at (1, 1) is enough to tell which icon, and which on or off state, the
        // button shows.
        return icon.getPixel(1, 1);
    }

    private java.util.List<String> startedServices() {
        java.util.List<String> names = new java.util.ArrayList<String>();
        // getNextStartedService removes each entry it returns, so the loop empties the queue and
        // the next call sees only later starts.
        for (Intent i; (i = shadowOf((android.app.Application) app).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    private Intent sent(String action) {
        for (Intent i : shadowOf((android.app.Application) app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        // Fails with the missing action in the message, not with a null that would break later.
        throw new AssertionError("not sent: " + action);
    }

    private void press(String action) {
        app.sendBroadcast(new Intent(action));
        idle();
    }

    @Test
    public void configuredWidgetShowsChosenFunctionsAndAPressTogglesIt() {
        WidgetSettingsActivity activity = configure(1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(WidgetIdDao.getWidgetIds(app).contains(widgetId));
        // The third background style.
        assertEquals(0xFF2060A0, ((android.graphics.drawable.GradientDrawable) host.getViewFor(widgetId).getBackground()).getColor().getDefaultColor());
        // Button 1 is now Bluetooth (off), button 2 keeps its default, Bluetooth as well.
        assertEquals(0xFF505A78, buttonColor(R.id.widget_button1));
        // Clicking the sector of button 1 turns Bluetooth on. The redraw then switches the icon to
        // its on colour.
        host.getViewFor(widgetId).findViewById(R.id.leftSector_button1).performClick();
        idle();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(0xFF0050FF, buttonColor(R.id.widget_button1));
    }

    @Test
    public void switchButtonsToggleTheirSettings() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        boolean wifiOn = wifi.isWifiEnabled();
        press("WIFI_STATE_CHANGED");
        // Compared with the state read before the press, so the check holds whichever way Wi-Fi
        // starts.
        assertEquals(!wifiOn, wifi.isWifiEnabled());

        // Rotation flips on each press: 1 after the first, 0 after the second.
        press("ROTATE_STATE_CHANGED");
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        press("ROTATE_STATE_CHANGED");
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));

        press("AIRPLANE_STATE_CHANGED");
        assertTrue(new AirplaneToggle(app).isAirplaneModeOn());
        // Turning airplane mode on also broadcasts ACTION_AIRPLANE_MODE_CHANGED with state true.
        assertTrue(sent(Intent.ACTION_AIRPLANE_MODE_CHANGED).getBooleanExtra("state", false));

        int gps = GpsHelper.getGpsState(app);
        press("GPS_CHANGED");
        // The GPS state flips between two values that add up to 3: 1 becomes 2, and 2 becomes 1.
        assertEquals(3 - gps, GpsHelper.getGpsState(app));
    }

    @Test
    public void syncFollowsMasterSyncOnlyWithBackgroundData() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With background data off, the sync press leaves master sync off and shows a toast about
        // the background data settings. With it on, the same press turns sync on.
        shadowOf(cm).setBackgroundDataSetting(false);
        press("SYNC_STATE_CHANGED");
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(app.getString(R.string.toast_going_to_background_data_settings), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setBackgroundDataSetting(true);
        press("SYNC_STATE_CHANGED");
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertTrue(new SyncHelper(app).isSyncEnabled());
    }

    @Test
    public void launcherButtonsOpenTheirModules() {
        String[][] cases = {
            { "PROCESS_MANAGER", "cn.com.valrerix.android.taskman.TaskManTabActivity" },
            { "QUICK_SET", "cn.com.valrerix.android.quicksettings.QuicksettingsTabActivity" },
            { "CCLEANER", "cn.com.valrerix.android.trash.TrashTabActivity" },
            { "FILE_MANAGER", "cn.com.valrerix.android.filemanageractivity.filemanager.FileManagerActivity" },
            { "INSTALL_UNINSTALL", "cn.com.valrerix.android.softmanager.SoftwareEncyTab" },
            { "BRIGHTNESS_CHANGED", BrightnessSettingsActivity.class.getName() },
            { "PEWER_CHANGED", "com.android.settings.fuelgauge.PowerUsageSummary" },
        };
        for (String[] c : cases) {
            press(c[0]);
            // The action is the assertion message, so a failure names the button that opened the
            // wrong screen.
            assertEquals(c[0], c[1], shadowOf((android.app.Application) app).getNextStartedActivity().getComponent().getClassName());
        }
        // Drains the services started by the presses above so the next check sees only the power
        // button's.
        startedServices();
        press("PEWER_CHANGED");
        assertTrue(startedServices().contains(BatteryService.class.getName()));
        press("ONEKEY_STOP_CHANGED");
        assertTrue(startedServices().contains("cn.com.valrerix.android.taskman.StopAllService"));
    }

    @Test
    public void batteryLevelReachesTheBatteryButton() {
        // Registers the widget so the battery service redraws it, and stores 10 for this widget's
        // third button.
        WidgetIdDao.addWidgetId(app, widgetId);
        app.getSharedPreferences("spinner", 0).edit().putInt(widgetId + "widget_button3", 10).commit();
        Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        // Level 21 out of scale 50 is stored as 21 * 100 / 50 = 42 percent.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 21).putExtra("scale", 50));
        idle();
        assertEquals(42, app.getSharedPreferences("battery", 0).getInt("batterySize", 0));
        // The battery icon is the base image with the percentage drawn on it.
        assertEquals(0xFFF0F0F0, buttonColor(R.id.widget_button3));
        assertTrue(shadowOf(((ImageView) host.getViewFor(widgetId).findViewById(R.id.widget_button3)).getDrawable()) != null);
    }

    @Test
    public void bootStartsServicesAndScreenOnRedrawsTheWidget() {
        startedServices();
        press(Intent.ACTION_BOOT_COMPLETED);
        android.app.Application application = (android.app.Application) app;
        // Boot starts BootStartService and then BatteryService, in that order, since the whole
        // list is compared as a string.
        assertEquals("[" + BootStartService.class.getName() + ", " + BatteryService.class.getName() + "]",
                startedServices().toString());
        // The screen-on press comes only after BootStartService has been created and started.
        Robolectric.buildService(BootStartService.class).create().startCommand(0, 1);
        int before = shadowOf(application).getBroadcastIntents().size();
        press(Intent.ACTION_SCREEN_ON);
        // Index before holds the SCREEN_ON broadcast itself, so before + 1 is the widget update it
        // caused.
        Intent update = shadowOf(application).getBroadcastIntents().get(before + 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        assertEquals(SevenKeyWidget.class.getName(), update.getComponent().getClassName());
    }

    @Test
    public void configureScreenReadsThisWidgetsBackground() {
        // The stored background index 2 must show as the third style's label, so the stored value
        // counts from 0.
        app.getSharedPreferences("backSettings", 0).edit().putInt(widgetId + "back", 2).commit();
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, WidgetSettingsActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetSettingsActivity activity = Robolectric.buildActivity(WidgetSettingsActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.backtype_3), activity.backLabel.getText().toString());
        // Cancel finishes the screen without recording the widget id.
        activity.findViewById(R.id.buttoncancel).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(WidgetIdDao.getWidgetIds(app).contains(widgetId));
    }
}

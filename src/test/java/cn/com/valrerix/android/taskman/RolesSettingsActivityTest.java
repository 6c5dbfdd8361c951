/*
 * Robolectric tests for the timed-kill settings screen and the services it starts. They cover
 * switching auto kill on, changing the kill interval, the role that picks what a screen-off kill
 * stops, the defaults read at boot, the StopAllService kill, and the auto-close and protect list
 * screens. Robolectric only records started services and activities, so the tests read each
 * recorded intent and build that service or activity themselves. Preference changes are made by
 * calling the listeners directly with the new value.
 */
package cn.com.valrerix.android.taskman;

import static cn.com.valrerix.android.taskman.TestDevice.app;
import static cn.com.valrerix.android.taskman.TestDevice.install;
import static cn.com.valrerix.android.taskman.TestDevice.processes;
import static cn.com.valrerix.android.taskman.TestDevice.waitFor;
import static cn.com.valrerix.android.taskman.TestDevice.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import cn.com.valrerix.android.taskman.manager.AutoCloseListStore;
import cn.com.valrerix.android.taskman.manager.SiftListStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RolesSettingsActivityTest {

    @Before
    public void device() {
        install("com.example.mail", "Mail", false, -1);
        install("com.example.music", "Music", false, -1);
        install("com.android.clock", "Clock", true, -1);
        // Pid 104 is this app's own process, which role "2" must spare.
        processes("com.example.mail", 101, "com.example.music", 102, "com.android.clock", 103, app().getPackageName(), 104);
        // Music stays protected unless a test removes it, so no kill test expects pid 102 to die.
        new SiftListStore(app()).addSiftPackage("com.example.music");
    }

    /**
     * Takes the oldest recorded startService intent; each call consumes one, so reads must follow
     * the order the app started them.
     */
    private static Intent nextService() {
        return shadowOf(app()).getNextStartedService();
    }

    @Test
    public void timedKillRunsOnScreenOffOrOnTheInterval() throws Exception {
        RolesSettingsActivity settings = Robolectric.buildActivity(RolesSettingsActivity.class).setup().get();
        CheckBoxPreference onOff = (CheckBoxPreference) settings.findPreference("role_set_on_off");
        // Calls the listener directly with true instead of clicking the checkbox.
        onOff.getOnPreferenceChangeListener().onPreferenceChange(onOff, true);
        assertTrue(RolesSettingsActivity.isRoleOn(app()));
        assertEquals("Auto kill on", ShadowToast.getTextOfLatestToast());
        // Interval 0: a service that kills on every screen-off.
        Intent started = nextService();
        assertEquals(StartStopService.class.getName(), started.getComponent().getClassName());
        // The service is built from the recorded intent, and its create must run before the
        // broadcast, since the screen-off reaction only follows after it.
        Robolectric.buildService(StartStopService.class, started).create();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast is delivered on the main looper, so the looper is idled before checking
        // for the started kill service.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StopAllServiceForScreen.class.getName(), nextService().getComponent().getClassName());

        // Another interval stops that service and kills at once, then on a timer.
        ListPreference space = (ListPreference) settings.findPreference("role_set_space");
        // Value "2" is the every-hour interval, as the toast shows.
        space.getOnPreferenceChangeListener().onPreferenceChange(space, "2");
        assertEquals("Kill interval: Every hour", ShadowToast.getTextOfLatestToast());
        // Leaving interval 0 stops the screen-off service first.
        assertEquals(StartStopService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        // The immediate kill is started off the current call, so the looper is pumped until a
        // service start is recorded.
        waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
        assertEquals(StopAllServiceForScreen.class.getName(), nextService().getComponent().getClassName());
        // The activity's timer is cancelled so its scheduled kills stop when the test ends.
        settings.timer.cancel();
    }

    /**
     * Writes the role straight into default shared preferences, clears the killed-pid record so
     * each run's checks see only its own kills, and runs one start command of the screen-off kill
     * service synchronously.
     */
    private void runScreenKill(String role) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("role_set_role", role).commit();
        ShadowProcess.clearKilledProcesses();
        Robolectric.buildService(StopAllServiceForScreen.class, new Intent(app(), StopAllServiceForScreen.class))
                .create().startCommand(0, 1);
    }

    @Test
    public void roleChoosesWhatTheScreenKillStops() {
        // Clock is a system app, so its presence on the auto-close list shows that role "0" stops
        // by the list and not by the system flag.
        new AutoCloseListStore(app()).addAutoClosePackage("com.android.clock");
        // "1": running apps outside /system; the protected one stays.
        runScreenKill("1");
        assertTrue(ShadowProcess.wasKilled(101));
        assertFalse(ShadowProcess.wasKilled(102));
        assertFalse(ShadowProcess.wasKilled(103));
        // "2": every running app but the protected one and this app.
        runScreenKill("2");
        assertTrue(ShadowProcess.wasKilled(101));
        assertTrue(ShadowProcess.wasKilled(103));
        assertFalse(ShadowProcess.wasKilled(102));
        assertFalse(ShadowProcess.wasKilled(104));
        // "0": only the auto-close list, by package.
        runScreenKill("0");
        assertFalse(ShadowProcess.wasKilled(101));
        // Role "0" stops the listed package through the ActivityManager, which the shadow records
        // as the background package instead of a killed pid.
        assertEquals("com.android.clock",
                shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
    }

    @Test
    public void settingsReadByTheBootReceiverDefaultToOffAndServiceMode() {
        // Nothing has been saved yet, so all three settings read their defaults: off, interval "0"
        // and role "0".
        assertFalse(RolesSettingsActivity.isRoleOn(app()));
        assertEquals("0", RolesSettingsActivity.getSpaceSetting(app()));
        assertEquals("0", RolesSettingsActivity.getRoleSetting(app()));
        // Interval 0 gives 0 ms, the screen-off mode with no timer. Index 3 gives two hours and
        // index 7 gives thirty minutes, so the indexes are not in order of duration.
        assertEquals(0, RolesSettingsActivity.spaceToMillis(0));
        assertEquals(2 * 60 * 60 * 1000, RolesSettingsActivity.spaceToMillis(3));
        assertEquals(30 * 60 * 1000, RolesSettingsActivity.spaceToMillis(7));
    }

    @Test
    public void stopAllServiceKillsUserAppsButNotProtectedOrSystemOnes() throws Exception {
        // StopAllService reports its result in a toast that appears later, so the test waits for
        // one.
        Robolectric.buildService(StopAllService.class, new Intent(app(), StopAllService.class)).create().startCommand(0, 1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only Mail (101) is killed, because Music is protected and Clock is a system app.
        assertEquals("1 tasks killed, released 0 MB", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowProcess.wasKilled(101));
        assertFalse(ShadowProcess.wasKilled(102));
        assertFalse(ShadowProcess.wasKilled(103));
    }

    @Test
    public void autoCloseAndProtectListsShowAndRemoveRows() throws Exception {
        RolesSettingsActivity settings = Robolectric.buildActivity(RolesSettingsActivity.class).setup().get();
        // Removing Music first leaves both lists empty, so the first click on each shows the
        // empty-list toast.
        new SiftListStore(app()).removeSiftPackage("com.example.music");
        String[] keys = { "aoto_close_list", "sift_protect_list" };
        String[] empty = { "The auto-close list is empty", "The protect list is empty" };
        // Pass 0 runs the auto-close list and pass 1 the protect list, with the same steps.
        for (int i = 0; i < 2; i++) {
            Preference pref = settings.findPreference(keys[i]);
            pref.getOnPreferenceClickListener().onPreferenceClick(pref);
            assertEquals(empty[i], ShadowToast.getTextOfLatestToast());
            if (i == 0) {
                new AutoCloseListStore(app()).addAutoClosePackage("com.example.mail");
            } else {
                new SiftListStore(app()).addSiftPackage("com.example.mail");
            }
            // With one entry stored, the click opens the list screen instead of showing a toast.
            pref.getOnPreferenceClickListener().onPreferenceClick(pref);
            Class<? extends Activity> screen = i == 0 ? AotoCloseActivity.class : SiftActivity.class;
            Intent open = shadowOf(settings).getNextStartedActivity();
            assertEquals(screen.getName(), open.getComponent().getClassName());
            // The list screen is built from the recorded intent, since startActivity is only
            // recorded.
            Activity list = Robolectric.buildActivity(screen, open).setup().get();
            ListView view = (ListView) list.findViewById(i == 0 ? cn.com.valrerix.android.optimizebox.pad.R.id.aoto_close_list
                    : cn.com.valrerix.android.optimizebox.pad.R.id.sift_list);
            shadowOf(view).populateItems();
            assertEquals(1, view.getCount());
            assertNotNull(withText(view.getChildAt(0), "Mail"));
            // Remove is found by its text in row 0; it must empty the adapter and the store alike,
            // and the store is checked after the loop.
            withText(view.getChildAt(0), "Remove").performClick();
            assertEquals(0, view.getAdapter().getCount());
            assertEquals("Removed", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(new AutoCloseListStore(app()).hasAutoCloseEntries());
        assertFalse(new SiftListStore(app()).hasSiftEntries());
        // Both list-screen intents were consumed in the loop, so none are left over.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}

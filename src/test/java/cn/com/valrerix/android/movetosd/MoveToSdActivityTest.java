/*
 * Robolectric tests for the move-to-SD screen on a fake device holding four packages. They check
 * how apps are split between the phone and SD lists, what a tap or the move-all button starts, the
 * install-reminder toggle, and the launcher activity opened from a notification. setUp installs
 * the packages before every test and tearDown runs after it. Each screen test goes through open(),
 * which waits for the scan to finish before any adapter is read.
 */
package cn.com.valrerix.android.movetosd;

import cn.com.valrerix.android.optimizebox.pad.R;
import static cn.com.valrerix.android.softmanager.SoftMgrTestSupport.await;
import static cn.com.valrerix.android.softmanager.SoftMgrTestSupport.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valrerix.android.movetosd.model.AppInfo;
import cn.com.valrerix.android.softmanager.SoftMgrTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoveToSdActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SoftMgrTestSupport.device();
        // The movable package has no flags and an auto install location. The fixed one is
        // internal-only. The onsd one carries FLAG_EXTERNAL_STORAGE, so it is the only one
        // expected in the SD list.
        install("com.example.movable", "Movable", 1, 0, PackageInfo.INSTALL_LOCATION_AUTO);
        install("com.example.fixed", "Fixed", 1, 0, PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY);
        install("com.example.onsd", "On SD", 1, ApplicationInfo.FLAG_EXTERNAL_STORAGE, PackageInfo.INSTALL_LOCATION_AUTO);
        // This package carries FLAG_SYSTEM, and the assertions show it in neither list.
        install("com.android.settings", "Settings", 1, ApplicationInfo.FLAG_SYSTEM);
    }

    @After
    public void tearDown() {
        SoftMgrTestSupport.closeAll();
    }

    private MoveToSdActivity open() {
        MoveToSdActivity a = Robolectric.buildActivity(MoveToSdActivity.class).create().start().resume().get();
        // The activity fills its lists behind a progress dialog and clears the field when done.
        // Reading the adapters before that would see lists that are not yet filled.
        await("app scan", () -> a.progressDialog == null);
        return a;
    }

    /**
     * Turns untyped adapter items into package names for list comparison. Each item is cast to
     * AppInfo, so an item of any other type throws ClassCastException.
     */
    private static List<String> paths(List<?> items) {
        List<String> list = new ArrayList<String>();
        for (Object o : items) {
            list.add(((AppInfo) o).getPath());
        }
        return list;
    }

    @Test
    public void listsInternalAndSdAppsAndTapOpensTheAppPage() {
        MoveToSdActivity a = open();
        assertEquals("movable apps first", List.of("com.example.movable", "com.example.fixed"), paths(a.internalAppAdapter.getItems()));
        assertEquals(List.of("com.example.onsd"), paths(a.sdAppAdapter.getItems()));
        // The counts match the list sizes above: 2 phone apps and 1 SD app.
        assertTrue(a.internalSizeText.getText().toString().startsWith("Phone: 2 apps"));
        assertTrue(a.sdSizeText.getText().toString().startsWith("SD card: 1 apps"));

        ListView internal = (ListView) a.findViewById(R.id.mts_internal_list);
        // The view argument is null because only the position matters. Position 0 is the movable
        // app, whose page is started with its package in the "pkg" extra.
        internal.performItemClick(null, 0, 0);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.movable", settings.getStringExtra("pkg"));
        // Position 1 is the internal-only app, so nothing is started and a toast is shown instead.
        internal.performItemClick(null, 1, 1);
        assertNull("an app that can not move opens nothing", shadowOf(app).getNextStartedActivity());
        assertEquals(a.getString(R.string.mts_cannot_move), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moveAllOpensEachMovableAppAndTheButtonTogglesTheReminder() {
        MoveToSdActivity a = open();
        // Move-all starts one page per movable app. Only one seeded package qualifies, so the
        // second poll of the started queue must be null.
        a.findViewById(R.id.mts_move_all).performClick();
        assertEquals("com.example.movable", shadowOf(app).getNextStartedActivity().getStringExtra("pkg"));
        assertNull(shadowOf(app).getNextStartedActivity());

        Button toggle = (Button) a.findViewById(R.id.mts_notify_toggle);
        // The reminder is on before any click. The label is the toggle format string filled with
        // the on or off word.
        assertEquals(a.getString(R.string.mts_notify_toggle, a.getString(R.string.mts_on)), toggle.getText().toString());
        toggle.performClick();
        // The fallback is true, so reading false proves that false was really written. The read
        // after the second click uses false as the fallback for the same reason.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("MOVETOSD_NOTIFICATION_WHEN_INSTALLED", true));
        assertEquals(a.getString(R.string.mts_notify_toggle, a.getString(R.string.mts_off)), toggle.getText().toString());
        toggle.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("MOVETOSD_NOTIFICATION_WHEN_INSTALLED", false));
        assertEquals(a.getString(R.string.mts_notify_on_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launcherOpensThePageOfTheNotifiedPackageAndFinishesOnReturn() {
        // The launcher reads the "packageName" extra and starts the app page for a result, passing
        // the package on as "pkg". It finishes only when that result comes back.
        Intent fromNotification = new Intent(app, MoveToSdLauncher.class).putExtra("packageName", "com.example.movable");
        MoveToSdLauncher l = Robolectric.buildActivity(MoveToSdLauncher.class, fromNotification).setup().get();
        Intent page = shadowOf(l).getNextStartedActivityForResult().intent;
        assertEquals("com.example.movable", page.getStringExtra("pkg"));
        assertFalse(l.isFinishing());
        shadowOf(l).receiveResult(page, 0, null);
        assertTrue(l.isFinishing());

        // Without the extra there is nothing to open, so the launcher finishes straight away.
        MoveToSdLauncher empty = Robolectric.buildActivity(MoveToSdLauncher.class).setup().get();
        assertTrue("no package: nothing to open", empty.isFinishing());
    }
}

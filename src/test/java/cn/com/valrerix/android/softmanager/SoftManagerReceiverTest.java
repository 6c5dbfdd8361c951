/*
 * Tests how SoftManagerReceiver handles package broadcasts. Adding a package starts the install
 * prompt, posts a move-to-SD notification and starts AppListenerService. The test runs that
 * service by hand, and it updates the installed-app database and the uninstaller list. A real
 * removal takes the package out of both, while a REMOVED broadcast flagged as replacing starts
 * nothing. It also checks the observer proxy's callback round trip and the preferences that turn
 * the prompt, the notification and the listener off. The receiver is registered in setUp, and
 * broadcasts are delivered only when the main looper is idled.
 */
package cn.com.valrerix.android.softmanager;

import cn.com.valrerix.android.optimizebox.pad.R;
import static cn.com.valrerix.android.softmanager.SoftMgrTestSupport.await;
import static cn.com.valrerix.android.softmanager.SoftMgrTestSupport.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;

import cn.com.valrerix.android.groupshortcut.AppInstallListener_Activity;
import cn.com.valrerix.android.movetosd.MoveToSdLauncher;
import cn.com.valrerix.android.softmanager.bean.AppDetailItem;
import cn.com.valrerix.android.softmanager.bean.AppInfoItem;
import cn.com.valrerix.android.softmanager.db.AppInstalledDao;
import cn.com.valrerix.android.softmanager.receiver.SoftManagerReceiver;
import cn.com.valrerix.android.softmanager.service.AppListenerService;
import cn.com.valrerix.android.softmanager.service.SoftManagerDBService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoftManagerReceiverTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SoftMgrTestSupport.device();
        install("com.example.notes", "Notes", 3, 0);
        // The manifest's filter, as the system holds it (Robolectric drops its <data scheme>).
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        // A new receiver is registered for each test, with the actions and data scheme given
        // above.
        app.registerReceiver(new SoftManagerReceiver(), filter);
    }

    @After
    public void tearDown() {
        SoftMgrTestSupport.closeAll();
    }

    /**
     * Sends a package broadcast with a package: URI and idles the main looper so the receiver runs
     * before the caller checks anything.
     */
    private void broadcast(String action, String pkg) {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the listener service the receiver started, as the system would. */
    private void runListenerService() {
        // Skips started services that have no component or are some other class until
        // AppListenerService is found.
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && (service.getComponent() == null
                || !AppListenerService.class.getName().equals(service.getComponent().getClassName()))) {
            service = shadowOf(app).getNextStartedService();
        }
        assertEquals(AppListenerService.class.getName(), service.getComponent().getClassName());
        // Creates the service and calls its start command with flags 0 and start id 1.
        Robolectric.buildService(AppListenerService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void installedPackageReachesTheListAndTheDatabaseAndOffersTheMoveToSd() throws Exception {
        Uninstaller u = UninstallerTest.openTab(); // fills the database once
        // Drains activities started while the tab opened, so the next one read is the install
        // prompt.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // The package is added to the package manager before the broadcast, since the receiver
        // reacts to a package that is already installed.
        install("com.example.camera", "Camera", 2, 0);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.camera");

        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(AppInstallListener_Activity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("com.example.camera", prompt.getStringExtra("packageName"));
        // The notification is looked up under the id R.layout.in_app_alert.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(R.layout.in_app_alert);
        // Tapping the notification would open MoveToSdLauncher for the new package.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MoveToSdLauncher.class.getName(), open.getComponent().getClassName());
        assertEquals("com.example.camera", open.getStringExtra("packageName"));

        runListenerService();
        await("database row", () -> new AppInstalledDao(app).query("com.example.camera") != null);
        // The newly installed package appears first in the uninstaller list.
        await("list row", () -> UninstallerTest.packages(u).get(0).equals("com.example.camera"));
    }

    @Test
    public void removedPackageLeavesTheListAndTheDatabaseButAnUpdatedOneStays() throws Exception {
        Uninstaller u = UninstallerTest.openTab();
        assertTrue(UninstallerTest.packages(u).contains("com.example.notes"));
        // An update first sends REMOVED with EXTRA_REPLACING: that is no uninstall.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("an update starts no listener", shadowOf(app).getNextStartedService());
        // A plain REMOVED, without the replacing extra, is a real uninstall and starts the
        // listener.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes");
        runListenerService();
        await("database row gone", () -> new AppInstalledDao(app).query("com.example.notes") == null);
        await("list row gone", () -> !UninstallerTest.packages(u).contains("com.example.notes"));
    }

    @Test
    public void aCallbackRegisteredThroughTheProxyHearsAnItemSentThroughIt() throws Exception {
        // Binds with this action and wraps the returned binder in the proxy, so calls go through
        // the binder interface.
        IBinder binder = Robolectric.buildService(SoftManagerDBService.class).create().get()
                .onBind(new Intent("cn.com.valrerix.android.optimizebox.pad.ISoftManagerObserver"));
        ISoftManagerObserver observer = new SoftManagerObserverProxy(binder);
        final List<String> changed = new ArrayList<String>();
        // Only item changes are recorded; removals are ignored in this test.
        observer.registerCallback(new SoftManagerObserverCallbackStub() {
            public void onItemChanged(AppInfoItem item) {
                changed.add(item.getInfo().getPath());
            }

            public void onItemRemoved(AppInfoItem item) {
            }

            public void onPackageRemoved(String packageName) {
            }
        });
        AppDetailItem notes = new AppDetailItem();
        notes.setPath("com.example.notes");
        observer.addItem(new AppInfoItem(notes));
        // The main looper is idled before the recorded paths are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("com.example.notes"), changed);
    }

    @Test
    public void preferencesTurnOffThePromptTheNotificationAndTheListener() {
        // never_show suppresses the install prompt, and the move-to-SD flag set to false
        // suppresses the notification.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("ShortcutManager_AppInstallListener_never_show", true)
                .putBoolean("MOVETOSD_NOTIFICATION_WHEN_INSTALLED", false).commit();
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.notes");
        assertNull(shadowOf(app).getNextStartedActivity());
        // The uninstaller list has not been loaded, so no listener service is started either.
        assertNull("not loaded yet: no listener", shadowOf(app).getNextStartedService());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        // A broadcast naming the app's own package starts no prompt.
        broadcast(Intent.ACTION_PACKAGE_ADDED, app.getPackageName());
        assertNull("own package ignored", shadowOf(app).getNextStartedActivity());
        // Receiving broadcasts does not mark the uninstaller as loaded.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("uninstaller_loaded", false));
        assertNotNull(app);
    }
}

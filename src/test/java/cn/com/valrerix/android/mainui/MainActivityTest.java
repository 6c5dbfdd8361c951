/*
 * Robolectric tests for MainActivity, the home screen. They cover its grid of eleven module
 * entries, long-press shortcuts, banner and options menus, recommendations panel, back handling,
 * the first-start upgrade of stored files, and the sync that fills in messages and points.
 * StubServer is started before each test so network calls reach local handlers, whose recorded
 * events and switches the tests read or set. CELLS, MODULES and EVENTS are parallel arrays: index
 * i gives a grid cell, the class under P that it opens, and the label reported for it. Work done
 * in the background is awaited with waitFor.
 */
package cn.com.valrerix.android.mainui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.dashi.util.BackgroundTasks;
import cn.com.valrerix.android.dashi.util.network.DeviceRequest;
import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.util.ShortcutCreator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.solsalio.View.ExpandablePanel;

import java.io.File;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.daldato.optimizer.update.UpdateHelperTest.waitFor;

import stubserver.QaHandler;
import stubserver.StubServer;
import stubserver.UpdateServerHandler;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Prefix joined to MODULES entries and shortcut class names, for example P +
     * "trash.TrashTabActivity".
     */
    static final String P = "cn.com.valrerix.android.";
    /**
     * Eleven entries, in the same order as MODULES, EVENTS and the string ids listed in
     * eachEntryOpensItsModuleAndReportsIt; reordering one array without the others breaks that
     * test.
     */
    static final int[] CELLS = { R.id.diagnosis_bt, R.id.soft_tools, R.id.boot_manage, R.id.soft_install,
            R.id.task_manage, R.id.trash, R.id.battery, R.id.quick_settings, R.id.file_manage,
            R.id.wifi_manage, R.id.dashi };
    static final String[] MODULES = { "diagnostic.DiagnosticActivity", "softtools.SoftToolsTabActivity",
            "startupmanager.BootManagerActivity", "softmanager.SoftwareEncyTab", "taskman.TaskManTabActivity",
            "trash.TrashTabActivity", "battery.BatteryMainActivity", "quicksettings.QuicksettingsTabActivity",
            "filemanageractivity.FileManagerTabActivity", "wifimanager.WifiTabActivity",
            "dashi.activity.DaShiActivity1" };
    /**
     * Only membership of these labels is checked, so their order does not have to match the order
     * in which reports arrive.
     */
    static final String[] EVENTS = { "diagnosis", "apps_group", "boot_speedup", "apps_installer", "task_mgr",
            "trash_clean", "battery", "quick_settings", "file_mgr", "wifi_mgr", "dashi_online" };

    Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        // This static flag is reset so a value left by an earlier test in the same process cannot
        // carry over.
        BackgroundTasks.isRunning = false;
    }

    /** The device is on Wi-Fi, a network with its type name, as a device reports it. */
    static void onWifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set through reflection so that getTypeName returns WIFI on this
        // NetworkInfo.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Becomes the active network, so the app's connectivity checks see Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }


    /**
     * Depth-first exact-text search in which the first match in child order wins. It returns null
     * when nothing matches, which bannerMenuEntriesDoWhatTheySay uses to assert that an entry is
     * absent.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the entry of the popup that is showing (the item row holds the title). */
    void tapPopupItem(String title) {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((View) withText(popup.getContentView(), title).getParent()).performClick();
        // Idling lets the actions posted by the row click run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachEntryOpensItsModuleAndReportsIt() throws Exception {
        // The handler's event list is static and survives from earlier tests, so it is emptied
        // before counting.
        UpdateServerHandler.EVENTS.clear();
        MainActivity activity = start();
        for (int i = 0; i < CELLS.length; i++) {
            View cell = activity.findViewById(CELLS[i]);
            // Each cell must show the string at its own index in this array.
            assertEquals(activity.getString(new int[] { R.string.diagnosis, R.string.soft_tools,
                    R.string.boot_manage, R.string.soft_install, R.string.task_manage, R.string.trash,
                    R.string.battery, R.string.quick_settings, R.string.file_manage, R.string.wifi_manage,
                    R.string.dashi_online }[i]), ((TextView) cell.findViewById(R.id.grid_item_text)).getText());
            cell.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads the
            // activity started by that cell's click alone.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(P + MODULES[i], next.getComponent().getClassName());
        }
        // Reports are sent in the background, so the test waits for at least eleven. Repeated
        // reports could reach that count, which is why every label is then looked up.
        waitFor(() -> UpdateServerHandler.EVENTS.size() >= CELLS.length);
        List<String> labels = new ArrayList<String>();
        for (Map<String, String> e : UpdateServerHandler.EVENTS) {
            assertEquals("module", e.get("event"));
            labels.add(e.get("label"));
        }
        for (String label : EVENTS) {
            assertTrue(label, labels.contains(label));
        }
    }

    /**
     * Takes the last broadcast, which must be the install-shortcut action, and returns the intent
     * the shortcut would launch. With no broadcasts, sent.get(-1) throws
     * IndexOutOfBoundsException.
     */
    Intent lastShortcut() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(ShortcutCreator.ACTION_INSTALL_SHORTCUT, last.getAction());
        return last.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
    }

    @Test
    public void longPressPinsTheModulesShortcut() {
        MainActivity activity = start();
        // The first start pins the app's own shortcut once.
        assertEquals(P + "mainui.MainActivity", lastShortcut().getComponent().getClassName());

        // The trash popup offers both choices: shortcuts pins the module's tab activity, and
        // power_cleaner pins TapCleanerActivity instead.
        activity.findViewById(R.id.trash).performLongClick();
        tapPopupItem(activity.getString(R.string.shortcuts));
        assertEquals(new ComponentName(app, P + "trash.TrashTabActivity"), lastShortcut().getComponent());
        activity.findViewById(R.id.trash).performLongClick();
        tapPopupItem(activity.getString(R.string.power_cleaner));
        assertEquals(P + "trash.TapCleanerActivity", lastShortcut().getComponent().getClassName());
        activity.findViewById(R.id.wifi_manage).performLongClick();
        tapPopupItem(activity.getString(R.string.shortcuts));
        assertEquals(P + "wifimanager.WifiTabActivity", lastShortcut().getComponent().getClassName());
        // The shortcut's name extra is the module's label string.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(activity.getString(R.string.wifi_manage),
                sent.get(sent.size() - 1).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    @Test
    public void bannerMenuEntriesDoWhatTheySay() {
        MainActivity activity = start();
        View menuButton = activity.findViewById(R.id.main_banner_main_bt);
        menuButton.performClick();
        // Before any recommendations load, the starttop_address entry is missing from the menu;
        // the recommendations test below shows it appearing.
        assertEquals(null, withText(shadowOf(app).getLatestPopupWindow().getContentView(),
                activity.getString(R.string.starttop_address)));
        tapPopupItem(activity.getString(R.string.cn_support));
        assertEquals("bbs.example", shadowOf(activity).getNextStartedActivity().getData().getHost());

        menuButton.performClick();
        tapPopupItem(activity.getString(R.string.cn_feedback));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Feedback builds a SENDTO intent with the address as the first EXTRA_EMAIL entry.
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        menuButton.performClick();
        tapPopupItem(activity.getString(R.string.cn_about));
        // The about text is matched exactly, with " 1.0" appended, so any other suffix fails the
        // lookup.
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.about_text) + " 1.0"));

        menuButton.performClick();
        tapPopupItem(activity.getString(R.string.cn_update));
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.update_dialog_message)));
    }

    @Test
    public void optionsMenuEntriesDoWhatTheySay() {
        MainActivity activity = start();
        // These options lead to the same kinds of action as the banner entries, though the update
        // dialog is matched on version_update, not update_dialog_message.
        shadowOf(activity).clickMenuItem(R.id.menu_feedback_forum);
        assertEquals("bbs.example", shadowOf(activity).getNextStartedActivity().getData().getHost());
        shadowOf(activity).clickMenuItem(R.id.menu_feedback_email);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.menu_update_version);
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.version_update)));
        shadowOf(activity).clickMenuItem(R.id.menu_about);
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.menu_about)));
    }

    @Test
    public void loadedRecommendationsAddTheRecommendEntryAndBackClosesThePanel() throws Exception {
        // The default locale is set to China for this test only; finally restores it so later
        // tests in the process see the original.
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.CHINA);
        try {
            // The daily check reports ad status 1; the exchange has one app to recommend.
            File xml = new File(StubServer.dataDir("update.example"), "AndroidOptimizer/pad/AndroidOptimizer.xml");
            xml.getParentFile().mkdirs();
            Files.write(xml.toPath(), ("<update><versioncode>1</versioncode><packagename>"
                    + app.getPackageName() + "</packagename><ad>1</ad></update>").getBytes(StandardCharsets.UTF_8));
            File list = new File(app.getCacheDir(), "exchange.json");
            Files.write(list.toPath(), ("{\"config\": 7, \"apps\": [{\"id\": 11, \"name\": \"Notes\", "
                    + "\"package\": \"com.example.notes\", \"url\": \"http://files.example/notes.apk\", "
                    + "\"landing\": 0}]}").getBytes(StandardCharsets.UTF_8));
            // The exchange list is read from the file whose path is stored under list_file; commit
            // writes synchronously, so the activity started next can read it.
            app.getSharedPreferences("exchange", 0).edit().putString("list_file", list.getPath()).commit();
            MainActivity activity = start();
            // adShown is set after background work, so the test polls for it before opening the
            // menu.
            waitFor(() -> activity.adShown);
            activity.findViewById(R.id.main_banner_main_bt).performClick();
            tapPopupItem(activity.getString(R.string.starttop_address));
            assertEquals("com.solsalio.View.ListCurtainActivity",
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            // Back closes the open panel first and leaves the home screen running.
            ExpandablePanel panel = panelIn(activity.findViewById(R.id.main_content));
            panel.toggleButton.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(activity.exchangeView.isExpanded());
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse(activity.exchangeView.isExpanded());
            // isFinishing stays false, showing the panel took this back press rather than the exit
            // logic.
            assertFalse(activity.isFinishing());
        } finally {
            Locale.setDefault(saved);
        }
    }

    static ExpandablePanel panelIn(View v) {
        if (v instanceof ExpandablePanel) {
            return (ExpandablePanel) v;
        }
        // The loop condition tests instanceof ViewGroup before casting, so a plain View that is
        // not a panel yields null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ExpandablePanel found = panelIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void outsideChinaTheBannerLeavesEveryEntryOnScreen() {
        MainActivity activity = start();
        View window = activity.getWindow().getDecorView();
        // With en-rUS resources, adMobLayout holds exactly one child.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adMobLayout)).getChildCount());
        int[] at = new int[2];
        for (int cell : CELLS) {
            View entry = activity.findViewById(cell);
            // getLocationInWindow fills at with x then y. Each entry must have height and lie
            // fully inside the window vertically; for example, y 600 with height 120 needs a
            // window at least 720 tall.
            entry.getLocationInWindow(at);
            assertTrue(entry.getHeight() > 0);
            assertTrue(at[1] >= 0 && at[1] + entry.getHeight() <= window.getHeight());
        }
    }

    @Test
    public void serverUpgradeSwitchShowsTheNotice() throws Exception {
        onWifi();
        // The switch is held by QaHandler for the whole process, so finally turns it off even if
        // waiting fails; otherwise later tests would start with the notice.
        QaHandler.setSwitch("server_upgrade", 1);
        try {
            MainActivity activity = start();
            // The toast appears only after the background switch check, so the test polls for it.
            waitFor(() -> activity.getString(R.string.server_upgrade_tip).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            QaHandler.setSwitch("server_upgrade", 0);
        }
    }

    @Test
    public void backNeedsTwoPresses() {
        MainActivity activity = start();
        // The first back press only shows the toast; a second press right after it finishes the
        // activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.click_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upgradeRenamesTheOldDatabaseAndClearsTheFilesOncePerVersion() throws Exception {
        // Before the first start, a file exists under the old name dashi_onlie.db and another
        // under files/old. Afterwards both are gone and dashi_online.db exists.
        File old = app.getDatabasePath("dashi_onlie.db");
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());
        File kept = new File(app.getFilesDir(), "old/cache.dat");
        kept.getParentFile().mkdirs();
        assertTrue(kept.createNewFile());
        start();
        assertFalse(old.exists());
        assertFalse(kept.exists());
        assertTrue(app.getDatabasePath("dashi_online.db").exists());
        // The same version starts again: nothing moves or goes.
        assertTrue(old.createNewFile());
        kept.getParentFile().mkdirs();
        assertTrue(kept.createNewFile());
        start();
        assertTrue(old.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void resumeSyncShowsUnreadMessagesAndPoints() throws Exception {
        onWifi();
        AppState.init(app);
        // deviceId is zeroed and fetchSwitches runs; the id it leaves in AppState.deviceId is then
        // saved and used by applyGroup.
        AppState.deviceId = 0;
        new DeviceRequest(app, 0).fetchSwitches();
        long did = AppState.deviceId;
        AppState.saveDeviceId(app, did);
        new DeviceRequest(app, did).applyGroup(); // the server leaves the device a message
        MainActivity activity = start();
        TextView badge = (TextView) activity.findViewById(R.id.main_message_count);
        // The badge is filled by the sync in the background, so the test polls until it shows. It
        // must then read 1, for the one message, and the points field must equal
        // AppState.user.points.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        assertEquals(String.valueOf(AppState.user.points),
                ((TextView) activity.findViewById(R.id.score_score)).getText().toString());
    }
}

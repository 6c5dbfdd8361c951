/*
 * Robolectric tests that start MainActivity after StubServer.ensureStarted and onWifi, and check
 * what the home screen and two of its modules show. startShowsTheHomeScreen gives startup work
 * time to finish, prints the visible texts under grid_root with the points and the unread count,
 * and checks that there are eleven texts. The second test gives the device an installed package
 * with sizes and an APK on storage. It then opens the software manager's tabs and the cleaner
 * through opened, waiting for their list rows to load.
 */
package cn.com.valrerix.android.mainui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.softmanager.SoftMgrTestSupport;
import cn.com.valrerix.android.softmanager.SoftwareEncyTab;
import cn.com.valrerix.android.taskman.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/**
 * The program's start (README): the stand-in servers run, the app starts with MainApplication,
 * and the home screen goes through its lifecycle; what it shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenStartTest {

    @Test
    public void startShowsTheHomeScreen() throws Exception {
        StubServer.ensureStarted();
        MainActivityTest.onWifi();
        assertEquals(MainApplication.class, RuntimeEnvironment.getApplication().getClass());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        // Polls 40 times at 50 ms intervals, about two seconds in all. The sleep lets background
        // threads progress, and idling handles what they post to the main thread.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder screen = new StringBuilder("Home screen:\n");
        // Each visible text is appended as two spaces, the text and a newline; the count below
        // relies on that format.
        ViewGroupWalker.texts(home.findViewById(R.id.grid_root), screen);
        TextView badge = (TextView) home.findViewById(R.id.main_message_count);
        screen.append("points: ").append(((TextView) home.findViewById(R.id.score_score)).getText())
                .append("\nunread messages: ")
                .append(badge.getVisibility() == View.VISIBLE ? badge.getText() : "0").append('\n');
        System.out.print(screen);
        // Splitting on a newline followed by two spaces yields one more piece than there are
        // indented lines. For example, "Home screen:\n  A\n  B\npoints: …" splits into 3 pieces
        // for 2 texts, so 11 means eleven texts.
        assertEquals(11, screen.toString().split("\n  ").length - 1);
        // The remaining lifecycle steps are driven so that pause, stop and destroy also run
        // without error.
        controller.pause().stop().destroy();
    }

    /**
     * From the home screen's entries, the software manager's Uninstaller and APK installer tabs and
     * the cleaner's cache list lay out their rows with sizes, on what the device holds.
     */
    @Test
    public void softwareManagerTabsAndCleanerListShowTheirRows() throws Exception {
        StubServer.ensureStarted();
        MainActivityTest.onWifi();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageStats stats = new PackageStats("com.example.notes");
        // The code size is 3145728 bytes and the cache 300000 bytes. The uninstaller row is
        // expected to show their sum, 3445728, formatted; the cache row shows 300000 alone.
        stats.codeSize = 3 * 1024 * 1024;
        stats.cacheSize = 300000;
        shadowOf(pm).addPackage(SoftMgrTestSupport.install("com.example.notes", "Notes", 3, 0), stats);
        SoftMgrTestSupport.apk(SoftMgrTestSupport.sdcard("Download/game.apk"), "com.example.newgame", "New Game", 1);
        SoftwareEncyTab.currentTab = 1; // a new process's value, which other tests change
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        home.findViewById(R.id.soft_install).performClick();
        // The soft-install cell starts the tab host, which opened builds; tab1 and tab2 are then
        // built from that host's tab intents.
        TabActivity soft = (TabActivity) opened(home, null);
        ListView apps = ((ListActivity) opened(soft, "tab1")).getListView();
        // Rows load in the background, so await polls until the Notes row appears before its size
        // is checked.
        SoftMgrTestSupport.await("uninstaller rows", () -> MainActivityTest.withText(apps, "Notes") != null);
        assertNotNull(MainActivityTest.withText(apps, Formatter.formatFileSize(home, stats.codeSize + stats.cacheSize)));
        ListView apks = ((ListActivity) opened(soft, "tab2")).getListView();
        SoftMgrTestSupport.await("installer rows", () -> MainActivityTest.withText(apks, "game.apk") != null);

        home.findViewById(R.id.trash).performClick();
        // The trash cell opens a tab host whose tab1 activity holds the cache rows in its
        // listview.
        Activity cleaner = opened((TabActivity) opened(home, null), "tab1");
        SoftMgrTestSupport.await("cache rows", () -> MainActivityTest.withText(cleaner.findViewById(R.id.listview), "Notes") != null);
        assertNotNull(MainActivityTest.withText(cleaner.findViewById(R.id.listview), Formatter.formatFileSize(home, stats.cacheSize)));
    }

    /** Starts, on screen, what the activity started last, or the activity of its tab with this tag. */
    static Activity opened(Activity from, String tab) throws Exception {
        // With no tab, the intent the activity started last is used; with a tab, TestDevice
        // supplies that tab's intent. The class is loaded by name from the intent's component and
        // built with the intent itself, so the new activity receives the same extras.
        Intent next = tab == null ? shadowOf(from).getNextStartedActivity()
                : TestDevice.tabIntent((TabActivity) from, tab);
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    static final class ViewGroupWalker {
        static void texts(View v, StringBuilder out) {
            // Hidden TextViews are skipped, a TextView's own children are never walked, and
            // ViewGroups are walked in child order.
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                out.append("  ").append(((TextView) v).getText()).append('\n');
            } else if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    texts(((android.view.ViewGroup) v).getChildAt(i), out);
                }
            }
        }
    }
}

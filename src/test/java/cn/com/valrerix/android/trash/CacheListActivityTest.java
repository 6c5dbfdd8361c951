/*
 * Drives the cache cleaner on a simulated device with three apps holding 300000, 2000000 and 0
 * bytes of cache. openList builds the tab host first, then builds the cache list from that host's
 * tab intent, and waits for the scan's progress dialog to go away. The tests then read the
 * adapter, summary and empty view, click the rescan and clear buttons, and check that the one-tap
 * cleaner leaves the list empty.
 */
package cn.com.valrerix.android.trash;

import static cn.com.valrerix.android.taskman.TestDevice.app;
import static cn.com.valrerix.android.taskman.TestDevice.install;
import static cn.com.valrerix.android.taskman.TestDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Formatter;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.taskman.TestDevice;
import cn.com.valrerix.android.trash.bean.CacheAppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CacheListActivityTest {

    @Before
    public void device() {
        // Notes has no cache, so every listing must leave it out, and Mail and Maps together make
        // 2300000 bytes.
        install("com.example.mail", "Mail", false, 300000);
        install("com.example.maps", "Maps", false, 2000000);
        install("com.example.notes", "Notes", false, 0);
    }

    /**
     * Builds the expected size text with the platform formatter for the test application's locale.
     */
    private static String size(long bytes) {
        return Formatter.formatFileSize(app(), bytes);
    }

    /** Opens the cleaner's cache list as its tab does and waits for the scan. */
    private static CacheListActivity openList() throws Exception {
        TrashTabActivity tabs = Robolectric.buildActivity(TrashTabActivity.class,
                new Intent().setClassName(app(), "cn.com.valrerix.android.trash.TrashTabActivity")).setup().get();
        // Started with tab1's intent from the tab host, so it runs as that tab's content.
        final CacheListActivity activity = Robolectric.buildActivity(CacheListActivity.class,
                TestDevice.tabIntent(tabs, "tab1")).setup().get();
        // A null progressDialog marks the end of the background scan; reading the adapter before
        // that could see an unfinished list.
        waitFor(() -> activity.progressDialog == null);
        return activity;
    }

    @Test
    public void listsAppsWithCacheLargestFirstRescansAndClearsAll() throws Exception {
        final CacheListActivity activity = openList();
        // Only apps with cache, largest first.
        assertEquals(2, activity.adapter.getCount());
        // Maps (2000000) sorts before Mail (300000).
        assertEquals("Maps", ((CacheAppInfo) activity.adapter.getItem(0)).getLabel());
        assertEquals("Mail", ((CacheAppInfo) activity.adapter.getItem(1)).getLabel());
        // The summary counts the two listed apps and adds up their cache: 2000000 + 300000 =
        // 2300000.
        assertEquals("2 apps, " + size(2300000), activity.summaryText.getText().toString());

        // Row 1 is Mail, so its package is the one the started detail screen receives in the pkg
        // extra.
        shadowOf(activity.listView).performItemClick(1);
        assertEquals("com.example.mail", shadowOf(activity).getNextStartedActivity().getStringExtra("pkg"));

        activity.findViewById(R.id.button_rescan).performClick();
        waitFor(() -> activity.progressDialog == null);
        assertEquals(2, activity.adapter.getCount());

        activity.findViewById(R.id.button_clear).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Clear the cache of all apps?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the clearing work post its results before the checks, and
        // afterwards the adapter is dropped altogether rather than emptied.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.adapter);
        assertFalse(activity.clearButton.isEnabled());
        assertEquals("0 apps, " + size(0), activity.summaryText.getText().toString());
        assertEquals("No app cache found", activity.emptyView.getText().toString());

        // The device dropped every app's cache, so a rescan finds none.
        activity.findViewById(R.id.button_rescan).performClick();
        waitFor(() -> activity.progressDialog == null);
        assertNull(activity.adapter);
        assertEquals("No app cache found", activity.emptyView.getText().toString());
    }

    @Test
    public void tapCleanerToastsTheFreedCacheAndFinishes() throws Exception {
        final TapCleanerActivity activity = Robolectric.buildActivity(TapCleanerActivity.class,
                new Intent(Intent.ACTION_MAIN).setClassName(app(), "cn.com.valrerix.android.trash.TapCleanerActivity"))
                .setup().get();
        // The cleaner finishes itself once cleaning is done, and its toast reports the same
        // 2300000 bytes the list would show.
        waitFor(() -> activity.isFinishing());
        assertEquals("Cache cleaned, " + size(2300000) + " freed", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // Opening the list afterwards shows that the clean really reached the device: the scan
        // finds nothing and the empty view is shown.
        CacheListActivity list = openList();
        assertNull(list.adapter);
        assertEquals(android.view.View.VISIBLE, list.emptyView.getVisibility());
        assertEquals("No app cache found", list.emptyView.getText().toString());
    }
}

/*
 * Robolectric tests for the Uninstaller tab ("tab1"), which lists removable apps and acts on the
 * ones the user checks. setUp installs four packages: a plain user app, an updated system app with
 * a Chinese label, a plain system app that must stay out of the list, and a user app carrying an
 * extra component that the list marks as selected. Tests open the tab through openTab(), which
 * waits for progressDialog to clear, then reach rows by package through packages() and item().
 * Uninstall requests are read back as ACTION_DELETE intents from the shadow application's
 * started-activity queue, and uploads go to StubServer.
 */
package cn.com.valrerix.android.softmanager;

import static cn.com.valrerix.android.softmanager.SoftMgrTestSupport.await;
import static cn.com.valrerix.android.softmanager.SoftMgrTestSupport.install;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageStats;
import android.text.format.Formatter;
import android.widget.FrameLayout;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.valrerix.android.dashi.util.AppState;
import cn.com.valrerix.android.optimizebox.pad.R;

import cn.com.valrerix.android.softmanager.bean.AppDetailItem;
import cn.com.valrerix.android.softmanager.bean.AppInfoItem;
import cn.com.valrerix.android.softmanager.db.AppInstalledDao;
import cn.com.valrerix.android.util.AlertDialogBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SoftCenterHandler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UninstallerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SoftMgrTestSupport.device();
        install("com.example.notes", "Notes", 3, 0);
        // FLAG_UPDATED_SYSTEM_APP together with FLAG_SYSTEM keeps this app in the list, unlike
        // com.android.phone below, which has only FLAG_SYSTEM.
        install("com.example.maps", "地图", 5, ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        install("com.android.phone", "Phone", 1, ApplicationInfo.FLAG_SYSTEM);
        // The extra component name is what makes the list flag this app; see the isSelected check
        // in listsRemovableAppsAndUninstallsTheCheckedOnes.
        install("com.example.game", "Game", 1, 0, "com.android.main.MainService");
    }

    @After
    public void tearDown() {
        SoftMgrTestSupport.closeAll();
    }

    static Uninstaller openTab() {
        Uninstaller u = SoftMgrTestSupport.openTab("tab1", Uninstaller.class);
        // The scan counts as finished once progressDialog becomes null.
        await("app list", () -> u.progressDialog == null);
        return u;
    }

    /**
     * Package names in adapter order, taken from each AppInfoItem's detail path.
     */
    static List<String> packages(Uninstaller u) {
        List<String> list = new ArrayList<String>();
        for (Object o : u.adapter.getItems()) {
            list.add(((AppInfoItem) o).getInfo().getPath());
        }
        return list;
    }

    /**
     * Relies on packages() and getItems() listing rows in the same order, so the index found by
     * package name selects that package's row.
     */
    static AppDetailItem item(Uninstaller u, String pkg) {
        return ((AppInfoItem) u.adapter.getItems().get(packages(u).indexOf(pkg))).getInfo();
    }

    @Test
    public void rowsShowNameSizeAndDate() throws Exception {
        android.content.pm.PackageInfo notes = app.getPackageManager().getPackageInfo("com.example.notes", 0);
        PackageStats stats = new PackageStats("com.example.notes");
        // 3 MiB of code plus 1 MiB of data: the row must show the sum, 4 MiB, formatted by
        // Formatter.formatFileSize.
        stats.codeSize = 3 * 1024 * 1024;
        stats.dataSize = 1024 * 1024;
        // addPackage with stats attaches these numbers to the already-installed package, so the
        // size query returns them.
        shadowOf(app.getPackageManager()).addPackage(notes, stats);
        Uninstaller u = openTab();
        // Binds the row straight from the adapter into a throwaway parent.
        View row = u.adapter.getView(packages(u).indexOf("com.example.notes"), null, new FrameLayout(u));
        assertEquals("Notes", ((TextView) row.findViewById(R.id.uninstaller_item_name)).getText().toString());
        assertEquals(Formatter.formatFileSize(u, 4 * 1024 * 1024),
                ((TextView) row.findViewById(R.id.uninstaller_item_size)).getText().toString());
        assertEquals(4 * 1024 * 1024, item(u, "com.example.notes").getTotalSize());
        // The date is only checked to be non-empty.
        assertTrue(((TextView) row.findViewById(R.id.uninstaller_item_date)).getText().length() > 0);
    }

    @Test
    public void listsRemovableAppsAndUninstallsTheCheckedOnes() {
        Uninstaller u = openTab();
        List<String> pkgs = packages(u);
        assertTrue(pkgs.containsAll(List.of("com.example.notes", "com.example.maps", "com.example.game")));
        // The plain system app is filtered out.
        assertFalse(pkgs.contains("com.android.phone"));
        assertTrue("the trojan component flags the app", item(u, "com.example.game").isSelected());
        assertFalse(item(u, "com.example.notes").isSelected());
        // getPackageName holds the name-sort key rather than the package id: "ditu" for the label
        // 地图.
        assertEquals("ditu", item(u, "com.example.maps").getPackageName());
        // Loading also stores the rows in AppInstalledDao and sets uninstaller_loaded;
        // preselectsThePackagesNamedInTheExtra relies on this to read the second open from the
        // database.
        assertNotNull("listed apps are kept in the database", new AppInstalledDao(app).query("com.example.notes"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("uninstaller_loaded", false));

        // setEnabled sets the checked state that the buttons act on, which is separate from the
        // isSelected flag.
        item(u, "com.example.notes").setEnabled(true);
        item(u, "com.example.game").setEnabled(true);
        u.findViewById(R.id.uninstaller_uninstall_btn).performClick();
        List<String> deleted = new ArrayList<String>();
        // Drains every started activity; each must be a delete request whose data names one
        // package.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_DELETE, i.getAction());
            deleted.add(i.getData().getSchemeSpecificPart());
        }
        // Exactly the two checked apps, no more.
        assertEquals(2, deleted.size());
        assertTrue(deleted.containsAll(List.of("com.example.notes", "com.example.game")));
    }

    @Test
    public void backsUpTheCheckedApks() throws Exception {
        Uninstaller u = openTab();
        item(u, "com.example.notes").setEnabled(true);
        u.findViewById(R.id.uninstaller_backup_btn).performClick();
        // The expected backup file name begins with notes' version code, 3.
        File backup = SoftMgrTestSupport.sdcard("AndroidOptimizer/backup/3__base.apk");
        // The result dialog is an AlertDialogBuilder; once it appears the copy has finished and
        // the bytes can be compared.
        await("backup result", () -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder);
        File source = new File(app.getPackageManager().getApplicationInfo("com.example.notes", 0).sourceDir);
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(backup.toPath()));
    }

    @Test
    public void sortsByNameSizeAndTime() {
        Uninstaller u = openTab();
        String[] pkgs = {"com.example.notes", "com.example.maps", "com.example.game"};
        // Total sizes become notes 100, maps 200, game 300 and data sizes notes 1000, maps 999,
        // game 998, so the two sorts below expect opposite orders and show which field each sort
        // reads.
        for (int i = 0; i < pkgs.length; i++) {
            item(u, pkgs[i]).setTotalSize(100 * (i + 1)); // what the rows measure: size, apk time
            item(u, pkgs[i]).setDataSize(1000 - i);
        }
        // ll_summary opens the sort menu.
        u.findViewById(R.id.ll_summary).performClick();
        SoftMgrTestSupport.clickMenu(u.getString(R.string.uninstaller_sort_size));
        // Size sort is largest total first: game 300, maps 200, notes 100; data size is ignored.
        assertEquals(List.of("com.example.game", "com.example.maps", "com.example.notes"), packages(u).subList(0, 3));
        u.findViewById(R.id.ll_summary).performClick();
        SoftMgrTestSupport.clickMenu(u.getString(R.string.uninstaller_sort_time));
        // Time sort follows the values given to setDataSize, largest first: notes 1000, maps 999,
        // game 998.
        assertEquals(List.of("com.example.notes", "com.example.maps", "com.example.game"), packages(u).subList(0, 3));
        u.findViewById(R.id.ll_summary).performClick();
        SoftMgrTestSupport.clickMenu(u.getString(R.string.uninstaller_sort_name));
        List<String> names = new ArrayList<String>();
        for (String p : packages(u)) {
            names.add(item(u, p).getPackageName().toLowerCase());
        }
        List<String> sorted = new ArrayList<String>(names);
        java.util.Collections.sort(sorted);
        // Name sort compares the lowercased keys, so "ditu" comes before "game" and "notes".
        assertEquals("pinyin order: ditu (地图) before game and notes", sorted, names);
        // textView_all shows which sort is active.
        assertEquals(u.getString(R.string.sort_by_name), ((TextView) u.findViewById(R.id.textView_all)).getText().toString());
    }

    @Test
    public void uploadsTheCheckedAppListAndReportsAServerError() throws Exception {
        // Starts StubServer, whose SoftCenterHandler keeps uploaded lists per device id.
        StubServer.ensureStarted();
        Uninstaller u = openTab();
        item(u, "com.example.notes").setEnabled(true);
        u.findViewById(R.id.uninstaller_more_btn).performClick();
        SoftMgrTestSupport.clickMenu(u.getString(R.string.uninstaller_upload_list));
        // A successful upload shows exactly one toast, uninstaller_string5.
        await("upload", () -> ShadowToast.shownToastCount() == 1);
        assertEquals(u.getString(R.string.uninstaller_string5), ShadowToast.getTextOfLatestToast());
        // Only the checked app is stored, with its package name and version code 3.
        JSONArray stored = SoftCenterHandler.backupOf(AppState.deviceId);
        assertEquals(1, stored.length());
        assertEquals("com.example.notes", stored.getJSONObject(0).getString("package_name"));
        assertEquals(3, stored.getJSONObject(0).getInt("version_code"));

        // A handler answering 500 makes the next upload fail; finally puts back SoftCenterHandler,
        // because the server is shared by later tests.
        StubServer.register("www.softcenter.example", ex -> StubServer.send(ex, 500, "down"));
        try {
            new ReloadListener(u).onClick(null); // the row popup's "upload list" item
            await("failed upload", () -> ShadowToast.shownToastCount() == 2);
            // The failed upload shows uninstaller_string6 as the second toast.
            assertEquals(u.getString(R.string.uninstaller_string6), ShadowToast.getTextOfLatestToast());
        } finally {
            StubServer.register("www.softcenter.example", new SoftCenterHandler());
        }
    }

    @Test
    public void rowTapOpensTheAppPageAndLongPressOffersUninstall() {
        Uninstaller u = openTab();
        int pos = packages(u).indexOf("com.example.notes");
        // Tapping a row starts an activity that carries the package in the "pkg" extra.
        u.getListView().performItemClick(null, pos, pos);
        assertEquals("com.example.notes", shadowOf(app).getNextStartedActivity().getStringExtra("pkg"));
        // A row as the list draws it (binding a real row measures the app's size, which waits on
        // the main thread under Robolectric).
        View row = LayoutInflater.from(u).inflate(R.layout.uninstaller_item, null);
        // The long-press menu's uninstall item sends ACTION_DELETE for the row at pos.
        u.onItemLongClick(u.getListView(), row, pos, pos);
        SoftMgrTestSupport.clickMenu(u.getString(R.string.uninstaller_uninstall));
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("com.example.notes", delete.getData().getSchemeSpecificPart());
    }

    @Test
    public void preselectsThePackagesNamedInTheExtra() {
        // The "packageName" extra names the packages to check and move to the top of the list.
        Intent intent = new Intent(app, Uninstaller.class)
                .putStringArrayListExtra("packageName", new ArrayList<String>(List.of("com.example.game")));
        Uninstaller u = Robolectric.buildActivity(Uninstaller.class, intent).create().start().resume().get();
        // This first open scans the package manager, because uninstaller_loaded is not yet set.
        await("scan", () -> u.progressDialog == null);
        assertEquals("com.example.game", packages(u).get(0));
        assertTrue(item(u, "com.example.game").isEnabled());
        assertFalse(item(u, "com.example.notes").isEnabled());

        // Once loaded, the list comes from the database and the named app is still moved to the top.
        Intent again = new Intent(app, Uninstaller.class)
                .putStringArrayListExtra("packageName", new ArrayList<String>(List.of("com.example.notes")));
        Uninstaller cached = Robolectric.buildActivity(Uninstaller.class, again).create().start().resume().get();
        await("cached list", () -> cached.progressDialog == null);
        assertEquals("com.example.notes", packages(cached).get(0));
        assertTrue(item(cached, "com.example.notes").isEnabled());
        // Reading from the database yields as many rows as the scan did.
        assertEquals(packages(u).size(), packages(cached).size());
    }

    @Test
    public void nothingCheckedShowsATipInsteadOfActing() {
        Uninstaller u = openTab();
        // With nothing checked, both buttons show an AlertDialogBuilder tip and start no activity.
        for (int button : new int[] {R.id.uninstaller_uninstall_btn, R.id.uninstaller_backup_btn}) {
            u.findViewById(button).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        // The popup's uninstall listener also only shows the tip when nothing is checked;
        // waitDialog stays null.
        new StartUninstallClickListener(u, new cn.com.valrerix.android.dashi.util.ActionPopup(u.countText)).onClick(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull("no upload dialog", u.waitDialog);
    }
}

/*
 * Tests the software manager's APK installer tab and the flows that feed it. The local mode scans
 * the SD card, compares each archive with the installed packages, installs the selected ones and
 * deletes a file from the long-press menu. The cloud mode restores a backup uploaded from the
 * uninstaller tab, downloads it and installs it, and reports a server error. The must-have list
 * downloads only checked apps that are not installed. setUp installs Notes version 3 and writes
 * archives in three folders; SoftwareEncyTab.currentTab is a static that each test sets before
 * opening tab2 to pick the mode. Activities are tracked by SoftMgrTestSupport and destroyed after
 * each test.
 */
package cn.com.valrerix.android.softmanager;

import static cn.com.valrerix.android.softmanager.SoftMgrTestSupport.apk;
import static cn.com.valrerix.android.softmanager.SoftMgrTestSupport.await;
import static cn.com.valrerix.android.softmanager.SoftMgrTestSupport.click;
import static cn.com.valrerix.android.softmanager.SoftMgrTestSupport.install;
import static cn.com.valrerix.android.softmanager.SoftMgrTestSupport.sdcard;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.softmanager.bean.AppItem;
import cn.com.valrerix.android.softmanager.bean.CloudBackUpItem;
import cn.com.valrerix.android.softmanager.bean.TaskItem;
import cn.com.valrerix.android.util.AlertDialogBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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
public class ApkInstallerTest {
    private Application app;
    private File notesApk;
    private File gameApk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SoftMgrTestSupport.device();
        // Static state shared across tests: 1 selects the local scan here, while the server-error
        // test sets 2 to open the same tab in cloud restore mode.
        SoftwareEncyTab.currentTab = 1;
        // Notes is installed at version 3, so notes.apk at version 4 below is the newer one.
        install("com.example.notes", "Notes", 3, 0);
        notesApk = apk(sdcard("AndroidOptimizer/backup/notes.apk"), "com.example.notes", "Notes", 4);
        gameApk = apk(sdcard("Download/game.apk"), "com.example.newgame", "New Game", 1);
        // This archive under TitaniumBackup is written too, but the scan result asserted below
        // leaves it out.
        apk(sdcard("TitaniumBackup/old.apk"), "com.example.old", "Old", 1);
    }

    @After
    public void tearDown() {
        // Destroys every activity opened through the support class, so download timers from one
        // test do not keep running into the next.
        SoftMgrTestSupport.closeAll();
    }

    /**
     * Opens tab2 visible so list rows get laid out, then waits for the scan to finish (scan button
     * enabled) and for every adapter item to have a row on screen.
     */
    private ApkInstaller open() {
        ApkInstaller a = SoftMgrTestSupport.openTab("tab2", ApkInstaller.class, true);
        await("scan", () -> a.scanButton.isEnabled());
        await("rows", () -> a.getListView().getChildCount() == a.localAdapter.getCount());
        // Details are read for the rows on screen once scrolling stops.
        a.onScrollStateChanged(a.getListView(), android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        return a;
    }

    /**
     * Apk paths in adapter order, used both for order assertions and for finding row positions.
     */
    private static List<String> paths(ApkInstaller a) {
        List<String> list = new ArrayList<String>();
        for (Object o : a.localAdapter.getItems()) {
            list.add(((AppItem) o).getApkPath());
        }
        return list;
    }

    /**
     * ListView children cover only the visible rows, so the child index is the adapter position
     * minus the first visible position; for example, position 1 with first visible 0 gives child
     * 1, and a path not listed gives index -1, for which getChildAt returns null.
     */
    private static View row(ApkInstaller a, String path) {
        ListView list = a.getListView();
        return list.getChildAt(paths(a).indexOf(path) - list.getFirstVisiblePosition());
    }

    @Test
    public void scansStorageAndInstallsTheSelectedApks() {
        ApkInstaller a = open();
        // Only the backup and Download archives are listed, in this order; the TitaniumBackup one
        // is absent.
        assertEquals(List.of(notesApk.getPath(), gameApk.getPath()), paths(a));
        AppItem notes = (AppItem) a.localAdapter.getItem(0);
        AppItem game = (AppItem) a.localAdapter.getItem(1);
        assertEquals("New Game", game.getLabel()); // read from the archive
        assertEquals("com.example.newgame", game.getPkgName());
        assertEquals("newer than the installed version", AppItem.STATE_DONE, notes.getState());
        // The game is not installed at all, so it gets no state.
        assertEquals(AppItem.STATE_NONE, game.getState());
        // The count line reports the 2 listed archives.
        assertEquals(a.getString(R.string.ss_message_installer_count, 2), a.countText.getText().toString());

        row(a, gameApk.getPath()).findViewById(R.id.backup_item_check).performClick();
        assertTrue(game.isSelected());
        // Only the game was selected, so exactly one install view is started and none follows it.
        a.findViewById(R.id.Button_install).performClick();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("application/vnd.android.package-archive", i.getType());
        assertEquals(gameApk.getPath(), i.getData().getPath());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void installingWithNothingSelectedShowsATip() {
        ApkInstaller a = open();
        a.findViewById(R.id.Button_install).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The tip is the app's AlertDialogBuilder dialog, still showing, and no install is
        // started.
        assertTrue(d instanceof AlertDialogBuilder && d.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void rowShowsDetailsAndTheLongPressMenuDeletesTheFile() {
        ApkInstaller a = open();
        ListView list = a.getListView();
        // A plain click opens the details dialog for Notes; because Notes is installed, its
        // uninstall button starts a request for the package: URI of com.example.notes.
        list.performItemClick(row(a, notesApk.getPath()), 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.package_name, "com.example.notes"),
                ((TextView) d.findViewById(R.id.item_pakaname_text)).getText().toString());
        click(d.getWindow().getDecorView(), a.getString(R.string.btn_uninstall));
        assertEquals("package:com.example.notes", shadowOf(app).getNextStartedActivity().getDataString());

        int pos = paths(a).indexOf(gameApk.getPath());
        // The long-click listener is called directly, with the game's adapter position as both
        // position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, row(a, gameApk.getPath()), pos, pos);
        SoftMgrTestSupport.clickMenu(a.getString(R.string.apk_installer_delete));
        // Deleting removes the file from the SD card and the row from the list.
        assertFalse(gameApk.exists());
        assertEquals(List.of(notesApk.getPath()), paths(a));
    }

    @Test
    public void restoresTheCloudBackupAndInstallsTheDownload() throws Exception {
        StubServer.ensureStarted();
        // Builds the served archive in its own temporary folder, so it is not on the SD card for
        // the local scan to find.
        byte[] bytes = Files.readAllBytes(apk(new File(Files.createTempDirectory("srv").toFile(), "n.apk"),
                "com.example.notes", "Notes", 3).toPath());
        SoftCenterHandler.publish("com.example.notes", "Notes", "Notebook", 3, "3.0", bytes);
        Uninstaller u = UninstallerTest.openTab();
        UninstallerTest.item(u, "com.example.notes").setEnabled(true);
        // The upload is started from the uninstaller tab's more menu, and the wait below polls the
        // stub server until it holds this device's backup.
        u.findViewById(R.id.uninstaller_more_btn).performClick();
        SoftMgrTestSupport.clickMenu(u.getString(R.string.uninstaller_upload_list));
        await("upload", () -> SoftCenterHandler.backupOf(cn.com.valrerix.android.dashi.util.AppState.deviceId).length() == 1);
        u.findViewById(R.id.uninstaller_more_btn).performClick();
        SoftMgrTestSupport.clickMenu(u.getString(R.string.uninstaller_restore_cloud)); // restore from cloud: opens tab 2 in restore mode
        // Choosing restore sets the static tab to 2 and switches the host to its second tab, index
        // 1.
        assertEquals(2, SoftwareEncyTab.currentTab);
        assertEquals(1, SoftwareEncyTab.tabHost.getCurrentTab());

        ApkInstaller a = SoftMgrTestSupport.openTab("tab2", ApkInstaller.class, true);
        // The restore list is fetched from the server asynchronously, so it is polled until the
        // one backed-up app appears.
        await("cloud list", () -> a.cloudAdapter.getCount() == 1);
        CloudBackUpItem item = (CloudBackUpItem) a.cloudAdapter.getItem(0);
        assertEquals("Notes", item.getAppName());
        assertEquals(View.VISIBLE, a.downloadButton.getVisibility());
        a.selectAllCheckBox.setChecked(true);
        a.findViewById(R.id.button_download).performClick();
        File saved = sdcard("AndroidOptimizer/networkbackup/com.example.notes.apk");
        await("download", () -> item.getState() == 5);
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        // Builds a fresh row view from the adapter to reach its action button, without depending
        // on which rows are laid out.
        View rowView = a.cloudAdapter.getView(0, null, a.getListView());
        rowView.findViewById(R.id.actionButton).performClick();
        // Skips any other activities started on the way and keeps the first ACTION_VIEW intent.
        Intent install = shadowOf(app).getNextStartedActivity();
        while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
            install = shadowOf(app).getNextStartedActivity();
        }
        // Both paths are canonicalized, so different spellings of the same file under
        // networkbackup still compare equal.
        assertEquals(new File(saved.getParent(), "/com.example.notes.apk").getCanonicalPath(),
                new File(install.getData().getPath()).getCanonicalPath());
    }

    @Test
    public void cloudRestoreReportsAServerError() throws Exception {
        StubServer.ensureStarted();
        SoftwareEncyTab.currentTab = 2;
        // Replaces the softcenter host's handler with one that answers 500; the finally block puts
        // the normal handler back, because the started server is shared by later tests.
        StubServer.register("www.softcenter.example", ex -> StubServer.send(ex, 500, "down"));
        try {
            ApkInstaller a = SoftMgrTestSupport.openTab("tab2", ApkInstaller.class);
            // Waits until the request has been answered and the loading dialog has closed.
            await("answer", () -> !a.loadingDialog.isShowing());
            assertEquals(a.getString(R.string.network_exception), ShadowToast.getTextOfLatestToast());
            // After the error the cloud list stays empty.
            assertEquals(0, a.cloudAdapter.getCount());
        } finally {
            StubServer.register("www.softcenter.example", new SoftCenterHandler());
        }
    }

    @Test
    public void mustHaveListDownloadsTheCheckedAppsThatAreNotInstalled() throws Exception {
        StubServer.ensureStarted();
        SoftCenterHandler.publish("com.example.notes", "Notes", "Notebook", 3, "3.0", Files.readAllBytes(notesApk.toPath()));
        byte[] game = Files.readAllBytes(gameApk.toPath());
        SoftCenterHandler.publish("com.example.newgame", "New Game", "A game", 1, "1.0", game);
        // Chess is published along with the game as a second app that is not installed.
        byte[] chess = Files.readAllBytes(apk(sdcard("Download/chess.apk"), "com.example.chess", "Chess", 1).toPath());
        SoftCenterHandler.publish("com.example.chess", "Chess", "A board game", 1, "1.0", chess);
        ApkInstaller a = open(); // stays open underneath, its download manager polling
        a.findViewById(R.id.Button_bibei).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Builds the must-have activity from the intent the button started, through start, so
        // closeAll destroys it too.
        BibeiActivity b = SoftMgrTestSupport.start(BibeiActivity.class, intent);
        // The list is polled until at least the three published apps have loaded; it may hold
        // more.
        await("must-have list", () -> b.adapter.getCount() >= 3);
        TaskItem notes = null, newGame = null, chessItem = null;
        for (int i = 0; i < b.adapter.getCount(); i++) {
            TaskItem t = (TaskItem) b.adapter.getItem(i);
            if ("com.example.notes".equals(t.getPackageName())) notes = t;
            if ("com.example.newgame".equals(t.getPackageName())) newGame = t;
            if ("com.example.chess".equals(t.getPackageName())) chessItem = t;
        }
        assertTrue("installed apps are marked", notes.isFailed());
        assertFalse(newGame.isFailed());
        ((android.widget.CheckBox) b.findViewById(R.id.check_all)).setChecked(true);
        b.findViewById(R.id.down_all_btn).performClick();
        // Copies into new locals because notes, newGame and chessItem are reassigned in the loop,
        // and a lambda can only capture effectively final variables.
        TaskItem first = newGame, second = chessItem;
        await("both downloads finished", () -> first.getState() == 5 && second.getState() == 5);
        assertArrayEquals(game, Files.readAllBytes(sdcard("AndroidOptimizer/bibei/com.example.newgame.apk").toPath()));
        assertArrayEquals(chess, Files.readAllBytes(sdcard("AndroidOptimizer/bibei/com.example.chess.apk").toPath()));
        // Notes was checked by check-all too, but as an installed app it is not downloaded.
        assertFalse(sdcard("AndroidOptimizer/bibei/com.example.notes.apk").exists());
        // Only the rows of the two downloaded apps are checked: each now offers install and hides
        // its progress bar.
        for (int i = 0; i < b.adapter.getCount(); i++) {
            if (b.adapter.getItem(i) != first && b.adapter.getItem(i) != second) continue;
            View row = b.adapter.getView(i, null, b.getListView());
            assertEquals(b.getString(R.string.bibei_btn_install),
                    ((TextView) row.findViewById(R.id.bibei_action)).getText().toString());
            assertEquals(View.GONE, row.findViewById(R.id.bibei_progress).getVisibility());
        }
    }
}

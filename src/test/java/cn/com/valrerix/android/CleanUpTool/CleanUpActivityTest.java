/*
 * Robolectric tests for `CleanUpActivity`, the leftover-folder cleaner shown as a tab of
 * `TrashTabActivity`. Before each test, fake files are written on the shadow external storage
 * under three apps' folders, and only one of those apps (Weibo) is installed. The tests open the
 * screen, wait for its scan to end, then clean by checkbox or by tapping a row and confirming.
 * They check which files survive and that `CleanRecorder` keeps cleaned packages from being listed
 * again.
 */
package cn.com.valrerix.android.CleanUpTool;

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
import android.os.Environment;
import android.text.format.Formatter;
import android.widget.CheckBox;

import cn.com.valrerix.android.CleanUpTool.model.JunkItem;
import cn.com.valrerix.android.CleanUpTool.record.CleanRecorder;
import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.taskman.TestDevice;
import cn.com.valrerix.android.trash.TrashTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CleanUpActivityTest {
    private File cacheFile;
    private File photo;
    private File lyrics;
    private File weiboFile;

    /**
     * Writes `bytes` zero bytes to the path under external storage, creating the parent folders
     * first.
     */
    private static File file(String path, int bytes) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[bytes]);
        out.close();
        return f;
    }

    @Before
    public void storage() throws Exception {
        // The storage state is set to mounted before any fixture file is written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // WeChat and KuGou are not installed, Weibo is.
        install("com.sina.weibo", "Weibo", false, -1);
        // The expected sizes come from here: WeChat 100 + 30 and KuGou 50 give the 180 bytes in
        // the summary.
        cacheFile = file("tencent/MicroMsg/cache/a.tmp", 100);
        photo = file("tencent/MicroMsg/photos/p.jpg", 30);
        lyrics = file("kugou/lyrics/song.krc", 50);
        weiboFile = file("sina/weibo/img.tmp", 10);
    }

    /**
     * The tab host activity is built first, and its tab intent is used to launch the cleaner.
     */
    private CleanUpActivity open() throws Exception {
        TrashTabActivity tabs = Robolectric.buildActivity(TrashTabActivity.class).setup().get();
        return finish(Robolectric.buildActivity(CleanUpActivity.class, TestDevice.tabIntent(tabs, "tab3")).setup().get());
    }

    /**
     * The scan is treated as finished once the activity has cleared its progress dialog.
     */
    private static CleanUpActivity finish(final CleanUpActivity activity) throws Exception {
        waitFor(() -> activity.progressDialog == null);
        return activity;
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsLeftoversOfRemovedAppsAndCleansTheChecked() throws Exception {
        CleanUpActivity activity = open();
        // Weibo's folder is not listed because that package is installed.
        assertEquals(2, activity.items.size());
        assertEquals("WeChat", ((JunkItem) activity.items.get(0)).getAppName());
        assertEquals("KuGou Music", ((JunkItem) activity.items.get(1)).getAppName());
        assertEquals("2 leftover folders, " + Formatter.formatFileSize(app(), 180),
                activity.summaryText.getText().toString());

        ((CheckBox) activity.findViewById(R.id.clearupall)).setChecked(true);
        activity.findViewById(R.id.b_clearup_clean).performClick();
        confirm();
        finish(activity);
        assertEquals(0, activity.items.size());
        assertFalse(cacheFile.exists());
        assertFalse(lyrics.exists());
        // A subfolder holding user media is spared; installed apps' folders are not touched.
        assertTrue(photo.exists());
        assertTrue(weiboFile.exists());
        // One record for each cleaned app.
        assertEquals(2, CleanRecorder.getRecords(app()).size());

        // Cleaned folders are not offered again.
        activity.findViewById(R.id.b_clearup_rescan).performClick();
        finish(activity);
        assertEquals(0, activity.items.size());
        assertEquals("No leftover files found", activity.emptyView.getText().toString());
    }

    @Test
    public void cleanWithNothingCheckedOnlyWarns() throws Exception {
        CleanUpActivity activity = open();
        activity.findViewById(R.id.b_clearup_clean).performClick();
        assertEquals("Nothing is checked", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(2, activity.items.size());
        assertTrue(cacheFile.exists());
    }

    @Test
    public void tapCleansOneFolderAndUninstallShowsItAgain() throws Exception {
        CleanUpActivity activity = open();
        shadowOf(activity.getListView()).performItemClick(0);
        // The per-row confirm dialog names the file it will delete.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("a.tmp"));
        confirm();
        finish(activity);
        assertEquals(1, activity.items.size());
        assertFalse(cacheFile.exists());
        assertTrue(lyrics.exists());

        // WeChat installed and removed again: its folder counts as a leftover once more.
        CleanRecorder.record(app(), "com.tencent.mm");
        // The test expects that recording WeChat's package again leaves no records, and then the
        // rescan lists both folders again.
        assertNull(CleanRecorder.getRecords(app()));
        activity.findViewById(R.id.b_clearup_rescan).performClick();
        finish(activity);
        assertEquals(2, activity.items.size());
    }

    @Test
    public void screenClosedWhileAScanRunsLetsTheScanEnd() throws Exception {
        TrashTabActivity tabs = Robolectric.buildActivity(TrashTabActivity.class).setup().get();
        ActivityController<CleanUpActivity> screen =
                Robolectric.buildActivity(CleanUpActivity.class, TestDevice.tabIntent(tabs, "tab3")).setup();
        screen.destroy();
        finish(screen.get());
    }
}

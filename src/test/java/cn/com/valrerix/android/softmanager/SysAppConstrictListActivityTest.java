/*
 * Robolectric tests for the system-app screen reached from tab "tab3". Two tests build a rooted
 * device with rooted() and open the tab through openAndAccept(), so the root prompt is answered
 * before the list loads. Root commands are checked by reading SU_LOG back, and a refused su is set
 * up by creating NO_ROOT. tearDown deletes NO_ROOT and puts RootUtil's static su paths back,
 * because rooted() overwrites them for the whole JVM.
 */
package cn.com.valrerix.android.softmanager;

import static cn.com.valrerix.android.softmanager.SoftMgrTestSupport.apk;
import static cn.com.valrerix.android.softmanager.SoftMgrTestSupport.await;
import static cn.com.valrerix.android.softmanager.SoftMgrTestSupport.sdcard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.softmanager.bean.AppEntry;
import cn.com.valrerix.android.startupmanager.util.RootUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SysAppConstrictListActivityTest {
    @Before
    public void setUp() {
        SoftMgrTestSupport.device();
    }

    @After
    public void tearDown() {
        SoftMgrTestSupport.closeAll();
        // Deleting the marker keeps a refused-root run from carrying into the next test, which
        // would otherwise also see su refuse.
        NO_ROOT.delete();
        // suPaths is static, so the value captured when the class loaded (SU_PATHS) is restored
        // after every test, including those where rooted() replaced it.
        ReflectionHelpers.setStaticField(RootUtil.class, "suPaths", SU_PATHS);
    }

    /**
     * Read once at class load, before any test swaps the field.
     */
    static final String[] SU_PATHS = ReflectionHelpers.getStaticField(RootUtil.class, "suPaths");
    static final File SU_LOG = new File("target/stub-device/commands.log");
    static final File NO_ROOT = new File("target/stub-device/no-root");

    /** A rooted device with USB debugging on: a superuser app, su at a known path, one system app under target/. */
    File rooted() throws Exception {
        // Installs the superuser app; without it the tab is not offered, as the third test checks.
        SoftMgrTestSupport.install("com.noshufou.android.su", "Superuser", 1, 0);
        // Points RootUtil at a single su under stubs/bin, so root commands resolve to that path.
        ReflectionHelpers.setStaticField(RootUtil.class, "suPaths", new String[] {new File("stubs/bin/su").getAbsolutePath()});
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "adb_enabled", 1);
        // The system APK is a real file under target/system-app, so the removal test can check
        // afterwards that it is gone.
        File sys = Files.createDirectories(new File("target/system-app").getAbsoluteFile().toPath()).toFile();
        File apk = apk(File.createTempFile("Browser", ".apk", sys), "com.android.browser", "Browser", 9);
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.android.browser";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.nonLocalizedLabel = "Browser";
        // FLAG_SYSTEM is what puts this package in the system-app list.
        pi.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        pi.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        // Clears the command log after setup, so the removal test reads only commands the screen
        // issued.
        SU_LOG.delete();
        return apk;
    }

    /** Opens the system-app tab and accepts the root prompt. */
    SysAppConstrictListActivity openAndAccept() {
        // The accepted prompt is then taken as the latest dialog shown after the tab opens.
        SysAppConstrictListActivity a = SoftMgrTestSupport.openTab("tab3", SysAppConstrictListActivity.class, true);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Presses the prompt button labelled sysapp_merly_secondtext to accept the root request.
        SoftMgrTestSupport.click(prompt.getWindow().getDecorView(), a.getString(R.string.sysapp_merly_secondtext));
        return a;
    }

    @Test
    public void withSuperuserSystemAppsAreListedAndOneIsBackedUpAndRemovedAsRoot() throws Exception {
        File apk = rooted();
        SysAppConstrictListActivity a = openAndAccept();
        // Waits until the one system app is listed and progressDialog has been cleared to null.
        await("system apps", () -> a.sysAppAdapter.getCount() == 1 && a.progressDialog == null);
        AppEntry entry = (AppEntry) a.sysAppAdapter.getItem(0);
        assertEquals("Browser", entry.getName());
        // The row summary carries the APK path rather than a description.
        assertEquals(apk.getPath(), entry.getSummary());
        assertEquals(a.getString(R.string.count_sys_app, 1), a.countText.getText().toString());

        ListView list = (ListView) a.findViewById(R.id.applist);
        await("row", () -> list.getChildCount() == 1);
        a.onItemClick(list, list.getChildAt(0), 0, 0);
        // In the row dialog, the backup choice copies the APK to the sdcard first and then removes
        // it.
        SoftMgrTestSupport.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.backup));
        await("removed", () -> a.sysAppAdapter.getCount() == 0);
        assertEquals(a.getString(R.string.msg_uninstall_success), ShadowToast.getTextOfLatestToast());
        // After removal the counter switches from the count_sys_app text to apk_counter with 0.
        assertEquals(a.getString(R.string.apk_counter, 0), a.countText.getText().toString());
        assertTrue("backed up first", sdcard("AndroidOptimizer/systembackup/" + apk.getName()).exists());
        assertFalse(apk.exists());
        String log = new String(Files.readAllBytes(SU_LOG.toPath()));
        // The log must show /system remounted read-write before anything is removed.
        assertTrue(log, log.contains("mount -o remount,rw -t yaffs2 /dev/block/mtdblock3 /system\n"));
        // The last two commands must be the rm of the APK followed by pm uninstall, in that order.
        assertTrue(log, log.endsWith("toolbox rm '" + apk.getPath() + "'\npm uninstall 'com.android.browser'\n"));
    }

    @Test
    public void aRefusedSuHidesTheListAndSaysSo() throws Exception {
        rooted();
        // The presence of this marker makes su refuse.
        NO_ROOT.createNewFile();
        SysAppConstrictListActivity a = openAndAccept();
        // A refusal hides uninstall_main_view and leaves the adapter empty.
        await("refused", () -> a.findViewById(R.id.uninstall_main_view).getVisibility() == View.GONE);
        assertEquals(a.getString(R.string.root_failure), ShadowToast.getTextOfLatestToast());
        assertEquals(0, a.sysAppAdapter.getCount());
    }

    @Test
    public void withoutSuperuserOnlyTheSystemBackupsAreListedAndCanBeDeleted() throws Exception {
        // Only a backup file exists; no superuser app is installed in this test.
        File backup = apk(sdcard("AndroidOptimizer/systembackup/Browser.apk"), "com.android.browser", "Browser", 9);
        SoftwareEncyTab tab = Robolectric.buildActivity(SoftwareEncyTab.class).setup().get();
        // Without a superuser app the tab host has no tab3, so the activity is built directly
        // below.
        assertNull("no system tab without a superuser app", ((org.robolectric.shadows.ShadowTabHost)
                org.robolectric.shadow.api.Shadow.extract(tab.getTabHost())).getSpecByTag("tab3"));

        SysAppConstrictListActivity a = Robolectric.buildActivity(SysAppConstrictListActivity.class).setup().get();
        // Without root the instructions are shown, "more" is hidden and no root prompt appears.
        assertEquals(View.VISIBLE, a.findViewById(R.id.sys_instructions).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.more).getVisibility());
        assertNull("no root prompt", ShadowDialog.getLatestDialog());

        // switch_list moves to the backup list, which is held by userAppAdapter rather than
        // sysAppAdapter.
        a.findViewById(R.id.switch_list).performClick();
        await("backup list", () -> a.userAppAdapter.getCount() == 1 && a.progressDialog == null);
        AppEntry entry = (AppEntry) a.userAppAdapter.getItem(0);
        assertEquals("Browser", entry.getName());
        // For a backup entry getPath holds the package name and getSummary holds the backup file
        // path.
        assertEquals("com.android.browser", entry.getPath());
        assertEquals(backup.getPath(), entry.getSummary());
        assertEquals(a.getString(R.string.count_backup, 1), a.countText.getText().toString());

        ListView list = a.userAppList;
        await("row", () -> list.getChildCount() == 1);
        // A long press opens a menu, and its sysapp_uninstall item deletes the backup file.
        a.onItemLongClick(list, list.getChildAt(0), 0, 0);
        SoftMgrTestSupport.clickMenu(a.getString(R.string.sysapp_uninstall));
        await("deleted", () -> a.userAppAdapter.getCount() == 0);
        assertFalse(backup.exists());
        // Only checks that the counter text contains a 0.
        assertTrue(a.countText.getText().toString().contains("0"));
    }
}

/*
 * Robolectric tests for the boot manager screen, which lists BOOT_COMPLETED receivers in allowed
 * and denied sections and lets a tap toggle one. device() fakes six packages, most with a boot
 * receiver, before each test. A tap starts RunCMDActivity for result with request code 235;
 * tapAndRun lets that activity finish and hands its result back, and root commands are observed
 * through SU_LOG while NO_ROOT makes su refuse. Without su, choices live only in DenyStore. The
 * last two tests cover the boot-time ranking, fetched from StubServer and switched by the
 * DiagnosticSystem preferences.
 */
package cn.com.valrerix.android.startupmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.startupmanager.bean.ComponentState;
import cn.com.valrerix.android.startupmanager.db.DenyStore;
import cn.com.valrerix.android.startupmanager.model.AppElement;
import cn.com.valrerix.android.startupmanager.util.PackageUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BootManagerActivityTest {
    /**
     * Commands run through su are expected to be appended here, as the pm enable and pm disable
     * checks show.
     */
    static final File SU_LOG = new File("target/stub-device/commands.log");
    /**
     * When this file exists, su is expected to refuse.
     */
    static final File NO_ROOT = new File("target/stub-device/no-root");
    Context ctx;

    /**
     * Holds the empty APK files written by install(); JUnit removes the folder after each test.
     */
    @org.junit.Rule
    public org.junit.rules.TemporaryFolder apks = new org.junit.rules.TemporaryFolder();

    @Before
    public void device() throws java.io.IOException {
        ctx = RuntimeEnvironment.getApplication();
        // A device with USB debugging on, so no adb toggling runs around the root commands.
        Settings.Secure.putInt(ctx.getContentResolver(), "adb_enabled", 1);
        install("com.example.alarm", "Alarm", 0, "com.example.alarm.BootReceiver");
        install("com.example.sync", "Sync", 0, "com.example.sync.OnBoot");
        install("com.example.maps", "Maps", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP,
                "com.example.maps.Starter");
        install("com.example.phone", "Phone", ApplicationInfo.FLAG_SYSTEM, "com.example.phone.Boot");
        // This receiver appears in none of the expected row lists, while its label still reaches
        // the name listener in countAndListForOtherScreensLeaveOutDeniedReceivers.
        install("com.yingyonghui.market", "Market", 0, "com.yingyonghui.market.downloader.BootReceiver");
        // A null receiver: Calc gets no BOOT_COMPLETED receiver.
        install("com.example.calc", "Calc", 0, null);
        // Both device files are cleared so each test starts with an empty log and su allowed.
        SU_LOG.delete();
        NO_ROOT.delete();
    }

    @After
    public void rooted() {
        // Removes the refusal marker again, so refusedRootLeavesTheRowAndShowsTheFailure does not
        // affect tests run after it in the same JVM.
        NO_ROOT.delete();
    }

    void install(String pkg, String label, int flags, String bootReceiver) throws java.io.IOException {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.flags = flags;
        // An empty file is enough for sourceDir to point at something that exists.
        File apk = new File(apks.getRoot(), pkg + ".apk");
        apk.createNewFile();
        pi.applicationInfo.sourceDir = apk.getPath();
        shadowOf(ctx.getPackageManager()).installPackage(pi);
        if (bootReceiver != null) {
            ComponentName cn = new ComponentName(pkg, bootReceiver);
            shadowOf(ctx.getPackageManager()).addReceiverIfNotPresent(cn);
            // The receiver gets a BOOT_COMPLETED filter, which is what makes it a boot item.
            shadowOf(ctx.getPackageManager()).addIntentFilterForReceiver(cn, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
        }
    }

    /**
     * Polls for up to 20 s: each pass runs pending main-looper tasks before checking, then sleeps
     * 20 ms so background threads can progress; past the deadline it fails with "timed out".
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The list as shown: "# title" rows and "class +|-" rows (+ allowed, - denied). */
    static List<String> rows(BootManagerActivity a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.adapter.getCount(); i++) {
            // Each row is bound through the adapter, so its text is what the list would show.
            View v = a.adapter.getView(i, null, a.getListView());
            // AppElement items are receivers; every other item is a section header.
            if (a.adapter.getItem(i) instanceof AppElement) {
                boolean on = ((AppElement) a.adapter.getItem(i)).getInfo().isEnabled();
                out.add(((TextView) v.findViewById(R.id.boot_item_class)).getText() + (on ? " +" : " -"));
            } else {
                out.add("# " + ((TextView) v.findViewById(R.id.boot_title_text)).getText());
            }
        }
        return out;
    }

    BootManagerActivity start() throws InterruptedException {
        BootManagerActivity a = Robolectric.buildActivity(BootManagerActivity.class,
                new Intent(ctx, BootManagerActivity.class)).setup().get();
        // Ready once rows exist and progressDialog has been cleared.
        waitUntil(() -> a.adapter.getCount() > 0 && a.progressDialog == null);
        return a;
    }

    /** Taps a row, runs the RunCMDActivity it starts and hands its result back. */
    void tapAndRun(BootManagerActivity a, int position) throws InterruptedException {
        a.getListView().performItemClick(null, position, position);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The tap must start an activity for result with request code 235.
        assertEquals(235, started.requestCode);
        ActivityController<RunCMDActivity> c = Robolectric.buildActivity(RunCMDActivity.class, started.intent).setup();
        // RunCMDActivity finishes itself after running the command; its result code and intent are
        // then delivered back to the screen.
        waitUntil(() -> c.get().isFinishing());
        ShadowActivity run = shadowOf(c.get());
        shadowOf(a).receiveResult(started.intent, run.getResultCode(), run.getResultIntent());
    }

    @Test
    public void listsBootReceiversOfUserAndUpdatedAppsInTwoSections() throws Exception {
        ComponentState denied = new ComponentState();
        denied.setPackageName("com.example.sync");
        denied.setComponentName("com.example.sync.OnBoot");
        // Status 0 in the deny store marks the receiver as denied, so it is listed under the
        // denied section.
        denied.setStatus(0);
        DenyStore.saveComponent(denied, ctx);

        BootManagerActivity a = start();

        // Phone, with only FLAG_SYSTEM, is left out while updated system app Maps is kept; Calc
        // has no receiver to list.
        assertEquals(Arrays.asList("# Allowed at boot", "com.example.alarm.BootReceiver +",
                "com.example.maps.Starter +", "# Denied at boot", "com.example.sync.OnBoot -"), rows(a));
        assertEquals(View.GONE, a.findViewById(R.id.main_label_disable_all).getVisibility());
        assertEquals("Boot time: not measured yet", a.bootTimeView.getText().toString());
    }

    @Test
    public void tapOnRootedDeviceDisablesTheReceiverAndMovesTheRow() throws Exception {
        BootManagerActivity a = start();

        // Position 1 is alarm's receiver, just under the "Allowed at boot" header.
        tapAndRun(a, 1);

        // The log holds exactly one command: pm disable with the quoted package/class component.
        assertEquals("pm disable 'com.example.alarm/com.example.alarm.BootReceiver'",
                new String(Files.readAllBytes(SU_LOG.toPath())).trim());
        assertEquals(Arrays.asList("# Allowed at boot", "com.example.sync.OnBoot +", "com.example.maps.Starter +",
                "# Denied at boot", "com.example.alarm.BootReceiver -"), rows(a));
        // Root did it, so the choice is not kept in the deny store.
        assertEquals(-1, DenyStore.getStatus("com.example.alarm.BootReceiver", ctx));

        // Position 4 is alarm's row in the denied section; enabling it empties that section, and
        // its header disappears with it.
        tapAndRun(a, 4);
        assertTrue(new String(Files.readAllBytes(SU_LOG.toPath()))
                .endsWith("pm enable 'com.example.alarm/com.example.alarm.BootReceiver'\n"));
        assertEquals(Arrays.asList("# Allowed at boot", "com.example.sync.OnBoot +", "com.example.maps.Starter +",
                "com.example.alarm.BootReceiver +"), rows(a));
    }

    @Test
    public void refusedRootLeavesTheRowAndShowsTheFailure() throws Exception {
        NO_ROOT.getParentFile().mkdirs();
        NO_ROOT.createNewFile();
        BootManagerActivity a = start();

        tapAndRun(a, 1);

        // A refused su leaves lastResult at 2, shows root_failure and keeps the rows as they were.
        assertEquals(2, a.lastResult);
        assertEquals(ctx.getString(R.string.root_failure), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("# Allowed at boot", "com.example.alarm.BootReceiver +",
                "com.example.sync.OnBoot +", "com.example.maps.Starter +"), rows(a));
    }

    @Test
    public void withoutSuOnlyTheDenyStoreKeepsTheChoiceAcrossARefresh() throws Exception {
        BootManagerActivity a = start();
        // Position 3 is maps' Starter receiver.
        a.getListView().performItemClick(null, 3, 3);
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        // RunCMDActivity's answer when su cannot be run at all: result 0.
        shadowOf(a).receiveResult(request, 235, new Intent().putExtra("position", 3).putExtra("result", 0));

        // Result 0 makes the screen write status 0 to DenyStore instead of changing the component.
        assertEquals(0, DenyStore.getStatus("com.example.maps.Starter", ctx));
        // After a refresh, maps is placed under denied from the store alone.
        a.findViewById(R.id.btn_refresh).performClick();
        waitUntil(() -> a.adapter.getCount() > 0 && a.progressDialog == null);
        assertEquals(Arrays.asList("# Allowed at boot", "com.example.alarm.BootReceiver +", "com.example.sync.OnBoot +",
                "# Denied at boot", "com.example.maps.Starter -"), rows(a));
        // The package manager still reports the default state, so the deny exists only in the
        // store.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageUtil.getComponentState(ctx,
                "com.example.maps", "com.example.maps.Starter"));
    }

    @Test
    public void countAndListForOtherScreensLeaveOutDeniedReceivers() {
        ComponentState denied = new ComponentState();
        denied.setPackageName("com.example.sync");
        denied.setComponentName("com.example.sync.OnBoot");
        denied.setStatus(0);
        DenyStore.saveComponent(denied, ctx);
        List<String> names = new ArrayList<>();
        PackageUtil util = new PackageUtil();
        // The listener collects the label of each app the count visits.
        util.setOnGetNameListener(names::add);

        // Only Alarm and Maps count: Sync is denied in the store and Calc has no receiver, while
        // Market is visited yet not counted.
        assertEquals(2, util.countStartupItems(ctx, true));
        assertTrue(names.containsAll(Arrays.asList("Alarm", "Sync", "Maps", "Market", "Calc")));
        // Phone, the plain system app, is never visited.
        assertTrue(!names.contains("Phone"));
        List<String> titles = new ArrayList<>();
        for (Object o : PackageUtil.getStartupItems(ctx)) {
            titles.add(((cn.com.valrerix.android.diagnostic.model.ImageItem) o).getTitle());
        }
        // getStartupItems returns ImageItem rows for the same two apps, titled by label.
        assertEquals(Arrays.asList("Alarm", "Maps"), titles);
    }

    @Test
    public void rowTapWithoutComponentExtrasFinishesWithNoResult() {
        // Without the component extras RunCMDActivity finishes at once with RESULT_CANCELED.
        Intent bare = new Intent(ctx, RunCMDActivity.class).putExtra("packageName", "com.example.alarm");
        RunCMDActivity run = Robolectric.buildActivity(RunCMDActivity.class, bare).setup().get();
        assertTrue(run.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(run).getResultCode());
    }

    @Test
    public void rankingShowsThePlaceTheServerComputesFromTheBootTimes() throws Exception {
        StubServer.ensureStarted();
        // Another phone has reported a faster boot.
        HttpURLConnection other = (HttpURLConnection) new URL(
                "http://ranking.example/boot/bootrank.php?i=other-fast&m=X&c=0&v=4.0&bt=0.2").openConnection();
        assertEquals(200, other.getResponseCode());
        // Other tests may have reported boot times too: a probe with the same time learns the place.
        HttpURLConnection probe = (HttpURLConnection) new URL(
                "http://ranking.example/boot/bootrank.php?i=probe&m=X&c=0&v=4.0&bt=0.3").openConnection();
        String reply = new String(probe.getInputStream().readAllBytes(), "UTF-8");
        // The regex keeps only the digits inside total_ranking; a reply containing
        // <total_ranking>2</total_ranking> gives 2.
        int place = Integer.parseInt(reply.replaceAll(".*<total_ranking>(\\d+)</total_ranking>.*", "$1"));
        assertTrue(place >= 2);
        // The line number and device id are set on the shadow TelephonyManager before the screen
        // starts.
        shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000000");
        shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei-boot-1");
        // Ranking on, with a stored boot time of 0.3 s that the screen shows as "Boot time: 0.3
        // s".
        ctx.getSharedPreferences("DiagnosticSystem", 0).edit().putBoolean("ranking_notification", true)
                .putFloat("Mobile_bootstart_time_float", 0.3f).commit();

        BootManagerActivity a = start();
        // Waits for the ranking text to become visible and non-empty before checking it.
        waitUntil(() -> a.usedTimeView.getVisibility() == View.VISIBLE && a.usedTimeView.getText().length() > 0);

        assertEquals("Boot time: 0.3 s", a.bootTimeView.getText().toString());
        assertEquals("Your boot time ranks in the top " + place, a.usedTimeView.getText().toString());
    }

    @Test
    public void rankingDialogTurnsTheRankingOffAndStoresTheChoice() throws Exception {
        ctx.getSharedPreferences("DiagnosticSystem", 0).edit().putBoolean("ranking_notification", true).commit();
        BootManagerActivity a = start();
        waitUntil(() -> a.usedTimeView.getText().length() > 0);
        // Without the setup of the previous test, the ranking lookup ends in ranking_failed.
        assertEquals(ctx.getString(R.string.ranking_failed), a.usedTimeView.getText().toString());

        // updata_ranking opens a dialog with a checkbox for the ranking.
        a.findViewById(R.id.updata_ranking).performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.CheckBox box = findCheckBox(d.getWindow().getDecorView());
        // Unchecking and pressing yes stores false under ranking_notification, hides usedTimeView
        // and closes the dialog.
        box.setChecked(false);
        findText(d.getWindow().getDecorView(), ctx.getString(R.string.yes)).performClick();

        assertEquals(false, ctx.getSharedPreferences("DiagnosticSystem", 0).getBoolean("ranking_notification", true));
        assertEquals(View.GONE, a.usedTimeView.getVisibility());
        assertTrue(!d.isShowing());
    }

    /**
     * Depth-first search for the first CheckBox in the view tree; returns null if there is none.
     */
    static android.widget.CheckBox findCheckBox(View v) {
        if (v instanceof android.widget.CheckBox) {
            return (android.widget.CheckBox) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.CheckBox c = findCheckBox(((android.view.ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first TextView whose text equals the string; CheckBoxes are
     * skipped because they are TextViews too and could carry the same label.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && !(v instanceof android.widget.CheckBox)
                && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View c = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }
}

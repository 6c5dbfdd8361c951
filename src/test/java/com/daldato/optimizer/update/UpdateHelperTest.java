/*
 * Tests UpdateHelper's manual and automatic update checks against a stub server that serves a JSON
 * offer and an APK. setUp clears the helper's static flags, the process-wide UpdateManager and the
 * upgrade_config preferences, so each test starts with no earlier check. The helpers poll the main
 * looper and search dialog view trees by button text or by the text of every TextView, since the
 * dialogs are reached only through ShadowDialog. waitFor is also used by the other tests in the
 * program.
 */
package com.daldato.optimizer.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.daldato.appupdate.Prefs;
import com.daldato.appupdate.UpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {
    static final String PKG = "cn.com.valrerix.android.optimizebox.pad";
    Activity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        // checkingUpdate and the upgrading mark are static and would otherwise carry over from an
        // earlier test.
        UpdateHelper.checkingUpdate = false;
        UpdateHelper.clearUpgrading();
        // The update manager is one per process; each test has a new application.
        java.lang.reflect.Field instance = UpdateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing upgrade_config removes any stored check time and force flag left from before.
        activity.getSharedPreferences("upgrade_config", 0).edit().clear().commit();
    }

    /**
     * Publishes PKG.json on the appupdate host with version name versionCode.0 and the given
     * priority; a null apk deletes the file at apkPath so that its download fails.
     */
    static void offer(int versionCode, int priority, String apkPath, byte[] apk) throws Exception {
        Files.write(new File(StubServer.dataDir("appupdate"), PKG + ".json").toPath(),
                ("{\"versionCode\":" + versionCode + ",\"versionName\":\"" + versionCode + ".0\","
                        + "\"releaseNotes\":\"fixes\",\"priority\":" + priority + ",\"url\":"
                        + "\"http://update.example" + apkPath + "\"}").getBytes(StandardCharsets.UTF_8));
        if (apk != null) {
            File f = new File(StubServer.dataDir("update.example"), apkPath);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), apk);
        } else {
            new File(StubServer.dataDir("update.example"), apkPath).delete();
        }
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 1200 times with 25 ms sleeps, about 30 s in all, and idles the main looper
        // each round so posted callbacks run; the final assertion fails the test if the condition
        // never held.
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * Depth-first search that returns the first Button whose text equals text, or null when none
     * matches.
     */
    static Button button(View v, String text) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Joins the text of every TextView below v, one per line, in child order; Buttons are
     * TextViews too, so their labels are included.
     */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void manualCheckOffersNewerVersionAndDownloadEndsInInstall() throws Exception {
        byte[] apk = new byte[50000];
        // The first byte is marked so the downloaded file's contents can be checked, not only its
        // length.
        apk[0] = 'P';
        offer(7, 0, "/apk/app-7.apk", apk);
        UpdateHelper.startManualUpdate(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Version 7.0 is available."));
        Dialog dialog = ShadowDialog.getLatestDialog();
        button(dialog.getWindow().getDecorView(), "Update now").performClick();
        // Other activities may be started before the install, so this loop drops each one until an
        // ACTION_VIEW intent is next.
        waitFor(() -> {
            Intent next = shadowOf(activity.getApplication()).peekNextStartedActivity();
            while (next != null && !Intent.ACTION_VIEW.equals(next.getAction())) {
                shadowOf(activity.getApplication()).getNextStartedActivity();
                next = shadowOf(activity.getApplication()).peekNextStartedActivity();
            }
            return next != null;
        });
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        assertEquals(50000, file.length());
        assertEquals('P', Files.readAllBytes(file.toPath())[0]);
    }

    @Test
    public void manualCheckWithSameVersionSaysNoUpdateAndAutomaticStaysSilent() throws Exception {
        // Offering version 1 gives the no-newer-version outcome that the manual check announces,
        // so no APK file is needed.
        offer(1, 0, "/apk/app-1.apk", null);
        UpdateHelper.startManualUpdate(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("You have the latest version."));

        ShadowDialog.reset();
        // Resetting the flag and the preferences makes the automatic run start fresh, without the
        // state the manual check stored.
        UpdateHelper.checkingUpdate = false;
        activity.getSharedPreferences("upgrade_config", 0).edit().clear().commit();
        UpdateHelper.startAutoUpdate(activity);
        // checkingUpdate turning false marks the end of the automatic check; with no newer version
        // it must show no dialog.
        waitFor(() -> !UpdateHelper.checkingUpdate);
        assertNull(ShadowDialog.getLatestDialog());
        // The automatic check waits 24 hours before asking again.
        assertTrue(activity.getSharedPreferences("upgrade_config", 0).getLong("check", 0)
                > System.currentTimeMillis() + 23 * 3600 * 1000L);
    }

    @Test
    public void priorityMakesTheUpdateForcedWithNoLaterButton() throws Exception {
        // Priority 1 makes the offer forced: the dialog says it must be installed, offers only
        // Update now, and stores force in upgrade_config.
        offer(9, 1, "/apk/app-9.apk", new byte[10]);
        UpdateHelper.startManualUpdate(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("must be installed"));
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(button(root, "Update now"));
        assertNull(button(root, "Later"));
        assertTrue(activity.getSharedPreferences("upgrade_config", 0).getBoolean("force", false));
    }

    @Test
    public void failedDownloadIsMarkedForRetry() throws Exception {
        // The APK is deleted, so accepting the update makes the download fail and sets
        // pref-need-redownload, which waitFor polls for.
        offer(8, 0, "/apk/missing-8.apk", null);
        UpdateHelper.startManualUpdate(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Update now") != null);
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Update now").performClick();
        waitFor(() -> Prefs.getBoolean(activity, "pref-need-redownload", false));
    }
}

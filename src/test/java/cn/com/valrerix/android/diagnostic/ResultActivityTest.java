/*
 * Robolectric tests for the scan result screen, which is built from an intent carrying four scan
 * values. Each test sets up a device with one running app that asks for SEND_SMS, starts the
 * screen with a different report, and checks its status text, rating and which panels show. The
 * install-only test passes -2 for the other three values, and the screen then shows the permission
 * panel instead of the running-apps item. An intent with no extras gives the empty report.
 */
package cn.com.valrerix.android.diagnostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    ActivityManager am;

    @Before
    public void device() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).installPackage(
                TestDevice.app("com.sms.app", null, android.Manifest.permission.SEND_SMS));
        am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.sms.app", 4242, new String[] { "com.sms.app" })));
    }

    /**
     * Builds the screen's intent. The junk size goes in as a float and the three counts as ints.
     */
    static Intent report(int install, int autoStart, int running, float junk) {
        return new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("InstallAppSize", install)
                .putExtra("AutoStartAppSize", autoStart).putExtra("RunningAppSize", running)
                .putExtra("systemlajiSize", junk);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void fullReportRatesTheScanAndCleanupStopsTheRunningApps() throws Exception {
        // Five installed, two auto-start, twelve running and no junk give the needs-optimising
        // status and four stars.
        final ResultActivity a = Robolectric.buildActivity(ResultActivity.class, report(5, 2, 12, 0f)).setup().get();
        assertEquals("Your phone needs optimising", text(a, R.id.result_status));
        assertEquals(4f, ((RatingBar) a.findViewById(R.id.rating_bar)).getRating(), 0f);
        assertEquals("Running apps: 12", text(a, R.id.tv_running_app_size));

        // Cleanup stops the running app as a background package and then reports what was freed.
        a.findViewById(R.id.cleanup).performClick();
        TestDevice.until(() -> text(a, R.id.result_status).startsWith("Freed"));
        assertEquals("com.sms.app", shadowOf(am).getBackgroundPackage());
        // After cleanup the running count matches the single process set in device(), not the 12
        // from the intent.
        assertEquals("Running apps: 1", text(a, R.id.tv_running_app_size));
        assertEquals(5f, ((RatingBar) a.findViewById(R.id.rating_bar)).getRating(), 0f);
    }

    @Test
    public void installOnlyReportCountsAppsPerPermissionAndOpensTheUninstaller() {
        // Passing -2 for auto-start, running and junk leaves only the install count, so the
        // permission panel shows and the running-apps item is hidden.
        ResultActivity a = Robolectric.buildActivity(ResultActivity.class, report(7, -2, -2, -2f)).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.permission_panel).getVisibility());
        // The one installed app asks for SEND_SMS and no app asks for location.
        assertEquals("1 apps", text(a, R.id.tv_permission_sms_size));
        assertEquals("0 apps", text(a, R.id.tv_permission_location_size));
        assertEquals(View.GONE, a.findViewById(R.id.running_item).getVisibility());
        a.findViewById(R.id.btn_sms).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The SMS button passes the matching package names to the next screen as a string list
        // under packageName.
        assertEquals(Arrays.asList("com.sms.app"), next.getStringArrayListExtra("packageName"));
    }

    @Test
    public void reportWithoutAnyScanSaysSo() {
        // With no extras at all there is nothing to clean, so the cleanup button is hidden.
        ResultActivity a = Robolectric.buildActivity(ResultActivity.class).setup().get();
        assertEquals("Nothing was checked", text(a, R.id.result_status));
        assertTrue(a.findViewById(R.id.cleanup).getVisibility() == View.GONE);
    }
}

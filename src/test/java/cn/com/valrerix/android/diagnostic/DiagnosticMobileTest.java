/*
 * Robolectric tests for the one-key phone check. Before each test a fake device is set up with one
 * app that holds a flagged activity and 30 MiB of cache, and one running app that asks to send
 * SMS. The main test runs the real check and fix through the screen and waits on the main looper
 * for their results. The scoring test skips the check: it writes the activity's fields and calls
 * its handler directly with message codes 12 and 17. The remaining tests cover the flagged-app
 * list and the SMS permission list.
 */
package cn.com.valrerix.android.diagnostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Message;
import android.text.format.Formatter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;

import static cn.com.valrerix.android.diagnostic.TestDevice.app;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticMobileTest {
    /**
     * The flagged app's 30 MiB cache. The check text and the fix toast are both compared with
     * Formatter's rendering of this number, so the tests do not depend on its exact unit text.
     */
    static final long CACHE = 30L * 1024 * 1024;
    Context context;
    ActivityManager am;

    @Before
    public void device() {
        context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        PackageStats stats = new PackageStats("com.bad.app");
        stats.cacheSize = CACHE;
        // TestDevice.app gives com.bad.app the TANCActivity component, which makes the check
        // report one suspicious app. addPackage attaches its cache size.
        shadowOf(pm).addPackage(app("com.bad.app", "com.android.main.TANCActivity"), stats);
        // com.good.app has no flagged component but asks for SEND_SMS, which puts it in the
        // permission screen's SMS group.
        shadowOf(pm).installPackage(app("com.good.app", null, android.Manifest.permission.SEND_SMS));
        am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // com.good.app is the only running process, and the fix is expected to stop it as a
        // background package.
        shadowOf(am).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.good.app", 4242, new String[] { "com.good.app" })));
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void oneKeyCheckFindsTheTrojanAndTheCacheThenTheSecondTapFixes() throws Exception {
        ActivityController<DiagnosticMobile> c = Robolectric.buildActivity(DiagnosticMobile.class).setup();
        final DiagnosticMobile a = c.get();
        // The check's results reach the screen through the main looper, and the button is enabled
        // again once they are in, so that is the signal to wait for.
        TestDevice.until(() -> a.scanButton.isEnabled());
        assertEquals("Suspicious apps found: 1", text(a, R.id.memory_optimize_state_text_view));
        assertTrue(text(a, R.id.processor_optimize_state_text_view).startsWith("1 apps running"));
        assertEquals("Cache to clean: " + Formatter.formatFileSize(context, CACHE), text(a, R.id.memory_state_text_view));
        assertEquals(3f, a.ratingBar.getRating(), 0f);

        a.findViewById(R.id.diagnostic_btn_aging).performClick();
        // The aging button opens the list of flagged apps; it does not fix anything.
        assertEquals(VirusAppPrompt.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A second tap on the same button now runs the fix, not a new check.
        a.scanButton.performClick();
        // The fix reports its result in a toast, so the toast's appearance marks its end.
        TestDevice.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("com.good.app", shadowOf(am).getBackgroundPackage());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(Formatter.formatFileSize(context, CACHE) + " of cache"));
        assertEquals(4.5f, a.ratingBar.getRating(), 0f);
        c.pause();
        // Pausing stores the rating under optimize_rating in the diagnosticOptimize preferences,
        // which is why it is read only after c.pause().
        assertEquals(4.5f, context.getSharedPreferences("diagnosticOptimize", 0).getFloat("optimize_rating", 0), 0f);

        // Back on the screen after the flagged app was removed: the new check finds nothing.
        shadowOf(context.getPackageManager()).removePackage("com.bad.app");
        // Resuming starts a new check, this time without the flagged app, and the stored 4.5 is
        // shown again.
        c.resume();
        TestDevice.until(() -> a.scanButton.isEnabled());
        assertEquals(4.5f, a.ratingBar.getRating(), 0f);
    }

    /** Sends the scan-finished message with the given findings and returns the stars shown. */
    static float score(DiagnosticMobile a, int virus, int memPercent, long cache, int boot) {
        // Each call starts again from a full score of 5, so earlier calls do not carry over.
        a.ratingScore = 5;
        a.virusCount = virus;
        a.memoryPercent = memPercent;
        a.cacheBytes = cache;
        a.bootItemCount = boot;
        // Code 12 is the check-finished message. Calling handleMessage directly runs the scoring
        // at once, without the looper.
        a.updateHandler.handleMessage(Message.obtain(a.updateHandler, 12));
        return a.ratingBar.getRating();
    }

    @Test
    public void scoreLosesOnePointPerProblemAndACleanCheckShowsFourAndAHalf() {
        DiagnosticMobile a = Robolectric.buildActivity(DiagnosticMobile.class).create().get();
        a.progressLayout = new android.widget.LinearLayout(a);
        // Memory at 60 percent, 20 MiB of cache and five boot items count as no problem, so a
        // clean check gives 4.5, not 5.
        assertEquals(4.5f, score(a, 0, 60, 20 * 1024 * 1024, 5), 0f);
        // With the one point per problem that the test name states, this 3 means the two flagged
        // apps cost a single point between them and the cache costs the second.
        assertEquals(3f, score(a, 2, 10, CACHE, 0), 0f);
        // Each limit is crossed here: a flagged app, memory 61 over 60, the 30 MiB cache and six
        // boot items. Four points go from 5, leaving 1.
        assertEquals(1f, score(a, 1, 61, CACHE, 6), 0f);
        // Code 17 is the fix-finished message, and its object is an array of three display
        // strings.
        Message fixed = Message.obtain(a.updateHandler, 17, new String[] { "1 MB", "2 MB", "3%" });
        a.updateHandler.handleMessage(fixed);
        assertEquals(4f, a.ratingBar.getRating(), 0f);
        // A second fix message lifts the rating only to 4.5, the same value a clean check gives.
        a.updateHandler.handleMessage(fixed);
        assertEquals(4.5f, a.ratingBar.getRating(), 0f);
    }

    @Test
    public void virusPromptListsTheFlaggedAppAndItsButtonAsksToUninstallIt() {
        VirusAppPrompt p = Robolectric.buildActivity(VirusAppPrompt.class).setup().get();
        ListView list = (ListView) p.findViewById(R.id.virus_app_listview);
        // Only com.bad.app has the flagged component, so the list has one row.
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        // The title is the nonLocalizedLabel that TestDevice.app sets.
        assertEquals("com.bad.app label", ((TextView) row.findViewById(R.id.app_entry_title)).getText().toString());
        row.findViewById(R.id.app_entry_uninstall_button).performClick();
        Intent delete = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // The uninstall request names the app as a package: URI, the form ACTION_DELETE takes.
        assertEquals("package:com.bad.app", delete.getDataString());
    }

    @Test
    public void permissionScreenGroupsTheAppsAskingForSms() throws Exception {
        final PermisstionActivity p = Robolectric.buildActivity(PermisstionActivity.class).setup().get();
        // The first group is the SMS one, with com.good.app as its only member. The second group
        // has no apps on this device.
        assertEquals("Send SMS(1)", p.items.get(0).title);
        assertEquals("com.good.app", p.items.get(0).tags.get(0).key);
        assertTrue(!p.items.get(1).hasTags);
        // Labels are loaded after the list is built, so the label has to be waited for, while the
        // key can be checked at once.
        TestDevice.until(() -> "com.good.app label".equals(p.items.get(0).tags.get(0).label));
    }
}

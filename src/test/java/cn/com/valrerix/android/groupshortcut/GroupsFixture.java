/*
 * Static helpers that the group-shortcut Robolectric tests share for three jobs: faking launcher
 * apps in the package manager, deciding when AsyncTask work runs, and finding and clicking views
 * by the text they show. holdTasks has to run before runTasks, because runTasks reads the executor
 * that holdTasks stores in the tasks field. withText does the depth-first search that click and
 * clickInDialog build on. The click helpers and runTasks idle the main looper afterwards, so work
 * posted to the main thread has run before the test checks anything.
 */
package cn.com.valrerix.android.groupshortcut;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Device state and screen helpers for the app-group tests. */
public final class GroupsFixture {
    /**
     * Null until holdTasks sets it, so calling runTasks first throws NullPointerException.
     */
    static PausedExecutorService tasks;

    private GroupsFixture() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** AsyncTasks wait in an executor the test runs (see {@link #runTasks()}). */
    public static void holdTasks() {
        // AsyncTasks are queued in this paused executor instead of running at once, and they stay
        // pending until runTasks calls runAll.
        tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    public static void runTasks() {
        // Queued background work runs first, then the looper is idled, so results the tasks post
        // back to the main thread, such as onPostExecute, are delivered before the test asserts.
        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs an app with one launcher activity, as the launcher query finds it. */
    public static void installLauncherApp(String pkg, String label) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        ai.labelRes = 1;
        ai.icon = 1;
        ai.sourceDir = "/data/app/" + pkg + ".apk";
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        // The activity is named pkg + ".Main", so the tests build ComponentNames to match, for
        // example com.example.mail/.Main for pkg com.example.mail.
        activity.name = pkg + ".Main";
        activity.applicationInfo = ai;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        pi.activities = new ActivityInfo[] { activity };
        // The package is installed first, then a ResolveInfo is added for the MAIN/LAUNCHER intent
        // so a launcher query lists it, then the component is registered so it can also be
        // resolved by name.
        shadowOf(app().getPackageManager()).installPackage(pi);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = activity;
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(new ComponentName(pkg, pkg + ".Main"));
    }

    /** The first view under root showing text, or null. */
    public static View withText(View root, String text) {
        // The match is exact and case-sensitive on the whole text; a view is checked before its
        // children, and children are searched in order, so the first match in depth-first order
        // wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing text, or its nearest clickable parent. */
    public static void click(View root, String text) {
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Walks up from the matched text view to the nearest ancestor with a click listener, for
        // example a list row whose TextView has none. If no ancestor has one, the topmost View
        // ancestor is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Idling lets handlers posted by the click run before the caller checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void clickInDialog(String text) {
        // A dialog must already have been shown, because the search runs in the decor view of the
        // most recent one.
        click(latestDialog().getWindow().getDecorView(), text);
    }
}

/*
 * Provides the set-up shared by the software manager tests. It mounts the shadow SD card, builds
 * real APK files with aapt, and installs packages in the shadow package manager whose source files
 * are such APKs. It opens a SoftwareEncyTab tab's activity from the intent recorded for that tab.
 * Every activity opened through openTab or start is kept in OPEN until closeAll destroys them, so
 * tests call closeAll in their @After. It also taps views and popup menu items by their text, and
 * polls the main looper until a condition holds or 60 seconds pass.
 */
package cn.com.valrerix.android.softmanager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowEnvironment;

/** Device set-up shared by the software manager tests: installed packages, APK files, waiting. */
public final class SoftMgrTestSupport {
    /**
     * Only static helpers, so no instances.
     */
    private SoftMgrTestSupport() {
    }

    /** Mounts the shadow SD card. */
    public static void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Opens the software manager and starts the activity of one of its tabs from the tab's intent
     * (under Robolectric a TabHost records its tabs instead of running them).
     */
    public static <T extends Activity> T openTab(String tag, Class<T> type) {
        return openTab(tag, type, false);
    }

    /** As above; a visible activity lays out its list rows (their binding must not block). */
    public static <T extends Activity> T openTab(String tag, Class<T> type, boolean visible) {
        // Builds a whole new SoftwareEncyTab on each call, then takes the tab's content intent
        // from the shadow TabHost by tag.
        SoftwareEncyTab tab = Robolectric.buildActivity(SoftwareEncyTab.class).setup().get();
        TabHost.TabSpec spec = ((ShadowTabHost) Shadow.extract(tab.getTabHost())).getSpecByTag(tag);
        Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
        // Steps through the lifecycle by hand rather than with setup(), which would also make the
        // activity visible; visibility is added only when requested.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
        // Recorded before returning, so closeAll can destroy it even if the test fails afterwards.
        OPEN.add(c);
        return (visible ? c.visible() : c).get();
    }

    /**
     * Static, so it spans tests in the same process; only closeAll empties it.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<ActivityController<?>>();

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the full lifecycle, including visible().
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(c);
        return c.get();
    }

    /** Destroys the activities a test opened (their download timers stop). */
    public static void closeAll() {
        for (ActivityController<?> c : OPEN) {
            // Pause, stop and destroy, in lifecycle order, for each activity still tracked.
            c.pause().stop().destroy();
        }
        OPEN.clear();
    }

    /** Taps the item with this title in the popup menu shown last. */
    public static void clickMenu(String title) {
        // Popup menus are found as the latest PopupWindow recorded by the shadow application.
        PopupWindow popup = ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow();
        assertNotNull("a popup menu is shown", popup);
        click(popup.getContentView(), title);
    }

    /** Taps the view showing this text (or the clickable view holding it). */
    public static void click(View root, String title) {
        View v = find(root, title);
        assertNotNull("item " + title, v);
        // Climbs from the matched text to the nearest ancestor with a click listener, such as a
        // menu row whose title is a plain TextView.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Depth-first and pre-order: it returns the first TextView, in child order, whose whole text
     * equals the given text exactly.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static File sdcard(String path) {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        // Creates the parent folders but not the file itself, so the caller can write the returned
        // path.
        f.getParentFile().mkdirs();
        return f;
    }

    /** Installs a package in the shadow package manager; its code file is a real APK on disk. */
    public static PackageInfo install(String pkg, String label, int versionCode, int flags, String... services)
            throws IOException {
        // Uses the automatic install location when none is given.
        return install(pkg, label, versionCode, flags, PackageInfo.INSTALL_LOCATION_AUTO, services);
    }

    public static PackageInfo install(String pkg, String label, int versionCode, int flags, int installLocation,
            String... services) throws IOException {
        // Each install gets its own temporary folder holding base.apk, so installing a package
        // again does not overwrite an earlier archive.
        File dir = Files.createTempDirectory("apk").toFile();
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionCode = versionCode;
        // The version name follows the code: version 3 gives "3.0", the same as in the APK that
        // apk() builds.
        pi.versionName = versionCode + ".0";
        pi.installLocation = installLocation;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.flags = flags;
        // Both source paths point at the same real archive, so code reading either one can parse
        // it.
        pi.applicationInfo.sourceDir = pi.applicationInfo.publicSourceDir = apk(new File(dir, "base.apk"), pkg, label, versionCode).getPath();
        // Without services, pi.services stays null; activities, by contrast, is always set to an
        // empty array.
        if (services.length > 0) {
            pi.services = new ServiceInfo[services.length];
            for (int i = 0; i < services.length; i++) {
                pi.services[i] = new ServiceInfo();
                pi.services[i].name = services[i];
                pi.services[i].packageName = pkg;
            }
        }
        pi.activities = new ActivityInfo[0];
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        return pi;
    }

    /** Builds a small real APK (manifest, label, icon) with aapt, the way the build makes the app's. */
    public static File apk(File out, String pkg, String label, int versionCode) throws IOException {
        // Writes a minimal source tree: a manifest with hasCode false, so no dex is needed, plus
        // the label and a shape drawable as icon as resources.
        File src = Files.createTempDirectory("apksrc").toFile();
        new File(src, "res/values").mkdirs();
        new File(src, "res/drawable").mkdirs();
        write(new File(src, "AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"" + pkg + "\" android:versionCode=\"" + versionCode + "\" android:versionName=\"" + versionCode
                + ".0\"><application android:label=\"@string/l\" android:icon=\"@drawable/i\" android:hasCode=\"false\"/></manifest>");
        write(new File(src, "res/values/s.xml"), "<resources><string name=\"l\">" + label + "</string></resources>");
        write(new File(src, "res/drawable/i.xml"), "<shape xmlns:android=\"http://schemas.android.com/apk/res/android\">"
                + "<solid android:color=\"#ff336699\"/></shape>");
        out.getParentFile().mkdirs();
        try {
            // Requires aapt on the PATH and the framework resources at this path; -f overwrites an
            // existing output file.
            Process p = new ProcessBuilder("aapt", "package", "-f", "-M", src + "/AndroidManifest.xml", "-S", src + "/res",
                    "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", out.getPath())
                    .redirectErrorStream(true).start();
            // All output is read before waiting, so a full pipe cannot stall aapt; stderr is
            // merged in so the log holds the errors.
            String log = new String(p.getInputStream().readAllBytes());
            // A non-zero exit becomes an IOException carrying aapt's output.
            if (p.waitFor() != 0) {
                throw new IOException("aapt: " + log);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return out;
    }

    private static void write(File f, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    /** Runs the main looper (and so the AsyncTask results) until the condition holds. */
    public static void await(String what, BooleanSupplier condition) {
        // The deadline is 60 seconds from now. Each round idles the looper and checks the
        // condition before looking at the deadline, so a condition that turns true in the last
        // round still passes. It then sleeps 20 ms before trying again.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                fail("interrupted");
            }
        }
    }
}

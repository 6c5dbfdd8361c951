/*
 * Tests the daily update and ad-status check against a stub HTTP server whose files the test
 * writes. offer publishes an update XML that names a version, the package and an APK address.
 * fetchDailyAd reports the ad status through the ADNotifier and shows an update dialog when the
 * offered version is above the one passed in. Accepting the dialog downloads the APK and starts an
 * install view, while a failed download leads to a network-settings prompt.
 */
package cn.com.valrerix.opdatools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import cn.com.valrerix.opdatools.main.ADNotifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.daldato.optimizer.update.UpdateHelperTest.waitFor;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DailyUpdateCheckTest {
    static final String PKG = "cn.com.valrerix.android.optimizebox.pad";
    static final String XML_URL = "http://update.example/AndroidOptimizer/pad/AndroidOptimizer.xml";
    Activity activity;
    /**
     * Every status the notifier reports, in order, so the tests can check both how many came and
     * their values.
     */
    final List<Integer> statuses = new ArrayList<Integer>();
    final ADNotifier notifier = new ADNotifier() {
        @Override
        public void onAdStatus(int status) {
            statuses.add(status);
        }
    };

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Writes data to the stub server's file at path under the update host, or deletes that file
     * when data is null so that requests for it fail.
     */
    static void serve(String path, byte[] data) throws Exception {
        File f = new File(StubServer.dataDir("update.example"), path);
        f.getParentFile().mkdirs();
        if (data == null) {
            f.delete();
        } else {
            Files.write(f.toPath(), data);
        }
    }

    /**
     * Builds an offer whose version name is the version code plus .0 (5 gives 5.0) and whose ad
     * field is 1, the status the tests expect back.
     */
    static void offer(int versionCode, String apkPath) throws Exception {
        serve("/AndroidOptimizer/pad/AndroidOptimizer.xml", ("<?xml version=\"1.0\"?><update>"
                + "<versioncode>" + versionCode + "</versioncode><versionname>" + versionCode + ".0</versionname>"
                + "<packagename>" + PKG + "</packagename><downloadurl>http://update.example" + apkPath
                + "</downloadurl><market>false</market><versioninfo>fixes</versioninfo><ad>1</ad></update>")
                .getBytes(StandardCharsets.UTF_8));
    }


    @Test
    public void onceADayStoresAdStatusAndNewerVersionDownloadsToInstall() throws Exception {
        offer(5, "/apk/opda-5.apk");
        serve("/apk/opda-5.apk", new byte[3000]);
        // The version passed in is 4, below the offered 5, so the update dialog must appear.
        AppHelper.fetchDailyAd(activity, XML_URL, PKG, notifier, 4);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(1, statuses.get(0).intValue());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("AD_Status", 0));
        assertEquals("Update to new version (5.0)?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The saved file is named after the package and the offered version code, and it holds all
        // 3000 served bytes.
        assertTrue(install.getData().getPath().endsWith(PKG + "(5).apk"));
        assertEquals(3000, new File(install.getData().getPath()).length());

        // The same day, the stored status is reported without asking the server again.
        serve("/AndroidOptimizer/pad/AndroidOptimizer.xml", null);
        ShadowAlertDialog.reset();
        AppHelper.fetchDailyAd(activity, XML_URL, PKG, notifier, 4);
        // The XML was deleted first, so this status can only come from the stored preference; it
        // is checked with no wait, so it must be delivered before fetchDailyAd returns.
        assertEquals(2, statuses.size());
        assertEquals(1, statuses.get(1).intValue());
    }

    @Test
    public void failedApkDownloadOffersTheNetworkSettings() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("today_update", -1).commit();
        offer(6, "/apk/gone-6.apk");
        // The APK named in the offer is removed, so the download that starts after the user
        // accepts cannot succeed.
        serve("/apk/gone-6.apk", null);
        AppHelper.fetchDailyAd(activity, XML_URL, PKG, notifier, 4);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for a dialog other than the accepted one, which is the error prompt.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network error. Network setup do or not?", shadowOf(error).getMessage().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the error prompt opens the system wireless settings screen by component name.
        assertEquals("com.android.settings.WirelessSettings",
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}

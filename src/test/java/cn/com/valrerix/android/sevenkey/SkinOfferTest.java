/*
 * Checks that configuring a widget on a small screen offers a skin download that the stub server
 * can supply. Accepting the offer should save the served bytes at the activity's apkPath and start
 * a package-installer view of that file. The server content and the mounted SD card are set up
 * before the activity is built, because the offer dialog already exists once setup() returns.
 */
package cn.com.valrerix.android.sevenkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubserver.FilesHandler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w240dp-h320dp-mdpi")
public class SkinOfferTest {

    @Test
    public void smallScreenWithoutTheSkinOffersItsDownload() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        byte[] apk = "skin apk".getBytes();
        // Creates the subdirectory under FilesHandler.DIR that the relative path given to put
        // below names.
        new File(FilesHandler.DIR, "AndroidOptimizer").mkdirs();
        FilesHandler.put("AndroidOptimizer/Optimizer_QuickSwitches_SmallSkin.apk", apk);
        StubServer.ensureStarted();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // Built like the system's configure request, naming the activity explicitly and carrying
        // widget id 3.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, WidgetSettingsActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 3);
        WidgetSettingsActivity activity = Robolectric.buildActivity(WidgetSettingsActivity.class, configure).setup().get();
        assertTrue(SevenKeyWidget.isSupportedScreen());
        // The offer is the latest dialog shown, so no other dialog may be shown after it during
        // setup.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the download posted back to the main looper, so the file and the started
        // intent exist before they are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The saved file must match the served bytes exactly, not just exist.
        assertArrayEquals(apk, Files.readAllBytes(new File(activity.apkPath).toPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(activity.apkPath, install.getData().getPath());
    }
}

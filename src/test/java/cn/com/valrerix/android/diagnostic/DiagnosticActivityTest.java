/*
 * Robolectric tests for the diagnostic screens. Shadows set up a fake data and SD store size, a
 * battery broadcast and memory info, and each screen is built with ActivityController. The text
 * each screen shows is compared with numbers worked out from those fakes. Values a screen fills in
 * later are polled with TestDevice.until, which idles the main looper between checks. Clicks are
 * checked by reading the next started activity from the activity's shadow, so each screen is
 * tested alone, except the colour test, which is built from the intent the info screen started.
 */
package cn.com.valrerix.android.diagnostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticActivityTest {

    /**
     * Reads a TextView's shown text by id. The cast throws ClassCastException if the id names
     * another kind of view.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardShowsBatteryStorageAndMemoryOfTheDevice() throws Exception {
        // Only the data partition is registered here. Its 750 used blocks of 4096 bytes are
        // 3,072,000 bytes, which the dashboard shows as 2.93MB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250); // 4 KB blocks
        ActivityController<DiagnosticActivity> c = Robolectric.buildActivity(DiagnosticActivity.class).setup();
        final DiagnosticActivity a = c.get();
        // The test sends the battery intent itself, and level 45 over scale 100 is the 45% checked
        // below.
        a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
        // The battery text is filled in only after the broadcast is handled on the main looper, so
        // it is polled before any assertion.
        TestDevice.until(() -> text(a, R.id.tv_diagnostic_battery).endsWith("45%"));
        assertEquals("Battery: 45%", text(a, R.id.tv_diagnostic_battery));
        assertEquals("Used: 2.93MB", text(a, R.id.tv_diagnostic_trash_refresh));
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.ll_diagnostic_mem)).getChildCount());
        assertEquals("Not optimised yet", text(a, R.id.diagnostic_status_text));

        a.findViewById(R.id.ram_details).performClick();
        assertEquals(RamDetailInfoActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Runs the rest of the lifecycle so the test ends with the activity destroyed.
        c.pause().stop().destroy();
    }

    @Test
    public void storageDetailsShowTotalFreeAndUsedOfEachStore() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250); // 4 KB blocks
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The external store is marked mounted before its sizes are registered. Its 2000 blocks
        // are 8,192,000 bytes (7.81MB), the 1500 free are 6,144,000 (5.86MB) and the 500 used are
        // 2,048,000 (1.95MB).
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 1500, 1500);
        ActivityController<RomDetailInfoActivity> rom = Robolectric.buildActivity(RomDetailInfoActivity.class).setup();
        TestDevice.until(() -> text(rom.get(), R.id.tv_diagnostic_storage_total).length() > 0);
        // 1000 blocks of 4096 bytes are 4,096,000 bytes, shown as 3.91MB. The 250 free blocks are
        // 1,024,000 bytes, exactly 1000 KB and below one MB, so that value is shown in KB.
        assertEquals("3.91MB", text(rom.get(), R.id.tv_diagnostic_storage_total));
        assertEquals("1000.00KB", text(rom.get(), R.id.tv_diagnostic_storage_free));
        assertEquals("2.93MB", text(rom.get(), R.id.tv_diagnostic_storage_used));
        rom.pause();
        ActivityController<SDDetailInfoActivity> sd = Robolectric.buildActivity(SDDetailInfoActivity.class).setup();
        TestDevice.until(() -> text(sd.get(), R.id.tv_diagnostic_storage_total).length() > 0);
        assertEquals("7.81MB", text(sd.get(), R.id.tv_diagnostic_storage_total));
        assertEquals("5.86MB", text(sd.get(), R.id.tv_diagnostic_storage_free));
        assertEquals("1.95MB", text(sd.get(), R.id.tv_diagnostic_storage_used));
        sd.pause();
    }

    @Test
    public void memoryDetailShowsFreeAndUsedOfTheDevice() throws Exception {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 1 GiB is available of 4 GiB in total, so used is the 3 GiB difference, shown as 3.00GB.
        mi.availMem = 1024L * 1024 * 1024;
        mi.totalMem = 4L * 1024 * 1024 * 1024;
        ActivityManager am = (ActivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(mi);
        ActivityController<RamDetailInfoActivity> c = Robolectric.buildActivity(RamDetailInfoActivity.class).setup();
        final RamDetailInfoActivity a = c.get();
        TestDevice.until(() -> text(a, R.id.tv_diagnostic_storage_total).length() > 0);
        assertEquals("4.00GB", text(a, R.id.tv_diagnostic_storage_total));
        assertEquals("1.00GB", text(a, R.id.tv_diagnostic_storage_free));
        assertEquals("3.00GB", text(a, R.id.tv_diagnostic_storage_used));
        c.pause();
    }

    @Test
    public void moreInfoOpensTheColourTestWhichClosesAfterTheLastColour() {
        MoreInfoActivity info = Robolectric.buildActivity(MoreInfoActivity.class).setup().get();
        // The expected resolution is rebuilt from the activity's own display metrics, so the check
        // holds for whatever screen size the test runner sets.
        assertEquals("Resolution: " + SystemUtilsResolution(info), text(info, R.id.version_text));
        info.findViewById(R.id.feed_back_btn).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(ScreenDetectActivity.class.getName(), next.getComponent().getClassName());
        // The info screen finishes itself right after starting the colour test.
        assertTrue(info.isFinishing());

        // The colour test is built from the exact intent the info screen started, so it keeps any
        // extras that intent carries.
        ScreenDetectActivity test = Robolectric.buildActivity(ScreenDetectActivity.class, next).setup().get();
        // The first child of the content frame is the view that takes the taps.
        android.view.View colours = ((ViewGroup) test.findViewById(android.R.id.content)).getChildAt(0);
        // Four taps leave the test open; only the fifth tap finishes it.
        for (int i = 0; i < 4; i++) {
            colours.performClick();
        }
        assertTrue(!test.isFinishing());
        colours.performClick();
        assertTrue(test.isFinishing());
    }

    /**
     * Builds the width*height string the info screen is expected to show.
     */
    static String SystemUtilsResolution(android.app.Activity a) {
        android.util.DisplayMetrics dm = a.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }
}

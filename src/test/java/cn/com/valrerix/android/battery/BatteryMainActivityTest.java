/*
 * Robolectric tests for `BatteryMainActivity`. The first test sends fake battery-changed
 * broadcasts and follows their effect on the gauge, the estimate list, the voltage and temperature
 * charts, the CPU app list and the clear button. The others call the chart helpers (`filterPoints`
 * and the axis-rounding methods) directly on a bare activity instance with hand-built records.
 */
package cn.com.valrerix.android.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valrerix.android.diagnostic.TestDevice;
import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.taskman.StopAllService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BatteryMainActivityTest {

    /**
     * Scale is fixed at 100, so `level` is the percent, and temperature is in tenths of a degree.
     * Idling the main looper lets the activity's receiver handle the broadcast before the test
     * asserts.
     */
    static void battery(Context c, int level, int voltage, int tenthsCelsius) {
        c.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100)
                .putExtra("voltage", voltage).putExtra("temperature", tenthsCelsius).putExtra("plugged", 1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Lays the view out at 480×300 and draws it onto a bitmap so its drawing code runs.
     */
    static void draw(View v) {
        v.layout(0, 0, 480, 300);
        v.draw(new Canvas(Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void gaugeChartsAndListFollowTheBatteryBroadcasts() {
        Context context = RuntimeEnvironment.getApplication();
        // One installed package that is also listed as a running process gives the CPU list one
        // row.
        shadowOf(context.getPackageManager()).installPackage(TestDevice.app("com.cpu.app", null));
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.cpu.app", 4242, new String[] { "com.cpu.app" })));
        BatteryMainActivity a = Robolectric.buildActivity(BatteryMainActivity.class).setup().get();
        battery(a, 80, 4100, 305);
        assertEquals("80%", text(a, R.id.tvBatteryLevel));
        assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
        ListView list = (ListView) a.findViewById(R.id.levelListView);
        View wifiRow = list.getAdapter().getView(0, null, list);
        assertEquals("2 d 12 h ", ((TextView) wifiRow.findViewById(R.id.info_detail)).getText().toString());

        battery(a, 15, 3800, 355);
        assertEquals("15%", text(a, R.id.tvBatteryLevel));
        // At 15% the gauge bar turns red and its height equals the level.
        assertEquals(0xffef5350, ((ColorDrawable) a.findViewById(R.id.cal_progress).getBackground()).getColor());
        assertEquals(15, a.findViewById(R.id.cal_progress).getLayoutParams().height);
        // Each of the two broadcasts added one record.
        assertEquals(2, a.records.size());

        a.findViewById(R.id.ModeListButtonA).performClick();
        ViewGroup voltage = (ViewGroup) a.findViewById(R.id.chartLayout1);
        assertEquals(View.VISIBLE, voltage.getVisibility());
        draw(voltage.getChildAt(0));
        a.findViewById(R.id.ddd).performClick();
        View temperature = ((ViewGroup) a.findViewById(R.id.chartLayout2)).getChildAt(0);
        draw(temperature);
        temperature.performClick();
        draw(temperature);

        a.findViewById(R.id.ModeChartButtonB).performClick();
        ListView cpu = (ListView) a.findViewById(R.id.chartcpuLayout);
        View row = cpu.getAdapter().getView(0, null, cpu);
        assertEquals("com.cpu.app label", ((TextView) row.findViewById(R.id.app_title)).getText().toString());

        a.findViewById(R.id.clear_btn).performClick(); // 1 of 2 apps running: 100 / (4 * 2)
        // 100 / 8 = 12.5, and the toast shows 12.
        assertEquals("Battery life extended by 12%", ShadowToast.getTextOfLatestToast());
        // Advancing the clock two seconds lets the delayed start of `StopAllService` run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(StopAllService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Builds a record at 50 of 100 with the given time, voltage and Celsius value; Fahrenheit is
     * derived in integers, so 30 becomes 86.
     */
    static BatteryRecord at(long time, int voltage, int celsius) {
        return new BatteryRecord(null, 50, 100, 0, 0, 0, celsius, celsius * 9 / 5 + 32, voltage, time);
    }

    @Test
    public void closePointsKeepOnlyTheLaterOneAndChainedOnesCompareWithTheLastKept() {
        BatteryMainActivity a = new BatteryMainActivity();
        BatteryRecord p0 = at(0, 0, 0), p1 = at(500, 0, 0), p2 = at(1000, 0, 0), p3 = at(60000, 0, 0);
        // 61 s over 610 px: 1 px per 100 ms; labels need 20 px apart
        ArrayList points = new ArrayList(Arrays.asList(p0, p1, p2, p3));
        // At 100 ms per pixel the points sit at 0, 5, 10 and 600 px. With a 20 px gap the first
        // three are within range of each other; with a 4 px gap none are, and the result is empty.
        assertEquals(Arrays.asList(p1, p2), a.filterPoints(points, 61000, 610, 20));
        assertEquals(Arrays.asList(), a.filterPoints(points, 61000, 610, 4));
        // A single point never yields anything.
        assertEquals(Arrays.asList(), a.filterPoints(new ArrayList(Arrays.asList(p0)), 1, 610, 20));
    }

    @Test
    public void chartAxesSpanTheValuesDrawn() {
        BatteryMainActivity a = new BatteryMainActivity();
        ArrayList records = new ArrayList(Arrays.asList(at(0, 4010, 30), at(1, 4185, 36)));
        // Voltages 4010 and 4185 widen to 3990 and 4190. Celsius 30–36 gives 10–40, while
        // Fahrenheit 86–96 gives 60–100.
        assertEquals(4190, a.roundedMaxHeight(records));
        assertEquals(3990, a.roundedMinHeight(records));
        assertEquals(40, a.roundedMaxScale(records, false));
        assertEquals(10, a.roundedMinScale(records, false));
        assertEquals(100, a.roundedMaxScale(records, true));
        assertEquals(60, a.roundedMinScale(records, true));
        // 305 tenths is 30 °C, or 86 °F after integer truncation.
        assertEquals(30, a.convertTemperature(305, false));
        assertEquals(86, a.convertTemperature(305, true));
    }
}

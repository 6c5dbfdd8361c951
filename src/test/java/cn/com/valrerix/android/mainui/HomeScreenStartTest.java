package cn.com.valrerix.android.mainui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * The program's start (README): the stand-in servers run, the app starts with MainApplication,
 * and the home screen goes through its lifecycle; what it shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenStartTest {

    @Test
    public void startShowsTheHomeScreen() throws Exception {
        StubServer.ensureStarted();
        MainActivityTest.onWifi();
        assertEquals(MainApplication.class, RuntimeEnvironment.getApplication().getClass());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder screen = new StringBuilder("Home screen:\n");
        ViewGroupWalker.texts(home.findViewById(R.id.grid_root), screen);
        TextView badge = (TextView) home.findViewById(R.id.main_message_count);
        screen.append("points: ").append(((TextView) home.findViewById(R.id.score_score)).getText())
                .append("\nunread messages: ")
                .append(badge.getVisibility() == View.VISIBLE ? badge.getText() : "0").append('\n');
        System.out.print(screen);
        assertEquals(11, screen.toString().split("\n  ").length - 1);
        controller.pause().stop().destroy();
    }

    static final class ViewGroupWalker {
        static void texts(View v, StringBuilder out) {
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                out.append("  ").append(((TextView) v).getText()).append('\n');
            } else if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    texts(((android.view.ViewGroup) v).getChildAt(i), out);
                }
            }
        }
    }
}

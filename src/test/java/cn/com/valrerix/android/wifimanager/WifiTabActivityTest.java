/*
 * Exercises the Wi-Fi screens against a shadowed WifiManager that reports three scanned networks
 * and a connection to one of them. Scan and network-state broadcasts drive the activities, and
 * broadcast idles the main looper so their receivers have run before any assertion. The tests
 * cover the tab host and its graph tab, the analysis list and its tap to the connect action, and
 * the fallback to the bundled connect plugin when that action has no handler. They also check the
 * frequency-to-channel and capability parsing that both screens share.
 */
package cn.com.valrerix.android.wifimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WifiTabActivityTest {
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void device() throws Exception {
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // home is strong and WPA2-secured on 2412 MHz, cafe is open on 2437 MHz, and lab is an ad
        // hoc network at -95 dBm on 2462 MHz; their channels come out as 1, 6 and 11.
        shadowOf(wm).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("home", "00:11:22:33:44:01", "[WPA2-PSK-CCMP][ESS]", -45, 2412),
                ShadowScanResult.newInstance("cafe", "00:11:22:33:44:02", "[ESS]", -70, 2437),
                ShadowScanResult.newInstance("lab", "00:11:22:33:44:03", "[IBSS]", -95, 2462)));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf(info).setBSSID("00:11:22:33:44:01");
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wm).setConnectionInfo(info);
    }

    void broadcast(Intent i) {
        app.sendBroadcast(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the text of the TextView found by id below v; a missing id or a view that is not a
     * TextView makes the test fail with an exception.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsHoldTheGraphWhichDrawsTheScannedNetworks() throws Exception {
        WifiTabActivity tabs = Robolectric.buildActivity(WifiTabActivity.class).setup().get();
        // TAB1 and TAB2 are the tags of the host's two tabs: the first must show the Signal label,
        // and the second must launch WifiAnalysisActivity.
        TabHost.TabSpec signal = shadowOf(tabs.getTabHost()).getSpecByTag("TAB1");
        assertEquals("Signal", text(shadowOf(signal).getIndicatorAsView(), R.id.item_text));
        TabHost.TabSpec connection = shadowOf(tabs.getTabHost()).getSpecByTag("TAB2");
        assertEquals(WifiAnalysisActivity.class.getName(), shadowOf(connection).getContentAsIntent().getComponent().getClassName());

        Intent tab = shadowOf(signal).getContentAsIntent();
        // The graph is built from the Signal tab's own intent, so it starts the way the tab host
        // would start it.
        ActivityController<WifiGraphActivity> c = Robolectric.buildActivity(WifiGraphActivity.class, tab).setup();
        WifiGraphActivity graph = c.get();
        broadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        assertEquals(3, graph.scanResults.size());
        ViewGroup content = (ViewGroup) graph.findViewById(android.R.id.content);
        // The chart is the last view added to the content frame.
        View chart = content.getChildAt(content.getChildCount() - 1);
        // A layout and draw at 480 x 320 must complete on the test thread before the narrower size
        // is tried.
        chart.layout(0, 0, 480, 320);
        chart.draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)));
        // 390 px leaves whole 20 px channels: each curve's last sample lands on its end point.
        chart.layout(0, 0, 390, 320);
        // The 390 px draw runs on a daemon thread that is joined for at most 10 s, so a draw that
        // never returns fails the assertion instead of hanging the run.
        Thread draw = new Thread(() -> chart.draw(new Canvas(Bitmap.createBitmap(390, 320, Bitmap.Config.ARGB_8888))));
        draw.setDaemon(true);
        draw.start();
        draw.join(10000);
        assertTrue("the chart draws at 390 px", !draw.isAlive());
        c.pause(); // stops the scan timer
    }

    @Test
    public void analysisListsTheNetworksAndATapAsksTheConnecterToJoin() {
        ActivityController<WifiAnalysisActivity> c = Robolectric.buildActivity(WifiAnalysisActivity.class).setup();
        WifiAnalysisActivity a = c.get();
        broadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED)));
        // The connected state together with the connection info gives the quoted SSID and the
        // dotted address.
        assertEquals("Connected to \"home\"", text(a.getWindow().getDecorView(), R.id.network_status));
        assertEquals("192.168.1.23", text(a.getWindow().getDecorView(), R.id.network_ip));
        ListView list = (ListView) a.findViewById(R.id.network_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        View home = list.getAdapter().getView(0, null, list);
        // 2412 MHz maps to channel 1, and the level is shown as dBm text.
        assertEquals("1", text(home, R.id.network_chan));
        assertEquals("-45 dBm", text(home, R.id.network_progress));
        assertEquals(0xffe65100, ((ColorDrawable) ((ImageView) home.findViewById(R.id.signal)).getDrawable()).getColor());
        View lab = list.getAdapter().getView(2, null, list);
        // Row 2 is lab on 2462 MHz, which is channel 11.
        assertEquals("11", text(lab, R.id.network_chan));
        assertEquals(View.VISIBLE, lab.findViewById(R.id.security).getVisibility());
        // open icon set; the shadow's signal level is always the top one
        assertEquals(0xff2e7d32, ((ColorDrawable) ((ImageView) lab.findViewById(R.id.signal)).getDrawable()).getColor());

        // Row 1 is cafe, so the tap must start the connect-or-edit action with that ScanResult as
        // the hotspot extra.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent connect = shadowOf(a).getNextStartedActivity();
        assertEquals("com.farproc.wifi.connecter.action.CONNECT_OR_EDIT", connect.getAction());
        assertEquals("cafe", ((ScanResult) connect.getParcelableExtra("com.farproc.wifi.connecter.extra.HOTSPOT")).SSID);
        c.pause();
    }

    @Test
    public void withoutTheConnecterThePluginIsOfferedAndItsBundledCopyInstalled() throws Exception {
        ActivityController<WifiAnalysisActivity> c = Robolectric.buildActivity(WifiAnalysisActivity.class).setup();
        WifiAnalysisActivity a = c.get();
        broadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // With checkActivities on, starting an intent that no activity handles throws, so the
        // connect action cannot start and the tap must fall back to ConnectLibActivity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ListView list = (ListView) a.findViewById(R.id.network_list);
        list.performItemClick(null, 0, 0);
        Intent offer = shadowOf(a).getNextStartedActivity();
        assertEquals(ConnectLibActivity.class.getName(), offer.getComponent().getClassName());
        // Turned off again before the plugin screen is built, so that screen's own intents start
        // normally.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        c.pause();

        ConnectLibActivity lib = Robolectric.buildActivity(ConnectLibActivity.class, offer).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the dialog copies the bundled package to a file and asks the installer to open
        // it, and the looper idle lets that start happen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(lib).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File copy = new File(install.getData().getPath());
        assertTrue(new String(Files.readAllBytes(copy.toPath()), "UTF-8").startsWith("Placeholder for the Wifi Connecter"));
        assertTrue(lib.isFinishing());
    }

    @Test
    public void channelsFollowTheTwoPointFourGigahertzPlanInBothTabs() {
        // Each pair is a frequency in MHz and its expected channel. Channel n of the 2.4 GHz band
        // sits at 2407 + 5n MHz, so 2437 gives 6. 2484 is the separate channel 14, and a value off
        // the plan (2411) or in the 5 GHz band gives 0.
        int[][] plan = { { 2412, 1 }, { 2437, 6 }, { 2472, 13 }, { 2484, 14 }, { 2411, 0 }, { 5180, 0 } };
        for (int[] p : plan) {
            assertEquals(p[1], WifiAnalysisActivity.frequencyToChannel(p[0]));
            assertEquals(p[1], WifiGraphActivity.frequencyToChannel(p[0]));
        }
        // Capability strings are parsed by their bracketed flags: WEP marks encryption, ESS alone
        // does not, and IBSS marks an ad hoc network.
        assertTrue(WifiAnalysisActivity.parseCapabilities("[WEP]").encrypted);
        assertTrue(!WifiAnalysisActivity.parseCapabilities("[ESS]").encrypted);
        assertTrue(WifiAnalysisActivity.parseCapabilities("[IBSS]").adhoc);
    }
}

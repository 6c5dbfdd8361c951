/*
 * Drives the app-exchange screens with a JSON list of three apps: Notes, which is not installed,
 * Weather with a web landing page, and Chat, which setUp registers as installed with a launcher
 * activity. giveList hands the list over through the exchange preferences, and homePanel loads it
 * and attaches a list or grid panel. The curtain activities read a loaded list through their
 * static selection fields, which setUp clears. Downloads come from a stub server and end in a
 * notification and an install view. Actions are recorded in exchange_reports.log, which reports
 * reads back, and waitUntil idles the main looper between polls so background results are
 * delivered.
 */
package com.solsalio.View;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsalio.View.resources.IdRes;
import com.solsalio.model.AppItem;
import com.solsalio.util.DownloadNotice;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.FilesHandler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
    /**
     * Notes and Chat have landing 0 and APK addresses, while Weather has landing 2 and a page
     * address; only Notes has a summary, a developer and a size (3000 bytes, shown as 2.9K because
     * 3000 / 1024 is about 2.93).
     */
    static final String LIST = "{\"config\": 7, \"apps\": ["
            + "{\"id\": 11, \"name\": \"Notes\", \"title\": \"Notes Pro\", \"summary\": \"Quick notes\", \"developer\": \"Nd\","
            + " \"package\": \"com.example.notes\", \"url\": \"http://files.example/notes.apk\", \"size\": 3000, \"landing\": 0},"
            + "{\"id\": 12, \"name\": \"Weather\", \"title\": \"Weather\", \"package\": \"com.example.weather\","
            + " \"url\": \"http://files.example/weather.html\", \"landing\": 2},"
            + "{\"id\": 13, \"name\": \"Chat\", \"title\": \"Chat\", \"package\": \"com.example.chat\","
            + " \"url\": \"http://files.example/chat.apk\", \"landing\": 0}]}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both fields are static, so a list left over from one test would otherwise be seen by the
        // next.
        ListCurtainActivity.selection = null;
        PearlCurtainActivity.selection = null;
        // Chat is on the phone already.
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        shadowOf(app.getPackageManager()).installPackage(chat);
        // Registering a launcher activity for the package lets a tap on Chat resolve and start
        // com.example.chat.Main.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.chat");
        android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
        ri.activityInfo = new android.content.pm.ActivityInfo();
        ri.activityInfo.packageName = "com.example.chat";
        ri.activityInfo.name = "com.example.chat.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, ri);
    }

    /**
     * Writes the JSON to exchange.json in the temporary folder and stores that path as list_file;
     * TemporaryFolder.newFile throws if the file already exists, so this runs at most once per
     * test.
     */
    void giveList(String json) throws Exception {
        File f = tmp.newFile("exchange.json");
        Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
        app.getSharedPreferences("exchange", 0).edit().putString("list_file", f.getPath()).commit();
    }

    /**
     * Idles the main looper before each check so posted results land, then sleeps 20 ms between
     * checks, and fails after 20 s.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Returns the whole text of the report log, or an empty string while the log does not exist
     * yet, so polling for a line simply keeps waiting.
     */
    String reports() {
        try {
            return new String(Files.readAllBytes(app.getFileStreamPath("exchange_reports.log").toPath()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Collects v and every descendant that is an instance of type, with parents before their
     * children.
     */
    static <T extends View> List<T> find(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return out;
    }

    /** What the home screen does: ask for the list, and attach the panel when apps came. */
    com.solsalio.View.ExchangePanel homePanel(Activity home, ViewGroup content, int mode) throws Exception {
        final com.solsalio.View.ExchangePanel view = new com.solsalio.View.ExchangePanel();
        // Starts at -1 so waitUntil can tell a delivered result (0 or more) from none.
        final int[] result = {-1};
        new com.solsalio.Controller.ExchangeListService().requestList(home, r -> {
            result[0] = r;
            // A result of 0 means no apps came, and then nothing is attached to content.
            if (r != 0) {
                view.show(home, content, mode);
            }
        });
        waitUntil(() -> result[0] >= 0);
        return view;
    }

    @Test
    public void homePanelListsTheGivenAppsOpensAndBackClosesIt() throws Exception {
        giveList(LIST);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout content = new RelativeLayout(home);
        home.setContentView(content);

        com.solsalio.View.ExchangePanel view = homePanel(home, content, 4);
        waitUntil(() -> !find(content, ListView.class).isEmpty());
        ListView list = find(content, ListView.class).get(0);
        // All three apps are rows: row 0 shows Notes' title in its subtitle, and row 2, Chat,
        // which is installed, gets the fixed title text checked here instead of its name.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Notes Pro", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(IdRes.getSubtitleId(home))).getText().toString());
        assertEquals("打开", ((TextView) list.getAdapter().getView(2, null, list)
                .findViewById(IdRes.getTitleId(home))).getText().toString());
        assertFalse(view.isExpanded());

        // The panel's owner is the CurtainPanel, whose toggle button expands it.
        CurtainPanel curtain = (CurtainPanel) view.owner;
        curtain.panel.toggleButton.performClick();
        // idleFor advances the looper clock by 2 s so the delayed steps of the expand run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(view.isExpanded());
        assertEquals(View.VISIBLE, curtain.panelView.getVisibility());

        view.collapse();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(view.isExpanded());
        assertEquals(View.GONE, curtain.panelView.getVisibility());
        // A report with action 0 and all three ids, in list order, must reach the log.
        waitUntil(() -> reports().contains("action=0 apps=11,12,13"));
    }

    @Test
    public void homePanelRowTapsConfirmOpenTheLandingPageOrLaunchTheInstalledApp() throws Exception {
        giveList(LIST);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout content = new RelativeLayout(home);
        home.setContentView(content);
        homePanel(home, content, 4);
        waitUntil(() -> !find(content, ListView.class).isEmpty());
        ListView list = find(content, ListView.class).get(0);

        // Notes is neither installed nor a landing-page app, so its tap asks for confirmation in a
        // dialog titled with its name.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("Notes", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Weather has landing 2, so its tap opens a page with its address in the url extra.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("http://files.example/weather.html", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
        // Chat is installed, so its tap starts its launcher activity.
        list.getAdapter().getView(2, null, list).performClick();
        assertEquals("com.example.chat", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void ownDownloadDialogShowsTheAppAndItsButtonsDownloadOrCancel() throws Exception {
        StubServer.ensureStarted();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppItem notes = new AppItem();
        notes.id = 21;
        notes.name = "Notes";
        notes.packageName = "com.example.notes2";
        notes.size = 2048;
        notes.url = "http://files.example/missing2.apk";
        // The arguments 8, 1 and 7 show up in the report's args as 8,1,1,7.
        ExchangeDownloadDialog d = new ExchangeDownloadDialog(host, notes, 8, 1, 7);
        d.show();
        assertEquals("Notes", ((TextView) d.findViewById(IdRes.getSubtitleId(host))).getText().toString());
        // 2048 bytes are shown as 2.0K.
        assertEquals("2.0K", ((TextView) d.findViewById(IdRes.getDetailTextId(host))).getText().toString());

        // OK dismisses the dialog and starts a download, announced by a single notification, and a
        // report with action 3 follows.
        d.findViewById(IdRes.getDialogOkId(host)).performClick();
        assertFalse(d.isShowing());
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        waitUntil(() -> reports().contains("action=3 apps=21 args=8,1,1,7"));

        ExchangeDownloadDialog again = new ExchangeDownloadDialog(host, notes, 8, 1, 7);
        again.show();
        // Cancel only dismisses the dialog.
        again.findViewById(IdRes.getDialogCancelId(host)).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void gridPanelShowsTheAppsAndAMoreCellAndNoListShowsNothing() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout content = new RelativeLayout(home);
        home.setContentView(content);
        // With no list given, the result is 0, nothing is attached and the panel has no owner.
        com.solsalio.View.ExchangePanel none = homePanel(home, content, 0);
        assertNull(none.owner);
        assertEquals(0, content.getChildCount());
        assertFalse(none.isExpanded());

        giveList(LIST);
        homePanel(home, content, 0);
        waitUntil(() -> !find(content, GridView.class).isEmpty());
        GridView grid = find(content, GridView.class).get(0);
        // Three app cells plus a more cell at index 3.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("查看更多", ((TextView) grid.getAdapter().getView(3, null, grid)
                .findViewById(IdRes.getTextId(home))).getText().toString());

        // Cleared so that the null check below only sees dialogs from this tap.
        ShadowAlertDialog.reset();
        grid.getAdapter().getView(2, null, grid).performClick();
        assertEquals("com.example.chat", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
        assertNull("an installed app only opens", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void listCurtainListsTheAppsAndTapsReachDetailAndLandingPage() throws Exception {
        giveList(LIST);
        ListCurtainActivity a = Robolectric.buildActivity(ListCurtainActivity.class).setup().get();
        // The adapter is set once the list has loaded in the background.
        waitUntil(() -> ((ListView) a.findViewById(IdRes.getListView(a))).getAdapter() != null);
        ListView list = (ListView) a.findViewById(IdRes.getListView(a));
        assertEquals(3, list.getAdapter().getCount());

        // performItemClick takes the app id as the row id; 11 is Notes, which opens the detail
        // screen at its position.
        list.performItemClick(null, 0, 11);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(PearlCurtainActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("position", -1));

        // Weather, id 12, goes to the landing page instead of the detail screen.
        list.performItemClick(null, 1, 12);
        Intent landing = shadowOf(a).getNextStartedActivity();
        assertEquals(LandingWebViewActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("http://files.example/weather.html", landing.getStringExtra("url"));

        a.findViewById(IdRes.getToggleButton(a)).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void listCurtainWithoutAListCloses() {
        ListCurtainActivity a = Robolectric.buildActivity(ListCurtainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 5000;
        // Idles for up to 5 s without sleeping; with no list file the activity must finish itself.
        while (!a.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(a.isFinishing());
    }

    PearlCurtainActivity detail(int position) throws Exception {
        return detail(LIST, position);
    }

    /**
     * Loads the list through AppListController and hands it to PearlCurtainActivity through its
     * static selection before starting it at position.
     */
    PearlCurtainActivity detail(String list, int position) throws Exception {
        giveList(list);
        com.solsalio.Controller.AppListController apps = new com.solsalio.Controller.AppListController();
        final boolean[] loaded = {false};
        apps.requestData(app, r -> loaded[0] = true);
        waitUntil(() -> loaded[0]);
        PearlCurtainActivity.selection = apps;
        return Robolectric.buildActivity(PearlCurtainActivity.class,
                new Intent(app, PearlCurtainActivity.class).putExtra("position", position)).setup().get();
    }

    @Test
    public void detailConfirmLeadsToTheDownloadWithNotificationAndInstall() throws Exception {
        StubServer.ensureStarted();
        byte[] apk = new byte[3000];
        // Seeded random bytes give a fixed 3000-byte body that the installed file must match byte
        // for byte.
        new java.util.Random(5).nextBytes(apk);
        FilesHandler.put("notes.apk", apk);
        // Confirms that the stub server serves the file before the download is tried.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL("http://files.example/notes.apk")
                .openConnection()).getResponseCode());
        PearlCurtainActivity d = detail(0);
        assertEquals("Notes", ((TextView) d.findViewById(IdRes.titleId(d))).getText().toString());
        // The developer field joins a fixed prefix with Nd.
        assertEquals("开发：Nd", ((TextView) d.findViewById(IdRes.developerId(d))).getText().toString());
        assertEquals("2.9K", ((TextView) d.findViewById(IdRes.sizeId(d))).getText().toString());

        // Notes is not installed, so install asks for confirmation first.
        d.findViewById(IdRes.installButtonId(d)).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The download runs in the background, and the ACTION_VIEW install intent is started on
        // the application rather than the activity.
        waitUntil(() -> {
            Intent i = shadowOf(app).peekNextStartedActivity();
            return i != null && Intent.ACTION_VIEW.equals(i.getAction());
        });
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The download notification carries a content intent.
        assertNotNull(n.contentIntent);
        waitUntil(() -> reports().contains("action=3 apps=11"));

        d.findViewById(IdRes.moreButtonId(d)).performClick();
        assertEquals(ListCurtainActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        d.findViewById(IdRes.closeButtonId(d)).performClick();
        assertTrue(d.isFinishing());
    }

    @Test
    public void detailOfAOneAppListShowsThatApp() throws Exception {
        // Cuts LIST after Notes' closing brace, at the first "},{", then closes the array and the
        // object, leaving a list with one app.
        PearlCurtainActivity d = detail(LIST.substring(0, LIST.indexOf("},{") + 1) + "]}", 0);
        assertEquals("Notes", ((TextView) d.findViewById(IdRes.titleId(d))).getText().toString());
    }

    @Test
    public void installedAppOpensInsteadOfDownloading() throws Exception {
        // Position 2 is Chat, which is installed, so install launches it and shows no dialog.
        PearlCurtainActivity d = detail(2);
        d.findViewById(IdRes.installButtonId(d)).performClick();
        Intent open = shadowOf(d).getNextStartedActivity();
        assertEquals("com.example.chat", open.getComponent().getPackageName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedDownloadSaysSoAndLeavesNoFile() throws Exception {
        StubServer.ensureStarted();
        AppItem gone = new AppItem();
        gone.packageName = "com.example.gone";
        gone.id = 99;
        DownloadNotice notice = new DownloadNotice(app, "http://files.example/gone.apk", "下载", "下载 Gone", "", gone, 8, 0, 7);
        // The notice is given up to 10 s through join before its notification is read.
        notice.join(10000);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // After a failed download, the notification's text is the failure message, no APK remains
        // under exchange in the external files folder, and nothing is started.
        assertEquals("下载失败", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertFalse(new File(app.getExternalFilesDir(null), "exchange/com.example.gone.apk").exists());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void landingPageLoadsTheAddressAndCloses() {
        LandingWebViewActivity a = Robolectric.buildActivity(LandingWebViewActivity.class,
                new Intent(app, LandingWebViewActivity.class).putExtra("url", "http://files.example/weather.html"))
                .setup().get();
        WebView web = (WebView) a.findViewById(IdRes.getWebViewId(a));
        assertEquals("http://files.example/weather.html", shadowOf(web).getLastLoadedUrl());
        // onPageReady is called directly and must hide the progress view.
        a.onPageReady();
        assertEquals(View.GONE, a.findViewById(IdRes.getNotificationProgressId(a)).getVisibility());
        a.findViewById(IdRes.closeButtonId(a)).performClick();
        assertTrue(a.isFinishing());
    }
}

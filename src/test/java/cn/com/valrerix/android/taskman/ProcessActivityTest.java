/*
 * Robolectric tests for the process tab, run against a fake device set up before each test with
 * three apps, four running processes and one protected package. Each test opens the tab, waits for
 * the list to finish loading, then works the list, the kill button, the confirm dialog or the
 * long-press menu. They check the static process list, the toasts and which pids ShadowProcess
 * recorded as killed. The @Config shadow gives every process as many KB of memory as its pid.
 */
package cn.com.valrerix.android.taskman;

import static cn.com.valrerix.android.taskman.TestDevice.app;
import static cn.com.valrerix.android.taskman.TestDevice.install;
import static cn.com.valrerix.android.taskman.TestDevice.processes;
import static cn.com.valrerix.android.taskman.TestDevice.waitFor;
import static cn.com.valrerix.android.taskman.TestDevice.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.taskman.manager.AutoCloseListStore;
import cn.com.valrerix.android.taskman.manager.SiftListStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestDevice.ProcessMemoryShadow.class)
public class ProcessActivityTest {

    @Before
    public void device() {
        // Mail and Music are user apps installed under /data/app, while Clock is flagged system
        // with a /system/app path; -1 installs them without package sizes.
        install("com.example.mail", "Mail", false, -1);
        install("com.example.music", "Music", false, -1);
        install("com.android.clock", "Clock", true, -1);
        // Distinct pids let each assertion tell the processes apart; pid 104 is this app's own
        // process.
        processes("com.example.mail", 101, "com.example.music", 102, "com.android.clock", 103, app().getPackageName(), 104);
        // Protecting Music, together with dropping this app's own process, leaves two of the four
        // processes in the list.
        new SiftListStore(app()).addSiftPackage("com.example.music");
    }

    /**
     * The tab host is built first because ProcessActivity is started from the intent held by the
     * TAB1 spec, which Robolectric's TabHost only records.
     */
    private ProcessActivity openProcessTab() throws Exception {
        TaskManTabActivity tabs = Robolectric.buildActivity(TaskManTabActivity.class,
                new Intent().setClassName(app(), "cn.com.valrerix.android.taskman.TaskManTabActivity")).setup().get();
        final ProcessActivity activity = Robolectric.buildActivity(ProcessActivity.class,
                TestDevice.tabIntent(tabs, "TAB1")).setup().get();
        // The list is loaded and then loadingDialog is cleared on the main looper, so the looper
        // is pumped until then; checking earlier could see a partly filled list.
        waitFor(() -> activity.loadingDialog == null);
        return activity;
    }

    @Test
    public void listsProcessesAndKillsTheCheckedOnes() throws Exception {
        ProcessActivity activity = openProcessTab();
        // Own process and the protected package are left out; the system app comes first, unchecked.
        assertEquals(2, ProcessActivity.processList.size());
        ProcessInfo clock = (ProcessInfo) ProcessActivity.processList.get(0);
        ProcessInfo mail = (ProcessInfo) ProcessActivity.processList.get(1);
        assertEquals("Clock", clock.getLabel());
        // Clock is listed but not killable, which is why the scan below leaves pid 103 alone.
        assertFalse(clock.isKillable());
        assertFalse(clock.isChecked());
        assertTrue(mail.isChecked());
        // Exact comparison, trailing space included, of the count shown on first load.
        assertEquals("Running processes: 2 ", activity.countText.getText().toString());
        // ListView rows exist only after populateItems; row 1 is Mail.
        shadowOf(activity.listView).populateItems();
        assertEquals("Clearable", ((TextView) activity.listView.getChildAt(1).findViewById(R.id.sub_text)).getText().toString());

        // The scan stops only checked, killable entries: Mail (101) is killed, Clock (103) is
        // kept, and one row remains.
        activity.findViewById(R.id.process_scan_button).performClick();
        // Under the shadow Mail holds 101 KB, well under 1 MB, which matches the 0 MB in the
        // toast.
        assertEquals("1 processes stopped, memory freed: 0 MB", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowProcess.wasKilled(101));
        assertFalse(ShadowProcess.wasKilled(103));
        assertEquals(1, ProcessActivity.processList.size());
    }

    @Test
    public void tapAndConfirmStopsOneProcess() throws Exception {
        ProcessActivity activity = openProcessTab();
        // Row 1 is Mail; a plain tap asks for confirmation instead of killing at once.
        shadowOf(activity.listView).performItemClick(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(withText(dialog.getWindow().getDecorView(), "Kill \"Mail\"") != null);
        // OK is found by its text in the dialog's decor view, not by an id.
        withText(dialog.getWindow().getDecorView(), "OK").performClick();
        assertEquals("Stopped \"Mail\"", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowProcess.wasKilled(101));
        assertFalse(dialog.isShowing());
        // After a single kill the count text ends with two spaces, unlike the one-space text shown
        // on first load.
        assertEquals("Running processes: 1  ", activity.countText.getText().toString());
    }

    /**
     * Long-presses the row at position and clicks the popup entry with the given text.
     * populateItems must run first so getChildAt returns a real row. The click goes to the text
     * view's parent, the whole menu entry, and the popup must be closed afterwards.
     */
    private void longPressAction(ProcessActivity activity, int position, String action) {
        shadowOf(activity.listView).populateItems();
        activity.onItemLongClick(activity.listView, activity.listView.getChildAt(position), position, position);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ((View) withText(popup.getContentView(), action).getParent()).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void longPressOffersListsOpenAndUninstall() throws Exception {
        // Mail gets a launcher activity before the tab opens, so the Open action has a component
        // to start.
        ComponentName inbox = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(inbox);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(inbox, launcher);
        ProcessActivity activity = openProcessTab();

        // Every action runs on row 1, Mail. Protecting it is done last because that takes Mail out
        // of the list, leaving one row.
        longPressAction(activity, 1, "Add to auto-close list");
        assertTrue(new AutoCloseListStore(app()).isAutoClosePackage("com.example.mail"));
        longPressAction(activity, 1, "Open");
        assertEquals(inbox, shadowOf(activity).getNextStartedActivity().getComponent());
        // Uninstall hands off to the system with ACTION_DELETE and a package: URI rather than
        // removing anything itself.
        longPressAction(activity, 1, "Uninstall");
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.example.mail"), uninstall.getData());
        longPressAction(activity, 1, "Add to protect list");
        assertTrue(new SiftListStore(app()).isSiftPackage("com.example.mail"));
        assertEquals(1, ProcessActivity.processList.size());
        assertEquals("Added to the protect list", ShadowToast.getTextOfLatestToast());
    }
}

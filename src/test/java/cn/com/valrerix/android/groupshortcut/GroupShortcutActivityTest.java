/*
 * Tests the app-groups screen: a grid of groups above a grid showing either installed apps or a
 * group's items. Before each test, holdTasks is called and three launcher apps are installed. open
 * builds the activity, calls runTasks, then picks up both grids. A first run leaves three starter
 * groups, the second named Learning, and shows a dialog that must be confirmed. Most tests start
 * from addMailAndNotesToLearning and then act through item clicks, long-press popups and dialog
 * buttons, checking the result in FavoritesDao.
 */
package cn.com.valrerix.android.groupshortcut;

import static cn.com.valrerix.android.groupshortcut.GroupsFixture.app;
import static cn.com.valrerix.android.groupshortcut.GroupsFixture.click;
import static cn.com.valrerix.android.groupshortcut.GroupsFixture.clickInDialog;
import static cn.com.valrerix.android.groupshortcut.GroupsFixture.holdTasks;
import static cn.com.valrerix.android.groupshortcut.GroupsFixture.installLauncherApp;
import static cn.com.valrerix.android.groupshortcut.GroupsFixture.latestDialog;
import static cn.com.valrerix.android.groupshortcut.GroupsFixture.runTasks;
import static cn.com.valrerix.android.groupshortcut.GroupsFixture.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;

import cn.com.valrerix.android.groupshortcut.b.GroupInfo;
import cn.com.valrerix.android.groupshortcut.b.ShortcutEntry;
import cn.com.valrerix.android.groupshortcut.b.ShortcutInfo;
import cn.com.valrerix.android.groupshortcut.db.FavoritesDao;
import cn.com.valrerix.android.optimizebox.pad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupShortcutActivityTest {
    /**
     * Set by open; the tests that call open twice replace it.
     */
    private GroupShortcut_Activity activity;
    /**
     * The upper grid of groups.
     */
    private GridView groups;
    /**
     * The lower grid, which shows apps or the tapped group's items.
     */
    private GridView grid;

    @Before
    public void device() {
        holdTasks();
        installLauncherApp("com.example.mail", "Mail");
        installLauncherApp("com.example.maps", "Maps");
        installLauncherApp("com.example.notes", "Notes");
    }

    private void open() {
        // The intent of the "App groups" tab of SoftToolsTabActivity.
        activity = Robolectric.buildActivity(GroupShortcut_Activity.class,
                new Intent(app(), GroupShortcut_Activity.class)).setup().get();
        runTasks();
        groups = (GridView) activity.findViewById(R.id.groups);
        grid = (GridView) activity.findViewById(R.id.grid);
    }

    /**
     * Reads the static adapter, so it reflects the activity built last; getSelectedEntry gives the
     * stored folder.
     */
    private ShortcutEntry group(int i) {
        return ((GroupInfo) GroupShortcut_Activity.groupAdapter.getItem(i)).getSelectedEntry();
    }

    /** First run, then Mail and Notes checked and added to the second group. */
    private void addMailAndNotesToLearning() {
        open();
        // Dismisses the first-run dialog before any grid is used.
        clickInDialog(app().getString(R.string.dialog_confirm_string));
        // Checks positions 0 and 2, which are Mail and Notes; Maps at 1 stays, as the remaining
        // list checked below shows.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        // Tapping group 1, Learning, while apps are checked asks for confirmation, and the
        // positive button adds them.
        groups.performItemClick(null, 1, 1);
        clickInDialog(app().getString(R.string.messages_alert_btn_positon_text));
    }

    @Test
    public void checkedAppsBecomeShortcutsOfTheTappedGroup() {
        addMailAndNotesToLearning();
        List<ShortcutEntry> folders = FavoritesDao.queryFolders(app());
        assertEquals(3, folders.size());
        assertEquals("Learning", folders.get(1).getName());
        List<ShortcutInfo> items = FavoritesDao.queryFavoritesInContainer(app(), folders.get(1).getId());
        assertEquals(2, items.size());
        // Items come back Notes first, then Mail: Notes' url holds its package name, and Mail's
        // package-name field holds launch-intent text.
        assertEquals("com.example.notes", items.get(0).getUrl());
        assertTrue(items.get(1).getPackageName().contains("component=com.example.mail/.Main"));
        // The apps leave the list (Maps and this app stay) and the group gets its 2x2 folder icon.
        assertEquals("[com.example.maps, " + app().getPackageName() + "]", listed().toString());
        assertNotNull(folders.get(1).getIconBytes());
        // The first run is recorded, so the starter setup is not repeated.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("first_install", true));
    }

    @Test
    public void badgedItemsMoveToTheTappedGroup() {
        addMailAndNotesToLearning();
        // With nothing checked, tapping Learning shows its two items in the lower grid.
        groups.performItemClick(null, 1, 1);
        assertEquals(2, grid.getAdapter().getCount());
        // Marks item 0, which the later check shows is Notes, then taps group 2 and confirms the
        // move.
        grid.performItemClick(null, 0, 0);
        groups.performItemClick(null, 2, 2);
        clickInDialog(app().getString(R.string.messages_alert_btn_positon_text));
        // Learning keeps one item, and Notes arrives in group 2 with its badge cleared.
        assertEquals(1, FavoritesDao.queryFavoritesInContainer(app(), group(1).getId()).size());
        List<ShortcutInfo> life = FavoritesDao.queryFavoritesInContainer(app(), group(2).getId());
        assertEquals(1, life.size());
        assertEquals("Notes", life.get(0).getTitle());
        assertFalse(life.get(0).hasBadge());
    }

    @Test
    public void groupPopupSendsRenamesAndDeletes() {
        addMailAndNotesToLearning();
        int learning = group(1).getId();
        // Long-press needs a real cell view, which cell gets by laying out the grid.
        activity.onItemLongClick(groups, cell(groups, 1), 1, 1);
        click(popup(), app().getString(R.string.messages_alert_btn_send_text));
        // Send broadcasts a shortcut intent whose inner intent targets TapLauncher with the group
        // id in the container extra; the default of -1 makes a missing extra fail.
        Intent shortcut = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("Learning", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(TapLauncher.class.getName(), target.getComponent().getClassName());
        assertEquals(learning, target.getIntExtra("container", -1));

        activity.onItemLongClick(groups, cell(groups, 0), 0, 0);
        // Renames group 0 through the same name dialog used for new groups.
        click(popup(), app().getString(R.string.messages_alert_btn_modify_text));
        ((android.widget.EditText) latestDialog().findViewById(R.id.group_name)).setText("Work");
        clickInDialog(app().getString(R.string.common_ok));
        assertEquals("Work", FavoritesDao.queryFolders(app()).get(0).getName());

        activity.onItemLongClick(groups, cell(groups, 1), 1, 1);
        // Deleting Learning drops the adapter and the table to two groups and removes its items
        // too.
        click(popup(), app().getString(R.string.messages_alert_btn_del_text));
        assertEquals(2, GroupShortcut_Activity.groupAdapter.getCount());
        assertEquals(2, FavoritesDao.queryFolders(app()).size());
        assertTrue(FavoritesDao.queryFavoritesInContainer(app(), learning).isEmpty());
    }

    @Test
    public void itemPopupDeletesAndEdits() {
        addMailAndNotesToLearning();
        groups.performItemClick(null, 1, 1);
        // Shows Learning's items, then deletes item 0, Notes.
        activity.onItemLongClick(grid, cell(grid, 0), 0, 0);
        click(popup(), app().getString(R.string.messages_alert_btn_del_text));
        assertEquals(1, FavoritesDao.queryFavoritesInContainer(app(), group(1).getId()).size());
        // Notes is still installed, so it comes back to the app list.
        assertTrue(listed().contains("com.example.notes"));

        activity.onItemLongClick(grid, cell(grid, 0), 0, 0);
        click(popup(), app().getString(R.string.messages_alert_btn_modify_text));
        // Edit starts Modify_Shortcut_activity for a result, and the item under edit is held in
        // SelectedItemStore; after Notes is deleted, position 0 is Mail.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Modify_Shortcut_activity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Mail", cn.com.valrerix.android.groupshortcut.b.SelectedItemStore.getSelectedInfo().getTitle());
    }

    @Test
    public void newGroupAndInstallPromptSwitch() {
        open();
        // The add button opens the name dialog; confirming adds a fourth folder at the end.
        activity.findViewById(R.id.btn_add_group).performClick();
        ((android.widget.EditText) latestDialog().findViewById(R.id.group_name)).setText("Games");
        clickInDialog(app().getString(R.string.messages_alert_btn_positon_text));
        assertEquals(4, FavoritesDao.queryFolders(app()).size());
        assertEquals("Games", group(3).getName());

        // Sets the preference to true first, so the menu item must be seen switching it off; the
        // read defaults to true, so false proves it was written.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean("ShortcutManager_AppInstallListener_never_show", true).commit();
        shadowOf(activity).clickMenuItem(R.id.add_to_folder_dlg_isShow);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app())
                .getBoolean("ShortcutManager_AppInstallListener_never_show", true));
    }

    @Test
    public void guideStaysAwayOnceNeverShowIsChecked() {
        open();
        // Checks never-show on the guide dialog shown by the first open.
        withText(latestDialog().getWindow().getDecorView(), app().getString(R.string.window_manager_never_show)).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("ShortcutManager_Guarder_never_show", false));
        open();
        // getShownDialogs covers both opens; a single dialog carrying the guide text means the
        // second open did not show it.
        int guides = 0;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            guides += withText(d.getWindow().getDecorView(), app().getString(R.string.document_string)) != null ? 1 : 0;
        }
        assertEquals(1, guides);
        // Second start: the starter groups are not made again.
        assertEquals(3, FavoritesDao.queryFolders(app()).size());
    }

    /**
     * Package names of the entries now in the app list adapter.
     */
    private java.util.List<String> listed() {
        java.util.List<String> pkgs = new java.util.ArrayList<String>();
        for (Object o : activity.shortcutAdapter.getItems()) {
            pkgs.add(((cn.com.valrerix.android.groupshortcut.b.AppEntry) o).getAppInfo().packageName);
        }
        return pkgs;
    }

    /** The cell view at position i, once the grid has laid out its current adapter. */
    private static android.view.View cell(GridView g, int i) {
        // The grid creates child views only after measure and layout, so a fixed 480x800 pass is
        // forced; getChildAt(i) matches position i only while the first cell is visible.
        g.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        g.layout(0, 0, 480, 800);
        return g.getChildAt(i);
    }

    private android.view.View popup() {
        // Content of the popup window the application showed last.
        return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
    }
}

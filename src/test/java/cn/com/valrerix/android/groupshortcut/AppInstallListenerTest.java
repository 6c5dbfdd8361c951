/*
 * Tests the prompt shown after an app install, which offers to add the new app to one of the
 * shortcut groups. Before each test a launcher app Mail is installed and two folders, Work and
 * Fun, are stored through FavoritesDao. prompt builds the activity with the package name as an
 * extra. The tests cover tapping a group, the never-show box, closing on its own after ten
 * seconds, and closing at once when there is nothing to offer.
 */
package cn.com.valrerix.android.groupshortcut;

import static cn.com.valrerix.android.groupshortcut.GroupsFixture.app;
import static cn.com.valrerix.android.groupshortcut.GroupsFixture.installLauncherApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.valrerix.android.groupshortcut.b.ShortcutEntry;
import cn.com.valrerix.android.groupshortcut.b.ShortcutInfo;
import cn.com.valrerix.android.groupshortcut.db.FavoritesDao;
import cn.com.valrerix.android.optimizebox.pad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppInstallListenerTest {

    @Before
    public void device() {
        installLauncherApp("com.example.mail", "Mail");
        for (String name : new String[] { "Work", "Fun" }) {
            // Folders are ShortcutEntry records; only the name is set here, and the DAO assigns
            // the id.
            ShortcutEntry folder = new ShortcutEntry();
            folder.setName(name);
            FavoritesDao.insertFolder(folder, app());
        }
    }

    /** Started as SoftManagerReceiver starts it after an install. */
    private AppInstallListener_Activity prompt(String pkg) {
        // The packageName extra names the installed app the prompt offers.
        Intent intent = new Intent(app(), AppInstallListener_Activity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("packageName", pkg);
        return Robolectric.buildActivity(AppInstallListener_Activity.class, intent).setup().get();
    }

    @Test
    public void tappedGroupGetsTheNewApp() {
        AppInstallListener_Activity activity = prompt("com.example.mail");
        // The title uses the app's label, Mail, not its package name.
        assertEquals("Add Mail to which group?", ((TextView) activity.findViewById(R.id.dlg_title_msg)).getText().toString());
        GridView grid = (GridView) activity.findViewById(R.id.dlg_grid);
        // One cell per stored folder.
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is Fun, the second folder inserted, which is also the second entry
        // queryFolders returns.
        grid.performItemClick(null, 1, 1);
        List<ShortcutEntry> folders = FavoritesDao.queryFolders(app());
        List<ShortcutInfo> fun = FavoritesDao.queryFavoritesInContainer(app(), folders.get(1).getId());
        assertEquals(1, fun.size());
        assertEquals("Mail", fun.get(0).getTitle());
        // The stored package-name field holds launch-intent text, so only the component part is
        // checked.
        assertTrue(fun.get(0).getPackageName().contains("component=com.example.mail/.Main"));
        // Adding the app also stores an icon image for the folder.
        assertNotNull(folders.get(1).getIconBytes());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void neverShowIsStoredAndClosesThePrompt() {
        AppInstallListener_Activity activity = prompt("com.example.mail");
        CheckBox never = (CheckBox) activity.findViewById(R.id.isShow);
        // Checking the box writes the preference and finishes the prompt at once.
        never.setChecked(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app())
                .getBoolean("ShortcutManager_AppInstallListener_never_show", false));
        assertTrue(activity.isFinishing());
        // Unchecking writes false; the read defaults to true, so false proves the value was
        // actually stored.
        never.setChecked(false);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app())
                .getBoolean("ShortcutManager_AppInstallListener_never_show", true));
    }

    @Test
    public void closesByItselfAfterTenSeconds() {
        AppInstallListener_Activity activity = prompt("com.example.mail");
        // idleFor advances the main looper's clock: 9.9 seconds is not enough, and another 0.2
        // seconds passes the ten-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingToOfferClosesAtOnce() {
        // The app's own package and a package that is not installed both finish the prompt at
        // once.
        assertTrue(prompt(app().getPackageName()).isFinishing());
        assertTrue(prompt("com.example.missing").isFinishing());
    }
}

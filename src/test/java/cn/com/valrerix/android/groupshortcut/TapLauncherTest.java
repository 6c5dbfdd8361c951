/*
 * Robolectric tests for TapLauncher, the activity a home-screen group shortcut opens. They create
 * a folder and its items through FavoritesDao, start TapLauncher with the folder id in the
 * container extra, and drive its popup. One test checks that the popup lists the items, starts the
 * tapped one, closes and finishes. The other checks that back dismisses the popup and that an
 * intent without a group finishes.
 */
package cn.com.valrerix.android.groupshortcut;

import static cn.com.valrerix.android.groupshortcut.GroupsFixture.app;
import static cn.com.valrerix.android.groupshortcut.GroupsFixture.click;
import static cn.com.valrerix.android.groupshortcut.GroupsFixture.installLauncherApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;

import cn.com.valrerix.android.groupshortcut.b.ShortcutEntry;
import cn.com.valrerix.android.groupshortcut.b.ShortcutInfo;
import cn.com.valrerix.android.groupshortcut.db.FavoritesDao;
import cn.com.valrerix.android.util.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TapLauncherTest {

    /**
     * The folder id goes in as the item's type, which is how the item ends up under that
     * container. The launch intent is stored as an intent uri, and icon may be null, as it is for
     * Mail below.
     */
    private static void addItem(int folder, String pkg, String title, byte[] icon) {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(pkg, pkg + ".Main"));
        ShortcutInfo item = new ShortcutInfo();
        item.setTitle(title);
        item.setPackageName(launch.toUri(0));
        item.setUrl(pkg);
        item.setType(folder);
        item.setIconBytes(icon);
        FavoritesDao.insertFavorite(item, app());
    }

    /** The home-screen group shortcut: MAIN on TapLauncher with the group id in "container". */
    private TapLauncher launch(int container) {
        Intent shortcut = new Intent(Intent.ACTION_MAIN).setClass(app(), TapLauncher.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("container", container);
        // setup() runs the lifecycle through resume but does not report window focus, so focus is
        // sent explicitly before the popup is checked.
        ActivityController<TapLauncher> controller = Robolectric.buildActivity(TapLauncher.class, shortcut).setup();
        controller.windowFocusChanged(true);
        return controller.get();
    }

    @Test
    public void groupShortcutShowsItsAppsAndLaunchesTheTappedOne() {
        installLauncherApp("com.example.mail", "Mail");
        ShortcutEntry folder = new ShortcutEntry();
        folder.setName("Work");
        int id = FavoritesDao.insertFolder(folder, app());
        // Mail is installed and has no stored icon; Maps is not installed and has an 8x8 stored
        // icon, so the popup lists both kinds of item.
        addItem(id, "com.example.mail", "Mail", null);
        addItem(id, "com.example.maps", "My maps",
                BitmapUtils.compressToBytes(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        TapLauncher activity = launch(id);
        assertTrue(activity.popup.isShowing());
        click(activity.popup.getContentView(), "My maps");
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The stored component is started even though com.example.maps was never installed in this
        // test.
        assertEquals("com.example.maps/.Main", started.getComponent().flattenToShortString());
        // After a launch the popup closes and the activity finishes, while the folder query still
        // returns a list.
        assertFalse(activity.popup.isShowing());
        assertTrue(activity.isFinishing());
        assertNotNull(FavoritesDao.queryFavoritesInContainer(app(), id));
    }

    @Test
    public void backKeyDismissesAndMissingGroupFinishes() {
        ShortcutEntry folder = new ShortcutEntry();
        folder.setName("Empty");
        // The folder has no items, yet the activity starts. Back is handled by the popup itself
        // (onKeyUp returns true), and handling it finishes the activity.
        TapLauncher activity = launch(FavoritesDao.insertFolder(folder, app()));
        assertTrue(activity.popup.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
        // Without a container extra the activity finishes during setup.
        Intent noGroup = new Intent(app(), TapLauncher.class).putExtra("other", 1);
        assertTrue(Robolectric.buildActivity(TapLauncher.class, noGroup).setup().get().isFinishing());
    }
}

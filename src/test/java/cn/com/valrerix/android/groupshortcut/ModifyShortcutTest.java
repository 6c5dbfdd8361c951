/*
 * Robolectric tests for Modify_Shortcut_activity, which edits one saved shortcut. Before every
 * test, setUp stores a shortcut to com.example.mail, hands it over through SelectedItemStore and
 * starts the activity. Each test then drives the name field, the icon source choices or the app
 * picker, saves, and reads the row back through FavoritesDao. Pickers are simulated by taking the
 * intent the activity started for a result and answering it with receiveResult. The Gallery
 * provider supplies the file path that a picked gallery uri resolves to.
 */
package cn.com.valrerix.android.groupshortcut;

import static cn.com.valrerix.android.groupshortcut.GroupsFixture.app;
import static cn.com.valrerix.android.groupshortcut.GroupsFixture.installLauncherApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.com.valrerix.android.groupshortcut.b.SelectedItemStore;
import cn.com.valrerix.android.groupshortcut.b.ShortcutInfo;
import cn.com.valrerix.android.groupshortcut.db.FavoritesDao;
import cn.com.valrerix.android.optimizebox.pad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ModifyShortcutTest {
    /**
     * The favorite inserted in setUp. It carries the id returned by the insert, so the activity
     * works on that stored row.
     */
    private ShortcutInfo item;
    private Modify_Shortcut_activity activity;

    /** The gallery: one picture, its file path in MediaStore's DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set the path before Robolectric creates the provider. query
         * returns one row with this value, whatever uri, projection or selection it is given.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            c.addRow(new Object[] { path });
            return c;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void editMail() {
        // Both apps are installed so the item's Mail component and the Maps component chosen in
        // the last test both resolve.
        installLauncherApp("com.example.mail", "Mail");
        installLauncherApp("com.example.maps", "Maps");
        item = new ShortcutInfo();
        item.setTitle("Mail");
        item.setUrl("com.example.mail");
        item.setType(1);
        item.setPackageName(new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName("com.example.mail", "com.example.mail.Main")).toUri(0));
        // The id from the insert is put back on the item, so the item handed to the activity
        // refers to the stored row.
        item.setId(FavoritesDao.insertFavorite(item, app()));
        // As EditGroupClickListener hands the item over.
        SelectedItemStore.setSelectedInfo(item);
        // The selected item must be set before setup(), because the first test checks the Mail
        // label right after creation.
        activity = Robolectric.buildActivity(Modify_Shortcut_activity.class).setup().get();
    }

    /**
     * Reads the row fresh from the database on every call. It relies on the edited item being the
     * first favorite in container 1, the value given to setType(1) in setUp.
     */
    private ShortcutInfo stored() {
        return FavoritesDao.queryFavoritesInContainer(app(), 1).get(0);
    }

    /**
     * Clicks the icon button, taps row which of the AlertDialog that opens (0 for the gallery
     * chooser, 1 for the crop request, as the tests below use them), and returns the intent
     * started for a result; receiveResult needs that same intent to route the answer back.
     */
    private Intent pickIconSource(int which) {
        activity.findViewById(R.id.modifyDialog_icon_ibtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, which, which);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void renamedItemIsSaved() {
        assertEquals("Mail", ((Button) activity.findViewById(R.id.modifyDialog_selectapp_btn)).getText().toString());
        ((EditText) activity.findViewById(R.id.modifyDialog_name_et)).setText("Post");
        activity.findViewById(R.id.modifyDialog_save_btn).performClick();
        assertEquals("Post", stored().getTitle());
        assertNull(stored().getIconBytes());
        // The test expects result code 1000 to be set before finish.
        assertEquals(1000, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void galleryPictureWithGrayscalePreviewBecomesTheIcon() throws Exception {
        // A 200x100 opaque red PNG is written to a temp file; Gallery reports its path in the DATA
        // column when the activity resolves the picked uri.
        File png = File.createTempFile("icon", ".png");
        Bitmap red = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFFF0000);
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = png.getPath();
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        Intent chooser = pickIconSource(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery.test/1")));
        ImageButton icon = (ImageButton) activity.findViewById(R.id.modifyDialog_icon_ibtn);
        Bitmap picked = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // The picture is scaled to the icon width while keeping its 2:1 shape. For example, with
        // an app_icon_size of 48, the 200x100 picture becomes 48x24.
        int size = (int) activity.getResources().getDimension(android.R.dimen.app_icon_size);
        assertEquals(size, picked.getWidth());
        assertEquals(size / 2, picked.getHeight());
        CheckBox gray = (CheckBox) activity.findViewById(R.id.modifyDialog_grayscale_cb);
        gray.setChecked(true);
        // Checking grayscale shows a different bitmap; unchecking it brings back the very same
        // scaled bitmap object, so the color version is kept alongside the gray preview.
        assertNotSame(picked, ((BitmapDrawable) icon.getDrawable()).getBitmap());
        gray.setChecked(false);
        assertSame(picked, ((BitmapDrawable) icon.getDrawable()).getBitmap());
        activity.findViewById(R.id.modifyDialog_save_btn).performClick();
        // Unlike the rename-only case, a gallery pick leaves icon bytes in the stored row.
        assertNotNull(stored().getIconBytes());
    }

    @Test
    public void croppedPictureIsScaledToIconSize() {
        // Row 1 sends GET_CONTENT with the crop extra set to the string true. The cropped bitmap
        // comes back inline in the data extra, not as a uri.
        Intent crop = pickIconSource(1);
        assertEquals(Intent.ACTION_GET_CONTENT, crop.getAction());
        assertEquals("true", crop.getStringExtra("crop"));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        activity.findViewById(R.id.modifyDialog_save_btn).performClick();
        // The 300x300 crop is saved, then decoded back from the stored bytes; its width must equal
        // the icon size, for example 300 shrinking to 48.
        int size = (int) activity.getResources().getDimension(android.R.dimen.app_icon_size);
        Bitmap saved = cn.com.valrerix.android.util.BitmapUtils.bytesToBitmap(stored().getIconBytes());
        assertEquals(size, saved.getWidth());
    }

    @Test
    public void anotherAppReplacesTheTargetAndUsesItsOwnIcon() {
        // The app button starts ACTION_PICK_ACTIVITY for a result, and the reply carries the
        // chosen component.
        activity.findViewById(R.id.modifyDialog_selectapp_btn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK_ACTIVITY, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.example.maps", "com.example.maps.Main")));
        // The name field takes the picked app's installed label, which installLauncherApp set to
        // Maps.
        assertEquals("Maps", ((EditText) activity.findViewById(R.id.modifyDialog_name_et)).getText().toString());
        activity.findViewById(R.id.modifyDialog_save_btn).performClick();
        assertEquals("Maps", stored().getTitle());
        // The stored launch uri holds the Maps component in short form. No icon bytes are saved,
        // unlike after a picture pick.
        assertTrue(stored().getPackageName().contains("com.example.maps/.Main"));
        assertNull(stored().getIconBytes());
    }
}

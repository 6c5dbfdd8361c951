/*
 * Robolectric tests for the image category: the folder grid reached from the category screen, the
 * picture grid of one folder, and the long-press popup that renames and deletes pictures. Before
 * each test, StorageFixture mounts an SD card and indexes four pictures in the images table, three
 * under DCIM and one under Pictures. Both screens' static gridMode flags are reset so every test
 * starts from the same value, whatever an earlier test left in them.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.valrerix.android.filemanageractivity.FileManagerCategoryActivity;
import cn.com.valrerix.android.filemanageractivity.category.model.FileItem;
import cn.com.valrerix.android.optimizebox.pad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowManagedDialog.class, ShadowManagedDialog.Alert.class})
public class ImageCategoryTest {
    // The a.jpg file, largest at 900 bytes and newest at 3000 seconds, kept so the rename can be
    // checked against its old and new paths on disk.
    private File big;

    @Before
    public void setUp() throws Exception {
        StorageFixture.mount();
        // Arguments are the path under the card, the size in bytes and the modified time in
        // seconds; the folder name becomes the bucket name.
        StorageFixture.media("images", "DCIM/b.jpg", 300, 2000);
        big = StorageFixture.media("images", "DCIM/a.jpg", 900, 3000);
        StorageFixture.media("images", "DCIM/c.jpg", 100, 1000);
        StorageFixture.media("images", "Pictures/p.png", 50, 1000);
        ImageSort_Activity.gridMode = true;
        ImageThumbnail_Activity.gridMode = true;
    }

    // Reaches the folder screen the way a user does: a click on the category button, then the
    // intent that click started, parcelled as on a device; started throws if another activity was
    // launched.
    private ImageSort_Activity openImageSort() {
        FileManagerCategoryActivity categories =
                Robolectric.buildActivity(FileManagerCategoryActivity.class).setup().get();
        categories.findViewById(R.id.image_category_button).performClick();
        Intent intent = StorageFixture.started(categories, ImageSort_Activity.class);
        return Robolectric.buildActivity(ImageSort_Activity.class, intent).setup().get();
    }

    @Test
    public void bucketsAreCountedAndOpenTheirPictures() {
        ImageSort_Activity sort = openImageSort();
        GridView grid = sort.findViewById(R.id.gridView);
        // DCIM and Pictures give two folder cells, while the total counts all four pictures, not
        // their bytes.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Total: 4", ((TextView) sort.findViewById(R.id.total_size_text)).getText().toString());
        assertEquals("Folders: 2", ((TextView) sort.findViewById(R.id.count_text)).getText().toString());

        // Position 0 is expected to be DCIM, as the extra checked below shows; the clicked view is
        // passed as null.
        sort.onItemClick(grid, null, 0, 0);
        Intent intent = StorageFixture.started(sort, ImageThumbnail_Activity.class);
        assertEquals("DCIM", intent.getStringExtra("bucket_display_name"));
        ImageThumbnail_Activity thumbs = Robolectric.buildActivity(ImageThumbnail_Activity.class, intent).setup().get();
        // DCIM holds a, b and c, so both the grid and the label count three.
        assertEquals(3, ((GridView) thumbs.findViewById(R.id.gridView)).getAdapter().getCount());
        assertEquals("Pictures: 3", ((TextView) thumbs.findViewById(R.id.itemCount)).getText().toString());
    }

    @Test
    public void popupRenamesAndDeletesOnDiskAndInMediaStore() {
        // Opens the picture grid directly, with the folder name in the same extra the folder
        // screen sends.
        Intent intent = new Intent().putExtra("bucket_display_name", "DCIM");
        Robolectric.buildActivity(FileManagerCategoryActivity.class).setup();
        ImageThumbnail_Activity thumbs = Robolectric.buildActivity(ImageThumbnail_Activity.class, intent).setup().get();
        GridView grid = thumbs.findViewById(R.id.gridView);
        // The activity's own list, not a copy: the size check after the delete passes only if the
        // screen removes the item from this same list.
        List items = thumbs.items;

        // Positions are found by name because their order comes from the screen's sort, not from
        // insertion order.
        int index = indexOf(items, "a.jpg");
        thumbs.onItemLongClick(grid, grid, index, 0);
        StorageFixture.clickPopupItem("Rename");
        // The rename dialog's edit text can be found here because ShadowManagedDialog creates the
        // dialog on its first view lookup.
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.filenamedialog_editText)).setText("holiday.jpg");
        // confirm presses OK and then runs the main looper, where the click is delivered; the file
        // checks would fail without that idle.
        StorageFixture.confirm(rename);
        assertFalse(big.exists());
        assertTrue(new File(big.getParentFile(), "holiday.jpg").exists());

        index = indexOf(items, "c.jpg");
        // The path is read before the delete, since the item leaves the list afterwards.
        File c = new File(((FileItem) items.get(index)).getPath());
        thumbs.onItemLongClick(grid, grid, index, 0);
        StorageFixture.clickPopupItem("Delete");
        StorageFixture.confirm((AlertDialog) ShadowDialog.getLatestDialog());
        assertFalse(c.exists());
        // After the delete, DCIM keeps holiday.jpg and b.jpg, so two items remain.
        assertEquals(2, items.size());
        // The delete must also reach the media store: only two DCIM rows may remain in the
        // provider.
        Cursor rows = thumbs.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, "bucket_display_name='DCIM'", null, null);
        assertEquals(2, rows.getCount());
        rows.close();
    }

    // Linear search by exact name that throws with the missing name, so a failed lookup fails here
    // instead of passing -1 on.
    private static int indexOf(List items, String name) {
        for (int i = 0; i < items.size(); i++)
            if (((FileItem) items.get(i)).getName().equals(name)) return i;
        throw new AssertionError(name);
    }
}

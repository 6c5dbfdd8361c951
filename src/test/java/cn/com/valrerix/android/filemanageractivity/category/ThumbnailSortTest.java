/*
 * Checks the sort dialog of each thumbnail screen: audio, video, document and image. Before each
 * test, three files with distinct names, sizes and times are indexed under Mixed in the images
 * table. Their items go to the audio, video and document screens as a list extra, while the image
 * screen looks the folder up by name. checkLabels opens the dialog and clicks each of its three
 * entries, asserting after each click that the screen's own list is in the order the label names.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import cn.com.valrerix.android.filemanageractivity.FileManagerCategoryActivity;
import cn.com.valrerix.android.filemanageractivity.category.model.FileItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every thumbnail screen's sort dialog sorts the way the chosen label says, pinyin names included. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowManagedDialog.class, ShadowManagedDialog.Alert.class})
public class ThumbnailSortTest {
    // One item per indexed file, with its name and absolute path; as an ArrayList it goes into the
    // intent through putExtra's Serializable overload.
    private final ArrayList<FileItem> files = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StorageFixture.mount();
        Robolectric.buildActivity(FileManagerCategoryActivity.class).setup();
        String[] names = {"apple.mp3", "Mango.mp3", "香蕉.mp3"};
        // Sizes and times are chosen so that each sort key gives a different order; the orders
        // below are derived from them.
        int[] sizes = {300, 100, 200};
        long[] times = {2000, 3000, 1000};
        for (int i = 0; i < names.length; i++) {
            File f = StorageFixture.media("images", "Mixed/" + names[i], sizes[i], times[i]);
            files.add(new FileItem(null, names[i], f.getAbsolutePath(), null));
        }
    }

    // Traced: by name, ignoring case, apple < Mango < xiangjiao; by time ascending, 1000 < 2000 <
    // 3000 gives 香蕉, apple, Mango; by size ascending, 100 < 200 < 300 gives Mango, 香蕉, apple.
    private static final List<String> BY_NAME = List.of("apple.mp3", "Mango.mp3", "香蕉.mp3");
    private static final List<String> BY_TIME = List.of("香蕉.mp3", "apple.mp3", "Mango.mp3");
    private static final List<String> BY_SIZE = List.of("Mango.mp3", "香蕉.mp3", "apple.mp3");

    private void checkLabels(Activity activity, List items) {
        // Shows the screen's managed dialog 13, the one checked here as the sort dialog.
        activity.showDialog(13);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < 3; i++) {
            // The label is read from the dialog itself, so the expected order follows whatever
            // entry stands at each position; names starting with neither Name nor Time are taken
            // as the size entry.
            String label = dialog.getListView().getAdapter().getItem(i).toString();
            // The click must sort the passed list in place, because that same list is read
            // straight afterwards.
            dialog.getListView().performItemClick(null, i, i);
            List<String> order = new ArrayList<>();
            for (Object item : items) order.add(((FileItem) item).getName());
            // The label serves as the assertion message, which shows the failing entry.
            assertEquals(label, label.startsWith("Name") ? BY_NAME : label.startsWith("Time") ? BY_TIME : BY_SIZE, order);
        }
    }

    @Test
    public void sortDialogsOrderAsLabelled() {
        // One intent serves the three list-based screens; the image screen gets a folder name
        // under the same key.
        Intent list = new Intent().putExtra("bucket_display_name", files);
        AudioThumbnail_Activity audio = Robolectric.buildActivity(AudioThumbnail_Activity.class, list).setup().get();
        // The audio screen starts in time order before any dialog click.
        assertEquals(BY_TIME, names(audio.files));
        checkLabels(audio, audio.files);
        VideoThumbnail_Activity video = Robolectric.buildActivity(VideoThumbnail_Activity.class, list).setup().get();
        checkLabels(video, video.items);
        DocumentThumbnail_Activity doc = Robolectric.buildActivity(DocumentThumbnail_Activity.class, list).setup().get();
        checkLabels(doc, doc.items);
        ImageThumbnail_Activity image = Robolectric.buildActivity(ImageThumbnail_Activity.class,
                new Intent().putExtra("bucket_display_name", "Mixed")).setup().get();
        checkLabels(image, image.items);
    }

    private static List<String> names(List items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) names.add(((FileItem) item).getName());
        return names;
    }
}

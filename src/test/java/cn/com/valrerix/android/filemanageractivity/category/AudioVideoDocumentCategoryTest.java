/*
 * Robolectric tests for the audio, video and document category screens over a fake store. Each
 * test opens a category from the category screen and checks its folders, which are listed as
 * Name(count) entries. It then opens a folder's file list and uses the long-press popup to delete,
 * share, rename or show details of a file. ShadowManagedDialog and its Alert shadow are installed
 * for the dialogs these screens show. Opening a screen and rescanning both wait for the file scan
 * with StorageFixture.awaitScan.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowManagedDialog.class, ShadowManagedDialog.Alert.class})
public class AudioVideoDocumentCategoryTest {
    private FileManagerCategoryActivity categories;

    @Before
    public void setUp() throws Exception {
        StorageFixture.mount();
        // The files cover what the scans include and leave out: two mp3 files and a text file in
        // Music, an amr file in Ring, an mp3 under Android that the audio list leaves out, one mp4
        // and one pdf.
        StorageFixture.file("Music/a.mp3", 100, 3000);
        StorageFixture.file("Music/b.mp3", 200, 1000);
        StorageFixture.file("Music/readme.txt", 10, 1000);
        StorageFixture.file("Ring/r.amr", 50, 1000);
        StorageFixture.file("Android/skipped.mp3", 10, 1000);
        StorageFixture.file("Movies/m.mp4", 500, 1000);
        StorageFixture.file("Books/y.pdf", 20, 1000);
        // The grid flags are static, so they are set here before every test rather than left over
        // from an earlier one.
        AudioSort_Activity.isGridMode = VideoSort_Activity.isGridMode = DocumentSort_Activity.gridMode = true;
        AudioThumbnail_Activity.gridMode = VideoThumbnail_Activity.isGridMode = DocumentThumbnail_Activity.gridMode = true;
        categories = Robolectric.buildActivity(FileManagerCategoryActivity.class).setup().get();
    }

    private <T extends Activity> T open(int button, Class<T> screen) {
        categories.findViewById(button).performClick();
        // StorageFixture.started returns the intent the click launched, and the screen is built
        // from that intent.
        T activity = Robolectric.buildActivity(screen, StorageFixture.started(categories, screen)).setup().get();
        StorageFixture.awaitScan();
        return activity;
    }

    // Each entry is cast to FileItem, so a list holding anything else fails the test with
    // ClassCastException.
    private static List<String> names(List items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) names.add(((FileItem) item).getName());
        return names;
    }

    private static int indexOf(List items, String name) {
        return names(items).indexOf(name);
    }

    @Test
    public void audioFoldersAreCountedAndADeleteRescansTheFolder() {
        AudioSort_Activity sort = open(R.id.music_category_button, AudioSort_Activity.class);
        // readme.txt is not audio and Android/skipped.mp3 is left out, so Music counts 2 and Ring
        // 1: three files in two folders.
        assertEquals(List.of("Music(2)", "Ring(1)"), names(sort.buckets));
        assertEquals("Files: 3", ((TextView) sort.findViewById(R.id.totalCountText)).getText().toString());
        assertEquals("Folders: 2", ((TextView) sort.findViewById(R.id.selectedCountText)).getText().toString());

        sort.onItemClick(sort.gridView, null, 0, 0);
        AudioThumbnail_Activity thumbs = Robolectric.buildActivity(AudioThumbnail_Activity.class,
                StorageFixture.started(sort, AudioThumbnail_Activity.class)).setup().get();
        // b.mp3 is listed before a.mp3, so index 1 below is a.mp3.
        assertEquals(List.of("b.mp3", "a.mp3"), names(thumbs.files));
        thumbs.onItemLongClick(thumbs.gridView, thumbs.gridView, 1, 0);
        StorageFixture.clickPopupItem("Delete");
        // The file is deleted from disk only once the dialog is confirmed.
        StorageFixture.confirm((AlertDialog) ShadowDialog.getLatestDialog());
        assertFalse(new File(StorageFixture.sd, "Music/a.mp3").exists());

        thumbs.findViewById(R.id.back_btn).performClick();
        // The test hands the thumbnail screen's result back to the sort screen as request code 1,
        // and the scan that follows is waited for.
        sort.onActivityResult(1, shadowOf(thumbs).getResultCode(), shadowOf(thumbs).getResultIntent());
        StorageFixture.awaitScan();
        assertEquals(List.of("Music(1)", "Ring(1)"), names(sort.buckets));
        assertEquals(2, (int) sort.counts[1]);
    }

    @Test
    public void videoPopupSharesAndRenamesTheFileAndATapOpensIt() {
        VideoSort_Activity sort = open(R.id.video_category_button, VideoSort_Activity.class);
        assertEquals(List.of("Movies(1)"), names(sort.videos));
        sort.onItemClick(sort.gridView, null, 0, 0);
        VideoThumbnail_Activity thumbs = Robolectric.buildActivity(VideoThumbnail_Activity.class,
                StorageFixture.started(sort, VideoThumbnail_Activity.class)).setup().get();

        thumbs.onItemLongClick(thumbs.gridView, thumbs.gridView, 0, 0);
        StorageFixture.clickPopupItem("Share");
        // Share goes through a chooser that wraps a SEND intent carrying the file's type and a
        // stream URI; assertShared checks both layers.
        assertShared(shadowOf(thumbs).getNextStartedActivity(), "video/mp4", "Movies/m.mp4");
        thumbs.onItemClick(thumbs.gridView, null, 0, 0);
        Intent view = shadowOf(thumbs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());

        thumbs.onItemLongClick(thumbs.gridView, thumbs.gridView, 0, 0);
        StorageFixture.clickPopupItem("Rename");
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.file_rename_edit)).setText("trip.mp4");
        // Confirming renames the file on disk and updates the first list entry to the new name.
        StorageFixture.confirm(rename);
        assertTrue(new File(StorageFixture.sd, "Movies/trip.mp4").exists());
        assertEquals("trip.mp4", ((FileItem) thumbs.items.get(0)).getName());
    }

    @Test
    public void documentPopupShowsDetailsRenamesAndSharesAndATapOpens() {
        DocumentSort_Activity sort = open(R.id.document_category_button, DocumentSort_Activity.class);
        // readme.txt in Music counts as a document, so Music is listed here next to Books.
        assertEquals(List.of("Books(1)", "Music(1)"), names(sort.documents));
        sort.onItemClick(sort.gridView, null, 0, 0);
        DocumentThumbnail_Activity thumbs = Robolectric.buildActivity(DocumentThumbnail_Activity.class,
                StorageFixture.started(sort, DocumentThumbnail_Activity.class)).setup().get();

        thumbs.onItemLongClick(thumbs.gridView, thumbs.gridView, 0, 0);
        StorageFixture.clickPopupItem("Details");
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        // The details dialog shows the PDF MIME type for the .pdf file.
        assertEquals("application/pdf", ((TextView) details.findViewById(R.id.type)).getText().toString());

        thumbs.onItemLongClick(thumbs.gridView, thumbs.gridView, 0, 0);
        StorageFixture.clickPopupItem("Rename");
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.editText)).setText("z.pdf");
        // The document rename dialog's field is editText, unlike file_rename_edit on the video
        // screen.
        StorageFixture.confirm(rename);
        assertTrue(new File(StorageFixture.sd, "Books/z.pdf").exists());

        thumbs.onItemLongClick(thumbs.gridView, thumbs.gridView, 0, 0);
        StorageFixture.clickPopupItem("Share");
        // Share and open both use the renamed path, so the list entry was updated in place.
        assertShared(shadowOf(thumbs).getNextStartedActivity(), "application/pdf", "Books/z.pdf");
        thumbs.onItemClick(thumbs.gridView, null, 0, 0);
        Intent view = shadowOf(thumbs).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getData().getPath().endsWith("Books/z.pdf"));
    }

    private static void assertShared(Intent chooser, String type, String path) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SEND intent is carried inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        assertTrue(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(path));
    }
}

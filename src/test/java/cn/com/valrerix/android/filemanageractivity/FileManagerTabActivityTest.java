/*
 * Robolectric tests for the file manager's tab screen, using a fake mounted store that holds a
 * text file in a folder and an audio file at the root. The tab helper starts a tab's activity
 * itself from the intent of the tab spec, after checking which activity that intent names. The
 * tests then use it to drive the category buttons and the folder browser.
 */
package cn.com.valrerix.android.filemanageractivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.com.valrerix.android.filemanageractivity.category.AudioSort_Activity;
import cn.com.valrerix.android.filemanageractivity.category.StorageFixture;
import cn.com.valrerix.android.filemanageractivity.category.DocumentSort_Activity;
import cn.com.valrerix.android.filemanageractivity.category.ImageSort_Activity;
import cn.com.valrerix.android.filemanageractivity.category.VideoSort_Activity;
import cn.com.valrerix.android.filemanageractivity.filemanager.FileManagerActivity;
import cn.com.valrerix.android.optimizebox.pad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTabActivityTest {
    private FileManagerTabActivity tabs;

    @Before
    public void setUp() throws Exception {
        StorageFixture.mount();
        StorageFixture.file("Docs/notes.txt", 10, 1000);
        StorageFixture.file("song.mp3", 10, 1000);
        tabs = Robolectric.buildActivity(FileManagerTabActivity.class).setup().get();
    }

    /** Starts the activity of a tab from the tab's intent, as the TabHost does when it is shown. */
    private <T extends Activity> T tab(String tag, Class<T> expected) {
        // The spec's content intent is the one the TabHost would launch when the tab is shown.
        Intent content = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
        assertEquals(expected.getName(), content.getComponent().getClassName());
        return Robolectric.buildActivity(expected, content).setup().get();
    }

    @Test
    public void categoryTabOpensEachCategoryScreen() {
        // The first tab is the one selected after setup.
        assertEquals("tab1", tabs.getTabHost().getCurrentTabTag());
        FileManagerCategoryActivity categories = tab("tab1", FileManagerCategoryActivity.class);
        int[] buttons = {R.id.image_category_button, R.id.music_category_button, R.id.video_category_button,
                R.id.document_category_button};
        Class<?>[] screens = {ImageSort_Activity.class, AudioSort_Activity.class, VideoSort_Activity.class,
                DocumentSort_Activity.class};
        for (int i = 0; i < buttons.length; i++) {
            categories.findViewById(buttons[i]).performClick();
            // Each button is matched with the screen at the same index in screens.
            StorageFixture.started(categories, screens[i]);
        }
    }

    @Test
    public void fileTabBrowsesFoldersAndOpensFileByMimeType() {
        FileManagerActivity browser = tab("tab2", FileManagerActivity.class);
        ListView list = browser.getListView();
        // At the root, the folder is listed with a trailing slash, ahead of the file.
        assertEquals(2, list.getCount());
        assertEquals("Docs/", list.getItemAtPosition(0));
        assertEquals("song.mp3", list.getItemAtPosition(1));

        // Opening a folder puts .. in front of its contents.
        shadowOf(list).performItemClick(0);
        assertEquals("..", list.getAdapter().getItem(0));
        assertEquals("notes.txt", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        Intent view = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The view intent's type is the text MIME type matching the .txt name.
        assertEquals("text/plain", view.getType());
        assertTrue(view.getData().getPath().endsWith("Docs/notes.txt"));

        // Tapping .. returns to the root list of two entries.
        shadowOf(list).performItemClick(0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Docs/", list.getAdapter().getItem(0));
    }
}

/*
 * Compares two MIME lookups built from the app's resources. MimeMapParser.loadMimeMap builds a
 * resolver for one named category section, while MimeTypeParser parses the whole R.xml.mimetypes
 * into a registry that spans every section. Both match extensions without regard to case.
 * Robolectric supplies the real resources.
 */
package cn.com.valrerix.android.filemanageractivity.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import cn.com.valrerix.android.filemanageractivity.category.filesystem.MimeMapParser;
import cn.com.valrerix.android.filemanageractivity.category.filesystem.MimeTypeResolver;
import cn.com.valrerix.android.filemanageractivity.filemanager.mimetype.MimeTypeParser;
import cn.com.valrerix.android.filemanageractivity.filemanager.mimetype.MimeTypeRegistry;
import cn.com.valrerix.android.optimizebox.pad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MimeLookupTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void categoryMapHoldsOnlyItsOwnSection() {
        MimeTypeResolver audio = MimeMapParser.loadMimeMap("audio", context);
        // Works from a full path, and the upper-case extension still matches.
        assertEquals("audio/mpeg", audio.getMimeType("/sdcard/Music/Song.MP3"));
        // umd belongs to the doc section, so the audio map has no entry for it and returns null,
        // as it does for a name with no extension.
        assertNull(audio.getMimeType("/sdcard/Books/a.umd"));
        assertNull(audio.getMimeType("/sdcard/Music/noextension"));
        // The same extension resolves once the doc section is loaded, here from a bare file name.
        assertEquals("application/umd", MimeMapParser.loadMimeMap("doc", context).getMimeType("book.UMD"));
    }

    @Test
    public void fileBrowserRegistryHoldsEverySection() throws Exception {
        // The registry is parsed from the compiled XML parser for the resource.
        MimeTypeRegistry all = new MimeTypeParser().parse(context.getResources().getXml(R.xml.mimetypes));
        assertEquals("image/jpeg", all.getMimeType("a.JPG"));
        assertEquals("video/mp4", all.getMimeType("clip.mp4"));
        assertEquals("application/pdf", all.getMimeType("book.pdf"));
        assertEquals("application/umd", all.getMimeType("book.umd"));
        // An unknown extension yields null, not a fallback type.
        assertNull(all.getMimeType("data.qqq"));
    }
}

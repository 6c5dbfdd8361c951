/*
 * Stand-in for the system media store (authority "media"): content://media/external/{images,audio,
 * video}/media, with the columns the file manager reads.
 */
package stubprovider;

import android.net.Uri;

public class MediaStoreProvider extends TableProvider {
    private static final String COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
            + " bucket_display_name TEXT, _size INTEGER, date_modified INTEGER, mime_type TEXT, title TEXT,"
            + " artist TEXT, composer TEXT, album TEXT, duration INTEGER, track INTEGER, year INTEGER)";

    @Override
    protected String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    protected String[] schema() {
        return new String[] {"CREATE TABLE images " + COLUMNS, "CREATE TABLE audio " + COLUMNS,
                "CREATE TABLE video " + COLUMNS};
    }
}

/*
 * Stand-in for the phone's SMS store (authority "sms", content://sms), with the columns of its sms
 * table that the app reads and writes.
 */
package stubprovider;

import android.net.Uri;

public class SmsStoreProvider extends TableProvider {
    @Override
    protected String table(Uri uri) {
        return "sms";
    }

    @Override
    protected String[] schema() {
        return new String[] {"CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
                + " person TEXT, date INTEGER, body TEXT, type INTEGER, read INTEGER)"};
    }
}

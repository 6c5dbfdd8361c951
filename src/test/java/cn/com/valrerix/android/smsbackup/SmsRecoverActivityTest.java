package cn.com.valrerix.android.smsbackup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.smsbackup.bean.SmsMessage;
import cn.com.valrerix.android.smsbackup.data.SmsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubprovider.SmsStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class SmsRecoverActivityTest {
    private static final Uri SMS = Uri.parse("content://sms");

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(SmsStoreProvider.class, "sms");
        // Each test starts with storage mounted; the second test removes it partway through.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The backup the app reads: /sdcard/AndroidOptimizer/smsbackup/smsbackup.db, schema version 2. */
    private static void backup(String... dateAndBody) {
        File dir = new File(Environment.getExternalStorageDirectory(), "AndroidOptimizer/smsbackup");
        dir.mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "smsbackup.db"), null);
        db.execSQL("create table smsbackdetial (_id INTEGER primary key autoincrement, address TEXT, date TEXT,"
                + " body TEXT, person TEXT, type INTEGER)");
        db.setVersion(2);
        // Steps by two over the pairs, so an odd number of arguments would read past the end of
        // the array.
        for (int i = 0; i < dateAndBody.length; i += 2)
            db.execSQL("insert into smsbackdetial (address, date, body, type) values (?, ?, ?, 1)",
                    new Object[] {"10086", dateAndBody[i], dateAndBody[i + 1]});
        db.close();
    }

    private static void inStore(String date, String body) {
        ContentValues v = new ContentValues();
        v.put("address", "10086");
        v.put("date", date);
        v.put("body", body);
        // Inserts a message straight into the stub store, bypassing the app, to stand for one the
        // phone already holds.
        RuntimeEnvironment.getApplication().getContentResolver().insert(SMS, v);
    }

    /**
     * Counts every row in the stub store, whatever its address.
     */
    private static int storeCount() {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(SMS, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Alternates idling the main looper with 10 ms sleeps, up to 500 rounds, so results posted
     * from other threads get delivered; the final assertion fails the test if the condition never
     * held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(true, done.getAsBoolean());
    }

    @Test
    public void checkedBackupMessagesAreRecoveredOnce() throws Exception {
        // Three backed-up messages; the second has the same date as the message already in the
        // store.
        backup("1700000000000", "hello", "1700000001000", "meeting at 5", "1700000002000", "bye");
        inStore("1700000001000", "meeting at 5");
        SmsRecoverActivity activity = Robolectric.buildActivity(SmsRecoverActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SmsRecoverActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.sms_list);
        // The list fills asynchronously after setup, so it is polled until all three rows are
        // there.
        await(() -> list.getAdapter().getCount() == 3);

        // With nothing checked yet, recovery only warns.
        activity.findViewById(R.id.sms_recover_all).performClick();
        assertEquals("No message is checked", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.sms_select_all)).setChecked(true);
        activity.findViewById(R.id.sms_recover_all).performClick();
        // The toast counts all three checked messages, yet the store ends with 3 rows rather than
        // 4, because the message dated 1700000001000 was already there.
        await(() -> "3 messages recovered".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, storeCount());

        // Cleared so that the wait below sees only a toast from the second attempt.
        ShadowToast.reset();
        activity.findViewById(R.id.sms_recover_all).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Recovering the same messages again adds nothing.
        assertEquals(3, storeCount());
    }

    @Test
    public void emptyOrMissingBackupShowsItsMessage() throws Exception {
        // An empty table yields the empty-list text rather than an error.
        backup();
        SmsRecoverActivity activity = Robolectric.buildActivity(SmsRecoverActivity.class).setup().get();
        TextView empty = activity.findViewById(R.id.empty_list_text);
        await(() -> "No backed-up messages found".contentEquals(empty.getText()));

        // Without storage the new activity shows the no-SD text right after setup, with no waiting
        // needed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        activity = Robolectric.buildActivity(SmsRecoverActivity.class).setup().get();
        assertEquals("No SD card found", ((TextView) activity.findViewById(R.id.empty_list_text)).getText().toString());
    }

    @Test
    public void saveSkipsAMessageWhoseDateIsAlreadyStored() {
        SmsProvider provider = new SmsProvider(RuntimeEnvironment.getApplication());
        SmsMessage first = message("1700000000000");
        provider.saveMessage(first);
        assertEquals(1, storeCount());
        // Clears the provider's cache, so the duplicate below has to be caught by the date already
        // being in the store.
        provider.clearCache();
        provider.saveMessage(message("1700000000000"));
        provider.saveMessage(message("1700000005000"));
        // Of the three saves, the repeated date was skipped and the new date 1700000005000 was
        // stored.
        assertEquals(2, storeCount());
    }

    /**
     * Each test message comes from 10086, and its body is derived from its date, such as "text
     * 1700000000000".
     */
    private static SmsMessage message(String date) {
        SmsMessage m = new SmsMessage();
        m.setAddress("10086");
        m.setDate(date);
        m.setBody("text " + date);
        return m;
    }
}

/*
 * Robolectric tests for DownloadManager and DownloadDao, using files served by the local stub
 * server. Each test publishes bytes under a name, queues DownloadInfo entries, and waits on the
 * main looper until the listener reports completion. Results are checked in three places: the
 * listener's lists, the files in a fresh temporary folder, and the state and file-size row in the
 * SQLite table. A download is written to a .tmp file named after the entry's file name and is
 * found as an .apk only once it has finished. Manager state is static, so it is cleared after each
 * test.
 */
package cn.com.valrerix.android.downloadmanger.utl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.FilesHandler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * The table the manager and the DAO write to. dbRow reads it back directly with SQL.
     */
    static final String TABLE = "bibei_download_log";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Context ctx;
    String savePath;
    DownloadManager manager;
    /**
     * Filled by the listener: completed holds entry names, and progress holds name:size strings.
     */
    final List<String> completed = new ArrayList<>();
    final List<String> progress = new ArrayList<>();

    final DownloadProgressListener listener = new DownloadProgressListener() {
        @Override
        public void onProgress(int size, String name) {
            // Recorded as name:size so a test can read the last size reported for an entry, as the
            // failure test does.
            progress.add(name + ":" + size);
        }

        @Override
        public void onComplete(int size, String name) {
            completed.add(name);
        }
    };

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        ctx = RuntimeEnvironment.getApplication();
        savePath = tmp.newFolder("bibei").getPath();
    }

    @After
    public void tearDown() {
        if (manager != null) {
            // Only tests that built a manager have a timer to stop.
            manager.stopTimer();
        }
        // DownloadManager keeps static state (pausedTasks is read through the class), so it is
        // cleared after every test, including tests that never built a manager.
        DownloadManager.clearAll();
    }

    static byte[] publish(String name, int size) throws Exception {
        byte[] data = new byte[size];
        // Seeding Random with the size makes the content depend only on the size. Random bytes
        // make any misplaced or repeated chunk fail the byte comparisons.
        new Random(size).nextBytes(data);
        FilesHandler.put(name, data);
        return data;
    }

    static DownloadInfo info(String file, String pkg) {
        DownloadInfo i = new DownloadInfo();
        // The URL points at the stub server's file handler. fileName is the package name, so the
        // saved file is the package name plus .apk or .tmp.
        i.setUrl("http://files.example/" + file);
        i.setFileName(pkg);
        i.setPackageName(pkg);
        i.setAppName(pkg);
        i.setVersionCode(3);
        i.setVersionName("1.2");
        return i;
    }

    /**
     * Polls every 20 ms for up to 20 seconds, idling the main looper each time so work posted to
     * it runs before the condition is read.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Returns {state, filesize} for the first row with that file name, or null if there is none. A
     * finished download leaves state 1, and a stopped or failed one leaves state 0.
     */
    int[] dbRow(String fileName) {
        SQLiteDatabase db = new DownloadDbHelper(ctx).getReadableDatabase();
        Cursor c = db.rawQuery("select state, filesize from " + TABLE + " where filename=?", new String[] {fileName});
        int[] row = c.moveToFirst() ? new int[] {c.getInt(0), c.getInt(1)} : null;
        c.close();
        db.close();
        return row;
    }

    @Test
    public void downloadsTheQueueOneAtATimeIntoApkFilesAndRecordsThem() throws Exception {
        byte[] one = publish("one.apk", 40000);
        byte[] two = publish("two.apk", 3000);
        // The second constructor argument is 1 here, and with it the third entry waits while the
        // first runs; the other tests pass 2.
        manager = new DownloadManager(ctx, 1, savePath, TABLE, listener);
        DownloadInfo a = info("one.apk", "com.example.one");
        DownloadInfo b = info("two.apk", "com.example.two");
        // The second entry repeats the first one's address: it is skipped, and the later one still queues.
        manager.addDownloads(Arrays.asList(a, info("one.apk", "com.example.dup"), b), true);

        // Queuing happens at once: when addDownloads returns, the first entry is already in
        // progress and the later one is waiting.
        assertEquals(DownloadManager.DOWNLOAD_IN_PROGRESS, a.getState());
        assertEquals(DownloadManager.DOWNLOAD_WAITING, b.getState());
        waitUntil(() -> completed.size() == 2);

        // Downloads complete in queue order, and the skipped duplicate never completes.
        assertEquals(Arrays.asList("com.example.one", "com.example.two"), completed);
        assertArrayEquals(one, Files.readAllBytes(new File(savePath, "com.example.one.apk").toPath()));
        assertArrayEquals(two, Files.readAllBytes(new File(savePath, "com.example.two.apk").toPath()));
        assertFalse(new File(savePath, "com.example.one.tmp").exists());
        assertFalse(new File(savePath, "com.example.dup.apk").exists());
        // Each row ends in state 1, with the full byte count as its file size.
        assertArrayEquals(new int[] {1, 40000}, dbRow("com.example.one"));
        assertArrayEquals(new int[] {1, 3000}, dbRow("com.example.two"));
    }

    @Test
    public void pausedDownloadWaitsAndFinishesAfterResume() throws Exception {
        byte[] data = publish("big.apk", 200000);
        manager = new DownloadManager(ctx, 2, savePath, TABLE, listener);
        DownloadInfo a = info("big.apk", "com.example.big");
        manager.addDownloads(Arrays.asList(a), true);
        // Paused straight after being queued, before it can finish.
        manager.pauseDownload(a, true);

        assertEquals(DownloadManager.DOWNLOAD_PAUSE, a.getState());
        // The paused entry is held in the static pausedTasks list until it is resumed.
        assertEquals(1, DownloadManager.pausedTasks.size());
        // The test waits 1.5 seconds and idles the looper to show that nothing completes and no
        // .apk is written while the download is paused.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(completed.isEmpty());
        assertFalse(new File(savePath, "com.example.big.apk").exists());

        // resumeDownload returns true and puts the entry straight back in progress.
        assertTrue(manager.resumeDownload(a, true));
        assertEquals(DownloadManager.DOWNLOAD_IN_PROGRESS, a.getState());
        waitUntil(() -> completed.size() == 1);
        assertArrayEquals(data, Files.readAllBytes(new File(savePath, "com.example.big.apk").toPath()));
    }

    @Test
    public void stoppedDownloadIsRestoredAsPausedAndContinuesWithRange() throws Exception {
        byte[] data = publish("part.apk", 10000);
        // An earlier run stopped after 4000 bytes: the part on disk and its row (state 0).
        byte[] head = new byte[4000];
        // The kept part is filled with 7s rather than random bytes, so the comparison below can
        // tell kept bytes from fetched ones.
        Arrays.fill(head, (byte) 7);
        Files.write(new File(savePath, "com.example.part.tmp").toPath(), head);
        // The 10000 is the total size and the 0 is the stopped state that checkExistingFiles reads
        // back.
        new DownloadDao(ctx).insert(TABLE, "http://files.example/part.apk", savePath, "com.example.part", 10000, 0,
                3, "1.2", "", "com.example.part", "com.example.part");
        DownloadInfo a = info("part.apk", "com.example.part");

        // checkExistingFiles combines the row with the .tmp file's length: the state becomes
        // paused, with 4000 bytes downloaded of 10000.
        new DownloadDao(ctx).checkExistingFiles(TABLE, Arrays.asList(a), savePath);
        assertEquals(DownloadManager.DOWNLOAD_PAUSE, a.getState());
        assertEquals(4000, a.getDownloadedSize());
        assertEquals(10000, a.getFileSize());

        manager = new DownloadManager(ctx, 2, savePath, TABLE, listener);
        // Resuming continues from byte 4000 with a range request instead of starting over.
        manager.resumeDownload(a, true);
        waitUntil(() -> completed.size() == 1);

        // Only the missing bytes were fetched: the kept part stays and the rest is the server's.
        byte[] got = Files.readAllBytes(new File(savePath, "com.example.part.apk").toPath());
        assertArrayEquals(head, Arrays.copyOf(got, 4000));
        // Bytes 4000 to 9999 match the server's data at the same offsets, which holds only if the
        // request started at byte 4000.
        assertArrayEquals(Arrays.copyOfRange(data, 4000, 10000), Arrays.copyOfRange(got, 4000, got.length));
        assertArrayEquals(new int[] {1, 10000}, dbRow("com.example.part"));
    }

    @Test
    public void checkExistingFilesRestoresFinishedAndDropsUnknownFiles() throws Exception {
        DownloadDao dao = new DownloadDao(ctx);
        // A finished file on disk with a matching row in state 1.
        Files.write(new File(savePath, "com.example.done.apk").toPath(), new byte[10]);
        dao.insert(TABLE, "http://files.example/done.apk", savePath, "com.example.done", 10, 1, 3, "1.2", "",
                "done", "com.example.done");
        // An .apk on disk with no row in the table.
        Files.write(new File(savePath, "com.example.stray.apk").toPath(), new byte[10]);
        DownloadInfo done = info("done.apk", "com.example.done");
        DownloadInfo stray = info("stray.apk", "com.example.stray");
        DownloadInfo fresh = info("fresh.apk", "com.example.fresh");

        dao.checkExistingFiles(TABLE, Arrays.asList(done, stray, fresh), savePath);

        // The finished row and file restore that entry as finished. The other two entries stay at
        // init.
        assertEquals(DownloadManager.DOWNLOAD_FINISH, done.getState());
        assertEquals(DownloadManager.DOWNLOAD_INIT, stray.getState());
        assertEquals(DownloadManager.DOWNLOAD_INIT, fresh.getState());
        // A file with no finished row is moved aside so it is downloaded again.
        assertFalse(new File(savePath, "com.example.stray.apk").exists());
        // Two entries remain: the finished .apk and the stray file under its new name. So the
        // stray file was renamed, not deleted.
        assertEquals(2, new File(savePath).list().length);
    }

    @Test
    public void failedDownloadNeverCompletesAndLeavesNoApk() throws Exception {
        manager = new DownloadManager(ctx, 2, savePath, TABLE, listener);
        // Nothing is published under missing.apk, so the server request fails.
        DownloadInfo a = info("missing.apk", "com.example.missing");
        manager.addDownloads(Arrays.asList(a), true);

        // Waits until the row exists and at least two progress reports have come in, by which
        // point the failure has been reported.
        waitUntil(() -> dbRow("com.example.missing") != null && progress.size() >= 2);
        assertTrue(completed.isEmpty());
        // The failure is reported through onProgress with size 0; onComplete is never called.
        assertEquals("com.example.missing:0", progress.get(progress.size() - 1));
        assertFalse(new File(savePath, "com.example.missing.apk").exists());
        // The row is left in state 0, the same state a stopped download has.
        assertEquals(0, dbRow("com.example.missing")[0]);
    }
}

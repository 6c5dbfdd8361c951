package cn.com.valrerix.android.filemanageractivity.category;

import cn.com.valrerix.android.filemanageractivity.FileManagerCategoryActivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubprovider.MediaStoreProvider;

/** A mounted SD card with files, the media store that indexes them, and waits for the app's work. */
public final class StorageFixture {
    public static File sd;

    public static void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sd = Environment.getExternalStorageDirectory();
        sd.mkdirs();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    public static File file(String path, int bytes, long modifiedSeconds) throws IOException {
        File f = new File(sd, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        f.setLastModified(modifiedSeconds * 1000);
        return f;
    }

    /** Indexes the file in the media store table ("images", "audio", "video") under its folder. */
    public static File media(String table, String path, int bytes, long modifiedSeconds) throws IOException {
        File f = file(path, bytes, modifiedSeconds);
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", f.getName());
        v.put("bucket_display_name", f.getParentFile().getName());
        v.put("_size", bytes);
        v.put("date_modified", modifiedSeconds);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://media/external/" + table + "/media"), v);
        return f;
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the category screens' shared pool has finished every scan task. */
    public static void awaitScan() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) FileManagerCategoryActivity.threadPool;
        await(() -> pool.getTaskCount() == pool.getCompletedTaskCount());
    }

    /**
     * The intent the activity started last, for the given class, after the trip through a Parcel
     * that a device makes between activities (Robolectric hands over the same objects).
     */
    public static Intent started(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(expected.getName()))
            throw new AssertionError(intent);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Presses the dialog's OK button; the dialog delivers the click through the main looper. */
    public static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the entry with this text in the popup the app showed last. */
    public static void clickPopupItem(String title) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View item = find(content, title);
        if (item == null) throw new AssertionError("no popup item " + title);
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

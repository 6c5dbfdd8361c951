/*
 * Loads an image from a URL on a background thread into an `ImageView`. The constructor runs on
 * the caller's thread: it shows the placeholder and tags the view with the URL. `run` then uses
 * the shared `KEPT` map or downloads and decodes the image, and it posts the result back only if
 * the view's tag still equals the URL. Because of that check, a view that has been reused for
 * another address keeps its newer image.
 */
package com.solsalio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.solsalio.View.resources.DrawableIds;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the placeholder icon, fetches the app icon from its address and shows it. With keep set,
 * the icon is kept in memory for the next view that asks for the same address.
 */
public class ImageLoadTask extends Thread {
    /**
     * Shared by every task across threads; each read and write takes the map's own lock.
     */
    static final Map<String, Bitmap> KEPT = new HashMap<String, Bitmap>();
    final ImageView view;
    final String url;
    final boolean keep;

    public ImageLoadTask(Context context, ImageView view, String url) {
        this(context, view, url, false);
    }

    public ImageLoadTask(Context context, ImageView view, String url, boolean keep) {
        this.view = view;
        this.url = url;
        this.keep = keep;
        view.setImageResource(DrawableIds.getPlaceholder(context));
        view.setTag(url);
    }

    @Override
    public void run() {
        // With no address the placeholder set in the constructor stays shown.
        if (url == null || url.length() == 0) {
            return;
        }
        Bitmap bitmap;
        synchronized (KEPT) {
            bitmap = KEPT.get(url);
        }
        if (bitmap == null) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(5000);
                InputStream in = c.getInputStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                // A network failure or a stream that is not an image (null bitmap) leaves the
                // placeholder in place, and nothing is stored.
                return;
            }
            if (bitmap == null) {
                return;
            }
            if (keep) {
                synchronized (KEPT) {
                    KEPT.put(url, bitmap);
                }
            }
        }
        final Bitmap shown = bitmap;
        view.post(new Runnable() {
            public void run() {
                // Drops the result if the view was given another URL while this task was
                // downloading.
                if (url.equals(view.getTag())) {
                    view.setImageBitmap(shown);
                }
            }
        });
    }
}

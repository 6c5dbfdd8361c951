/*
 * Reports statistics events to a stats server. Each reportEvent call builds a URL-encoded form
 * from the channel and the event's fields and posts it from its own new thread. The caller never
 * sees the outcome.
 */
package com.daldato.dxservice.stat;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The statistics client: each event is posted, on a worker thread, as a form
 * (channel, event, label, value) to the stats server.
 */
public class StatsClient {
    static final String SERVER = "http://update.example/stats";
    private static StatsClient instance;
    private int channel;

    /**
     * The context is not used; the instance is created once and shared.
     */
    public static synchronized StatsClient getInstance(Context context) {
        if (instance == null) {
            instance = new StatsClient();
        }
        return instance;
    }

    /**
     * The channel stays 0 until init is called.
     */
    public void init(int channel) {
        this.channel = channel;
    }

    public void reportEvent(String eventName, String eventLabel, Number eventValue) {
        // For example, channel 7 with ("open", null, 3) gives channel=7&event=open&label=&value=3;
        // a null value is sent as the text "null".
        final String form = "channel=" + channel + "&event=" + encode(eventName) + "&label="
                + encode(eventLabel) + "&value=" + encode(String.valueOf(eventValue));
        new Thread() {
            @Override
            public void run() {
                post(form);
            }
        }.start();
    }

    /** Sends one event; an unreachable server loses the event. */
    static boolean post(String form) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(SERVER).openConnection();
            c.setConnectTimeout(5000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            try {
                out.write(form.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // Only status 200 counts as sent; any exception gives false, and the connection is
            // closed in every case.
            boolean ok = c.getResponseCode() == 200;
            return ok;
        } catch (Exception e) {
            return false;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private static String encode(String s) {
        try {
            // A null string is sent as an empty field.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}

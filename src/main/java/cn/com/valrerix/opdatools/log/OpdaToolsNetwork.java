package cn.com.valrerix.opdatools.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The network state and plain HTTP connections used by the update check and the other modules.
 */
public class OpdaToolsNetwork {

    /** The connected network, or null when offline. */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    /** The connected network's type name (such as WIFI or MOBILE), or "" when offline. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info == null ? "" : info.getTypeName();
    }

    /** Percent-encodes the characters that may not stand in a URL (spaces, non-ASCII). */
    public static String encodeUrl(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : url.toCharArray()) {
            if (c == ' ') {
                sb.append("%20");
            } else if (c > 0x7e) {
                try {
                    sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sb.append(c);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Opens an HTTP connection to the address, or returns null when it can't be opened. */
    public static HttpURLConnection openConnection(String url, Context context) {
        try {
            return (HttpURLConnection) new URL(url).openConnection();
        } catch (IOException e) {
            Logger.logError(e);
            return null;
        } catch (ClassCastException e) {
            Logger.logError(e);
            return null;
        }
    }
}

/*
 * Encodes params as a url-encoded form in map iteration order, sends it in one write, then reads
 * the whole reply into memory and decodes it with the same charset. Connection, timeout and stream
 * failures propagate to the caller as exceptions.
 */
package cn.com.valrerix.android.dashi.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form POST (application/x-www-form-urlencoded) for the service requests. Runs on the caller's
 * thread, so never call it on the UI thread.
 */
public class HttpClient {

	/** Returns the response body, or null when the server does not answer 200. */
	public static String post(String url, Map<String, String> params, String charset, Context context)
			throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// The '&' goes only between pairs; {q: "a b"} with UTF-8 becomes q=a+b.
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(e.getKey(), charset)).append('=')
					.append(URLEncoder.encode(e.getValue(), charset));
		}
		byte[] body = form.toString().getBytes(charset);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Timeouts of 15 s to connect and 30 s per read end the call with an exception instead
			// of blocking.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int len;
			while ((len = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, len);
			}
			in.close();
			return new String(buffer.toByteArray(), charset);
		} finally {
			// Runs on every path, including the null return and thrown exceptions.
			conn.disconnect();
		}
	}
}

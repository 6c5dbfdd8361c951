/*
 * Stand-in for the soft-center server www.softcenter.example (software manager). Form posts of one
 * "json" field to /api/?s=Device/<act>: backupPackage stores the device's app list, restorePackage
 * answers the stored list back, installAD lists the must-have apps the server holds. A device
 * without a did gets one (keyed by imei + wifimac) in the reply. /download/<package> serves the APK
 * of a published app (Range requests continue a download). Replies carry "code": 200 ok, 400 bad
 * request, 404 unknown action.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SoftCenterHandler implements HttpHandler {
    static final String HOST = "http://www.softcenter.example";

    static final class App {
        String pkg, name, desc, versionName;
        int versionCode;
        byte[] apk;
    }

    private static final Map<String, App> CATALOG = new LinkedHashMap<>();
    private static final Map<Long, JSONArray> BACKUPS = new LinkedHashMap<>();
    private static final Map<String, Long> DIDS = new LinkedHashMap<>();
    private static long nextDid = 5000;

    /** Puts an app on the server: its APK is served for download and it is on the must-have list. */
    public static synchronized void publish(String pkg, String name, String desc, int versionCode,
            String versionName, byte[] apk) {
        App a = new App();
        a.pkg = pkg; a.name = name; a.desc = desc; a.versionCode = versionCode; a.versionName = versionName; a.apk = apk;
        CATALOG.put(pkg, a);
    }

    /** The app list last backed up by a device (empty when it has none). */
    public static synchronized JSONArray backupOf(long did) {
        JSONArray list = BACKUPS.get(did);
        return list == null ? new JSONArray() : list;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/download/")) {
            download(ex, path.substring("/download/".length()));
            return;
        }
        Map<String, String> query = StubServer.form(ex.getRequestURI().getRawQuery());
        Map<String, String> form = StubServer.form(new String(StubServer.body(ex), StandardCharsets.UTF_8));
        String reply;
        try {
            reply = answer(query.get("s"), new JSONObject(form.getOrDefault("json", ""))).toString();
        } catch (JSONException e) {
            reply = "{\"code\":400}";
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        StubServer.send(ex, 200, reply);
    }

    private static synchronized JSONObject answer(String act, JSONObject req) throws JSONException {
        long did = req.optLong("did", 0);
        if (did <= 0) {
            String key = req.optString("imei") + "/" + req.optString("wifimac");
            if (!DIDS.containsKey(key)) {
                DIDS.put(key, nextDid++);
            }
            did = DIDS.get(key);
        }
        JSONObject out = new JSONObject().put("code", 200).put("did", did);
        if ("Device/backupPackage".equals(act)) {
            JSONArray apks = req.optJSONArray("apks");
            if (apks == null) {
                return new JSONObject().put("code", 400);
            }
            BACKUPS.put(did, apks);
            return out.put("count", apks.length());
        }
        JSONArray items = new JSONArray();
        if ("Device/restorePackage".equals(act)) {
            JSONArray list = backupOf(did);
            for (int i = 0; i < list.length(); i++) {
                JSONObject apk = list.getJSONObject(i);
                App app = CATALOG.get(apk.getString("package_name"));
                items.put(new JSONObject().put("pkgname", apk.getString("package_name"))
                        .put("appname", apk.optString("app_name"))
                        .put("version_code", apk.optInt("version_code"))
                        .put("version_name", app != null ? app.versionName : String.valueOf(apk.optInt("version_code")))
                        .put("size", app != null ? app.apk.length : 0));
            }
        } else if ("Device/installAD".equals(act)) {
            for (App app : CATALOG.values()) {
                items.put(new JSONObject().put("pkgname", app.pkg).put("appname", app.name).put("desc", app.desc)
                        .put("version_code", app.versionCode).put("version_name", app.versionName)
                        .put("size", app.apk.length));
            }
        } else {
            return new JSONObject().put("code", 404);
        }
        return out.put("restoreconfig", new JSONObject().put("host", HOST).put("download", "/download"))
                .put("items", items);
    }

    private static void download(HttpExchange ex, String pkg) throws IOException {
        App app;
        synchronized (SoftCenterHandler.class) {
            app = CATALOG.get(pkg);
        }
        if (app == null) {
            StubServer.send(ex, 404, "no such app");
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            from = Math.min(app.apk.length, Integer.parseInt(range.substring(6, range.indexOf('-'))));
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        StubServer.send(ex, from > 0 ? 206 : 200, Arrays.copyOfRange(app.apk, from, app.apk.length));
    }
}

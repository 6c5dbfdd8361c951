/*
 * Stand-in for the update servers on update.example: the daily update XML and APKs (files under
 * stub-data/update.example/), the update client's check (/appupdate/check, answered from the
 * version file stub-data/appupdate/<package>.json that a run or test gives it) and the statistics
 * endpoint (/stats, which keeps every event it is sent).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateServerHandler implements HttpHandler {
    /** Every statistics event received, as its decoded form. */
    public static final List<Map<String, String>> EVENTS = new CopyOnWriteArrayList<>();
    private static final Pattern VERSION_CODE = Pattern.compile("\"versionCode\"\\s*:\\s*(\\d+)");

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/stats")) {
            EVENTS.add(StubServer.form(new String(StubServer.body(ex), StandardCharsets.UTF_8)));
            StubServer.send(ex, 200, "ok");
        } else if (path.equals("/appupdate/check")) {
            Map<String, String> q = StubServer.form(ex.getRequestURI().getRawQuery());
            File version = new File(StubServer.dataDir("appupdate"), q.get("pkg") + ".json");
            if (!version.isFile()) {
                StubServer.send(ex, 404, "no version file");
                return;
            }
            String json = new String(Files.readAllBytes(version.toPath()), StandardCharsets.UTF_8);
            Matcher m = VERSION_CODE.matcher(json);
            int latest = m.find() ? Integer.parseInt(m.group(1)) : 0;
            int client = Integer.parseInt(q.getOrDefault("vc", "0"));
            // Only a newer version is offered; the client's own or an older one is "no update".
            StubServer.send(ex, 200, latest > client ? json : "{\"versionCode\":" + client + "}");
        } else {
            StubServer.serveFile(ex, new File(StubServer.dataDir("update.example"), path));
        }
    }
}

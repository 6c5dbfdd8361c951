/*
 * Stand-in for the app's remote servers (update, Q&A, ranking, soft-center, file downloads).
 * One HTTP server on 127.0.0.1:80; stubs/hosts maps the code's host names here, and each request
 * goes to the handler registered for its Host header. Handlers keep their data in memory or
 * under target/stub-data.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {
    private static final Map<String, HttpHandler> HANDLERS = new ConcurrentHashMap<>();
    private static HttpServer server;

    static {
        // One line per host: handlers register here.
        register("ranking.example", new RankingHandler());
        register("files.example", new FilesHandler());
        register("downloads.skinhost.example", new FilesHandler()); // the widget's small-screen skin APK
        QaHandler.registerOn(); // www.qa-service.example + api.service.example (one store)
        register("update.example", new UpdateServerHandler());
        register("www.softcenter.example", new SoftCenterHandler());
    }

    private StubServer() {
    }

    public static void register(String host, HttpHandler handler) {
        HANDLERS.put(host, handler);
    }

    /**
     * Starts the server for this class loader. Robolectric loads test classes once per sandbox,
     * so a server that another sandbox's copy of this class started (kept in the system
     * properties) is stopped first: requests then reach the handlers whose data the caller sees.
     * If another process already serves the port, that one is used.
     */
    public static synchronized void ensureStarted() throws IOException {
        Object previous = System.getProperties().get(StubServer.class.getName());
        if (server != null && previous == server) {
            return;
        }
        if (previous instanceof HttpServer) {
            ((HttpServer) previous).stop(0);
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/", StubServer::dispatch);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.getProperties().put(StubServer.class.getName(), server);
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host != null && host.contains(":")) {
            host = host.substring(0, host.indexOf(':'));
        }
        HttpHandler h = host == null ? null : HANDLERS.get(host);
        if (h == null) {
            send(ex, 404, "no handler for " + host);
            return;
        }
        try {
            h.handle(ex);
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e));
        }
    }

    public static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Decodes an application/x-www-form-urlencoded string (a query or a form body). */
    public static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** The folder where handlers keep their files: -Dstub.data, else target/stub-data. */
    public static File dataDir(String name) {
        File dir = new File(System.getProperty("stub.data", "target/stub-data"), name);
        dir.mkdirs();
        return dir;
    }

    /**
     * Sends a file, honouring "Range: bytes=a-[b]" with 206 and Content-Range (the end is clamped to
     * the file's last byte, a range past it answers 416); HEAD sends the headers only. A missing
     * file answers 404.
     */
    public static void serveFile(HttpExchange ex, File file) throws IOException {
        if (!file.isFile()) {
            send(ex, 404, "no such file");
            return;
        }
        byte[] all = Files.readAllBytes(file.toPath());
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = all.length - 1, code = 200;
        if (range != null && range.startsWith("bytes=")) {
            String[] ab = range.substring(6).split("-", -1);
            from = Integer.parseInt(ab[0].trim());
            if (ab.length > 1 && !ab[1].trim().isEmpty()) {
                to = Math.min(to, Integer.parseInt(ab[1].trim()));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + all.length);
                send(ex, 416, new byte[0]);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Connection", "close");
            ex.sendResponseHeaders(code, -1);
            ex.close();
            return;
        }
        send(ex, code, Arrays.copyOfRange(all, from, to + 1));
    }

    public static void send(HttpExchange ex, int code, String text) throws IOException {
        send(ex, code, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange ex, int code, byte[] data) throws IOException {
        // One request per connection: no client reuses a socket that the server may have closed.
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}

/*
 * Stand-in for a plain download host (files.example): GET /<name> serves the file <name> from
 * target/stub-data/files, honouring "Range: bytes=a-[b]" with 206 + Content-Range (the end is
 * clamped to the file's last byte). A missing file answers 404.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

public final class FilesHandler implements HttpHandler {
    public static final File DIR = new File("target/stub-data/files");

    /** Puts a file on the host. */
    public static void put(String name, byte[] data) throws IOException {
        DIR.mkdirs();
        Files.write(new File(DIR, name).toPath(), data);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(1);
        File f = new File(DIR, name);
        if (name.isEmpty() || name.contains("..") || !f.isFile()) {
            StubServer.send(ex, 404, "no such file");
            return;
        }
        byte[] all = Files.readAllBytes(f.toPath());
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
                StubServer.send(ex, 416, new byte[0]);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(code, -1);
            ex.close();
            return;
        }
        byte[] part = Arrays.copyOfRange(all, from, to + 1);
        ex.sendResponseHeaders(code, part.length == 0 ? -1 : part.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(part);
        }
    }
}

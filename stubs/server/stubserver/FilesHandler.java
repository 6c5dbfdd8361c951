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
import java.nio.file.Files;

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
        if (name.isEmpty() || name.contains("..")) {
            StubServer.send(ex, 404, "no such file");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        StubServer.serveFile(ex, f);
    }
}

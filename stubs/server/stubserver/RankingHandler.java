/*
 * Stand-in for the boot-time ranking server (ranking.example). GET /boot/bootrank.php with
 * i=<device id>, m=<model>, c=<cpu>, v=<android version>, bt=<boot seconds> stores the device's
 * latest boot time and answers, from all boot times it holds:
 *   <ranking><total_ranking>place among all, 1 = fastest</total_ranking>
 *   <user_count>devices held</user_count><my_pos>devices that boot slower</my_pos></ranking>
 * A request without i or bt answers 400.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RankingHandler implements HttpHandler {
    private static final Map<String, Float> BOOT_TIMES = new LinkedHashMap<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.form(ex.getRequestURI().getRawQuery());
        if (!ex.getRequestURI().getPath().equals("/boot/bootrank.php") || q.get("i") == null
                || q.get("bt") == null) {
            StubServer.send(ex, 400, "bad request");
            return;
        }
        float mine = Float.parseFloat(q.get("bt"));
        int faster = 0, slower = 0, count;
        synchronized (RankingHandler.class) {
            BOOT_TIMES.put(q.get("i"), mine);
            for (float t : BOOT_TIMES.values()) {
                if (t < mine) {
                    faster++;
                } else if (t > mine) {
                    slower++;
                }
            }
            count = BOOT_TIMES.size();
        }
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        StubServer.send(ex, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><ranking><total_ranking>"
                + (faster + 1) + "</total_ranking><user_count>" + count + "</user_count><my_pos>"
                + slower + "</my_pos></ranking>");
    }
}

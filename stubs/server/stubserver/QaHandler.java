/*
 * Stand-in for the Q&A servers: www.qa-service.example/api/?s=Ctrl/act (questions, answers,
 * votes, favourites, tags, search) and api.service.example/?s=Ctrl/act (devices, points, ranking,
 * messages, switches). Everything is kept in memory: it hands out device ids and answers from the
 * questions, answers, votes, favourites, points and messages it has stored. Requests are form
 * posts of one "json" field; replies are JSON with "code" (200 ok, 201 not enough points, 202
 * vote refused, 203 nickname taken, 204 application pending, 250 duplicate, 400 bad request,
 * 404 unknown item).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class QaHandler implements HttpHandler {
    static final int CONFIG_VERSION = 2;
    static final int ASK_POINTS = -5, ANSWER_POINTS = 5, START_POINTS = 10, MASTER_ANSWERS = 10;
    /** Tag catalogue: category id, name, then tag id / name pairs. */
    static final Object[][] CATALOGUE = {
        {1, "System", 1, "Battery", 2, "Network", 3, "Storage"},
        {2, "Apps", 4, "Install", 5, "Crash"},
    };

    static final class Device {
        long did; String imei = "", nickname = "", model = "", release = ""; int isroot, groupid = 1;
        long points = START_POINTS;
        final List<long[]> earned = new ArrayList<>(); // {time, points}
        final Set<Long> favorites = new LinkedHashSet<>();
        final Map<String, JSONObject> apps = new LinkedHashMap<>();
        final List<JSONObject> messages = new ArrayList<>();
        final Map<Long, Integer> newAnswers = new LinkedHashMap<>();
    }

    static final class Question {
        long qid, did, time, versionCode; int type; String value, content;
        final List<Answer> answers = new ArrayList<>();
    }

    static final class Answer {
        long aid, qid, did, time; String content; int agree, disagree;
        final Map<Long, Integer> votes = new HashMap<>();
    }

    /** The switches that Set/index answers; a run sets them with setSwitch. */
    private static final Map<String, Integer> SWITCHES = new ConcurrentHashMap<>(
            Map.of("un_install_records", 1, "server_upgrade", 0));

    public static void setSwitch(String name, int value) {
        SWITCHES.put(name, value);
    }

    private final Map<Long, Device> devices = new LinkedHashMap<>();
    private final Map<Long, Question> questions = new LinkedHashMap<>();
    private final Map<Long, Answer> answers = new HashMap<>();
    private final Map<Long, int[]> searches = new HashMap<>();
    private long nextId = 1000, nextMessage = 1;

    /** Both Q&A hosts share one store. */
    static void registerOn() {
        QaHandler qa = new QaHandler();
        StubServer.register("www.qa-service.example", qa);
        StubServer.register("api.service.example", qa);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/medal/")) {
            StubServer.send(ex, 200, png(0xE0A000));
            return;
        }
        String action = StubServer.form(ex.getRequestURI().getRawQuery()).get("s");
        String json = StubServer.form(new String(StubServer.body(ex), StandardCharsets.UTF_8)).get("json");
        String reply;
        try {
            synchronized (this) {
                reply = answer(action, new JSONObject(json == null ? "{}" : json)).toString();
            }
        } catch (JSONException e) {
            StubServer.send(ex, 400, String.valueOf(e));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        StubServer.send(ex, 200, reply);
    }

    private JSONObject answer(String action, JSONObject req) throws JSONException {
        JSONObject res = new JSONObject();
        Device known = devices.get(req.optLong("did"));
        Device me = known != null ? known : register(req);
        if (known == null) {
            res.put("did", me.did);
        }
        res.put("stime", format(System.currentTimeMillis()));
        if (req.optInt("configversion") < CONFIG_VERSION) {
            putConfig(res);
        }
        int code = handleAction(String.valueOf(action), req, res, me);
        res.put("code", code);
        res.put("mypoint", me.points);
        res.put("mymedal", new JSONObject().put("id", count(a -> a.did == me.did) >= MASTER_ANSWERS ? "1" : ""));
        return res;
    }

    private Device register(JSONObject req) {
        String imei = req.optString("imei");
        if (!imei.isEmpty() && !"null".equals(imei)) {
            for (Device d : devices.values()) {
                if (imei.equals(d.imei)) {
                    return d;
                }
            }
        }
        Device d = new Device();
        d.did = nextId++;
        d.imei = imei;
        JSONObject dev = req.optJSONObject("device");
        if (dev != null) {
            d.model = dev.optString("device_model");
            d.release = dev.optString("release");
            d.isroot = dev.optInt("isroot");
        }
        devices.put(d.did, d);
        return d;
    }

    private void putConfig(JSONObject res) throws JSONException {
        String base = "http://www.qa-service.example/";
        res.put("config", new JSONObject().put("version", CONFIG_VERSION).put("host", base + "api/")
                .put("download", base + "download/").put("medal", base + "medal/"));
        res.put("group", new JSONArray().put(new JSONObject().put("groupid", 1).put("groupname", "User"))
                .put(new JSONObject().put("groupid", 2).put("groupname", "Master")));
        res.put("medal", new JSONArray().put(new JSONObject().put("id", 1).put("name", "Helper")
                .put("desc", "Answer " + MASTER_ANSWERS + " questions")));
        res.put("point", new JSONObject().put("question", String.valueOf(ASK_POINTS)).put("answer", "+" + ANSWER_POINTS));
        JSONArray masters = new JSONArray();
        for (Device d : devices.values()) {
            if (d.groupid == 2) {
                masters.put(new JSONObject().put("mid", d.did).put("name", d.nickname));
            }
        }
        res.put("master", masters);
    }

    private int handleAction(String action, JSONObject req, JSONObject res, Device me) throws JSONException {
        switch (action) {
        case "Tag/getTagIndex": {
            JSONArray cats = new JSONArray();
            for (Object[] c : CATALOGUE) {
                JSONArray tags = new JSONArray();
                for (int i = 2; i < c.length; i += 2) {
                    String tagId = String.valueOf(c[i]);
                    Predicate<Question> inTag = q -> q.type == 1 && tagId.equals(q.value);
                    long today = System.currentTimeMillis() - 24 * 3600 * 1000L;
                    tags.put(new JSONObject().put("tagid", c[i]).put("tagname", c[i + 1]).put("tagtype", 1)
                            .put("questionnum", filter(inTag).size())
                            .put("answernum", count(a -> inTag.test(questions.get(a.qid))))
                            .put("questionnum_today", filter(inTag.and(q -> q.time > today)).size()));
                }
                cats.put(new JSONObject().put("categoryid", c[0]).put("categoryname", c[1])
                        .put("categorytype", 1).put("tags", tags));
            }
            res.put("category", cats);
            return 200;
        }
        case "Q/askQuestion": {
            JSONObject o = req.getJSONObject("question");
            String content = o.optString("content").trim();
            if (content.isEmpty()) {
                return 400;
            }
            if (me.points + ASK_POINTS < 0) {
                return 201;
            }
            Question q = new Question();
            q.qid = nextId++;
            q.did = me.did;
            q.time = System.currentTimeMillis();
            q.type = o.optInt("type");
            q.value = o.optString("value");
            q.versionCode = o.optLong("version_code");
            q.content = content;
            // Suggested pairs: earlier questions sharing a word, with their best answer.
            JSONArray qa = new JSONArray();
            for (Question other : filter(x -> !x.answers.isEmpty() && sharesWord(x.content, content))) {
                Answer best = other.answers.stream().max(Comparator.comparingInt(a -> a.agree - a.disagree)).get();
                qa.put(new JSONObject().put("question", item(other)).put("answer",
                        new JSONObject().put("aid", best.aid).put("content", best.content).put("time", format(best.time))));
            }
            questions.put(q.qid, q);
            earn(me, ASK_POINTS);
            res.put("qid", q.qid);
            if (qa.length() > 0) {
                res.put("qa", qa);
            }
            return 200;
        }
        case "Q/modifyQuestion": {
            JSONObject o = req.getJSONObject("question");
            Question q = questions.get(o.optLong("qid"));
            String content = o.optString("content").trim();
            if (q == null || q.did != me.did || content.isEmpty()) {
                return q == null ? 404 : 400;
            }
            q.content = content;
            return 200;
        }
        case "Q/getAnswer": {
            JSONObject o = req.getJSONObject("question");
            Question q = questions.get(o.optLong("qid"));
            if (q == null) {
                return 404;
            }
            Device author = devices.get(q.did);
            res.put("question", item(q).put("did", q.did).put("nickname", author.nickname).put("groupid", author.groupid)
                    .put("device_model", author.model).put("release", author.release).put("isroot", author.isroot));
            JSONArray items = new JSONArray();
            for (Answer a : page(q.answers, o)) {
                Device d = devices.get(a.did);
                JSONObject it = new JSONObject().put("aid", a.aid).put("content", a.content).put("time", format(a.time))
                        .put("agree", a.agree).put("disagree", a.disagree);
                if (d.groupid == 2) {
                    it.put("mid", d.did);
                } else {
                    it.put("did", d.did).put("nickname", d.nickname).put("groupid", d.groupid);
                }
                items.put(it);
            }
            res.put("answer", new JSONObject().put("total", q.answers.size()).put("items", items));
            me.newAnswers.remove(q.qid);
            return 200;
        }
        case "Q/getMyQuestion": {
            JSONObject o = req.getJSONObject("question");
            List<Question> mine = filter(q -> q.did == me.did);
            JSONArray items = new JSONArray();
            for (Question q : page(mine, o)) {
                boolean solved = q.answers.stream().anyMatch(a -> Integer.valueOf(1).equals(a.votes.get(q.did)));
                items.put(item(q).put("show_flag", solved ? 1 : 0));
            }
            res.put("questions", new JSONObject().put("total", mine.size()).put("items", items));
            return 200;
        }
        case "Tag/getTagQuestion": {
            JSONObject o = req.getJSONObject("tag");
            int type = o.optInt("type");
            String value = o.optString("content");
            long version = o.optLong("version_code");
            Predicate<Question> match = type == 0 ? q -> true
                    : type == 2 ? ofApp(value, version)
                    : q -> q.type == 1 && value.equals(q.value);
            putQuestions(res, sorted(filter(match), o.optInt("sort")), o);
            return 200;
        }
        case "Search/search": {
            JSONObject o = req.getJSONObject("search");
            String key = o.optString("key").toLowerCase(Locale.ROOT);
            List<Question> hits = sorted(filter(q -> q.content.toLowerCase(Locale.ROOT).contains(key)), o.optInt("sort"));
            if (o.optInt("type") == 3) {
                // Answer templates: the best answer of each matching answered question.
                long sid = nextId++;
                searches.put(sid, new int[2]);
                JSONArray items = new JSONArray();
                for (Question q : hits) {
                    for (Answer a : q.answers) {
                        if (a.agree > a.disagree) {
                            items.put(new JSONObject().put("title", q.content)
                                    .put("content", "<a href=\"qa://" + q.qid + "\">" + a.content + "</a>"));
                            break;
                        }
                    }
                }
                res.put("cheat", new JSONObject().put("total", items.length()).put("sid", sid).put("items", items));
                return 200;
            }
            putQuestions(res, hits, o);
            JSONArray tags = new JSONArray();
            for (Object[] c : CATALOGUE) {
                for (int i = 2; i < c.length; i += 2) {
                    String tagId = String.valueOf(c[i]);
                    if (hits.stream().anyMatch(q -> q.type == 1 && tagId.equals(q.value))) {
                        tags.put(new JSONObject().put("tagid", c[i]).put("tagname", c[i + 1]).put("tagtype", 1)
                                .put("questionnum", filter(q -> q.type == 1 && tagId.equals(q.value)).size()));
                    }
                }
            }
            res.put("tags", tags);
            return 200;
        }
        case "Search/searchStatus": {
            JSONObject o = req.getJSONObject("search");
            // Type 1 rates the suggestions shown for a question just asked: sid is its qid.
            if (o.optInt("type") == 1 && questions.containsKey(o.optLong("sid"))) {
                searches.putIfAbsent(o.optLong("sid"), new int[2]);
            }
            int[] rating = searches.get(o.optLong("sid"));
            if (rating == null) {
                return 404;
            }
            rating[o.optInt("status") == 1 ? 0 : 1]++;
            return 200;
        }
        case "Package/getQuestionCount": {
            JSONArray pkgs = req.optJSONArray("package");
            JSONArray out = new JSONArray();
            for (int i = 0; pkgs != null && i < pkgs.length(); i++) {
                String pkg = pkgs.getJSONObject(i).optString("pkgname");
                Predicate<Question> of = ofApp(pkg, pkgs.getJSONObject(i).optLong("version_code"));
                out.put(new JSONObject().put("pkgname", pkg).put("questionnum", filter(of).size())
                        .put("answernum", count(a -> of.test(questions.get(a.qid)))));
            }
            res.put("package", out);
            return 200;
        }
        case "A/answerQuestion": {
            JSONObject o = req.getJSONObject("answer");
            Question q = questions.get(o.optLong("qid"));
            String content = o.optString("content").trim();
            if (q == null) {
                return 404;
            }
            if (content.isEmpty()) {
                return 400;
            }
            if (q.answers.stream().anyMatch(a -> a.did == me.did && a.content.equals(content))) {
                return 250;
            }
            Answer a = new Answer();
            a.aid = nextId++;
            a.qid = q.qid;
            a.did = me.did;
            a.time = System.currentTimeMillis();
            a.content = content;
            q.answers.add(a);
            answers.put(a.aid, a);
            if (q.did != me.did) {
                earn(me, ANSWER_POINTS);
                devices.get(q.did).newAnswers.merge(q.qid, 1, Integer::sum);
            }
            res.put("aid", a.aid);
            return 200;
        }
        case "A/answerVote": {
            // One vote per device and answer (1 agree, 0 disagree); a new type moves the vote.
            JSONObject o = req.getJSONObject("answer");
            Answer a = answers.get(o.optLong("aid"));
            if (a == null || a.qid != o.optLong("qid")) {
                return 404;
            }
            int type = o.optInt("type") == 1 ? 1 : 0;
            Integer old = a.votes.get(me.did);
            if (a.did == me.did || Integer.valueOf(type).equals(old)) {
                return 202;
            }
            if (old != null) {
                if (old == 1) a.agree--; else a.disagree--;
            }
            if (type == 1) a.agree++; else a.disagree++;
            a.votes.put(me.did, type);
            message(devices.get(a.did), "Vote", "Your answer got " + (type == 1 ? "an agree" : "a disagree") + " vote");
            return 200;
        }
        case "A/getMyAnswer": {
            JSONObject o = req.getJSONObject("answer");
            List<Answer> mine = new ArrayList<>();
            for (Question q : questions.values()) {
                for (Answer a : q.answers) {
                    if (a.did == me.did) mine.add(a);
                }
            }
            JSONArray items = new JSONArray();
            for (Answer a : page(mine, o)) {
                items.put(new JSONObject().put("qid", a.qid).put("aid", a.aid).put("content", a.content)
                        .put("time", format(a.time)).put("agree", a.agree).put("disagree", a.disagree));
            }
            res.put("answers", new JSONObject().put("total", mine.size()).put("items", items));
            return 200;
        }
        case "Favorite/setFavorite": {
            JSONObject o = req.getJSONObject("favorite");
            long qid = o.optLong("value");
            if (o.optInt("type") != 1 || !questions.containsKey(qid)) {
                return 404;
            }
            if (o.optInt("status") == 1) me.favorites.add(qid); else me.favorites.remove(qid);
            return 200;
        }
        case "Favorite/getFavorite": {
            JSONObject o = req.getJSONObject("favorite");
            List<Question> favs = filter(q -> me.favorites.contains(q.qid));
            JSONArray items = new JSONArray();
            for (Question q : page(favs, o)) {
                items.put(item(q));
            }
            res.put("favorite", new JSONObject().put("question",
                    new JSONObject().put("total", favs.size()).put("items", items)));
            return 200;
        }
        case "Device/getMyPoint": {
            res.put("count", new JSONObject().put("questionnum", filter(q -> q.did == me.did).size())
                    .put("answernum", count(a -> a.did == me.did)));
            StringBuilder ids = new StringBuilder();
            for (long id : me.favorites) {
                ids.append(ids.length() > 0 ? "," : "").append(id);
            }
            res.put("favorite", ids.length() == 0 ? new JSONArray()
                    : new JSONArray().put(new JSONObject().put("type", 1).put("value", ids.toString())));
            res.put("profile", new JSONObject().put("nickname", me.nickname).put("groupid", me.groupid));
            return 200;
        }
        case "Device/updateProfile": {
            String nick = req.getJSONObject("profile").optString("nickname").trim();
            for (Device d : devices.values()) {
                if (d != me && !nick.isEmpty() && nick.equals(d.nickname)) {
                    return 203;
                }
            }
            me.nickname = nick;
            return 200;
        }
        case "Device/applyGroup": {
            if (count(a -> a.did == me.did) >= MASTER_ANSWERS) {
                me.groupid = 2;
                message(me, "Master", "You are now a master");
                return 200;
            }
            message(me, "Master", "Your application is waiting for " + MASTER_ANSWERS + " answers");
            return 204;
        }
        case "Device/collection": {
            JSONArray apks = req.optJSONArray("apks");
            if (req.optInt("first") == 1) {
                me.apps.clear();
            }
            for (int i = 0; apks != null && i < apks.length(); i++) {
                JSONObject apk = apks.getJSONObject(i);
                me.apps.put(apk.optString("package_name"), apk);
            }
            return 200;
        }
        case "Set/index":
            res.put("switch", new JSONObject(SWITCHES));
            return 200;
        case "Message/getItems": {
            JSONArray out = new JSONArray();
            for (JSONObject m : me.messages) {
                out.put(m);
            }
            for (Map.Entry<Long, Integer> e : me.newAnswers.entrySet()) {
                out.put(new JSONObject().put("type", 1).put("value", String.valueOf(e.getKey()))
                        .put("content", String.valueOf(e.getValue())).put("time", format(System.currentTimeMillis())));
            }
            me.messages.clear();
            res.put("notification", out);
            return 200;
        }
        case "Top/getTop": {
            // Four boards, each item carrying only its board's figure.
            long weekAgo = System.currentTimeMillis() - 7 * 24 * 3600 * 1000L;
            JSONArray boards = new JSONArray();
            boards.put(board("Points", "point", d -> d.points));
            boards.put(board("Answers", "answernum", d -> count(a -> a.did == d.did)));
            boards.put(board("Questions", "questionnum", d -> filter(q -> q.did == d.did).size()));
            boards.put(board("Points this week", "point",
                    d -> d.earned.stream().filter(e -> e[0] > weekAgo).mapToLong(e -> e[1]).sum()));
            res.put("top", boards);
            return 200;
        }
        default:
            return 404;
        }
    }

    private JSONObject board(String head, String key, java.util.function.ToLongFunction<Device> figure) throws JSONException {
        List<Device> ranked = new ArrayList<>(devices.values());
        java.util.Collections.reverse(ranked); // ties: newer devices first
        ranked.sort(Comparator.comparingLong((Device d) -> -figure.applyAsLong(d)));
        JSONArray items = new JSONArray();
        for (Device d : ranked.subList(0, Math.min(20, ranked.size()))) {
            items.put(new JSONObject().put("nickname", d.nickname).put("did", d.did).put(key, figure.applyAsLong(d)));
        }
        return new JSONObject().put("total", ranked.size()).put("head", head).put("items", items);
    }

    private static void earn(Device d, long points) {
        d.points += points;
        d.earned.add(new long[] {System.currentTimeMillis(), points});
    }

    private void message(Device to, String title, String content) throws JSONException {
        to.messages.add(new JSONObject().put("type", 0).put("value", String.valueOf(nextMessage++))
                .put("title", title).put("content", content).put("time", format(System.currentTimeMillis())));
    }

    private void putQuestions(JSONObject res, List<Question> list, JSONObject paging) throws JSONException {
        JSONArray items = new JSONArray();
        for (Question q : page(list, paging)) {
            items.put(item(q));
        }
        res.put("question", new JSONObject().put("total", list.size()).put("items", items));
    }

    /** sort 2: most answers first; 3: unanswered only; otherwise newest first. */
    private static List<Question> sorted(List<Question> list, int sort) {
        if (sort == 3) {
            list.removeIf(q -> !q.answers.isEmpty());
        }
        list.sort(sort == 2 ? Comparator.comparingInt((Question q) -> -q.answers.size())
                : Comparator.comparingLong((Question q) -> -q.qid));
        return list;
    }

    private static <T> List<T> page(List<T> list, JSONObject o) {
        int from = Math.min(Math.max(0, o.optInt("offset")), list.size());
        int size = o.optInt("pagesize", 10);
        return list.subList(from, Math.min(list.size(), from + Math.max(0, size)));
    }

    private JSONObject item(Question q) throws JSONException {
        return new JSONObject().put("qid", q.qid).put("content", q.content).put("time", format(q.time))
                .put("answernum", q.answers.size());
    }

    /** Questions about an app (tag type 2), for one version of it unless version is 0. */
    private static Predicate<Question> ofApp(String pkg, long version) {
        return q -> q.type == 2 && pkg.equals(q.value) && (version == 0 || q.versionCode == version);
    }

    private List<Question> filter(Predicate<Question> p) {
        List<Question> out = new ArrayList<>();
        for (Question q : questions.values()) {
            if (p.test(q)) out.add(q);
        }
        return out;
    }

    private int count(Predicate<Answer> p) {
        int n = 0;
        for (Answer a : answers.values()) {
            if (p.test(a)) n++;
        }
        return n;
    }

    private static boolean sharesWord(String a, String b) {
        for (String w : b.toLowerCase(Locale.ROOT).split("\\W+")) {
            if (w.length() > 3 && a.toLowerCase(Locale.ROOT).contains(w)) {
                return true;
            }
        }
        return false;
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /** A 4x4 solid PNG (medal images). */
    private static byte[] png(int rgb) throws IOException {
        java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
        for (int y = 0; y < 4; y++) {
            raw.write(0);
            for (int x = 0; x < 4; x++) {
                raw.write(rgb >> 16); raw.write(rgb >> 8 & 255); raw.write(rgb & 255);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 26, '\n'});
        chunk(out, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(4).putInt(4).put(new byte[] {8, 2, 0, 0, 0}).array());
        java.io.ByteArrayOutputStream z = new java.io.ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}

// Stand-in for the app's API server, for tests and the launcher.
// JDK only; state in memory, seeded from stubs/server/seed.tsv and files/.
package apiserver;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import static java.nio.charset.StandardCharsets.*;

public class ApiServer {
    // records are built from the fields of a seed line (f[0] = kind) and register themselves
    class User {
        int id; String name, token, avatar, cover; boolean priv;
        User(String... f) { id = num(f[1], 0); name = f[2]; priv = f[3].equals("1"); token = f[4]; avatar = f[5]; cover = f[6]; users.put(id, this); }
    }
    class Moment {
        int id, user; String date, content; List<String> photos, pois, tags;
        Moment(String... f) {
            id = num(f[1], 0); user = num(f[2], 0); date = f[3]; content = f[4]; photos = list(f[5]); pois = list(f[6]); tags = list(f[7]);
            moments.put(id, this);
        }
    }
    class Act { // a like or a comment
        int id, user, moment; String type, text;
        Act(String... f) {
            type = f[0]; id = num(f[1], 0); user = num(f[2], 0); moment = num(f[3], 0); text = f.length > 4 ? f[4] : "";
            (type.equals("like") ? likes : comments).put(id, this);
        }
    }

    TreeMap<Integer, User> users = new TreeMap<>();
    TreeMap<Integer, Moment> moments = new TreeMap<>();
    TreeMap<Integer, Act> likes = new TreeMap<>(), comments = new TreeMap<>();
    List<String[]> covers = new ArrayList<>(), tasks = new ArrayList<>();
    List<String> tags = new ArrayList<>();
    Map<String, byte[]> files = new HashMap<>();
    HttpServer server;
    ExecutorService pool;

    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer();
        s.seed(Paths.get("stubs/server"));
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.server.setExecutor(s.pool = Executors.newCachedThreadPool());
        s.server.start();
        return s;
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws IOException {
        System.out.println(start(Integer.parseInt(args[0])).url());
    }

    void seed(Path dir) throws IOException {
        for (File x : dir.resolve("files").toFile().listFiles()) files.put(x.getName(), Files.readAllBytes(x.toPath()));
        for (String line : Files.readAllLines(dir.resolve("seed.tsv"))) {
            String[] f = line.replaceAll("\t-(?=\t|$)", "\t").split("\t", -1); // "-" = empty
            switch (f[0]) { // comment ("#") and blank lines match no case
            case "user": new User(f); break;
            case "moment": new Moment(f); break;
            case "cover": covers.add(new String[] {f[1], f[2]}); break;
            case "task": tasks.add(new String[] {f[1], f[2]}); break;
            case "tag": tags.add(f[1]); break;
            case "like": case "comment": new Act(f);
            }
        }
    }

    static List<String> list(String s) { return s.isEmpty() ? List.of() : List.of(s.split(",")); }

    static String next(TreeMap<Integer, ?> m) { return "" + (m.isEmpty() ? 1 : m.lastKey() + 1); }

    void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                route(ex, body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, null, null);
        } finally {
            ex.close();
        }
    }

    void route(HttpExchange ex, byte[] body) throws IOException {
        boolean get = ex.getRequestMethod().equals("GET");
        String p = ex.getRequestURI().getPath(), s[] = p.split("/");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        Headers h = ex.getRequestHeaders();
        User me = null;
        for (User u : users.values()) if (u.token.equals(h.getFirst("X-Session"))) me = u;
        User u = s.length > 4 && p.startsWith("/api/v2/users/") ? users.get(num(s[4], 0)) : null;

        if (get && p.equals("/api/v2/moments/featured")) {
            json(ex, 200, featured(num(q.get("page"), 0)));
        } else if (get && u != null && s.length == 5) {
            data(ex, user(u));
        } else if (get && u != null && s.length == 6 && s[5].matches("moments|likes_and_comments")) {
            String d = s[5].equals("moments") ? userMoments(u, before(q, "activity_ids")) : likesAndComments(u, q);
            if (u.priv && u != me) send(ex, 401, null, null);
            else if (d == null) send(ex, 204, null, null);
            else data(ex, d);
        } else if (!get && p.equals("/api/v2/signup")) {
            String name = query(new String(body, UTF_8)).getOrDefault("name", "").trim();
            if (name.isEmpty()) {
                json(ex, 422, "{\"error\":\"name required\"}");
                return;
            }
            User n = new User("user", next(users), name, "0", UUID.randomUUID().toString(), "", "");
            ex.getResponseHeaders().set("X-User-Id", "" + n.id);
            ex.getResponseHeaders().set("X-Session", n.token);
            data(ex, user(n));
        } else if (!get && (p.equals("/api/v2/users/cover") || p.equals("/api/v2/moments"))) {
            boolean cover = p.endsWith("cover");
            String[] f = multipart(h.getFirst("Content-Type"), body).get(cover ? "cover_file" : "moment_file");
            if (me == null) send(ex, 401, null, null);
            else if (f == null) send(ex, 400, null, null);
            else if (cover) {
                me.cover = store("cover_" + me.id, ".jpg", f[1]);
                data(ex, "{\"cover_file\":" + str(fileUrl(me.cover)) + "}");
            } else {
                String orig = f[0] == null ? "" : new String(f[0].getBytes(ISO_8859_1), UTF_8);
                String name = store("moment_" + me.id, orig.matches(".*\\.\\w{1,5}") ? orig.substring(orig.lastIndexOf('.')).toLowerCase() : ".jpg", f[1]);
                data(ex, moment(new Moment("moment", next(moments), "" + me.id, LocalDate.now().toString(), orig.isEmpty() ? name : orig, name, "", "")));
            }
        } else if (get && p.startsWith("/files/") && files.containsKey(p.substring(7))) {
            send(ex, 200, Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(p), "application/octet-stream"), files.get(p.substring(7)));
        } else if (get && p.equals("/terms")) {
            page(ex, 200, "Terms of Service", "Be kind. Your photos stay yours.");
        } else if (get && p.equals("/account/recommended_apps")) {
            page(ex, 200, "Recommended apps", "PhotoNote, TrailMap, RainClock");
        } else if (get && p.equals("/account/sync_settings")) {
            if (me == null) page(ex, 401, "Sign in", "Please sign in first.");
            else page(ex, 200, "Sync settings", "Sync settings of " + html(me.name));
        } else if (get && p.startsWith("/account/login/") && s.length == 4) {
            page(ex, 200, "Sign in", "Sign-in with " + html(s[3]) + " is not available here.");
        } else {
            send(ex, 404, null, null);
        }
    }

    String featured(int page) {
        int from = Math.min(page * 4, tags.size()), to = Math.min(from + 4, tags.size());
        String t = "\"tags\":" + arr(tags.subList(from, to), "name") + "},\"is_end\":" + (to >= tags.size()) + "}";
        if (page > 0) return "{\"data\":{" + t;
        StringJoiner cv = ja(), tk = ja(), hot = ja();
        for (String[] c : covers) cv.add("{\"image\":" + str(fileUrl(c[0])) + ",\"title\":" + str(c[1]) + "}");
        for (String[] c : tasks) tk.add("{\"title\":" + str(c[0]) + ",\"image\":" + str(fileUrl(c[1])) + "}");
        List<Moment> l = new ArrayList<>(moments.descendingMap().values());
        l.removeIf(m -> users.get(m.user).priv);
        l.sort((a, b) -> likeCount(b) - likeCount(a)); // stable, so ties stay newest first
        for (Moment m : l.subList(0, Math.min(3, l.size()))) hot.add("{\"moment\":" + moment(m) + ",\"likes\":" + likeCount(m) + "}");
        return "{\"covers\":" + cv + ",\"data\":{\"tasks\":" + tk + ",\"hottest_moments\":" + hot + "," + t;
    }

    int likeCount(Moment m) { return (int) likes.values().stream().filter(a -> a.moment == m.id).count(); }

    static int before(Map<String, String> q, String key) { return num(q.get(key + "[before]"), Integer.MAX_VALUE); }

    // the user's moments with id < before, newest first, page of 3; null if none
    String userMoments(User u, int before) {
        StringJoiner j = ja();
        int last = 0, n = 0;
        for (Moment m : moments.headMap(before, false).descendingMap().values()) {
            if (m.user != u.id || n++ >= 3) continue;
            j.add(moment(m));
            last = m.id;
        }
        return last == 0 ? null : "{\"moments\":" + j + ",\"next_query_parameters\":{\"activity_ids\":{\"before\":" + last + "}}}";
    }

    // the user's own likes and comments below the cursors, newest first, pages of 2; null if none
    String likesAndComments(User u, Map<String, String> q) {
        StringJoiner j = ja();
        int l = acts(j, likes, u, before(q, "like_ids")), c = acts(j, comments, u, before(q, "comment_ids"));
        return j.length() == 2 ? null : "{\"likes_and_comments\":" + j + ",\"next_query_parameters\":{\"like_ids\":{\"before\":" + l
                + "},\"comment_ids\":{\"before\":" + c + "}}}";
    }

    // adds up to 2 items to j, returns the id of the last one (1 if none)
    int acts(StringJoiner j, TreeMap<Integer, Act> all, User u, int before) {
        int last = 1, n = 0;
        for (Act a : all.headMap(before, false).descendingMap().values()) {
            if (a.user != u.id || n++ >= 2) continue;
            Moment m = moments.get(a.moment);
            j.add("{\"id\":" + (last = a.id) + ",\"type\":" + str(a.type) + ",\"text\":" + str(a.text)
                    + ",\"created_at\":" + str(m.date) + ",\"moment\":" + moment(m) + "}");
        }
        return last;
    }

    String store(String prefix, String ext, String data) {
        String name = prefix + "_" + (files.size() + 1) + ext;
        files.put(name, data.getBytes(ISO_8859_1));
        return name;
    }

    // multipart body -> part name -> {filename or null, data}, as ISO-8859-1 strings
    static Map<String, String[]> multipart(String type, byte[] body) {
        Map<String, String[]> parts = new HashMap<>();
        String b = "--" + String.valueOf(type).replaceFirst(".*boundary=\"?([^\";]+).*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(b))) {
            int i = part.indexOf("\r\n\r\n");
            if (i < 0) continue;
            String head = part.substring(0, i);
            parts.put(attr(head, "name"), new String[] {attr(head, "filename"), part.substring(i + 4).replaceFirst("\r\n\\z", "")});
        }
        return parts;
    }

    static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static Map<String, String> query(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            String[] a = kv.split("=", 2);
            m.put(URLDecoder.decode(a[0], UTF_8), a.length > 1 ? URLDecoder.decode(a[1], UTF_8) : "");
        }
        return m;
    }

    static int num(String s, int def) { return s != null && s.matches("\\d{1,9}") ? Integer.parseInt(s) : def; }

    String fileUrl(String name) { return name.isEmpty() ? "" : url() + "/files/" + name; }

    String user(User u) {
        return "{\"id\":" + u.id + ",\"name\":" + str(u.name) + ",\"avatar\":" + str(fileUrl(u.avatar)) + ",\"cover\":" + str(fileUrl(u.cover)) + "}";
    }

    String moment(Moment m) {
        return "{\"id\":" + m.id + ",\"user\":" + user(users.get(m.user)) + ",\"content\":" + str(m.content) + ",\"created_at\":" + str(m.date)
                + ",\"photos\":" + arr(m.photos, null) + ",\"pois\":" + arr(m.pois, "name") + ",\"tags\":" + arr(m.tags, "name") + "}";
    }

    static StringJoiner ja() { return new StringJoiner(",", "[", "]"); }

    // JSON array: file names as URLs (key null) or objects {"key":value}
    String arr(List<String> l, String key) {
        StringJoiner j = ja();
        for (String s : l) j.add(key == null ? str(fileUrl(s)) : "{\"" + key + "\":" + str(s) + "}");
        return j.toString();
    }

    static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : "" + c);
        return b.append('"').toString();
    }

    static String html(String s) { return s.replace("&", "&amp;").replace("<", "&lt;"); }

    static void page(HttpExchange ex, int code, String title, String text) throws IOException {
        send(ex, code, "text/html; charset=utf-8", ("<html><title>" + title + "</title><p>" + text + "</p></html>").getBytes(UTF_8));
    }

    static void data(HttpExchange ex, String s) throws IOException { json(ex, 200, "{\"data\":" + s + "}"); }

    static void json(HttpExchange ex, int code, String s) throws IOException { send(ex, code, "application/json", s.getBytes(UTF_8)); }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body == null || body.length == 0 ? -1 : body.length);
        if (body != null) ex.getResponseBody().write(body);
    }
}

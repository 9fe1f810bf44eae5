package backend;

// Stand-in for the app's backend (the JSON API under /social/Welcome/), NOT the real server: written from the app's
// calls (see ENDPOINTS.md), in-memory state seeded with cities and event types only. Also serves uploads at /social/<name>.
// Start: java stubs/server/backend/BackendServer.java [port]   (default 8080); the app reaches it as its HTTPS proxy:
// each CONNECT tunnel is answered here over TLS, with the self-signed certificate in backend.p12 (made with keytool for the
// app's hosts). Plain http through the proxy is refused, as an https-only backend would.

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class BackendServer {
    private static final Charset ISO = StandardCharsets.ISO_8859_1, UTF8 = StandardCharsets.UTF_8;
    private static final Pattern ENDPOINT = Pattern.compile("/social/(?i:welcome)/([^/]+)");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final String JSON = "application/json; charset=utf-8";
    private static final String[] CITIES = {"Islamabad", "Rawalpindi", "Lahore", "Karachi", "Peshawar"};
    private static final String[] TYPES = {"Public", "Private", "Online"};
    private static final String[] FLAGS = {"v_mobile", "v_email", "v_hobbies", "v_interest", "v_invite_events", "v_attend_events"};
    private static final String[] ACT_KEYS = {"a_name", "a_desc", "Desp1", "a_date", "a_time", "a_lat", "a_long", "a_lname",
            "a_pGender", "a_isapprove", "a_typeid"};

    private record Link(int a, int b) {}

    private record Rating(int user, int act, String value) {}

    private record Resp(int code, String type, byte[] data) {}

    private static final class User {
        int id;
        String fn, ln, email, pw, phone, gender, city, privacy = "0", intrests = "", hobbies = "", image = "default.png";
        final int[] flags = new int[6];
    }

    private static final class Act {
        int id, owner;
        boolean deleted;
        final Map<String, String> f = new HashMap<>();

        String g(String k) {
            return f.getOrDefault(k, "");
        }
    }

    private final ServerSocket socket;
    private final Thread acceptor;
    private final ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });
    private final Object lock = new Object();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Act> acts = new LinkedHashMap<>();
    // pending: (sender, receiver); friends: (min, max); attends and invites: (user, activity)
    private final Set<Link> pending = new LinkedHashSet<>(), friends = new HashSet<>(), attends = new HashSet<>(), invites = new HashSet<>();
    private final Map<Integer, Link> joins = new LinkedHashMap<>(); // requestId -> (user, activity)
    private final List<Rating> ratings = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUser = 1, nextAct = 1, nextJoin = 1, nextUpload = 1;
    // the request being handled (under lock)
    private Map<String, String> q;
    private byte[] upload;
    private String uploadName;

    public BackendServer(int port) throws IOException {
        socket = new ServerSocket(port);
        acceptor = new Thread(() -> {
            while (!socket.isClosed()) {
                Socket c = null;
                try {
                    c = socket.accept();
                    Socket accepted = c;
                    pool.execute(() -> serve(accepted));
                } catch (Exception e) { // closed by stop(): a connection it cut short is closed, not left waiting
                    try {
                        if (c != null) c.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private static SSLContext tls;

    /** TLS with the stand-in's certificate, as its server and as a client that trusts it (tests hand this to the app). */
    public static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            char[] password = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Path.of("stubs/server/backend/backend.p12"))) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        }
        return tls;
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdown(); // connections already taken are still answered
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("BackendServer listening on port " + s.getPort());
        s.acceptor.join();
    }

    // ---- HTTP: one request per connection; the request target is everything between the first and last space,
    // since the app sends unencoded query values (spaces, raw UTF-8)

    private void serve(Socket c) {
        try (c; InputStream in = new BufferedInputStream(c.getInputStream()); OutputStream out = c.getOutputStream()) {
            c.setSoTimeout(30000);
            String line = line(in);
            int a = line.indexOf(' '), b = line.lastIndexOf(' ');
            if (a < 0 || b <= a) return;
            Map<String, String> h = new HashMap<>();
            for (String l = line(in); !l.isEmpty(); l = line(in)) {
                int i = l.indexOf(':');
                if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(Locale.ROOT), l.substring(i + 1).trim());
            }
            if (line.startsWith("CONNECT ")) { // a tunnel to the app's https host: this server answers it itself
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO));
                out.flush();
                // Unlike an HTTP proxy, which opens the tunnel to the host and port named after
                // CONNECT, this server never reads that target: every host gets the same
                // certificate and the same routes.
                SSLSocket t = (SSLSocket) tls().getSocketFactory().createSocket(c, "localhost", c.getPort(), true);
                t.setUseClientMode(false);
                serve(t);
                return;
            }
            if ("100-continue".equalsIgnoreCase(h.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(ISO));
                out.flush();
            }
            byte[] body = body(in, h);
            Resp r;
            String target = line.substring(a + 1, b);
            if (!(c instanceof SSLSocket) && !target.startsWith("/")) r = new Resp(403, JSON, "{}".getBytes(ISO)); // plain http to the app's hosts
            else synchronized (lock) {
                r = route(target, h, body);
            }
            out.write(("HTTP/1.1 " + r.code + (r.code == 200 ? " OK" : r.code == 403 ? " Forbidden" : " Not Found") + "\r\nContent-Type: " + r.type
                    + "\r\nContent-Length: " + r.data.length + "\r\nConnection: close\r\n\r\n").getBytes(ISO));
            out.write(r.data);
            out.flush();
        } catch (Exception e) {
            if (!(e instanceof IOException)) e.printStackTrace();
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) if (c != '\r') b.write(c);
        return b.toString(ISO);
    }

    private static byte[] body(InputStream in, Map<String, String> h) throws IOException {
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) b.write(in.readNBytes(n));
            while (!line(in).isEmpty()) ;
            return b.toByteArray();
        }
        return in.readNBytes(Math.max(0, num(h.getOrDefault("content-length", "0"))));
    }

    private Resp route(String target, Map<String, String> h, byte[] body) {
        String t = target.replaceFirst("^[a-zA-Z]+://[^/?]*", "");
        int qi = t.indexOf('?');
        String path = qi < 0 ? t : t.substring(0, qi);
        if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        q = new HashMap<>();
        upload = null;
        if (qi >= 0) form(t.substring(qi + 1));
        q.remove("password"); // taken from a form body only, never from the url
        String ct = h.getOrDefault("content-type", "");
        if (ct.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) form(new String(body, ISO));
        else if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) multipart(ct, body);
        Matcher m = ENDPOINT.matcher(path);
        Object r = m.matches() ? endpoint(m.group(1)) : null;
        if (r != null) {
            StringBuilder b = new StringBuilder();
            json(b, r);
            return new Resp(200, JSON, b.toString().getBytes(ISO));
        }
        byte[] f = !m.matches() && path.startsWith("/social/") ? files.get(path.substring(8)) : null;
        return f != null ? new Resp(200, mime(path), f) : new Resp(404, JSON, "{}".getBytes(ISO));
    }

    private void form(String raw) {
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            q.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        byte[] b = s.getBytes(ISO);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (int i = 0; i < b.length; i++) {
            int hi = i + 2 < b.length && b[i] == '%' ? Character.digit(b[i + 1], 16) : -1, lo = hi < 0 ? -1 : Character.digit(b[i + 2], 16);
            if (lo >= 0) {
                o.write(hi * 16 + lo);
                i += 2;
            } else o.write(b[i] == '+' ? ' ' : b[i]);
        }
        return o.toString(UTF8);
    }

    private void multipart(String ct, byte[] body) {
        Matcher bm = BOUNDARY.matcher(ct);
        if (!bm.find()) return;
        String s = new String(body, ISO), d = "--" + bm.group(1);
        for (int i = s.indexOf(d); i >= 0 && !s.startsWith("--", i + d.length()); ) {
            int he = s.indexOf("\r\n\r\n", i), end = he < 0 ? -1 : s.indexOf("\r\n" + d, he + 4);
            if (end < 0) return;
            String hd = s.substring(i, he);
            Matcher nm = PART_NAME.matcher(hd), fm = FILE_NAME.matcher(hd);
            byte[] data = Arrays.copyOfRange(body, he + 4, end);
            if (!nm.find()) {
                // part without a name: ignored
            } else if (fm.find()) {
                if (nm.group(1).equals("file")) {
                    upload = data;
                    uploadName = fm.group(1);
                }
            } else q.put(nm.group(1), new String(data, UTF8));
            i = end + 2;
        }
    }

    private static String mime(String path) {
        return switch (path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT)) {
            case "jpg", "jpeg" -> "image/jpeg";
            case "png" -> "image/png";
            case "gif" -> "image/gif";
            case "webp" -> "image/webp";
            case "bmp" -> "image/bmp";
            default -> "application/octet-stream";
        };
    }

    // ---- JSON writer: maps, lists, Integer, everything else as an ASCII-only string

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static void json(StringBuilder b, Object v) {
        if (v instanceof Map<?, ?> m) {
            b.append('{');
            int i = 0;
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (i++ > 0) b.append(',');
                json(b, e.getKey());
                b.append(':');
                json(b, e.getValue());
            }
            b.append('}');
        } else if (v instanceof List<?> l) {
            b.append('[');
            for (int i = 0; i < l.size(); i++) {
                if (i > 0) b.append(',');
                json(b, l.get(i));
            }
            b.append(']');
        } else if (v instanceof Integer) {
            b.append(v);
        } else {
            b.append('"');
            for (char c : Objects.toString(v, "").toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    // ---- helpers

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static LocalDate date(String s) {
        try {
            String[] p = s.trim().split("-");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String lc(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    private static String name(String[] names, String id, String unknown) {
        int i = num(id);
        return i >= 1 && i <= names.length ? names[i - 1] : unknown;
    }

    private static List<Object> seeded(String[] names, String key) {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < names.length; i++) l.add(obj("id", "" + (i + 1), key, names[i]));
        return l;
    }

    private String s(String k) {
        return q.getOrDefault(k, "");
    }

    private int n(String k) {
        return num(s(k));
    }

    private static Map<String, Object> msg(String m) {
        return obj("message", m);
    }

    private User byEmail(String email) {
        return users.values().stream().filter(u -> u.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    private static String city(User u) {
        return name(CITIES, u.city, "Null");
    }

    private static Link pair(int a, int b) {
        return new Link(Math.min(a, b), Math.max(a, b));
    }

    private int friendCount(int id) {
        return (int) friends.stream().filter(f -> f.a() == id || f.b() == id).count();
    }

    private int attendCount(int id) {
        return (int) attends.stream().filter(x -> x.a() == id && live(x.b()) != null).count();
    }

    private String status(int viewer, int x, String requested) {
        return friends.contains(pair(viewer, x)) ? "Friend" : pending.contains(new Link(viewer, x)) ? requested : "Notfriend";
    }

    private void request(int from, int to) {
        if (from != to && users.containsKey(from) && users.containsKey(to) && !friends.contains(pair(from, to)))
            pending.add(new Link(from, to));
    }

    private Act live(int id) {
        Act a = acts.get(id);
        return a == null || a.deleted ? null : a;
    }

    private List<Act> filter(Predicate<Act> p) {
        List<Act> l = new ArrayList<>();
        for (Act a : acts.values()) if (!a.deleted && p.test(a)) l.add(a);
        return l;
    }

    private static boolean has(Act a, String text) {
        return Stream.of(a.g("a_name"), a.g("a_desc"), a.g("Desp1")).anyMatch(x -> lc(x).contains(lc(text)));
    }

    private static List<Act> near(List<Act> l, String lat, String lon) {
        double la = dbl(lat), lo = dbl(lon);
        l.sort(Comparator.comparingDouble(a -> {
            double la2 = dbl(a.g("a_lat")), x = Math.toRadians(dbl(a.g("a_long")) - lo) * Math.cos(Math.toRadians((la + la2) / 2)),
                    y = Math.toRadians(la2 - la);
            return x * x + y * y; // NaN (unparsable) sorts last
        }));
        return l;
    }

    // ---- shapes

    private Map<String, Object> user(User u) {
        return obj("id", "" + u.id, "f_name", u.fn, "l_name", u.ln, "email", u.email, "date_of_birth", "", "gender", u.gender,
                "mobile", u.phone, "image", u.image, "privacy", u.privacy, "intrests", u.intrests, "hobbies", u.hobbies,
                "city_id", u.city, "city_name", city(u), "f_count", friendCount(u.id), "event_count", attendCount(u.id));
    }

    private Map<String, Object> person(User u, String... extra) {
        Map<String, Object> o = obj("id", "" + u.id, "f_name", u.fn, "l_name", u.ln, "image", u.image, "city_name", city(u));
        for (int i = 0; i < extra.length; i += 2) o.put(extra[i], extra[i + 1]);
        return o;
    }

    private Map<String, Object> view(Act a, int v, boolean withDesp1) {
        Map<String, Object> o = obj("id", "" + a.id, "name", a.g("a_name"), "description", a.g("a_desc"));
        if (withDesp1) o.put("Desp1", a.g("Desp1"));
        LocalDate d = date(a.g("a_date"));
        o.putAll(obj("date", a.g("a_date"), "time", a.g("a_time"), "lat", a.g("a_lat"), "lon", a.g("a_long"),
                "locationame", a.g("a_lname"), "preferedGender", a.g("a_pGender"), "is_approve", a.g("a_isapprove"),
                "type", a.g("a_typeid"), "eventName", name(TYPES, a.g("a_typeid"), ""),
                "info", a.owner == v ? "mine" : d != null && d.isBefore(LocalDate.now()) ? "previous" : "notmine",
                "isRegistered", a.owner == v || attends.contains(new Link(v, a.id)) ? "1" : "0"));
        return o;
    }

    private List<Object> views(List<Act> l, int v, boolean withDesp1) {
        List<Object> out = new ArrayList<>();
        for (Act a : l) out.add(view(a, v, withDesp1));
        return out;
    }

    private List<Object> people(String text, int me, String requested, int always) {
        List<Object> l = new ArrayList<>();
        for (User u : users.values())
            if (u.id != me && (u.id == always
                    || Stream.of(u.fn, u.ln, u.fn + " " + u.ln, u.email).anyMatch(x -> lc(x).contains(lc(text)))))
                l.add(obj("id", "" + u.id, "f_name", u.fn, "l_name", u.ln, "image", u.image, "city", city(u),
                        "is_friend", status(me, u.id, requested)));
        return l;
    }

    private Map<String, Object> attendees(int aid, int viewer) {
        List<Object> l = new ArrayList<>();
        if (live(aid) != null)
            for (User u : users.values())
                if (attends.contains(new Link(u.id, aid)))
                    l.add(obj("f_id", "" + u.id, "f_name", u.fn, "l_name", u.ln, "image", u.image, "city_name", city(u),
                            "is_friend", status(viewer, u.id, "Requested")));
        return obj("status", l);
    }

    // ---- endpoints

    private Object endpoint(String e) {
        return switch (e) {
            case "register_user" -> msg(register());
            case "login" -> {
                User u = byEmail(s("email"));
                yield u != null && u.pw.equals(s("password")) ? obj("message", "true", "status", user(u))
                        : obj("message", "false", "status", obj());
            }
            case "getUserDetail1" -> obj("status", users.containsKey(n("id")) ? user(users.get(n("id"))) : obj());
            case "UpdateProfile1", "UpdateProfileWithImagepost" -> msg(updateProfile());
            case "getUserData" -> userData();
            case "get_privacy" -> {
                User u = users.get(n("user_id"));
                Map<String, Object> o = obj();
                for (int i = 0; u != null && i < FLAGS.length; i++) o.put(FLAGS[i], u.flags[i]);
                yield u == null ? List.of() : List.of(o);
            }
            case "add_privacy" -> {
                User u = users.get(n("user_id"));
                for (int i = 0; u != null && i < FLAGS.length; i++) if (q.containsKey(FLAGS[i])) u.flags[i] = n(FLAGS[i]) == 1 ? 1 : 0;
                yield obj("updated", u != null ? "true" : "false");
            }
            case "getCities" -> obj("cities", seeded(CITIES, "c_name"));
            case "getEventType" -> obj("EventType", seeded(TYPES, "name"));
            case "addActivity" -> msg(addActivity());
            case "delete_Activity" -> {
                Act a = live(n("activityID"));
                if (a != null) a.deleted = true;
                yield obj("isUpdated", a != null ? "1" : "0");
            }
            case "getActivities" -> views(filter(a -> true), n("mid"), false);
            case "search" -> views(near(filter(a -> has(a, s("text"))), s("lat"), s("long")), n("id"), false);
            case "autocomplete" -> autocomplete();
            case "lat_lon" -> views(near(filter(a -> true), s("latitude"), s("longitude")), n("userId"), false);
            case "activity_details" -> views(filter(a -> (s("id").isEmpty() || num(a.g("a_typeid")) == n("id"))
                    && has(a, s("tag"))), n("userId"), false);
            case "getMyActivities" -> views(filter(a -> a.owner == n("my_id")), n("my_id"), true);
            case "attendEvent" -> attendEvent();
            case "attendedEvent" -> attended();
            case "getActivitiesUsers" -> attendees(n("a_id"), n("mid"));
            case "send_event_request" -> obj("request_sent", sendEventRequest());
            case "get_event_request1" -> eventRequests();
            case "get_all_users" -> {
                List<Object> l = new ArrayList<>();
                for (User u : users.values())
                    if (u.id != n("userId"))
                        l.add(person(u, "isFriend", friends.contains(pair(u.id, n("userId"))) ? "YES" : "NO",
                                "isInvited", live(n("eventId")) != null && invites.contains(new Link(u.id, n("eventId"))) ? "YES" : "NO"));
                yield l;
            }
            case "get_invitations_events" -> views(filter(a -> invites.contains(new Link(n("userId"), a.id))), n("userId"), true);
            case "send_invitation" -> msg(invite());
            case "accept_event_request", "decline_event_request" -> msg(answerJoin(e.startsWith("accept")));
            case "actiity_noRated" -> unrated();
            case "rateActivity" -> msg(rate());
            case "getmyActivityRating" -> {
                List<Object> l = new ArrayList<>();
                for (Rating r : ratings) {
                    Act a = r.user() == n("id") ? live(r.act()) : null;
                    if (a == null) continue;
                    Map<String, Object> o = view(a, r.user(), true);
                    o.put("aid", "" + a.id);
                    o.put("rating", r.value());
                    l.add(o);
                }
                yield l;
            }
            case "getRequestFriend" -> {
                List<Object> l = new ArrayList<>();
                for (Link p : pending)
                    if (p.b() == n("m_id")) {
                        Map<String, Object> o = person(users.get(p.a()));
                        o.put("f_id", o.remove("id"));
                        l.add(o);
                    }
                yield obj("message", l);
            }
            case "acceptRequest" -> {
                int m = n("m_id"), s = n("s_id");
                String r = !users.containsKey(m) || !users.containsKey(s) ? "Failed"
                        : pending.remove(new Link(m, s)) ? "Accepted Request" : "Request Not Exist";
                if (r.startsWith("Accepted")) {
                    pending.remove(new Link(s, m));
                    friends.add(pair(m, s));
                }
                yield obj("message", r, "f_count", friendCount(s));
            }
            case "cancleRequestwithids" -> msg(pending.remove(new Link(n("m_id"), n("s_id"))) ? "true" : "false");
            case "getSeach" -> people(s("f_txt"), n("m_id"), "Requested", -1);
            case "sendFriendRequest" -> {
                request(n("m_id"), n("s_id"));
                yield people(s("s_text"), n("m_id"), "RequestSent", n("s_id"));
            }
            case "cancleRequest" -> {
                pending.remove(new Link(n("m_id"), n("s_id")));
                yield people(s("s_text"), n("m_id"), "RequestSent", n("s_id"));
            }
            case "sendRequestWithoutText" -> {
                request(n("mid"), n("fid"));
                yield attendees(n("aid"), n("mid"));
            }
            case "cancleRequestWithoutText" -> {
                pending.remove(new Link(n("m_id"), n("s_id")));
                yield attendees(n("aid"), n("m_id"));
            }
            case "getFriendList" -> {
                List<Object> l = new ArrayList<>();
                for (User u : users.values()) if (friends.contains(pair(u.id, n("uid")))) l.add(person(u));
                yield l;
            }
            case "getfriendCount" -> obj("f_count", friendCount(n("id")));
            case "unfriend" -> obj("unfriend", friends.remove(pair(n("u_id"), n("f_id"))) ? "true" : "false");
            default -> null;
        };
    }

    private String register() {
        String email = s("email").trim();
        if (s("first_name").isBlank() || s("last_name").isBlank() || email.isEmpty() || s("password").isEmpty() || byEmail(email) != null)
            return "false";
        User u = new User();
        u.id = nextUser++;
        u.fn = s("first_name");
        u.ln = s("last_name");
        u.email = email;
        u.pw = s("password");
        u.phone = s("phone");
        u.gender = s("gender");
        u.city = s("city");
        users.put(u.id, u);
        return "true";
    }

    private String updateProfile() {
        User u = users.get(n("id"));
        if (u == null || q.containsKey("email") && (s("email").isBlank() || byEmail(s("email")) != null && byEmail(s("email")) != u))
            return "false";
        u.fn = q.getOrDefault("first_name", u.fn);
        u.ln = q.getOrDefault("last_name", u.ln);
        u.email = q.getOrDefault("email", u.email).trim();
        u.phone = q.getOrDefault("phone", u.phone);
        u.privacy = q.getOrDefault("privacy", u.privacy);
        u.intrests = q.getOrDefault("intrests", u.intrests);
        u.hobbies = q.getOrDefault("hobbies", u.hobbies);
        u.city = q.getOrDefault("city", u.city);
        if (upload != null) {
            String ext = lc(uploadName.substring(uploadName.lastIndexOf('.') + 1));
            u.image = "uploads/" + u.id + "_" + nextUpload++ + "." + (ext.matches("[a-z0-9]{1,5}") ? ext : "jpg");
            files.put(u.image, upload);
        }
        return "true";
    }

    private Map<String, Object> userData() {
        User u = users.get(n("id"));
        if (u == null) return obj();
        Map<String, Object> o = obj("id", "" + u.id, "f_name", u.fn, "l_name", u.ln, "email", u.email, "date_of_birth", "",
                "mobile", u.phone, "gender", u.gender, "image", u.image, "city_name", city(u), "privacy", u.privacy,
                "hobbies", u.hobbies, "intrests", u.intrests);
        for (int i = 0; i < 4; i++) o.put(FLAGS[i], "" + u.flags[i]);
        o.put("isFriend", friends.contains(pair(u.id, n("my_id"))) ? "1" : "0");
        return o;
    }

    private String addActivity() {
        int uid = n("a_uid");
        boolean badType = name(TYPES, s("a_typeid"), null) == null;
        Act a;
        if (q.containsKey("id")) {
            a = live(n("id"));
            if (a == null || a.owner != uid || q.containsKey("a_typeid") && badType) return "false";
        } else {
            if (!users.containsKey(uid) || badType) return "false";
            if (!filter(x -> x.owner == uid && x.g("a_name").equals(s("a_name")) && x.g("a_date").equals(s("a_date"))
                    && x.g("a_time").equals(s("a_time"))).isEmpty()) return "Event Already Exist";
            a = new Act();
            a.id = nextAct++;
            a.owner = uid;
            acts.put(a.id, a);
        }
        for (String k : ACT_KEYS) if (q.containsKey(k)) a.f.put(k, s(k));
        if (q.containsKey("a_typeid")) a.f.put("a_typeid", "" + n("a_typeid"));
        return q.containsKey("id") ? "update" : "true";
    }

    private List<Object> autocomplete() {
        Set<String> tags = new LinkedHashSet<>();
        for (Act a : filter(x -> true))
            for (String t : (a.g("a_desc") + "," + a.g("Desp1")).split(","))
                if (!t.isBlank() && lc(t.trim()).contains(lc(s("text"))) && tags.size() < 10) tags.add(t.trim());
        List<Object> l = new ArrayList<>();
        for (String t : tags) l.add(obj("tag", t));
        return l;
    }

    private Map<String, Object> attendEvent() {
        int m = n("m_id");
        Act a = live(n("a_id"));
        String r;
        if (!users.containsKey(m) || a == null) r = "false";
        else if (a.owner == m || attends.contains(new Link(m, a.id))) r = "already exist";
        else if (a.g("a_typeid").equals("2") && !invites.contains(new Link(m, a.id))) r = "false";
        else {
            attends.add(new Link(m, a.id));
            r = "true";
        }
        return obj("data", r, "e_count", attendCount(m));
    }

    private List<Object> attended() {
        int m = n("m_id");
        List<Object> l = new ArrayList<>();
        for (Act a : filter(x -> attends.contains(new Link(m, x.id)))) {
            Map<String, Object> o = view(a, m, true);
            o.put("desc", a.g("a_desc"));
            o.put("lang", a.g("a_long"));
            o.put("isMine", a.owner == m ? "1" : "0");
            l.add(o);
        }
        return l;
    }

    private String sendEventRequest() {
        int u = n("user_id");
        Act a = live(n("activity_id"));
        if (!users.containsKey(u) || a == null || a.owner == u || attends.contains(new Link(u, a.id))) return "false";
        if (!joins.containsValue(new Link(u, a.id))) joins.put(nextJoin++, new Link(u, a.id));
        return "true";
    }

    private List<Object> eventRequests() {
        List<Object> l = new ArrayList<>();
        joins.forEach((id, j) -> {
            Act a = live(j.b());
            User u = users.get(j.a());
            if (a != null && a.owner == n("user_id"))
                l.add(obj("requestId", "" + id, "id", "" + a.id, "name", a.g("a_name"), "description", a.g("a_desc"),
                        "tag", a.g("Desp1"), "date", a.g("a_date"), "time", a.g("a_time"), "userId", "" + u.id,
                        "userName", u.fn + " " + u.ln));
        });
        return l;
    }

    private String invite() {
        int owner = n("userId"), invited = n("invitedId");
        Act a = live(n("eventId"));
        if (a == null || a.owner != owner || invited == owner || !users.containsKey(invited)) return "false";
        invites.add(new Link(invited, a.id));
        return "true";
    }

    private String answerJoin(boolean accept) {
        Link j = joins.get(n("requestId"));
        Act a = j == null ? null : live(j.b());
        if (a == null || a.owner != n("user_id")) return "false";
        joins.remove(n("requestId"));
        if (accept) attends.add(j);
        return "true";
    }

    private boolean rated(int user, int act) {
        return ratings.stream().anyMatch(r -> r.user() == user && r.act() == act);
    }

    private List<Object> unrated() {
        int u = n("user_id");
        LocalDate c = date(s("currentDate")), cur = c != null ? c : LocalDate.now();
        return views(filter(a -> attends.contains(new Link(u, a.id)) && date(a.g("a_date")) != null
                && !date(a.g("a_date")).isAfter(cur) && !rated(u, a.id)), u, true);
    }

    private String rate() {
        int u = n("userid");
        Act a = live(n("aid"));
        if (!users.containsKey(u) || a == null || Double.isNaN(dbl(s("rating")))) return "false";
        if (rated(u, a.id)) return "Already Rated";
        ratings.add(new Rating(u, a.id, s("rating").trim()));
        return "true";
    }
}

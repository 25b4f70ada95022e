// Replacement for the app's own backend (the real server is not available), plus local stand-ins for the two outside
// services the app calls: the GeoNames city search (searchJSON) and the Baidu token / hand_analysis API.
// A plain JVM HTTP server (com.sun.net.httpserver). Users, profile updates, FCM tokens, readings, feedback and purchase
// reports are kept in memory by udid. Numbers are computed from the request; texts come from backend/data.json.
// Plain stand-ins, not the real thing: the birth chart places only the Sun (by the app's own sign dates) and the Moon
// (mean lunar motion with its largest periodic term, at local noon, since no birth time is sent) instead of a full
// ephemeris; the chart picture is a plain wheel of the 12 signs with those two marks; hand analysis returns a hand
// skeleton of 21 key points laid out inside the sent image's bounds instead of detecting a hand; no FCM pushes are sent.
// The port (from base_url) and the ad config key (Ad_config_Bsee64_pwd) are read from the app's
// src/main/res/values/strings_network.xml (system property "backend.strings" overrides the path).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves every request through handle: the leading slash is cut off, query and POST form fields
 * are merged into one map, names under img/ ending in .png get a generated picture, and all other
 * paths go to route, which picks a handler by method and path. A handler reports a bad request by
 * throwing Fail, which handle turns into a FAIL JSON body, either with HTTP 200 or with the code
 * the Fail carries. The users, records and tokens maps are shared by all request threads, so one
 * client's token from oauth/2.0/token is what a later hand_analysis call must present. start must
 * run before any request is answered, and stop clears the server so that start can open it again.
 */
public final class BackendServer {
    /** Sign order of the app (ZodiacHelper.signNames) with the last day of each sign per month (signEndDays). */
    static final String[] SIGNS = {"Capricorn", "Aquarius", "Pisces", "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius"};
    static final int[] SIGN_END_DAYS = {20, 20, 19, 20, 19, 20, 21, 22, 22, 22, 23, 21};
    /** Signs in zodiac order (0 = Aries at 0 degrees of ecliptic longitude). */
    static final List<String> WHEEL = Arrays.asList("Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces");
    static final int PAGE_SIZE = 10;
    static final Gson GSON = new Gson();
    static final JsonObject DATA = loadData();

    static final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    /** kind ("post_info", "post_reading", "callback_questions", "horoscope_purchase") -> udid -> stored forms. */
    static final Map<String, Map<String, List<Map<String, String>>>> records = new ConcurrentHashMap<>();
    static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private static HttpServer server;

    private BackendServer() {
    }

    public static void main(String[] args) {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : defaultPort());
        System.out.println("Backend serving on http://127.0.0.1:" + port + "/ (stop with Ctrl-C)");
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            stop();
        }
    }

    /** Starts serving on 127.0.0.1:port (0 = any free port); returns the port. Does nothing if already running. */
    public static synchronized int start(int port) {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot listen on port " + port, e);
            }
            server.createContext("/", BackendServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The port of base_url in strings_network.xml. */
    public static int defaultPort() {
        Matcher m = Pattern.compile(":(\\d+)/").matcher(setting("base_url"));
        if (!m.find()) throw new IllegalStateException("base_url has no port");
        return Integer.parseInt(m.group(1));
    }

    /** The profile stored for a udid (null if none). */
    public static Map<String, String> user(String udid) {
        return users.get(udid);
    }

    /** What was posted to one of the storing endpoints by a udid, oldest first. */
    public static List<Map<String, String>> records(String kind, String udid) {
        return records.getOrDefault(kind, Collections.emptyMap()).getOrDefault(udid, Collections.emptyList());
    }

    // ---------------------------------------------------------------- settings and data

    static String setting(String name) {
        Path file = Paths.get(System.getProperty("backend.strings", "src/main/res/values/strings_network.xml")).toAbsolutePath();
        for (Path dir = file.getParent(); !Files.exists(file) && dir != null && dir.getParent() != null; dir = dir.getParent()) {
            file = dir.getParent().resolve(Paths.get("src/main/res/values/strings_network.xml"));
        }
        try {
            String xml = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<string name=\"" + name + "\"[^>]*>([^<]*)</string>").matcher(xml);
            if (!m.find()) throw new IllegalStateException("No string " + name + " in " + file);
            return m.group(1).trim();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    static JsonObject loadData() {
        try (InputStreamReader r = new InputStreamReader(BackendServer.class.getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String text(JsonElement e) {
        return e.getAsString();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** A wrong request: answered 200 with a non-OK status (the app's onResult), or with the given HTTP code. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(String message) {
            this(200, message);
        }

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getRawPath().substring(1).replace("%2F", "/").replace("%2f", "/");
            Map<String, String> p = params(ex);
            String host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("img/") && path.endsWith(".png")) {
                body = solidPng(path.substring(4, path.length() - 4));
                type = "image/png";
            } else {
                Object reply = route(ex.getRequestMethod(), path, p, host);
                body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            code = f.code;
            body = GSON.toJson(f.code == 200 ? fail(f.getMessage()) : map("status", "FAIL", "message", f.getMessage(), "error_code", f.code, "error_msg", f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            code = 500;
            body = GSON.toJson(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query parameters and, for POST, the url-encoded form fields. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equals(ex.getRequestMethod())) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(buf);
            parseForm(buf.toString(StandardCharsets.UTF_8), p);
        }
        return p;
    }

    static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static String need(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.trim().isEmpty()) throw new Fail("missing parameter: " + name);
        return v.trim();
    }

    static String sign(Map<String, String> p, String name) {
        String s = need(p, name);
        for (String known : SIGNS) if (known.equalsIgnoreCase(s)) return known;
        throw new Fail("unknown sign: " + s);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map(kv);
        m.put("status", "OK");
        return m;
    }

    static Map<String, Object> fail(String message) {
        return map("status", "FAIL", "message", message);
    }

    static Object route(String method, String path, Map<String, String> p, String host) {
        boolean post = "POST".equals(method);
        String[] seg = path.split("/", -1);
        if (seg.length == 3 && seg[2].isEmpty() && (seg[0].equals("article") || seg[0].equals("quiz")) && !post) {
            return seg[0].equals("article") ? articleById(seg[1], host) : quizById(seg[1], host);
        }
        if (path.endsWith("oauth/2.0/token") && post) return token(p);
        if (path.endsWith("image-classify/v1/hand_analysis") && post) return handAnalysis(p);
        switch ((post ? "POST " : "GET ") + path) {
            case "GET ": return palmLines();
            case "POST user": return createUser(p);
            case "POST update_user": return updateUser(p);
            case "GET home": return home(p);
            case "GET data": return horoscopeData(p);
            case "GET character": return character(p);
            case "GET zodiac_compatibility": return zodiacCompatibility(p);
            case "GET love_compatibility": return loveCompatibility(p);
            case "GET name_compatibility": return nameCompatibility(p);
            case "GET numerology": return numerology(p);
            case "GET numerology_text": return numerologyText(p);
            case "GET birth_chart": return birthChart(p);
            case "GET relationship_compatibility": return relationship(p);
            case "GET get_news": return news(p, host);
            case "GET get_quiz": return quizzes(p, host);
            case "POST post_reading": return store("post_reading", p, "title");
            case "POST post_info": sign(p, "horoscope"); return store("post_info", p, "fcm_token");
            case "POST callback_questions": return store("callback_questions", p, "data");
            case "POST horoscope_purchase": return store("horoscope_purchase", p, "packageName", "subscriptionId", "token");
            case "GET ad_config": return adConfig();
            case "GET searchJSON": return searchCity(p);
            default: throw new Fail(404, "no such endpoint: " + method + " /" + path);
        }
    }

    // ---------------------------------------------------------------- users and stored reports

    static Object createUser(Map<String, String> p) {
        String udid = need(p, "udid");
        birthday(need(p, "birthday"));
        Map<String, String> u = new ConcurrentHashMap<>();
        u.put("name", need(p, "name"));
        u.put("birthday", need(p, "birthday"));
        u.put("gender", p.getOrDefault("gender", ""));
        u.put("born_place", p.getOrDefault("born_place", ""));
        u.put("marital_status", p.getOrDefault("marial_status", ""));
        users.put(udid, u);
        return ok();
    }

    static Object updateUser(Map<String, String> p) {
        String udid = need(p, "udid");
        String type = need(p, "type");
        String info = need(p, "info");
        if (!Arrays.asList("name", "gender", "birthday", "born_place", "marital_status").contains(type)) throw new Fail("unknown type: " + type);
        if (type.equals("birthday")) birthday(info);
        users.computeIfAbsent(udid, k -> new ConcurrentHashMap<>()).put(type, info);
        return ok();
    }

    static Object store(String kind, Map<String, String> p, String... required) {
        String udid = need(p, "udid");
        for (String r : required) need(p, r);
        records.computeIfAbsent(kind, k -> new ConcurrentHashMap<>()).computeIfAbsent(udid, k -> new CopyOnWriteArrayList<>()).add(new LinkedHashMap<>(p));
        return ok();
    }

    // ---------------------------------------------------------------- horoscope content

    /** A generator fixed by its key, so the same sign, day and topic always give the same pick. */
    static Random seeded(String key) {
        return new Random(key.hashCode());
    }

    static String fill(String s, String sign) {
        return s.replace("{sign}", sign).replace("{element}", text(DATA.getAsJsonObject("signs").getAsJsonObject(sign).get("element")).toLowerCase());
    }

    static String pick(JsonArray list, Random r) {
        return text(list.get(r.nextInt(list.size())));
    }

    static List<Map<String, Object>> dayItems(String sign, LocalDate day, String... topics) {
        List<Map<String, Object>> items = new ArrayList<>();
        JsonObject h = DATA.getAsJsonObject("horoscope");
        for (String topic : topics) {
            Random r = seeded(sign + day + topic);
            items.add(map("title", topic, "content", fill(pick(h.getAsJsonArray(topic), r), sign), "rate", 1 + r.nextInt(5), "type", topic.toLowerCase(), "isPurchase", true));
        }
        return items;
    }

    /** Lucky number 1..9 of a sign for a day. */
    static int luckyNumber(String sign, LocalDate day) {
        return 1 + seeded(sign + day + "lucky").nextInt(9);
    }

    static Object home(Map<String, String> p) {
        String sign = sign(p, "horoscope");
        LocalDate today = LocalDate.now();
        // The home tab reads today[0..3] as love, income, friend and career.
        return ok("data", map("date", today.toString(), "horoscope", sign, "daily_number", luckyNumber(sign, today),
                "today", dayItems(sign, today, "Love", "Wealth", "Friendship", "Career")));
    }

    static Object horoscopeData(Map<String, String> p) {
        String sign = sign(p, "horoscope");
        LocalDate today = LocalDate.now();
        JsonObject h = DATA.getAsJsonObject("horoscope");
        List<Map<String, Object>> todayItems = dayItems(sign, today, "Love", "Career", "Health", "Wealth");
        int rate = (int) Math.round(todayItems.stream().mapToInt(i -> (Integer) i.get("rate")).average().orElse(3));
        String month = fill(pick(h.getAsJsonArray("month"), seeded(sign + today.getYear() + "-" + today.getMonthValue())), sign);
        String year = fill(pick(h.getAsJsonArray("year"), seeded(sign + today.getYear())), sign);
        String teaser = text(DATA.getAsJsonObject("signs").getAsJsonObject(sign).get("sun"));
        return ok("url", "", "data", map("horoscope", sign, "date", today.toString(), "daily_number", luckyNumber(sign, today), "today_rate", rate, "isPurchase", true,
                "today", todayItems, "tomorrow", dayItems(sign, today.plusDays(1), "Love", "Career", "Health", "Wealth"),
                "month", month, "year", year, "newyear2020", year, "content", teaser + "\n" + year));
    }

    static Object character(Map<String, String> p) {
        String sign = sign(p, "horoscope");
        JsonObject s = DATA.getAsJsonObject("signs").getAsJsonObject(sign);
        Map<String, Object> d = map("horoscope", sign);
        for (String k : new String[]{"symbol", "color", "element", "duality", "quality", "most_compatible_with"}) d.put(k, text(s.get(k)));
        for (String k : new String[]{"traits", "text_list"}) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : s.getAsJsonArray(k)) list.add(map("title", text(e.getAsJsonArray().get(0)), "content", text(e.getAsJsonArray().get(1))));
            d.put(k, list);
        }
        return ok("data", d);
    }

    // ---------------------------------------------------------------- compatibility

    static String element(String sign) {
        return text(DATA.getAsJsonObject("signs").getAsJsonObject(sign).get("element"));
    }

    /** How two signs stand on the wheel: same element, complementary elements, opposite, square, or other. */
    static String relation(String a, String b) {
        int d = Math.abs(WHEEL.indexOf(a) - WHEEL.indexOf(b)) % 12;
        d = Math.min(d, 12 - d);
        if (d == 6) return "opposite";
        if (d == 4 || d == 0) return "same";
        if (d == 2) return "complement";
        if (d == 3) return "square";
        return "other";
    }

    /** Percent score of a sign pair: a base by relation, varied per pair (the same either way round). */
    static int pairRate(String a, String b, String topic) {
        int base = Map.of("same", 85, "complement", 80, "opposite", 72, "square", 48, "other", 62).get(relation(a, b));
        String key = a.compareTo(b) < 0 ? a + b + topic : b + a + topic;
        return Math.min(99, base + seeded(key).nextInt(11) - 5);
    }

    static String fillPair(String s, String a, String b) {
        return s.replace("{sign1}", a).replace("{sign2}", b).replace("{element1}", element(a)).replace("{element2}", element(b));
    }

    static Object zodiacCompatibility(Map<String, String> p) {
        String a = sign(p, "horoscope1");
        String b = sign(p, "horoscope2");
        JsonObject t = DATA.getAsJsonObject("compatibility").getAsJsonObject(relation(a, b));
        List<Map<String, Object>> content = new ArrayList<>();
        for (String title : new String[]{"Summary", "Values", "Trust", "Relationship"}) {
            content.add(map("title", title, "content", fillPair(text(t.get(title)), a, b), "rate", pairRate(a, b, title), "type", "", "isPurchase", true));
        }
        return ok("data", map("horoscope1", a, "horoscope2", b, "rate", pairRate(a, b, ""), "content", content));
    }

    static Object loveCompatibility(Map<String, String> p) {
        String a = sign(p, "horoscope1");
        String b = sign(p, "horoscope2");
        String rel = relation(a, b);
        String content = fillPair(text(DATA.getAsJsonObject("compatibility").getAsJsonObject(rel).get("love")), a, b);
        return ok("data", map("title", a + " & " + b, "content", content, "rate", pairRate(a, b, "love"), "type", rel, "isPurchase", true));
    }

    static Object nameCompatibility(Map<String, String> p) {
        String n1 = need(p, "name1");
        String n2 = need(p, "name2");
        int rate = nameScore(n1, n2);
        String content = "";
        for (JsonElement band : DATA.getAsJsonArray("name_bands")) {
            if (rate >= band.getAsJsonArray().get(0).getAsInt()) {
                content = text(band.getAsJsonArray().get(1)).replace("{name1}", n1).replace("{name2}", n2);
                break;
            }
        }
        return ok("data", map("name1", n1, "name2", n2, "rate", String.valueOf(rate), "content", content));
    }

    /** 30 + up to 30 for close name numbers + up to 39 for shared letters; the same either way round. */
    static int nameScore(String n1, String n2) {
        int[] c1 = letterCounts(n1), c2 = letterCounts(n2);
        int common = 0, total = 0;
        for (int i = 0; i < 26; i++) {
            common += Math.min(c1[i], c2[i]);
            total += c1[i] + c2[i];
        }
        if (total == 0) throw new Fail("names have no letters");
        int harmony = 30 - 3 * Math.abs(reduce(letterSum(n1), false) - reduce(letterSum(n2), false));
        return Math.min(99, 30 + harmony + (int) Math.round(39.0 * 2 * common / total));
    }

    static int[] letterCounts(String s) {
        int[] c = new int[26];
        for (char ch : s.toUpperCase().toCharArray()) if (ch >= 'A' && ch <= 'Z') c[ch - 'A']++;
        return c;
    }

    // ---------------------------------------------------------------- numerology

    /** Parses M-D-YYYY or MM-DD-YYYY. */
    static LocalDate birthday(String s) {
        try {
            String[] f = s.trim().split("[-/]");
            return LocalDate.of(Integer.parseInt(f[2]), Integer.parseInt(f[0]), Integer.parseInt(f[1]));
        } catch (RuntimeException e) {
            throw new Fail("bad birthday: " + s);
        }
    }

    /** Sums digits until one digit remains, or a master number 11, 22 or 33 when keepMaster. */
    static int reduce(int n, boolean keepMaster) {
        while (n > 9 && !(keepMaster && (n == 11 || n == 22 || n == 33))) {
            int s = 0;
            for (; n > 0; n /= 10) s += n % 10;
            n = s;
        }
        return n;
    }

    /** Pythagorean letter values: A=1 .. I=9, J=1 .. R=9, S=1 .. Z=8. */
    static int letterSum(String name) {
        int sum = 0;
        int[] c = letterCounts(name);
        for (int i = 0; i < 26; i++) sum += c[i] * (i % 9 + 1);
        return sum;
    }

    static Object numerology(Map<String, String> p) {
        String udid = need(p, "udid");
        LocalDate b = birthday(need(p, "birthday"));
        Map<String, String> u = users.get(udid);
        if (u == null || u.getOrDefault("name", "").isEmpty()) throw new Fail("unknown user: " + udid);
        LocalDate today = LocalDate.now();
        int lifePath = reduce(reduce(b.getMonthValue(), true) + reduce(b.getDayOfMonth(), true) + reduce(b.getYear(), true), true);
        int personalYear = reduce(reduce(b.getMonthValue(), false) + reduce(b.getDayOfMonth(), false) + reduce(today.getYear(), false), false);
        int daily = reduce(personalYear + today.getMonthValue() + today.getDayOfMonth(), false);
        int expression = reduce(letterSum(u.get("name")), true);
        if (expression == 0) throw new Fail("name has no letters");
        List<Map<String, Object>> content = new ArrayList<>();
        content.add(map("name", "Daily Number", "number", String.valueOf(daily)));
        content.add(map("name", "Personal Year", "number", String.valueOf(personalYear)));
        content.add(map("name", "Expression", "number", String.valueOf(expression)));
        content.add(map("name", "Life Path", "number", String.valueOf(lifePath)));
        return ok("data", map("content", content));
    }

    static Object numerologyText(Map<String, String> p) {
        JsonObject n = DATA.getAsJsonObject("numerology");
        String type = need(p, "type");
        String number = need(p, "number");
        if (!n.getAsJsonObject("types").has(type)) throw new Fail("unknown type: " + type);
        if (!n.getAsJsonObject("numbers").has(number)) throw new Fail("unknown number: " + number);
        String t = text(n.getAsJsonObject("types").get(type)) + " " + text(n.getAsJsonObject("numbers").get(number));
        return ok("data", map("type", Integer.parseInt(type), "number", Integer.parseInt(number), "text", t));
    }

    // ---------------------------------------------------------------- birth chart and relationship

    /** Sun sign by the app's own date table (ZodiacHelper.signEndDays). */
    static String sunSign(LocalDate d) {
        int m = d.getMonthValue() - 1;
        return d.getDayOfMonth() > SIGN_END_DAYS[m] ? SIGNS[(m + 1) % 12] : SIGNS[m];
    }

    /** Days from J2000.0 (2000-01-01 12:00 UT). */
    static double daysJ2000(LocalDateTime ut) {
        return (ut.toEpochSecond(ZoneOffset.UTC) - 946728000L) / 86400.0;
    }

    /** Low-precision ecliptic longitude of the Sun in degrees. */
    static double sunLongitude(double d) {
        double g = Math.toRadians(357.529 + 0.98560028 * d);
        return norm(280.459 + 0.98564736 * d + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
    }

    /** Ecliptic longitude of the Moon: mean longitude plus the largest periodic term (about 1 degree accurate). */
    static double moonLongitude(double d) {
        return norm(218.316 + 13.176396 * d + 6.289 * Math.sin(Math.toRadians(134.963 + 13.064993 * d)));
    }

    static double norm(double deg) {
        return ((deg % 360) + 360) % 360;
    }

    static String signAt(double longitude) {
        return WHEEL.get((int) (longitude / 30) % 12);
    }

    static String aspect(double a, double b) {
        double d = Math.abs(a - b) % 360;
        d = Math.min(d, 360 - d);
        String[] names = {"conjunction", "sextile", "square", "trine", "opposition"};
        int[] angles = {0, 60, 90, 120, 180};
        for (int i = 0; i < names.length; i++) if (Math.abs(d - angles[i]) <= 8) return names[i];
        return "none";
    }

    /** The Sun section of a report: the sign's sun text, then the reading of its element (a long section). */
    static String sunReading(String sign) {
        return text(DATA.getAsJsonObject("signs").getAsJsonObject(sign).get("sun")) + " " + text(DATA.getAsJsonObject("elements").get(element(sign)));
    }

    static Object birthChart(Map<String, String> p) {
        need(p, "udid");
        String name = need(p, "name");
        LocalDate b = birthday(need(p, "birthday"));
        int offset;
        try {
            offset = Integer.parseInt(p.getOrDefault("offset", "0").trim());
        } catch (NumberFormatException e) {
            throw new Fail("bad offset: " + p.get("offset"));
        }
        double d = daysJ2000(b.atTime(12, 0).minusHours(offset));
        double sun = sunLongitude(d), moon = moonLongitude(d);
        String sunSign = sunSign(b), moonSign = signAt(moon);
        String asp = aspect(sun, moon);
        JsonObject signs = DATA.getAsJsonObject("signs");
        List<String> aspects = new ArrayList<>();
        if (!asp.equals("none")) aspects.add("Sun " + asp + " Moon");
        List<Map<String, Object>> report = new ArrayList<>();
        report.add(map("title", "Sun in " + sunSign, "content", sunReading(sunSign), "isPurchase", true));
        report.add(map("title", "Moon in " + moonSign, "content", text(signs.getAsJsonObject(moonSign).get("moon")), "isPurchase", true));
        report.add(map("title", asp.equals("none") ? "Sun and Moon" : "Sun " + asp + " Moon", "content", text(DATA.getAsJsonObject("aspects").get(asp)), "isPurchase", true));
        String place = p.getOrDefault("born_place", "");
        if (!place.isEmpty()) {
            report.add(map("title", "Born in " + place, "content", "Chart cast for local noon at " + place + (p.getOrDefault("timezone", "").isEmpty() ? "" : " (" + p.get("timezone") + ")")
                    + (p.getOrDefault("north", "").isEmpty() ? "" : ", latitude " + p.get("north") + ", longitude " + p.get("west")) + ".", "isPurchase", true));
        }
        return ok("data", map("name", name, "horoscope", sunSign, "image", Base64.getEncoder().encodeToString(chartPng(sun, moon)), "aspects", aspects, "report", report));
    }

    static Object relationship(Map<String, String> p) {
        need(p, "udid");
        String n1 = need(p, "name1"), n2 = need(p, "name2");
        LocalDate b1 = birthday(need(p, "birthday1")), b2 = birthday(need(p, "birthday2"));
        String s1 = sunSign(b1), s2 = sunSign(b2);
        String m1 = signAt(moonLongitude(daysJ2000(b1.atTime(12, 0)))), m2 = signAt(moonLongitude(daysJ2000(b2.atTime(12, 0))));
        JsonObject signs = DATA.getAsJsonObject("signs");
        JsonObject compat = DATA.getAsJsonObject("compatibility");
        List<Map<String, Object>> report = new ArrayList<>();
        report.add(map("title", n1 + ": Sun in " + s1, "content", sunReading(s1), "isPurchase", true));
        report.add(map("title", n2 + ": Sun in " + s2, "content", sunReading(s2), "isPurchase", true));
        report.add(map("title", s1 + " and " + s2 + " (" + pairRate(s1, s2, "") + "%)", "content", fillPair(text(compat.getAsJsonObject(relation(s1, s2)).get("Summary")), s1, s2), "isPurchase", true));
        report.add(map("title", "Moons in " + m1 + " and " + m2, "content", fillPair(text(compat.getAsJsonObject(relation(m1, m2)).get("love")), m1, m2), "isPurchase", true));
        return ok("data", map("name1", n1, "name2", n2, "name", n1 + " & " + n2, "horoscope", s1, "image", "", "aspects", new ArrayList<>(), "report", report));
    }

    // ---------------------------------------------------------------- articles and quizzes

    static int page(Map<String, String> p) {
        try {
            return Math.max(1, Integer.parseInt(need(p, "page")));
        } catch (NumberFormatException e) {
            throw new Fail("bad page: " + p.get("page"));
        }
    }

    /** Page n (1-based; 0 is read as 1) of size PAGE_SIZE, empty past the end. */
    static <T> List<T> slice(List<T> all, int page) {
        int from = (page - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    static Map<String, Object> article(JsonObject a, String host) {
        String id = a.get("id").getAsString();
        List<Map<String, Object>> paragraphs = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray("paragraphs")) {
            String type = text(e.getAsJsonArray().get(0));
            String url = type.equals("image") ? host + "img/article_" + id + "_" + paragraphs.size() + ".png" : "";
            paragraphs.add(map("type", type, "content", text(e.getAsJsonArray().get(1)), "url", url));
        }
        return map("title", text(a.get("title")), "type", 0, "images", List.of(host + "img/article_" + id + ".png"), "paragraphs", paragraphs);
    }

    static Object news(Map<String, String> p, String host) {
        String category = need(p, "category");
        if (!Arrays.asList("Hot", "Love", "Career", "Other").contains(category)) throw new Fail("unknown category: " + category);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : DATA.getAsJsonArray("articles")) {
            if (category.equals("Hot") || category.equals(text(e.getAsJsonObject().get("category")))) list.add(e.getAsJsonObject());
        }
        if (category.equals("Hot")) list.sort(Comparator.comparingInt((JsonObject a) -> a.get("id").getAsInt() % 100).thenComparing(a -> a.get("id").getAsInt()));
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject a : slice(list, page(p))) data.add(article(a, host));
        return ok("data", data);
    }

    static Object articleById(String id, String host) {
        for (JsonElement e : DATA.getAsJsonArray("articles")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return ok("data", List.of(article(e.getAsJsonObject(), host)));
        }
        throw new Fail("unknown article: " + id);
    }

    static Map<String, Object> quiz(JsonObject q, String host) {
        String id = text(q.get("quiz_id"));
        List<Map<String, Object>> questions = new ArrayList<>();
        for (JsonElement e : q.getAsJsonArray("questions")) {
            JsonArray qa = e.getAsJsonArray();
            boolean image = text(qa.get(0)).equals("image");
            List<String> answers = new ArrayList<>();
            for (JsonElement ans : qa.get(2).getAsJsonArray()) answers.add(image ? host + "img/" + text(ans) + ".png" : text(ans));
            questions.add(map("text", text(qa.get(1)), "type", text(qa.get(0)), "imageUrl", host + "img/quiz_" + id + "_q" + questions.size() + ".png", "answer", answers));
        }
        List<Map<String, Object>> results = new ArrayList<>();
        for (JsonElement e : q.getAsJsonArray("results")) results.add(map("text", text(e), "imageUrl", host + "img/quiz_" + id + "_r" + results.size() + ".png"));
        return map("quiz_id", id, "title", text(q.get("title")), "subtitle", text(q.get("subtitle")), "image", host + "img/quiz_" + id + ".png",
                "players", text(q.get("players")), "questions", questions, "results", results);
    }

    static Object quizzes(Map<String, String> p, String host) {
        String type = need(p, "type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : DATA.getAsJsonArray("quizzes")) list.add(e.getAsJsonObject());
        if (type.equals("Newest")) list.sort(Comparator.comparingInt((JsonObject q) -> q.get("quiz_id").getAsInt()).reversed());
        else if (type.equals("Hottest")) list.sort(Comparator.comparingInt((JsonObject q) -> q.get("players").getAsInt()).reversed());
        else throw new Fail("unknown type: " + type);
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonObject q : slice(list, page(p))) data.add(quiz(q, host));
        return ok("data", data);
    }

    static Object quizById(String id, String host) {
        for (JsonElement e : DATA.getAsJsonArray("quizzes")) {
            if (text(e.getAsJsonObject().get("quiz_id")).equals(id)) return ok("data", List.of(quiz(e.getAsJsonObject(), host)));
        }
        throw new Fail("unknown quiz: " + id);
    }

    /** The root path: the palm lines the palm reading describes (the app's retry only checks the status). */
    static Object palmLines() {
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonElement e : DATA.getAsJsonArray("palm")) data.add(map("name", text(e.getAsJsonArray().get(0)), "content", text(e.getAsJsonArray().get(1)), "number", ""));
        return ok("data", data);
    }

    // ---------------------------------------------------------------- ad config

    /** The ad config JSON, zero-padded to the AES block size, AES/ECB-encrypted with Ad_config_Bsee64_pwd, in Base64. */
    static Object adConfig() {
        byte[] plain = GSON.toJson(DATA.get("ad_config")).getBytes(StandardCharsets.UTF_8);
        byte[] padded = Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(setting("Ad_config_Bsee64_pwd").getBytes(StandardCharsets.UTF_8), "AES"));
            return ok("data", Base64.getEncoder().encodeToString(cipher.doFinal(padded)));
        } catch (Exception e) {
            throw new Fail("ad config unavailable: " + e.getMessage());
        }
    }

    // ---------------------------------------------------------------- GeoNames city search (searchJSON shape, no status)

    static Object searchCity(Map<String, String> p) {
        String[] q = need(p, "name_startsWith").toLowerCase().split(",");
        int max;
        try {
            // With no maxRows the limit here is 10 and any larger number is accepted, whereas
            // GeoNames returns 100 rows by default and allows at most 1000; the username parameter
            // GeoNames requires is not read by this stub.
            max = Integer.parseInt(p.getOrDefault("maxRows", "10"));
        } catch (NumberFormatException e) {
            throw new Fail(400, "invalid maxRows");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (JsonElement e : DATA.getAsJsonArray("cities")) {
            JsonArray c = e.getAsJsonArray();
            String name = text(c.get(0)), admin = text(c.get(1)), country = text(c.get(2));
            String more = q.length > 1 ? q[1].trim() : "";
            if (!name.toLowerCase().startsWith(q[0].trim()) || !(admin.toLowerCase().startsWith(more) || country.toLowerCase().startsWith(more))) continue;
            if (found.size() >= max) break;
            double lat = c.get(5).getAsDouble(), lng = c.get(6).getAsDouble();
            found.add(map("name", name, "toponymName", name, "adminName1", admin, "countryName", country, "lat", String.valueOf(lat), "lng", String.valueOf(lng),
                    "timezone", map("timeZoneId", text(c.get(3)), "gmtOffset", c.get(4).getAsInt(), "dstOffset", c.get(4).getAsInt()),
                    "bbox", map("north", round(lat + 0.1), "south", round(lat - 0.1), "east", round(lng + 0.15), "west", round(lng - 0.15))));
        }
        // totalResultsCount is the number of rows returned, so it never exceeds maxRows, whereas
        // GeoNames reports how many places matched in all.
        return map("totalResultsCount", found.size(), "geonames", found);
    }

    static double round(double v) {
        return Math.round(v * 10000) / 10000.0;
    }

    // ---------------------------------------------------------------- Baidu token and hand analysis (their shapes, no status)

    static Object token(Map<String, String> p) {
        if (!"client_credentials".equals(p.get("grant_type"))) throw new Fail(400, "unsupported_grant_type");
        // Any non-empty client_id and client_secret are accepted, whereas Baidu only issues a
        // token for keys registered with it.
        if (p.getOrDefault("client_id", "").isEmpty() || p.getOrDefault("client_secret", "").isEmpty()) throw new Fail(401, "invalid_client");
        String token = UUID.randomUUID().toString().replace("-", "");
        // Tokens stay valid for as long as the process runs and are never dropped, although
        // expires_in announces 30 days as Baidu does.
        tokens.add(token);
        return map("access_token", token, "expires_in", 2592000, "refresh_token", UUID.randomUUID().toString().replace("-", ""),
                "scope", "brain_hand_analysis", "session_key", "", "session_secret", "");
    }

    static Object handAnalysis(Map<String, String> p) {
        // The failure goes out as HTTP 401 with error_code 401, whereas Baidu answers this message
        // with HTTP 200 and error_code 110.
        if (!tokens.contains(p.getOrDefault("access_token", ""))) throw new Fail(401, "Access token invalid or no longer valid");
        byte[] img;
        try {
            img = Base64.getMimeDecoder().decode(need(p, "image"));
        } catch (IllegalArgumentException e) {
            throw new Fail(400, "image format error");
        }
        int[] size = imageSize(img);
        double w = size[0], h = size[1];
        // Hand skeleton in a box 60% wide and 80% high, centred: wrist (0), then thumb (1-4), index (5-8), middle (9-12),
        // ring (13-16) and little finger (17-20), each from its base joint to the tip.
        double left = 0.2 * w, top = 0.1 * h, bw = 0.6 * w, bh = 0.8 * h;
        double[][] base = {{0.30, 0.80}, {0.32, 0.48}, {0.47, 0.45}, {0.62, 0.47}, {0.75, 0.52}};
        double[] angle = {150, 98, 92, 86, 78};
        double[] step = {0.09, 0.11, 0.12, 0.11, 0.08};
        Map<String, Object> parts = new LinkedHashMap<>();
        double score = 0.8 + seeded(Arrays.toString(size) + img.length).nextInt(20) / 100.0;
        parts.put("0", map("x", (int) (left + 0.5 * bw), "y", (int) (top + bh), "score", score));
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = 0, maxY = (int) (top + bh);
        for (int f = 0; f < 5; f++) {
            for (int j = 0; j < 4; j++) {
                double a = Math.toRadians(angle[f]);
                int x = (int) (left + bw * base[f][0] + Math.cos(a) * step[f] * j * bh);
                int y = (int) (top + bh * base[f][1] - Math.sin(a) * step[f] * j * bh);
                parts.put(String.valueOf(1 + f * 4 + j), map("x", x, "y", y, "score", score));
                minX = Math.min(minX, x);
                minY = Math.min(minY, y);
                maxX = Math.max(maxX, x);
            }
        }
        Map<String, Object> location = map("left", minX, "top", minY, "width", maxX - minX, "height", maxY - minY, "score", score);
        // hand_num is always 1 and hand_info always holds one hand, whereas Baidu reports the
        // number of hands it finds, including 0 when there is none.
        return map("log_id", String.valueOf(System.nanoTime()), "hand_num", 1, "hand_info", List.of(map("hand_parts", parts, "location", location)));
    }

    /** Width and height of a PNG or JPEG image. */
    static int[] imageSize(byte[] b) {
        ByteBuffer buf = ByteBuffer.wrap(b);
        if (b.length > 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return new int[]{buf.getInt(16), buf.getInt(20)};
        if (b.length > 4 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) {
            int i = 2;
            while (i + 9 < b.length && (b[i] & 0xff) == 0xFF) {
                int marker = b[i + 1] & 0xff, len = buf.getShort(i + 2) & 0xffff;
                if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                    return new int[]{buf.getShort(i + 7) & 0xffff, buf.getShort(i + 5) & 0xffff};
                }
                i += 2 + len;
            }
        }
        throw new Fail(400, "image format error");
    }

    // ---------------------------------------------------------------- pictures

    /** A 96x96 placeholder in one colour derived from the name. */
    static byte[] solidPng(String name) {
        int size = 96, rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        int[] px = new int[size * size];
        Arrays.fill(px, rgb);
        return png(size, size, px);
    }

    /** Plain chart wheel: 12 sign sectors coloured by element, the Sun (gold) and Moon (white) marked at their longitudes. */
    static byte[] chartPng(double sun, double moon) {
        int size = 240, c = size / 2;
        int[] elementColour = {0xD9534F, 0x5CB85C, 0xF0C419, 0x3A7BD5};
        int[] px = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                double dx = x - c, dy = c - y, r = Math.hypot(dx, dy);
                // Aries starts at the left (9 o'clock) and the signs run counter-clockwise, as on a chart wheel.
                double lon = norm(180 - Math.toDegrees(Math.atan2(dy, dx)));
                px[y * size + x] = r > 118 ? 0xFFFFFF : r > 86 ? elementColour[(int) (lon / 30) % 4] : r > 84 ? 0x333333 : 0x1E1E3C;
            }
        }
        mark(px, size, sun, 70, 0xFFC400);
        mark(px, size, moon, 50, 0xFFFFFF);
        return png(size, size, px);
    }

    static void mark(int[] px, int size, double lon, int radius, int rgb) {
        double a = Math.toRadians(180 - lon);
        int cx = (int) (size / 2 + radius * Math.cos(a)), cy = (int) (size / 2 - radius * Math.sin(a));
        for (int y = cy - 8; y <= cy + 8; y++) {
            for (int x = cx - 8; x <= cx + 8; x++) {
                if (x >= 0 && y >= 0 && x < size && y < size && Math.hypot(x - cx, y - cy) <= 8) px[y * size + x] = rgb;
            }
        }
    }

    /** Encodes RGB pixels as a PNG (8-bit truecolour, no filter). */
    static byte[] png(int w, int h, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int v = rgb[y * w + x];
                        z.write(v >> 16 & 0xff);
                        z.write(v >> 8 & 0xff);
                        z.write(v & 0xff);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}

// Stands in for the app's servers: api.example, api.service.example, api.quotes.example, quotes-api.example,
// msg.example, news-service.example (HTTP on 127.0.0.1:80, routed by path, pictures under img.example/img/;
// HTTPS on 127.0.0.1:443 for the account calls, with the self-signed key in stubs/tls/server.p12, which the
// tests' JVM trusts through stubs/tls/trust.p12) and the Socket.IO quote feed sc.quotes.example (127.0.0.2:80).
// stubs/hosts points the names here (-Djdk.net.hosts.file). Accounts, quotes and news are worked out for real;
// the SMS gateway is not rebuilt: each code is printed on the console, and lastSmsCode/lastCaptcha give it to
// tests running in the same JVM.
package com.pelvonix.stub;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.IntFunction;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.imageio.ImageIO;

public class StubServer {
    static final String IMG = "http://img.example/img/", PAGE = "http://app.example/app/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RND = new SecureRandom();
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final int NEWS = 25;
    static boolean started;
    static long newsAnchor;

    // ---- state: users by phone and id, captcha text and SMS code per phone ----
    static final class User {
        int id;
        String phone, token, nick, birthday = "", headUrl = IMG + "head.png", introduction = "";
        long sex;
        List<String> focus = new ArrayList<>(List.of("EURUSD", "USDJPY", "XAUUSD", "USOIL", "HSI"));
    }
    static final Map<String, User> USERS = new ConcurrentHashMap<>();
    static final Map<Integer, User> BY_ID = new ConcurrentHashMap<>();
    static final Map<String, String> CAPTCHA = new ConcurrentHashMap<>(), SMS = new ConcurrentHashMap<>();
    static int nextId = 10001;
    /** The account calls, which carry phones, codes and profiles: answered over HTTPS only. */
    static final Set<String> TLS_ONLY = Set.of("/api/hy/getImg", "/api/hy/sendCode", "/api/hy/login",
            "/api/account/showUserInfo", "/api/account/editUserInfo");
    /** Paths whose next request is answered with HTTP 503: a test's own switch for a failing network. */
    public static final Set<String> failing = ConcurrentHashMap.newKeySet();

    /** The SMS code last sent to that phone and not yet used, or null. */
    public static String lastSmsCode(String phone) {
        return SMS.get(phone);
    }

    /** The captcha text last drawn for that phone, or null. */
    public static String lastCaptcha(String phone) {
        return CAPTCHA.get(phone);
    }

    /** Starts the HTTP server and the Socket.IO server, once per JVM. */
    public static synchronized void start() {
        if (started) return;
        System.setProperty("java.awt.headless", "true");
        newsAnchor = System.currentTimeMillis() / 600000 * 600000;
        try {
            // Listens where the hosts file (-Djdk.net.hosts.file) puts the app's host names.
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), 80), 0);
            http.createContext("/", StubServer::handle);
            http.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.service.example"), 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            https.createContext("/", StubServer::handle);
            https.start();
            startSocket(InetAddress.getByName("sc.quotes.example").getHostAddress());
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        started = true;
        System.out.println("stub server: HTTP on api.example:80, HTTPS on api.service.example:443, Socket.IO on sc.quotes.example:80");
    }

    /** The server's TLS context, from the key in stubs/tls/server.p12. */
    static SSLContext tls() throws IOException, GeneralSecurityException {
        char[] pass = "stubserver".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/tls/server.p12")) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    // ---- symbols and their prices: a smooth deterministic walk, the same for ticks and bars ----
    record Sym(String en, String cn, int group, int digits, double base, double vol, int spread) {}
    static final Sym[] SYMS = {
        new Sym("EURUSD", "欧元美元", 0, 5, 1.0850, 0.005, 12),
        new Sym("GBPUSD", "英镑美元", 0, 5, 1.2700, 0.006, 15),
        new Sym("USDJPY", "美元日元", 0, 3, 151.20, 0.006, 14),
        new Sym("AUDUSD", "澳元美元", 0, 5, 0.6600, 0.007, 14),
        new Sym("USDCHF", "美元瑞郎", 0, 5, 0.8850, 0.005, 16),
        new Sym("USDCAD", "美元加元", 0, 5, 1.3600, 0.005, 18),
        new Sym("DJI", "道琼斯指数", 1, 1, 39000, 0.010, 30),
        new Sym("NDX", "纳斯达克指数", 1, 1, 18000, 0.013, 20),
        new Sym("SPX", "标普500指数", 1, 1, 5200, 0.011, 6),
        new Sym("HSI", "恒生指数", 1, 0, 17000, 0.015, 10),
        new Sym("DAX", "德国DAX指数", 1, 1, 18000, 0.011, 20),
        new Sym("XAUUSD", "现货黄金", 2, 2, 2300, 0.010, 40),
        new Sym("XAGUSD", "现货白银", 2, 3, 27.0, 0.018, 30),
        new Sym("XPTUSD", "现货铂金", 2, 2, 950, 0.015, 300),
        new Sym("COPPER", "美铜", 2, 4, 4.500, 0.014, 30),
        new Sym("USOIL", "美原油", 3, 2, 78.0, 0.020, 4),
        new Sym("UKOIL", "布伦特原油", 3, 2, 82.0, 0.019, 4),
        new Sym("NGAS", "天然气", 3, 3, 2.100, 0.030, 8),
    };
    static final double[] PER = {15, 90, 600, 3600, 21600, 86400, 432000, 2592000};

    static Sym sym(String en) {
        for (Sym s : SYMS) if (s.en.equals(en)) return s;
        return null;
    }

    static double mid(Sym s, long ms) {
        double x = 0, t = ms / 1000.0;
        for (int k = 0; k < PER.length; k++) x += Math.sqrt(PER[k] / 86400) * noise(s.en.hashCode() * 31L + k, t / PER[k]);
        return s.base * Math.exp(s.vol * x);
    }

    static double noise(long seed, double x) {
        long i = (long) Math.floor(x);
        double f = x - i, u = f * f * (3 - 2 * f);
        return hash(seed, i) * (1 - u) + hash(seed, i + 1) * u;
    }

    static double hash(long seed, long i) { // in [-1, 1)
        long z = seed * 0x9E3779B97F4A7C15L + i * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return ((z ^ (z >>> 31)) >>> 11) * 0x1.0p-52 - 1;
    }

    static double round(double v, int digits) {
        double p = Math.pow(10, digits);
        return Math.round(v * p) / p;
    }

    static long midnight(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate().atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    /** A live tick: {symbol, ask, bid, market, time (ms)}. */
    static Map<String, Object> tick(Sym s, long now) {
        double m = mid(s, now), half = s.spread * Math.pow(10, -s.digits) / 2;
        return map("symbol", s.en, "ask", round(m + half, s.digits), "bid", round(m - half, s.digits),
                "market", round(m, s.digits), "time", now);
    }

    /** A symbol in price and focus: the tick plus yesterday's close and the gain against it. */
    static Map<String, Object> quote(Sym s, long now) {
        Map<String, Object> t = tick(s, now);
        double bid = (double) t.get("bid"), yc = round(mid(s, midnight(now)), s.digits);
        return map("symbolEn", s.en, "symbolCn", s.cn, "group", s.group, "digits", s.digits, "bid", bid,
                "ask", t.get("ask"), "market", t.get("market"), "isOpen", "1", "yesterdayClosePrice", yc,
                "gains", round((bid - yc) / yc * 100, 2));
    }

    /** One bar from `from` to `to` (ms), high and low sampled along the same series. */
    static Map<String, Object> bar(Sym s, long from, long to) {
        double o = mid(s, from), c = mid(s, to), h = Math.max(o, c), l = Math.min(o, c);
        long step = Math.max(5000, (to - from) / 240);
        for (long t = from + step; t < to; t += step) {
            double p = mid(s, t);
            h = Math.max(h, p);
            l = Math.min(l, p);
        }
        int d = s.digits;
        return map("time", from, "openPrice", round(o, d), "high", round(h, d), "low", round(l, d),
                "close", round(c, d), "vol", 100 + (int) ((hash(s.en.hashCode(), from / 60000) + 1) * 450 * Math.sqrt((to - from) / 60000.0 + 1)));
    }

    /** type 0: today's minute line up to now; else the last 120 bars of `type` minutes, the last one still open. */
    static List<Object> history(Sym s, int type, long now) {
        List<Object> out = new ArrayList<>();
        if (type == 0) {
            for (long t = midnight(now); t <= now; t += 60000) out.add(bar(s, t, Math.min(t + 60000, now)));
            return out;
        }
        long n = type * 60000L, off = ZONE.getRules().getOffset(Instant.ofEpochMilli(now)).getTotalSeconds() * 1000L
                + (type == 10080 ? 3 * 86400000L : 0); // weeks start on Monday
        long last = Math.floorDiv(now + off, n) * n - off;
        for (int i = 119; i >= 0; i--) out.add(bar(s, last - i * n, Math.min(last - i * n + n, now)));
        return out;
    }

    // ---- news: flash items and daily reviews, written from the price series ----
    static String fmt(double v, int digits) {
        return String.format(Locale.ROOT, "%." + digits + "f", v);
    }

    static Map<String, Object> flash(int id, boolean detail) {
        Sym s = SYMS[id * 7 % SYMS.length];
        long t = newsAnchor - (NEWS - id) * 1200000L;
        double p = mid(s, t), yc = mid(s, midnight(t)), g = (p - yc) / yc * 100;
        String move = (g >= 0 ? "涨" : "跌") + fmt(Math.abs(g), 2) + "%";
        Map<String, Object> m = map("id", id, "time", t, "title", s.cn + "报" + fmt(p, s.digits) + "，日内" + move);
        if (detail) {
            Map<String, Object> b = bar(s, t - 3600000, t);
            m.put("content", DateTimeFormatter.ofPattern("HH:mm").withZone(ZONE).format(Instant.ofEpochMilli(t)) + "，"
                    + s.cn + "（" + s.en + "）报" + fmt(p, s.digits) + "，较昨日收盘价" + fmt(yc, s.digits) + move
                    + "；过去一小时最高" + fmt((double) b.get("high"), s.digits) + "，最低" + fmt((double) b.get("low"), s.digits) + "。");
        }
        return m;
    }

    static Map<String, Object> article(int id) {
        Sym s = SYMS[id % SYMS.length];
        long end = midnight(newsAnchor) - (NEWS - id) * 86400000L, start = end - 86400000L;
        double o = mid(s, start), c = mid(s, end), g = (c - o) / o * 100;
        String day = DateTimeFormatter.ofPattern("M月d日").withZone(ZONE).format(Instant.ofEpochMilli(start));
        return map("id", id, "time", end, "title", day + s.cn + "日评：收于" + fmt(c, s.digits) + "，"
                + (g >= 0 ? "上涨" : "下跌") + fmt(Math.abs(g), 2) + "%");
    }

    /** Items total..1 (newest first), the page-th run of `size`; past the end an empty list. */
    static List<Object> page(Map<String, String> p, String sizeKey, IntFunction<Object> item) {
        int page = num(p, "page"), size = num(p, sizeKey);
        if (page < 1 || size < 1) throw new Bad("参数错误");
        List<Object> out = new ArrayList<>();
        for (long i = (long) (page - 1) * size; i < Math.min(NEWS, (long) page * size); i++) out.add(item.apply(NEWS - (int) i));
        return out;
    }

    // ---- HTTP ----
    static final class Bad extends RuntimeException {
        Bad(String msg) {
            super(msg, null, false, false);
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new Bad("参数错误");
        return v;
    }

    static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(need(p, key).trim());
        } catch (NumberFormatException e) {
            throw new Bad("参数错误");
        }
    }

    static String phone(Map<String, String> p) {
        String t = need(p, "telephone");
        if (!t.matches("1\\d{10}")) throw new Bad("手机号格式错误");
        return t;
    }

    static User user(Map<String, String> p) {
        User u = BY_ID.get(num(p, "userId"));
        if (u == null) throw new Bad("用户不存在");
        return u;
    }

    static Object route(String path, Map<String, String> p) {
        long now = System.currentTimeMillis();
        switch (path) {
            case "/api/hy/getImg": {
                String t = phone(p), text = captchaText();
                CAPTCHA.put(t, text);
                return map("baseImg", Base64.getEncoder().encodeToString(captchaPng(text)));
            }
            case "/api/hy/sendCode": {
                String t = phone(p), c = need(p, "code"), want = CAPTCHA.get(t);
                if (want == null || !want.equalsIgnoreCase(c.trim())) throw new Bad("图形验证码错误");
                CAPTCHA.remove(t);
                String sms = String.format("%06d", RND.nextInt(1000000));
                SMS.put(t, sms);
                System.out.println("[短信] " + t + " 的验证码：" + sms);
                return null;
            }
            case "/api/hy/login": {
                String t = phone(p), c = need(p, "code");
                if (!c.equals(SMS.get(t))) throw new Bad("验证码错误");
                SMS.remove(t);
                User u;
                synchronized (USERS) {
                    u = USERS.get(t);
                    if (u == null) {
                        u = new User();
                        u.id = nextId++;
                        u.phone = t;
                        u.nick = "汇友" + t.substring(7);
                        USERS.put(t, u);
                        BY_ID.put(u.id, u);
                    }
                }
                u.token = UUID.randomUUID().toString().replace("-", "");
                return map("user", map("accessToken", u.token, "telephone", u.phone, "userId", u.id));
            }
            case "/api/account/showUserInfo": {
                User u = user(p);
                return map("birthday", u.birthday, "headUrl", u.headUrl, "nick", u.nick, "sex", u.sex, "introduction", u.introduction);
            }
            case "/api/account/editUserInfo": {
                User u = user(p);
                String nick = p.get("nick");
                if (nick == null || nick.trim().isEmpty()) throw new Bad("昵称不能为空");
                long sex = p.containsKey("sex") ? num(p, "sex") : u.sex;
                u.nick = nick;
                u.sex = sex;
                u.birthday = p.getOrDefault("birthday", u.birthday);
                u.headUrl = p.getOrDefault("headUrl", u.headUrl);
                u.introduction = p.getOrDefault("introduction", u.introduction);
                return null;
            }
            case "/api/hy/advert": {
                int type = num(p, "type");
                if (type != 0 && type != 1) throw new Bad("参数错误");
                return map("url", PAGE + "advert.html?type=" + type, "imgUrl", IMG + "advert" + type + ".png");
            }
            case "/api/showHyBanner": {
                String[] names = {"实时行情", "财经日历", "新手教程"};
                List<Object> out = new ArrayList<>();
                for (int i = 0; i < names.length; i++)
                    out.add(map("type", 1, "imageName", IMG + "banner" + (i + 1) + ".png", "name", names[i],
                            "like", PAGE + "banner.html?id=" + (i + 1)));
                return out;
            }
            case "/push/api/article/showHyMSG":
                return page(p, "size", StubServer::article);
            case "/api/realmsg/list":
                return page(p, "pageSize", id -> flash(id, false));
            case "/api/realmsg/detail": {
                int id = num(p, "msgId");
                if (id < 1 || id > NEWS) throw new Bad("资讯不存在");
                return flash(id, true);
            }
            case "/api/deal/symbol/focus": {
                User u = BY_ID.get(num(p, "userId")); // no such user (e.g. -1, not logged in): the starting list
                List<Object> out = new ArrayList<>();
                for (String en : u != null ? u.focus : new User().focus) out.add(quote(sym(en), now));
                return map("symbols", out);
            }
            case "/api/deal/symbol/price": {
                List<Object> out = new ArrayList<>();
                for (Sym s : SYMS) out.add(quote(s, now));
                return map("symbols", out);
            }
            case "/api/deal/symbol/list": {
                User u = BY_ID.get(num(p, "userId"));
                List<String> focus = u != null ? u.focus : new User().focus;
                List<Object> out = new ArrayList<>();
                for (Sym s : SYMS)
                    out.add(map("symbolEn", s.en, "symbolCn", s.cn, "group", String.valueOf(s.group), "focus", focus.contains(s.en)));
                return map("symbols", out);
            }
            case "/api/deal/symbol/diySymbol": {
                User u = user(p);
                String list = p.get("symbol");
                if (list == null) throw new Bad("参数错误");
                List<String> focus = new ArrayList<>();
                for (String en : list.split(",")) {
                    if (en.trim().isEmpty()) continue;
                    if (sym(en.trim()) == null) throw new Bad("品种不存在：" + en);
                    focus.add(en.trim());
                }
                u.focus = focus;
                return null;
            }
            case "/api/quote/symbolPrice": {
                Sym s = sym(need(p, "symbol"));
                if (s == null) throw new Bad("品种不存在");
                return map("price", quote(s, now));
            }
            case "/api/quote/historyQuote": {
                Sym s = sym(need(p, "symbol"));
                int type = num(p, "type");
                if (s == null) throw new Bad("品种不存在");
                if (!Arrays.asList(0, 1, 5, 15, 30, 60, 240, 1440, 10080, 43200).contains(type)) throw new Bad("参数错误");
                return map("quotes", history(s, type, now));
            }
        }
        throw new IllegalArgumentException(path);
    }

    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String q : new String[]{ex.getRequestURI().getRawQuery(), body}) {
            if (q == null || q.isEmpty()) continue;
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    p.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] out;
            String type = "application/json; charset=utf-8";
            int code = 200;
            if (failing.remove(path)) {
                out = "unavailable".getBytes();
                type = "text/plain";
                code = 503;
            } else if (TLS_ONLY.contains(path) && !(ex instanceof HttpsExchange)) {
                out = "HTTPS only".getBytes();
                type = "text/plain";
                code = 403;
            } else if (path.startsWith("/img/")) {
                out = picture(path.substring(5));
                type = "image/png";
            } else {
                Map<String, Object> r = map("err_code", "0", "err_msg", "");
                try {
                    Object data = route(path, params(ex));
                    if (data != null) r.put("data", data);
                } catch (Bad e) {
                    r = map("err_code", "1", "err_msg", e.getMessage());
                } catch (IllegalArgumentException e) {
                    r = null;
                }
                out = r == null ? null : GSON.toJson(r).getBytes(StandardCharsets.UTF_8);
            }
            if (out == null) {
                out = "not found".getBytes();
                type = "text/plain";
                code = 404;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    // ---- pictures: solid colour placeholders, and the captcha ----
    static final Map<String, int[]> PICS = Map.of( // width, height, colour
            "banner1.png", new int[]{750, 300, 0x2F6FD6}, "banner2.png", new int[]{750, 300, 0xE8833A},
            "banner3.png", new int[]{750, 300, 0x3AAE6A}, "advert0.png", new int[]{750, 200, 0x8A4FD0},
            "advert1.png", new int[]{750, 200, 0x1FA3A8}, "head.png", new int[]{120, 120, 0x9AA3AD});

    static byte[] picture(String name) throws IOException {
        int[] spec = PICS.get(name);
        if (spec == null) return null;
        BufferedImage img = new BufferedImage(spec[0], spec[1], BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(spec[2]));
        g.fillRect(0, 0, spec[0], spec[1]);
        g.dispose();
        return png(img);
    }

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    static String captchaText() {
        String chars = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) sb.append(chars.charAt(RND.nextInt(chars.length())));
        return sb.toString();
    }

    static byte[] captchaPng(String text) {
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F4F7));
        g.fillRect(0, 0, 120, 44);
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < 5; i++) {
            g.setColor(new Color(RND.nextInt(0xFFFFFF)).brighter());
            g.drawLine(RND.nextInt(120), RND.nextInt(44), RND.nextInt(120), RND.nextInt(44));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        for (int i = 0; i < text.length(); i++) {
            g.setColor(new Color(RND.nextInt(150), RND.nextInt(150), RND.nextInt(150)));
            double a = (RND.nextDouble() - 0.5) * 0.6;
            g.rotate(a, 18 + i * 26, 22);
            g.drawString(String.valueOf(text.charAt(i)), 8 + i * 26, 33);
            g.rotate(-a, 18 + i * 26, 22);
        }
        g.dispose();
        try {
            return png(img);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- Socket.IO: a client that emits "quote" 1 gets a "quote" tick per symbol every second ----
    static void startSocket(String address) {
        Configuration c = new Configuration();
        c.setHostname(address);
        c.getSocketConfig().setReuseAddress(true);
        c.setPort(80);
        SocketIOServer io = new SocketIOServer(c);
        Set<SocketIOClient> subs = ConcurrentHashMap.newKeySet();
        io.addEventListener("quote", Object.class, (client, data, ack) -> {
            if ("1".equals(String.valueOf(data))) subs.add(client);
        });
        io.addDisconnectListener(subs::remove);
        io.start();
        ScheduledExecutorService push = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "quote-push");
            t.setDaemon(true);
            return t;
        });
        push.scheduleAtFixedRate(() -> {
            try {
                long now = System.currentTimeMillis();
                for (Sym s : SYMS) {
                    Map<String, Object> q = tick(s, now);
                    for (SocketIOClient client : subs) client.sendEvent("quote", q);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, 1, 1, TimeUnit.SECONDS);
    }
}

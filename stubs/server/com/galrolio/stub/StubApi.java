// Stand-in backend (test only): the app server's state and J-family API handlers, and the live-room chat.
package com.galrolio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * Stand-in for the app server's state and API (the J service family: POST user/..., a JSON body
 * of string fields, the token in the Authorization header, bare JSON answers) and for the
 * live-room chat server. Seeded from stubs/data.json; tests read and change the public fields.
 * Pair sets hold "a>b" strings (follows: follower>user, likes: user>post, commentLikes:
 * user>comment, reservations: user>match, reads: user>message).
 */
public final class StubApi {
    static final class Err extends RuntimeException {
        final int status;

        Err(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    interface H {
        JsonElement run(Q q);
    }

    final class Q {
        final JsonObject body, me;
        final String param, auth;

        Q(JsonObject body, String param, String auth) {
            this.body = body;
            this.param = param;
            this.auth = auth;
            String uid = auth == null ? null : tokens.get(auth);
            me = uid == null ? null : users.get(uid);
        }

        String s(String k, String def) {
            return body.has(k) && !body.get(k).isJsonNull() ? body.get(k).getAsString() : def;
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k, ""));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int p() {
            try {
                return Integer.parseInt(param);
            } catch (NumberFormatException e) {
                throw new Err(400, "参数错误");
            }
        }

        String uid() {
            return me == null ? "" : str(me, "id");
        }

        JsonObject need() {
            if (me == null || me.has("guest")) throw new Err(401, "请先登录");
            return me;
        }
    }

    public final String api, h5, ws, img;
    private final Map<String, H> table = new HashMap<>();
    private final Random rnd = new Random();
    public JsonObject config;
    public Map<String, JsonObject> users;
    public List<JsonObject> lives, leagues, matches, newsCategories, news, newsComments, topics, liveCategories,
            dynamics, comments, reportItems, sysMsgs, reports, feedback;
    public Set<String> follows, likes, commentLikes, reservations, reads, needCaptcha, captchaPassed, uploadTokens;
    /** token -> user id; mobile -> last SMS code; captcha token -> puzzle offset x. */
    public Map<String, String> tokens, smsCodes;
    public Map<String, Integer> captcha;
    /** The token of the last puzzle handed out (captcha.get(lastCaptcha) is its offset). */
    public String lastCaptcha;
    public Map<String, byte[]> files;
    Map<String, LinkedList<String[]>> watched;
    Map<String, JsonObject> tickets;
    Map<String, Room> rooms;
    int seq;

    StubApi(int port) throws IOException {
        api = "https://api.example:" + port;
        h5 = "https://h5.example:" + port;
        ws = "wss://ws.example:" + port;
        img = "https://img.example:" + port + "/img";
        reset();
        routes();
    }

    /** Reloads the seed data and forgets everything done since. */
    public synchronized void reset() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/data.json"))),
                StandardCharsets.UTF_8).replace("{api}", api).replace("{h5}", h5).replace("{img}", img);
        Matcher m = Pattern.compile("\\{d([+-]?\\d+)}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, LocalDate.now().plusDays(Integer.parseInt(m.group(1))).toString());
        JsonObject d = new JsonParser().parse(m.appendTail(sb).toString()).getAsJsonObject();
        config = d.getAsJsonObject("config");
        users = new LinkedHashMap<>();
        for (JsonObject u : list(d, "users")) users.put(str(u, "id"), u);
        lives = list(d, "lives");
        leagues = list(d, "leagues");
        matches = list(d, "matches");
        newsCategories = list(d, "newsCategories");
        news = list(d, "news");
        newsComments = list(d, "newsComments");
        topics = list(d, "topics");
        liveCategories = list(d, "liveCategories");
        dynamics = list(d, "dynamics");
        comments = list(d, "comments");
        reportItems = list(d, "reportItems");
        sysMsgs = list(d, "sysMsgs");
        reports = new ArrayList<>();
        feedback = new ArrayList<>();
        follows = set(d, "follows");
        likes = set(d, "likes");
        commentLikes = set(d, "commentLikes");
        reservations = set(d, "reservations");
        reads = set(d, "reads");
        needCaptcha = new HashSet<>();
        captchaPassed = new HashSet<>();
        uploadTokens = new HashSet<>();
        tokens = new HashMap<>();
        smsCodes = new HashMap<>();
        captcha = new HashMap<>();
        files = new HashMap<>();
        watched = new HashMap<>();
        tickets = new HashMap<>();
        rooms = new HashMap<>();
        seq = 10000;
    }

    // ---------------------------------------------------------------- helpers

    static List<JsonObject> list(JsonObject d, String k) {
        List<JsonObject> l = new ArrayList<>();
        if (d.has(k)) for (JsonElement e : d.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    static Set<String> set(JsonObject d, String k) {
        Set<String> s = new LinkedHashSet<>();
        if (d.has(k)) for (JsonElement e : d.getAsJsonArray(k)) s.add(e.getAsString());
        return s;
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static int num(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            String key = (String) kv[k];
            Object v = kv[k + 1];
            if (v instanceof JsonElement) o.add(key, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(key, (Number) v);
            else if (v instanceof Boolean) o.addProperty(key, (Boolean) v);
            else if (v != null) o.addProperty(key, v.toString());
        }
        return o;
    }

    static JsonObject ok() {
        return obj("code", 0, "msg", "ok");
    }

    static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    static List<JsonObject> where(List<JsonObject> l, Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : l) if (p.test(o)) r.add(o);
        return r;
    }

    static JsonObject find(List<JsonObject> l, String k, Object v, String notFound) {
        for (JsonObject o : l) if (str(o, k).equals(String.valueOf(v))) return o;
        throw new Err(404, notFound);
    }

    static List<String> right(Set<String> pairs, String a) {
        List<String> r = new ArrayList<>();
        for (String p : pairs) if (p.startsWith(a + ">")) r.add(p.substring(a.length() + 1));
        return r;
    }

    static List<String> left(Set<String> pairs, String b) {
        List<String> r = new ArrayList<>();
        for (String p : pairs) if (p.endsWith(">" + b)) r.add(p.substring(0, p.length() - b.length() - 1));
        return r;
    }

    static void mark(Set<String> pairs, String pair, boolean on) {
        if (on) pairs.add(pair);
        else pairs.remove(pair);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonObject page(List<JsonObject> all, Q q) {
        int size = Math.max(1, q.i("pageSize", 10)), num = Math.max(1, q.i("pageNum", 1)), total = all.size();
        List<JsonObject> l = all.subList(Math.min(total, (num - 1) * size), Math.min(total, num * size));
        return obj("list", arr(l), "pageNum", num, "pages", (total + size - 1) / size, "total", total, "pageSize", size);
    }

    JsonObject user(String id) {
        JsonObject u = users.get(id);
        if (u == null) throw new Err(404, "用户不存在");
        return u;
    }

    JsonObject byName(String username) {
        for (JsonObject u : users.values()) if (str(u, "username").equals(username) && !u.has("guest")) return u;
        return null;
    }

    int unread(String uid) {
        int n = 0;
        for (JsonObject m : sysMsgs) if (!reads.contains(uid + ">" + str(m, "id"))) n++;
        return n;
    }

    JsonObject userOut(JsonObject u, Q q) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.remove("guest");
        String id = str(u, "id");
        o.addProperty("focusCount", right(follows, id).size());
        o.addProperty("funsCount", left(follows, id).size());
        o.addProperty("msgCount", unread(id));
        o.addProperty("living", !where(lives, l -> str(l, "anchorId").equals(id) && num(l, "state") == 1).isEmpty());
        o.addProperty("focus", q != null && follows.contains(q.uid() + ">" + id));
        return o;
    }

    /** A Live, also carrying SearchResult's keys. */
    JsonObject liveOut(JsonObject l, Q q) {
        JsonObject o = l.deepCopy(), a = user(str(l, "anchorId")), au = userOut(a, q);
        for (String k : new String[]{"avatar", "nickname", "signature", "username", "level", "sex", "focusCount",
                "funsCount", "focus"}) o.add(k, au.get(k));
        o.addProperty("userId", str(a, "id"));
        o.addProperty("anchorName", str(a, "nickname"));
        o.addProperty("showType", 1);
        o.addProperty("onlineTotal", num(l, "onlineTotal") + room(str(l, "roomNum")).members.size());
        return o;
    }

    List<JsonObject> livesOut(List<JsonObject> l, Q q) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : l) r.add(liveOut(o, q));
        r.sort(Comparator.comparingInt((JsonObject o) -> num(o, "state") == 1 ? 0 : 1).thenComparingInt(o -> -num(o, "onlineTotal")));
        return r;
    }

    JsonObject matchOut(JsonObject m, Q q) {
        JsonObject o = m.deepCopy(), league = find(leagues, "leagueId", str(m, "leagueId"), "联赛不存在");
        o.remove("liveIds");
        o.add("leagueName", league.get("leagueName"));
        o.add("color", league.get("color"));
        o.add("matchTime", m.get("startTime"));
        o.addProperty("reservationIs", reservations.contains(q.uid() + ">" + str(m, "matchId")) ? 1 : 0);
        JsonArray a = new JsonArray();
        if (m.has("liveIds")) for (JsonElement e : m.getAsJsonArray("liveIds"))
            a.add(liveOut(find(lives, "liveId", e.getAsString(), "直播间不存在"), q));
        o.add("anchorDetailList", a);
        o.add("anchorList", a);
        return o;
    }

    List<JsonObject> matchesOut(List<JsonObject> l, Q q) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject m : l) r.add(matchOut(m, q));
        r.sort(Comparator.comparing((JsonObject o) -> str(o, "startTime")));
        return r;
    }

    void author(JsonObject o, String userId) {
        JsonObject u = users.get(userId);
        o.addProperty("username", str(u, "username"));
        o.addProperty("nickname", str(u, "nickname"));
        o.addProperty("avatar", str(u, "avatar"));
    }

    JsonObject dynOut(JsonObject d, Q q) {
        JsonObject o = d.deepCopy();
        String id = str(d, "id"), type = str(d, "contentType");
        author(o, str(d, "userId"));
        JsonObject topic = where(topics, t -> str(t, "id").equals(str(d, "topicId"))).stream().findFirst().orElse(null);
        o.addProperty("topicName", str(topic, "name"));
        o.addProperty("topicPicture", str(topic, "picture"));
        o.addProperty("contentTypeStr", type.equals("3") ? "视频" : type.equals("2") ? "图片" : "文字");
        o.addProperty("thumbsUp", left(likes, id).size());
        o.addProperty("likeIs", likes.contains(q.uid() + ">" + id) ? 1 : 0);
        o.addProperty("comment", where(comments, c -> str(c, "dynamicId").equals(id)).size());
        o.addProperty("focus", follows.contains(q.uid() + ">" + str(d, "userId")) ? 1 : 0);
        return o;
    }

    JsonObject dynPage(Predicate<JsonObject> p, Comparator<JsonObject> order, Q q) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject d : where(dynamics, p)) r.add(dynOut(d, q));
        r.sort(order != null ? order : Comparator.comparingInt((JsonObject o) -> -num(o, "id")));
        return page(r, q);
    }

    List<JsonObject> replies(String commentId, Q q) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : where(comments, c -> str(c, "parentId").equals(commentId) && num(c, "commentType") == 2))
            r.add(commentOut(c, q, false));
        return r;
    }

    JsonObject commentOut(JsonObject c, Q q, boolean subs) {
        JsonObject o = c.deepCopy();
        String id = str(c, "id");
        author(o, str(c, "userId"));
        o.addProperty("thumbsUp", left(commentLikes, id).size());
        o.addProperty("likeIs", commentLikes.contains(q.uid() + ">" + id) ? 1 : 0);
        List<JsonObject> r = replies(id, q);
        o.addProperty("subCountNum", r.size());
        if (subs) o.add("subComments", arr(r.subList(0, Math.min(1, r.size()))));
        return o;
    }

    JsonObject session(JsonObject u) {
        String t = "tk" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, str(u, "id"));
        return obj("user", userOut(u, null), "token", t);
    }

    void checkCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) throw new Err(400, "验证码错误");
        smsCodes.remove(mobile);
    }

    String newId() {
        return String.valueOf(++seq);
    }

    // ---------------------------------------------------------------- dispatch

    String call(String path, String body, String auth) {
        H h = table.get(path);
        String param = null;
        if (h == null) {
            int k = path.lastIndexOf('/');
            h = table.get(path.substring(0, k) + "/*");
            param = okhttp3.HttpUrl.get("http://x/" + path.substring(k + 1)).pathSegments().get(0);
        }
        if (h == null) throw new Err(404, "接口不存在: " + path);
        JsonObject b = body.trim().startsWith("{") ? new JsonParser().parse(body).getAsJsonObject() : new JsonObject();
        return h.run(new Q(b, param, auth)).toString();
    }

    /** The other version's form API (POST /appapi/?service=...): Message.GetList, for SystemMessageActivity. */
    String appapi(String service, String form) {
        okhttp3.HttpUrl f = okhttp3.HttpUrl.get("http://x/?" + form);
        String uid = tokens.get(String.valueOf(f.queryParameter("token")));
        JsonObject data;
        if (!"Message.GetList".equals(service)) data = obj("code", 404, "msg", "接口不存在", "info", new JsonArray());
        else if (uid == null || !uid.equals(f.queryParameter("uid"))) data = obj("code", 700, "msg", "请先登录", "info", new JsonArray());
        else {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : sysMsgs) l.add(0, obj("content", str(m, "content"), "addtime", str(m, "createTime")));
            int p = Math.max(1, Integer.parseInt(String.valueOf(f.queryParameter("p")).replaceAll("\\D", "1")));
            data = obj("code", 0, "msg", "", "info", arr(l.subList(Math.min(l.size(), (p - 1) * 20), Math.min(l.size(), p * 20))));
        }
        return obj("ret", 200, "msg", "", "data", data).toString();
    }

    String hostList() {
        JsonArray a = new JsonArray();
        a.add(obj("app_url", api + "/", "socket_url", ws, "h5_url", h5));
        return a.toString();
    }

    /** An uploaded file, or a small solid-colour image for any other key (the seed's pictures). */
    byte[] file(String key) throws IOException {
        byte[] f = files.get(key);
        if (f != null) return f;
        BufferedImage im = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) im.setRGB(x, y, key.hashCode() & 0xffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    static String png(BufferedImage im) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new Err(500, e.toString());
        }
    }

    /** Block-puzzle captcha: a background with a dark gap at x and the piece that fills it. */
    JsonObject puzzle() {
        int w = 310, h = 155, size = 47, x = 60 + rnd.nextInt(200), y = 5 + rnd.nextInt(h - size - 10);
        BufferedImage bg = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        BufferedImage piece = new BufferedImage(size, h, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < w; i++)
            for (int j = 0; j < h; j++) {
                int c = (i * 255 / w) << 16 | (j * 255 / h) << 8 | 160;
                boolean in = i >= x && i < x + size && j >= y && j < y + size;
                bg.setRGB(i, j, in ? (c >> 1) & 0x7f7f7f : c);
                if (in) piece.setRGB(i - x, j, 0xff000000 | c);
            }
        String token = "cap" + newId() + rnd.nextInt(100000);
        captcha.put(token, x);
        lastCaptcha = token;
        return obj("originalImageBase64", png(bg), "jigsawImageBase64", png(piece), "token", token,
                "secretKey", "", "captchaType", "blockPuzzle");
    }

    private void on(String path, H h) {
        table.put(path, h);
    }

    // ---------------------------------------------------------------- the endpoints

    private void routes() {
        // common
        on("user/home/baseConfig", q -> config);
        on("user/common/upload/token", q -> {
            long deadline = System.currentTimeMillis() / 1000 + 3600;
            String policy = Base64.getUrlEncoder().encodeToString(obj("scope", "stub-bucket", "deadline", deadline)
                    .toString().getBytes(StandardCharsets.UTF_8));
            String token = "stubak:" + UUID.randomUUID().toString().replace("-", "") + ":" + policy;
            uploadTokens.add(token);
            return obj("token", token, "env", "stub", "expiration", deadline);
        });
        // home
        on("user/home/getHotRecscreen", q -> arr(livesOut(where(lives, l -> num(l, "recommendIs") == 1), q)));
        on("user/home/getHot", q -> page(livesOut(lives, q), q));
        on("user/home/getRecommendAnchor", q -> page(livesOut(where(lives, l -> num(l, "recommendIs") == 1), q), q));
        on("user/home/getClassLive", q -> {
            int type = q.i("type", 0);
            return page(livesOut(where(lives, l -> type == 0 ? num(l, "recommendIs") == 1 : num(l, "liveType") == type), q), q);
        });
        on("user/home/search", q -> {
            String k = q.s("params", "").trim().toLowerCase();
            return page(where(livesOut(lives, q), o -> (str(o, "title") + "\n" + str(o, "nickname") + "\n"
                    + str(o, "roomNum") + "\n" + str(o, "username")).toLowerCase().contains(k)), q);
        });
        on("user/home/getMatchList", q -> {
            int type = q.i("type", 0);
            return page(matchesOut(where(matches, m -> type == 0 || num(m, "matchType") == type), q), q).get("list");
        });
        // live
        on("user/mylive/enterLive/*", q -> {
            JsonObject l = where(lives, o -> str(o, "liveId").equals(q.param)).stream().findFirst()
                    .orElseThrow(() -> new Err(500, "直播间不存在"));
            String t = "room" + UUID.randomUUID().toString().replace("-", "");
            String nick = q.me == null ? "游客" : str(q.me, "nickname");
            tickets.put(t, obj("userId", q.uid(), "nickname", nick, "avatar", str(q.me, "avatar"),
                    "roomNum", str(l, "roomNum"), "liveId", q.param));
            if (q.me != null) {
                LinkedList<String[]> w = watched.computeIfAbsent(q.uid(), k -> new LinkedList<>());
                w.removeIf(e -> e[0].equals(q.param));
                w.addFirst(new String[]{q.param, now()});
            }
            JsonObject out = liveOut(l, q), lu = userOut(user(str(l, "anchorId")), q);
            lu.add("roomNum", l.get("roomNum"));
            return obj("user", lu, "title", str(l, "title"), "token", t, "url", str(l, "url"),
                    "onlineTotal", num(out, "onlineTotal"));
        });
        on("user/report/add", q -> {
            reports.add(obj("from", q.need().get("id"), "toUid", q.s("toUid", ""), "type", q.s("type", "1"),
                    "content", q.s("content", ""), "createTime", now()));
            return ok();
        });
        on("user/live/anchorInfo/*", q -> {
            JsonObject l = find(lives, "liveId", q.param, "直播间不存在"), a = user(str(l, "anchorId"));
            JsonObject o = userOut(a, q);
            o.addProperty("content", str(a, "content"));
            return o;
        });
        on("user/live/attention", q -> {
            JsonObject me = q.need(), target = byName(q.s("username", ""));
            if (target == null) throw new Err(404, "用户不存在");
            if (target == me) throw new Err(400, "不能关注自己");
            mark(follows, str(me, "id") + ">" + str(target, "id"), q.i("type", 1) == 1);
            return ok();
        });
        // login
        on("user/common/anon/get", q -> puzzle());
        on("user/common/anon/check", q -> {
            String token = q.s("token", "");
            Integer x = captcha.remove(token);
            boolean pass = false;
            try {
                pass = x != null && Math.abs(new JsonParser().parse(q.s("pointJson", "")).getAsJsonObject()
                        .get("x").getAsDouble() - x) <= 5;
            } catch (RuntimeException ignored) {
            }
            if (pass) captchaPassed.add(token);
            return obj("captchaType", q.s("captchaType", "blockPuzzle"), "token", token, "result", pass,
                    "captchaVerification", pass ? token + "---" + q.s("pointJson", "") : "");
        });
        on("user/send/message", q -> {
            String mobile = q.s("mobile", "");
            if (!mobile.matches("\\d{11}")) throw new Err(400, "手机号格式错误");
            String code = String.format("%06d", rnd.nextInt(1000000));
            smsCodes.put(mobile, code);
            // The code is only printed to standard output and kept in smsCodes for checkCode; this
            // stub sends no text message.
            System.out.println("[stub] SMS to " + q.s("countryCode", "") + " " + mobile + ": " + code);
            return ok();
        });
        on("user/register", q -> {
            String name = q.s("username", ""), pwd = q.s("password", "");
            if (byName(name) != null) throw new Err(400, "该手机号已注册");
            if (pwd.isEmpty() || !pwd.equals(q.s("rePassword", ""))) throw new Err(400, "两次输入的密码不一致");
            checkCode(name, q.s("code", ""));
            JsonObject u = users.get(q.s("userId", ""));
            if (u == null || !u.has("guest")) {
                u = obj("id", newId(), "level", 1, "sex", -1, "createTime", now(), "userType", 1);
                users.put(str(u, "id"), u);
            }
            u.remove("guest");
            u.addProperty("userType", 1);
            u.addProperty("username", name);
            u.addProperty("mobile", name);
            u.addProperty("nickname", "用户" + name.substring(Math.max(0, name.length() - 4)));
            u.addProperty("password", pwd);
            u.addProperty("device", q.s("device", ""));
            return session(u);
        });
        on("user/login", q -> {
            String name = q.s("username", "");
            JsonObject u = byName(name);
            if (needCaptcha.contains(name)
                    && !captchaPassed.remove(q.s("captchaVerification", "").split("---")[0]))
                return obj("errorMsg", "请完成滑块验证", "errorSign", "2");
            if (u == null || !str(u, "password").equalsIgnoreCase(q.s("password", ""))) {
                needCaptcha.add(name);
                return obj("errorMsg", "账号或密码错误", "errorSign", "2");
            }
            needCaptcha.remove(name);
            return session(u);
        });
        on("user/logout", q -> {
            tokens.remove(q.auth);
            tokens.remove(q.s("token", ""));
            return ok();
        });
        on("user/guest/register", q -> {
            String id = newId();
            JsonObject u = obj("id", id, "username", "guest" + id, "nickname", "游客" + id, "level", 1, "sex", -1,
                    "userType", 0, "createTime", now(), "device", q.s("device", ""), "guest", true);
            users.put(id, u);
            return session(u);
        });
        on("user/userset/updPassword", q -> {
            JsonObject me = q.need();
            String pwd = q.s("newPassword", "");
            if (!str(me, "password").equalsIgnoreCase(q.s("password", ""))) throw new Err(400, "原密码错误");
            if (!pwd.equals(q.s("rePassword", ""))) throw new Err(400, "两次输入的密码不一致");
            me.addProperty("password", pwd);
            return ok();
        });
        on("user/userset/forget/password", q -> {
            String mobile = q.s("mobile", ""), pwd = q.s("newPassword", "");
            JsonObject u = byName(mobile);
            if (u == null) throw new Err(404, "该手机号未注册");
            if (!pwd.equals(q.s("password", ""))) throw new Err(400, "两次输入的密码不一致");
            checkCode(mobile, q.s("codes", ""));
            u.addProperty("password", pwd);
            needCaptcha.remove(mobile);
            return ok();
        });
        on("user/userset/destroyAccount", q -> {
            JsonObject me = q.need();
            checkCode(q.s("mobile", ""), q.s("code", ""));
            users.remove(str(me, "id"));
            tokens.values().remove(str(me, "id"));
            return ok();
        });
        // match
        on("user/mylive/getLiveAndMatch", q -> {
            int type = q.i("matchType", 0);
            String day = q.s("days", "");
            return page(matchesOut(where(matches, m -> (type != 1 && type != 2 || num(m, "matchType") == type)
                    && str(m, "startTime").startsWith(day)), q), q);
        });
        on("user/mylive/app/getLiveAndMatch", q -> matchOut(find(matches, "matchId", q.s("matchId", ""), "比赛不存在"), q));
        on("user/reservation/add", q -> {
            String id = str(find(matches, "matchId", q.s("matchId", ""), "比赛不存在"), "matchId");
            reservations.add(str(q.need(), "id") + ">" + id);
            return ok();
        });
        on("user/reservation/delete/*", q -> {
            reservations.remove(str(q.need(), "id") + ">" + q.param);
            return ok();
        });
        on("user/reservation/getReservation", q -> {
            List<String> ids = right(reservations, str(q.need(), "id"));
            return page(matchesOut(where(matches, m -> ids.contains(str(m, "matchId"))), q), q);
        });
        on("user/match/football/leagueList/*", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject lg : leagues) {
                int n = where(matches, m -> num(m, "matchType") == 1 && str(m, "startTime").startsWith(q.param)
                        && str(m, "leagueId").equals(str(lg, "leagueId"))).size();
                if (n > 0) a.add(obj("leagueId", lg.get("leagueId"), "leagueName", lg.get("leagueName"), "nums", n));
            }
            return a;
        });
        on("user/match/football/list", q -> {
            int type = q.i("type", 1), state = type == 2 ? 1 : type == 3 ? 2 : type == 4 ? 3 : 0;
            String day = q.s("date", ""), lg = "," + q.s("leagueIdStr", "") + ",";
            return page(matchesOut(where(matches, m -> num(m, "matchType") == 1 && str(m, "startTime").startsWith(day)
                    && (state == 0 || num(m, "state") == state)
                    && (lg.equals(",,") || lg.contains("," + str(m, "leagueId") + ","))), q), q);
        });
        // news
        on("user/news/select", q -> arr(newsCategories));
        on("user/news/selectAnalyse", q -> page(where(news, n -> num(n, "recIs") == 1
                && str(n, "categoryId").equals(q.s("categoryId", ""))), q));
        on("user/news/selectNewList", q -> {
            List<JsonObject> l = where(news, n -> str(n, "categoryId").equals(q.s("categoryId", "")));
            l.sort(Comparator.comparingInt((JsonObject n) -> -num(n, "topIs")).thenComparingInt(n -> -num(n, "id")));
            return page(l, q);
        });
        on("user/news/selectAnalyseDetail/*", q -> {
            JsonObject o = find(news, "id", q.param, "资讯不存在").deepCopy();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : where(newsComments, c -> str(c, "analyseId").equals(q.param))) {
                JsonObject u = users.get(str(c, "userId"));
                l.add(obj("avatar", str(u, "avatar"), "nickname", str(u, "nickname"), "content", str(c, "content"),
                        "createTime", str(c, "createTime")));
            }
            o.add("listInfoAnalyse", arr(l));
            return o;
        });
        on("user/news/insertAnalyseCommend", q -> {
            String content = q.s("content", "").trim();
            if (content.isEmpty()) throw new Err(400, "评论内容不能为空");
            find(news, "id", q.s("analyseId", ""), "资讯不存在");
            newsComments.add(obj("analyseId", q.s("analyseId", ""), "userId", q.need().get("id"), "content", content,
                    "createTime", now()));
            return ok();
        });
        // topic
        on("user/topic/getAllLiveCategoryList", q -> arr(liveCategories));
        on("user/topic/getAllTopicTagList", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject t : topics) {
                JsonObject o = t.deepCopy();
                o.addProperty("useTimes", where(dynamics, d -> str(d, "topicId").equals(str(t, "id"))).size());
                a.add(o);
            }
            return a;
        });
        // dynamic
        on("user/dynamicComment/addComment", q -> {
            JsonObject me = q.need();
            String content = q.s("content", "").trim();
            if (content.isEmpty()) throw new Err(400, "评论内容不能为空");
            find(dynamics, "id", q.s("dynamicId", ""), "动态不存在");
            int type = q.i("commentType", 1);
            comments.add(obj("id", Integer.parseInt(newId()), "dynamicId", q.i("dynamicId", 0), "userId", Integer.parseInt(str(me, "id")),
                    "commentType", type, "content", content, "parentId", type == 2 ? q.i("parentId", 0) : 0,
                    "toUid", q.i("toUid", 0), "returnUsername", q.s("returnUsername", ""), "createTime", now()));
            return ok();
        });
        on("user/dynamic/addDynamic", q -> {
            JsonObject me = q.need();
            if (q.s("title", "").trim().isEmpty() && q.s("picture", "").isEmpty() && q.s("href", "").isEmpty())
                throw new Err(400, "内容不能为空");
            dynamics.add(obj("id", Integer.parseInt(newId()), "userId", Integer.parseInt(str(me, "id")),
                    "contentType", q.i("contentType", 1), "title", q.s("title", ""), "picture", q.s("picture", ""),
                    "videoPic", q.s("videoPic", ""), "href", q.s("href", ""), "topicId", q.i("topicId", 0),
                    "state", 1, "createTime", now()));
            return ok();
        });
        on("user/dynamic/dynamicMatchTopic", q -> dynPage(d -> str(d, "topicId").equals(q.s("topicId", "")), null, q));
        on("user/dynamic/getAllClassify", q -> arr(reportItems));
        on("user/dynamicComment/getCommentList", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : where(comments, c -> str(c, "dynamicId").equals(q.s("dynamicId", ""))
                    && num(c, "commentType") != 2)) l.add(0, commentOut(c, q, true));
            return page(l, q);
        });
        on("user/dynamicComment/getCommentReplyAllList/*", q -> arr(replies(q.param, q)));
        on("user/dynamicComment/getCommentReplyList/*", q -> page(replies(q.param, q), q));
        on("user/dynamic/getDynamic", q -> {
            int type = q.i("type", 3);
            if (type == 1) {
                List<String> ids = right(follows, q.uid());
                return dynPage(d -> ids.contains(str(d, "userId")), null, q);
            }
            return dynPage(d -> true, type == 2 ? Comparator.comparingInt((JsonObject o) -> -num(o, "thumbsUp") - num(o, "comment"))
                    .thenComparingInt(o -> -num(o, "id")) : null, q);
        });
        on("user/dynamic/getMyDynamic", q -> {
            String id = str(q.need(), "id");
            return dynPage(d -> str(d, "userId").equals(id), null, q);
        });
        on("user/dynamic/getDynamic/*", q -> dynPage(d -> str(d, "userId").equals(q.param), null, q));
        on("user/dynamic/homeDynamic", q -> dynPage(d -> str(d, "userId").equals(q.s("userId", "")), null, q));
        on("user/dynamic/reportDynamic", q -> {
            reports.add(obj("from", q.need().get("id"), "classify", q.s("classify", ""), "content", q.s("content", ""),
                    "dynamicId", q.s("dynamicId", ""), "dynamicType", q.s("dynamicType", ""), "toUid", q.s("toUid", ""),
                    "createTime", now()));
            return ok();
        });
        on("user/dynamic/updateCommentsLike", q -> {
            JsonObject c = find(comments, "id", q.s("commentId", ""), "评论不存在");
            mark(commentLikes, str(q.need(), "id") + ">" + str(c, "id"), q.i("state", 1) == 1);
            return commentOut(c, q, true);
        });
        on("user/dynamic/updateDynamicLike", q -> {
            JsonObject d = find(dynamics, "id", q.s("dynamicId", ""), "动态不存在");
            mark(likes, str(q.need(), "id") + ">" + str(d, "id"), q.i("state", 1) == 1);
            return ok();
        });
        // user
        on("user/userset/userInfo", q -> userOut(q.need(), q));
        on("user/userset/updUserInfo", q -> {
            JsonObject me = q.need();
            for (String k : new String[]{"avatar", "nickname", "picture", "signature"})
                if (q.body.has(k)) me.addProperty(k, q.s(k, ""));
            if (q.body.has("sex")) me.addProperty("sex", q.i("sex", -1));
            return ok();
        });
        on("user/userFeedbackH5/addUserFeedback", q -> {
            if (q.s("content", "").trim().isEmpty()) throw new Err(400, "反馈内容不能为空");
            JsonObject f = q.body.deepCopy();
            f.addProperty("userId", q.uid());
            f.addProperty("createTime", now());
            feedback.add(f);
            return ok();
        });
        on("user/mysocial/getFocusList", q -> {
            List<JsonObject> l = new ArrayList<>();
            String uid = q.s("categoryId", "").isEmpty() ? q.uid() : q.s("categoryId", "");
            for (String id : right(follows, uid)) if (users.containsKey(id)) l.add(userOut(users.get(id), q));
            return page(l, q);
        });
        on("user/mysocial/getFansList", q -> {
            List<JsonObject> l = new ArrayList<>();
            String uid = q.s("categoryId", "").isEmpty() ? q.uid() : q.s("categoryId", "");
            for (String id : left(follows, uid)) if (users.containsKey(id)) l.add(userOut(users.get(id), q));
            return page(l, q);
        });
        on("user/message/pageList", q -> {
            String uid = q.uid();
            if (q.me == null) throw new Err(401, "请先登录");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : sysMsgs) {
                JsonObject o = m.deepCopy();
                o.addProperty("state", reads.contains(uid + ">" + str(m, "id")) ? 2 : 1);
                l.add(0, o);
            }
            return page(l, q);
        });
        on("user/message/read/*", q -> {
            if (q.me == null) throw new Err(401, "请先登录");
            for (JsonObject m : sysMsgs)
                if (q.param.equals("0") || str(m, "id").equals(q.param)) reads.add(q.uid() + ">" + str(m, "id"));
            return ok();
        });
        on("user/userset/seeLive", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (String[] w : watched.getOrDefault(str(q.need(), "id"), new LinkedList<>())) {
                JsonObject o = liveOut(find(lives, "liveId", w[0], "直播间不存在"), q);
                o.addProperty("watchTime", w[1]);
                l.add(o);
            }
            return page(l, q);
        });
    }

    // ---------------------------------------------------------------- live-room chat (websocket)

    final class Room {
        final List<Session> members = new ArrayList<>();
        final LinkedList<JsonObject> history = new LinkedList<>();
        final Set<String> banned = new HashSet<>(), managers = new HashSet<>();
        boolean muted;
    }

    Room room(String roomNum) {
        return rooms.computeIfAbsent(roomNum, k -> new Room());
    }

    MockResponse socket(String token) {
        JsonObject t = token == null ? null : tickets.get(token);
        if (t == null) return StubServer.json(403, obj("code", 403, "msg", "房间令牌无效").toString());
        return new MockResponse().withWebSocketUpgrade(new Session(t));
    }

    /** Sends a frame (any JSON text) from the server to everyone in the room. */
    public synchronized void push(String roomNum, String frame) {
        for (Session s : new ArrayList<>(room(roomNum).members)) s.ws.send(frame);
    }

    final class Session extends WebSocketListener {
        final JsonObject t;
        final Room room;
        WebSocket ws;
        boolean left;

        Session(JsonObject t) {
            this.t = t;
            room = room(str(t, "roomNum"));
        }

        @Override
        public void onOpen(WebSocket w, Response r) {
            synchronized (StubApi.this) {
                ws = w;
                room.members.add(this);
            }
        }

        @Override
        public void onMessage(WebSocket w, String text) {
            synchronized (StubApi.this) {
                try {
                    frame(this, new JsonParser().parse(text).getAsJsonObject());
                } catch (RuntimeException e) {
                    w.send(out(14, this, "消息格式错误", null).toString());
                }
            }
        }

        @Override
        public void onClosed(WebSocket w, int code, String reason) {
            gone();
        }

        @Override
        public void onFailure(WebSocket w, Throwable e, Response r) {
            gone();
        }

        void gone() {
            synchronized (StubApi.this) {
                if (room.members.remove(this) && !left) {
                    left = true;
                    send(room, out(10, this, str(t, "nickname") + "离开了直播间", ext(this)), null);
                }
            }
        }
    }

    static JsonObject ext(Session s) {
        return obj("nickname", str(s.t, "nickname"), "userId", str(s.t, "userId"), "avatar", str(s.t, "avatar"));
    }

    static JsonObject out(int action, Session s, String msg, JsonElement extend) {
        JsonObject f = obj("action", action, "chatMsg", obj("roomNum", str(s.t, "roomNum"),
                "senderId", str(s.t, "userId"), "msg", msg, "sort", "1"));
        if (extend != null) f.add("extend", extend);
        return f;
    }

    static void send(Room room, JsonObject frame, Session except) {
        for (Session s : room.members) if (s != except) s.ws.send(frame.toString());
    }

    void frame(Session s, JsonObject f) {
        int action = f.has("action") ? f.get("action").getAsInt() : 0;
        Room room = s.room;
        String uid = str(s.t, "userId"), nick = str(s.t, "nickname"), roomNum = str(s.t, "roomNum");
        JsonObject in = f.has("chatMsg") && f.get("chatMsg").isJsonObject() ? f.getAsJsonObject("chatMsg") : new JsonObject();
        JsonObject live = find(lives, "roomNum", roomNum, "直播间不存在");
        boolean admin = !uid.isEmpty() && (uid.equals(str(live, "anchorId")) || room.managers.contains(uid));
        switch (action) {
            case 0:
                JsonArray h = new JsonArray();
                for (JsonObject o : room.history) h.add(o);
                s.ws.send(out(1, s, str(config, "roomNotice"), h).toString());
                send(room, out(2, s, "欢迎 " + nick + " 进入直播间", ext(s)), null);
                return;
            case 3:
                s.ws.send(obj("action", 3, "chatMsg", obj("roomNum", roomNum)).toString());
                return;
            case 4:
                String msg = str(in, "msg").trim(), err = uid.isEmpty() || users.get(uid) == null
                        || users.get(uid).has("guest") ? "请先登录" : room.banned.contains(uid) ? "您已被禁言"
                        : room.muted && !admin ? "主播开启了全员禁言" : msg.isEmpty() ? "消息不能为空" : null;
                if (err != null) {
                    s.ws.send(out(14, s, err, null).toString());
                    return;
                }
                JsonObject chat = out(4, s, msg, ext(s));
                chat.getAsJsonObject("chatMsg").addProperty("msgId", newId());
                chat.add("id", f.get("id"));
                room.history.addFirst(chat);
                if (room.history.size() > 50) room.history.removeLast();
                send(room, chat, s);
                JsonObject echo = chat.deepCopy();
                echo.addProperty("action", 13);
                s.ws.send(echo.toString());
                return;
            case 10:
                s.left = true;
                room.members.remove(s);
                send(room, out(10, s, nick + "离开了直播间", ext(s)), null);
                return;
            case 11:
                send(room, out(11, s, nick + "关注了主播", ext(s)), null);
                return;
            default:
        }
        if (!admin) {
            s.ws.send(out(14, s, "没有权限", null).toString());
            return;
        }
        String target = str(in, "receiverId"), code = f.has("extend") && f.get("extend").isJsonPrimitive()
                ? f.get("extend").getAsString() : "2";
        JsonObject o;
        switch (action) {
            case 5:
                if (!room.history.removeIf(c -> str(c.getAsJsonObject("chatMsg"), "msgId").equals(str(in, "msgId")))
                        && !room.history.isEmpty()) room.history.removeFirst();
                return;
            case 6:
                room.history.clear();
                return;
            case 7:
                String name = str(users.get(target), "nickname");
                if (code.equals("2")) room.banned.add(target);
                if (code.equals("5")) room.managers.add(target);
                o = out(7, s, name + (code.equals("2") ? "已被禁言" : code.equals("3") ? "已被踢出直播间"
                        : code.equals("5") ? "已被设为管理员" : "状态已更新"), new com.google.gson.JsonPrimitive(code));
                o.getAsJsonObject("chatMsg").addProperty("receiverId", target);
                send(room, o, null);
                return;
            case 8:
            case 9:
                room.muted = action == 8;
                send(room, out(action, s, action == 8 ? "主播开启了全员禁言" : "主播解除了全员禁言", ext(s)), null);
                return;
            case 12:
                live.addProperty("state", 0);
                live.addProperty("url", "");
                send(room, out(12, s, "主播已下播", ext(s)), null);
                return;
            default:
                s.ws.send(out(14, s, "未知的消息类型", null).toString());
        }
    }
}

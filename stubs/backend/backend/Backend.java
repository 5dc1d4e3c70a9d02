/*
 * Stand-in for the app's HTTP backend, written from the app's callers: app/network/api/ApiService.kt,
 * AuthInterceptor.kt, ToastErrorHandler.kt, the presenters and observers that build the request
 * bodies, and the response models they parse with Gson. It is not the real service. All state lives
 * in memory and is lost on stop().
 *
 * Start:  Backend b = Backend.start(0);  b.baseUrl() -> "http://127.0.0.1:<port>/";  b.stop();
 *         java -cp gson-2.8.5.jar:<classes> backend.Backend [port]   (or -Dsimple.backend.port=N, default 8080)
 *         Point the app at it with -Dsimple.api.base=<base URL> (ApiClient.kt) or ApiClient.setBaseUrl(url).
 *         -Dsimple.backend.host=<host> binds and advertises another address (default 127.0.0.1),
 *         -Dsimple.backend.tokenTtl=<seconds> sets the access token lifetime (default 7200),
 *         -Dsimple.backend.log=true prints one line per request.
 *
 * Errors: a non-2xx status with {"code":..,"msg":..}. AuthInterceptor reads "code" only off non-2xx
 * bodies (and rewrites 5xx other than 504); ToastErrorHandler shows "msg".
 *   40001 bad request (400)   40002 wrong SMS code (400)   40003 SMS code used, expired or never sent (400)
 *   40101 access token expired (401): the app refreshes with POST /oauth/token and retries
 *   40104 missing, unknown or logged-out token (401): the app logs out
 *   40301 not allowed (403)   40401 not found (404)   40901 mobile bound to another account (409)
 *   50301 server down (403, with data.content), only while switched on through stub/settings
 *
 * Stand-in endpoints, not part of the app's API:
 *   GET  stub/im/messages?userId=<id> (or sig=<sig> from v1/qcloud/token) [&since=<id>]
 *        IM messages kept for a user from peer "4" (likes and comments on the user's moments, replies,
 *        comment likes). "data" is the custom element text, a MomentMessage JSON with msgType 10:
 *        {"userId":n,"messages":[{"id":1,"peer":"4","receiver":"100001","timestamp":<s>,"type":"Custom","data":"{..}"}]}
 *   GET  stub/sms?mobile=86:13800000000   the last SMS code sent to that mobile (also printed on stdout)
 *   POST stub/tokens/expire {"userId":n}  expires that user's access tokens, so the next call answers 40101
 *   POST stub/settings {"minVersion","targetVersion","forced","hided","updateUrl","updateTitle","updateContent",
 *        "down" (text; "" switches 50301 off),"tokenTtl"}  answers the current settings
 *   POST stub/moments/clear           marks every moment deleted, so the feeds start empty
 *   POST / or POST|PUT stub/upload   upload for a token of v1/fs/tokens. Qiniu form upload: multipart
 *        fields token, key, file; or a raw body with ?token=[&key=] or "Authorization: UpToken <token>".
 *        Answers {"key":..,"hash":..}; errors carry Qiniu's {"error":..}. The token is
 *        "stub:<sign>:<base64url put policy>"; the policy JSON holds scope "simple:<key>", deadline, uploadUrl.
 *   GET  files/<key>                  an uploaded file; v1 answers carry these URLs in place of keys
 *   GET  files/<key>/<style>          an image style the app appends (moment_256, moment_512, avatar_64 .. avatar_512):
 *        the uploaded file as it is, not scaled (the app's image loader sizes it to its view)
 *   GET  files/simple-update.apk      the app update package (a 64 KB zip), the default updateUrl
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An in-memory JSON server in which handle() builds a Req from each exchange and sends it down one
 * of three paths: file GETs and HEADs are served straight from the files map, uploads are checked
 * against issued upload tokens, and every other route runs under synchronized(this) over the plain
 * HashMaps. Any ApiError becomes its status with a code/msg body, and any other RuntimeException
 * becomes a 500 with code 10001. Moments, comments and IM messages all draw ids from the one
 * nextSeq counter, so the paging cursor and the "since" of stub/im/messages compare across them.
 */
public class Backend {

    static final Charset UTF8 = Charset.forName("UTF-8");
    static final int CODE_TTL = 300;          // seconds an SMS code stays valid
    static final int UPLOAD_TTL = 3600;       // seconds an upload token stays valid
    static final int REFRESH_TTL = 30 * 86400;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final boolean log = Boolean.getBoolean("simple.backend.log");

    private final Map<Integer, Account> users = new HashMap<>();
    private final Map<String, Account> byMobile = new HashMap<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final Map<String, Token> byAccess = new HashMap<>();
    private final Map<String, Token> byRefresh = new HashMap<>();
    private final Map<String, Integer> imSigs = new HashMap<>();
    private final Map<String, MomentRec> moments = new HashMap<>();
    private final List<MomentRec> timeline = new ArrayList<>();   // oldest first
    private final Map<Integer, String> topics = new LinkedHashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<Integer, List<Message>> messages = new HashMap<>();
    private final Map<String, UploadToken> uploadTokens = new ConcurrentHashMap<>();
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private int nextUserId = 100001;
    private long nextSeq = 1;

    // settings, see stub/settings
    private int minVersion = Integer.getInteger("simple.backend.minVersion", 10000);
    private int targetVersion = Integer.getInteger("simple.backend.targetVersion", 10000);
    private boolean forced = Boolean.getBoolean("simple.backend.forced");
    private boolean hided;
    private String updateUrl = System.getProperty("simple.backend.updateUrl", "");
    private String updateTitle = "发现新版本";
    private String updateContent = "";
    private String down;
    private int tokenTtl = Integer.getInteger("simple.backend.tokenTtl", 7200);

    // ================================== records ===================================

    static class Account {
        int userId, gender, geoSwitch;
        int state;                                   // 0 = profile not completed yet, 1 = inited
        String mobile = "", name = "", birthday = "", motto = "", geo = "", province = "", city = "";
        List<String> tags = new ArrayList<>();
        List<String> photos = new ArrayList<>();     // upload keys; the first one is the avatar
        long loginTime;
    }

    static class Token {
        int userId;
        String access, refresh;
        long expiresAt, refreshExpiresAt;
    }

    static class SmsCode {
        String code;
        long sentAt;
        boolean used;
    }

    /** What moments and comments share. */
    static class Item {
        String id;
        long seq, createdTime;
        int userId;
        String content = "";
        Audio audio;
        boolean deleted;
        final Map<Integer, Long> likers = new LinkedHashMap<>();   // userId -> like time, oldest first
        final Set<Integer> dissers = new LinkedHashSet<>();
    }

    static class MomentRec extends Item {
        int topicId, floors;
        String location;
        List<String> images = new ArrayList<>();
        boolean anonymous;
        final List<CommentRec> comments = new ArrayList<>();       // oldest first
    }

    static class CommentRec extends Item {
        int floor;
        CommentRec parent;
    }

    static class Audio {
        String key, content;
        int length;
    }

    static class Message {
        long id, timestamp;
        int receiver;
        String data;
    }

    static class UploadToken {
        String key;
        long deadline;
    }

    static class StoredFile {
        byte[] data;
        String contentType;
    }

    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status, code;
        JsonObject data;
        boolean qiniu;      // upload errors also carry Qiniu's top-level "error"

        ApiError(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    interface ItemJson<T extends Item> {
        JsonObject toJson(T item);
    }

    // ================================== lifecycle ===================================

    private Backend(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        baseUrl = "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + server.getAddress().getPort() + "/";
        for (String t : new String[]{"今日心情", "晚安", "说说你的故事"}) {
            topics.put(topics.size() + 1, t);
        }
        StoredFile apk = new StoredFile();
        apk.data = updatePackage();
        apk.contentType = "application/vnd.android.package-archive";
        files.put("simple-update.apk", apk);
        if (updateUrl.isEmpty()) updateUrl = fileUrl("simple-update.apk");
    }

    /** The update package the default updateUrl serves: a zip (as an APK is) of 64 KB fixed bytes. */
    private static byte[] updatePackage() throws IOException {
        byte[] payload = new byte[64 * 1024];
        new java.util.Random(10001).nextBytes(payload);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("classes.dex"));
            zip.write(payload);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** Starts a server on the port (0 = any free port); baseUrl() gives the bound address. */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(System.getProperty("simple.backend.host", "127.0.0.1"), port);
        backend.server.start();
        return backend;
    }

    public HttpServer server() {
        return server;
    }

    /** Base URL with a trailing slash, as Retrofit wants it. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to the mobile ("cc:number"), or null. */
    public synchronized String lastSmsCode(String mobile) {
        SmsCode sms = smsCodes.get(normalizeMobile(mobile));
        return sms == null ? null : sms.code;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("simple.backend.port", 8080);
        System.out.println(start(port).baseUrl());
    }

    // ================================== http ===================================

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        try {
            Req r = new Req(ex, readAll(ex.getRequestBody()));
            if (r.is("GET", "files/**") || r.is("HEAD", "files/**")) {
                status = serveFile(ex, r);
                return;
            }
            JsonElement answer;
            if (r.is("POST", "") || r.is("POST", "stub/upload") || r.is("PUT", "stub/upload")) {
                answer = upload(r);
            } else {
                synchronized (this) {
                    answer = route(r);
                }
            }
            send(ex, 200, answer);
        } catch (ApiError e) {
            status = e.status;
            JsonObject body = obj("code", e.code, "msg", e.getMessage(), "data", e.data);
            if (e.qiniu) body.addProperty("error", e.getMessage());
            send(ex, e.status, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            send(ex, 500, obj("code", 10001, "msg", "service error"));
        } finally {
            if (log) System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
            ex.close();
        }
    }

    private void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(UTF8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JsonElement route(Req r) {
        if (r.path.startsWith("stub/")) return routeStub(r);
        if (down != null && (r.path.startsWith("v1/") || r.path.startsWith("oauth/"))) {
            ApiError e = new ApiError(403, 50301, "server down");
            e.data = obj("content", down);
            throw e;
        }
        // accounts
        if (r.is("POST", "v1/accounts/captcha")) return captchaCheck(r);
        if (r.is("GET", "v1/accounts/getcaptcha")) return obj("success", 1, "challenge", hex(16), "gt", hex(16), "new_captcha", true);
        if (r.is("POST", "v1/accounts/sms")) return sendSms(r);
        if (r.is("POST", "v1/accounts/sms/verify")) return verifySms(r);
        if (r.is("POST", "v1/accounts/login")) return login(r);
        if (r.is("POST", "v1/accounts/logout")) return logout(r);
        if (r.is("POST", "v1/accounts/settings")) return updateSettings(r);
        if (r.is("POST", "v1/accounts/settings/mobile/bind")) return bindMobile(r);
        if (r.is("POST", "oauth/token")) return refreshToken(r);
        if (r.is("POST", "oauth/touch")) return touch(r);
        if (r.is("GET", "oauth/me")) return userJson(auth(r), auth(r));
        // users
        if (r.is("GET", "v1/users/tags")) return userTags();
        if (r.is("GET", "v1/users/*")) return userJson(findUser(r.arg(0)), auth(r));
        if (r.is("POST", "v1/users/*")) return updateUser(r, auth(r));
        if (r.is("GET", "v1/users/*/moments")) return userMoments(r, auth(r));
        // moments and comments
        if (r.is("GET", "v1/moments")) return listMoments(r, auth(r));
        if (r.is("POST", "v1/moments")) return createMoment(r, auth(r));
        if (r.is("GET", "v1/moments/topics")) return topicsJson();
        if (r.is("GET", "v1/moments/*")) return momentJson(findMoment(r.arg(0)), auth(r));
        if (r.is("DELETE", "v1/moments/*")) return deleteMoment(r, auth(r));
        if (r.is("GET", "v1/moments/*/likers")) return likers(r, auth(r));
        if (r.is("POST", "v1/moments/*/like")) return like(r, auth(r), true, false);
        if (r.is("DELETE", "v1/moments/*/like")) return like(r, auth(r), false, false);
        if (r.is("POST", "v1/moments/*/diss")) return diss(r, auth(r), false);
        if (r.is("GET", "v1/moments/*/comments")) return listComments(r, auth(r));
        if (r.is("POST", "v1/moments/*/comments")) return createComment(r, auth(r));
        if (r.is("DELETE", "v1/moments/*/comments/*")) return deleteComment(r, auth(r));
        if (r.is("POST", "v1/moments/*/comments/*/like")) return like(r, auth(r), true, true);
        if (r.is("DELETE", "v1/moments/*/comments/*/like")) return like(r, auth(r), false, true);
        if (r.is("POST", "v1/moments/*/comments/*/diss")) return diss(r, auth(r), true);
        if (r.is("POST", "v1/spam")) return spam(r, auth(r));
        // system, files, IM
        if (r.is("GET", "v1/sys/service")) return serviceInfo();
        if (r.is("GET", "v1/sys/settings/texts")) return appTexts();
        if (r.is("GET", "v1/sys/settings/version")) return versionInfo();
        if (r.is("GET", "v1/fs/tokens")) return uploadTokens(r, auth(r));
        if (r.is("GET", "v1/qcloud/token")) return imSig(auth(r));
        if (r.is("GET", "")) return obj("name", "Simple backend stand-in", "baseUrl", baseUrl);
        throw new ApiError(404, 40401, "not found: " + r.method + " /" + r.path);
    }

    private JsonElement routeStub(Req r) {
        if (r.is("GET", "stub/im/messages")) return imMessages(r);
        if (r.is("GET", "stub/sms")) {
            String mobile = normalizeMobile(r.query("mobile"));
            SmsCode sms = smsCodes.get(mobile);
            if (sms == null) throw new ApiError(404, 40401, "no code sent to " + mobile);
            return obj("mobile", mobile, "code", sms.code, "sentAt", sms.sentAt, "used", sms.used);
        }
        if (r.is("POST", "stub/tokens/expire")) {
            int userId = r.intv("userId", 0), n = 0;
            for (Token t : byAccess.values()) {
                if (t.userId == userId && t.expiresAt > 0) {
                    t.expiresAt = 0;
                    n++;
                }
            }
            return obj("userId", userId, "expired", n);
        }
        if (r.is("POST", "stub/moments/clear")) {
            for (MomentRec m : timeline) m.deleted = true;
            return obj("cleared", timeline.size());
        }
        if (r.is("POST", "stub/settings")) {
            minVersion = r.intv("minVersion", minVersion);
            targetVersion = r.intv("targetVersion", targetVersion);
            forced = r.bool("forced", forced);
            hided = r.bool("hided", hided);
            updateUrl = r.str("updateUrl", updateUrl);
            updateTitle = r.str("updateTitle", updateTitle);
            updateContent = r.str("updateContent", updateContent);
            tokenTtl = r.intv("tokenTtl", tokenTtl);
            if (r.body.has("down")) down = r.str("down", "").isEmpty() ? null : r.str("down", "");
            JsonObject answer = versionInfo();
            answer.addProperty("tokenTtl", tokenTtl);
            answer.addProperty("down", down == null ? "" : down);
            return answer;
        }
        throw new ApiError(404, 40401, "not found: " + r.method + " /" + r.path);
    }

    // ================================== accounts ===================================

    /** {mobile, source, accountType, unBinded}: the pre-check before the Geetest dialog. */
    private JsonElement captchaCheck(Req r) {
        String mobile = r.mobile();
        checkBound(r, mobile);
        return obj("mobile", mobile, "registered", byMobile.containsKey(mobile));
    }

    /** For every source but login (9): a mobile held by another account answers 40901, unless unBinded. */
    private void checkBound(Req r, String mobile) {
        if (r.intv("source", 0) == 9 || r.bool("unBinded", false)) return;
        Account holder = byMobile.get(mobile);
        Account self = optAuth(r);
        if (holder != null && self != null && holder != self) throw new ApiError(409, 40901, "该手机号已绑定其他账号");
    }

    /** {mobile, source, userId?, unBinded, accountType?, geetest_challenge, geetest_validate, geetest_seccode}. */
    private JsonElement sendSms(Req r) {
        String mobile = r.mobile();
        if (r.str("geetest_challenge", "").isEmpty() || r.str("geetest_validate", "").isEmpty()
                || r.str("geetest_seccode", "").isEmpty()) {
            throw new ApiError(400, 40001, "请先完成验证");
        }
        checkBound(r, mobile);
        SmsCode sms = new SmsCode();
        sms.code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        sms.sentAt = now();
        smsCodes.put(mobile, sms);
        System.out.println("[backend] SMS code for " + mobile + " (source " + r.str("source", "") + "): " + sms.code);
        return obj("mobile", mobile, "expire", CODE_TTL);
    }

    /** A code is good for CODE_TTL seconds until a newer one is sent; consume makes it single-use. */
    private void checkCode(String mobile, String code, boolean consume) {
        SmsCode sms = smsCodes.get(mobile);
        if (sms == null) throw new ApiError(400, 40003, "请先获取验证码");
        if (sms.used || now() - sms.sentAt > CODE_TTL) throw new ApiError(400, 40003, "验证码已失效，请重新获取");
        if (!sms.code.equals(code)) throw new ApiError(400, 40002, "验证码错误，请重新输入");
        sms.used = consume;
    }

    /** {mobile, source, code, unBinded, userId?}: checks without using the code up (bind follows). */
    private JsonElement verifySms(Req r) {
        String mobile = r.mobile();
        checkCode(mobile, r.str("code", ""), false);
        return obj("mobile", mobile, "verified", true);
    }

    /** {grant_type "code", client_id, client_secret, mobile, code}: PWTokenModel; a new mobile makes an account. */
    private JsonElement login(Req r) {
        if (!"code".equals(r.str("grant_type", ""))) throw new ApiError(400, 40001, "unsupported grant_type");
        String mobile = r.mobile();
        checkCode(mobile, r.str("code", ""), true);
        Account account = byMobile.get(mobile);
        if (account == null) {
            account = new Account();
            account.userId = nextUserId++;
            account.mobile = mobile;
            users.put(account.userId, account);
            byMobile.put(mobile, account);
        }
        account.loginTime = now();
        return tokenJson(issueToken(account.userId));
    }

    private Token issueToken(int userId) {
        Token t = new Token();
        t.userId = userId;
        t.access = hex(20);
        t.refresh = hex(20);
        t.expiresAt = now() + tokenTtl;
        t.refreshExpiresAt = now() + REFRESH_TTL;
        byAccess.put(t.access, t);
        byRefresh.put(t.refresh, t);
        return t;
    }

    private JsonObject tokenJson(Token t) {
        return obj("access_token", t.access, "refresh_token", t.refresh, "token_type", "Bearer",
                "expires_in", Math.max(0, t.expiresAt - now()), "userId", t.userId);
    }

    /** AuthInterceptor's refresh: {grant_type "refresh_token", userId, refresh_token, client_id, client_secret}. */
    private JsonElement refreshToken(Req r) {
        if (!"refresh_token".equals(r.str("grant_type", ""))) throw new ApiError(400, 40001, "unsupported grant_type");
        Token old = byRefresh.get(r.str("refresh_token", ""));
        int userId = r.intv("userId", 0);
        if (old == null || old.refreshExpiresAt < now() || (userId != 0 && userId != old.userId)) {
            throw new ApiError(401, 40104, "用户认证失败，请重新登录");
        }
        byRefresh.remove(old.refresh);
        old.expiresAt = 0;   // still answers 40101, so requests already under way refresh and retry
        return tokenJson(issueToken(old.userId));
    }

    /** The token of "Authorization: <token_type> <access_token>" (TokenSaver), or null. */
    private Token token(Req r) {
        String header = r.header("Authorization");
        if (header == null) return null;
        header = header.trim();
        if (header.regionMatches(true, 0, "Bearer ", 0, 7)) header = header.substring(7).trim();
        return byAccess.get(header);
    }

    private Account auth(Req r) {
        Token t = token(r);
        if (t == null || !users.containsKey(t.userId)) throw new ApiError(401, 40104, "用户认证失败，请重新登录");
        if (t.expiresAt <= now()) throw new ApiError(401, 40101, "access token expired");
        return users.get(t.userId);
    }

    /** The caller's account, or null without a known token; an expired token still answers 40101. */
    private Account optAuth(Req r) {
        return token(r) == null ? null : auth(r);
    }

    /** LaunchPresenter: {client_id}, then GET /oauth/me. */
    private JsonElement touch(Req r) {
        Account account = auth(r);
        account.loginTime = now();
        return obj("userId", account.userId, "expires_in", token(r).expiresAt - now());
    }

    /** {switch}: ends this session; its tokens answer 40104 afterwards. */
    private JsonElement logout(Req r) {
        Account account = auth(r);
        Token t = token(r);
        byAccess.remove(t.access);
        byRefresh.remove(t.refresh);
        return obj("userId", account.userId);
    }

    /** CompleteUserProfilePresenter.register: {name?, avatar? (upload key), gender, vendorType}. */
    private JsonElement updateSettings(Req r) {
        Account account = auth(r);
        String name = r.str("name", "").trim();
        if (!name.isEmpty()) account.name = name;
        String avatar = r.str("avatar", "");
        if (!avatar.isEmpty()) {
            account.photos.remove(avatar);
            account.photos.add(0, avatar);
        }
        int gender = r.intv("gender", 0);
        // The app warns that gender cannot be changed later.
        if (account.gender == 0 && (gender == 1 || gender == 2)) account.gender = gender;
        if (account.gender != 0) {
            if (account.name.isEmpty()) account.name = "Simple" + account.userId;
            account.state = 1;
        }
        return obj("userId", account.userId, "state", account.state);
    }

    /** CaptchaPresenter: {mobile, code, unBinded, source}; unBinded takes the mobile from its holder. */
    private JsonElement bindMobile(Req r) {
        Account account = auth(r);
        String mobile = r.mobile();
        Account holder = byMobile.get(mobile);
        if (holder != null && holder != account && !r.bool("unBinded", false)) {
            throw new ApiError(409, 40901, "该手机号已绑定其他账号");
        }
        checkCode(mobile, r.str("code", ""), true);
        if (holder != null && holder != account) holder.mobile = "";
        byMobile.remove(account.mobile);
        account.mobile = mobile;
        byMobile.put(mobile, account);
        return obj("userId", account.userId, "mobile", mobile);
    }

    // ================================== users ===================================

    private Account findUser(String id) {
        Account account = id.matches("\\d{1,9}") ? users.get(Integer.parseInt(id)) : null;
        if (account == null) throw new ApiError(404, 40401, "用户不存在");
        return account;
    }

    /** PWUserModel; the mobile only goes to its owner. */
    private JsonObject userJson(Account a, Account viewer) {
        JsonArray photos = new JsonArray();
        for (String key : a.photos) photos.add(obj("imageUrl", fileUrl(key), "thumbnailUrl", fileUrl(key), "name", key));
        JsonObject zero = obj("score", 0, "level", 0);
        int colon = a.mobile.indexOf(':');
        return obj("userId", a.userId, "snsType", 0, "name", a.name, "avatar", avatarUrl(a), "gender", a.gender,
                "motto", a.motto, "birthday", a.birthday, "constellation", constellation(a.birthday),
                "relationship", 0, "loginTime", a.loginTime == 0 ? "" : formatTime(a.loginTime),
                "city", a.city, "province", a.province, "geoSwitch", a.geoSwitch, "state", a.state,
                "followersTotal", 0, "verifyState", 0, "balance", 0, "isSetedPwd", false,
                "isNeedMobile", a.mobile.isEmpty(), "anonyCallSwitch", false,
                "isPublishedMoments", hasMoments(a.userId) ? 1 : 0, "labels", String.join(",", a.tags),
                "tags", strings(a.tags), "photos", photos, "level", obj("krypton", zero, "voice", zero, "active", zero),
                "mobile", viewer == a ? a.mobile : null,
                "phoneCode", viewer == a && colon > 0 ? a.mobile.substring(0, colon) : null);
    }

    private String avatarUrl(Account a) {
        return a.photos.isEmpty() ? "" : fileUrl(a.photos.get(0));
    }

    private boolean hasMoments(int userId) {
        for (MomentRec m : timeline) {
            if (m.userId == userId && !m.deleted) return true;
        }
        return false;
    }

    /** UpdateProfilePresenter: {name, birthday, motto, tags (comma-joined), geoSwitch, [geo, province, city], [photos]}. */
    private JsonElement updateUser(Req r, Account viewer) {
        Account a = findUser(r.arg(0));
        if (a != viewer) throw new ApiError(403, 40301, "只能修改自己的资料");
        String name = r.str("name", "").trim();
        if (!name.isEmpty()) a.name = name;
        a.birthday = r.str("birthday", a.birthday);
        a.motto = r.str("motto", a.motto);
        if (r.body.has("tags")) {
            JsonArray array = r.arr("tags");
            a.tags = new ArrayList<>();
            for (String tag : array != null ? toStrings(array) : Arrays.asList(r.str("tags", "").split(","))) {
                if (!tag.trim().isEmpty() && !a.tags.contains(tag.trim())) a.tags.add(tag.trim());
            }
        }
        a.geoSwitch = r.intv("geoSwitch", a.geoSwitch);
        if (a.geoSwitch == 1) {
            a.geo = r.str("geo", a.geo);
            a.province = r.str("province", a.province);
            a.city = r.str("city", a.city);
        }
        JsonArray photos = r.arr("photos");
        if (photos != null) {
            List<String> keys = toStrings(photos);
            a.photos = new ArrayList<>(keys.subList(0, Math.min(6, keys.size())));
        }
        return userJson(a, viewer);
    }

    /** AddTagsPresenter reads {"tags":[text...]}: some starters plus every tag users have set. */
    private JsonElement userTags() {
        Set<String> tags = new LinkedHashSet<>(Arrays.asList("乐观", "爱笑", "吃货", "夜猫子", "文艺", "宅",
                "运动达人", "旅行", "音乐", "电影", "摄影", "猫奴"));
        for (Account a : users.values()) tags.addAll(a.tags);
        return obj("tags", strings(new ArrayList<>(tags)));
    }

    // ================================== moments ===================================

    private MomentRec findMoment(String id) {
        MomentRec m = moments.get(id);
        if (m == null || m.deleted) throw new ApiError(404, 40401, "该情绪已被删除");
        return m;
    }

    /**
     * {featured (1 square, 2 friends, 3 topic, 4 personal, 5 detail), topicId, userId, start, next, size}.
     * There is no follow relation here, so the friends feed is everyone's; 3 filters by topicId, 4 by userId.
     */
    private JsonElement listMoments(Req r, Account viewer) {
        int featured = r.intv("featured", 1);
        int topicId = r.intv("topicId", 0);
        int userId = r.intv("userId", featured == 4 ? viewer.userId : 0);
        List<MomentRec> list = new ArrayList<>();
        for (int i = timeline.size() - 1; i >= 0; i--) {
            MomentRec m = timeline.get(i);
            if (m.deleted || (featured == 3 && topicId != 0 && m.topicId != topicId)) continue;
            if (userId != 0 && (m.userId != userId || (m.anonymous && userId != viewer.userId))) continue;
            list.add(m);
        }
        return page(r, list, 10, "moments", m -> momentJson(m, viewer));
    }

    /** {start, next}: one user's moments; anonymous ones only for their owner. */
    private JsonElement userMoments(Req r, Account viewer) {
        Account owner = findUser(r.arg(0));
        List<MomentRec> list = new ArrayList<>();
        for (int i = timeline.size() - 1; i >= 0; i--) {
            MomentRec m = timeline.get(i);
            if (!m.deleted && m.userId == owner.userId && (!m.anonymous || owner == viewer)) list.add(m);
        }
        return page(r, list, 10, "moments", m -> momentJson(m, viewer));
    }

    /**
     * MomentsModel / CommentsModel paging {next, end, hasMore, <name>}. "next" is a cursor, the seq of
     * the last item sent; a request with one gets the items after it whatever "start" says, so new posts
     * do not shift pages. "end" is start + count.
     */
    private <T extends Item> JsonObject page(Req r, List<T> newestFirst, int defaultSize, String name, ItemJson<T> json) {
        int size = Math.max(1, Math.min(50, r.intv("size", defaultSize)));
        int next = r.intv("next", 0);
        int start = Math.max(0, r.intv("start", 0));
        int from = next > 0 ? 0 : start;
        while (next > 0 && from < newestFirst.size() && newestFirst.get(from).seq >= next) from++;
        int to = Math.min(newestFirst.size(), from + size);
        JsonArray items = new JsonArray();
        for (int i = from; i < to; i++) items.add(json.toJson(newestFirst.get(i)));
        return obj("next", to > from ? newestFirst.get(to - 1).seq : next, "end", start + (to - from),
                "hasMore", to < newestFirst.size(), name, items);
    }

    /** Moment; attitude 1 = the viewer likes it, 2 = dissed it. */
    private JsonObject momentJson(MomentRec m, Account viewer) {
        List<Integer> ids = new ArrayList<>(m.likers.keySet());
        Collections.reverse(ids);
        JsonArray likers = new JsonArray();
        for (int i = 0; i < ids.size() && i < 10; i++) likers.add(briefJson(ids.get(i), viewer, false));
        int comments = 0;
        for (CommentRec c : m.comments) comments += c.deleted ? 0 : 1;
        return obj("momentId", m.id, "user", briefJson(m.userId, viewer, m.anonymous), "content", m.content,
                "topic", m.topicId == 0 ? null : obj("topicId", m.topicId, "content", topics.get(m.topicId)),
                "location", m.location, "images", urls(m.images), "audio", audioJson(m.audio),
                "attitude", attitude(m, viewer), "commentsTotal", comments, "likersTotal", m.likers.size(),
                "likers", likers, "createdTime", m.createdTime, "isAnonymous", m.anonymous,
                "isOwner", m.userId == viewer.userId);
    }

    private static int attitude(Item item, Account viewer) {
        return item.likers.containsKey(viewer.userId) ? 1 : item.dissers.contains(viewer.userId) ? 2 : 0;
    }

    /** moments.model.User {userId, name, avatar, gender, isOwner, isAnonymous}. */
    private JsonObject briefJson(int userId, Account viewer, boolean anonymous) {
        Account a = users.get(userId);
        boolean hide = anonymous && viewer.userId != userId;
        return obj("userId", userId, "name", hide ? "神秘人" : a.name, "avatar", hide ? "" : avatarUrl(a),
                "gender", a.gender, "isOwner", viewer.userId == userId, "isAnonymous", anonymous);
    }

    /** AudioInfo {url, content, length}, or null. */
    private JsonObject audioJson(Audio audio) {
        return audio == null ? null : obj("url", fileUrl(audio.key), "content", audio.content, "length", audio.length);
    }

    /** The body's {audio:{key, content, length}}, or null. */
    private Audio readAudio(Req r) {
        JsonObject a = r.object("audio");
        if (a == null || str(a, "key").isEmpty()) return null;
        Audio audio = new Audio();
        audio.key = str(a, "key");
        audio.content = str(a, "content");
        audio.length = a.has("length") ? r.intOf(a.get("length")) : 0;
        return audio;
    }

    /** PostMomentsPresenter: {content, images?:[keys], audio?:{key,content,length}, topic:{topicId?,content}, location?, anonymous}. */
    private JsonElement createMoment(Req r, Account viewer) {
        MomentRec m = new MomentRec();
        m.content = r.str("content", "");
        JsonArray images = r.arr("images");
        if (images != null) m.images = toStrings(images);
        m.audio = readAudio(r);
        if (m.content.trim().isEmpty() && m.images.isEmpty() && m.audio == null) throw new ApiError(400, 40001, "说点什么吧~");
        if (m.content.codePointCount(0, m.content.length()) > 240 || m.images.size() > 9) throw new ApiError(400, 40001, "内容过长");
        JsonObject topic = r.object("topic");
        if (topic != null) {
            int topicId = topic.has("topicId") ? r.intOf(topic.get("topicId")) : 0;
            String text = str(topic, "content").trim();
            if (topics.containsKey(topicId)) {
                m.topicId = topicId;
            } else if (!text.isEmpty()) {
                for (Map.Entry<Integer, String> e : topics.entrySet()) {
                    if (e.getValue().equals(text)) m.topicId = e.getKey();
                }
                if (m.topicId == 0) {
                    m.topicId = topics.size() + 1;
                    topics.put(m.topicId, text);
                }
            }
        }
        if (r.body.has("location")) m.location = r.str("location", "");
        m.anonymous = r.bool("anonymous", false);
        m.userId = viewer.userId;
        m.seq = nextSeq++;
        m.id = String.valueOf(m.seq);
        m.createdTime = now();
        moments.put(m.id, m);
        timeline.add(m);
        return momentJson(m, viewer);
    }

    private JsonElement deleteMoment(Req r, Account viewer) {
        MomentRec m = findMoment(r.arg(0));
        if (m.userId != viewer.userId) throw new ApiError(403, 40301, "只能删除自己的情绪");
        m.deleted = true;
        return obj("momentId", m.id);
    }

    /** Like or unlike a moment or a comment: MomentsActionModel {likersTotal}. A like drops a diss. */
    private JsonElement like(Req r, Account viewer, boolean like, boolean comment) {
        MomentRec m = findMoment(r.arg(0));
        CommentRec c = comment ? findComment(m, r.arg(1)) : null;
        Item item = comment ? c : m;
        if (like && !item.likers.containsKey(viewer.userId)) {
            item.likers.put(viewer.userId, now());
            item.dissers.remove(viewer.userId);
            notifyMoment(item.userId, comment ? 4 : 2, viewer, null, m, c, comment ? "赞了你的评论" : "赞了你的情绪");
        } else if (!like) {
            item.likers.remove(viewer.userId);
        }
        return obj("likersTotal", item.likers.size());
    }

    /** {reasonId, report, reportContent}: attitude 2, drops the caller's like; kept as a report. */
    private JsonElement diss(Req r, Account viewer, boolean comment) {
        MomentRec m = findMoment(r.arg(0));
        Item item = comment ? findComment(m, r.arg(1)) : m;
        if (item.userId == viewer.userId) throw new ApiError(403, 40301, "不能Diss自己");
        item.dissers.add(viewer.userId);
        item.likers.remove(viewer.userId);
        keepReport(r, viewer, comment ? "comment" : "moment", comment ? m.id + "/" + item.id : m.id);
        return obj("likersTotal", item.likers.size());
    }

    private void keepReport(Req r, Account viewer, String what, String id) {
        JsonObject report = r.body.deepCopy();
        report.addProperty("what", what);
        report.addProperty("id", id);
        report.addProperty("reporter", viewer.userId);
        report.addProperty("time", now());
        reports.add(report);
    }

    /** MomentsLikersModel {end, hasMore, users:[{likeTime, userId, name, avatar, gender}]}, newest first, 20 a page. */
    private JsonElement likers(Req r, Account viewer) {
        List<Map.Entry<Integer, Long>> list = new ArrayList<>(findMoment(r.arg(0)).likers.entrySet());
        Collections.reverse(list);
        int start = Math.max(0, r.intv("start", 0));
        int to = Math.min(list.size(), start + 20);
        JsonArray items = new JsonArray();
        for (int i = start; i < to; i++) {
            Account a = users.get(list.get(i).getKey());
            items.add(obj("likeTime", list.get(i).getValue(), "userId", a.userId, "name", a.name,
                    "avatar", avatarUrl(a), "gender", a.gender));
        }
        return obj("end", Math.max(start, to), "hasMore", to < list.size(), "users", items);
    }

    /** MomentsTopicsModel {topics:[{topicId, content}]}, most used first. */
    private JsonElement topicsJson() {
        final Map<Integer, Integer> counts = new HashMap<>();
        for (MomentRec m : timeline) {
            if (!m.deleted && m.topicId != 0) counts.put(m.topicId, counts.getOrDefault(m.topicId, 0) + 1);
        }
        List<Integer> ids = new ArrayList<>(topics.keySet());
        ids.sort((a, b) -> counts.getOrDefault(b, 0) - counts.getOrDefault(a, 0));
        JsonArray items = new JsonArray();
        for (int i = 0; i < ids.size() && i < 20; i++) items.add(obj("topicId", ids.get(i), "content", topics.get(ids.get(i))));
        return obj("topics", items);
    }

    // ================================== comments ===================================

    private CommentRec findComment(MomentRec m, String id) {
        for (CommentRec c : m.comments) {
            if (c.id.equals(id) && !c.deleted) return c;
        }
        throw new ApiError(404, 40401, "该评论已被删除");
    }

    /** CommentsModel {next, end, hasMore, comments, topComment, isShowParent}; newest first, "commentId" = the one to pin. */
    private JsonElement listComments(Req r, Account viewer) {
        MomentRec m = findMoment(r.arg(0));
        List<CommentRec> list = new ArrayList<>();
        for (int i = m.comments.size() - 1; i >= 0; i--) {
            if (!m.comments.get(i).deleted) list.add(m.comments.get(i));
        }
        JsonObject o = page(r, list, 20, "comments", c -> commentJson(c, m, viewer));
        o.addProperty("isShowParent", false);
        String pinned = r.str("commentId", "");
        for (CommentRec c : list) {
            if (c.id.equals(pinned)) o.add("topComment", commentJson(c, m, viewer));
        }
        return o;
    }

    /** Comment; isHost = written by the moment's owner, isOwner = written by the viewer. */
    private JsonObject commentJson(CommentRec c, MomentRec m, Account viewer) {
        CommentRec p = c.parent;
        JsonObject parent = p == null ? null : obj("floor", p.floor, "commentId", p.id, "content", p.content,
                "audio", audioJson(p.audio), "user", briefJson(p.userId, viewer, false), "isHost", p.userId == m.userId,
                "isOwner", p.userId == viewer.userId, "isAnonymous", false);
        return obj("commentId", c.id, "floor", c.floor, "commentType", p == null ? 0 : 1, "content", c.content,
                "audio", audioJson(c.audio), "parent", parent, "user", briefJson(c.userId, viewer, false),
                "attitude", attitude(c, viewer), "likersTotal", c.likers.size(), "createdTime", c.createdTime,
                "isHost", c.userId == m.userId, "isOwner", c.userId == viewer.userId, "isAnonymous", false);
    }

    /** MomentsDetailPresenter: {content} or {audio:{key,content,length}}, plus commentId when replying. */
    private JsonElement createComment(Req r, Account viewer) {
        MomentRec m = findMoment(r.arg(0));
        CommentRec c = new CommentRec();
        c.content = r.str("content", "");
        c.audio = readAudio(r);
        if (c.content.trim().isEmpty() && c.audio == null) throw new ApiError(400, 40001, "说点什么吧~");
        String parentId = r.str("commentId", "");
        if (!parentId.isEmpty()) c.parent = findComment(m, parentId);
        c.userId = viewer.userId;
        c.seq = nextSeq++;
        c.id = String.valueOf(c.seq);
        c.floor = ++m.floors;
        c.createdTime = now();
        m.comments.add(c);
        String text = c.audio != null && c.content.isEmpty() ? "[语音]" : c.content;
        if (c.parent == null) {
            notifyMoment(m.userId, 1, viewer, null, m, c, "评论了你的情绪：" + text);
        } else {
            Account host = users.get(c.parent.userId);
            notifyMoment(m.userId, 3, viewer, host, m, c, "回复：" + text);
            if (c.parent.userId != m.userId) notifyMoment(c.parent.userId, 3, viewer, host, m, c, "回复了你：" + text);
        }
        return commentJson(c, m, viewer);
    }

    /** The comment's author or the moment's owner may delete it. */
    private JsonElement deleteComment(Req r, Account viewer) {
        MomentRec m = findMoment(r.arg(0));
        CommentRec c = findComment(m, r.arg(1));
        if (c.userId != viewer.userId && m.userId != viewer.userId) throw new ApiError(403, 40301, "只能删除自己的回复");
        c.deleted = true;
        return obj("commentId", c.id);
    }

    /** SpamUserPresenter: {identification, source, textId?, image? (upload key), content?, block?}. */
    private JsonElement spam(Req r, Account viewer) {
        String id = r.str("identification", "");
        if (id.isEmpty()) throw new ApiError(400, 40001, "identification is required");
        keepReport(r, viewer, "user", id);
        return obj("identification", id, "result", true);
    }

    // ================================== IM ===================================

    /**
     * Keeps a MomentMessage (msgType 10) for the receiver, from peer "4". actionType 1 comment,
     * 2 moment like, 3 reply (host = author of the comment replied to), 4 comment like; "source" is
     * the text MomentAdapter shows when a comment has neither content nor audio.
     */
    private void notifyMoment(int receiver, int actionType, Account actor, Account host, MomentRec m,
                              CommentRec c, String source) {
        if (receiver == actor.userId || !users.containsKey(receiver)) return;
        JsonObject moment = obj("momentId", m.id, "content", m.content, "images", urls(m.images),
                "audio", m.audio == null ? null : obj("content", m.audio.content));
        JsonObject comment = c == null ? null : obj("commentId", c.id, "content", c.content,
                "audio", c.audio == null ? null : obj("content", c.audio.content));
        JsonObject data = obj("msgType", 10, "actionType", actionType, "user", messageUser(actor),
                "host", host == null ? null : messageUser(host), "moment", moment, "comment", comment, "source", source);
        Message msg = new Message();
        msg.id = nextSeq++;
        msg.receiver = receiver;
        msg.timestamp = now();
        msg.data = gson.toJson(data);
        if (!messages.containsKey(receiver)) messages.put(receiver, new ArrayList<Message>());
        messages.get(receiver).add(msg);
    }

    private JsonObject messageUser(Account a) {
        return obj("userId", a.userId, "name", a.name, "gender", a.gender, "avatar", avatarUrl(a),
                "relationship", 0, "isAnonymous", false);
    }

    /** TimTokenCallback reads "sig". */
    private JsonElement imSig(Account viewer) {
        String sig = hex(24);
        imSigs.put(sig, viewer.userId);
        return obj("sig", sig, "identifier", String.valueOf(viewer.userId), "sdkAppId", 1400025131,
                "accountType", "10694", "expire", 180 * 86400);
    }

    private JsonElement imMessages(Req r) {
        Integer userId = imSigs.get(r.str("sig", ""));
        if (userId == null) userId = r.intv("userId", 0);
        long since = r.intv("since", 0);
        JsonArray items = new JsonArray();
        List<Message> list = messages.containsKey(userId) ? messages.get(userId) : Collections.<Message>emptyList();
        for (Message msg : list) {
            if (msg.id > since) {
                items.add(obj("id", msg.id, "peer", "4", "receiver", String.valueOf(msg.receiver),
                        "timestamp", msg.timestamp, "type", "Custom", "data", msg.data));
            }
        }
        return obj("userId", userId, "messages", items);
    }

    // ================================== system ===================================

    /** ServiceContactList, read by ConfigObserver: httpServers and rootIPBackup name this server. */
    private JsonElement serviceInfo() {
        return obj("httpServers", strings(Collections.singletonList(baseUrl)),
                "rootIPBackup", strings(Collections.singletonList(baseUrl)));
    }

    /** AppTextSettings, with the textIds MainPresenter.initReasons uses; report textId 1 = write your own. */
    private JsonElement appTexts() {
        JsonArray diss = new JsonArray();
        diss.add(obj("textId", 1, "desc", "就是不喜欢"));
        diss.add(obj("textId", 6, "desc", "没声音／不讲话"));
        diss.add(obj("textId", 5, "desc", "声音不好听／长得丑"));
        JsonArray report = new JsonArray();
        String[] texts = {"自定义举报理由", "牛皮癣小广告", "色情骚扰 / 威胁辱骂 / 血腥暴力", "激进时政或意识形态话题"};
        for (int i = 0; i < texts.length; i++) report.add(obj("textId", i + 1, "desc", texts[i], "isReport", true));
        return obj("momentTopic", topics.get(1), "momentDiss", diss, "report", report);
    }

    /** UpdateInfo; the app is version 10000 and only prompts when minVersion is above it. */
    private JsonObject versionInfo() {
        return obj("title", updateTitle, "content", updateContent, "url", updateUrl, "minVersion", minVersion,
                "targetVersion", targetVersion, "isHided", hided, "isForced", forced);
    }

    // ================================== files ===================================

    /** QiniuTokensModel {tokens:[{token, key, url}]}; url is where the file shows once uploaded. */
    private JsonElement uploadTokens(Req r, Account viewer) {
        int type = r.intv("type", 0);
        int count = r.intv("count", 1);
        if (type <= 0 || count < 1 || count > 20) throw new ApiError(400, 40001, "bad type or count");
        String day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
        JsonArray tokens = new JsonArray();
        for (int i = 0; i < count; i++) {
            UploadToken t = new UploadToken();
            t.key = "t" + type + "/" + day + "/" + viewer.userId + "-" + hex(8);
            t.deadline = now() + UPLOAD_TTL;
            JsonObject policy = obj("scope", "simple:" + t.key, "deadline", t.deadline, "uploadUrl", baseUrl + "stub/upload");
            String token = "stub:" + hex(10) + ":" + Base64.getUrlEncoder().encodeToString(gson.toJson(policy).getBytes(UTF8));
            uploadTokens.put(token, t);
            tokens.add(obj("token", token, "key", t.key, "url", fileUrl(t.key)));
        }
        return obj("tokens", tokens);
    }

    /** Qiniu form upload (multipart token, key, file) or a raw body; answers {key, hash}. */
    private JsonElement upload(Req r) {
        String token = r.query("token");
        String key = r.query("key");
        String auth = r.header("Authorization");
        if (token == null && auth != null && auth.startsWith("UpToken ")) token = auth.substring(8).trim();
        byte[] data = r.raw;
        String type = r.header("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            Map<String, Part> parts = Part.parse(r.raw, type);
            Part file = parts.get("file");
            if (file == null) throw qiniuError(400, "file is missing");
            if (parts.containsKey("token")) token = parts.get("token").text();
            if (parts.containsKey("key")) key = parts.get("key").text();
            data = file.data;
            type = file.contentType;
        }
        // Unlike Qiniu, which verifies the token's signature, this server accepts a token only if
        // it issued that exact string, found by map lookup. The random sign part and the policy
        // part are never decoded or checked.
        UploadToken t = token == null ? null : uploadTokens.get(token);
        if (t == null) throw qiniuError(401, "bad token");
        if (t.deadline < now()) throw qiniuError(401, "expired token");
        if (key != null && !key.isEmpty() && !key.equals(t.key)) throw qiniuError(403, "key doesn't match with scope");
        StoredFile f = new StoredFile();
        f.data = data;
        f.contentType = type == null || type.startsWith("application/x-www-form") ? "application/octet-stream" : type;
        files.put(t.key, f);
        return obj("key", t.key, "hash", etag(data));
    }

    private static ApiError qiniuError(int status, String error) {
        ApiError e = new ApiError(status, 40001, error);
        e.qiniu = true;
        return e;
    }

    private int serveFile(HttpExchange ex, Req r) throws IOException {
        String key = r.path.substring("files/".length());
        StoredFile f = files.get(key);
        if (f == null && key.matches(".+/(moment|avatar)_\\d+")) f = files.get(key.substring(0, key.lastIndexOf('/')));
        if (f == null) {
            send(ex, 404, obj("error", "not found"));
            return 404;
        }
        ex.getResponseHeaders().set("Content-Type", f.contentType);
        if ("HEAD".equals(r.method)) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(f.data.length));
            ex.sendResponseHeaders(200, -1);
        } else {
            ex.sendResponseHeaders(200, f.data.length);
            ex.getResponseBody().write(f.data);
        }
        ex.getResponseBody().close();
        return 200;
    }

    /** Upload keys become URLs on this server; full URLs stay as they are. */
    private String fileUrl(String key) {
        if (key == null || key.isEmpty() || key.startsWith("http://") || key.startsWith("https://")) return key == null ? "" : key;
        return baseUrl + "files/" + key;
    }

    private JsonArray urls(List<String> keys) {
        JsonArray a = new JsonArray();
        for (String key : keys) a.add(fileUrl(key));
        return a;
    }

    /** Qiniu etag: urlsafe base64 of 0x16 + sha1 (up to 4 MB), else 0x96 + sha1 of the 4 MB block sha1s. */
    static String etag(byte[] data) {
        int block = 4 << 20;
        byte[] digest;
        if (data.length <= block) {
            digest = concat((byte) 0x16, sha1(data));
        } else {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += block) {
                byte[] d = sha1(Arrays.copyOfRange(data, off, Math.min(data.length, off + block)));
                all.write(d, 0, d.length);
            }
            digest = concat((byte) 0x96, sha1(all.toByteArray()));
        }
        return Base64.getUrlEncoder().encodeToString(digest);
    }

    private static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] concat(byte first, byte[] rest) {
        byte[] out = new byte[rest.length + 1];
        out[0] = first;
        System.arraycopy(rest, 0, out, 1, rest.length);
        return out;
    }

    /** One part of a multipart/form-data body. */
    static class Part {
        String name;
        String contentType = "application/octet-stream";
        byte[] data;

        String text() {
            return new String(data, UTF8);
        }

        static Map<String, Part> parse(byte[] body, String contentType) {
            Map<String, Part> parts = new HashMap<>();
            String boundary = null;
            for (String p : contentType.split(";")) {
                if (p.trim().toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = p.trim().substring(9).replace("\"", "");
            }
            if (boundary == null) throw qiniuError(400, "no multipart boundary");
            byte[] first = ("--" + boundary).getBytes(UTF8);
            byte[] delim = ("\r\n--" + boundary).getBytes(UTF8);
            int pos = indexOf(body, first, 0);
            if (pos < 0) return parts;
            pos += first.length;
            while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
                int headerStart = pos + 2;   // the CRLF after the boundary line
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), headerStart);
                int end = headerEnd < 0 ? -1 : indexOf(body, delim, headerEnd + 4);
                if (end < 0) break;
                Part part = new Part();
                for (String line : new String(body, headerStart, headerEnd - headerStart, UTF8).split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    int i = Math.max(lower.indexOf(" name=\""), lower.indexOf(";name=\""));
                    if (lower.startsWith("content-type:")) part.contentType = line.substring(13).trim();
                    else if (lower.startsWith("content-disposition:") && i >= 0) part.name = line.substring(i + 7, line.indexOf('"', i + 7));
                }
                part.data = Arrays.copyOfRange(body, headerEnd + 4, end);
                if (part.name != null) parts.put(part.name, part);
                pos = end + delim.length;
            }
            return parts;
        }

        static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }

    // ================================== helpers ===================================

    /** One request: method, path without the leading slash, query, headers and the JSON body. */
    static class Req {
        final String method, path;
        final Map<String, String> query = new HashMap<>();
        final HttpExchange ex;
        final byte[] raw;
        final JsonObject body;
        final List<String> args = new ArrayList<>();

        Req(HttpExchange ex, byte[] raw) {
            this.ex = ex;
            this.raw = raw;
            this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            this.path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
            String q = ex.getRequestURI().getRawQuery();
            for (String pair : q == null ? new String[0] : q.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            // Bodies are JSON (RequestParams); a body without a Content-Type may be a raw upload.
            String type = header("Content-Type");
            JsonObject json = new JsonObject();
            if (raw.length > 0 && (type == null || type.contains("json"))) {
                try {
                    JsonElement e = new JsonParser().parse(new String(raw, UTF8));
                    if (e.isJsonObject()) json = e.getAsJsonObject();
                } catch (RuntimeException e) {
                    if (type != null) throw new ApiError(400, 40001, "json parse failed");
                }
            }
            this.body = json;
        }

        /** Matches a pattern where each * is one path segment (captured) and a trailing ** is the rest. */
        boolean is(String m, String pattern) {
            if (!method.equals(m)) return false;
            if (pattern.endsWith("/**")) return path.startsWith(pattern.substring(0, pattern.length() - 2));
            String[] want = pattern.isEmpty() ? new String[0] : pattern.split("/");
            String[] have = path.isEmpty() ? new String[0] : path.split("/");
            if (want.length != have.length) return false;
            List<String> found = new ArrayList<>();
            for (int i = 0; i < want.length; i++) {
                if (want[i].equals("*")) found.add(have[i]);
                else if (!want[i].equals(have[i])) return false;
            }
            args.clear();
            args.addAll(found);
            return true;
        }

        String arg(int i) {
            return args.get(i);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String query(String name) {
            return query.get(name);
        }

        /** A body field, else a query parameter. */
        JsonElement field(String name) {
            JsonElement e = body.get(name);
            if (e != null && !e.isJsonNull()) return e;
            String q = query.get(name);
            return q == null ? null : new JsonPrimitive(q);
        }

        String str(String name, String def) {
            JsonElement e = field(name);
            return e == null ? def : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int intv(String name, int def) {
            JsonElement e = field(name);
            return e == null || (e.isJsonPrimitive() && e.getAsString().isEmpty()) ? def : intOf(e);
        }

        int intOf(JsonElement e) {
            try {
                return e.getAsInt();
            } catch (RuntimeException x) {
                throw new ApiError(400, 40001, "not a number: " + e);
            }
        }

        boolean bool(String name, boolean def) {
            JsonElement e = field(name);
            return e == null ? def : "true".equalsIgnoreCase(e.getAsString()) || "1".equals(e.getAsString());
        }

        JsonObject object(String name) {
            JsonElement e = body.get(name);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        }

        JsonArray arr(String name) {
            JsonElement e = body.get(name);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
        }

        /** The "mobile" field as "cc:number" (AppUtils.joinPhoneNumber). */
        String mobile() {
            String m = normalizeMobile(str("mobile", ""));
            if (!m.matches("\\d{1,4}:\\d{5,15}")) throw new ApiError(400, 40001, "你输入了无效手机号码，请重新输入");
            return m;
        }
    }

    static String normalizeMobile(String mobile) {
        String m = mobile == null ? "" : mobile.replace("+", "").replace(" ", "").trim();
        return m.isEmpty() || m.contains(":") ? m : "86:" + m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A JsonObject from name/value pairs; null values are left out. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            String k = (String) pairs[i];
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    static JsonArray strings(List<String> items) {
        JsonArray a = new JsonArray();
        for (String s : items) a.add(s);
        return a;
    }

    static List<String> toStrings(JsonArray a) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : a) {
            if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) list.add(e.getAsString());
        }
        return list;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format(Locale.ROOT, "%02x", x));
        return sb.toString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String formatTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(seconds * 1000));
    }

    /** Zodiac sign of a "yyyy-MM-dd ..." birthday (UpdateProfilePresenter's format), or "". */
    static String constellation(String birthday) {
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
                "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] edges = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        if (birthday == null || !birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}( .*)?")) return "";
        String[] parts = birthday.split("[- ]");
        int month = Integer.parseInt(parts[1]);
        int day = Integer.parseInt(parts[2]);
        return month < 1 || month > 12 ? "" : names[day < edges[month - 1] ? month - 1 : month];
    }
}

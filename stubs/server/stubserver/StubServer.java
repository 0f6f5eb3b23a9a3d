/*
 * Stand-in server: it stands in for the hosts the app names and that can't be had here, on 127.0.0.1
 * (stubs/hosts points the names there):
 *  - the SDK's account and pay server, http://test-sdkapi.example (port 80): /api/app/*, /api/user/*,
 *    /api/pay/*, the web pay page and downloads at /files/NAME (Range requests answered 206);
 *  - the demo game's status server, https://status.example/api/v1/server/status (port 443);
 *  - AWS Translate's TranslateText, https://translate.us-east-1.amazonaws.com/ (port 443); it does not
 *    translate, it marks the text with its target language.
 * It is not the real service. State lives in memory. The TLS key is made at start with keytool.
 */
package stubserver;

import com.cyrelia.demoofzh.cons.GameCons;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** The gameKey of src/main/assets/k9configs/sdk_data.xml: every SDK request is signed with it. */
    public static final String GAME_KEY = "demoofzh-game-key-10001";
    public static final String SDK_BASE = "http://test-sdkapi.example";
    public static final String DEFAULT_GAME_URL = SDK_BASE + "/game";
    /** Products of init-an's product_info: an order for one of them is paid through Google Play. */
    public static final String[][] PRODUCTS = {{"com.cyrelia.demoofzh.gem60", "0.99"}, {"com.cyrelia.demoofzh.gem300", "4.99"}};

    public static final int OK = 0;
    public static final int ERR_SIGN = 1001;
    public static final int ERR_PARAM = 1002;
    public static final int ERR_SESSION = 1003;
    public static final int ERR_NAME_TAKEN = 2001;
    public static final int ERR_LOGIN = 2002;
    public static final int ERR_CODE = 2003;
    public static final int ERR_EMAIL_TAKEN = 2004;
    public static final int ERR_NO_EMAIL = 2005;
    public static final int ERR_PASSWORD = 2006;
    public static final int ERR_ORDER = 3001;
    public static final int ERR_LINKED_ELSEWHERE = 5132;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    // One key per JVM, kept in system properties (shared by every class loader, e.g. Robolectric's
    // sandboxes): the JVM's default SSL context keeps the trust store it first read.
    private static final String KEY_STORE = "stubserver.keyStore";
    private static final String KEY_STORE_PASSWORD = "stubserver.keyStorePassword";

    /** Status server answers; settable while running. */
    public volatile int trialVer;
    public volatile int ver;
    public volatile String gameUrl;
    public volatile String accessKey = "AKIASTUBTRANSLATE01";
    public volatile String secretKey = "stubSecretKeyForTranslate0000000000000000";
    /** The Range header of the last /files/ request, or null. */
    public volatile String lastRange;

    private HttpServer http;
    private HttpsServer https;

    private static class User {
        String userId, userName, password, email, sessionId;
        Map<String, String> role;
    }

    private static class Link {
        String userId, name, email;
    }

    private static class Order {
        String orderId, userId, productId, money, content;
        int callbackType;
        boolean paid;
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Link> links = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Integer> hits = new HashMap<>();
    private int nextUserId = 100001;
    private int nextOrderId = 1;

    public static StubServer start() throws Exception {
        return start(3, 1, DEFAULT_GAME_URL);
    }

    /**
     * Starts http on 127.0.0.1:80 and https on 127.0.0.1:443, and points this JVM's
     * javax.net.ssl.trustStore at the server's key (effective if no TLS was used before).
     */
    public static StubServer start(int trialVer, int ver, String gameUrl) throws Exception {
        StubServer server = new StubServer();
        server.trialVer = trialVer;
        server.ver = ver;
        server.gameUrl = gameUrl;
        makeKeyStore();
        char[] password = trustStorePassword().toCharArray();
        System.setProperty("javax.net.ssl.trustStore", trustStorePath());
        System.setProperty("javax.net.ssl.trustStorePassword", trustStorePassword());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(trustStorePath())) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.handle(exchange);
            }
        };
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.http.createContext("/", handler);
        server.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.https.createContext("/", handler);
        server.http.start();
        server.https.start();
        log("started on 127.0.0.1:80 (http) and :443 (https); trust store " + trustStorePath() + " password " + trustStorePassword());
        return server;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        log("stopped");
    }

    public static String trustStorePath() {
        return System.getProperty(KEY_STORE);
    }

    public static String trustStorePassword() {
        return System.getProperty(KEY_STORE_PASSWORD);
    }

    /** The verification code last sent to this email, or null. */
    public synchronized String lastCode(String email) {
        return codes.get(email);
    }

    /** The role last synced by this user (keys as sent: role_id, role_name, zone_id, ...), or null. */
    public synchronized Map<String, String> role(String userId) {
        User user = users.get(userId);
        return user == null ? null : user.role;
    }

    /** How many requests reached this path, e.g. "/api/app/activate". */
    public synchronized int hits(String path) {
        Integer n = hits.get(path);
        return n == null ? 0 : n;
    }

    /** Runs the server alone: java stubserver.StubServer [trial_ver=3] [ver=1] [game_url=...] */
    public static void main(String[] args) throws Exception {
        int trialVer = 3;
        int ver = 1;
        String gameUrl = DEFAULT_GAME_URL;
        for (String arg : args) {
            String[] kv = arg.split("=", 2);
            if (kv[0].equals("trial_ver")) {
                trialVer = Integer.parseInt(kv[1]);
            } else if (kv[0].equals("ver")) {
                ver = Integer.parseInt(kv[1]);
            } else if (kv[0].equals("game_url")) {
                gameUrl = kv[1];
            }
        }
        final StubServer server = start(trialVer, ver, gameUrl);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                server.stop();
            }
        });
        Thread.currentThread().join();
    }

    private static synchronized void makeKeyStore() throws Exception {
        if (trustStorePath() != null && new File(trustStorePath()).exists()) {
            return;
        }
        File dir = Files.createTempDirectory("stubserver").toFile();
        File file = new File(dir, "stub.p12");
        String password = UUID.randomUUID().toString().replace("-", "");
        String keytool = new File(new File(System.getProperty("java.home"), "bin"), "keytool").getPath();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
                "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", password, "-keypass", password,
                "-dname", "CN=status.example", "-ext", "SAN=dns:status.example,dns:translate.us-east-1.amazonaws.com",
                "-validity", "30").redirectErrorStream(true).start();
        String out = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + out);
        }
        dir.deleteOnExit();
        file.deleteOnExit();
        System.setProperty(KEY_STORE, file.getPath());
        System.setProperty(KEY_STORE_PASSWORD, password);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            synchronized (this) {
                Integer n = hits.get(path);
                hits.put(path, n == null ? 1 : n + 1);
            }
            String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
            if (target != null) {
                translate(exchange, target, body);
            } else if (path.equals("/api/v1/server/status")) {
                Map<String, Object> inner = new LinkedHashMap<>();
                inner.put("trial_ver", trialVer);
                inner.put("ver", ver);
                inner.put("ak", encrypt(accessKey));
                inner.put("sk", encrypt(secretKey));
                inner.put("game_url", gameUrl);
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("d", GSON.toJson(inner));
                log("GET status -> trial_ver " + trialVer + ", ver " + ver + ", game_url " + gameUrl);
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(out));
            } else if (path.startsWith("/files/")) {
                sendFile(exchange, file(path.substring(7)));
            } else if (path.startsWith("/api/")) {
                Map<String, Object> out = api(path, body);
                log("POST " + path + " -> " + out.get("code") + " " + out.get("msg"));
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(out));
            } else {
                send(exchange, 200, "text/html; charset=utf-8", page(path, exchange.getRequestURI().getQuery()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private void translate(HttpExchange exchange, String target, String body) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        // Only the target's suffix and the access key in the Authorization header's Credential
        // part are checked. The Signature Version 4 signature itself is never verified, unlike
        // AWS, which rejects a request signed with the wrong secret key.
        if (!target.endsWith(".TranslateText") || auth == null || !auth.contains("Credential=" + accessKey + "/")) {
            log("TranslateText refused: target " + target + ", authorization " + auth);
            awsError(exchange, "UnrecognizedClientException", "The security token included in the request is invalid.");
            return;
        }
        JsonObject in = GSON.fromJson(body, JsonObject.class);
        for (String field : new String[] {"Text", "SourceLanguageCode", "TargetLanguageCode"}) {
            if (!in.has(field) || in.get(field).isJsonNull() || in.get(field).getAsString().isEmpty()) {
                log("TranslateText refused: " + field + " missing");
                awsError(exchange, "ValidationException", "1 validation error detected: Value at '"
                        + Character.toLowerCase(field.charAt(0)) + field.substring(1)
                        + "' failed to satisfy constraint: Member must not be null");
                return;
            }
        }
        String targetLang = in.get("TargetLanguageCode").getAsString();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("TranslatedText", "[" + targetLang + "] " + in.get("Text").getAsString());
        out.put("SourceLanguageCode", in.get("SourceLanguageCode").getAsString());
        out.put("TargetLanguageCode", targetLang);
        log("TranslateText -> " + out.get("TranslatedText"));
        send(exchange, 200, "application/x-amz-json-1.1", GSON.toJson(out));
    }

    /** An AWS JSON error answer: status 400 with the error's type and message. */
    private void awsError(HttpExchange exchange, String type, String message) throws IOException {
        Map<String, Object> err = new LinkedHashMap<>();
        err.put("__type", type);
        err.put("message", message);
        send(exchange, 400, "application/x-amz-json-1.1", GSON.toJson(err));
    }

    /** Web pages: the pay page of a type-2 order, whose "close" link marks it paid, and plain pages. */
    private synchronized String page(String path, String query) {
        String orderId = query != null && query.startsWith("order_id=") ? query.substring(9) : "";
        Order order = orders.get(orderId);
        if (path.equals("/pay/page") && order != null) {
            return "<html><body><h3>Order " + orderId + "</h3><p>" + order.content + ": " + order.money
                    + "</p><a id=\"pay\" href=\"/pay/close?order_id=" + orderId + "\">Pay</a></body></html>";
        }
        if (path.equals("/pay/close") && order != null) {
            order.paid = true;
            log("web pay: order " + orderId + " paid");
            return "<html><body>Payment complete</body></html>";
        }
        return "<html><body><h3>" + path + "</h3>Stand-in page.</body></html>";
    }

    private synchronized Map<String, Object> api(String path, String body) {
        JsonObject json = body.isEmpty() ? new JsonObject() : GSON.fromJson(body, JsonObject.class);
        TreeMap<String, String> p = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            if (!e.getValue().isJsonNull()) {
                p.put(e.getKey(), e.getValue().getAsString());
            }
        }
        if (!sign(p).equals(p.get("sign"))) {
            return result(ERR_SIGN, "sign error", null);
        }
        User user = users.get(p.get("user_id"));
        boolean session = user != null && user.sessionId.equals(p.get("session_id"));
        String type = p.get("type");
        String email = p.get("email");
        switch (path) {
            case "/api/app/activate":
                return result(OK, "success", null);
            case "/api/app/init-an":
                return result(OK, "success", initInfo());
            case "/api/user/register": {
                if (isEmpty(p.get("user_name")) || isEmpty(p.get("password"))) {
                    return result(ERR_PARAM, "user name and password required", null);
                }
                if (byName(p.get("user_name")) != null) {
                    return result(ERR_NAME_TAKEN, "this user name is taken", null);
                }
                return result(OK, "success", userInfo(newUser(p.get("user_name"), p.get("password"), null), 1));
            }
            case "/api/user/email-register": {
                if (isEmpty(email) || !same(p.get("code"), codes.get(email))) {
                    return result(ERR_CODE, "wrong verification code", null);
                }
                if (byEmail(email) != null || byName(email) != null) {
                    return result(ERR_EMAIL_TAKEN, "this email is already used", null);
                }
                return result(OK, "success", userInfo(newUser(email, p.get("password"), email), 1));
            }
            case "/api/user/login": {
                if ("2".equals(p.get("mode"))) {
                    return session ? result(OK, "success", userInfo(user, 0))
                            : result(ERR_SESSION, "login expired, please log in again", null);
                }
                User named = byName(p.get("user_name"));
                if (named == null) {
                    named = byEmail(p.get("user_name"));
                }
                if (named == null || !same(named.password, p.get("password"))) {
                    return result(ERR_LOGIN, "wrong user name or password", null);
                }
                named.sessionId = newSession();
                return result(OK, "success", userInfo(named, 0));
            }
            case "/api/user/third-login": {
                Link link = links.get(type + ":" + p.get("connect_id"));
                if (link != null) {
                    User linked = users.get(link.userId);
                    linked.sessionId = newSession();
                    return result(OK, "success", userInfo(linked, 0));
                }
                User created = newUser("u" + nextUserId, null, null);
                link(type, p, created.userId);
                return result(OK, "success", userInfo(created, 1));
            }
            case "/api/user/bind-third-account": {
                if (user == null) {
                    return result(ERR_PARAM, "no such user", null);
                }
                Link link = links.get(type + ":" + p.get("connect_id"));
                if ("1".equals(p.get("mode")) && link != null && !link.userId.equals(user.userId)) {
                    return result(ERR_LINKED_ELSEWHERE, "this account is linked to another account", null);
                }
                link(type, p, user.userId);
                return result(OK, "success", userInfo(user, 0));
            }
            case "/api/user/get-third-accounts": {
                if (!session) {
                    return result(ERR_SESSION, "login expired, please log in again", null);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                for (Map.Entry<String, Link> e : links.entrySet()) {
                    if (e.getValue().userId.equals(user.userId)) {
                        Map<String, Object> bean = new LinkedHashMap<>();
                        bean.put("name", e.getValue().name);
                        bean.put("email", e.getValue().email);
                        if (e.getKey().startsWith("1:")) {
                            data.put("google", bean);
                        } else if (e.getKey().startsWith("2:")) {
                            data.put("facebook", bean);
                        }
                    }
                }
                return result(OK, "success", data);
            }
            case "/api/user/change-password": {
                if (!session) {
                    return result(ERR_SESSION, "login expired, please log in again", null);
                }
                if (!same(user.password, p.get("origin_password"))) {
                    return result(ERR_PASSWORD, "wrong password", null);
                }
                return setPassword(user, p);
            }
            case "/api/user/send-email-code": {
                String to = "2".equals(type) ? p.get("new_email") : email;
                if (isEmpty(to) || !Arrays.asList("1", "2", "3", "4").contains(type)) {
                    return result(ERR_PARAM, "email required", null);
                }
                if ("3".equals(type) ? byEmail(to) == null : byEmail(to) != null) {
                    return "3".equals(type) ? result(ERR_NO_EMAIL, "no account uses this email", null)
                            : result(ERR_EMAIL_TAKEN, "this email is already used", null);
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                codes.put(to, code);
                log("MAIL to " + to + ": your verification code is " + code);
                return result(OK, "the code has been sent to " + to, null);
            }
            case "/api/user/bind-email": {
                if (!session) {
                    return result(ERR_SESSION, "login expired, please log in again", null);
                }
                String to = "2".equals(type) ? p.get("new_email") : email;
                if (isEmpty(to) || !same(p.get("code"), codes.get(to))) {
                    return result(ERR_CODE, "wrong verification code", null);
                }
                if ("2".equals(type) && !same(email, user.email)) {
                    return result(ERR_PARAM, "this is not the account's email", null);
                }
                User owner = byEmail(to);
                if (owner != null && owner != user) {
                    return result(ERR_EMAIL_TAKEN, "this email is already used", null);
                }
                user.email = to;
                return result(OK, "success", null);
            }
            case "/api/user/email-look-password": {
                User owner = byEmail(email);
                if (owner == null) {
                    return result(ERR_NO_EMAIL, "no account uses this email", null);
                }
                if (!same(p.get("code"), codes.get(email))) {
                    return result(ERR_CODE, "wrong verification code", null);
                }
                return setPassword(owner, p);
            }
            case "/api/user/sync-role": {
                if (!session) {
                    return result(ERR_SESSION, "login expired, please log in again", null);
                }
                user.role = new TreeMap<>(p);
                for (String key : new String[]{"sign", "timestamp", "client", "app_id", "device_id", "session_id"}) {
                    user.role.remove(key);
                }
                return result(OK, "success", null);
            }
            case "/api/pay/order": {
                if (user == null || isEmpty(p.get("money"))) {
                    return result(ERR_PARAM, "no such user", null);
                }
                Order order = new Order();
                order.orderId = "SO" + (10000000 + nextOrderId++);
                order.userId = user.userId;
                order.productId = p.get("product_id");
                order.money = p.get("money");
                order.content = p.get("content");
                order.callbackType = "1".equals(p.get("callback_type")) ? 1 : 0;
                orders.put(order.orderId, order);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("order_id", order.orderId);
                data.put("money", order.money);
                data.put("desc", order.content);
                data.put("product_id", order.productId);
                boolean listed = false;
                for (String[] product : PRODUCTS) {
                    listed |= product[0].equals(order.productId);
                }
                data.put("pay_type", listed ? 1 : 2);
                if (!listed) {
                    data.put("pay_url", SDK_BASE + "/pay/page?order_id=" + order.orderId);
                }
                return result(OK, "success", data);
            }
            case "/api/pay/check-google-receipt": {
                Order order = orders.get(p.get("order_id"));
                if (order == null || isEmpty(p.get("receipt"))) {
                    return result(ERR_ORDER, "receipt does not match an order", null);
                }
                order.paid = true;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("is_sandbox", order.callbackType);
                return result(OK, "success", data);
            }
            default:
                return result(ERR_PARAM, "unknown api " + path, null);
        }
    }

    private Map<String, Object> setPassword(User user, Map<String, String> p) {
        String password = p.get("new_password");
        if (isEmpty(password) || !password.equals(p.get("new_password_confirm"))) {
            return result(ERR_PASSWORD, "the new passwords differ", null);
        }
        user.password = password;
        user.sessionId = newSession();
        return result(OK, "success", null);
    }

    private void link(String type, Map<String, String> p, String userId) {
        Link link = new Link();
        link.userId = userId;
        link.name = p.get("name");
        link.email = p.get("email");
        links.put(type + ":" + p.get("connect_id"), link);
    }

    private User newUser(String name, String password, String email) {
        User user = new User();
        user.userId = String.valueOf(nextUserId++);
        user.userName = name;
        user.password = password;
        user.email = email;
        user.sessionId = newSession();
        users.put(user.userId, user);
        return user;
    }

    private User byName(String name) {
        for (User user : users.values()) {
            if (user.userName.equals(name)) {
                return user;
            }
        }
        return null;
    }

    private User byEmail(String email) {
        for (User user : users.values()) {
            if (email != null && email.equals(user.email)) {
                return user;
            }
        }
        return null;
    }

    private static Map<String, Object> userInfo(User user, int isNew) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", user.userId);
        data.put("user_name", user.userName);
        data.put("session_id", user.sessionId);
        data.put("email", user.email);
        data.put("is_new", isNew);
        return data;
    }

    private static Map<String, Object> initInfo() {
        Map<String, Object> data = new LinkedHashMap<>();
        List<Map<String, String>> products = new java.util.ArrayList<>();
        for (String[] product : PRODUCTS) {
            Map<String, String> bean = new LinkedHashMap<>();
            bean.put("product_id", product[0]);
            bean.put("money", product[1]);
            products.add(bean);
        }
        data.put("product_info", products);
        data.put("share_title", "Demo of ZH");
        data.put("share_url", "https://play.google.com/store/apps/details?id=com.cyrelia.demoofzh");
        data.put("facebook_id", "100000000000001");
        data.put("facebook_url", "https://www.facebook.com/demoofzh");
        data.put("yhxy", SDK_BASE + "/agreement.html");
        data.put("yszc", SDK_BASE + "/privacy.html");
        data.put("pay_status", 1);
        data.put("facebook_status", 1);
        data.put("google_status", 1);
        return data;
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", code);
        out.put("msg", msg);
        out.put("data", data == null ? new LinkedHashMap<String, Object>() : data);
        return out;
    }

    /** The rule of app.net.SignedParams: md5(md5("k=v&..." over sorted non-empty params) + "|" + gameKey). */
    static String sign(TreeMap<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!e.getKey().equals("sign") && !isEmpty(e.getValue())) {
                text.append(e.getKey()).append('=').append(e.getValue().trim()).append('&');
            }
        }
        if (text.length() > 0) {
            text.setLength(text.length() - 1);
        }
        return md5(md5(text.toString()) + "|" + GAME_KEY);
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** AES/CBC/PKCS5 hex, as ZzSecurityHelper.decryptAES reads it (key and IV padded as app.sdk.AesUtil does). */
    static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(pad16(GameCons.AES_KEY), "AES"),
                new IvParameterSpec(pad16(GameCons.AES_IV)));
        return hex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))).toUpperCase();
    }

    private static byte[] pad16(String text) {
        StringBuilder builder = new StringBuilder(text == null ? "" : text);
        while (builder.length() < 16) {
            builder.append('0');
        }
        builder.setLength(16);
        return builder.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String newSession() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static boolean same(String a, String b) {
        return a != null && a.equals(b);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The bytes served at /files/NAME: NAME's bytes repeated up to 64 KiB. */
    public static byte[] file(String name) {
        byte[] unit = name.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[65536];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = unit[i % unit.length];
        }
        return bytes;
    }

    /** Sends the whole file, or with "Range: bytes=N-" its rest from N as 206 Partial Content. */
    private void sendFile(HttpExchange exchange, byte[] bytes) throws IOException {
        lastRange = exchange.getRequestHeaders().getFirst("Range");
        int from = lastRange != null && lastRange.matches("bytes=\\d+-") ? Integer.parseInt(lastRange.replaceAll("\\D", "")) : 0;
        from = from < bytes.length ? from : 0;
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, bytes.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes, from, bytes.length - from);
        }
        log("GET " + exchange.getRequestURI().getPath() + " from byte " + from);
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void log(String text) {
        System.out.println("[stub-server] " + text);
    }
}

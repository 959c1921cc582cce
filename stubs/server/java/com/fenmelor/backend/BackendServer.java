// Stand-in for the app's backend (the real one can't be had): an in-process HTTP server the JVM uses as its HTTP proxy,
// and an HTTPS one that its HTTPS proxy tunnels to.
package com.fenmelor.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The app's backend on a loopback port. {@link #start()} makes it the JVM's HTTP proxy, so the app's own
 * addresses (http://api.app.example/..., m.app.example, portal.example, www.app.example, img.app.example,
 * patch.app.example) arrive here unchanged and are told apart by their Host header. https:// addresses reach
 * the same answers through a CONNECT tunnel and TLS, with a certificate for www.app.example made at start
 * and trusted by the JVM, as a device trusts its server's. State lives in memory, seeded from
 * backend-data.json on the classpath.
 */
@SuppressWarnings("unchecked")
public class BackendServer implements HttpHandler {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Charset LATIN_1 = Charset.forName("ISO-8859-1");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern PAY_PATH = Pattern.compile("/api/([^/]+)/(weixin|alipay)\\.do");
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private final HttpServer mServer;
    private final HttpsServer mHttpsServer;
    /** Takes the HTTPS proxy's CONNECT requests and tunnels each to mHttpsServer. */
    private final ServerSocket mTunnel;
    /** The parsed data file; users, notices and the version are changed in place. */
    private final Map<String, Object> mData;
    /** Every token handed out, by token.do or with a login. */
    private final Set<String> mIssued = new HashSet<>();
    /** Tokens bound to a logged-in user. */
    private final Map<String, Map<String, Object>> mSessions = new HashMap<>();
    /** Last sms code sent to each mobile. */
    private final Map<String, String> mSmsCodes = new HashMap<>();
    /** Uploaded files by path (/upload/N.jpg). */
    private final Map<String, byte[]> mUploads = new HashMap<>();
    private final List<Map<String, String>> mPatchReports = new ArrayList<>();

    private BackendServer() throws Exception {
        InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json");
        try {
            mData = GSON.fromJson(new InputStreamReader(in, UTF_8), new TypeToken<Map<String, Object>>() {
            }.getType());
        } finally {
            in.close();
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this);
        mHttpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mHttpsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        mHttpsServer.createContext("/", this);
        mTunnel = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
    }

    /** A new key and certificate for www.app.example, made with the JDK's keytool, which this JVM trusts. */
    private static SSLContext tlsContext() throws Exception {
        File store = File.createTempFile("backend", ".p12");
        store.delete();
        store.deleteOnExit();
        char[] password = "backend".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "backend", "-keyalg", "RSA", "-validity", "2", "-dname", "CN=www.app.example",
                "-ext", "SAN=dns:www.app.example", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", new String(password)).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    /** Answers each CONNECT and then copies bytes both ways between the client and the HTTPS server. */
    private void tunnel() {
        while (!mTunnel.isClosed()) {
            try {
                final Socket client = mTunnel.accept();
                final Socket server = new Socket("127.0.0.1", mHttpsServer.getAddress().getPort());
                InputStream in = client.getInputStream();
                for (int matched = 0; matched < 4; ) {
                    int c = in.read();
                    if (c < 0) break;
                    matched = c == "\r\n\r\n".charAt(matched) ? matched + 1 : (c == '\r' ? 1 : 0);
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(LATIN_1));
                copy(in, server.getOutputStream(), server);
                copy(server.getInputStream(), client.getOutputStream(), client);
            } catch (IOException e) {
                // closed, or one connection failed
            }
        }
    }

    private static void copy(final InputStream in, final OutputStream out, final Socket closeAfter) {
        Thread copier = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        out.flush();
                    }
                } catch (IOException e) {
                    // the other side closed
                }
                try {
                    closeAfter.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        });
        copier.setDaemon(true);
        copier.start();
    }

    /**
     * Starts the server on a free loopback port and points the JVM's HTTP and HTTPS proxies at it.
     */
    public static BackendServer start() {
        System.setProperty("java.awt.headless", "true");
        BackendServer backend;
        try {
            backend = new BackendServer();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        backend.mServer.start();
        backend.mHttpsServer.start();
        final BackendServer tunneling = backend;
        Thread tunnel = new Thread(new Runnable() {
            @Override
            public void run() {
                tunneling.tunnel();
            }
        });
        tunnel.setDaemon(true);
        tunnel.start();
        SSLContext.setDefault(backend.mHttpsServer.getHttpsConfigurator().getSSLContext());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.mServer.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(backend.mTunnel.getLocalPort()));
        System.setProperty("http.nonProxyHosts", "");
        return backend;
    }

    /** Stops the server and clears the proxy properties. */
    public void stop() {
        mServer.stop(0);
        mHttpsServer.stop(0);
        try {
            mTunnel.close();
        } catch (IOException e) {
            // already closed
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    /** The last sms code sent to the mobile, as the phone would show it; null when none was sent. */
    public synchronized String smsCode(String mobile) {
        return mSmsCodes.get(mobile);
    }

    /** Changes the version that https://www.app.example/app/ver.txt names (served over HTTPS only). */
    public synchronized void setVersion(int code, String name) {
        Map<String, Object> version = (Map<String, Object>) mData.get("version");
        version.put("versionCode", code);
        version.put("versionName", name);
    }

    /** The reports the patch server received, oldest first (fields appKey, appVersion, patchVersion, code). */
    public synchronized List<Map<String, String>> patchReports() {
        return new ArrayList<>(mPatchReports);
    }

    /** Ends every login: user tokens then answer 169 where a login is needed. */
    public synchronized void expireSessions() {
        mSessions.clear();
    }

    /** The parsed data file (users, categories, banners, notices, orders, version, images), mutable. */
    public Map<String, Object> data() {
        return mData;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? uri.getHost() : host.replaceFirst(":\\d+$", "");
            String path = uri.getPath();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> params = parseForm(uri.getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseForm(new String(body, UTF_8)));
            }
            if ("api.app.example".equals(host)) {
                Map<String, Object> result = api(ex, path, params, body);
                if (result == null) {
                    send(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(result).getBytes(UTF_8));
                }
            } else if ("m.app.example".equals(host) || "portal.example".equals(host)) {
                page(ex, path, params);
            } else if ("www.app.example".equals(host) && "/app/ver.txt".equals(path) && ex instanceof HttpsExchange) {
                Map<String, Object> version = new LinkedHashMap<>((Map<String, Object>) mData.get("version"));
                version.put("versionCode", ((Number) version.get("versionCode")).intValue());
                send(ex, 200, "text/plain; charset=utf-8", GSON.toJson(version).getBytes(UTF_8));
            } else if ("img.app.example".equals(host)) {
                image(ex, path);
            } else if ("patch.app.example".equals(host) && "/report".equals(path)) {
                mPatchReports.add(params);
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(result(200, "ok", null)).getBytes(UTF_8));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
            }
        } catch (Exception e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            send(ex, 500, "text/plain", trace.toString().getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The API answers; null for an unknown address. */
    private Map<String, Object> api(HttpExchange ex, String path, Map<String, String> p, byte[] body)
            throws Exception {
        if ("/api/token.do".equals(path)) {
            if (missing(p, "client_id", "client_secret", "type", "time")) {
                return badParams();
            }
            String expected = md5("client_id=" + p.get("client_id") + "&time=" + p.get("time")
                    + "&type=" + p.get("type") + "&key=" + mData.get("clientKey"));
            if (!p.get("client_id").equals(mData.get("clientId")) || !expected.equals(p.get("client_secret"))) {
                return result(100, "签名错误", null);
            }
            String token = randomHex();
            mIssued.add(token);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", token);
            return ok(data);
        }
        String token = ex.getRequestHeaders().getFirst("token");
        if (token != null && !mIssued.contains(token)) {
            return result(101, null, null);
        }
        Map<String, Object> user = token == null ? null : mSessions.get(token);
        Matcher pay = PAY_PATH.matcher(path);
        if ("/api/register/sms.do".equals(path) || "/api/forgot/sms.do".equals(path)) {
            if (missing(p, "mobile")) {
                return badParams();
            }
            if (path.startsWith("/api/forgot") && findUser(p.get("mobile")) == null) {
                return result(300, "该手机号未注册", null);
            }
            mSmsCodes.put(p.get("mobile"), String.format("%06d", RANDOM.nextInt(1000000)));
            return ok(null);
        } else if ("/api/register.do".equals(path)) {
            if (missing(p, "mobile", "password")) {
                return badParams();
            }
            if (!useCode(p)) {
                return result(300, "验证码错误", null);
            }
            if (findUser(p.get("mobile")) != null) {
                return result(300, "该手机号已注册", null);
            }
            List<Map<String, Object>> users = (List<Map<String, Object>>) mData.get("users");
            Map<String, Object> added = new LinkedHashMap<>();
            added.put("id", String.valueOf(users.size() + 1));
            added.put("mobile", p.get("mobile"));
            added.put("password", p.get("password"));
            added.put("type", p.get("type"));
            users.add(added);
            return login(ex, added);
        } else if ("/api/forgot.do".equals(path)) {
            if (missing(p, "mobile", "password")) {
                return badParams();
            }
            if (!useCode(p)) {
                return result(300, "验证码错误", null);
            }
            Map<String, Object> found = findUser(p.get("mobile"));
            if (found == null) {
                return result(300, "该手机号未注册", null);
            }
            found.put("password", p.get("password"));
            return login(ex, found);
        } else if ("/api/login.do".equals(path)) {
            if (missing(p, "mobile", "password")) {
                return badParams();
            }
            Map<String, Object> found = findUser(p.get("mobile"));
            if (found == null || !p.get("password").equals(found.get("password"))) {
                return result(300, "用户名或密码错误", null);
            }
            return login(ex, found);
        } else if ("/api/service/category.do".equals(path)) {
            return ok(mData.get("categories"));
        } else if ("/api/service/banner.do".equals(path)) {
            return ok(mData.get("banners"));
        } else if ("/api/notice/list.do".equals(path)) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> notice : (List<Map<String, Object>>) mData.get("notices")) {
                Map<String, Object> item = new LinkedHashMap<>(notice);
                item.remove("content");
                list.add(item);
            }
            return ok(list);
        } else if ("/api/notice/info.do".equals(path)) {
            if (missing(p, "noticeId")) {
                return badParams();
            }
            for (Map<String, Object> notice : (List<Map<String, Object>>) mData.get("notices")) {
                if (p.get("noticeId").equals(notice.get("id"))) {
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("title", notice.get("title"));
                    Date time = new SimpleDateFormat(TIME_PATTERN).parse((String) notice.get("publicTime"));
                    info.put("publicTime", time.getTime());
                    info.put("content", notice.get("content"));
                    return ok(info);
                }
            }
            return result(300, "公告不存在", null);
        } else if (!"/api/user/saveheadpic.do".equals(path) && !"/api/insur/savebank.do".equals(path)
                && !"/api/bank/info.do".equals(path) && !pay.matches()) {
            return null;
        }
        // The rest need a logged-in user.
        if (user == null) {
            return result(169, "登录已过期，请重新登录", null);
        }
        if ("/api/bank/info.do".equals(path)) {
            return ok(user.get("bank"));
        } else if (pay.matches()) {
            if (missing(p, "id")) {
                return badParams();
            }
            boolean weixin = "weixin".equals(pay.group(2));
            if ("empty".equals(p.get("id"))) {
                return ok(weixin ? null : "");
            }
            Map<String, Object> order = findOrder(pay.group(1), p.get("id"));
            if (order == null) {
                return result(300, "订单不存在", null);
            }
            return ok(weixin ? wxPay() : aliPay(order));
        }
        // An upload: the part named "file".
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] file = contentType == null ? null : filePart(contentType, body);
        if (file == null) {
            return badParams();
        }
        String url = "http://img.app.example/upload/" + (mUploads.size() + 1) + ".jpg";
        mUploads.put(url.substring("http://img.app.example".length()), file);
        if ("/api/user/saveheadpic.do".equals(path)) {
            user.put("headUrl", url);
            return ok(url);
        }
        return ok(null);
    }

    /** Binds a fresh token to the user, sets a session cookie and answers the UserInfo. */
    private Map<String, Object> login(HttpExchange ex, Map<String, Object> user) throws Exception {
        String token = randomHex();
        mIssued.add(token);
        mSessions.put(token, user);
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + randomHex() + "; Path=/");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", user.get("id"));
        info.put("mobile", user.get("mobile"));
        info.put("token", token);
        if (user.get("headUrl") != null) {
            info.put("headUrl", user.get("headUrl"));
        }
        return ok(info);
    }

    /** Checks the sms code sent to the mobile; a matching code is used up. */
    private boolean useCode(Map<String, String> p) {
        String code = mSmsCodes.get(p.get("mobile"));
        if (code == null || !code.equals(p.get("sms"))) {
            return false;
        }
        mSmsCodes.remove(p.get("mobile"));
        return true;
    }

    /** WeChat Pay's app parameters, signed with the pay key. */
    private Map<String, Object> wxPay() throws Exception {
        Map<String, Object> pay = (Map<String, Object>) mData.get("pay");
        Map<String, String> params = new TreeMap<>();
        params.put("appid", (String) pay.get("wxAppId"));
        params.put("noncestr", randomHex());
        params.put("partnerid", (String) pay.get("partnerId"));
        params.put("prepayid", "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + randomHex().substring(0, 10));
        params.put("package", "Sign=WXPay");
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        Map<String, Object> data = new LinkedHashMap<String, Object>(params);
        data.put("sign", sign(params));
        return data;
    }

    /** Alipay's order string for the order, signed with the pay key. */
    private String aliPay(Map<String, Object> order) throws Exception {
        Map<String, Object> pay = (Map<String, Object>) mData.get("pay");
        Map<String, String> content = new LinkedHashMap<>();
        content.put("out_trade_no", (String) order.get("id"));
        content.put("total_amount", (String) order.get("amount"));
        content.put("subject", (String) order.get("subject"));
        content.put("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", (String) pay.get("aliAppId"));
        params.put("biz_content", GSON.toJson(content));
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", "MD5");
        params.put("timestamp", new SimpleDateFormat(TIME_PATTERN).format(new Date()));
        params.put("version", "1.0");
        params.put("sign", sign(params));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!"sign".equals(e.getKey())) {
                text.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
            }
        }
        return text.append("sign=").append(URLEncoder.encode(params.get("sign"), "UTF-8")).toString();
    }

    /** Upper-case MD5 of the sorted key=value pairs (sign left out) followed by &key=(pay key). */
    private String sign(Map<String, String> params) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return md5(text.append("key=").append(((Map<String, Object>) mData.get("pay")).get("key")).toString());
    }

    /** The small web pages of m.app.example and portal.example. */
    private void page(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        String title;
        StringBuilder line = new StringBuilder();
        if ("/home.do".equals(path)) {
            title = "首页";
            line.append("<p>欢迎使用，在这里选购保险。</p>");
        } else if ("/order/list.do".equals(path)) {
            title = "我的订单";
            for (Map<String, Object> order : (List<Map<String, Object>>) mData.get("orders")) {
                line.append("<p>").append(order.get("subject")).append(" ￥").append(order.get("amount"))
                        .append(" <a href=\"javascript:window.app.pay('").append(order.get("insur")).append("','")
                        .append(order.get("id")).append("')\">去支付</a></p>");
            }
        } else if ("/guide.do".equals(path)) {
            title = "投保指南";
            Object name = p.get("id");
            for (Map<String, Object> category : (List<Map<String, Object>>) mData.get("categories")) {
                for (Map<String, Object> product : (List<Map<String, Object>>) category.get("productList")) {
                    if (product.get("id").equals(p.get("id"))) {
                        name = product.get("name");
                    }
                }
            }
            line.append("<p>").append(name).append("的投保指南。</p>");
        } else if ("/guide/privacy.do".equals(path)) {
            title = "用户协议";
            line.append("<p>注册即表示同意本用户协议与隐私政策。</p>");
        } else {
            send(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + line + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
    }

    /** An uploaded file, or a solid-colour PNG for a name the data file lists. */
    private void image(HttpExchange ex, String path) throws IOException {
        byte[] upload = mUploads.get(path);
        if (upload != null) {
            send(ex, 200, "image/jpeg", upload);
            return;
        }
        Object colour = ((Map<String, Object>) mData.get("images")).get(path.substring(1));
        if (colour == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
            return;
        }
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.decode((String) colour));
        graphics.fillRect(0, 0, 48, 48);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    /** The bytes of the multipart part named "file", or null when there is none. */
    private static byte[] filePart(String contentType, byte[] body) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = contentType.substring(at + "boundary=".length()).replace("\"", "");
        String text = new String(body, LATIN_1);
        int name = text.indexOf("name=\"file\"");
        if (name < 0) {
            return null;
        }
        int start = text.indexOf("\r\n\r\n", name) + 4;
        int end = text.indexOf("\r\n--" + boundary, start);
        return Arrays.copyOfRange(body, start, end);
    }

    private Map<String, Object> findUser(String mobile) {
        for (Map<String, Object> user : (List<Map<String, Object>>) mData.get("users")) {
            if (user.get("mobile").equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private Map<String, Object> findOrder(String insur, String id) {
        for (Map<String, Object> order : (List<Map<String, Object>>) mData.get("orders")) {
            if (order.get("insur").equals(insur) && order.get("id").equals(id)) {
                return order;
            }
        }
        return null;
    }

    private static boolean missing(Map<String, String> p, String... names) {
        for (String name : names) {
            if (p.get(name) == null || p.get(name).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> ok(Object data) {
        return result(200, "成功", data);
    }

    private static Map<String, Object> badParams() {
        return result(100, "参数错误", null);
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }

    private static String randomHex() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return hex(bytes).toLowerCase();
    }

    private static String md5(String text) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }

    private static Map<String, String> parseForm(String form) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : form == null || form.isEmpty() ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}

// Stand-in for the app's backend on this machine (the real servers are not served here): the REST API
// under /api/ (Api), the market websocket (MarketSocket), and the Aliyun OSS object storage that the
// OSS Android SDK puts photos to (path-style /<bucket>/<key>, or the bucket as the first label of Host).
// Start: java -cp <test classpath> com.quavavex.stubserver.StubServer [httpPort [wsPort [seed.json]]]
package com.quavavex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    private final Exchange exchange;
    private final Api api;
    private final MarketSocket socket;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> objectTypes = new ConcurrentHashMap<>();
    private final Map<String, Headers> lastHeaders = new ConcurrentHashMap<>();
    private final Map<String, String> lastQueries = new ConcurrentHashMap<>();

    private StubServer(int httpPort, int wsPort, String seedPath) throws Exception {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        exchange = new Exchange(seed);
        publishRelease(seed.getAsJsonObject("appVersion"));
        MarketSocket[] ws = new MarketSocket[1];
        api = new Api(exchange, p -> ws[0].changed(p));
        api.storage = (id, data) -> store(id, data, "image/png");
        for (JsonElement e : seed.getAsJsonObject("merchantVoucher").getAsJsonArray("pictures")) {
            api.voucherPictures.add(Files.readAllBytes(Paths.get(seedPath).resolveSibling(e.getAsString())));
        }
        socket = ws[0] = new MarketSocket(wsPort, exchange, api);
        socket.start();
        if (!socket.started.await(10, TimeUnit.SECONDS) || socket.startError != null) {
            throw new IOException("websocket port " + wsPort + " did not open", socket.startError);
        }
        http = HttpServer.create(new InetSocketAddress(httpPort), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts with the seed file of the system property "stub.seed", else stubs/server/seed.json (from the project root). */
    public static StubServer start(int httpPort, int wsPort) throws Exception {
        return start(httpPort, wsPort, System.getProperty("stub.seed", DEFAULT_SEED));
    }

    public static StubServer start(int httpPort, int wsPort, String seedPath) throws Exception {
        return new StubServer(httpPort, wsPort, seedPath);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    /** The seed data as loaded (users with token/phone/payPassword, pairs, merchants, delays ...). */
    public JsonObject seed() {
        return exchange.seed;
    }

    /** The last SMS code sent to this phone, or null. */
    public String smsCode(String phone) {
        synchronized (exchange) {
            String[] s = api.smsCodes.get(phone);
            return s == null ? null : s[0];
        }
    }

    /** {available, frozen, locked} of one coin of the user with this token. */
    public double[] balance(String token, String coin) {
        synchronized (exchange) {
            return exchange.wallet(exchange.userByToken(token), coin).clone();
        }
    }

    /** The deposit address bound to this coin for the user with this token, or null. */
    public String address(String token, String coin) {
        synchronized (exchange) {
            return exchange.userByToken(token).addresses.get(coin.toUpperCase());
        }
    }

    /** The real-name data of the user with this token, as user/auth-info answers it (a copy). */
    public Map<String, Object> realNameInfo(String token) {
        synchronized (exchange) {
            return new java.util.LinkedHashMap<>(exchange.userByToken(token).realNameInfo);
        }
    }

    /** {province, city} kept for this bank card of the user with this token, or null when there is no such card. */
    public String[] cardPlace(String token, String bankcard) {
        synchronized (exchange) {
            for (Exchange.Card c : exchange.userByToken(token).cards) {
                if (c.bankcard.equals(bankcard)) return new String[]{c.bankprov, c.bankcity};
            }
            return null;
        }
    }

    /** A deposit from the chain to the user with this token: credits the coin and records a RECEIVED transfer. */
    public void deposit(String token, String coin, double amount, String fromAddress) {
        synchronized (exchange) {
            Exchange.User u = exchange.userByToken(token);
            exchange.wallet(u, coin)[0] += amount;
            Map<String, Object> t = new java.util.LinkedHashMap<>();
            t.put("type", "RECEIVED");
            t.put("coinName", coin.toUpperCase());
            t.put("amount", amount);
            t.put("fee", 0);
            t.put("status", "PASSED");
            t.put("targetAddress", fromAddress);
            t.put("transferTime", Exchange.date(System.currentTimeMillis()));
            u.transfers.add(t);
        }
    }

    /** An object stored through the OSS API, or null. */
    public byte[] object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    private void serve(HttpExchange x) throws IOException {
        try {
            byte[] body = readAll(x.getRequestBody());
            String path = x.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                Api.Req r = new Api.Req();
                r.method = x.getRequestMethod();
                r.path = path.substring(5);
                r.token = x.getRequestHeaders().getFirst("token");
                r.host = x.getRequestHeaders().getFirst("Host");
                lastHeaders.put(r.method + " " + r.path, x.getRequestHeaders());
                String query = x.getRequestURI().getRawQuery();
                lastQueries.put(r.method + " " + r.path, query == null ? "" : query);
                String type = x.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded") && body.length > 0) {
                    // a form body's fields (the pay password) are read as the query's are
                    query = (query == null ? "" : query + "&") + new String(body, StandardCharsets.UTF_8);
                }
                if (query != null) {
                    for (String kv : query.split("&")) {
                        String[] p = kv.split("=", 2);
                        r.q.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
                    }
                }
                x.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                send(x, 200, gson.toJson(api.handle(r)).getBytes(StandardCharsets.UTF_8));
            } else {
                oss(x, path, body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    private void oss(HttpExchange x, String path, byte[] body) throws IOException {
        String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String first = host.split("\\.")[0];
        String bucket, key;
        if (host.contains(".") && isBucket(first)) {
            bucket = first;
            key = path.substring(1);
        } else {
            int slash = path.indexOf('/', 1);
            bucket = slash < 0 ? path.substring(1) : path.substring(1, slash);
            key = slash < 0 ? "" : path.substring(slash + 1);
            if (!isBucket(bucket)) {
                // A host that is no bucket's name acts as a CNAME bound to the first seed bucket (the SDK then sends /<key>).
                bucket = exchange.seed.getAsJsonArray("ossBuckets").get(0).getAsString();
                key = path.substring(1);
            }
        }
        x.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        String id = bucket + "/" + key;
        String method = x.getRequestMethod();
        if ("PUT".equals(method) && !key.isEmpty()) {
            String type = x.getRequestHeaders().getFirst("Content-Type");
            store(id, body, type == null ? "application/octet-stream" : type);
            x.getResponseHeaders().set("ETag", "\"" + Exchange.md5Bytes(body).toUpperCase() + "\"");
            x.getResponseHeaders().set("x-oss-hash-crc64ecma", crc64(body));
            send(x, 200, new byte[0]);
        } else if (("GET".equals(method) || "HEAD".equals(method)) && objects.containsKey(id)) {
            byte[] data = objects.get(id);
            x.getResponseHeaders().set("Content-Type", objectTypes.get(id));
            x.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + id.substring(id.lastIndexOf('/') + 1) + "\"");
            x.getResponseHeaders().set("ETag", "\"" + Exchange.md5Bytes(data).toUpperCase() + "\"");
            x.getResponseHeaders().set("x-oss-hash-crc64ecma", crc64(data));
            if ("HEAD".equals(method)) {
                x.sendResponseHeaders(200, -1);
            } else {
                send(x, 200, data);
            }
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            ossError(x, 404, "NoSuchKey", "The specified key does not exist.");
        } else {
            ossError(x, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
        }
    }

    /**
     * The release that app-version announces: a server-relative url names an object of this storage
     * (/<bucket>/<key>), which is put there as an APK (a zip) carrying the announced version.
     */
    private void publishRelease(JsonObject version) throws IOException {
        String url = version.get("url").getAsString();
        if (!url.startsWith("/")) return;
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(apk)) {
            zip.putNextEntry(new ZipEntry("version.json"));
            zip.write(version.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        store(url.substring(1), apk.toByteArray(), "application/vnd.android.package-archive");
    }

    /** Keeps an object ("bucket/key") of the storage with the type it is served as. */
    private void store(String id, byte[] data, String type) {
        objects.put(id, data);
        objectTypes.put(id, type);
    }

    /** A header of the last request to this API path (e.g. "GET app-version"), or null. */
    public String lastHeader(String methodAndPath, String name) {
        Headers h = lastHeaders.get(methodAndPath);
        return h == null ? null : h.getFirst(name);
    }

    /** The URL query of the last request to this API path (e.g. "POST merchant/check"), or null. */
    public String lastQuery(String methodAndPath) {
        return lastQueries.get(methodAndPath);
    }

    private boolean isBucket(String name) {
        for (JsonElement b : exchange.seed.getAsJsonArray("ossBuckets")) {
            if (b.getAsString().equals(name)) return true;
        }
        return false;
    }

    private void ossError(HttpExchange x, int status, String code, String message) throws IOException {
        x.getResponseHeaders().set("Content-Type", "application/xml");
        send(x, status, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + x.getResponseHeaders().getFirst("x-oss-request-id") + "</RequestId></Error>").getBytes(StandardCharsets.UTF_8));
    }

    /** CRC-64/XZ (ECMA-182, reflected), the checksum OSS returns in x-oss-hash-crc64ecma. */
    static String crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= b & 0xff;
            for (int k = 0; k < 8; k++) crc = (crc >>> 1) ^ (0xC96C5795D7870F42L & -(crc & 1));
        }
        return Long.toUnsignedString(~crc);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange x, int status, byte[] data) throws IOException {
        x.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(data);
        }
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : 8087;
        StubServer s = args.length > 2 ? start(httpPort, wsPort, args[2]) : start(httpPort, wsPort);
        System.out.println("[stub-server] REST http://127.0.0.1:" + s.httpPort() + "/api/  market ws://127.0.0.1:" + wsPort
                + "/ws/market/...  OSS http://127.0.0.1:" + s.httpPort() + "/<bucket>/<key>");
    }
}

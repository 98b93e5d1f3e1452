// Stand-in for the backend's market feed (a STOMP broker behind SockJS; not served here), on the
// Java-WebSocket server: accepts utils/SocketClient's raw SockJS websocket, its SUBSCRIBE/UNSUBSCRIBE
// frames (no CONNECT needed), and pushes each subscribed topic when its market changes, as
// a["MESSAGE\ndestination:/ws/market/<topic>\n...\n\n<json>\u0000"] — the shape SocketClient cuts at 35 characters.
package com.quavavex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quavavex.stubserver.Exchange.Pair;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

public class MarketSocket extends WebSocketServer {
    static final String PATH = "/ws/market/";
    final Exchange ex;
    final Api api;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Map<WebSocket, Map<String, String>> subscriptions = new ConcurrentHashMap<>();
    final Map<WebSocket, Map<String, Long>> lineMinutes = new ConcurrentHashMap<>(); // line topic -> minute last pushed
    final AtomicLong messageId = new AtomicLong();
    final CountDownLatch started = new CountDownLatch(1);
    volatile Exception startError;
    final Timer heartbeat = new Timer("sockjs-heartbeat", true);

    MarketSocket(int port, Exchange ex, Api api) {
        super(new InetSocketAddress(port));
        this.ex = ex;
        this.api = api;
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        // SockJS raw transport: /ws/market/<server>/<session>/websocket
        if (!handshake.getResourceDescriptor().matches("/ws/market/[^/]+/[^/]+/websocket")) {
            conn.close(1002, "unknown path " + handshake.getResourceDescriptor());
            return;
        }
        subscriptions.put(conn, new ConcurrentHashMap<>());
        lineMinutes.put(conn, new ConcurrentHashMap<>());
        conn.send("o");
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        String[] frames;
        try {
            frames = gson.fromJson(message, String[].class);
        } catch (RuntimeException e) {
            frames = new String[]{message};
        }
        for (String frame : frames) {
            if (frame == null) continue;
            String[] lines = frame.replace("\u0000", "").split("\n");
            String destination = null, id = "";
            for (String l : lines) {
                if (l.startsWith("destination:")) destination = l.substring("destination:".length());
                if (l.startsWith("id:")) id = l.substring(3);
            }
            Map<String, String> subs = subscriptions.get(conn);
            if ("CONNECT".equals(lines[0]) || "STOMP".equals(lines[0])) {
                conn.send(sockJs("CONNECTED\nversion:1.1\nheart-beat:0,0\n\n\u0000"));
            } else if ("SUBSCRIBE".equals(lines[0]) && destination != null && subs != null) {
                subs.put(destination, id); // keyed by destination: the client reuses ids sub-0/sub-1 for different topics
                // the app appends each line push as a new point: the minute it subscribed in is the one its REST series ends with
                if (destination.contains("line_stick/")) lineMinutes.get(conn).put(destination, System.currentTimeMillis() / 60000);
            } else if ("UNSUBSCRIBE".equals(lines[0]) && destination != null && subs != null) {
                subs.remove(destination);
                lineMinutes.get(conn).remove(destination);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        subscriptions.remove(conn);
        lineMinutes.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn != null) {
            subscriptions.remove(conn);
        } else {
            startError = ex;
            started.countDown();
        }
    }

    @Override
    public void onStart() {
        // SockJS heartbeat frame, as a SockJS server sends it (SocketClient ignores frames of 35 characters or less)
        heartbeat.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                for (WebSocket c : subscriptions.keySet()) {
                    if (c.isOpen()) c.send("h");
                }
            }
        }, 25000, 25000);
        started.countDown();
    }

    @Override
    public void stop(int timeout) throws InterruptedException {
        heartbeat.cancel();
        super.stop(timeout);
    }

    private String sockJs(String frame) {
        return "a" + gson.toJson(new String[]{frame});
    }

    /** Pushes every subscribed topic that concerns this pair (and the all-pairs topics). */
    void changed(Pair changed) {
        long now = System.currentTimeMillis();
        for (Map.Entry<WebSocket, Map<String, String>> e : subscriptions.entrySet()) {
            for (Map.Entry<String, String> sub : e.getValue().entrySet()) {
                String dest = sub.getKey();
                Object body;
                synchronized (ex) {
                    body = payload(dest, changed, now);
                }
                if (body == null || !e.getKey().isOpen()) continue;
                if (dest.contains("line_stick/") && !firstOfMinute(e.getKey(), dest, now)) continue;
                String topic = dest.startsWith(PATH) ? dest.substring(PATH.length()) : dest.replaceFirst("^/market/", "");
                e.getKey().send(sockJs("MESSAGE\ndestination:" + PATH + topic + "\ncontent-type:application/json;charset=UTF-8\nsubscription:"
                        + sub.getValue() + "\nmessage-id:" + messageId.incrementAndGet() + "\n\n" + gson.toJson(body) + "\u0000"));
            }
        }
    }

    /** A line topic gets each minute's point once: on the first change of a minute after the last one pushed. */
    private synchronized boolean firstOfMinute(WebSocket conn, String dest, long now) {
        Map<String, Long> sent = lineMinutes.get(conn);
        long minute = now / 60000;
        Long last = sent == null ? null : sent.get(dest);
        if (last == null || last >= minute) return false;
        sent.put(dest, minute);
        return true;
    }

    private Map<String, Object> envelope(Object content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("statusCode", 0);
        m.put("errorMessage", "");
        m.put("content", content);
        m.put("total", content instanceof List ? ((List<?>) content).size() : 0);
        return m;
    }

    private static Map<String, String> query(String dest) {
        Map<String, String> q = new HashMap<>();
        int i = dest.indexOf('?');
        if (i >= 0) {
            for (String kv : dest.substring(i + 1).split("&")) {
                String[] p = kv.split("=", 2);
                q.put(p[0], p.length > 1 ? p[1] : "");
            }
        }
        return q;
    }

    /** The body for one subscribed destination, or null when it is not about the changed pair. */
    private Object payload(String dest, Pair changed, long now) {
        String topic = dest.replaceFirst("^(/ws)?/market/", "");
        String path = topic.contains("?") ? topic.substring(0, topic.indexOf('?')) : topic;
        Map<String, String> q = query(topic);
        if (path.equals("stats-list")) return ex.statsList();
        if (path.startsWith("summary")) return envelope(ex.statsList());
        Pair p;
        if (path.equals("open-trade-list")) {
            try {
                p = ex.pair(q.get("coinName"), q.get("settlementCurrency"));
            } catch (RuntimeException e) {
                return null;
            }
        } else {
            p = ex.pairBySymbol(path.substring(path.lastIndexOf('/') + 1));
        }
        if (p != changed) return null;
        if (path.equals("open-trade-list")) return ex.depth(p);
        if (path.startsWith("quote/symbol/")) {
            // One body for both readers: BBPayView reads buy/sellTradeList, MarketActivity buy/sellQuoteList.
            Map<String, Object> d = ex.depth(p);
            Map<String, Object> quote = new LinkedHashMap<>(d);
            quote.put("lastPrice", ex.lastPrice(p));
            quote.put("status", "TRADING");
            double buy = 0, sell = 0;
            for (String side : new String[]{"buyTradeList", "sellTradeList"}) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Object o : (List<?>) d.get(side)) {
                    Map<?, ?> l = (Map<?, ?>) o;
                    double price = (double) l.get("price"), amount = (double) l.get("amount");
                    if (side.startsWith("buy")) buy += amount; else sell += amount;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("type", side.startsWith("buy") ? "BUY" : "SELL");
                    m.put("price", price);
                    m.put("volume", amount);
                    m.put("amount", Exchange.r8(price * amount));
                    list.add(m);
                }
                quote.put(side.startsWith("buy") ? "buyQuoteList" : "sellQuoteList", list);
            }
            quote.put("buyProportion", buy + sell > 0 ? Exchange.r8(buy / (buy + sell)) : 0);
            quote.put("sellProportion", buy + sell > 0 ? Exchange.r8(sell / (buy + sell)) : 0);
            return envelope(quote);
        }
        if (path.startsWith("deal/symbol/")) {
            List<Object> list = new ArrayList<>();
            for (Exchange.Trade t : ex.deals(p, 20)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", t.id);
                m.put("type", t.type);
                m.put("price", t.price);
                m.put("amount", t.amount);
                m.put("time", t.time);
                list.add(m);
            }
            return envelope(list);
        }
        if (path.startsWith("candle_stick/symbol/")) {
            long period = Api.period("DAY".equals(q.get("periodUnit")) ? "1D" : q.getOrDefault("periodValue", "1"));
            List<Map<String, Object>> c = ex.candles(p, period, now, now);
            return c.isEmpty() ? null : envelope(c);
        }
        if (path.startsWith("line_stick/symbol/")) {
            List<Map<String, Object>> c = ex.timeSeries(p, now, now);
            return c.isEmpty() ? null : envelope(c);
        }
        return null;
    }
}

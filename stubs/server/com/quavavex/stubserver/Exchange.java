// Stand-in for the state of the app's backend (the real exchange server is not served here): users and
// wallets, the order book with limit/market matching, the trades and the market data derived from them
// (depth, deals, candles, time series, 24h stats). Loaded from seed.json; everything after is computed.
package com.quavavex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;

public class Exchange {
    static final double EPS = 1e-9;

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Card {
        int id;
        String name, bank, bankcard, bankprov, bankcity;
    }

    static class Pair {
        String coinName, settlementCurrency, coinUrl;
        transient double feeRate;

        String coin() { return coinName.toUpperCase(); }

        String cur() { return settlementCurrency.toUpperCase(); }
    }

    static class Order {
        int id, priceType;
        String type, coinName, settlementCurrency, createdAt, status;
        double price, amount, dealAmount, totalCurrency, avgPrice;
        transient int userId;
        transient long time;
        transient double frozen;
        transient Pair pair;

        boolean buy() { return "BUY".equals(type); }

        double left() { return priceType == 1 && buy() ? amount - totalCurrency : amount - dealAmount; }
    }

    static class Trade {
        int id, buyOrderId, sellOrderId, buyUserId, sellUserId;
        String type;
        double price, amount, buyFee, sellFee;
        long time;
        Pair pair;
    }

    static class User {
        int id, rewardPolicy;
        String token, phone, payPasswordMd5, realName, national;
        final Map<String, double[]> wallet = new HashMap<>(); // available, frozen, locked
        final List<Card> cards = new ArrayList<>();
        Card alipay;
        final Map<String, String> addresses = new HashMap<>();
        final Map<String, Map<String, Object>> alerts = new HashMap<>();
        Map<String, Object> realNameInfo = new LinkedHashMap<>();
        final List<Map<String, Object>> transfers = new ArrayList<>();
    }

    final JsonObject seed;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final List<Pair> pairs = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Trade> trades = new ArrayList<>();
    int nextId = 1;

    Exchange(JsonObject seed) {
        this.seed = seed;
        Gson gson = new Gson();
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("pairs")) {
            JsonObject o = e.getAsJsonObject();
            Pair p = gson.fromJson(o, Pair.class);
            p.feeRate = o.has("feeRate") ? o.get("feeRate").getAsDouble() : 0;
            pairs.add(p);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsInt();
            u.token = o.get("token").getAsString();
            u.phone = o.get("phone").getAsString();
            u.payPasswordMd5 = md5(o.get("payPassword").getAsString());
            u.realName = o.get("realName").getAsString();
            u.national = o.has("national") ? o.get("national").getAsString() : "";
            u.rewardPolicy = o.has("rewardPolicy") ? o.get("rewardPolicy").getAsInt() : 0;
            for (Map.Entry<String, JsonElement> b : o.getAsJsonObject("balances").entrySet()) {
                wallet(u, b.getKey())[0] = b.getValue().getAsDouble();
            }
            if (o.has("bankCards")) {
                for (JsonElement c : o.getAsJsonArray("bankCards")) {
                    Card card = gson.fromJson(c, Card.class);
                    card.id = nextId++;
                    u.cards.add(card);
                }
            }
            if (o.has("realNameInfo")) {
                u.realNameInfo = map(o.getAsJsonObject("realNameInfo"));
            }
            if (o.has("transfers")) {
                for (JsonElement t : o.getAsJsonArray("transfers")) {
                    Map<String, Object> m = map(t.getAsJsonObject());
                    m.put("transferTime", date(now - 1000L * ((Number) m.remove("agoSeconds")).longValue()));
                    u.transfers.add(m);
                }
            }
            users.put(u.id, u);
        }
        // The past trades and the resting book come from replaying the seed's orders through the engine.
        JsonObject history = seed.getAsJsonObject("history");
        User maker = users.get(history.get("maker").getAsInt()), taker = users.get(history.get("taker").getAsInt());
        for (Map.Entry<String, JsonElement> h : history.getAsJsonObject("pairs").entrySet()) {
            Pair p = pairByName(h.getKey());
            for (JsonElement row : h.getValue().getAsJsonArray()) {
                JsonArray r = row.getAsJsonArray();
                long t = now - 1000L * r.get(0).getAsLong();
                String side = r.get(3).getAsString();
                place(maker, p, "BUY".equals(side) ? "SELL" : "BUY", false, r.get(1).getAsDouble(), r.get(2).getAsDouble(), t);
                place(taker, p, side, false, r.get(1).getAsDouble(), r.get(2).getAsDouble(), t);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            place(users.get(o.get("user").getAsInt()), pairByName(o.get("pair").getAsString()), o.get("type").getAsString(),
                    "MARKET".equals(o.get("priceType").getAsString()), o.get("price").getAsDouble(), o.get("amount").getAsDouble(),
                    now - 1000L * o.get("agoSeconds").getAsLong());
        }
        trades.sort(Comparator.comparingLong(t -> t.time));
    }

    // ---- helpers ----

    /** A flat seed object as a map; whole numbers stay whole (Gson alone would make every number a double). */
    static Map<String, Object> map(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            Object val = null;
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                val = v.getAsString().contains(".") ? (Object) v.getAsDouble() : (Object) v.getAsLong();
            } else if (v.isJsonPrimitive()) {
                val = v.getAsJsonPrimitive().isBoolean() ? (Object) v.getAsBoolean() : v.getAsString();
            }
            m.put(e.getKey(), val);
        }
        return m;
    }

    static String md5(String s) {
        return md5Bytes(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static String md5Bytes(byte[] b) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static double r8(double v) {
        return Math.round(v * 1e8) / 1e8;
    }

    double[] wallet(User u, String coin) {
        return u.wallet.computeIfAbsent(coin.toUpperCase(), k -> new double[3]);
    }

    User userByToken(String token) {
        for (User u : users.values()) {
            if (u.token.equals(token)) return u;
        }
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }

    Pair pair(String coin, String settle) {
        for (Pair p : pairs) {
            if (p.coinName.equalsIgnoreCase(coin) && p.settlementCurrency.equalsIgnoreCase(settle)) return p;
        }
        throw new ApiError(1, "unknown market " + coin + "/" + settle);
    }

    Pair pairByName(String name) {
        String[] s = name.split("/");
        return pair(s[0], s[1]);
    }

    /** The socket's symbol, settlement first as MarketActivity builds it ("usdt_BTC"); either order is accepted. */
    Pair pairBySymbol(String symbol) {
        String[] s = symbol.split("_");
        for (Pair p : pairs) {
            if (s.length == 2 && (p.coinName.equalsIgnoreCase(s[1]) && p.settlementCurrency.equalsIgnoreCase(s[0])
                    || p.coinName.equalsIgnoreCase(s[0]) && p.settlementCurrency.equalsIgnoreCase(s[1]))) return p;
        }
        return null;
    }

    // ---- matching engine ----

    Order place(User u, Pair p, String type, boolean market, double price, double amount, long time) {
        if (!"BUY".equals(type) && !"SELL".equals(type)) throw new ApiError(1, "type must be BUY or SELL");
        if (amount <= 0 || (!market && price <= 0)) throw new ApiError(1, "price and amount must be greater than 0");
        boolean buy = "BUY".equals(type);
        double freeze = buy ? (market ? amount : r8(price * amount)) : amount;
        double[] src = wallet(u, buy ? p.cur() : p.coin());
        if (src[0] + EPS < freeze) throw new ApiError(1, "insufficient " + (buy ? p.cur() : p.coin()) + " balance");
        src[0] = r8(src[0] - freeze);
        src[1] = r8(src[1] + freeze);
        Order o = new Order();
        o.id = nextId++;
        o.userId = u.id;
        o.pair = p;
        o.type = type;
        o.coinName = p.coinName;
        o.settlementCurrency = p.settlementCurrency;
        o.priceType = market ? 1 : 0;
        o.price = market ? 0 : price;
        o.amount = amount;
        o.time = time;
        o.createdAt = date(time);
        o.status = "OPEN";
        o.frozen = freeze;
        orders.add(o);
        for (Order m : book(p, buy ? "SELL" : "BUY")) {
            double left = o.left();
            if (left <= EPS || !market && (buy ? m.price > price + EPS : m.price < price - EPS)) break;
            double qty = market && buy ? Math.floor(Math.min(m.left(), left / m.price) * 1e8) / 1e8 : r8(Math.min(m.left(), left));
            if (qty <= EPS) break;
            fill(buy ? o : m, buy ? m : o, qty, m.price, time, type);
        }
        if (market && "OPEN".equals(o.status)) finish(o, o.dealAmount > 0 ? "DEAL" : "CANCELED");
        return o;
    }

    /** Open limit orders of one side, best price first, then oldest first. */
    List<Order> book(Pair p, String type) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.pair == p && type.equals(o.type) && "OPEN".equals(o.status) && o.priceType == 0) list.add(o);
        }
        final int dir = "BUY".equals(type) ? -1 : 1;
        list.sort((a, b) -> a.price != b.price ? dir * Double.compare(a.price, b.price) : Long.compare(a.time, b.time));
        return list;
    }

    private void fill(Order b, Order s, double qty, double price, long time, String takerType) {
        Pair p = b.pair;
        double cost = r8(qty * price);
        User bu = users.get(b.userId), su = users.get(s.userId);
        Trade t = new Trade();
        t.id = nextId++;
        t.pair = p;
        t.price = price;
        t.amount = qty;
        t.time = time;
        t.type = takerType;
        t.buyOrderId = b.id;
        t.sellOrderId = s.id;
        t.buyUserId = bu.id;
        t.sellUserId = su.id;
        t.buyFee = r8(qty * p.feeRate);
        t.sellFee = r8(cost * p.feeRate);
        double[] bc = wallet(bu, p.cur()), bk = wallet(bu, p.coin()), sk = wallet(su, p.coin()), sc = wallet(su, p.cur());
        bc[1] = r8(bc[1] - cost);
        b.frozen = r8(b.frozen - cost);
        bk[0] = r8(bk[0] + qty - t.buyFee);
        sk[1] = r8(sk[1] - qty);
        s.frozen = r8(s.frozen - qty);
        sc[0] = r8(sc[0] + cost - t.sellFee);
        trades.add(t);
        for (Order o : new Order[]{b, s}) {
            o.dealAmount = r8(o.dealAmount + qty);
            o.totalCurrency = r8(o.totalCurrency + cost);
            o.avgPrice = r8(o.totalCurrency / o.dealAmount);
            if (o.left() <= EPS && o.priceType == 0) finish(o, "DEAL");
        }
    }

    /** Closes an order and gives back what is still frozen for it. */
    void finish(Order o, String status) {
        o.status = status;
        double[] w = wallet(users.get(o.userId), o.buy() ? o.pair.cur() : o.pair.coin());
        w[0] = r8(w[0] + o.frozen);
        w[1] = r8(w[1] - o.frozen);
        o.frozen = 0;
    }

    Order cancel(User u, int id) {
        for (Order o : orders) {
            if (o.id == id && o.userId == u.id) {
                if (!"OPEN".equals(o.status)) throw new ApiError(1, "order " + id + " is already " + o.status);
                finish(o, "CANCELED");
                return o;
            }
        }
        throw new ApiError(1, "no order " + id);
    }

    Trade lastBuy(User u, Pair p) {
        for (int i = trades.size() - 1; i >= 0; i--) {
            Trade t = trades.get(i);
            if (t.pair == p && t.buyUserId == u.id) return t;
        }
        return null;
    }

    // ---- market data ----

    double lastPrice(Pair p) {
        for (int i = trades.size() - 1; i >= 0; i--) {
            if (trades.get(i).pair == p) return trades.get(i).price;
        }
        return 0;
    }

    double cnyPrice(String coin) {
        for (JsonElement e : seed.getAsJsonArray("coins")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("name").getAsString().equalsIgnoreCase(coin) && c.has("cnyPrice")) return c.get("cnyPrice").getAsDouble();
        }
        for (Pair p : pairs) {
            if (p.coinName.equalsIgnoreCase(coin)) return r8(lastPrice(p) * cnyPrice(p.settlementCurrency));
        }
        throw new ApiError(1, "no price for " + coin);
    }

    /** The order book by price level: bids best first; asks the best N, highest first (BBPayView fills "sell N … sell 1"). */
    Map<String, Object> depth(Pair p) {
        int n = seed.get("depthLevels").getAsInt();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("buyTradeList", levels(book(p, "BUY"), n));
        List<Map<String, Object>> asks = levels(book(p, "SELL"), n);
        Collections.reverse(asks);
        m.put("sellTradeList", asks);
        return m;
    }

    private List<Map<String, Object>> levels(List<Order> book, int n) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Order o : book) {
            Map<String, Object> last = out.isEmpty() ? null : out.get(out.size() - 1);
            if (last != null && (double) last.get("price") == o.price) {
                last.put("amount", r8((double) last.get("amount") + o.left()));
            } else if (out.size() < n) {
                Map<String, Object> l = new LinkedHashMap<>();
                l.put("price", o.price);
                l.put("amount", r8(o.left()));
                out.add(l);
            } else {
                break;
            }
        }
        return out;
    }

    /** Candles over [start, end] (ms), one per period, newest first; a period without trades repeats the last close. */
    List<Map<String, Object>> candles(Pair p, long period, long start, long end) {
        List<Map<String, Object>> out = new ArrayList<>();
        long from = start / period * period;
        double close = 0;
        int i = 0;
        for (; i < trades.size() && trades.get(i).time < from; i++) {
            if (trades.get(i).pair == p) close = trades.get(i).price;
        }
        for (long t = from; t <= end; t += period) {
            Map<String, Object> c = null;
            double vol = 0;
            for (; i < trades.size() && trades.get(i).time < t + period; i++) {
                Trade tr = trades.get(i);
                if (tr.pair != p) continue;
                if (c == null) {
                    c = new LinkedHashMap<>();
                    c.put("open", tr.price);
                    c.put("high", tr.price);
                    c.put("low", tr.price);
                }
                c.put("high", Math.max((double) c.get("high"), tr.price));
                c.put("low", Math.min((double) c.get("low"), tr.price));
                close = tr.price;
                vol += tr.amount;
            }
            if (c == null && close == 0) continue;
            if (c == null) {
                c = new LinkedHashMap<>();
                c.put("open", close);
                c.put("high", close);
                c.put("low", close);
            }
            c.put("close", close);
            c.put("volume", r8(vol));
            c.put("time", t);
            out.add(0, c);
        }
        return out;
    }

    /** The time series: one point a minute (close price and volume), newest first. */
    List<Map<String, Object>> timeSeries(Pair p, long start, long end) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : candles(p, 60000L, start, end)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("price", c.get("close"));
            m.put("volume", c.get("volume"));
            m.put("time", c.get("time"));
            out.add(m);
        }
        return out;
    }

    Map<String, Object> stats(Pair p) {
        long end = System.currentTimeMillis(), start = end - 86400000L;
        double before = 0, first = 0, max = 0, min = 0, sum = 0, sumCur = 0;
        long count = 0;
        for (Trade t : trades) {
            if (t.pair != p) continue;
            if (t.time < start) {
                before = t.price;
                continue;
            }
            if (count++ == 0) {
                first = max = min = t.price;
            }
            max = Math.max(max, t.price);
            min = Math.min(min, t.price);
            sum += t.amount;
            sumCur += t.amount * t.price;
        }
        double latest = lastPrice(p);
        double base = before > 0 ? before : first;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("coinName", p.coinName);
        m.put("settlementCurrency", p.settlementCurrency);
        m.put("coinUrl", p.coinUrl);
        m.put("latestPrice", latest);
        m.put("lastPrice", latest);
        m.put("latestCnyPrice", r8(latest * cnyPrice(p.settlementCurrency)));
        m.put("firstPrice", first);
        m.put("priceBeforeStat", base);
        m.put("changeRate", base > 0 ? r8((latest - base) / base) : 0);
        m.put("maxPrice", count > 0 ? max : latest);
        m.put("minPrice", count > 0 ? min : latest);
        m.put("sumAmount", r8(sum));
        m.put("sumCurrency", r8(sumCur));
        m.put("dealTimes", count);
        m.put("startTime", start);
        m.put("endTime", end);
        return m;
    }

    List<Map<String, Object>> statsList() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Pair p : pairs) out.add(stats(p));
        return out;
    }

    /** The latest trades, newest first. */
    List<Trade> deals(Pair p, int n) {
        List<Trade> out = new ArrayList<>();
        for (int i = trades.size() - 1; i >= 0 && out.size() < n; i--) {
            if (trades.get(i).pair == p) out.add(trades.get(i));
        }
        return out;
    }
}

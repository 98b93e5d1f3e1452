// Stand-in for the app's REST backend (utils/common/*Service.java; the real server is not served here):
// the endpoints some code calls, answered in the BaseModule envelope from the in-memory state of
// Exchange: cards, merchant (fiat) orders, SMS codes, trades, market data, alerts, real-name data.
package com.quavavex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavavex.stubserver.Exchange.*;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Looks up each request by its "METHOD path" key among the handlers that the constructor
 * registers. For keys not marked open, it first resolves the token to a user, then runs the
 * handler while holding the Exchange monitor. The result, or any ApiError, is wrapped in a
 * statusCode, errorMessage, content and total envelope. Fiat orders, SMS codes and voucher
 * pictures live here, while users, wallets, orders and trades come from Exchange. Fiat orders only
 * move forward inside advance, so merchant steps happen when an order is read or listed. storage
 * must be set before a withdrawal gets paid whenever voucherPictures is non-empty.
 */
public class Api {
    /**
     * Envelope status codes. NO_TOKEN is for a protected route called with no token, BAD_TOKEN for
     * a token that matches no user, FAILED for every need or number failure, and LOCK_COIN for a
     * limit sell priced under the user's last buy.
     */
    static final int NO_TOKEN = 401, BAD_TOKEN = 4004, FAILED = 1, LOCK_COIN = 2000021;

    /**
     * One parsed request. q holds its parameters, and handle fills user only for protected routes,
     * so user stays null inside open handlers.
     */
    static class Req {
        String method, path, token, host;
        Map<String, String> q = new HashMap<>();
        User user;

        /**
         * A missing parameter reads as an empty string and a present one is trimmed, so handlers
         * test isEmpty rather than null.
         */
        String s(String k) {
            String v = q.get(k);
            return v == null ? "" : v.trim();
        }

        /**
         * A missing, blank or non-numeric parameter becomes ApiError FAILED naming the key,
         * because Double.parseDouble throws NumberFormatException for such input.
         */
        double d(String k) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                throw new Exchange.ApiError(FAILED, k + " must be a number");
            }
        }

        /**
         * Returns def only when the parameter is absent or blank. Otherwise the value is parsed as
         * a double and truncated, so "2.9" gives 2 and "abc" fails with FAILED.
         */
        int i(String k, int def) {
            return s(k).isEmpty() ? def : (int) d(k);
        }
    }

    /** A page of a longer list: the envelope's total is the whole count. */
    static class Page {
        final List<?> list;
        final int total;

        /**
         * A page below 1 counts as page 1. For example, 45 items with size 20: page 3 gives from
         * 40 and items 40 to 44, while page 4 gives from 60, which is at least 45, so the list is
         * empty. total stays 45 in both cases.
         */
        Page(List<?> all, int page, int size) {
            int from = Math.max(0, (Math.max(page, 1) - 1) * size);
            list = from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
            total = all.size();
        }
    }

    /**
     * oprStyle 1 is a recharge and 2 is a withdrawal. For a recharge, amount is in symbol and
     * accountAmount is the fiatCoin credit. For a withdrawal, amount is the fiatCoin debit and
     * accountAmount is its value in symbol. status starts at 2 and moves through 3 and 4 to 1, and
     * 100 means cancelled.
     */
    static class FiatOrder {
        int orderId, oprStyle, status, payType, userId;
        String symbol, orderNo, remake, evidenceUrls, evidenceComment;
        double amount, accountAmount;
        long time, updateTime, evidenceTime;
        boolean deleted;
        JsonObject merchant;
        Card card;
    }

    final Exchange ex;
    final Consumer<Pair> onMarketChange;
    final Map<String, Function<Req, Object>> routes = new HashMap<>();
    /**
     * Keys served without a token, so r.user is null in their handlers.
     */
    final Set<String> open = new HashSet<>();
    final List<FiatOrder> fiatOrders = new ArrayList<>();
    /**
     * A new code for a phone replaces the old one. A code stays in the map after a successful
     * check, so the same code can pass merchant/check and then merchant/withdrawals until it
     * expires.
     */
    final Map<String, String[]> smsCodes = new HashMap<>(); // phone -> code, sent at
    final SecureRandom random = new SecureRandom();
    /** Puts an object ("bucket/key", bytes) into the server's own storage; set by StubServer with the pictures below. */
    BiConsumer<String, byte[]> storage;
    /**
     * Each picture becomes one evidence file for every withdrawal the merchant pays. When the list
     * is empty, evidenceUrls becomes an empty string.
     */
    final List<byte[]> voucherPictures = new ArrayList<>();

    /**
     * Registers every route. A later registration with the same key would replace an earlier one.
     */
    Api(Exchange ex, Consumer<Pair> onMarketChange) {
        this.ex = ex;
        this.onMarketChange = onMarketChange;
        account();
        merchant();
        trading();
        market();
        other();
    }

    private void route(String key, Function<Req, Object> h) {
        routes.put(key, h);
    }

    /**
     * Also marks the key open, so handle skips the token check for it.
     */
    private void pub(String key, Function<Req, Object> h) {
        routes.put(key, h);
        open.add(key);
    }

    /** Runs one request; returns the envelope. */
    Map<String, Object> handle(Req r) {
        // The LinkedHashMap keeps the keys in the order statusCode, errorMessage, content, total.
        // An error only overwrites their values, so the order stays the same.
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("statusCode", 0);
        env.put("errorMessage", "");
        try {
            String key = r.method + " " + r.path;
            Function<Req, Object> h = routes.get(key);
            // Only the cancel route takes a path parameter. For example, POST trade/cancel/57
            // misses the exact lookup, then matches the template key, and "57" is put in q as id,
            // replacing any id query parameter.
            if (h == null && r.path.startsWith("trade/cancel/")) {
                key = r.method + " trade/cancel/{id}";
                h = routes.get(key);
                r.q.put("id", r.path.substring("trade/cancel/".length()));
            }
            if (h == null) throw new Exchange.ApiError(404, "no endpoint " + r.method + " " + r.path);
            Object content;
            // Handlers and the token lookup run under the Exchange monitor, so any two requests
            // going through handle run their handlers one at a time.
            synchronized (ex) {
                // open is checked against the matched key, so for cancel it is the template key,
                // not the concrete path.
                if (!open.contains(key)) {
                    if (r.token == null || r.token.isEmpty()) throw new Exchange.ApiError(NO_TOKEN, "please log in");
                    r.user = ex.userByToken(r.token);
                    if (r.user == null) throw new Exchange.ApiError(BAD_TOKEN, "login expired, please log in again");
                }
                content = h.apply(r);
            }
            // A Page puts its slice in content and its full count in total. A plain List reports
            // its own size, and any other result reports total 0.
            if (content instanceof Page) {
                env.put("content", ((Page) content).list);
                env.put("total", ((Page) content).total);
            } else {
                env.put("content", content);
                env.put("total", content instanceof List ? ((List<?>) content).size() : 0);
            }
        } catch (Exchange.ApiError e) {
            env.put("statusCode", e.code);
            env.put("errorMessage", e.getMessage());
            env.put("content", null);
            env.put("total", 0);
        }
        return env;
    }

    /**
     * Builds an ordered map from alternating key and value arguments. Values may be null, as with
     * lastBuyTrade.
     */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static void need(boolean ok, String msg) {
        if (!ok) throw new Exchange.ApiError(FAILED, msg);
    }

    /**
     * Reads a numeric setting from the seed. A missing key makes Gson's get return null, which
     * gives a NullPointerException rather than an ApiError.
     */
    private long seedLong(String k) {
        return ex.seed.get(k).getAsLong();
    }

    // ---- bank cards, Alipay, SMS and pay password ----

    private Card card(User u, String id) {
        // Compares the card id by its decimal string, so "007" does not find card 7. An unknown id
        // fails with FAILED.
        for (Card c : u.cards) {
            if (String.valueOf(c.id).equals(id)) return c;
        }
        throw new Exchange.ApiError(FAILED, "no bank card " + id);
    }

    private void checkCodeAndPassword(User u, String code, String md5) {
        String[] sent = smsCodes.get(u.phone);
        // need's condition short-circuits, so sent[1] is read only when a code exists, and the
        // code must be no older than smsCodeValidMs. For example, with 300000, a code sent at t is
        // accepted until t+300000 ms. sent[0] is read on the next line only after this check has
        // passed.
        need(sent != null && System.currentTimeMillis() - Long.parseLong(sent[1]) <= seedLong("smsCodeValidMs"),
                "please get a verification code first");
        need(sent[0].equals(code), "wrong verification code");
        // The pay password arrives as an MD5 hex string and is compared ignoring case.
        need(u.payPasswordMd5.equalsIgnoreCase(md5), "wrong pay password");
    }

    private void account() {
        route("POST finance/qianbao/cny", r -> {
            // The card number must be 12 to 19 digits after trimming. A duplicate number is
            // rejected before the pay password is checked.
            need(!r.s("name").isEmpty() && !r.s("bank").isEmpty() && r.s("bankcard").matches("\\d{12,19}"), "name, bank and a card number are required");
            for (Card c : r.user.cards) need(!c.bankcard.equals(r.s("bankcard")), "this card is already added");
            need(r.user.payPasswordMd5.equalsIgnoreCase(r.s("paypassword")), "wrong pay password");
            Card c = new Card();
            // Card ids come from the same nextId counter as Alipay accounts, fiat orders and
            // alerts, so they are unique across these but not consecutive for one user.
            c.id = ex.nextId++;
            c.name = r.s("name");
            c.bank = r.s("bank");
            c.bankcard = r.s("bankcard");
            c.bankprov = r.s("bankprov");
            c.bankcity = r.s("bankcity");
            r.user.cards.add(c);
            return c;
        });
        // Returns a new list holding the user's cards rather than the user's own list.
        route("GET finance/qianbao/cny", r -> new ArrayList<>(r.user.cards));
        route("DELETE finance/qianbao/cny", r -> {
            Card c = card(r.user, r.s("id"));
            r.user.cards.remove(c);
            return c;
        });
        route("PUT finance/qianbao/cny", r -> {
            need(!r.s("name").isEmpty(), "name is required");
            Card c = card(r.user, r.s("id"));
            c.name = r.s("name");
            return c;
        });
        route("POST finance/qianbao/alipay", r -> {
            // A user has at most one Alipay account. It is stored as a Card whose bank is the
            // seed's alipayBankName, whose bankcard holds the account, and whose name defaults to
            // realName.
            need(r.user.alipay == null, "an Alipay account is already bound");
            need(!r.s("bankcard").isEmpty(), "the Alipay account is required");
            Card c = new Card();
            c.id = ex.nextId++;
            c.name = r.s("name").isEmpty() ? r.user.realName : r.s("name");
            c.bank = ex.seed.get("alipayBankName").getAsString();
            c.bankcard = r.s("bankcard");
            r.user.alipay = c;
            return c;
        });
        // Returns a list of zero or one entries, so the envelope total is 0 or 1.
        route("GET finance/qianbao/alipay", r -> r.user.alipay == null ? new ArrayList<>() : Collections.singletonList(r.user.alipay));
        route("PUT finance/qianbao/alipay", r -> {
            // The id must match the bound account, and only the account string can be changed.
            need(r.user.alipay != null && String.valueOf(r.user.alipay.id).equals(r.s("id")), "no Alipay account " + r.s("id"));
            need(!r.s("bankcard").isEmpty(), "the Alipay account is required");
            r.user.alipay.bankcard = r.s("bankcard");
            return r.user.alipay;
        });
        pub("GET finance/coin/newtonRates", r -> ex.seed.getAsJsonArray("newtonRates"));
        route("GET finance/coin/getCoinBalance", r -> {
            double fee = 0;
            // fee is the withdrawFee of the coins entry whose name equals coinname ignoring case,
            // or 0 if there is none. balance is the available slot w[0].
            for (JsonElement e : ex.seed.getAsJsonArray("coins")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("name").getAsString().equalsIgnoreCase(r.s("coinname"))) fee = c.get("withdrawFee").getAsDouble();
            }
            return obj("balance", ex.wallet(r.user, r.s("coinname"))[0], "fee", fee);
        });
        pub("POST user/veri-code", r -> {
            // Open route: any 5 to 15 digit phone gets a fresh six-digit code, zero-padded so that
            // 4211 becomes 004211. The code is only printed to standard output, and areacode and
            // type appear only in that log line.
            need(r.s("phone").matches("\\d{5,15}"), "a phone number is required");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(r.s("phone"), new String[]{code, String.valueOf(System.currentTimeMillis())});
            System.out.println("[stub-server] SMS to " + r.s("areacode") + r.s("phone") + " (type " + r.s("type") + "): " + code);
            return "";
        });
        route("POST merchant/check", r -> {
            // Only validates the code and password, and returns an empty string. The code stays
            // usable for the request that follows.
            checkCodeAndPassword(r.user, r.s("validCode"), r.s("paypassword"));
            return "";
        });
    }

    // ---- merchants and recharge / withdraw orders ----

    private JsonObject merchantById(int id) {
        for (JsonElement e : ex.seed.getAsJsonArray("merchants")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new Exchange.ApiError(FAILED, "no merchant " + id);
    }

    private JsonObject rate(String symbol) {
        // Each newtonRates entry carries newtonSell for recharges and newtonBuy for withdrawals as
        // strings, and they are parsed where used. The symbol is matched ignoring case.
        for (JsonElement e : ex.seed.getAsJsonArray("newtonRates")) {
            if (e.getAsJsonObject().get("symbol").getAsString().equalsIgnoreCase(symbol)) return e.getAsJsonObject();
        }
        throw new Exchange.ApiError(FAILED, "unsupported currency " + symbol);
    }

    /** The merchant's side runs on its own: it accepts, pays (withdraw) or confirms (recharge) after the seed's delays. */
    private void advance(FiatOrder f, long now) {
        double[] w = ex.wallet(ex.users.get(f.userId), ex.seed.get("fiatCoin").getAsString());
        // The loop lets several steps that came due since the last look apply in one call. Each
        // step moves updateTime by its own delay rather than to now, so later steps stay on
        // schedule. For example, a withdrawal with accept 60000 and pay 30000, created at t and
        // first read at t+100000, goes to 3 at t+60000, then to 4 at t+90000, then stops, since
        // style 2 at status 4 waits for the user.
        while (true) {
            if (f.status == 2 && now - f.updateTime >= seedLong("merchantAcceptMs")) {
                f.status = 3;
                f.updateTime += seedLong("merchantAcceptMs");
            } else if (f.oprStyle == 2 && f.status == 3 && now - f.updateTime >= seedLong("merchantPayMs")) {
                f.status = 4;
                f.updateTime += seedLong("merchantPayMs");
                storeVoucher(f);
            } else if (f.oprStyle == 1 && f.status == 4 && now - f.updateTime >= seedLong("merchantConfirmMs")) {
                f.status = 1;
                f.updateTime += seedLong("merchantConfirmMs");
                // The recharge credit is the only wallet change made here, and it lands in the
                // user's available fiatCoin w[0].
                w[0] = Exchange.r8(w[0] + f.accountAmount);
            } else {
                return;
            }
        }
    }

    /** The merchant's evidence for a withdrawal it paid: its pictures put in the storage, their paths and its note kept. */
    private void storeVoucher(FiatOrder f) {
        // The pictures go to the first configured bucket. For example, order X with two pictures
        // gets keys bucket/voucher/X-1.png and X-2.png, and evidenceUrls
        // "/bucket/voucher/X-1.png,/bucket/voucher/X-2.png".
        String bucket = ex.seed.getAsJsonArray("ossBuckets").get(0).getAsString();
        List<String> paths = new ArrayList<>();
        for (byte[] picture : voucherPictures) {
            String id = bucket + "/voucher/" + f.orderNo + "-" + (paths.size() + 1) + ".png";
            storage.accept(id, picture);
            paths.add("/" + id);
        }
        f.evidenceUrls = String.join(",", paths);
        f.evidenceComment = m(ex.seed.getAsJsonObject("merchantVoucher"), "content");
        // Uses the scheduled pay time, which advance has just set, rather than the current time.
        f.evidenceTime = f.updateTime;
    }

    private FiatOrder fiat(Req r) {
        // A missing orderId gives -1, which matches no order, and a non-numeric one fails in d. A
        // found order is first brought up to date, so each handler calling fiat sees the merchant
        // steps due by now.
        int id = r.i("orderId", -1);
        for (FiatOrder f : fiatOrders) {
            if (f.orderId == id && f.userId == r.user.id && !f.deleted) {
                advance(f, System.currentTimeMillis());
                return f;
            }
        }
        throw new Exchange.ApiError(FAILED, "no order " + id);
    }

    private FiatOrder newFiat(Req r, int style, JsonObject merchant) {
        FiatOrder f = new FiatOrder();
        f.orderId = ex.nextId++;
        f.oprStyle = style;
        f.status = 2;
        f.userId = r.user.id;
        f.symbol = r.s("symbol").toUpperCase();
        // amount is parsed before the check below and the order is added only after it passes,
        // though by then an id has already been taken from nextId.
        f.amount = r.d("amount");
        f.remake = r.s("remake");
        f.merchant = merchant;
        f.time = f.updateTime = System.currentTimeMillis();
        // The prefix R or W, the creation time to the second, then orderId, so two orders made in
        // the same second still get different numbers.
        f.orderNo = (style == 1 ? "R" : "W") + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(f.time)) + f.orderId;
        need(f.amount > 0, "amount must be greater than 0");
        fiatOrders.add(f);
        return f;
    }

    private String m(JsonObject o, String k) {
        return o.get(k).getAsString();
    }

    private void merchant() {
        // Open route. A merchant is listed when payType is 0 or absent or equals its type, and
        // amount lies within minAmount and maxAmount inclusive. amount is required, because d
        // fails on a missing value.
        pub("GET merchant/cloud-list", r -> {
            List<Object> list = new ArrayList<>();
            double amount = r.d("amount");
            for (JsonElement e : ex.seed.getAsJsonArray("merchants")) {
                JsonObject o = e.getAsJsonObject();
                if (r.i("payType", 0) != 0 && o.get("type").getAsInt() != r.i("payType", 0)) continue;
                if (amount < o.get("minAmount").getAsDouble() || amount > o.get("maxAmount").getAsDouble()) continue;
                list.add(obj("id", o.get("id").getAsInt(), "name", m(o, "name"), "score", m(o, "score"), "type", o.get("type").getAsInt()));
            }
            return new Page(list, r.i("page", 1), r.i("limit", 15));
        });
        // No wallet change happens yet. For example, amount 700 with newtonSell "7" gives
        // accountAmount 100 after r8, credited only when advance confirms the order.
        route("POST merchant/recharge", r -> {
            FiatOrder f = newFiat(r, 1, merchantById(r.i("merchantId", -1)));
            // payType defaults to the merchant's own type.
            f.payType = r.i("payType", f.merchant.get("type").getAsInt());
            f.accountAmount = Exchange.r8(f.amount / Double.parseDouble(m(rate(f.symbol), "newtonSell")));
            return String.valueOf(f.orderId);
        });
        route("POST merchant/withdrawals", r -> {
            checkCodeAndPassword(r.user, r.s("validCode"), r.s("paypassword"));
            JsonObject merchant = merchantById(r.i("merchantId", -1));
            // A withdrawalsID equal to the bound Alipay account's id selects it (payType 2). Any
            // other value must be one of the user's bank cards (payType 1).
            Card card = r.user.alipay != null && String.valueOf(r.user.alipay.id).equals(r.s("withdrawalsID")) ? r.user.alipay : card(r.user, r.s("withdrawalsID"));
            double[] w = ex.wallet(r.user, ex.seed.get("fiatCoin").getAsString());
            // Checked before newFiat, so a negative amount passes here but is rejected there
            // before the wallet changes. For example, with balance 100, withdrawing 30 leaves w[0]
            // 70 and w[1] 30, and accountAmount is 30 × newtonBuy.
            need(r.d("amount") <= w[0] + Exchange.EPS, "insufficient balance");
            FiatOrder f = newFiat(r, 2, merchant);
            f.card = card;
            f.payType = card == r.user.alipay ? 2 : 1;
            f.accountAmount = Exchange.r8(f.amount * Double.parseDouble(m(rate(f.symbol), "newtonBuy")));
            w[0] = Exchange.r8(w[0] - f.amount);
            w[1] = Exchange.r8(w[1] + f.amount);
            return String.valueOf(f.orderId);
        });
        route("GET merchant/my-order-list", r -> {
            long now = System.currentTimeMillis();
            // status 0 means any status, and oprStyle defaults to 1, recharges.
            int status = r.i("status", 0), style = r.i("oprStyle", 1);
            List<Object> list = new ArrayList<>();
            double inProgress = 0;
            // Walks newest first and advances every order of this user and style before filtering.
            for (int i = fiatOrders.size() - 1; i >= 0; i--) {
                FiatOrder f = fiatOrders.get(i);
                if (f.userId != r.user.id || f.oprStyle != style || f.deleted) continue;
                advance(f, now);
                // recharging sums the amounts of orders in status 2 to 4, whatever the status
                // filter or page.
                if (f.status >= 2 && f.status <= 4) inProgress += f.amount;
                if (status != 0 && f.status != status) continue;
                list.add(obj("orderId", f.orderId, "status", f.status, "userName", m(f.merchant, "name"), "phone", m(f.merchant, "phone"),
                        "amount", String.valueOf(f.amount), "time", String.valueOf(f.time), "updateTime", f.updateTime, "currentTime", now));
            }
            Page page = new Page(list, r.i("page", 1), r.i("limit", 15));
            // Only the page slice is returned, nested under orderListVOS, so the envelope total is
            // 0 for this route.
            return obj("recharging", String.valueOf(Exchange.r8(inProgress)), "orderListVOS", page.list);
        });
        route("GET merchant/order-detail", r -> {
            FiatOrder f = fiat(r);
            boolean recharge = f.oprStyle == 1;
            // For a recharge the merchant's receiving side is shown, and for a withdrawal the
            // user's card. With payType 2 the bank fields are blank and account holds the Alipay
            // account: the merchant's for a recharge, the user's bankcard for a withdrawal.
            String alipay = f.payType == 2 ? (recharge ? m(f.merchant, "account") : f.card.bankcard) : "";
            return obj("orderId", f.orderId, "orderNo", f.orderNo, "status", f.status, "merchantName", m(f.merchant, "name"),
                    "userName", r.user.realName, "phone", m(f.merchant, "phone"), "amount", String.valueOf(f.amount),
                    "accountAmount", String.valueOf(f.accountAmount), "symbol", f.symbol, "createTime", String.valueOf(f.time),
                    "payType", f.payType, "payee", recharge ? m(f.merchant, "payee") : f.card.name,
                    "bankName", f.payType == 2 ? "" : recharge ? m(f.merchant, "bankName") : f.card.bank,
                    "bankNo", f.payType == 2 ? "" : recharge ? m(f.merchant, "bankNo") : f.card.bankcard, "account", alipay, "remake", f.remake);
        });
        route("POST merchant/cancel-order", r -> {
            FiatOrder f = fiat(r);
            // fiat has already advanced the order, so once merchantAcceptMs has passed it is at 3
            // and can no longer be cancelled.
            need(f.status == 2, "only an order not yet accepted can be cancelled");
            f.status = 100;
            f.updateTime = System.currentTimeMillis();
            // A withdrawal's frozen amount returns from w[1] to available w[0].
            if (f.oprStyle == 2) {
                double[] w = ex.wallet(r.user, ex.seed.get("fiatCoin").getAsString());
                w[0] = Exchange.r8(w[0] + f.amount);
                w[1] = Exchange.r8(w[1] - f.amount);
            }
            return String.valueOf(f.orderId);
        });
        route("POST merchant/delete-order", r -> {
            FiatOrder f = fiat(r);
            need(f.status == 1 || f.status == 100, "only a finished or cancelled order can be deleted");
            // Soft delete: fiat lookups and lists skip the order, but it stays in fiatOrders.
            f.deleted = true;
            return String.valueOf(f.orderId);
        });
        route("POST merchant/upload-voucher", r -> {
            FiatOrder f = fiat(r);
            // The user's step in a recharge after acceptance. Moving to 4 with updateTime now
            // starts the merchantConfirmMs wait from this moment.
            need(f.oprStyle == 1 && f.status == 3, "this order is not waiting for payment");
            need(!r.s("credentialUrls").isEmpty(), "at least one picture is required");
            f.evidenceUrls = r.s("credentialUrls");
            f.evidenceComment = r.s("credentialComment");
            f.evidenceTime = f.updateTime = System.currentTimeMillis();
            f.status = 4;
            return String.valueOf(f.orderId);
        });
        route("POST merchant/withdrawals-confirmation-receivables", r -> {
            FiatOrder f = fiat(r);
            // Ends a withdrawal the merchant has paid. The frozen amount leaves w[1] for good,
            // since w[0] was already reduced when the order was created.
            need(f.oprStyle == 2 && f.status == 4, "this order is not waiting for your confirmation");
            f.status = 1;
            f.updateTime = System.currentTimeMillis();
            double[] w = ex.wallet(r.user, ex.seed.get("fiatCoin").getAsString());
            w[1] = Exchange.r8(w[1] - f.amount);
            return String.valueOf(f.orderId);
        });
        route("GET merchant/look-voucher", r -> {
            FiatOrder f = fiat(r);
            need(f.evidenceUrls != null, "no payment evidence uploaded for this order");
            // the merchant's pictures are kept as paths of this server's storage
            String url = f.evidenceUrls.replaceAll("(^|,)/", "$1http://" + r.host + "/");
            return obj("url", url, "content", f.evidenceComment, "time", String.valueOf(f.evidenceTime),
                    "userName", r.user.realName, "merchantName", m(f.merchant, "name"), "score", m(f.merchant, "score"));
        });
    }

    // ---- trading ----

    private Map<String, Object> commission(Order o) {
        return obj("id", o.id, "type", o.type, "coinName", o.coinName, "settlementCurrency", o.settlementCurrency, "createdAt", o.createdAt,
                "price", o.price, "amount", o.amount, "dealAmount", o.dealAmount, "totalCurrency", o.totalCurrency, "avgPrice", o.avgPrice,
                "priceType", o.priceType, "status", o.status);
    }

    private Page userOrders(Req r, boolean openOnes) {
        Pair p = ex.pair(r.s("coinName"), r.s("settlementCurrency"));
        String type = r.s("type");
        List<Object> list = new ArrayList<>();
        for (int i = ex.orders.size() - 1; i >= 0; i--) {
            Order o = ex.orders.get(i);
            // Walks newest first and compares pairs by reference, so an order is kept only when
            // its pair is the same object that ex.pair returned. openOnes keeps status OPEN only;
            // false keeps every other status.
            if (o.userId != r.user.id || o.pair != p || "OPEN".equals(o.status) != openOnes) continue;
            // An empty type or ALL keeps both sides.
            if (!type.isEmpty() && !"ALL".equals(type) && !type.equals(o.type)) continue;
            list.add(commission(o));
        }
        return new Page(list, r.i("pageNo", 1), r.i("pageSize", 20));
    }

    private void trading() {
        route("GET trade/reward-policy-last-buy-trade", r -> {
            Pair p = ex.pair(r.s("coinName"), r.s("settlementCurrency"));
            Trade t = ex.lastBuy(r.user, p);
            // addTime is cut to whole seconds. lastBuyTrade is null when the user has no buy on
            // this pair.
            Object last = t == null ? null : obj("id", t.id, "addTime", (int) (t.time / 1000), "amount", t.amount, "price", t.price,
                    "buyFeeCoin", t.buyFee, "sellFeeCurrency", t.sellFee, "buyTradeId", t.buyOrderId, "sellTradeId", t.sellOrderId,
                    "buyUserId", t.buyUserId, "sellUserId", t.sellUserId, "coinName", p.coinName, "settlementCurrency", p.settlementCurrency);
            return obj("coinName", p.coinName, "settlementCurrency", p.settlementCurrency, "rewardPolicy", r.user.rewardPolicy, "lastBuyTrade", last);
        });
        route("POST trade", r -> {
            Pair p = ex.pair(r.s("coinName"), r.s("settlementCurrency"));
            boolean market = "MARKET".equals(r.s("priceType"));
            need(market || "LIMITED".equals(r.s("priceType")), "priceType must be LIMITED or MARKET");
            // price and amount are both required, even for a market order, since d fails on an
            // empty value.
            double price = r.d("price"), amount = r.d("amount");
            Trade last = ex.lastBuy(r.user, p);
            // Only a limit SELL is checked. For example, with a last buy at 10, selling at 9.5
            // fails with LOCK_COIN and selling at 10 passes.
            if (!market && "SELL".equals(r.s("type")) && last != null && price < last.price) {
                throw new Exchange.ApiError(LOCK_COIN, "the sell price is lower than your last buy price " + last.price);
            }
            Order o = ex.place(r.user, p, r.s("type"), market, price, amount, System.currentTimeMillis());
            // Called after place returns, so the listener sees the pair with the new order
            // applied.
            onMarketChange.accept(p);
            return String.valueOf(o.id);
        });
        route("POST trade/cancel/{id}", r -> {
            // id comes from the path via handle's template match.
            Order o = ex.cancel(r.user, r.i("id", -1));
            onMarketChange.accept(o.pair);
            return String.valueOf(o.id);
        });
        route("GET trade/user-open-trade-list", r -> userOrders(r, true));
        route("GET trade/user-trade-list", r -> userOrders(r, false));
        route("POST finance/lock-coin", r -> {
            double amount = r.d("amount");
            double[] w = ex.wallet(r.user, r.s("coinName"));
            // amount must be positive and at most the available balance plus EPS. It then moves
            // from available w[0] to locked w[2].
            need(amount > 0 && amount <= w[0] + Exchange.EPS, "insufficient " + r.s("coinName").toUpperCase() + " balance");
            w[0] = Exchange.r8(w[0] - amount);
            w[2] = Exchange.r8(w[2] + amount);
            return obj("coinName", r.s("coinName").toUpperCase(), "amount", amount, "locked", w[2]);
        });
        route("GET wallet/balance", r -> {
            double[] w = ex.wallet(r.user, r.s("coinName"));
            return obj("coinName", r.s("coinName").toUpperCase(), "availableBalance", w[0], "freezeBalance", w[1], "lockedBalance", w[2]);
        });
        route("GET finance/coin/positons", r -> {
            String coin = r.s("coinname").toUpperCase();
            double[] w = ex.wallet(r.user, coin);
            double qty = 0, cost = 0;
            // Sums every buy by this user whose pair.coin() equals the upper-cased coinname,
            // whatever the settlement currency. For example, buys of 2 at 10 and 3 at 20 give cost
            // 80, qty 5 and average 16.
            for (Trade t : ex.trades) {
                if (t.buyUserId == r.user.id && t.pair.coin().equals(coin)) {
                    qty += t.amount;
                    cost += t.amount * t.price;
                }
            }
            // num adds the available, frozen and locked slots, and amount values num at the
            // average buy price. With no buys, average and amount are 0.
            double num = Exchange.r8(w[0] + w[1] + w[2]), average = qty > 0 ? Exchange.r8(cost / qty) : 0;
            return obj("num", num, "average", average, "amount", Exchange.r8(num * average));
        });
    }

    // ---- market data ----

    Map<String, Object> tradeLog(Pair p, List<Trade> deals) {
        List<Object> list = new ArrayList<>();
        for (Trade t : deals) {
            // The taker is the buyer of a BUY trade and the seller of a SELL trade, and the fee
            // shown is that side's fee.
            User taker = ex.users.get("BUY".equals(t.type) ? t.buyUserId : t.sellUserId);
            // Phones longer than 7 characters hide positions 3 to 6, so 13812345678 becomes
            // 138****5678. realName shows only its first character followed by *.
            String phone = taker.phone.length() > 7 ? taker.phone.substring(0, 3) + "****" + taker.phone.substring(7) : taker.phone;
            list.add(obj("amount", t.amount, "price", t.price, "type", t.type, "queryType", t.type, "createTime", Exchange.date(t.time),
                    "fee", "BUY".equals(t.type) ? t.buyFee : t.sellFee, "mobile", phone, "realName", taker.realName.substring(0, 1) + "*",
                    "coinName", p.coinName, "settlementCurrency", p.settlementCurrency));
        }
        // lastTradeLogId is the id of the first deal in the list, or 0 when there are none.
        return obj("lastTradeLogId", deals.isEmpty() ? 0 : deals.get(0).id, "tradeLogList", list);
    }

    static long period(String resolution) {
        // "1D" gives 86400000 ms, and any other value counts as minutes, so "15" gives 900000. A
        // non-numeric or empty value throws NumberFormatException, which the candles route turns
        // into FAILED.
        return "1D".equalsIgnoreCase(resolution) ? 86400000L : 60000L * Long.parseLong(resolution);
    }

    private void market() {
        pub("GET market/trade-log-list", r -> {
            Pair p = ex.pair(r.s("coinName"), r.s("settlementCurrency"));
            return tradeLog(p, ex.deals(p, 20));
        });
        pub("GET market/open-trade-list", r -> ex.depth(ex.pair(r.s("coinName"), r.s("settlementCurrency"))));
        pub("GET market/candles", r -> {
            long period;
            try {
                period = period(r.s("resolution"));
            } catch (NumberFormatException e) {
                throw new Exchange.ApiError(FAILED, "resolution must be 1, 5, 15, 30, 60 or 1D");
            }
            // The timestamps arrive in seconds and are truncated, then turned into milliseconds.
            return ex.candles(ex.pair(r.s("coinName"), r.s("settlementCurrency")), period,
                    (long) r.d("startTimestamp") * 1000, (long) r.d("endTimestamp") * 1000);
        });
        pub("GET market/time-series", r -> ex.timeSeries(ex.pair(r.s("coinName"), r.s("settlementCurrency")),
                (long) r.d("startTimestamp") * 1000, (long) r.d("endTimestamp") * 1000));
        pub("GET market/stats", r -> ex.stats(ex.pair(r.s("coinName"), r.s("settlementCurrency"))));
        pub("GET market/stats-list", r -> ex.statsList());
        pub("GET market/coinPrice", r -> String.valueOf(ex.cnyPrice(r.s("coinName"))));
    }

    // ---- alerts, real name, addresses, transfers, codes, agreement, version ----

    private void other() {
        pub("GET finance/coin/coins", r -> {
            // The name may be a pair symbol. Only the part before the first underscore is matched,
            // ignoring case, so btc_usdt looks up btc.
            String name = r.s("name").split("_")[0];
            for (JsonElement e : ex.seed.getAsJsonArray("coins")) {
                JsonObject c = e.getAsJsonObject();
                if (m(c, "name").equalsIgnoreCase(name)) {
                    return obj("id", c.get("id").getAsInt(), "name", m(c, "name"), "title", m(c, "title"), "jsSm", m(c, "jsSm"));
                }
            }
            throw new Exchange.ApiError(FAILED, "no coin " + name);
        });
        route("POST finance/coin/alerts", r -> {
            String market = r.s("market").toLowerCase();
            need(!market.isEmpty(), "market is required");
            Map<String, Object> a = r.user.alerts.get(market);
            // There is one alert per lower-cased market. The first post creates it with a new id,
            // and later posts update the same map in place.
            if (a == null) {
                a = obj("id", ex.nextId++, "market", market, "userId", r.user.id, "userMobile", r.user.phone);
                r.user.alerts.put(market, a);
            }
            a.put("addtime", System.currentTimeMillis());
            // Each post overwrites every flag and threshold. Missing flags become 0, but the three
            // thresholds are required numbers.
            for (String k : new String[]{"topFlag", "bottomFlag", "changeFlag"}) a.put(k, r.i(k, 0));
            for (String k : new String[]{"topPrice", "bottomPrice", "changeRate"}) a.put(k, r.d(k));
            return alert(a);
        });
        route("GET finance/coin/alerts", r -> {
            String market = r.s("market").toLowerCase();
            Map<String, Object> a = r.user.alerts.get(market);
            // A market with no alert gets a zeroed default without id, addtime or status fields.
            return a != null ? alert(a) : obj("market", market, "userId", r.user.id, "userMobile", r.user.phone, "topFlag", 0,
                    "bottomFlag", 0, "changeFlag", 0, "topPrice", 0.0, "bottomPrice", 0.0, "changeRate", 0.0);
        });
        route("POST finance/bind-address", r -> {
            String coin = r.s("coinname").toUpperCase();
            need(!coin.isEmpty(), "coinname is required");
            return r.user.addresses.computeIfAbsent(coin, k -> {
                String chars = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
                StringBuilder sb = new StringBuilder(k.startsWith("ETH") ? "0x" : "1");
                while (sb.length() < 34) sb.append(chars.charAt(random.nextInt(chars.length())));
                return sb.toString();
            });
        });
        route("GET finance/transfer-history", r -> {
            List<Object> list = new ArrayList<>();
            for (int i = r.user.transfers.size() - 1; i >= 0; i--) {
                Map<String, Object> t = r.user.transfers.get(i);
                // Newest first, matching coinName ignoring case and type exactly.
                if (t.get("coinName").toString().equalsIgnoreCase(r.s("coinName")) && t.get("type").equals(r.s("type"))) list.add(t);
            }
            return new Page(list, r.i("pageNo", 1), r.i("pageSize", 20));
        });
        route("GET user/auth-info", r -> r.user.realNameInfo);
        route("POST user/id-card-auth", r -> {
            Map<String, Object> info = r.user.realNameInfo;
            Object st = info.get("idCardStatus");
            // Submission is refused while idCardStatus is 1 or 2. An absent or any other status
            // allows a new submission, which sets 2.
            need(st == null || ((Number) st).intValue() != 1 && ((Number) st).intValue() != 2, "real-name data is already submitted");
            need(!r.s("realname").isEmpty() && !r.s("idcard").isEmpty(), "name and document number are required");
            need("1".equals(r.s("idcardType")) || "2".equals(r.s("idcardType")), "idcardType must be 1 or 2");
            need(!r.s("idcardimg1").isEmpty() && !r.s("idcardimg2").isEmpty(), "the document photos are required");
            info.put("idCardStatus", 2);
            info.put("realName", r.s("realname"));
            info.put("certType", r.s("idcardType"));
            info.put("idcard", r.s("idcard"));
            info.put("national", r.user.national);
            info.put("idcardimg1", r.s("idcardimg1"));
            info.put("idcardimg2", r.s("idcardimg2"));
            info.put("idcardimg3", r.s("idcardimg3"));
            return info;
        });
        pub("GET user/national-code", r -> ex.seed.getAsJsonArray("nationalCodes"));
        pub("GET article/agreement", r -> {
            JsonObject a = ex.seed.getAsJsonObject("agreements");
            // A locale the agreements object lacks falls back to its first key.
            String locale = a.has(r.s("locale")) ? r.s("locale") : a.keySet().iterator().next();
            return obj("content", m(a, locale));
        });
        pub("GET app-version", r -> {
            JsonObject v = ex.seed.getAsJsonObject("appVersion");
            String url = m(v, "url");
            return obj("code", v.get("code").getAsInt(), "force", v.get("force").getAsInt(), "platform", r.s("platform"),
                    "url", url.startsWith("/") ? "http://" + r.host + url : url);
        });
    }

    /** The alert with its trigger states computed from the market's current price and 24h change. */
    private Map<String, Object> alert(Map<String, Object> a) {
        Map<String, Object> out = new LinkedHashMap<>(a);
        Pair p = ex.pairBySymbol(a.get("market").toString());
        // An unknown market, or a price of 0, keeps topStatus and bottomStatus at 0.
        double price = p == null ? 0 : ex.lastPrice(p);
        // The stats changeRate is a fraction, and multiplying by 100 compares it in percent. For
        // example, 0.052 becomes 5.2, so an alert at 5 with changeFlag 1 fires for a rise or a
        // fall of 5.2.
        double change = p == null ? 0 : (double) ex.stats(p).get("changeRate") * 100;
        out.put("topStatus", (int) a.get("topFlag") == 1 && price > 0 && price >= (double) a.get("topPrice") ? 1 : 0);
        out.put("bottomStatus", (int) a.get("bottomFlag") == 1 && price > 0 && price <= (double) a.get("bottomPrice") ? 1 : 0);
        out.put("changeStatus", (int) a.get("changeFlag") == 1 && Math.abs(change) >= (double) a.get("changeRate") ? 1 : 0);
        return out;
    }
}

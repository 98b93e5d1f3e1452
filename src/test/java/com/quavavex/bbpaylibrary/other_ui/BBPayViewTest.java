/*
 * Drives the trading view, mounted in a hosted activity, against a signed-in stub server. It
 * covers limit and market orders with their confirm dialogs and toasts, the open-order list and
 * its cancel, input checks, the price stepper, and balance and book updates from REST and the
 * socket, along with the depth picker, socket reconnection and pair switching. Before each test,
 * mount signs in and moves BTC/usdt to the front of the shared pair list, then creates the view.
 * After each test, unmount finishes the activity, unregisters the view from EventBus and resets
 * the static ShowCount. Helpers type into fields, press the latest dialog's yes button, select
 * tabs, pick popup rows and poll through waitFor, which idles the main looper between checks.
 * Server balances are read by token and coin: index 0 is compared to the shown available amount,
 * and index 2 grows by a locked amount.
 */
package com.quavavex.bbpaylibrary.other_ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.activity.CommissionedActivity;
import com.quavavex.bbpaylibrary.activity.MarketSearchActivity;
import com.quavavex.bbpaylibrary.activity.MarketSelectActivity;
import com.quavavex.bbpaylibrary.other_model.StatsListBean;
import com.quavavex.bbpaylibrary.testing.AppTestSupport;
import com.quavavex.bbpaylibrary.testing.JsHost;
import com.quavavex.bbpaylibrary.testing.ServerTestRunner;
import com.quavavex.bbpaylibrary.utils.APPUtils;
import com.quavavex.bbpaylibrary.utils.DataUtils;
import com.quavavex.bbpaylibrary.utils.PauseEvent;
import com.quavavex.bbpaylibrary.utils.QuoteSymbolEvent;
import com.quavavex.bbpaylibrary.utils.ReLoginEvent;
import com.quavavex.bbpaylibrary.utils.ResumeEvent;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.StringCheckUtils;
import com.quavavex.bbpaylibrary.utils.common.Constants;
import com.quavavex.bbpaylibrary.utils.common.RetrofitControllerService;
import com.quavavex.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.WebSocket;
import org.java_websocket.server.WebSocketServer;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static com.quavavex.bbpaylibrary.testing.AppTestSupport.TOKEN;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.waitFor;
import static com.quavavex.bbpaylibrary.testing.JsHost.prices;
import static com.quavavex.bbpaylibrary.testing.JsHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class BBPayViewTest {
    /**
     * Set afresh in mount before every test and used by the helpers below, which all act on the
     * one mounted view.
     */
    private StubServer server;
    private Activity activity;
    private BBPayView view;

    @Before
    public void mount() throws Exception {
        server = AppTestSupport.signIn();
        // the view starts on the first pair of the shared market list, where the last pick was moved: BTC/usdt here
        List<StatsListBean> pairs = APPUtils.getCoinMap_new();
        // Removing index i and reinserting at 0 shifts only the entries below i, so the forward
        // scan still reaches every later pair; with several matches the last one found ends up
        // first.
        for (int i = 0; i < pairs.size(); i++) {
            if (pairs.get(i).getCoinName().equals("BTC") && pairs.get(i).getSettlementCurrency().equals("usdt")) pairs.add(0, pairs.remove(i));
        }
        // The list is reordered before launch and mount, so the view already finds BTC/usdt first
        // when it is created.
        activity = JsHost.launch();
        view = JsHost.mount(activity);
    }

    @After
    public void unmount() {
        activity.finish();
        // The default EventBus is process-wide, so without this the finished view would keep
        // receiving events posted by later tests.
        EventBus.getDefault().unregister(view);
        // ShowCount is static and is reset to 10, the book size the tests expect, so a depth
        // picked in one test does not carry into the next.
        BBPayView.ShowCount = 10;
    }

    private static RetrofitControllerService api() {
        return RetrofitManager.getInstance().create(RetrofitControllerService.class);
    }

    private void type(int id, String s) {
        ((EditText) view.findViewById(id)).setText(s);
    }

    /**
     * Presses yes on whichever dialog was shown last, so it must directly follow the action that
     * opened the intended dialog.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void waitToast(int id) {
        // Only the latest toast is compared, so an earlier toast with the same text satisfies the
        // wait at once.
        waitFor("toast " + string(id), () -> string(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    private void tab(int i) {
        ((TabLayout) view.findViewById(R.id.tablayout)).getTabAt(i).select();
    }

    private void waitBalance(String coin) {
        // Both the label and the amount must match, so a new label with an old amount keeps
        // waiting; the expected amount is index 0 of the server balance, formatted as text by
        // DataUtils.saveDecimal.
        waitFor(coin + " balance", () -> text(view, R.id.tv_available_name).equals(coin)
                && text(view, R.id.tv_money).equals(DataUtils.saveDecimal(server.balance(TOKEN, coin)[0])));
    }

    private static ListView popupList() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.listview);
    }

    private static void pick(ListView list, int position) {
        // Builds the row from the adapter and passes position as both position and id, which runs
        // the list's item click listener without the row being laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A limit buy under the best ask rests; CommissionedActivity lists it and its cancel gives the USDT back. */
    @Test
    public void limitBuyShowsInCommissionedActivityAndItsCancelEndsIt() {
        double usdt = server.balance(TOKEN, "USDT")[0];
        // A price of 30000.5 times 0.01 costs 300.005 USDT, the drop checked below once the
        // success toast shows.
        type(R.id.et_buy_price, "30000.5");
        type(R.id.et_about_number, "0.01");
        // tv_sell is the submit button; here it places a buy, and nothing is sent until the
        // confirm dialog is accepted.
        view.findViewById(R.id.tv_sell).performClick();
        confirm();
        waitToast(R.string.deal_trade_success_buyin);
        assertEquals(usdt - 300.005, server.balance(TOKEN, "USDT")[0], 1e-6);

        view.findViewById(R.id.tv_right).performClick();
        // The tap only records an intent, so the activity is built from it by hand and receives
        // the same extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommissionedActivity.class.getName(), intent.getComponent().getClassName());
        Activity commissioned = Robolectric.buildActivity(CommissionedActivity.class, intent).setup().get();
        ListView lv = commissioned.findViewById(R.id.lv);
        int[] row = {-1};
        // row is an array so the lambda can write it; each poll rescans, the last matching row
        // wins, and the two-decimal text 30000.50 identifies the order placed above.
        waitFor("the order in today's list", () -> {
            for (int i = 0; i < lv.getAdapter().getCount() - 1; i++) {
                View v = lv.getAdapter().getView(i, null, lv);
                if (v != null && v.findViewById(R.id.tv_2) != null && text(v, R.id.tv_2).equals("30000.50")) row[0] = i;
            }
            return row[0] >= 0;
        });
        View cancel = lv.getAdapter().getView(row[0], null, lv).findViewById(R.id.tv_commission_state);
        // The state cell must show the cancel label, which confirms the order is still open before
        // it is clicked.
        assertEquals(string(R.string.account_order_cancel), ((android.widget.TextView) cancel).getText().toString());
        cancel.performClick();
        confirm();
        // The refund counts once the balance is within 1e-6 of its value before the buy, rather
        // than exactly equal.
        waitFor("the USDT back", () -> Math.abs(server.balance(TOKEN, "USDT")[0] - usdt) < 1e-6);
    }

    private static View orderRow(RecyclerView rv, String price) {
        // A RecyclerView makes its child rows only during layout, so it is measured at 1080 wide
        // and up to 20000 tall and laid out before each scan; rows are matched by the shown
        // entrust price, and null means no such row is laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (row.findViewById(R.id.tv_entrust_price) != null && text(row, R.id.tv_entrust_price).equals(price)) return row;
        }
        return null;
    }

    /** The open-orders tab: a cancel that the server refuses (the sign-in has expired) leaves the order listed. */
    @Test
    public void aRefusedCancelKeepsTheOpenOrderListed() {
        // The order is placed straight through the API; its reply content is the order id, parsed
        // as a long for the final cancel.
        String id = api().trade("0.01", "BTC", "1000", "LIMITED", "usdt", "BUY").toBlocking().first().getContent();
        try {
            Bundle tab = new Bundle(); // BusinessActivity's extras, its "tab" 2 being the order list
            tab.putInt("tab", 2);
            tab.putString("coinname", "BTC");
            tab.putString("coinsymbol", "usdt");
            tab.putString("currency", "usdt");
            // The bundle goes to the already-mounted view, whose list is then polled until the
            // order appears.
            view.setArguments(tab);
            RecyclerView rv = view.findViewById(R.id.rv_list);
            waitFor("the open order", () -> orderRow(rv, "1000.00") != null);
            // Swapping the token makes the cancel request carry an expired sign-in, which the
            // server refuses.
            Constants.mToken = "token-expired";
            orderRow(rv, "1000.00").findViewById(R.id.tv_order_state).performClick();
            confirm();
            // Waiting for the header the server recorded proves the cancel was actually sent,
            // rather than stopped inside the view.
            waitFor("the refused cancel", () -> "token-expired".equals(server.lastHeader("POST trade/cancel/" + id, "token")));
            // Gives the view time to handle the refusal before checking that the row is still
            // listed.
            AppTestSupport.settle(300);
            assertTrue(orderRow(rv, "1000.00") != null);
        } finally {
            // Restoring the token before the API cancel lets that cancel succeed, so the order
            // does not stay open into later tests.
            Constants.mToken = TOKEN;
            api().cancel(Long.parseLong(id)).toBlocking().first();
        }
    }

    /** Market sell (empty price field) passes the reward-policy step; market buy spends USDT; a limit sell under the last buy offers the lock. */
    @Test
    public void marketOrdersAndTheLockCoinOffer() throws Exception {
        view.findViewById(R.id.tv_market_tab).performClick();
        // Tab 1 is the sell side, whose balance label shows BTC.
        tab(1);
        waitBalance("BTC");
        double btc = server.balance(TOKEN, "BTC")[0];
        view.findViewById(R.id.tv14).performClick();
        String quarter = StringCheckUtils.formatSixNumber(btc / 4);
        // For a six-decimal text such as 0.123456 the expected field is 0.1234: everything past
        // four places after the dot is dropped, not rounded.
        assertEquals(quarter.substring(0, quarter.indexOf('.') + 5), text(view, R.id.et_about_number)); // cut to 4 decimals
        view.findViewById(R.id.tv_sell).performClick();
        confirm();
        waitToast(R.string.deal_trade_success_sellout);
        // A market sell's fill size is not known in advance, so only a drop is checked.
        assertTrue(server.balance(TOKEN, "BTC")[0] < btc - 1e-9);

        tab(0);
        waitBalance("USDT");
        double usdt = server.balance(TOKEN, "USDT")[0];
        // A market buy's amount is in USDT, so 100 leaves the balance, checked within 1e-3.
        type(R.id.et_about_number, "100");
        view.findViewById(R.id.tv_sell).performClick();
        confirm();
        waitToast(R.string.deal_trade_success_buyin);
        assertEquals(usdt - 100, server.balance(TOKEN, "USDT")[0], 1e-3);

        // the server answers 2000021 to a limit sell under the user's last buy; confirming locks the amount
        view.findViewById(R.id.tv_limit_tab).performClick();
        tab(1);
        waitBalance("BTC");
        // Index 2 of the BTC balance is read before the sell so that the locked increase can be
        // measured against it.
        double locked = server.balance(TOKEN, "BTC")[2];
        type(R.id.et_buy_price, "1000");
        // The amount is whatever the field holds after the tab switch; the lock is expected to add
        // exactly that.
        String amount = text(view, R.id.et_about_number);
        view.findViewById(R.id.tv_sell).performClick();
        confirm();
        // A second dialog follows the order confirm, and the next confirm presses it, so the wait
        // checks its text first.
        waitFor("the lock offer", () -> ShadowDialog.getLatestDialog().isShowing()
                && ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString().equals(string(R.string.Your_current_list_price_is_lower)));
        confirm();
        waitToast(R.string.operate_successfully);
        assertEquals(locked + Double.parseDouble(amount), server.balance(TOKEN, "BTC")[2], 1e-9);
    }

    public static class LoginWatcher {
        /**
         * Counts the ReLoginEvents posted while it is registered; the class and its method are
         * public, as EventBus needs to find the subscriber method.
         */
        int asked;

        @Subscribe
        public void on(ReLoginEvent e) {
            asked++;
        }
    }

    /** checkData: empty or zero price and amount stop the order with their message; no token asks the host to sign in. */
    @Test
    public void emptyOrZeroInputsAndNoTokenPlaceNothing() {
        // The last dialog before any input, compared again later to prove that no confirm dialog
        // opened.
        Dialog before = ShadowDialog.getLatestDialog();
        // Each pair is price then amount, answered by the toast at the same index; the checks run
        // synchronously, so the toast is read right after the click.
        String[][] cases = {{"", "1"}, {"100", ""}, {"0", "1"}, {"100", "0"}};
        int[] toasts = {R.string.deal_buy_price_empty, R.string.deal_buy_volume_empty, R.string.deal_buy_price_0, R.string.deal_buy_volume_0};
        for (int i = 0; i < cases.length; i++) {
            type(R.id.et_buy_price, cases[i][0]);
            type(R.id.et_about_number, cases[i][1]);
            view.findViewById(R.id.tv_sell).performClick();
            assertEquals(string(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
        assertSame(before, ShadowDialog.getLatestDialog());

        LoginWatcher login = new LoginWatcher();
        EventBus.getDefault().register(login);
        String token = Constants.mToken;
        try {
            // With an empty token, the click asks the host to sign in through exactly one
            // ReLoginEvent and shows no dialog.
            Constants.mToken = "";
            type(R.id.et_buy_price, "100");
            type(R.id.et_about_number, "1");
            view.findViewById(R.id.tv_sell).performClick();
            assertEquals(1, login.asked);
            assertSame(before, ShadowDialog.getLatestDialog());
        } finally {
            Constants.mToken = token;
            EventBus.getDefault().unregister(login);
        }
    }

    /** Plus and minus step the price by its last digit: a price ending in a dot, four decimals, a locale with a decimal comma. */
    @Test
    public void plusAndMinusStepThePriceByItsLastDigit() {
        type(R.id.et_buy_price, "2.");
        // A price ending in a dot steps by whole units, so 2. becomes 3 with no dot left.
        view.findViewById(R.id.bt_market_plus).performClick();
        assertEquals("3", text(view, R.id.et_buy_price));
        type(R.id.et_buy_price, "30000.1234");
        // Four decimals step by 0.0001, so 30000.1234 becomes 30000.1235.
        view.findViewById(R.id.bt_market_plus).performClick();
        assertEquals("30000.1235", text(view, R.id.et_buy_price));
        Locale locale = Locale.getDefault();
        try {
            // Under a decimal-comma default locale, the step still yields text with a dot.
            Locale.setDefault(Locale.GERMANY);
            view.findViewById(R.id.bt_market_reduce).performClick();
            assertEquals("30000.1234", text(view, R.id.et_buy_price));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** A balance reply that comes after the tab changed is not shown as the new tab's balance. */
    @Test
    public void aBalanceReplyForTheTabLeftIsNotShown() {
        waitBalance("USDT");
        // Records every value tv_money takes while its label reads USDT, so a late BTC reply
        // written under that label is caught even if it is overwritten afterwards.
        List<String> usdt = new ArrayList<>();
        ((TextView) view.findViewById(R.id.tv_money)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                if (text(view, R.id.tv_available_name).equals("USDT")) usdt.add(s.toString());
            }
        });
        tab(1); // asks for the BTC balance; its reply runs on the main looper only after the switch back
        tab(0);
        // Lets the delayed BTC reply and any timers run before the final check.
        AppTestSupport.settle(1500);
        waitBalance("USDT");
        // The check relies on the BTC and USDT balances having different formatted text.
        assertFalse(usdt.contains(DataUtils.saveDecimal(server.balance(TOKEN, "BTC")[0])));
    }

    /** After the host's pause and resume, a socket quote still reaches the book. */
    @Test
    public void quotesReachTheBookAfterPauseAndResume() {
        EventBus.getDefault().post(new PauseEvent());
        EventBus.getDefault().post(new ResumeEvent());
        // the socket pushes again and again; the view subscribes again on an io thread
        waitFor("a pushed quote", () -> {
            // The same quote is posted on every poll, so a post that lands before the view has
            // subscribed again does not fail the test.
            RxBus.getInstance().post(new QuoteSymbolEvent("{\"statusCode\":0,\"content\":{\"buyTradeList\":[{\"price\":12.5,\"amount\":1}]}}"));
            return prices(view, R.id.rv_buy).get(0).equals(StringCheckUtils.formatNumber(12.5));
        });
    }

    private String maker(String method, String path) throws Exception {
        // Calls the stub server over plain HTTP under a second token, so the orders come from a
        // user other than TOKEN.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + "/api/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("token", "token-maker-2");
        String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
        // Keeps only the content value, quoted or not, up to the first quote, comma or brace; a
        // body ending in "content":"42"} gives 42, one ending in "content":17} gives 17, and a
        // body without content is returned whole.
        return body.replaceAll(".*\"content\":\"?([^\",}]*).*", "$1");
    }

    /** Book, last price, CNY price and balance from REST; a new best bid arrives through the socket; the depth picker. */
    @Test
    public void bookPricesAndBalanceFromRestAndSocket() throws Exception {
        StatsListBean stats = api().getStats("BTC", "usdt").toBlocking().first().getContent();
        double bestBid = api().quoteSymbol("BTC", "usdt").toBlocking().first().getContent().getBuyTradeList().get(0).getPrice();
        assertEquals(StringCheckUtils.formatNumber(bestBid), prices(view, R.id.rv_buy).get(0));
        List<String> asks = prices(view, R.id.rv_sell);
        // Ten asks is the default depth, which unmount restores through ShowCount.
        assertEquals(10, asks.size());
        waitFor("the last price", () -> text(view, R.id.avrange_price).equals(StringCheckUtils.formatNumber(stats.getLatestPrice())));
        assertEquals("≈￥" + StringCheckUtils.formatNumber(stats.getLatestCnyPrice()), text(view, R.id.avrange_price_realprice));
        waitBalance("USDT");

        // A maker bid 0.5 above the best becomes the new best, and the wait expects it to arrive
        // through the socket push.
        String id = maker("POST", "trade?amount=0.01&coinName=BTC&price=" + (bestBid + 0.5) + "&priceType=LIMITED&settlementCurrency=usdt&type=BUY");
        try {
            waitFor("the socket's new best bid", () -> prices(view, R.id.rv_buy).get(0).equals(StringCheckUtils.formatNumber(bestBid + 0.5)));
        } finally {
            // Cancelling in finally keeps the maker's bid from staying on the book for later
            // tests.
            maker("POST", "trade/cancel/" + id);
        }

        view.findViewById(R.id.rl_levelcount).performClick();
        // Row 1 of the depth popup is 15 levels; the label then shows 15 with the gear suffix, and
        // each side lists 15 prices.
        pick(popupList(), 1);
        assertEquals("15" + string(R.string.gear), text(view, R.id.tv_levelcount));
        waitFor("15 rows a side", () -> prices(view, R.id.rv_buy).size() == 15 && prices(view, R.id.rv_sell).size() == 15);
        view.findViewById(R.id.rl_levelcount).performClick();
        ListView depth = popupList();
        // Reopening the popup marks the chosen row as selected and the first row as not selected.
        assertTrue(depth.getAdapter().getView(1, null, depth).findViewById(R.id.tv_content).isSelected());
        assertFalse(depth.getAdapter().getView(0, null, depth).findViewById(R.id.tv_content).isSelected());
    }

    /** The server closes the market socket: after a pause the app opens a new one. */
    @Test
    public void aMarketSocketClosedByTheServerIsOpenedAgain() throws Exception {
        // StubServer's socket field is read by reflection to reach its WebSocketServer and the
        // app's live connections.
        java.lang.reflect.Field socket = StubServer.class.getDeclaredField("socket");
        socket.setAccessible(true);
        WebSocketServer ws = (WebSocketServer) socket.get(server);
        // Copied before closing, so connections opened later can be told apart from these.
        List<WebSocket> before = new ArrayList<>(ws.getConnections());
        assertFalse(before.isEmpty());
        // 1000 is the WebSocket close code for a normal closure.
        for (WebSocket c : before) c.close(1000);
        waitFor("a new socket", () -> {
            // Each poll advances the main looper by a second, so a delayed reconnect timer can
            // fire.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            for (WebSocket c : ws.getConnections()) if (!before.contains(c)) return true;
            return false;
        });
    }

    /** The coin picker switches market; the pair picker screen (title tap) switches pair. */
    @Test
    public void switchPairThroughTheCoinPickerAndMarketSelectActivity() throws Exception {
        view.findViewById(R.id.rl_currency).performClick();
        ListView coins = popupList();
        int eth = -1;
        // Finds the ETH(BTC) row by its text; if none matches, eth stays -1.
        for (int i = 0; i < coins.getAdapter().getCount(); i++) {
            if (text(coins.getAdapter().getView(i, null, coins), R.id.tv_content).equals("ETH(BTC)")) eth = i;
        }
        pick(coins, eth);
        assertEquals("ETH(BTC)", text(view, R.id.tv_currency));
        waitFor("the ETH/btc book", () -> !prices(view, R.id.rv_buy).isEmpty() && prices(view, R.id.rv_buy).get(0).equals("0.0549"));
        // the socket list of the pair left is closed: a new BTC/usdt bid does not reach this book
        double btcBid = api().quoteSymbol("BTC", "usdt").toBlocking().first().getContent().getBuyTradeList().get(0).getPrice();
        // A bid on the pair just left, followed by a second of pushes, must leave this book's
        // first bid unchanged.
        String id = maker("POST", "trade?amount=0.01&coinName=BTC&price=" + (btcBid + 0.5) + "&priceType=LIMITED&settlementCurrency=usdt&type=BUY");
        try {
            // until is captured once, so the lambda waits a full second of wall time.
            long until = System.currentTimeMillis() + 1000;
            waitFor("a second of pushes", () -> System.currentTimeMillis() > until);
            assertEquals("0.0549", prices(view, R.id.rv_buy).get(0));
        } finally {
            maker("POST", "trade/cancel/" + id);
        }

        view.findViewById(R.id.tv_title).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MarketSelectActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("type", 0));
        // Built by hand from the recorded intent; picking a pair both finishes it and retitles the
        // view.
        Activity select = Robolectric.buildActivity(MarketSelectActivity.class, intent).setup().get();
        ListView pairs = select.findViewById(R.id.id_bottomview);
        int row = -1;
        for (int i = 0; i < pairs.getAdapter().getCount(); i++) {
            StatsListBean s = (StatsListBean) pairs.getAdapter().getItem(i);
            if (s.getCoinName().equals("ETH") && s.getSettlementCurrency().equals("usdt")) row = i;
        }
        pick(pairs, row);
        assertTrue(select.isFinishing());
        assertEquals("(ETH/USDT)", text(view, R.id.tv_title));
        double bestBid = api().quoteSymbol("ETH", "usdt").toBlocking().first().getContent().getBuyTradeList().get(0).getPrice();
        waitFor("the ETH/usdt book", () -> prices(view, R.id.rv_buy).get(0).equals(StringCheckUtils.formatNumber(bestBid)));

        // a pick of ETH/usdt in the search screen (the list's first pair, which the view resets to)
        // closes the ETH/btc list left too, so a new ETH/btc bid does not reach this book
        view.findViewById(R.id.rl_currency).performClick();
        // Switching back to ETH(BTC) first makes the later ETH/usdt pick a real change of pair.
        coins = popupList();
        pick(coins, eth);
        assertEquals("ETH(BTC)", text(view, R.id.tv_currency));
        view.findViewById(R.id.tv_title).performClick();
        MarketSelectActivity again = Robolectric.buildActivity(MarketSelectActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The search screen's intent is recorded by the selector activity, so it is read from the
        // selector's shadow rather than the application's.
        again.findViewById(R.id.iv_toolbar_right).performClick();
        Activity search = Robolectric.buildActivity(MarketSearchActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("eth/usdt");
        pick(search.findViewById(R.id.lv), 0);
        assertEquals("(ETH/USDT)", text(view, R.id.tv_title));
        waitFor("the ETH/usdt book again", () -> !prices(view, R.id.rv_buy).isEmpty() && prices(view, R.id.rv_buy).get(0).equals(StringCheckUtils.formatNumber(bestBid)));
        // As in the BTC check above, a new ETH/btc bid is placed, and the book must keep the
        // ETH/usdt best bid through a second of pushes.
        id = maker("POST", "trade?amount=0.01&coinName=ETH&price=0.0549&priceType=LIMITED&settlementCurrency=btc&type=BUY");
        try {
            long until = System.currentTimeMillis() + 1000;
            waitFor("a second of pushes", () -> System.currentTimeMillis() > until);
            assertEquals(StringCheckUtils.formatNumber(bestBid), prices(view, R.id.rv_buy).get(0));
        } finally {
            maker("POST", "trade/cancel/" + id);
        }
    }
}

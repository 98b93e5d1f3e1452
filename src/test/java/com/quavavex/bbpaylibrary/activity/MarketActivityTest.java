/*
 * Drives the market screen under Robolectric against the local test server and checks what it
 * shows against the server's own REST answers. Helpers open the screen for a pair, click period
 * tabs, and read candles, chart data and RecyclerView rows. Progress is tracked through HTTP log
 * lines captured by ShadowLog: a "--> GET" line marks a request for market/candles and a "<-- "
 * line marks its reply. ShadowLog is cleared before each wait, so a wait sees only lines logged
 * after that point. The call helper asks the same server for each expected value independently of
 * the app. recordFrames wraps the socket client's current WebSocket, so it is used after open has
 * started the screen.
 */
package com.quavavex.bbpaylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.testing.ServerTestRunner;
import com.quavavex.bbpaylibrary.utils.SocketClient;
import com.quavavex.bbpaylibrary.utils.StringCheckUtils;
import com.quavavex.bbpaylibrary.widget.MyCombinedChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.WebSocket;

import static com.quavavex.bbpaylibrary.testing.AppTestSupport.TOKEN;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.settle;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.signIn;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class MarketActivityTest {

    /** A call on the stand-in server's REST side, as the app's backend answers it. */
    static JSONObject call(String method, String path) throws Exception {
        // The path is relative to /api/, so callers pass for example
        // "market/stats?coinName=BTC&settlementCurrency=usdt". The shared TOKEN goes in a token
        // header, and an error status makes getInputStream throw, which fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + ServerTestRunner.server().httpPort() + "/api/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("token", TOKEN);
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes Scanner return the whole body as one token, which fastjson
            // parses into a JSONObject. An empty body makes next() throw.
            return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    static MarketActivity open(String coin, String settle) throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketActivity.class)
                .putExtra("coinName", coin).putExtra("coinSymbol", settle);
        // Clearing the log first means the wait below counts only candle requests made by this
        // activity.
        ShadowLog.clear();
        MarketActivity activity = Robolectric.buildActivity(MarketActivity.class, intent).setup().visible().get();
        // the screen asks for 1-minute candles at start; a reply landing after a period tab's own would draw over it
        waitFor("the first candle replies", () -> {
            // open holds candle URLs that were requested but not yet answered.
            List<String> open = new ArrayList<>();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (!item.msg.contains("market/candles")) continue;
                // The URL is cut from the first "http" up to the next space. A GET line adds it
                // and a reply line for the same URL removes it again.
                String url = item.msg.substring(item.msg.indexOf("http")).split(" ")[0];
                if (item.msg.startsWith("--> GET")) open.add(url); else if (item.msg.startsWith("<-- ")) open.remove(url);
            }
            // Both conditions are needed, because before any request is logged the open list is
            // empty as well.
            return lastCandleRequest() != null && open.isEmpty();
        });
        // After the replies are logged, a short real-time pause and an idle of the main looper let
        // the queued main-thread work run before the caller reads the chart.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    static CombinedData data(Activity a, int chartId) {
        // getData may still be null before the first draw, which candles handles.
        return ((MyCombinedChart) a.findViewById(chartId)).getData();
    }

    static List<? extends Entry> candles(Activity a) {
        CombinedData d = data(a, R.id.combine_chart01);
        // Returns an empty list rather than null while the chart has no data or no candle data, so
        // comparisons made in waits simply fail until candles arrive. Only the first candle data
        // set is read.
        return d == null || d.getCandleData() == null ? new ArrayList<>() : ((com.github.mikephil.charting.data.DataSet<?>) d.getCandleData().getDataSetByIndex(0)).getEntries();
    }

    /**
     * Clicks a period tab and waits until the chart shows the candles the server gives for the
     * app's own request (the previous tab's candles stay drawn until then). Returns that request.
     */
    static String showPeriod(Activity a, int tab, String resolution) throws Exception {
        // Clearing the log drops the previous tab's requests, so lastCandleRequest can only find
        // one made after this click.
        ShadowLog.clear();
        a.findViewById(tab).performClick();
        waitFor("request for " + resolution, () -> {
            String url = lastCandleRequest();
            // The trailing & keeps resolution=1 from matching a request for resolution=15 or any
            // longer value.
            return url != null && url.contains("resolution=" + resolution + "&");
        });
        String url = lastCandleRequest();
        // The same query is replayed against the server through call, cut from "market/candles?"
        // up to the first space. Its content array holds the expected candles.
        JSONArray candles = call("GET", url.substring(url.indexOf("market/candles?")).split(" ")[0]).getJSONArray("content");
        List<Float> want = new ArrayList<>();
        // Walking the server's array from the end puts want in the chart's order. For example,
        // closes [c3, c2, c1] from the server become [c1, c2, c3].
        for (int i = candles.size() - 1; i >= 0; i--) want.add(candles.getJSONObject(i).getFloatValue("close"));
        // The whole list of closes must be equal, not just its size or its last value.
        waitFor("candles of " + resolution, () -> closes(a).equals(want));
        return url;
    }

    /** The texts of one view id in a RecyclerView's rows, after a layout pass. */
    static List<String> texts(RecyclerView rv, int id) {
        // Measuring at exactly 1080 wide and at most 1920 tall, then laying out at the measured
        // height, makes the RecyclerView attach its child rows. Only rows that fit in that height
        // are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Every attached row must hold a TextView with this id.
            out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Records the frames the app's socket client sends, passing them on. */
    static List<String> recordFrames() throws Exception {
        // mWs is the socket client's private WebSocket. It is read reflectively so the live
        // connection can be wrapped and written back.
        Field f = SocketClient.class.getDeclaredField("mWs");
        f.setAccessible(true);
        WebSocket real = (WebSocket) f.get(SocketClient.getInstance());
        List<String> frames = new ArrayList<>();
        // The proxy records each send(String) argument and forwards every call, send included, to
        // the real socket with the same arguments, so the app keeps working. Byte sends are
        // forwarded but not recorded.
        f.set(SocketClient.getInstance(), Proxy.newProxyInstance(WebSocket.class.getClassLoader(), new Class[]{WebSocket.class}, (p, m, args) -> {
            if (m.getName().equals("send") && args[0] instanceof String) frames.add((String) args[0]);
            return m.invoke(real, args);
        }));
        // The list keeps filling as the app sends, and callers clear it between steps.
        return frames;
    }

    static String lastCandleRequest() {
        String url = null;
        // Keeps the last outgoing GET for market/candles as the whole log message, prefix
        // included, or null if none was logged. Callers cut the URL out themselves.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("--> GET") && item.msg.contains("market/candles")) url = item.msg;
        }
        return url;
    }

    @Test
    public void opensWithLastPriceAndCandlesOfThePeriod() throws Exception {
        MarketActivity activity = open("BTC", "usdt");
        // The expected text is the server's lastPrice run through the app's own formatNumber, so
        // the check follows the app's number formatting.
        String price = StringCheckUtils.formatNumber(call("GET", "market/stats?coinName=BTC&settlementCurrency=usdt")
                .getJSONObject("content").getDoubleValue("lastPrice"));
        TextView current = activity.findViewById(R.id.tv_current_money);
        waitFor("last price", () -> price.equals(current.getText().toString()));
        // The title joins the coin with the settlement currency in capitals, built from the extras
        // BTC and usdt.
        assertEquals("BTC(USDT)", activity.mTitle.getText().toString());

        // oldest first: the newest candle (the server's first) is drawn at the right
        showPeriod(activity, R.id.tv_5_min, "5");
    }

    @Test
    public void eachPeriodRequestsAndSubscribesItsOwnCandles() throws Exception {
        MarketActivity activity = open("BTC", "usdt");
        List<String> frames = recordFrames();
        // Each row holds the tab id, the resolution sent in the REST query, the period unit
        // expected in the subscription, and the period length in seconds.
        Object[][] tabs = {{R.id.tv_1_min, "1", "MINUTE", 60}, {R.id.tv_15_min, "15", "MINUTE", 900},
                {R.id.tv_30_min, "30", "MINUTE", 1800}, {R.id.tv_hour, "60", "MINUTE", 3600}, {R.id.tv_day, "1D", "DAY", 86400}};
        // The pattern expects the query parameters in exactly this order: endTimestamp,
        // resolution, settlementCurrency, startTimestamp.
        Pattern query = Pattern.compile("endTimestamp=(\\d+)&resolution=([^&]+)&settlementCurrency=usdt&startTimestamp=(\\d+)");
        for (Object[] tab : tabs) {
            // Frames from the previous tab are dropped, so the subscription found below is this
            // tab's own.
            frames.clear();
            Matcher m = query.matcher(showPeriod(activity, (Integer) tab[0], (String) tab[1]));
            assertTrue(m.find());
            // The requested window must span 80 periods. For the 15-minute tab, endTimestamp minus
            // startTimestamp must be 80 × 900 = 72000.
            assertEquals(80L * (Integer) tab[3], Long.parseLong(m.group(1)) - Long.parseLong(m.group(3)));
            String subscribe = null;
            // If several candle_stick subscriptions were sent, the last one is kept.
            for (String f : frames) if (f.startsWith("[\"SUBSCRIBE") && f.contains("candle_stick")) subscribe = f;
            // The destination carries unit and value; the day tab, for example, must subscribe
            // with periodUnit=DAY&periodValue=1D. The "\\n" is a backslash followed by n, which
            // matches the escaped newline inside the JSON-array frame.
            assertTrue(subscribe, subscribe.contains("/symbol/usdt_BTC?periodUnit=" + tab[2] + "&periodValue=" + tab[1] + "\\n"));
        }
    }

    static List<Float> closes(Activity a) {
        List<Float> out = new ArrayList<>();
        // Every candle entry is read as a CandleEntry, in the chart's order.
        for (Entry e : candles(a)) out.add(((CandleEntry) e).getClose());
        return out;
    }

    @Test
    public void socketPushKeepsTheCandleOrder() throws Exception {
        MarketActivity activity = open("BTC", "usdt");
        // The hour tab is shown first so that before holds the hourly candles the push is compared
        // against.
        showPeriod(activity, R.id.tv_hour, "60");
        List<Float> before = closes(activity);
        // Clearing the log lets the wait below see only the push caused by this order.
        ShadowLog.clear();
        // a resting order far below the market changes the book: the server pushes the pair's topics
        JSONObject placed = call("POST", "trade?amount=0.001&coinName=BTC&price=1000&priceType=LIMITED&settlementCurrency=usdt&type=BUY");
        // The test takes statusCode 0 as the server accepting the order. A refused order would
        // bring no push.
        assertEquals(0, placed.getIntValue("statusCode"));
        // (waitFor runs the main looper without moving its clock, so the 3-s poll does not redraw meanwhile)
        waitFor("candle push", () -> {
            // A logged line naming the candle_stick destination shows that the push arrived.
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) if (item.msg.contains("destination:/ws/market/candle_stick")) return true;
            return false;
        });
        // The pause and the idle let the pushed candle be applied on the main thread before the
        // closes are read.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the pushed candle replaces the newest; the others stay where they were
        assertEquals(before.subList(0, before.size() - 1), closes(activity).subList(0, before.size() - 1));
    }

    static void pickTarget(MarketActivity market, int position) {
        // Opens SetTargetTypeActivity from the indicator button. The row at position is tapped and
        // confirmed with the right title button, and the result is handed back with receiveResult
        // because the two activities are built separately.
        market.findViewById(R.id.tv_chart_type).performClick();
        Intent intent = shadowOf(market).getNextStartedActivityForResult().intent;
        SetTargetTypeActivity target = Robolectric.buildActivity(SetTargetTypeActivity.class, intent).setup().visible().get();
        RecyclerView list = target.findViewById(R.id.rv_list);
        // This call is made for its layout pass; without it the list has no child rows to click.
        texts(list, R.id.target);
        list.getChildAt(position).performClick();
        target.mTvRight.performClick();
        // Confirming must finish the picker, otherwise its result would not be final.
        assertTrue(target.isFinishing());
        shadowOf(market).receiveResult(intent, shadowOf(target).getResultCode(), shadowOf(target).getResultIntent());
    }

    static float lastY(CombinedData d, int lineSet) {
        // Gives the y of the line set's last entry, which is the newest value of that series.
        IDataSet<?> set = d.getLineData().getDataSetByIndex(lineSet);
        return set.getEntryForIndex(set.getEntryCount() - 1).getY();
    }

    @Test
    public void indicatorsPickedInSetTargetTypeAndTheirLegends() throws Exception {
        MarketActivity activity = open("BTC", "usdt");
        showPeriod(activity, R.id.tv_1_min, "1");
        assertTrue(candles(activity).size() > 30);
        RecyclerView legend = activity.findViewById(R.id.rv_target);

        // MACD by default: lines DIF and DEA, bars MACD; the legend names each after its own series
        CombinedData macd = data(activity, R.id.macd_chart);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.macd_chart).getVisibility());
        assertEquals(Arrays.asList("DIF:", "DEA:", "MACD:"), texts(legend, R.id.charttype));
        IDataSet<?> bars = macd.getBarData().getDataSetByIndex(0);
        // Each legend value is the newest point of its series, formatted by formatMoney: DIF and
        // DEA come from line sets 0 and 1, and MACD from the last bar.
        assertEquals(Arrays.asList(StringCheckUtils.formatMoney(lastY(macd, 0)), StringCheckUtils.formatMoney(lastY(macd, 1)),
                StringCheckUtils.formatMoney(bars.getEntryForIndex(bars.getEntryCount() - 1).getY())), texts(legend, R.id.chartnum));

        // Row 1 of the indicator list is KDJ. Picking it hides the MACD chart and draws into
        // combine_chart03 instead.
        pickTarget(activity, 1);
        assertEquals("KDJ", ((TextView) activity.findViewById(R.id.tv_chart_type)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.macd_chart).getVisibility());
        CombinedData kdj = data(activity, R.id.combine_chart03);
        assertEquals(3, kdj.getLineData().getDataSetCount());
        // K, D, J start at the ninth candle and run to the newest
        assertEquals(candles(activity).size() - 8, kdj.getLineData().getDataSetByIndex(0).getEntryCount());
        assertEquals(Arrays.asList("K:", "D:", "J:"), texts(legend, R.id.charttype));
        float k = lastY(kdj, 0), d = lastY(kdj, 1);
        // J is checked as 3K − 2D on the newest point, within 0.001 to allow for float rounding.
        assertEquals(3 * k - 2 * d, lastY(kdj, 2), 1e-3);

        settle(1100); // the indicator button takes one click a second
        // Row 4 is VR, which draws a single line.
        pickTarget(activity, 4);
        CombinedData vr = data(activity, R.id.combine_chart03);
        assertEquals(1, vr.getLineData().getDataSetCount());
        assertEquals(Arrays.asList("VR:"), texts(legend, R.id.charttype));
        assertEquals(Arrays.asList(StringCheckUtils.formatMoney(lastY(vr, 0))), texts(legend, R.id.chartnum));
    }

    @Test
    public void averagesChosenInSetAverage() throws Exception {
        MarketActivity activity = open("BTC", "usdt");
        showPeriod(activity, R.id.tv_1_min, "1");
        // More than 60 candles are needed, because MA60 is checked below as the mean of the last
        // 60 closes.
        assertTrue(candles(activity).size() > 60);
        RecyclerView legend = activity.findViewById(R.id.rv_list);
        // On this screen rv_list is the moving-average legend, which starts with MA5, MA10 and
        // MA30.
        assertEquals(Arrays.asList("MA5:", "MA10:", "MA30:"), texts(legend, R.id.charttype));

        activity.findViewById(R.id.tv_set_average).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        SetAverageActivity set = Robolectric.buildActivity(SetAverageActivity.class, intent).setup().get();
        // The two taps turn MA5 off and MA60 on, so the set becomes MA10, MA30 and MA60.
        set.findViewById(R.id.tgma5).performClick();
        set.findViewById(R.id.tgma60).performClick();
        set.mTvRight.performClick();
        shadowOf(activity).receiveResult(intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        assertEquals(Arrays.asList("MA10:", "MA30:", "MA60:"), texts(legend, R.id.charttype));
        // The choice is also stored in the settings screen's preferences under min60.
        assertTrue(set.mSPUtils.getBoolean("min60", false));

        // the next poll (3 s) draws MA60: the mean of the last 60 closes
        settle(3200);
        // Waits for the redraw that carries the new set of three averages.
        waitFor("redraw", () -> data(activity, R.id.combine_chart01).getLineData().getDataSetCount() == 3);
        CombinedData main = data(activity, R.id.combine_chart01);
        List<? extends Entry> c = candles(activity);
        double sum = 0;
        // Sums the last 60 closes; with 80 candles, for example, it adds the entries at indices 20
        // to 79.
        for (int i = c.size() - 60; i < c.size(); i++) sum += ((CandleEntry) c.get(i)).getClose();
        List<String> labels = new ArrayList<>();
        for (Object s : main.getLineData().getDataSets()) labels.add(((IDataSet<?>) s).getLabel());
        // The line sets are labelled in lower case and keep the legend's order, so index 2 is
        // ma60.
        assertEquals(Arrays.asList("ma10", "ma30", "ma60"), labels);
        assertEquals(sum / 60, lastY(main, 2), 0.01);
        // The third legend value is that MA60 value formatted by formatMoney.
        assertEquals(StringCheckUtils.formatMoney(lastY(main, 2)), texts(legend, R.id.chartnum).get(2));
    }

    @Test
    public void depthAndLatestTradesTabs() throws Exception {
        MarketActivity activity = open("BTC", "usdt");
        JSONObject depth = call("GET", "market/open-trade-list?coinName=BTC&settlementCurrency=usdt").getJSONObject("content");
        RecyclerView buy = activity.findViewById(R.id.rv_buy);
        JSONArray buys = depth.getJSONArray("buyTradeList");
        // The buy list must show exactly as many rows as the server's buyTradeList.
        waitFor("depth", () -> buy.getAdapter().getItemCount() == buys.size());
        // The first row's tv_out holds the first buy price, formatted by formatNumber.
        assertEquals(StringCheckUtils.formatNumber(buys.getJSONObject(0).getDoubleValue("price")), texts(buy, R.id.tv_out).get(0));
        assertEquals(depth.getJSONArray("sellTradeList").size(), ((RecyclerView) activity.findViewById(R.id.rv_sell)).getAdapter().getItemCount());

        com.google.android.material.tabs.TabLayout tabs = activity.findViewById(R.id.tablayout01);
        // Tab 1 puts a DealFragment into the container, and that fragment's trade list also uses
        // the id rv_buy.
        tabs.getTabAt(1).select();
        settle(100);
        JSONArray trades = call("GET", "market/trade-log-list?coinName=BTC&settlementCurrency=usdt").getJSONObject("content").getJSONArray("tradeLogList");
        waitFor("trades", () -> {
            androidx.fragment.app.Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.fl_market_container);
            // The wait needs both the fragment switch and a full trade list, because the previous
            // fragment may still be in place right after the tab is selected.
            return f instanceof com.quavavex.bbpaylibrary.fragment.DealFragment
                    && ((RecyclerView) f.getView().findViewById(R.id.rv_buy)).getAdapter().getItemCount() == trades.size();
        });
        RecyclerView deals = activity.getSupportFragmentManager().findFragmentById(R.id.fl_market_container).getView().findViewById(R.id.rv_buy);
        assertEquals(StringCheckUtils.formatNumber(trades.getJSONObject(0).getDoubleValue("price")), texts(deals, R.id.tv_price).get(0));
    }
}

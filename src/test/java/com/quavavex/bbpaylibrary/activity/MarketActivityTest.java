package com.quavavex.bbpaylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.data.CombinedData;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.testing.ServerTestRunner;
import com.quavavex.bbpaylibrary.utils.StringCheckUtils;
import com.quavavex.bbpaylibrary.widget.MyCombinedChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static com.quavavex.bbpaylibrary.testing.AppTestSupport.signIn;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(ServerTestRunner.class)
public class MarketActivityTest {

    static JSONObject get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + ServerTestRunner.server().httpPort() + "/api/" + path).openStream()) {
            return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    static MarketActivity open(String coin, String settle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketActivity.class)
                .putExtra("coinName", coin).putExtra("coinSymbol", settle);
        return Robolectric.buildActivity(MarketActivity.class, intent).setup().visible().get();
    }

    static int candles(Activity a) {
        CombinedData d = ((MyCombinedChart) a.findViewById(R.id.combine_chart01)).getData();
        return d == null || d.getCandleData() == null ? 0 : d.getCandleData().getDataSetByIndex(0).getEntryCount();
    }

    @Test
    public void opensWithLastPriceAndCandlesOfThePeriod() throws Exception {
        signIn();
        MarketActivity activity = open("BTC", "usdt");
        String price = StringCheckUtils.formatNumber(get("market/stats?coinName=BTC&settlementCurrency=usdt")
                .getJSONObject("content").getDoubleValue("lastPrice"));
        TextView current = activity.findViewById(R.id.tv_current_money);
        waitFor("last price", () -> price.equals(current.getText().toString()));

        activity.findViewById(R.id.tv_5_min).performClick();
        long now = System.currentTimeMillis() / 1000;
        int expected = get("market/candles?coinName=BTC&settlementCurrency=usdt&resolution=5&startTimestamp="
                + (now - 80 * 300) + "&endTimestamp=" + now).getJSONArray("content").size();
        waitFor("5-minute candles", () -> candles(activity) == expected);
    }
}

/*
 * Tests the price-alert settings screen opened from the ETH/usdt market screen. Alerts are saved
 * through the screen's right toolbar button and read back from the stub server's alerts endpoint.
 * The screen has three switch-and-field pairs: rise price, fall price and percent change. Each
 * switched-on field is validated on save, and a refused save shows a toast and keeps the screen
 * open.
 */
package com.quavavex.bbpaylibrary.activity;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.testing.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.quavavex.bbpaylibrary.activity.MarketActivityTest.call;
import static com.quavavex.bbpaylibrary.activity.MarketActivityTest.open;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.settle;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class NotifySettingActivityTest {

    /**
     * Static so a test can compare the alert screen's header with the market screen that opened
     * it.
     */
    static MarketActivity market;

    static NotifySettingActivity openFromMarket() throws Exception {
        market = open("ETH", "usdt");
        // Waits until the current price shows a number with a decimal point, then a further 1.1
        // seconds before tapping the alert button.
        waitFor("stats", () -> !((TextView) market.findViewById(R.id.tv_current_money)).getText().toString().isEmpty()
                && ((TextView) market.findViewById(R.id.tv_current_money)).getText().toString().contains("."));
        settle(1100);
        market.findViewById(R.id.tv_notify).performClick();
        Intent intent = shadowOf(market).getNextStartedActivity();
        // Built from the intent the market screen started, so it gets the same extras as a real
        // tap.
        NotifySettingActivity a = Robolectric.buildActivity(NotifySettingActivity.class, intent).setup().get();
        settle(300);
        return a;
    }

    /**
     * Sets a switch and its field together, since validation depends on both.
     */
    static void set(NotifySettingActivity a, int toggle, boolean on, int field, String text) {
        ((CompoundButton) a.findViewById(toggle)).setChecked(on);
        ((EditText) a.findViewById(field)).setText(text);
    }

    @Test
    public void savesPriceAlertsForThePair() throws Exception {
        NotifySettingActivity a = openFromMarket();
        assertEquals("ETH", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        // the change reads as a percentage, as in the market screen's header
        String change = ((TextView) market.findViewById(R.id.tv_current_change)).getText().toString();
        // The change must look like "+1.23%", and the alert screen must show the same text.
        assertTrue(change, change.matches("\\+[1-9][0-9.]*%"));
        assertEquals(change, ((TextView) a.findViewById(R.id.tv_rate)).getText().toString());
        // Waits for the saved alert to load first, so the fields set below are not overwritten
        // when it arrives.
        waitFor("alert loaded", () -> ((EditText) a.findViewById(R.id.et_price_up)).getText().length() > 0);
        set(a, R.id.tg_price_up, true, R.id.et_price_up, "5000");
        set(a, R.id.tg_price_down, false, R.id.et_price_down, "");
        set(a, R.id.tg_percent, true, R.id.et_percent, "12.5");
        a.mTvRight.performClick();
        waitFor("saved", a::isFinishing);
        assertEquals(a.getString(R.string.deal_save_success), ShadowToast.getTextOfLatestToast());
        JSONObject alert = call("GET", "finance/coin/alerts?market=usdt_eth").getJSONObject("content");
        assertEquals(1, alert.getIntValue("topFlag"));
        assertEquals(5000, alert.getDoubleValue("topPrice"), 0);
        assertEquals(0, alert.getIntValue("bottomFlag"));
        assertEquals(1, alert.getIntValue("changeFlag"));
        // On the server, each switch becomes a flag of 1 or 0 next to its value.
        assertEquals(12.5, alert.getDoubleValue("changeRate"), 0);

        // opened again, the screen shows what the server holds
        NotifySettingActivity again = openFromMarket();
        // Prices come back formatted with two decimals, so 5000 reads "5000.00".
        waitFor("alert loaded", () -> "5000.00".equals(((EditText) again.findViewById(R.id.et_price_up)).getText().toString()));
        assertTrue(((CompoundButton) again.findViewById(R.id.tg_percent)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.tg_price_down)).isChecked());
    }

    @Test
    public void checksEachSwitchedOnField() throws Exception {
        NotifySettingActivity a = openFromMarket();
        waitFor("alert loaded", () -> ((EditText) a.findViewById(R.id.et_price_up)).getText().length() > 0);
        // Each row: the switch, its field, the input and the expected refusal. Empty input is
        // refused, and so are 100001, 100000.5 and 200.5, each just above its limit.
        Object[][] cases = {
                {R.id.tg_price_up, R.id.et_price_up, "", R.string.deal_notify_up_price},
                {R.id.tg_price_up, R.id.et_price_up, "100001", R.string.input_limit_0_100000},
                {R.id.tg_price_down, R.id.et_price_down, "", R.string.deal_notify_down_price},
                {R.id.tg_price_down, R.id.et_price_down, "100000.5", R.string.input_limit_0_100000},
                {R.id.tg_percent, R.id.et_percent, "", R.string.deal_notify_up_down},
                {R.id.tg_percent, R.id.et_percent, "200.5", R.string.input_up_limit_0_200},
        };
        // Every pass first turns all switches off with a valid "1", so only the row's own switch
        // is on and validated.
        for (Object[] c : cases) {
            set(a, R.id.tg_price_up, false, R.id.et_price_up, "1");
            set(a, R.id.tg_price_down, false, R.id.et_price_down, "1");
            set(a, R.id.tg_percent, false, R.id.et_percent, "1");
            set(a, (Integer) c[0], true, (Integer) c[1], (String) c[2]);
            a.mTvRight.performClick();
            assertEquals(a.getString((Integer) c[3]), ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
        }
        // a field whose switch is off is not checked
        set(a, R.id.tg_price_up, false, R.id.et_price_up, "999999");
        set(a, R.id.tg_price_down, true, R.id.et_price_down, "100000");
        set(a, R.id.tg_percent, true, R.id.et_percent, "0");
        a.mTvRight.performClick();
        waitFor("saved", a::isFinishing);
        assertEquals(100000, call("GET", "finance/coin/alerts?market=usdt_eth").getJSONObject("content").getDoubleValue("bottomPrice"), 0);
    }
}

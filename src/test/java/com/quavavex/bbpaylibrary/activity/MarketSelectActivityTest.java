/*
 * Tests the pair picker that opens when the market screen's title is tapped. A direct pick from
 * the list and a pick through the search screen must each finish the picker. In both cases the
 * market screen's intent must end up pointing at ETH. Market screens are opened with
 * MarketActivityTest.open, and the picker is built from the intent that the title click started.
 */
package com.quavavex.bbpaylibrary.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.StatsListBean;
import com.quavavex.bbpaylibrary.testing.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static com.quavavex.bbpaylibrary.activity.MarketActivityTest.open;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.settle;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class MarketSelectActivityTest {

    static MarketSelectActivity openPicker(MarketActivity market) {
        settle(1100);
        market.mTitle.performClick();
        Intent intent = shadowOf(market).getNextStartedActivityForResult().intent;
        MarketSelectActivity select = Robolectric.buildActivity(MarketSelectActivity.class, intent).setup().visible().get();
        waitFor("pairs", () -> {
            ListView lv = select.findViewById(R.id.id_bottomview);
            // Waits for at least two pairs, enough for both BTC and the ETH picked in the tests.
            return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() >= 2;
        });
        return select;
    }

    static int indexOf(ListView lv, String coin) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((StatsListBean) lv.getAdapter().getItem(i)).getCoinName().equals(coin)) return i;
        }
        // A coin that is not in the list fails the test, with the coin's name as the message.
        throw new AssertionError(coin);
    }

    @Test
    public void pickSwitchesTheMarketScreen() throws Exception {
        MarketActivity market = open("BTC", "usdt");
        MarketSelectActivity select = openPicker(market);
        // The picker's header names the current pair as coin/settlement in capitals.
        assertEquals("BTC/USDT", ((android.widget.TextView) select.findViewById(R.id.cur_select)).getText().toString());
        ListView lv = select.findViewById(R.id.id_bottomview);
        int eth = indexOf(lv, "ETH");
        // The row view is taken from the adapter, so the click does not depend on the list having
        // laid out its children.
        lv.performItemClick(lv.getAdapter().getView(eth, null, lv), eth, eth);
        assertTrue(select.isFinishing());
        // The pick changes the market screen's own intent extras. Coin and settlement are read
        // back from there.
        assertEquals("ETH", market.getIntent().getStringExtra("coinName"));
        assertEquals("usdt", market.getIntent().getStringExtra("coinSymbol"));
    }

    @Test
    public void searchPickSwitchesTheMarketScreen() throws Exception {
        MarketActivity market = open("BTC", "usdt");
        MarketSelectActivity select = openPicker(market);
        select.mIvRight.performClick();
        // The search screen is built from the intent that the picker's right icon started.
        MarketSearchActivity search = Robolectric.buildActivity(MarketSearchActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        EditText field = search.findViewById(R.id.et_search);
        ListView lv = search.findViewById(R.id.lv);
        // No pair matches zzz, while eth/usdt matches exactly one, so search accepts the
        // coin/settlement form.
        field.setText("zzz");
        assertEquals(0, lv.getAdapter().getCount());
        field.setText("eth/usdt");
        assertEquals(1, lv.getAdapter().getCount());
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        assertTrue(search.isFinishing());
        // A pick in search must finish both the search screen and the picker underneath it.
        assertTrue(select.isFinishing());
        assertEquals("ETH", market.getIntent().getStringExtra("coinName"));
    }
}

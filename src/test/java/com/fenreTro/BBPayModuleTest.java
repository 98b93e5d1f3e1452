/*
 * Robolectric tests of the BBPayModule native module, called as the JS host would call it, against
 * a stub server. The first test feeds tokens through sendPersonData and uses a USDT balance
 * request to check each result. A new call must replace the Retrofit instance, and the token must
 * decide the answer: a known token gets that user's balance, an empty token gets status 401,
 * "expired" gets 4004, and no log line contains the token. The second test passes a selected
 * market to pushToMarketDetailPage and checks that MarketActivity starts for that pair and comes
 * to show its last price.
 */
package com.fenreTro;

import android.content.Intent;
import android.widget.TextView;

import com.facebook.react.bridge.ReadableNativeMap;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.activity.MarketActivity;
import com.quavavex.bbpaylibrary.testing.AppTestSupport;
import com.quavavex.bbpaylibrary.testing.JsHost;
import com.quavavex.bbpaylibrary.testing.ServerTestRunner;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.StringCheckUtils;
import com.quavavex.bbpaylibrary.utils.common.RetrofitControllerService;
import com.quavavex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

import static com.quavavex.bbpaylibrary.testing.AppTestSupport.TOKEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class BBPayModuleTest {

    /**
     * Arguments come in key, value pairs, e.g. map("token", "x") gives {token: x}.
     */
    private static ReadableNativeMap map(String... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return new ReadableNativeMap(m);
    }

    /**
     * Builds the service from RetrofitManager.getInstance() on every call, so each request uses
     * the instance the latest sendPersonData left in place, and blocks for the first response.
     */
    private static com.quavavex.bbpaylibrary.other_model.BaseModule<com.quavavex.bbpaylibrary.other_model.CoinBalanceBean> usdt() {
        return RetrofitManager.getInstance().create(RetrofitControllerService.class).getVirtualCoinBalance("USDT").toBlocking().first();
    }

    @Test
    public void sendPersonDataResetsRetrofitAndEveryRequestCarriesTheToken() throws Exception {
        StubServer server = AppTestSupport.signIn();
        BBPayModule module = JsHost.module("BBPayModule");
        try {
            Retrofit before = RetrofitManager.getInstance();
            module.sendPersonData(map("token", "token-maker-2"));
            // sendPersonData must replace the shared Retrofit instance, not keep the old one.
            assertNotSame(before, RetrofitManager.getInstance());
            // The stub server's figure for that token is compared with the returned available
            // balance, within 1e-9.
            assertEquals(server.balance("token-maker-2", "USDT")[0], usdt().getContent().getAvailableBalance(), 1e-9);
            // No captured log message may contain the new token.
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("token-maker-2"));

            // Switching back to the signed-in token must return that user's own balance, which
            // shows the token is swapped and not only set once.
            module.sendPersonData(map("token", TOKEN));
            assertEquals(server.balance(TOKEN, "USDT")[0], usdt().getContent().getAvailableBalance(), 1e-9);

            module.sendPersonData(map("token", ""));
            // With an empty token the response carries status code 401; with "expired" it carries
            // 4004.
            assertEquals(401, usdt().getStatusCode());
            module.sendPersonData(map("token", "expired"));
            assertEquals(4004, usdt().getStatusCode());
        } finally {
            // Restores the signed-in token even when an assertion above fails, since
            // Constants.mToken is static.
            module.sendPersonData(map("token", TOKEN));
        }
    }

    @Test
    public void pushToMarketDetailPageOpensMarketActivityForThePair() throws Exception {
        AppTestSupport.signIn();
        BBPayModule module = JsHost.module("BBPayModule");
        Map<String, Object> market = new HashMap<>();
        market.put("coinName", "ETH");
        market.put("settlementCurrency", "usdt");
        Map<String, Object> args = new HashMap<>();
        args.put("selectMarket", market);
        // The pair goes in as a nested "selectMarket" map with coinName and settlementCurrency.
        module.pushToMarketDetailPage(new ReadableNativeMap(args));

        // Takes the intent the module started from the application context.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MarketActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ETH", started.getStringExtra("coinName"));
        // The settlement currency arrives in the "coinSymbol" extra, with its case kept.
        assertEquals("usdt", started.getStringExtra("coinSymbol"));
        // NEW_TASK is required when an activity is started from a non-Activity context such as the
        // application.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        MarketActivity page = Robolectric.buildActivity(MarketActivity.class, started).setup().get();
        TextView price = page.findViewById(R.id.tv_current_money);
        // Fetches the pair's last price straight from the server, so the expected text is
        // formatNumber of that value, e.g. 2000 shows as "2000.00".
        double last = RetrofitManager.getInstance().create(RetrofitControllerService.class).getStats("ETH", "usdt").toBlocking().first().getContent().getLatestPrice();
        AppTestSupport.waitFor("the pair's last price", () -> price.getText().toString().equals(StringCheckUtils.formatNumber(last)));
    }
}

/*
 * Robolectric test of the BBPayView component, which the JS host reaches through the view manager
 * named "BBPayView". After signing in and launching MainActivity, it mounts the view and checks
 * that the title and balance label follow the first pair of the market list. It then checks that
 * the currency picker lists three pairs. Finally it checks that after onDropViewInstance the view
 * is no longer on EventBus and ignores a trade list posted on RxBus.
 */
package com.fenreTro;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.RenvaLia.MainActivity;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.StatsListBean;
import com.quavavex.bbpaylibrary.other_ui.BBPayView;
import com.quavavex.bbpaylibrary.utils.APPUtils;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.StringCheckUtils;
import com.quavavex.bbpaylibrary.utils.TradeListEvent;
import com.quavavex.bbpaylibrary.testing.AppTestSupport;
import com.quavavex.bbpaylibrary.testing.JsHost;
import com.quavavex.bbpaylibrary.testing.ServerTestRunner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import static com.quavavex.bbpaylibrary.testing.JsHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class BBPayManagerTest {

    @Test
    public void givesAWorkingBBPayViewOnTheFirstPairOfTheMarketList() throws Exception {
        AppTestSupport.signIn();
        MainActivity activity = JsHost.launch();
        // Confirms the manager is registered under the name the JS side uses.
        assertEquals("BBPayView", JsHost.viewManager("BBPayView").getName());
        BBPayView view = JsHost.mount(activity);

        // The mounted view is built on the launched activity.
        assertSame(activity, view.getContext());
        StatsListBean first = APPUtils.getCoinMap_new().get(0);
        // The settlement currency is upper-cased for display, e.g. ETH with usdt gives the title
        // "(ETH/USDT)" and the balance label "USDT".
        String settlement = first.getSettlementCurrency().toUpperCase();
        assertEquals("(" + first.getCoinName() + "/" + settlement + ")", text(view, R.id.tv_title));
        assertEquals(settlement, text(view, R.id.tv_available_name));

        // the coin picker lists one pair per settlement currency of the server's list: usdt, btc and cny
        view.findViewById(R.id.rl_currency).performClick();
        // The latest dialog is the picker opened by the click just before.
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());

        // dropped by the host, the view leaves the buses: a socket push no longer reaches its book
        picker.dismiss();
        ((BBPayManager) JsHost.viewManager("BBPayView")).onDropViewInstance(view);
        assertFalse(EventBus.getDefault().isRegistered(view));
        // One buy entry at price 12.5, posted as a TradeListEvent.
        RxBus.getInstance().post(new TradeListEvent("{\"buyTradeList\":[{\"price\":12.5,\"amount\":1}]}"));
        // Idling the main looper runs any delivery the post queued, so a subscription the view
        // still held would have acted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // A still-subscribed view would show formatNumber(12.5), that is "12.50", as its first buy
        // price.
        assertNotEquals(StringCheckUtils.formatNumber(12.5), JsHost.prices(view, R.id.rv_buy).get(0));
    }
}

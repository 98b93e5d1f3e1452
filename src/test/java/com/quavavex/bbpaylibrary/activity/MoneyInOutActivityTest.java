/*
 * Tests the fiat recharge and withdrawal screens end to end against the local test server. Each
 * test signs in and clears started activities first. It then reaches MoneyInOutActivity through
 * the trading view hosted by JsHost, switched to the CNY-settled pair. tearDown finishes that host
 * and unregisters the view from EventBus. Helpers pick a merchant, a currency or a payout account
 * on the follow-up screens, and orders made are read back through AccountService and compared with
 * the detail screens.
 */
package com.quavavex.bbpaylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.OrderDetailBean;
import com.quavavex.bbpaylibrary.other_ui.BBPayView;
import com.quavavex.bbpaylibrary.testing.AppTestSupport;
import com.quavavex.bbpaylibrary.testing.JsHost;
import com.quavavex.bbpaylibrary.testing.ServerTestRunner;
import com.quavavex.bbpaylibrary.utils.DataUtils;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.SPUtils;
import com.quavavex.bbpaylibrary.utils.common.AccountService;
import com.quavavex.bbpaylibrary.utils.common.ApiConstants;
import com.quavavex.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.quavavex.bbpaylibrary.activity.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class MoneyInOutActivityTest {
    /**
     * These are static so that the static helpers and tearDown share the view opened by
     * openFromTradingView; a null trading means none is open.
     */
    private static Activity host;
    private static BBPayView trading;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The returned server is used to read balances, SMS codes and the last queries it
        // received.
        server = AppTestSupport.signIn();
        clearStarted();
    }

    @After
    public void tearDown() {
        // The trading view is closed before closeAll, so it is unregistered from EventBus before
        // the next test.
        closeTradingView();
        closeAll();
    }

    /** The fiat screens' way in: the trading view on the pair settled in cny, whose buy tab shows the CNY balance, and its recharge button. */
    static MoneyInOutActivity openFromTradingView(StubServer server) {
        host = JsHost.launch();
        trading = JsHost.mount(host);
        click(trading, R.id.rl_currency);
        ListView coins = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Each row is built through the adapter and the one labelled USDT(CNY) is clicked. Without
        // such a row nothing is picked and the wait below cannot pass.
        for (int i = 0; i < coins.getAdapter().getCount(); i++) {
            View row = coins.getAdapter().getView(i, null, coins);
            if (text(row, R.id.tv_content).equals("USDT(CNY)")) coins.performItemClick(row, i, i);
        }
        // Waits until the buy tab shows CNY together with the balance the server holds for the
        // token, formatted by saveDecimal.
        until("the CNY balance", () -> "CNY".equals(text(trading, R.id.tv_available_name))
                && text(trading, R.id.tv_money).equals(DataUtils.saveDecimal(server.balance(AppTestSupport.TOKEN, "CNY")[0])));
        click(trading, R.id.tv_recharge);
        return open(MoneyInOutActivity.class, started(MoneyInOutActivity.class));
    }

    static void closeTradingView() {
        // Does nothing when no trading view is open, so tearDown also works after tests that never
        // opened one.
        if (trading != null) {
            host.finish();
            EventBus.getDefault().unregister(trading);
            trading = null;
        }
    }

    static OrderDetailBean detail(int orderId) {
        // Blocks on the first item of the observable, so the order is read through the app's own
        // API.
        return RetrofitManager.getInstance().create(AccountService.class).getOrderDetail(orderId).toBlocking().first().getContent();
    }

    /** The merchant list for this order, its first row tapped and confirmed; returns the detail screen's intent. */
    static Intent pickMerchant(Intent chooseShop, String merchant, Class<?> detail) {
        ChooseCloudShopActivity shops = open(ChooseCloudShopActivity.class, chooseShop);
        // Taps the row that shows this merchant name, then confirms the dialog. The detail class
        // decides which started intent is returned.
        row((RecyclerView) shops.findViewById(R.id.rlv_content_choosecloudshop), merchant).performClick();
        confirmDialog();
        return started(detail);
    }

    /** Taps the currency row and picks this currency in its dialog. */
    static void pickCurrency(View tab, String symbol) {
        click(tab, R.id.ll_money_select);
        // The currency is found by its text anywhere in the dialog's window.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), symbol).performClick();
        assertEquals(symbol, text(tab, R.id.tv_money_select));
    }

    private View tab(MoneyInOutActivity activity, int page) {
        ViewPager vp = activity.findViewById(R.id.vp_money_in_out);
        vp.setCurrentItem(page);
        // Waiting until the pager has more children than the page index makes sure the fragment at
        // that index exists. Page 0 is recharge and page 1 is withdrawal.
        until("tab " + page, () -> vp.getChildCount() > page);
        return activity.getSupportFragmentManager().getFragments().get(page).getView();
    }

    @Test
    public void rechargeThroughMerchantBecomesOrderShownInDetail() {
        MoneyInOutActivity activity = openFromTradingView(server);
        View in = tab(activity, 0);
        // The recharge tab loads its currencies before CNY shows as selected.
        until("currencies", () -> "CNY".equals(text(in, R.id.tv_money_select)));
        type(in, R.id.et_money_in_nums, "500");
        type(in, R.id.et_money_Notes, "note-r1");
        click(in, R.id.btn_next);
        Intent choose = started(ChooseCloudShopActivity.class);
        // The typed amount reaches the merchant list as a string extra.
        assertEquals("500", choose.getStringExtra("amount"));

        Intent detailIntent = pickMerchant(choose, "云商一号", RechargeOrderDetailActivity.class);
        // A missing extra gives -1, which the detail lookup would not find.
        int orderId = detailIntent.getIntExtra("mOrderid", -1);
        OrderDetailBean order = detail(orderId);
        // getAmount returns the text 500.0 for the 500 typed.
        assertEquals("500.0", order.getAmount());
        assertEquals("云商一号", order.getMerchantName());

        RechargeOrderDetailActivity screen = open(RechargeOrderDetailActivity.class, detailIntent);
        View root = screen.getWindow().getDecorView();
        // The detail screen loads the order itself; the wait ends when its order number matches
        // the one from the API.
        until("detail", () -> order.getOrderNo().equals(text(root, R.id.tv_ordernumber)));
        assertEquals("云商一号", text(root, R.id.tv_name));
        assertEquals(order.getBankNo(), text(root, R.id.tv_bankaccount));
    }

    @Test
    public void merchantListRefreshWithoutNetworkStopsItsSpinner() {
        // The merchant list is built directly from extras, with no trading view.
        ChooseCloudShopActivity shops = open(ChooseCloudShopActivity.class, new Intent()
                .putExtra("startType", 1).putExtra("symbol", "CNY").putExtra("amount", "500").putExtra("paytype", 1));
        // Finding the row first shows that the list loaded over the working host before the host
        // is switched.
        row((RecyclerView) shops.findViewById(R.id.rlv_content_choosecloudshop), "云商一号");
        String host = ApiConstants.FORMAL_HOST;
        ApiConstants.FORMAL_HOST = "http://127.0.0.1:1/api/"; // nothing listens there
        // Retrofit instances are cleared so the next request is built on the new host. The finally
        // block clears them again so later tests reach the test server.
        RetrofitManager.clearRetrofitManager();
        try {
            SwipeRefreshLayout refresh = shops.findViewById(R.id.srl_reflash_choosecloudshop);
            shops.onRefresh();
            // The spinner must stop even though the refresh request fails.
            until("the failed refresh to end", () -> !refresh.isRefreshing());
        } finally {
            ApiConstants.FORMAL_HOST = host;
            RetrofitManager.clearRetrofitManager();
        }
    }

    @Test
    public void rechargeChecks() {
        MoneyInOutActivity activity = openFromTradingView(server);
        View in = tab(activity, 0);
        until("currencies", () -> "CNY".equals(text(in, R.id.tv_money_select)));
        expectToast(R.string.account_money_empty, () -> click(in, R.id.btn_next));
        // 99 and 10001 are both refused by the recharge amount rule, while 500 gets past it below.
        for (String amount : new String[]{"99", "10001"}) {
            type(in, R.id.et_money_in_nums, amount);
            expectToast(R.string.recharge_moneyinput_error, () -> click(in, R.id.btn_next));
        }
        // With the C2 flag off, the same 500 is refused for missing verification. The flag is
        // restored right after.
        new SPUtils().putBoolean("is_c2_verify", false);
        type(in, R.id.et_money_in_nums, "500");
        expectToast(R.string.c2_authenticated, () -> click(in, R.id.btn_next));
        new SPUtils().putBoolean("is_c2_verify", true);
        // None of the refused taps may have started another screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        pickCurrency(in, "USD");
    }

    /** Picks the account in MoneyOutTypeActivity (list row at this position) and hands it back. */
    static void pickAccount(MoneyInOutActivity activity, View out, int listPosition) {
        click(out, R.id.rl_out_account);
        Intent typeIntent = started(MoneyOutTypeActivity.class);
        MoneyOutTypeActivity types = open(MoneyOutTypeActivity.class, typeIntent);
        ListView lv = types.findViewById(R.id.lv);
        // The wait asks for at least listPosition + 2 rows before the row at listPosition is
        // clicked.
        until("cards", () -> lv.getAdapter().getCount() > listPosition + 1);
        lv.performItemClick(lv.getChildAt(listPosition), listPosition, 0);
        assertTrue(types.isFinishing());
        // RESULT_OK is passed here rather than the picker's own result code.
        shadowOf(activity).receiveResult(typeIntent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
    }

    private View withdrawTab(MoneyInOutActivity activity) {
        View out = tab(activity, 1);
        // The withdrawal tab is ready once the usable balance is filled in and CNY is selected.
        until("balance", () -> !text(out, R.id.tv_usable_nums).isEmpty() && "CNY".equals(text(out, R.id.tv_money_select)));
        return out;
    }

    @Test
    public void withdrawWithPasswordAndSmsCodeBecomesOrderShownInDetail() throws Exception {
        // This is the server's KC balance before the order; the withdrawal must lower it by
        // exactly 200.
        double before = server.balance(AppTestSupport.TOKEN, "KC")[0];
        MoneyInOutActivity activity = openFromTradingView(server);
        View out = withdrawTab(activity);
        pickAccount(activity, out, 1);
        // Spaces are removed from the account label before it is compared.
        assertEquals("中国银行(尾号4567)", text(out, R.id.tv_out_account).replace(" ", ""));
        type(out, R.id.et_out_nums, "200");
        type(out, R.id.et_t_pw, AppTestSupport.PAY_PASSWORD);
        // The sent toast shows the code request succeeded, and the code itself is then read from
        // the server.
        expectToast(R.string.account_code_send, () -> click(out, R.id.btn_verify_code));
        type(out, R.id.et_verify_code, server.smsCode(AppTestSupport.PHONE));
        click(out, R.id.btn_out_ok);
        Intent choose = started(ChooseCloudShopActivity.class);
        // The merchant check request must not carry the pay password in its query.
        assertFalse(server.lastQuery("POST merchant/check").contains("paypassword"));

        Intent detailIntent = pickMerchant(choose, "云商一号", WithDrawOrderDetailActivity.class);
        OrderDetailBean order = detail(detailIntent.getIntExtra("mOrderid", -1));
        assertEquals("200.0", order.getAmount());
        assertEquals("6217000010001234567", order.getBankNo());
        assertEquals(before - 200, server.balance(AppTestSupport.TOKEN, "KC")[0], 1e-6);
        assertFalse(server.lastQuery("POST merchant/withdrawals").contains("paypassword"));
        WithDrawOrderDetailActivity screen = open(WithDrawOrderDetailActivity.class, detailIntent);
        View root = screen.getWindow().getDecorView();
        until("detail", () -> order.getOrderNo().equals(text(root, R.id.tv_ordernumber)));
        assertEquals("200.0", text(root, R.id.tv_money));
    }

    @Test
    public void withdrawChecks() {
        MoneyInOutActivity activity = openFromTradingView(server);
        View out = withdrawTab(activity);
        // With no amount entered, even the code button refuses.
        expectToast(R.string.account_money_empty, () -> click(out, R.id.btn_verify_code));
        type(out, R.id.et_out_nums, "99999999");
        expectToast(R.string.account_withdraw_num_notenough, () -> click(out, R.id.btn_out_ok));
        // 50 and 150 are both refused by the amount rule, while 100 gets past it to the next
        // check, the missing account.
        for (String amount : new String[]{"50", "150"}) {
            type(out, R.id.et_out_nums, amount);
            expectToast(R.string.withdraw_moneyinput_error1, () -> click(out, R.id.btn_out_ok));
        }
        type(out, R.id.et_out_nums, "100");
        expectToast(R.string.account_select_withdraw_mothod, () -> click(out, R.id.btn_out_ok));
        pickAccount(activity, out, 1);
        AppTestSupport.settle(1100); // the code button takes one tap a second
        expectToast(R.string.account_trade_password_empty, () -> click(out, R.id.btn_verify_code));
        type(out, R.id.et_t_pw, "654321");
        // With a password but no code entered, the submit tap is refused.
        expectToast(R.string.account_code_empty, () -> click(out, R.id.btn_out_ok));
        // a wrong password is refused by the server's check; no merchant list opens
        type(out, R.id.et_verify_code, "000000");
        // Toasts are reset so the wait sees only the refusal that follows.
        ShadowToast.reset();
        click(out, R.id.btn_out_ok);
        until("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal must leave no merchant list or other screen started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        pickCurrency(out, "USD");
    }
}

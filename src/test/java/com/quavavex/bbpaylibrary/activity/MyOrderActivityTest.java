/*
 * Tests the order-history screen, reached from the trading view's recharge screen, against orders
 * created directly through `AccountService` on the stub server. The screen nests pagers: an outer
 * pager has a recharge page and a withdraw page, and each holds an inner pager of status tabs.
 * Every tab is a `MyOrderReChargeItemFragment` with a RecyclerView list, pull-to-refresh and
 * paging. The order helpers are package-visible statics so other tests can create orders the same
 * way. `status` lets a test poll the server until an order reaches the state the UI action should
 * cause.
 */
package com.quavavex.bbpaylibrary.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.facebook.react.bridge.ReadableNativeMap;
import com.fenreTro.BBPayModule;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.fragment.MyOrderReChargeItemFragment;
import com.quavavex.bbpaylibrary.other_model.ReChargeWithdrawBean;
import com.quavavex.bbpaylibrary.testing.AppTestSupport;
import com.quavavex.bbpaylibrary.testing.ServerTestRunner;
import com.quavavex.bbpaylibrary.utils.MD5Util;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.common.AccountService;
import com.quavavex.bbpaylibrary.utils.common.ApiConstants;
import com.quavavex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static com.quavavex.bbpaylibrary.activity.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class MyOrderActivityTest {
    private StubServer server;
    /**
     * Kept so `tearDown` can pause, stop and destroy the order screen. The first test also moves
     * it through stop and restart around a detail screen.
     */
    private ActivityController<MyOrderActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.signIn();
        clearStarted();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        // Also shuts the trading view opened by `openOrders`, besides the activities the `Ui`
        // helpers track.
        MoneyInOutActivityTest.closeTradingView();
        closeAll();
    }

    static AccountService api() {
        return RetrofitManager.getInstance().create(AccountService.class);
    }

    static int recharge(double amount) {
        // The reply content is the new order id as a string; a non-numeric reply makes `parseInt`
        // throw.
        return Integer.parseInt(api().recharge("CNY", amount, 1, 1, "t").toBlocking().first().getContent());
    }

    /** A withdrawal to the first bank card through merchant 1, with the SMS code and pay password. */
    static int withdraw(StubServer server, double amount) {
        // Asks for a verification code first, so the stub server holds one for the phone that
        // `smsCode` can read back. The first listed bank card is used, so the account needs at
        // least one card.
        api().getVeriCode("", AppTestSupport.PHONE, 5).toBlocking().first();
        int cardId = api().queryBankCardList().toBlocking().first().getContent().get(0).getId();
        return Integer.parseInt(api().withdraw("CNY", cardId, server.smsCode(AppTestSupport.PHONE), amount,
                MD5Util.encode(AppTestSupport.PAY_PASSWORD), 1, "w").toBlocking().first().getContent());
    }

    static int status(int orderId) {
        return api().getOrderDetail(orderId).toBlocking().first().getContent().getStatus();
    }

    /** From the trading view's recharge screen, its toolbar menu. */
    private MyOrderActivity openOrders() {
        MoneyInOutActivity money = MoneyInOutActivityTest.openFromTradingView(server);
        // The toolbar's `setting` item starts the order screen. That started intent is then built
        // with a kept controller instead of `Ui.open`.
        money.mToolbar.getMenu().performIdentifierAction(R.id.setting, 0);
        controller = Robolectric.buildActivity(MyOrderActivity.class, started(MyOrderActivity.class)).setup();
        return controller.get();
    }

    /** The list of a status tab (0 all, 1 accepting, 2 paying, 3 confirming, 4 finished) of the recharge (0) or withdraw (1) page. */
    private static MyOrderReChargeItemFragment tab(MyOrderActivity a, int page, int tab) {
        ViewPager outer = a.findViewById(R.id.vp_contents);
        outer.setCurrentItem(page);
        // The inner pager lives inside the selected outer page, so the test waits until that page
        // is in the view hierarchy before looking it up.
        until("page", () -> a.findViewById(page == 0 ? R.id.vp_content : R.id.vp_content_withdraw) != null);
        ViewPager inner = a.findViewById(page == 0 ? R.id.vp_content : R.id.vp_content_withdraw);
        inner.setCurrentItem(tab);
        MyOrderReChargeItemFragment f = (MyOrderReChargeItemFragment) ((FragmentPagerAdapter) inner.getAdapter()).getItem(tab);
        until("tab view", () -> f.getView() != null);
        return f;
    }

    private static RecyclerView list(MyOrderReChargeItemFragment f) {
        return f.getView().findViewById(R.id.rv_content);
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns the text of the first item of the primary clip. It throws if nothing has been
        // copied.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void assertDial(String number) {
        // `started(null)` takes the next started intent with no target class. A dial intent must
        // carry `ACTION_DIAL` and a "tel:" URI.
        Intent dial = started(null);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    @Test
    public void ordersByStatusWithTimersDetailCancelAndConfirm() throws Exception {
        // The withdrawal is created first, so the merchant has time to move it to status 4 while
        // the recharge half of the test runs.
        int withdrawId = withdraw(server, 100);
        int orderId = recharge(1234);
        MyOrderActivity activity = openOrders();
        MyOrderReChargeItemFragment accepting = tab(activity, 0, 1);
        // Rows show the amount as a double, so 1234 is found as "1234.0".
        View row = row(list(accepting), "1234.0");
        TextView status = row.findViewById(R.id.tv_status);
        String before = status.getText().toString();
        // An order still being accepted shows a countdown, so its status text must change on its
        // own.
        until("timer ticks", () -> !before.equals(status.getText().toString()));

        row.performClick();
        Intent detailIntent = started(RechargeOrderDetailActivity.class);
        assertEquals(orderId, detailIntent.getIntExtra("mOrderid", -1));
        // Stops the order screen as leaving it would, so the check after `restart().resume()`
        // shows the countdown comes back to life.
        controller.pause().stop();
        RechargeOrderDetailActivity detail = open(RechargeOrderDetailActivity.class, detailIntent);
        View d = detail.getWindow().getDecorView();
        until("detail", () -> text(d, R.id.tv_money).contains("1234"));
        click(d, R.id.tv_contact);
        assertDial("02088880001");
        click(d, R.id.tv_copy);
        assertEquals("6222020200112233445", clipboard());
        controller.restart().resume();
        View again = row(list(accepting), "1234.0");
        String shown = ((TextView) again.findViewById(R.id.tv_status)).getText().toString();
        until("timer still ticks after a detail screen", () -> !shown.equals(((TextView) again.findViewById(R.id.tv_status)).getText().toString()));

        // On an accepting row, `tv_upload_delete` cancels the order at once, with no dialog. The
        // server then reports status 100.
        click(again, R.id.tv_upload_delete);
        until("cancelled", () -> status(orderId) == 100);
        MyOrderReChargeItemFragment all = tab(activity, 0, 0);
        View cancelled = row(list(all), "1234.0");
        until("shown cancelled", () -> text(cancelled, R.id.tv_status).equals(activity.getString(R.string.myorder_hasdelete)));
        cancelled.performClick();
        CancleOrderDetailActivity cancel = open(CancleOrderDetailActivity.class, started(CancleOrderDetailActivity.class));
        View c = cancel.getWindow().getDecorView();
        until("cancel detail", () -> text(c, R.id.tv_money).contains("1234"));
        assertEquals(activity.getString(R.string.myorder_hasdelete), text(c, R.id.tv_order_status));
        click(c, R.id.tv_contact);
        assertDial("02088880001");
        click(c, R.id.tv_copy);
        assertEquals("6222020200112233445", clipboard());

        until("merchant paid the withdrawal", () -> status(withdrawId) == 4);
        MyOrderReChargeItemFragment confirming = tab(activity, 1, 3);
        // Refreshed by hand so the list picks up the withdrawal's new status.
        confirming.onRefresh();
        View w = row(list(confirming), "100.0");
        click(w, R.id.tv_contactcs);
        ContactCustomerServiceActivity service = open(ContactCustomerServiceActivity.class, started(ContactCustomerServiceActivity.class));
        click(service.getWindow().getDecorView(), R.id.rl_callmi);
        assertDial("13800000001");
        // On a confirming withdrawal the same button confirms receipt. It asks first through a
        // dialog and then moves the order to status 1.
        click(w, R.id.tv_upload_delete);
        confirmDialog();
        until("confirmed", () -> status(withdrawId) == 1);
    }

    @Test
    public void pagesLoadAgainAfterRefresh() {
        // Sixteen orders are one more than a 15-row page, so a second page must exist. `total`
        // counts every order in one oversized request, as the account may already hold others.
        for (int i = 0; i < 16; i++) recharge(101);
        int total = api().getOrderList(0, 1, 1, 1000).toBlocking().first().getContent().getOrderListVOS().size();
        MyOrderReChargeItemFragment all = tab(openOrders(), 0, 0);
        RecyclerView rv = list(all);
        // The second round checks that a refresh resets paging: the list drops back to one page of
        // 15 and loads page two again on scrolling.
        for (int round = 0; round < 2; round++) {
            until("first page", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 15);
            rv.scrollToPosition(14);
            // Scrolling to the last row asks for the next page. The list then holds 30 rows, or
            // fewer if the account has under 30 orders.
            until("second page", () -> rv.getAdapter().getItemCount() == Math.min(total, 30));
            rv.scrollToPosition(0); // pull-to-refresh starts at the top, where page 2 isn't asked for at once
            all.onRefresh();
        }
    }

    @Test
    public void alipayOrderCopiesItsAccount() {
        // The different arguments create an order whose detail, opened with "withdrawtype" 1,
        // shows an Alipay account instead of a bank account.
        int orderId = Integer.parseInt(api().recharge("CNY", 300, 2, 2, "a").toBlocking().first().getContent());
        RechargeOrderDetailActivity detail = open(RechargeOrderDetailActivity.class,
                new Intent().putExtra("mOrderid", orderId).putExtra("withdrawtype", 1));
        View d = detail.getWindow().getDecorView();
        until("detail", () -> text(d, R.id.tv_bankaccount).equals("zhaoliu@alipay.example"));
        click(d, R.id.tv_copy);
        assertEquals("zhaoliu@alipay.example", clipboard());
    }

    private static List<Integer> ids(List<ReChargeWithdrawBean.OrderListVOSEntity> orders) {
        return orders.stream().map(ReChargeWithdrawBean.OrderListVOSEntity::getOrderId).collect(Collectors.toList());
    }

    @Test
    public void failedRequestsStopTheSpinnerAndLoseNoPage() {
        for (int i = 0; i < 16; i++) recharge(101);
        // The ids of the first two pages, in server order. The end of the test compares the list's
        // data to these, so a failed page must be neither skipped nor repeated.
        List<Integer> firstTwo = ids(api().getOrderList(0, 1, 1, 30).toBlocking().first().getContent().getOrderListVOS());
        MyOrderReChargeItemFragment all = tab(openOrders(), 0, 0);
        RecyclerView rv = list(all);
        SwipeRefreshLayout srl = all.getView().findViewById(R.id.srl_reflash);
        until("first page", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 15);
        String host = ApiConstants.FORMAL_HOST;
        // `RetrofitManager` is cleared after the host changes, and again after it is restored, so
        // its next instance is built for the current host.
        ApiConstants.FORMAL_HOST = "http://127.0.0.1:1/api/"; // the server can't be reached
        RetrofitManager.clearRetrofitManager();
        try {
            ShadowToast.reset();
            all.onRefresh();
            // A failed refresh must show a toast and also stop the spinner.
            until("refresh failure shown", () -> ShadowToast.getTextOfLatestToast() != null);
            until("spinner stopped", () -> !srl.isRefreshing());
            ShadowToast.reset();
            // A failed load of page two must also show a toast. The `finally` block then restores
            // the host even if a wait fails.
            rv.scrollToPosition(14);
            until("load-more failure shown", () -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            ApiConstants.FORMAL_HOST = host;
            RetrofitManager.clearRetrofitManager();
        }
        rv.scrollToPosition(0);
        until("top", () -> rv.getChildAt(0) != null);
        rv.scrollToPosition(14);
        until("second page", () -> firstTwo.equals(ids(all.data)));
    }

    @Test
    public void errorReplyStopsTheRefresh() {
        MyOrderReChargeItemFragment all = tab(openOrders(), 0, 0);
        // Replaces the session token with one the server does not know, so the next request gets
        // an error reply rather than a network failure.
        new BBPayModule(null).sendPersonData(new ReadableNativeMap(Collections.singletonMap("token", "no-such-token")));
        SwipeRefreshLayout srl = all.getView().findViewById(R.id.srl_reflash);
        ShadowToast.reset();
        all.onRefresh();
        // The spinner is on straight after `onRefresh`, so the later check proves the error reply
        // turns it off.
        assertTrue(srl.isRefreshing());
        until("refusal shown", () -> ShadowToast.getTextOfLatestToast() != null);
        until("spinner stopped", () -> !srl.isRefreshing());
    }
}

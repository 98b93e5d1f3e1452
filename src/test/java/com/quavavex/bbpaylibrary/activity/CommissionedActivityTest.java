/*
 * Robolectric tests of CommissionedActivity's two order tabs for the ETH/btc pair, each seeding
 * orders through the API first. The history test places and cancels 21 orders and waits for a
 * first page of 20. It then clicks the footer once with an expired token to get the sign-in toast,
 * and once more after restoring the token to load the second page. The open-orders test loads
 * every open order through the footer, confirms a cancel after a refresh has put a new order on
 * top, and empties the list by cancelling all orders elsewhere and refreshing. It ends by checking
 * that a refresh event posted after the screen is destroyed leaves the list empty.
 */
package com.quavavex.bbpaylibrary.activity;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.fragment.HistoryCommissionFragment;
import com.quavavex.bbpaylibrary.fragment.SingleDayCommissionFragment;
import com.quavavex.bbpaylibrary.other_model.CommissionData;
import com.quavavex.bbpaylibrary.testing.AppTestSupport;
import com.quavavex.bbpaylibrary.testing.ServerTestRunner;
import com.quavavex.bbpaylibrary.utils.RefreshTradeListEvent;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.common.Constants;
import com.quavavex.bbpaylibrary.utils.common.RetrofitControllerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.quavavex.bbpaylibrary.testing.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class CommissionedActivityTest {

    /** The history tab shows 20 orders a page; the footer loads the next page, also after a failed one. */
    @Test
    public void historyIsPagedByTheFooter() throws Exception {
        AppTestSupport.signIn();
        RetrofitControllerService api = RetrofitManager.getInstance().create(RetrofitControllerService.class);
        // 21 orders, one more than a page of 20, so a second page exists; each is cancelled at
        // once so none stays open.
        for (int i = 0; i < 21; i++) {
            // trade answers with the new order's id as text, which is parsed to a long for cancel.
            String id = api.trade("0.01", "ETH", "0.001", "LIMITED", "btc", "BUY").toBlocking().first().getContent();
            // Status code 0 is the expected success for the cancel.
            assertEquals(0, api.cancel(Long.parseLong(id)).toBlocking().first().getStatusCode());
            waitFor("the socket pushes handled", () -> true); // the views of earlier tests take them on the main looper
        }
        // The server total can include orders from earlier tests, which is why the second page is
        // capped at 40 below.
        int total = api.userTradeList("ETH", 1, 20, "btc", "ALL").toBlocking().first().getTotal();

        // The coinName and coinSymbol extras select the ETH/btc pair.
        CommissionedActivity activity = Robolectric.buildActivity(CommissionedActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), CommissionedActivity.class)
                        .putExtra("coinName", "ETH").putExtra("coinSymbol", "btc")).setup().get();
        View history = null;
        // The loop keeps the view of the HistoryCommissionFragment among the activity's fragments.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HistoryCommissionFragment) history = f.getView();
        }
        ListView lv = history.findViewById(R.id.lv);
        // The ListView wraps its adapter because header or footer views were added, so counts come
        // from the wrapped adapter to leave those rows out.
        HeaderViewListAdapter rows = (HeaderViewListAdapter) lv.getAdapter();
        waitFor("the first page", () -> rows.getWrappedAdapter().getCount() == 20);
        View footer = history.findViewById(R.id.mFooter);
        // A visible footer means a further page can be loaded.
        assertEquals(View.VISIBLE, footer.getVisibility());
        Constants.mToken = "token-expired"; // the sign-in expires: that page fails, and is asked for again after signing in
        ((View) footer.getParent()).performClick();
        // The failed page shows the re-login string as the latest toast.
        waitFor("the sign-in request", () -> RuntimeEnvironment.getApplication().getString(R.string.common_reLogin_again).equals(ShadowToast.getTextOfLatestToast()));
        Constants.mToken = AppTestSupport.TOKEN;
        ((View) footer.getParent()).performClick();
        // The second page brings the count to 40, or to the server total when fewer orders exist,
        // e.g. a total of 21 gives 21.
        waitFor("the second page", () -> rows.getWrappedAdapter().getCount() == Math.min(total, 40));
    }

    /**
     * Linear search of the rows for an order id.
     */
    private static boolean listed(ListAdapter rows, long id) {
        for (int i = 0; i < rows.getCount(); i++) {
            if (((CommissionData) rows.getItem(i)).getId() == id) return true;
        }
        return false;
    }

    /** Today's tab (open orders): the footer goes once all are shown; a cancel confirmed after the list has changed takes its own order's row; a refresh with no open orders left empties it; a closed screen reloads nothing. */
    @Test
    public void openOrdersCancelledAfterARefresh() throws Exception {
        AppTestSupport.signIn();
        RetrofitControllerService api = RetrofitManager.getInstance().create(RetrofitControllerService.class);
        // 21 open orders, one more than the first page, so the footer has more to load.
        for (int i = 0; i < 21; i++) {
            api.trade("0.001", "ETH", "0.01", "LIMITED", "btc", "BUY").toBlocking().first();
            waitFor("the socket pushes handled", () -> true);
        }
        ActivityController<CommissionedActivity> screen = Robolectric.buildActivity(CommissionedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommissionedActivity.class).putExtra("coinName", "ETH").putExtra("coinSymbol", "btc")).setup();
        SingleDayCommissionFragment today = null;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof SingleDayCommissionFragment) today = (SingleDayCommissionFragment) f;
        }
        ListView lv = today.getView().findViewById(R.id.lv);
        ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        // The wrapped adapter is read fresh on each poll, so the count follows list updates.
        waitFor("the first page", () -> rows.getCount() == 20);
        int total = api.queryCommissionData("ETH", 1, 20, "btc", "ALL").toBlocking().first().getTotal();
        View footer = today.getView().findViewById(R.id.mFooter);
        ((View) footer.getParent()).performClick();
        // Done once the list holds as many rows as the server reports open.
        waitFor("every open order", () -> rows.getCount() == total);
        // Once every order is shown there is no further page, so the footer is hidden.
        assertEquals(View.GONE, footer.getVisibility());

        // The top row is remembered before the list changes.
        CommissionData first = (CommissionData) rows.getItem(0);
        // The row is taken from the header-wrapped adapter; clicking its state view opens a
        // confirm dialog that stays open for now.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_commission_state).performClick();
        // A new open order is placed and the list refreshed while the dialog waits, so rows shift
        // with the new order on top.
        long added = Long.parseLong(api.trade("0.001", "ETH", "0.01", "LIMITED", "btc", "BUY").toBlocking().first().getContent());
        today.onRefresh();
        waitFor("the new order on top", () -> ((CommissionData) rows.getItem(0)).getId() == added);
        // The count before confirming, so a change in it shows the cancel has landed.
        int count = rows.getCount();
        // Confirming now has to cancel the remembered order's row, not whatever now sits at the
        // clicked position.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        // Done once the count changes or the remembered order is no longer listed.
        waitFor("the cancel", () -> rows.getCount() != count || !listed(rows, first.getId()));
        // The order added during the wait must survive the cancel.
        assertTrue(listed(rows, added));

        // every open order cancelled elsewhere: a refresh empties the list
        for (List<CommissionData> open; !(open = api.queryCommissionData("ETH", 1, 20, "btc", "ALL").toBlocking().first().getContent()).isEmpty(); ) {
            // Each pass cancels the first page of open orders, and the loop repeats until the
            // query returns none.
            for (CommissionData d : open) {
                api.cancel(d.getId()).toBlocking().first();
                waitFor("the socket pushes handled", () -> true);
            }
        }
        today.onRefresh();
        // With no open orders left, the refresh must clear every row.
        waitFor("the emptied list", () -> rows.getCount() == 0);

        // the screen closed: a later order's refresh event reloads nothing there
        screen.pause().stop().destroy();
        // A fresh open order gives a reload something to show.
        String id = api.trade("0.001", "ETH", "0.01", "LIMITED", "btc", "BUY").toBlocking().first().getContent();
        // A screen still subscribed would reload on this event and list the new order.
        RxBus.getInstance().post(new RefreshTradeListEvent());
        // Gives any reaction to the event time to run before the check.
        AppTestSupport.settle(1000);
        // The order is cancelled so that no open order is left for later tests.
        api.cancel(Long.parseLong(id)).toBlocking().first();
        // rows still refers to the destroyed screen's adapter, which must have stayed empty.
        assertEquals(0, rows.getCount());
    }
}

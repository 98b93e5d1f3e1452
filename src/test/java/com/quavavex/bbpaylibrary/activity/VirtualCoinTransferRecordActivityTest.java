/*
 * Checks the transfer-record list for received ETH transfers. It seeds 22 deposits, the oldest
 * without a sender address, and expects the first page of 20 to show the newest first with the
 * footer visible. It then checks that loading more fails while offline and later brings the
 * remaining 2 records and hides the footer. It also checks that a row view reused for another
 * record before its own address load completes ends up showing the other record's address.
 * Finally, the type filter is switched to SEND, where ETH has no records and the list shows only
 * its no-data header. rows() counts only the wrapped adapter's items, so header and footer views
 * are never counted.
 */
package com.quavavex.bbpaylibrary.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.testing.ServerTestRunner;
import com.quavavex.bbpaylibrary.utils.APPUtils;
import com.quavavex.bbpaylibrary.utils.GetMarketListUtils;
import com.quavavex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.quavavex.bbpaylibrary.testing.AppTestSupport.TOKEN;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.app;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.settle;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.signIn;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class VirtualCoinTransferRecordActivityTest {

    @Test
    public void receivedTransfersShowUnderReceivedPagedAndNotUnderSend() throws Exception {
        StubServer server = signIn();
        GetMarketListUtils.getStatsList(null);
        waitFor("coin list", () -> APPUtils.getVirtualCoinMap().containsKey("ETH"));
        // Seeded before any other deposit, so it lists last.
        server.deposit(TOKEN, "ETH", 0.5, null); // the oldest, with no sender address
        // Amounts run 1 through 21 and each sender address ends in its index, so the newest
        // deposit has amount 21.
        for (int i = 1; i <= 21; i++) {
            server.deposit(TOKEN, "ETH", i, "0xSender000000000000000000000000000000" + i);
        }

        // as VirtualCoinInActivity's menu opens it
        Intent intent = new Intent(app(), VirtualCoinTransferRecordActivity.class)
                .putExtra("coinName", "ETH").putExtra("type", VirtualCoinTransferRecordActivity.RECEIVED);
        VirtualCoinTransferRecordActivity activity = Robolectric.buildActivity(VirtualCoinTransferRecordActivity.class, intent).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        // 22 records with 20 on the first page give 20 rows here.
        waitFor("first page", () -> rows(lv) == 20);
        // Builds row 0 directly from the wrapped adapter, outside the list's own layout.
        View row = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(0, null, lv);
        assertEquals(activity.getString(R.string.account_record_income), ((TextView) row.findViewById(R.id.tv_1)).getText().toString());
        assertEquals("ETH(ETH)", ((TextView) row.findViewById(R.id.tv_coin_name)).getText().toString());
        // "21" is the amount of the last deposit seeded, so the list is newest first.
        assertEquals("21", ((TextView) row.findViewById(R.id.tv_2)).getText().toString());
        View footer = activity.findViewById(R.id.mFooter);
        // Visible because 2 records are not loaded yet.
        assertEquals(View.VISIBLE, footer.getVisibility());

        // load more fails while the device is offline; once online, it brings the page that failed
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that connectivity can be restored after the failure.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the device appear offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ShadowToast.reset();
        ((View) footer.getParent()).performClick(); // the footer row
        waitFor("load more fails", () -> ShadowToast.shownToastCount() > 0);
        shadowOf(cm).setActiveNetworkInfo(online);
        ((View) footer.getParent()).performClick();
        // 20 + 2 = 22, so the page that failed is fetched again rather than skipped.
        waitFor("second page", () -> rows(lv) == 22);
        assertEquals(View.GONE, footer.getVisibility());

        // the row of the record without address is scrolled out and reused for the newest before its address arrives
        BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        // The view for position 21, the oldest record, which has no sender address.
        View recycled = adapter.getView(21, null, lv);
        // The same view is rebound to position 0 while position 21's lookup may still be pending.
        adapter.getView(0, recycled, lv);
        // A separate view for position 21, used to wait until that position's lookup has
        // completed.
        View own = adapter.getView(21, null, lv);
        waitFor("bound address", () -> address(own).length() > 0);
        // Gives any late result for the first binding time to land on the recycled view.
        settle(500);
        // The recycled view must show position 0's address, so a stale result for position 21 did
        // not overwrite it.
        assertEquals(address(adapter.getView(0, null, lv)), address(recycled));

        // filter: SEND, where ETH has no records
        activity.mToolbar.getMenu().performIdentifierAction(R.id.setting, 0);
        Dialog window = ShadowDialog.getLatestDialog();
        ListView types = window.findViewById(R.id.listview);
        // Clicks the first entry of the type dialog, which the comment above identifies as SEND.
        types.performItemClick(types.getChildAt(0), 0, 0);
        waitFor("no SEND rows", () -> rows(lv) == 0);
        // No data rows remain, and the list has one header view.
        assertEquals(1, lv.getHeaderViewsCount()); // the no-data view
    }

    private static String address(View row) {
        return ((TextView) row.findViewById(R.id.tv_address)).getText().toString();
    }

    /**
     * getWrappedAdapter skips the header and footer views, so only data rows are counted.
     */
    private static int rows(ListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }
}

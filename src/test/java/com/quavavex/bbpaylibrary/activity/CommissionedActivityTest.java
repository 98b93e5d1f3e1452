package com.quavavex.bbpaylibrary.activity;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.fragment.HistoryCommissionFragment;
import com.quavavex.bbpaylibrary.testing.AppTestSupport;
import com.quavavex.bbpaylibrary.testing.ServerTestRunner;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.common.RetrofitControllerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.quavavex.bbpaylibrary.testing.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(ServerTestRunner.class)
public class CommissionedActivityTest {

    /** The history tab shows 20 orders a page; the footer loads the next page. */
    @Test
    public void historyIsPagedByTheFooter() throws Exception {
        AppTestSupport.signIn();
        RetrofitControllerService api = RetrofitManager.getInstance().create(RetrofitControllerService.class);
        for (int i = 0; i < 21; i++) {
            String id = api.trade("0.01", "ETH", "0.001", "LIMITED", "btc", "BUY").toBlocking().first().getContent();
            assertEquals(0, api.cancel(Long.parseLong(id)).toBlocking().first().getStatusCode());
            waitFor("the socket pushes handled", () -> true); // the views of earlier tests take them on the main looper
        }
        int total = api.userTradeList("ETH", 1, 20, "btc", "ALL").toBlocking().first().getTotal();

        CommissionedActivity activity = Robolectric.buildActivity(CommissionedActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), CommissionedActivity.class)
                        .putExtra("coinName", "ETH").putExtra("coinSymbol", "btc")).setup().get();
        View history = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HistoryCommissionFragment) history = f.getView();
        }
        ListView lv = history.findViewById(R.id.lv);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) lv.getAdapter();
        waitFor("the first page", () -> rows.getWrappedAdapter().getCount() == 20);
        View footer = history.findViewById(R.id.mFooter);
        assertEquals(View.VISIBLE, footer.getVisibility());
        ((View) footer.getParent()).performClick();
        waitFor("the second page", () -> rows.getWrappedAdapter().getCount() == Math.min(total, 40));
    }
}

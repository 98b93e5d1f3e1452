/*
 * Checks the country-code screen against the server's seed data. The list fills with every
 * national code the seed holds, and a search narrows it by name or by dialing code. The delete
 * button then clears the search and brings back the full list.
 */
package com.quavavex.bbpaylibrary.activity;

import android.widget.EditText;
import android.widget.ListView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.NationData;
import com.quavavex.bbpaylibrary.testing.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static com.quavavex.bbpaylibrary.testing.AppTestSupport.signIn;
import static com.quavavex.bbpaylibrary.testing.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(ServerTestRunner.class)
public class CountryCodeActivityTest {

    @Test
    public void listsTheServersCodesAndSearchesThem() throws Exception {
        // The expected count comes from the seed that signIn returns, so the test follows whatever
        // codes the server holds.
        int all = signIn().seed().getAsJsonArray("nationalCodes").size();
        CountryCodeActivity activity = Robolectric.buildActivity(CountryCodeActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_contacts);
        // The codes load asynchronously, so the checks below start only once the adapter reaches
        // the full count.
        waitFor("codes", () -> list.getAdapter().getCount() == all);

        EditText search = activity.findViewById(R.id.et_search);
        // The counts are asserted with no wait, so filtering must be applied by the time setText
        // returns.
        search.setText("hong");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Hong Kong", ((NationData) list.getAdapter().getItem(0)).getNationalName());
        search.setText("+86"); // 86 and 886
        assertEquals(2, list.getAdapter().getCount());

        activity.findViewById(R.id.btn_delete).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(all, list.getAdapter().getCount());
    }
}

/*
 * Tests the screen for choosing where money is withdrawn to: a list of bank cards and one Alipay
 * account, checked against a stub server. Each test signs in first, which yields the StubServer,
 * and clears the record of started activities, so `started(...)` only sees intents from that test.
 * The tests drive the views through the `Ui` helpers. They then read the server's state back with
 * blocking `AccountService` calls, so each UI action is checked against what the server actually
 * stored.
 */
package com.quavavex.bbpaylibrary.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.BankCardData;
import com.quavavex.bbpaylibrary.testing.AppTestSupport;
import com.quavavex.bbpaylibrary.testing.ServerTestRunner;
import com.quavavex.bbpaylibrary.utils.MD5Util;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.common.AccountService;
import com.quavavex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static com.quavavex.bbpaylibrary.activity.Ui.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class MoneyOutTypeActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.signIn();
        clearStarted();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /**
     * A fresh Retrofit proxy on each call, built from the shared `RetrofitManager` instance, so it
     * follows whatever host that manager currently holds.
     */
    private static AccountService api() {
        return RetrofitManager.getInstance().create(AccountService.class);
    }

    /**
     * Fetches the whole card list from the server and matches on the full card number. Returns
     * null when no card matches, which the delete test waits for.
     */
    private static BankCardData serverCard(String number) {
        for (BankCardData c : api().queryBankCardList().toBlocking().first().getContent()) {
            if (c.getBankcard().equals(number)) return c;
        }
        return null;
    }

    /** A card number that passes the Luhn check, unique per call. */
    private static String cardNumber() {
        // Produces 18 digits: the six-digit prefix plus the nanosecond clock taken modulo 10^12
        // and zero-padded to 12 places. The check digit appended below makes 19.
        String body = "621700" + String.format("%012d", System.nanoTime() % 1000000000000L);
        int sum = 0;
        // Walks the body from its rightmost digit. Index 0 is doubled because the check digit will
        // sit to its right, so that digit lands in a doubled position of the finished number.
        for (int i = 0; i < body.length(); i++) {
            int d = body.charAt(body.length() - 1 - i) - '0';
            // A doubled digit above 9 has 9 taken off, which equals the sum of its two digits. For
            // example 7 becomes 14, which becomes 5.
            if (i % 2 == 0) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        // The outer `% 10` maps a sum already divisible by 10 to check digit 0 rather than 10. For
        // example a sum of 53 gives (10 - 3) % 10 = 7, and a sum of 50 gives 0.
        return body + (10 - sum % 10) % 10;
    }

    private static String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** The list row showing this card's tail number: its list position. */
    private static int rowOf(ListView lv, String tail) {
        // A one-element array, because the lambda given to `until` can only capture an effectively
        // final variable but must hand the position back.
        int[] pos = {-1};
        until("row with " + tail, () -> {
            for (int i = 0; i < lv.getChildCount(); i++) {
                // Rows show the tail followed by ")", so the closing bracket stops a tail from
                // matching digits elsewhere in a row. The result is an adapter position: the first
                // visible position plus the child index.
                if (contains(lv.getChildAt(i), tail + ")")) {
                    pos[0] = lv.getFirstVisiblePosition() + i;
                    return true;
                }
            }
            return false;
        });
        return pos[0];
    }

    /**
     * The menu is opened by adapter position, but its button is looked up in the child view, hence
     * the subtraction of the first visible position. Idling the main looper lets the work posted
     * by the click run before the caller looks for the dialog.
     */
    private static void swipeMenu(ListView lv, int position, int title) {
        ((com.baoyz.swipemenulistview.SwipeMenuListView) lv).smoothOpenMenu(position);
        find(lv.getChildAt(position - lv.getFirstVisiblePosition()), str(title)).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bankCardAddedWithItsChecksIsListedAndPicked() {
        MoneyOutTypeActivity types = open(MoneyOutTypeActivity.class, new Intent());
        click(types.getWindow().getDecorView(), R.id.rl_add_bank_card);
        AddBankCardActivity add = open(AddBankCardActivity.class, started(AddBankCardActivity.class));
        View root = add.getWindow().getDecorView();
        // Each `expectToast` below clicks with one more field filled in, so together they pin down
        // the order in which the add screen validates. Picking a city before a province is refused
        // first.
        expectToast(R.string.account_select_province, () -> click(root, R.id.ll_city));
        expectToast(R.string.account_select_name, () -> click(root, R.id.btn_add_ok));
        type(root, R.id.et_card_master, "李四");
        expectToast(R.string.account_select_bank, () -> click(root, R.id.btn_add_ok));
        String number = cardNumber();
        // Same number with its last digit, the check digit, raised by one modulo 10. It no longer
        // passes the Luhn check, so the number check must refuse it.
        type(root, R.id.et_card_num, number.substring(0, 18) + ((number.charAt(18) - '0' + 1) % 10));
        expectToast(R.string.account_select_bank_correct, () -> click(root, R.id.btn_add_ok));
        type(root, R.id.et_card_num, number);
        expectToast(R.string.account_select_branch_address, () -> click(root, R.id.btn_add_ok));
        type(root, R.id.et_card_open_address, "天河支行");
        // Province first, then city, each time taking the first entry of the dialog's list. Those
        // first entries are the place names asserted against the server below.
        for (int id : new int[]{R.id.ll_province, R.id.ll_city}) {
            click(root, id);
            ListView places = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
            places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        }
        type(root, R.id.et_t_pw, AppTestSupport.PAY_PASSWORD);
        click(root, R.id.rl_open_bank);
        // The bank is chosen by the visible text of its entry in the bank dialog, and the screen
        // must then show that name.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), str(R.string.account_bank_card_js)).performClick();
        assertEquals(str(R.string.account_bank_card_js), text(root, R.id.tv_bank_name));
        click(root, R.id.btn_add_ok);
        until("added", add::isFinishing);
        assertEquals(str(R.string.account_bank_card_js), serverCard(number).getBank());
        assertArrayEquals(new String[]{"北京", "北京市"}, server.cardPlace(AppTestSupport.TOKEN, number));
        // The pay password was typed at the `et_t_pw` step, yet the last add-card request seen by
        // the server must not carry a `paypassword` field.
        assertFalse(server.lastQuery("POST finance/qianbao/cny").contains("paypassword"));

        ListView lv = types.findViewById(R.id.lv);
        // `substring(15)` of the 19-digit number gives its last four digits, the tail shown in
        // each row.
        int pos = rowOf(lv, number.substring(15));
        lv.performItemClick(lv.getChildAt(pos - lv.getFirstVisiblePosition()), pos, 0);
        // Clicking a row makes the activity set a result carrying the chosen card under
        // "BankCardData" and finish.
        BankCardData picked = (BankCardData) shadowOf(types).getResultIntent().getSerializableExtra("BankCardData");
        assertEquals(number, picked.getBankcard());
        assertTrue(types.isFinishing());
    }

    @Test
    public void cardRenamedThenCancelKeepsItAndDeleteRemovesIt() {
        String number = cardNumber();
        // The card is created directly through the API, with the pay password MD5-encoded, so this
        // test starts from a listed card without the add screen.
        api().addBankCard("王八", "中国银行", "", "", "支行", number, MD5Util.encode(AppTestSupport.PAY_PASSWORD)).toBlocking().first();
        MoneyOutTypeActivity types = open(MoneyOutTypeActivity.class, new Intent());
        ListView lv = types.findViewById(R.id.lv);
        String tail = number.substring(15);

        swipeMenu(lv, rowOf(lv, tail), R.string.account_modify_text);
        Dialog rename = ShadowDialog.getLatestDialog();
        type(rename.getWindow().getDecorView(), R.id.et_content, "工资卡");
        confirmDialog();
        until("renamed", () -> "工资卡".equals(serverCard(number).getName()));
        // A named card's row reads "name(尾号tail)", which is why the tail helpers look for `tail +
        // ")"`.
        until("shown", () -> contains(lv, "工资卡(尾号" + tail + ")"));

        swipeMenu(lv, rowOf(lv, tail), R.string.account_delete_text);
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.getWindow().getDecorView(), R.id.tv_cancel);
        assertFalse(sheet.isShowing());
        // After cancel, the test waits half a second before checking the card is still there,
        // giving any delete request time to reach the server.
        AppTestSupport.settle(500);
        assertNotNull("cancel keeps the card", serverCard(number));

        swipeMenu(lv, rowOf(lv, tail), R.string.account_delete_text);
        // This clicks the Dialog captured before the cancel, so the step relies on the second
        // swipe showing that same sheet instance again.
        click(sheet.getWindow().getDecorView(), R.id.tv_delete);
        assertFalse(sheet.isShowing());
        until("deleted", () -> serverCard(number) == null);
        until("gone from the list", () -> !contains(lv, tail + ")"));
    }

    @Test
    public void rowReusedForAnotherCardLosesTheSelectionMark() {
        api().addBankCard("王八", "中国银行", "", "", "支行", cardNumber(), MD5Util.encode(AppTestSupport.PAY_PASSWORD)).toBlocking().first();
        BankCardData picked = api().queryBankCardList().toBlocking().first().getContent().get(0);
        // The "card_id" extra marks which card is currently selected, and its row must show a
        // background on `img_select`.
        MoneyOutTypeActivity types = open(MoneyOutTypeActivity.class, new Intent().putExtra("card_id", picked.getId()));
        ListView lv = types.findViewById(R.id.lv);
        // Unlike the other tests, the tail is taken as the last four characters, since the number
        // comes from the server.
        int pos = rowOf(lv, picked.getBankcard().substring(picked.getBankcard().length() - 4));
        View row = lv.getChildAt(pos - lv.getFirstVisiblePosition());
        assertNotNull(row.findViewById(R.id.img_select).getBackground());
        lv.getAdapter().getView(pos + 1, row, lv); // scrolling binds the next card into this row
        assertNull(row.findViewById(R.id.img_select).getBackground());
    }

    @Test
    public void alipayAccountAddedWithChecksChangedAndPicked() {
        MoneyOutTypeActivity types = open(MoneyOutTypeActivity.class, new Intent());
        View head = types.getWindow().getDecorView();
        // Gives the header time to load the account state before the Alipay row is tapped.
        AppTestSupport.settle(300);
        // With no Alipay account yet, tapping the row opens the add screen in "add" mode instead
        // of picking anything.
        click(head, R.id.rl_zfb);
        Intent addIntent = started(AddZFBAccountActivity.class);
        assertEquals("add", addIntent.getStringExtra("type"));
        AddZFBAccountActivity add = open(AddZFBAccountActivity.class, addIntent);
        View root = add.getWindow().getDecorView();
        // Empty input and a string that is neither a phone number nor an email are refused in
        // turn. An email address is then accepted.
        expectToast(R.string.home_login_account_empty, () -> click(root, R.id.btn_add_ok));
        type(root, R.id.et_zfb_account, "not-an-account");
        expectToast(R.string.aplipay_account_error, () -> click(root, R.id.btn_add_ok));
        type(root, R.id.et_zfb_account, "lisi@example.com");
        click(root, R.id.btn_add_ok);
        until("added", add::isFinishing);
        until("shown", () -> text(head, R.id.tv_zfb_account).contains("lisi@example.com"));

        // Once an account exists, `ll_next` opens the same screen in "modify" mode, and a phone
        // number is accepted there.
        click(head, R.id.ll_next);
        Intent modifyIntent = started(AddZFBAccountActivity.class);
        assertEquals("modify", modifyIntent.getStringExtra("type"));
        AddZFBAccountActivity modify = open(AddZFBAccountActivity.class, modifyIntent);
        type(modify.getWindow().getDecorView(), R.id.et_zfb_account, "13900000000");
        click(modify.getWindow().getDecorView(), R.id.btn_add_ok);
        until("changed", modify::isFinishing);
        List<BankCardData> alipay = api().queryAlipayCardList().toBlocking().first().getContent();
        assertEquals("13900000000", alipay.get(0).getBankcard());
        until("shown", () -> text(head, R.id.tv_zfb_account).contains("13900000000"));

        // With an account present, tapping the row returns it as the result and finishes. It must
        // not start the add screen again.
        click(head, R.id.rl_zfb);
        BankCardData picked = (BankCardData) shadowOf(types).getResultIntent().getSerializableExtra("BankCardData");
        assertEquals(alipay.get(0).getId(), picked.getId());
        assertTrue(types.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

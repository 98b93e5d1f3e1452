/*
 * Drives a withdrawal screen. It loads the usable balance and a list of exchange rates, lets the
 * user pick a currency from a bottom sheet and a payout account from another activity, and shows
 * an estimate equal to the typed amount times the chosen rate's buy value. The verify-code button
 * and the confirm button both need the stored C2 flag and run the same amount checks. A confirm
 * sends the code and the MD5 of the trade password to the server and, on status 0, opens
 * ChooseCloudShopActivity. The rate state (moneyTypes, tvs, moneyTypeFlag, typeCur) is shared by
 * the sheet, the estimate and the launch extras, so rates must load before a withdrawal can go on.
 */
package com.quavavex.bbpaylibrary.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.activity.ChooseCloudShopActivity;
import com.quavavex.bbpaylibrary.activity.MoneyOutTypeActivity;
import com.quavavex.bbpaylibrary.other_model.BankCardData;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.VirtualCoinBalance;
import com.quavavex.bbpaylibrary.utils.ClickUtil;
import com.quavavex.bbpaylibrary.utils.DensityUtil;
import com.quavavex.bbpaylibrary.utils.LimitNumberTextWatcher;
import com.quavavex.bbpaylibrary.utils.MD5Util;
import com.quavavex.bbpaylibrary.utils.MyUtils;
import com.quavavex.bbpaylibrary.utils.NewtonRateData;
import com.quavavex.bbpaylibrary.utils.PayPwTipsUtil;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.SPUtils;
import com.quavavex.bbpaylibrary.utils.StringCheckUtils;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.common.AccountService;
import com.quavavex.bbpaylibrary.widget.BottomView;
import com.quavavex.bbpaylibrary.widget.TransferResultDialog;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MoneyOutFragment extends LazyFragment {

    TextView tvUsableNums;
    EditText etOutNums;
    EditText etTPw;
    TextView tvOutAccount;
    RelativeLayout rlOutAccount;
    EditText etVerifyCode;
    Button btnVerifyCode;
    TextView tvVerifyCodeTips;
    Button btnOutOk;
    ContentLoadingProgressBar progress;
    LinearLayout llMoneySelect;
    TextView tvMoneySelect;
    TextView tvWithdrawEstimateMoney;

    /**
     * Set only by refreshCardInfo from the account picker's result. While it is null, getSms and
     * withDraw stop with a toast, and once set its id is passed as "card_id" when the picker is
     * reopened.
     */
    private BankCardData mBankCardInfo = null;
    SPUtils mSPUtils = new SPUtils();

    /**
     * Rate list from the server. Each view in the sheet has an id equal to its index here, which
     * is how setSelect and calculateExchangeMoney find the chosen entry.
     */
    private ArrayList<NewtonRateData> moneyTypes = new ArrayList<>();
    /**
     * Index of the chosen rate. It stays -1 until the rates load, and withDraw and getSms return
     * silently while it is -1.
     */
    private int moneyTypeFlag = -1;
    private double exchangeNum = 0d;
    /**
     * typeCur indexes this array for the "symbol" extra and also picks the estimate's prefix:
     * index 0 shows "¥", any other index shows "$".
     */
    private String[] types = {"CNY", "USD"};
    private int typeCur = 0;

    private BottomView bottomView;
    private LinearLayout llBottomMain;
    private TextView[] tvs;
    private Subscription subscribe;
    /**
     * Request code for the account picker, matched again in onActivityResult.
     */
    private static final int MONEY_OUT_TYPE_SELECT = 1;
    @Override
    public int getLayoutId() {
        return R.layout.layout_account_money_out;
    }

    @Override
    protected void init(View view) {

        tvWithdrawEstimateMoney = view.findViewById(R.id.tv_withdraw_estimate_money);
        llMoneySelect = view.findViewById(R.id.ll_money_select);
        tvMoneySelect = view.findViewById(R.id.tv_money_select);
        progress = view.findViewById(R.id.progress);
        btnOutOk = view.findViewById(R.id.btn_out_ok);
        tvVerifyCodeTips = view.findViewById(R.id.tv_verify_code_tips);
        etVerifyCode = view.findViewById(R.id.et_verify_code);
        btnVerifyCode = view.findViewById(R.id.btn_verify_code);
        rlOutAccount = view.findViewById(R.id.rl_out_account);
        tvOutAccount = view.findViewById(R.id.tv_out_account);
        etTPw = view.findViewById(R.id.et_t_pw);
        etOutNums = view.findViewById(R.id.et_out_nums);
        tvUsableNums = view.findViewById(R.id.tv_usable_nums);

        initListener();
    }

    @Override
    protected void lifeCycleMethod() {
        super.lifeCycleMethod();
        // The click stream is bound to the fragment lifecycle. A code is requested only when the
        // C2 flag is set; otherwise isC2Authenticated shows its toast and nothing is sent.
        ClickUtil.sigleClick(mRootView.findViewById(R.id.btn_verify_code))
                .compose(this.bindToLifecycle())
                .subscribe(
                        new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                if (isC2Authenticated()){
                                    getSms();
                                }
                            }
                        }
                );
    }

    private void initListener() {
        llMoneySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The currency dialog exists once the rates have loaded.
                if (bottomView != null) {
                    bottomView.show();
                }
            }
        });
        rlOutAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the account picker. When an account is already chosen, its id goes along
                // as "card_id".
                Intent intent = new Intent(getContext(), MoneyOutTypeActivity.class);
                if (mBankCardInfo != null) {
                    intent.putExtra("card_id",mBankCardInfo.getId());
                }
                startActivityForResult(intent,MONEY_OUT_TYPE_SELECT);
            }
        });

        // Every edit of up to nine characters recomputes the estimate. When setSelect clears the
        // field, an empty string also lands here; it fails to parse, so the estimate becomes 0.
        etOutNums.addTextChangedListener(new LimitNumberTextWatcher(etOutNums,9,9) {
            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() <= 9)
                    calculateExchangeMoney(s.toString());
            }
        });

        btnOutOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation is refused with a toast unless the C2 flag is stored.
                if (!isC2Authenticated()) return;
                withDraw();

            }
        });

    }

    private boolean isC2Authenticated(){
        // The default of false means a missing value counts as unverified and shows the
        // c2_authenticated toast.
        boolean ifC2Verify = mSPUtils.getBoolean("is_c2_verify", false);
        if (!ifC2Verify) {
            ToastUtils.showShortToast(getString(R.string.c2_authenticated));
            return false;
        }else {
            return true;
        }
    }

    /**
     * Hands the withdrawal to ChooseCloudShopActivity. The symbol comes from types[typeCur], i is
     * the account id, and remake carries the same trimmed amount text as amoun. txtTPw is the
     * typed password, not the hash sent in withDraw's check.
     */
    private void chooseCloudShop(int i,String amoun,String verifyCode,String txtTPw,String remake) {
        Intent intent = new Intent(getActivity(), ChooseCloudShopActivity.class);
        intent.putExtra("symbol",types[typeCur]);
        intent.putExtra("amount",amoun);
        intent.putExtra("validCode",verifyCode);
        intent.putExtra("paypassword",txtTPw);
        intent.putExtra("type",i);
        intent.putExtra("remake",remake);
        intent.putExtra("startType",2);
        startActivity(intent);
    }

    /**
     * Checks run in this order: empty amount, balance, the 100 step, pay password flag, chosen
     * account, chosen rate, then trade password and code. The first failure shows its toast and
     * stops, except the rate check, which stops silently.
     */
    private void withDraw() {
        String amout = etOutNums.getText().toString().trim();
        if (TextUtils.isEmpty(amout)) {
            ToastUtils.showShortToast(R.string.account_money_empty);
            return;
        }
        // With a balance of 500, an amount of 300 passes both checks and 600 fails the balance
        // check. An amount of 250 passes the balance check but fails the step check, since 250 %
        // 100 is 50.
        Double amoutD = Double.valueOf(amout);
        if (!validateBalance(amoutD)) return;
        // amount must be a multiple of 100, at least 100
        if (amoutD < 100 || amoutD % 100 != 0) {
            ToastUtils.showShortToast(getString(R.string.withdraw_moneyinput_error1));
            return;
        }
        //判断是否设置支付密码
        boolean isSetPayPw = mSPUtils.getBoolean("is_set_pay_pw", false);
        if (!isSetPayPw) {
            PayPwTipsUtil.showPayPwTipsDialog(getActivity());
            return;
        }
        //是否选择了提现方式
        if (mBankCardInfo == null) {
            ToastUtils.showShortToast(R.string.account_select_withdraw_mothod);
            return;
        }
        if (moneyTypeFlag == -1 || moneyTypes == null || moneyTypes.size() < 0) {
            return;
        }
        int id = mBankCardInfo.getId();
        String monyestr = tvWithdrawEstimateMoney.getText().toString();
        monyestr = monyestr.startsWith("¥") || monyestr.startsWith("$") ? monyestr.substring(1) : monyestr;

        final String txtTPw = etTPw.getText().toString().trim();
        final String verifyCode = etVerifyCode.getText().toString().trim();
        final String remake = etOutNums.getText().toString().trim();
        if (TextUtils.isEmpty(amout)) {
            ToastUtils.showShortToast(R.string.account_money_empty);
            return;
        }
        if (TextUtils.isEmpty(txtTPw)) {
            ToastUtils.showShortToast(R.string.account_trade_password_empty);
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showShortToast(R.string.account_code_empty);
            return;
        }

        // The code and the MD5 hash of the trade password are checked on an io thread. The result
        // is delivered on the main thread and dropped once the fragment is destroyed.
        RetrofitManager.getInstance()
                .create(AccountService.class)
                .checkPwAndCode(verifyCode,MD5Util.encode(txtTPw))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<BaseModule<String>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Subscriber<BaseModule<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<String> stringBaseModule) {
                        // checkMoudle's return value is not used here. Success is decided only by
                        // a status code of 0, which launches the next screen with the values read
                        // before the request.
                        checkMoudle(stringBaseModule);
                        if (stringBaseModule.getStatusCode() == 0) {
                            chooseCloudShop(id,amout,verifyCode,txtTPw,remake);
                        }
                    }
                });


    }

    @Override
    protected void loadData() {
        // Balance and rates are requested independently but share one progress bar. Whichever
        // response or error arrives first hides it.
        getBalance();
        getRateDatas();
    }

    private void getBalance() {
        if (progress != null){
            progress.setVisibility(View.VISIBLE);
        }
        RetrofitManager.getInstance()
                .create(AccountService.class)
                .getUsdtBalance("KC")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<BaseModule<VirtualCoinBalance>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Subscriber<BaseModule<VirtualCoinBalance>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (progress != null){
                            progress.setVisibility(View.GONE);
                        }
                        // A failed balance request shows the exception message as a toast.
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<VirtualCoinBalance> VirtualCoinBalanceBaseModule) {

                        if (progress != null){
                            progress.setVisibility(View.GONE);
                        }
                        // The balance label is written only when checkMoudle returns a non-null
                        // value. validateBalance later parses this label back, so its text is the
                        // only record of the limit.
                        VirtualCoinBalance virtualCoinBalance = checkMoudle(VirtualCoinBalanceBaseModule);
                        if (virtualCoinBalance != null) {
                            tvUsableNums.setText(StringCheckUtils.formatNumber(virtualCoinBalance.getBalance()));
                        }
                    }
                });


    }

    private void getRateDatas() {
        if (progress != null){
            progress.setVisibility(View.VISIBLE);
        }
        RetrofitManager.getInstance()
                .create(AccountService.class)
                .queryNewtonRateDatas()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<BaseModule<List<NewtonRateData>>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Subscriber<BaseModule<List<NewtonRateData>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only hides the bar. Without rates no sheet is built,
                        // moneyTypeFlag stays -1, and the withdrawal steps stop silently.
                        if (progress != null){
                            progress.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNext(BaseModule<List<NewtonRateData>> listBaseModule) {
                        if (progress != null){
                            progress.setVisibility(View.GONE);
                        }
                        List<NewtonRateData> rateDataList = checkMoudle(listBaseModule);
                        // A null or empty list leaves the previous rates and sheet as they were.
                        if (rateDataList != null && rateDataList.size() > 0) {
                            setMoneyType(rateDataList);
                        }
                    }
                });
    }

    /**
     * Replaces the stored rates, builds a fresh sheet on every call and selects the first rate.
     * setBottomItems must run before setSelect, because setSelect reads the views stored in tvs.
     */
    private void setMoneyType(List<NewtonRateData> rateDataList) {
        moneyTypes.clear();
        moneyTypes.addAll(rateDataList);
        if (moneyTypes != null && moneyTypes.size() > 0)
            tvs = new TextView[moneyTypes.size()];
        bottomView = new BottomView(getActivity(), R.layout.view_account_money_select);
        bottomView.setCancelable(true);
        bottomView.setBackground(getResources().getColor(R.color.transparent));
        llBottomMain = bottomView.findViewById(R.id.ll_bottom_main);
        setBottomItems();
        // Selecting index 0 clears the amount field and makes typeCur 0, so the estimate uses the
        // "¥" prefix.
        setSelect(tvs[0].getId());
    }

    /**
     * Adds one centred TextView per rate, showing the rate's symbol with id i. A 1-pixel divider
     * goes between items but not after the last, so three rates give three items and two dividers.
     */
    private void setBottomItems() {
        if(moneyTypes == null || moneyTypes.size() <= 0) {
            return;
        }

        for (int i = 0; i < moneyTypes.size(); i++) {
            TextView tv = new TextView(getActivity());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(13);
            tv.setText(moneyTypes.get(i).getSymbol());
            tv.setId(i);
            tv.setTextColor(getResources().getColor(R.color.common_textcolor_33black));
            // The first item gets its own background selector; every later item shares the other
            // one.
            if (i == 0)
                tv.setBackgroundResource(R.drawable.selector_dialog_moneyin_firstitem);
            else
                tv.setBackgroundResource(R.drawable.selector_dialog_moneyin);
            // Each item is 40 dp high, converted to pixels through DensityUtil.
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 40)));
            tv.setOnClickListener(coinSelectListener);
            tvs[i] = tv;
            llBottomMain.addView(tv);
            if (i != moneyTypes.size() - 1) {
                View v = new View(getActivity());
                v.setBackgroundResource(R.color.common_listview_line_new);
                v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                llBottomMain.addView(v);
            }
        }
    }

      private View.OnClickListener coinSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Picking the current currency again only closes the sheet, so the typed amount is
            // kept. A different choice goes through setSelect, which clears the amount.
            if (moneyTypeFlag != v.getId()) {
                setSelect(v.getId());
            }
            bottomView.dismiss();
        }
    };

    private void setSelect(int id) {
        moneyTypeFlag = id;
        // The loop finds the view whose id matches. Since ids equal indices, typeCur ends up equal
        // to id; for example, id 1 gives typeCur 1 and the "$" prefix.
        for (int i = 0; i < moneyTypes.size(); i++) {
            if (id == tvs[i].getId()) {
                typeCur = i;
            }
        }
        tvMoneySelect.setText(moneyTypes.get(id).getSymbol());
        // Clearing the field fires the amount watcher, so the estimate resets for the new rate.
        etOutNums.setText("");
    }

    /**
     * Text that does not parse leaves num at 0. The balance check here only shows a warning toast
     * and does not block anything. For example, an amount of 200 with a buy value of "6.5" gives
     * 1300, shown as "¥" plus formatNumber(1300) when typeCur is 0. A buy value that does not
     * parse gives an estimate of 0.
     */
    private void calculateExchangeMoney(String numStr) {
        double num = 0.00;
        try {
            num = Double.parseDouble(numStr);
        } catch (Exception e) {

        }
        validateBalance(num);
        if (moneyTypes.size() < 1) return;
        NewtonRateData moneyType = moneyTypes.get(moneyTypeFlag);
        try {
            exchangeNum = num * Double.parseDouble(moneyType.getNewtonBuy());
        } catch (Exception e) {
            exchangeNum = 0d;
        }
        setExchangeMoneyText(exchangeNum);
    }

    /**
     * The limit is parsed from the balance label. If that text does not parse, the limit stays 0
     * and any positive amount is refused with a toast. An amount equal to the balance passes,
     * because only a strictly greater amount fails.
     */
    private boolean validateBalance(double num) {
        Double usableNum = 0d;
        try {
            usableNum = Double.parseDouble(tvUsableNums.getText().toString());
        } catch (Exception e) {

        }
        if (num > usableNum) {
            ToastUtils.showShortToast(R.string.account_withdraw_num_notenough);
            return false;
        }
        return true;
    }

    private void setExchangeMoneyText(double exchangeNum){
        String symbol;
        if(typeCur == 0){
            symbol = "¥";
        }else {
            symbol = "$";
        }
        tvWithdrawEstimateMoney.setText(symbol + StringCheckUtils.formatNumber(exchangeNum));
    }

    /**
     * Runs the same checks as withDraw except the code, which this request asks to have sent. The
     * phone number comes from the stored "login_phone" value.
     */
    private void getSms() {
        String amout = etOutNums.getText().toString().trim();
        if (TextUtils.isEmpty(amout)) {
            ToastUtils.showShortToast(R.string.account_money_empty);
            return;
        }
        Double amoutD = Double.valueOf(amout);
        if (!validateBalance(amoutD)) return;
        if (amoutD < 100 || amoutD % 100 != 0) {
            ToastUtils.showShortToast(getString(R.string.withdraw_moneyinput_error1));
            return;
        }
        //判断是否设置支付密码
        boolean isSetPayPw = mSPUtils.getBoolean("is_set_pay_pw", false);
        if (!isSetPayPw) {
            PayPwTipsUtil.showPayPwTipsDialog(getActivity());
            return;
        }
        //是否选择了提现方式
        if (mBankCardInfo == null) {
            ToastUtils.showShortToast(R.string.account_select_withdraw_mothod);
            return;
        }
        if (moneyTypeFlag == -1 || moneyTypes == null || moneyTypes.size() < 0) {
            return;
        }
        int id = mBankCardInfo.getId();
        String monyestr = tvWithdrawEstimateMoney.getText().toString();
        monyestr = monyestr.startsWith("¥") || monyestr.startsWith("$") ? monyestr.substring(1) : monyestr;

        final String txtTPw = etTPw.getText().toString().trim();
        final String verifyCode = etVerifyCode.getText().toString().trim();
        final String remake = etOutNums.getText().toString().trim();
        if (TextUtils.isEmpty(amout)) {
            ToastUtils.showShortToast(R.string.account_money_empty);
            return;
        }
        if (TextUtils.isEmpty(txtTPw)) {
            ToastUtils.showShortToast(R.string.account_trade_password_empty);
            return;
        }
        RetrofitManager.getInstance()
                .create(AccountService.class)
                .getVeriCode("",mSPUtils.getString("login_phone",""),5)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<BaseModule<String>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Subscriber<BaseModule<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed code request is ignored and shows no message.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseModule<String> stringBaseModule) {
                        checkMoudle(stringBaseModule);
                        if (stringBaseModule.getStatusCode() == 0) {
                            ToastUtils.showShortToast(R.string.account_code_send);
                        }
                    }
                });
        // 60 second resend countdown on the verify code button
        MyUtils
                .countdown(60)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Until onCompleted runs, the button is not clickable and shows the
                        // remaining seconds from each emitted value.
                        btnVerifyCode.setClickable(false);
                        btnVerifyCode.setText("60s");
                    }
                })
                .compose(this.<Integer>bindToLifecycle())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        btnVerifyCode.setText(R.string.account_code_re_send);
                        btnVerifyCode.setClickable(true);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        btnVerifyCode.setText(integer + "s");
                    }
                });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with data for the picker's request code is handled. A result without a
        // "BankCardData" extra keeps the current account.
        if(resultCode == Activity.RESULT_OK)
            if(data != null){
                switch (requestCode){
                    case MONEY_OUT_TYPE_SELECT:

                        if(data.getExtras().get("BankCardData") != null)
                            refreshCardInfo((BankCardData)data.getExtras().get("BankCardData"));

                        break;

                }
            }
    }

    /**
     * If the bank name equals the alipay string, the full account number is shown in parentheses.
     * Otherwise only the last four characters are shown, so "12345678" shows "5678". A number
     * shorter than four characters makes substring throw, which is caught and leaves the tail
     * empty.
     */
    private void refreshCardInfo(BankCardData bankCardData){
        this.mBankCardInfo = bankCardData;
        String bankName = mBankCardInfo.getBank();
        String cardNum = mBankCardInfo.getBankcard();
        if (bankName.equals(getString(R.string.account_pay_alipay))) {
            tvOutAccount.setText(getString(R.string.account_pay_alipay) + "(" + cardNum + ")");
        } else {
            String last4number = "";
            try {
                last4number = cardNum.substring(cardNum.length() - 4, cardNum.length());
            } catch (Exception e) {

            }
            tvOutAccount.setText(bankName + getString(R.string.account_tail_number) + last4number + ")");
        }
    }

    private TransferResultDialog mTransferResultDialog;
    //显示提示框
    private void showTransferResultDialog(String msg, boolean isSUccess) {
        // Each call creates a new dialog with the message and success flag, and replaces the
        // stored reference.
        mTransferResultDialog = new TransferResultDialog(getActivity(), msg, isSUccess);
        mTransferResultDialog.show();
    }

}

/*
 * A fragment where the user types a top-up amount, picks a currency and a payment method, and then
 * goes on to ChooseCloudShopActivity. init binds the views and listeners. loadData fetches
 * exchange rates through Retrofit and RxJava, and a non-empty result fills moneyTypes, builds a
 * bottom dialog with one row per currency and selects the first row. The selected index, kept in
 * moneyTypeFlag and typeCur, drives two things: the live conversion shown in tvExchangeNewton
 * after every amount edit, and the currency code passed on. The next button continues only when a
 * stored verification flag is set and the amount lies between 100 and 10000.
 */
package com.quavavex.bbpaylibrary.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.activity.ChooseCloudShopActivity;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.utils.DensityUtil;
import com.quavavex.bbpaylibrary.utils.LimitNumberTextWatcher;
import com.quavavex.bbpaylibrary.utils.NewtonRateData;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.SPUtils;
import com.quavavex.bbpaylibrary.utils.StringCheckUtils;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.common.AccountService;
import com.quavavex.bbpaylibrary.widget.BottomView;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoneyInFragment extends LazyFragment {
    private static final String TAG = "MoneyInFragment";
    EditText etMoneyInNums;
    TextView tvMoneySelect;
    LinearLayout llMoneySelect;
    Button btnNext;
    ContentLoadingProgressBar progress;
    ImageView imgDomesticTransfer;
    ImageView imgInternationalTransfer;
    ImageView imgZfb;
    TextView tvExchangeNewton;
    LinearLayout mLlBankcardTransfer;
    LinearLayout mLlAlipayTransfer;
    TextView mTvTypeBanktext;
    TextView mTvTypeAplipaytext;
    EditText mEtMoneyNotes;


    private ArrayList<NewtonRateData> moneyTypes = new ArrayList<>();//可选币种
    /**
     * Until rates load this stays -1. After that it is also the index into moneyTypes that
     * calculateExchangeNewton reads the rate from.
     */
    private int moneyTypeFlag = -1;//选中的币种
    private BottomView bottomView;
    private LinearLayout llBottomMain;
    /**
     * Rows of the currency dialog, parallel to moneyTypes. Each row's view id is its own index, so
     * tvs[i].getId() equals i.
     */
    private TextView[] tvs;
    private double exchangeNum = 0;//兑换的牛顿的数量
    /**
     * setSelect sets this to the chosen row's index, and chooseCloudShop uses it to pick the code
     * from types for the intent extra.
     */
    private int typeCur = 0;//0--人民币、1--美元
    private String[] types = new String[]{"CNY", "USD"};
    // 1 = bank card, 2 = Alipay
    private int paytype = 1;
    SPUtils mSPUtils;

    @Override
    public int getLayoutId() {
        return R.layout.layout_account_money_in;
    }

    @Override
    protected void init(View parentView) {
        mSPUtils = new SPUtils();
        btnNext = parentView.findViewById(R.id.btn_next);
        etMoneyInNums = parentView.findViewById(R.id.et_money_in_nums);
        tvMoneySelect = parentView.findViewById(R.id.tv_money_select);
        llMoneySelect = parentView.findViewById(R.id.ll_money_select);
        tvExchangeNewton = parentView.findViewById(R.id.tv_exchange_newton);
        imgDomesticTransfer = parentView.findViewById(R.id.img_domestic_transfer);
        imgInternationalTransfer = parentView.findViewById(R.id.img_international_transfer);
        imgZfb = parentView.findViewById(R.id.img_zfb);
        progress = parentView.findViewById(R.id.progress);


        mLlBankcardTransfer = parentView.findViewById(R.id.ll_bankcard_transfer);
        mLlAlipayTransfer = parentView.findViewById(R.id.ll_alipay_transfer);
        mEtMoneyNotes = parentView.findViewById(R.id.et_money_Notes);

        mTvTypeBanktext = parentView.findViewById(R.id.tv_type_banktext);
        mTvTypeAplipaytext = parentView.findViewById(R.id.tv_type_aplipaytext);
        // Bank card is the default paytype (1), so its label starts selected to match.
        mTvTypeBanktext.setSelected(true);
        initListener();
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
        mLlBankcardTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two check box images are switched as a pair so only the chosen method looks
                // pressed. paytype is the value that reaches the intent.
                paytype = 1;
                imgDomesticTransfer.setBackgroundResource(R.drawable.check_box_press);
                imgZfb.setBackgroundResource(R.drawable.check_box_normal);
                mTvTypeBanktext.setSelected(true);
                mTvTypeAplipaytext.setSelected(false);
            }
        });
        mLlAlipayTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paytype = 2;
                imgDomesticTransfer.setBackgroundResource(R.drawable.check_box_normal);
                imgZfb.setBackgroundResource(R.drawable.check_box_press);
                mTvTypeBanktext.setSelected(false);
                mTvTypeAplipaytext.setSelected(true);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verification is checked first, so an unverified user gets that hint even when
                // the amount is empty or out of range.
                if (isC2Authenticated()) {
                    recharge(types[typeCur]);
                }
            }
        });
        // Each edit recomputes the Newton estimate. Before any rates load, calculateExchangeNewton
        // returns at once and the estimate text is left as it was.
        etMoneyInNums.addTextChangedListener(new LimitNumberTextWatcher(etMoneyInNums, 10, 2) {
            @Override
            public void afterTextChanged(Editable s) {
                calculateExchangeNewton(s.toString());
            }
        });
    }


    /**
     * Checks the stored C2 verification flag and shows a hint if it is not set.
     */
    private boolean isC2Authenticated() {
        boolean result = false;
        // The flag is read on every tap rather than cached, so a flag written after the fragment
        // opened is seen on the next tap. A missing key counts as unverified.
        boolean mIsVerify = mSPUtils.getBoolean("is_c2_verify", false);
        if (!mIsVerify) {
            ToastUtils.showShortToast(getString(R.string.c2_authenticated));
        } else {
            result = true;
        }
        return result;
    }


    @Override
    protected void loadData() {
        getRateDatas();
    }


    /**
     * 通过接口获取
     */
    private void getRateDatas() {
        AccountService accountService = RetrofitManager.getInstance().create(AccountService.class);
        // The request runs on the io scheduler, and the result is delivered on the main thread
        // because onNext builds views. bindUntilEvent(DESTROY) ends the subscription when the
        // fragment is destroyed, so no callbacks arrive after that.
        accountService.queryNewtonRateDatas()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<BaseModule<List<NewtonRateData>>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Subscriber<BaseModule<List<NewtonRateData>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // If loading fails, the error is shown, moneyTypeFlag stays -1, no currency can
                    // be picked, and recharge returns after the empty-amount check.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<List<NewtonRateData>> newtonRateDataBaseModule) {
                        // A null or empty list leaves any earlier dialog and selection as they
                        // were. On a first load, that means moneyTypeFlag stays -1.
                        List<NewtonRateData> newtonRateDatas = checkMoudle(newtonRateDataBaseModule);
                        //设置界面
                        //填充数据
                        if (newtonRateDatas != null && newtonRateDatas.size() > 0) {
                            setMoneyType(newtonRateDatas);
                        }
                    }
                });

    }


    /**
     * 设置可选币种并创建底部弹窗
     */
    private void setMoneyType(List<NewtonRateData> newtonRateDatas) {
        // Clearing first stops a repeated load from appending duplicate currencies. Each call also
        // builds a fresh BottomView.
        moneyTypes.clear();
        moneyTypes.addAll(newtonRateDatas);//list.size()=0,也会成功
        if (moneyTypes != null && moneyTypes.size() > 0) {
            tvs = new TextView[moneyTypes.size()];
        }
        bottomView = new BottomView(getActivity(), R.layout.view_account_money_select);
        bottomView.setCancelable(true);
        bottomView.setBackground(getResources().getColor(R.color.transparent));
        llBottomMain = bottomView.findViewById(R.id.ll_bottom_main);
        setBottomItems();
        // The caller passes only non-empty lists, so tvs[0] exists. Its id is 0, so the first
        // currency becomes the default and the amount field is cleared.
        setSelect(tvs[0].getId());
    }

    /**
     * 设置底部弹窗的item
     */
    private void setBottomItems() {
        if (moneyTypes != null && moneyTypes.size() > 0) {
            for (int i = 0; i < moneyTypes.size(); i++) {
                TextView tv = new TextView(getActivity());
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(13);
                tv.setText(moneyTypes.get(i).getSymbol());
                // The row id is its list index, which setSelect relies on to index moneyTypes
                // directly.
                tv.setId(i);
                tv.setTextColor(getResources().getColor(R.color.common_textcolor_33black));
                // The first row gets its own background selector, and every later row shares the
                // other one.
                if (i == 0) {
                    tv.setBackgroundResource(R.drawable.selector_dialog_moneyin_firstitem);
                } else {
                    tv.setBackgroundResource(R.drawable.selector_dialog_moneyin);
                }
                // Each row is full width and 40dp tall, converted to pixels for the current screen
                // density.
                tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 40)));
                tv.setOnClickListener(coinSelectListener);
                tvs[i] = tv;
                llBottomMain.addView(tv);

                //设置分割线
                if (i != moneyTypes.size() - 1) {
                    View lineView = new View(getActivity());
                    lineView.setBackgroundResource(R.color.common_listview_line_new);
                    lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 0.8f)));
                    llBottomMain.addView(lineView);
                }
            }
        }
    }

    /**
     * 设置被选中的条目
     */
    private void setSelect(int id) {
        // Because ids equal indices, the loop ends with typeCur equal to id. For example, picking
        // the second row (id 1) sets both moneyTypeFlag and typeCur to 1.
        moneyTypeFlag = id;
        for (int i = 0; i < moneyTypes.size(); i++) {
            if (id == tvs[i].getId()) {
                typeCur = i;
            }

        }
        tvMoneySelect.setText(moneyTypes.get(id).getSymbol());
        // Clearing the amount fires the text watcher with an empty string. Double.valueOf fails on
        // it and the estimate resets to 0, so no amount converted at the old rate stays on screen.
        etMoneyInNums.setText("");
    }

    /**
     * 底部弹窗的点击事件
     */
    private View.OnClickListener coinSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Re-tapping the current currency skips setSelect, so the typed amount is kept. The
            // dialog closes either way.
            if (moneyTypeFlag != v.getId()) {
                setSelect(v.getId());
            }
            bottomView.dismiss();
        }
    };

    /**
     * The estimated Newton count is the amount divided by the selected currency's newtonSell rate.
     * For example, an amount of 500 with a rate of 5 gives 100.
     */
    private void calculateExchangeNewton(String s) {
        if (moneyTypeFlag == -1) {
            return;
        }
        NewtonRateData newtonRateData = moneyTypes.get(moneyTypeFlag);
        try {
            double rate = Double.valueOf(newtonRateData.getNewtonSell());
            exchangeNum = Double.valueOf(s) / rate;
        } catch (Exception e) {
            exchangeNum = 0;
        }
        setExchangeNewtonText(exchangeNum);
    }

    private void setExchangeNewtonText(double exchangeNum) {
        tvExchangeNewton.setText(StringCheckUtils.formatNumber(exchangeNum));
    }

    /**
     * 校验充值金额（100-10000）后选择云店
     */
    private void recharge(String symbol) {

        if (TextUtils.isEmpty(etMoneyInNums.getText())) {
            ToastUtils.showShortToast(R.string.account_money_empty);
            return;
        }
        if (moneyTypeFlag == -1 || moneyTypes == null || moneyTypes.size() < 0) {
            return;
        }
        String amount = etMoneyInNums.getText().toString().trim();
        String exchangeNewton = tvExchangeNewton.getText().toString();
        String remake = mEtMoneyNotes.getText().toString();

        // The range is inclusive at both ends: 100 and 10000 pass, while 99.99 and 10000.01 show
        // the error toast. The trimmed text, not the parsed double, is what gets forwarded.
        Double d = Double.valueOf(amount);
        if (d >= 100.0 && d <= 10000.0) {
            chooseCloudShop(amount, remake);
        } else {
            ToastUtils.showShortToast(getString(R.string.recharge_moneyinput_error));
        }
    }

    private void chooseCloudShop(String amount, String remake) {
        // The extras are symbol from types[typeCur], amount as the trimmed string, paytype 1 or 2,
        // remake holding the note text, and startType fixed at 1.
        Intent intent = new Intent(getActivity(), ChooseCloudShopActivity.class);
        intent.putExtra("symbol", types[typeCur]);
        intent.putExtra("amount", amount);
        intent.putExtra("paytype", paytype);
        intent.putExtra("remake", remake);
        intent.putExtra("startType", 1);
        startActivity(intent);
    }

}

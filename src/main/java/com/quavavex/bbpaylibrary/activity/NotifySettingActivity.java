/*
 * Lets the user set three alerts for one coin, each with an on/off switch and a numeric field: an
 * upper price, a lower price and a percent change. init reads the coin and its symbol from the
 * launching intent, fills the header and wires the listeners. loadData fetches the stored alert
 * and copies it into the controls. The right menu button runs checkData and, only if that passes,
 * saveNotify posts all six values and closes the screen. Both requests run on the io scheduler and
 * deliver results on the main thread.
 */
package com.quavavex.bbpaylibrary.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.NotifySettingData;
import com.quavavex.bbpaylibrary.other_model.StatsListBean;
import com.quavavex.bbpaylibrary.utils.LimitNumberTextWatcher;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.StringCheckUtils;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.common.HomeService;
import com.kyleduo.switchbutton.SwitchButton;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * des:通知设置页面
 */
public class NotifySettingActivity extends BaseActivity {


    /**
     * View fields are assigned in initView and stay null until it has run.
     */
    ImageView mIvIcon;
    TextView mTvTotal;
    TextView mTvRate;
    TextView mTvName;
    EditText mEtPriceUp;
    SwitchButton mTgPriceUp;
    EditText mEtPriceDown;
    SwitchButton mTgPriceDown;
    EditText mEtPercent;
    SwitchButton mTgPercent;
    /**
     * Optional header data from the "coin" extra; when it is null the icon, name, price and rate
     * views are left as the layout defines them.
     */
    private StatsListBean mCoin;
    private String mCoinName;
    /**
     * Market symbol from the "coinsymbol" extra; it is dereferenced without a null check in both
     * loadData and saveNotify, so it must be present by then.
     */
    private String mCoinSymbol;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_notify_setting;
    }

    /**
     * init calls this before it touches any view, including the listener setup in initListener.
     */
    private void initView() {
        mIvIcon = findViewById(R.id.iv_icon);
        mTvTotal = findViewById(R.id.tv_total);
        mEtPriceUp = findViewById(R.id.et_price_up);
        mTgPriceUp = findViewById(R.id.tg_price_up);
        mEtPriceDown = findViewById(R.id.et_price_down);
        mTgPriceDown = findViewById(R.id.tg_price_down);
        mEtPercent = findViewById(R.id.et_percent);
        mTgPercent = findViewById(R.id.tg_percent);
        mTvName = findViewById(R.id.tv_name);
        mTvRate = findViewById(R.id.tv_rate);
    }

    @Override
    protected void init() {
        setTitle(R.string.home_setting_remind);
        initView();
        setRightMenuText(getString(R.string.home_setting_finish));
        // Validation comes first, so saveNotify only posts when every switched-on alert has usable
        // input.
        setRightMenuClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkData()) {
                    saveNotify();
                }
            }
        });
        Intent intent = getIntent();
        mCoin = (StatsListBean) intent.getSerializableExtra("coin");
        mCoinName = intent.getStringExtra("coinname");
        mCoinSymbol = intent.getStringExtra("coinsymbol");
        if (mCoin != null) {
            Glide.with(this).load(mCoin.getCoinUrl()).into(mIvIcon);
            mTvName.setText(mCoin.getCoinName());
            mTvTotal.setText("" + StringCheckUtils.formatNumber(mCoin.getLastPrice()));
            // Only a positive rate gets an explicit "+"; a negative value is expected to carry its
            // own minus sign from formatMoney.
            String sign = "";
            double changeRate = mCoin.getChangeRate();
            // Rising rates are shown red, falling ones green and zero white.
            if (changeRate > 0) {
                sign = "+";
                mTvRate.setTextColor(getResources().getColor(R.color.home_red));
            } else if (changeRate == 0) {
                mTvRate.setTextColor(getResources().getColor(R.color.white));
            } else {
                mTvRate.setTextColor(getResources().getColor(R.color.home_green));
            }
            // changeRate is a fraction and is scaled to a percentage here, so 0.05 is formatted
            // from 5 and shown with "+" and "%".
            mTvRate.setText(sign + StringCheckUtils.formatMoney(changeRate * 100)+"%");
        }
        initListener();
    }

    private void initListener() {
        // All three switches share one rule: the thumb is always white, and the track uses
        // common_listview_line when checked and usdtColor when unchecked.
        mTgPriceUp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                if (check) {
                    mTgPriceUp.setThumbColorRes(R.color.white);
                    mTgPriceUp.setBackColorRes(R.color.common_listview_line);
                } else {
                    mTgPriceUp.setThumbColorRes(R.color.white);
                    mTgPriceUp.setBackColorRes(R.color.usdtColor);
                }
            }
        });
        mTgPriceDown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                if (check) {
                    mTgPriceDown.setThumbColorRes(R.color.white);
                    mTgPriceDown.setBackColorRes(R.color.common_listview_line);
                } else {
                    mTgPriceDown.setThumbColorRes(R.color.white);
                    mTgPriceDown.setBackColorRes(R.color.usdtColor);
                }
            }
        });
        mTgPercent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                if (check) {
                    mTgPercent.setThumbColorRes(R.color.white);
                    mTgPercent.setBackColorRes(R.color.common_listview_line);
                } else {
                    mTgPercent.setThumbColorRes(R.color.white);
                    mTgPercent.setBackColorRes(R.color.usdtColor);
                }
            }
        });
        // The same LimitNumberTextWatcher arguments, 10 and 5, apply to both price fields and the
        // percent field.
        mEtPriceUp.addTextChangedListener(new LimitNumberTextWatcher(mEtPriceUp, 10, 5));
        mEtPriceDown.addTextChangedListener(new LimitNumberTextWatcher(mEtPriceDown, 10, 5));
        mEtPercent.addTextChangedListener(new LimitNumberTextWatcher(mEtPercent, 10, 5));
    }

    @Override
    protected void loadData() {
        // The progress indicator is hidden in onError or onNext; onCompleted does nothing with it.
        showProgress();
        // The symbol becomes the alert key: "/" is replaced by "_" and the result is lowercased,
        // so "BTC/USDT" is sent as "btc_usdt".
        RetrofitManager.getInstance().create(HomeService.class)
                .searchAlert(mCoinSymbol.replace("/", "_").toLowerCase())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<NotifySettingData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast(e.getMessage());
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseModule<NotifySettingData> notifySettingDataBaseModule) {
                        hideProgress();
                        // When checkMoudle yields null, the switches and fields keep their current
                        // state.
                        NotifySettingData notifySetting = checkMoudle(notifySettingDataBaseModule);
                        if (notifySetting != null) {
                            // Only a flag of exactly 1 turns a switch on; 0 or any other value
                            // leaves it off, mirroring the 1/0 that saveNotify sends.
                            if (notifySetting.getTopFlag() == 1) {
                                mTgPriceUp.setChecked(true);
                            } else {
                                mTgPriceUp.setChecked(false);
                            }
                            mEtPriceUp.setText(StringCheckUtils.formatNumber(notifySetting.getTopPrice()));
                            if (notifySetting.getBottomFlag() == 1) {
                                mTgPriceDown.setChecked(true);
                            } else {
                                mTgPriceDown.setChecked(false);
                            }
                            mEtPriceDown.setText(StringCheckUtils.formatNumber(notifySetting.getBottomPrice()));
                            if (notifySetting.getChangeFlag() == 1) {
                                mTgPercent.setChecked(true);
                            } else {
                                mTgPercent.setChecked(false);
                            }
                            mEtPercent.setText(StringCheckUtils.formatNumber(notifySetting.getChangeRate()));
                        }
                    }
                });
    }

    /**
     * Only switched-on alerts are checked, so a disabled alert may have an empty or out-of-range
     * field. The method stops at the first failure, which means the user sees one toast at a time.
     */
    private boolean checkData() {

        if (mTgPriceUp.isChecked()) {
            double upPrice;
            if (TextUtils.isEmpty(mEtPriceUp.getText())) {
                ToastUtils.showShortToast(R.string.deal_notify_up_price);
                return false;
            } else {
                upPrice = Double.parseDouble(mEtPriceUp.getText().toString().trim());
                // The bounds are inclusive: 100000 passes and 100000.5 fails, and the same applies
                // to the lower price.
                if (upPrice < 0 || upPrice > 100000) {
                    ToastUtils.showShortToast(R.string.input_limit_0_100000);
                    return false;
                }
            }
        }
        if (mTgPriceDown.isChecked()) {
            double downPrice;
            if (TextUtils.isEmpty(mEtPriceDown.getText())) {
                ToastUtils.showShortToast(R.string.deal_notify_down_price);
                return false;
            } else {
                downPrice = Double.parseDouble(mEtPriceDown.getText().toString().trim());
                if (downPrice < 0 || downPrice > 100000) {
                    ToastUtils.showShortToast(R.string.input_limit_0_100000);
                    return false;
                }
            }
        }
        if (mTgPercent.isChecked()) {
            double perPrecent;
            if (TextUtils.isEmpty(mEtPercent.getText())) {
                ToastUtils.showShortToast(R.string.deal_notify_up_down);
                return false;
            } else {
                perPrecent = Double.parseDouble(mEtPercent.getText().toString().trim());
                // The percent limit is narrower than the price limits, so 200 passes and 201
                // fails.
                if (perPrecent < 0 || perPrecent > 200) {
                    ToastUtils.showShortToast(R.string.input_up_limit_0_200);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * All three values are sent whether or not their switch is on, so the server keeps the numbers
     * of disabled alerts too.
     */
    private void saveNotify() {
        double upPrice;
        int isOpenUp;
        int isOpenDown;
        int isOpenPer;
        double downPrice;
        double percent;
        // An empty field is sent as 0, which means the request always carries a number for every
        // alert.
        if (TextUtils.isEmpty(mEtPriceUp.getText())) {
            upPrice = 0;
        } else {
            upPrice = Double.parseDouble(mEtPriceUp.getText().toString().trim());
        }
        // The switch state becomes 1 or 0, the same encoding that loadData reads back through
        // getTopFlag, getBottomFlag and getChangeFlag.
        if (mTgPriceUp.isChecked()) {
            isOpenUp = 1;
        } else {
            isOpenUp = 0;
        }

        if (TextUtils.isEmpty(mEtPriceDown.getText())) {
            downPrice = 0;
        } else {
            downPrice = Double.parseDouble(mEtPriceDown.getText().toString().trim());
        }
        if (mTgPriceDown.isChecked()) {
            isOpenDown = 1;
        } else {
            isOpenDown = 0;
        }

        if (TextUtils.isEmpty(mEtPercent.getText())) {
            percent = 0;
        } else {
            percent = Double.parseDouble(mEtPercent.getText().toString().trim());
        }
        if (mTgPercent.isChecked()) {
            isOpenPer = 1;
        } else {
            isOpenPer = 0;
        }
        // The symbol is built the same way as in loadData, so the next search finds the alert
        // saved here.
        RetrofitManager.getInstance().create(HomeService.class)
                .postAlert(mCoinSymbol.replace("/", "_").toLowerCase(), isOpenUp, upPrice,
                        isOpenDown, downPrice, isOpenPer, percent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<NotifySettingData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed request the screen stays open with the user's input intact,
                        // and no progress indicator is involved in this request.
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<NotifySettingData> notifySettingDataBaseModule) {
                        NotifySettingData notifySetting = checkMoudle(notifySettingDataBaseModule);
                        if (notifySetting != null) {
                            // The success toast appears only when checkMoudle returns data.
                            ToastUtils.showShortToast(R.string.deal_save_success);
                        }
                        // The screen closes after any response that reaches onNext, even when
                        // checkMoudle yields null.
                        finish();
                    }
                });
    }
}

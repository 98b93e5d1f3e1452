/*
 * Renders a trading panel for one coin pair: an order form for buying or selling in limit or
 * market mode, two order-book columns, the latest price, and recent commissions. The host calls
 * setArguments to choose the pair and the tab. initOther then opens the pair's socket trade list
 * and starts a 5-second loop. Each loadData call fires REST requests whose main-thread callbacks
 * fill balances, book and prices. Book and price pushes also arrive as RxBus events, while
 * EventBus brings resume, pause and pair-change signals. A pair change closes the old socket list
 * before opening the new one, and release stops the loop and all subscriptions.
 */
package com.quavavex.bbpaylibrary.other_ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.activity.CommissionedActivity;
import com.quavavex.bbpaylibrary.activity.MarketActivity;
import com.quavavex.bbpaylibrary.activity.MarketSelectActivity;
import com.quavavex.bbpaylibrary.activity.MoneyInOutActivity;
import com.quavavex.bbpaylibrary.activity.VirtualCoinInActivity;
import com.quavavex.bbpaylibrary.adapter.BuyQuoteAdapter;
import com.quavavex.bbpaylibrary.adapter.OrderAdapter;
import com.quavavex.bbpaylibrary.adapter.SellQuoteAdapter;
import com.quavavex.bbpaylibrary.adapter.SingleDayCommissionAdapter;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.CoinBalanceBean;
import com.quavavex.bbpaylibrary.other_model.CoinMoudle;
import com.quavavex.bbpaylibrary.other_model.CommissionData;
import com.quavavex.bbpaylibrary.other_model.HomeMarket;
import com.quavavex.bbpaylibrary.other_model.QuoteSymbolNew;
import com.quavavex.bbpaylibrary.other_model.StatsListBean;
import com.quavavex.bbpaylibrary.utils.APPUtils;
import com.quavavex.bbpaylibrary.utils.AppUtil;
import com.quavavex.bbpaylibrary.utils.CoinSummaryEvent;
import com.quavavex.bbpaylibrary.utils.CurrencyChangeEvent;
import com.quavavex.bbpaylibrary.utils.DataUtils;
import com.quavavex.bbpaylibrary.utils.DensityUtil;
import com.quavavex.bbpaylibrary.utils.GetMarketListUtils;
import com.quavavex.bbpaylibrary.utils.HomeStatusListEvent;
import com.quavavex.bbpaylibrary.utils.MyUtils;
import com.quavavex.bbpaylibrary.utils.PauseEvent;
import com.quavavex.bbpaylibrary.utils.QuoteSymbolEvent;
import com.quavavex.bbpaylibrary.utils.ReLoginEvent;
import com.quavavex.bbpaylibrary.utils.RechargeEvent;
import com.quavavex.bbpaylibrary.utils.RefreshTradeListEvent;
import com.quavavex.bbpaylibrary.utils.ResumeEvent;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.RewardPolicyLastBuyTradeBean;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.SPUtils;
import com.quavavex.bbpaylibrary.utils.SetMarketInfoEvent;
import com.quavavex.bbpaylibrary.utils.SocketClient;
import com.quavavex.bbpaylibrary.utils.StringCheckUtils;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.TradeListEvent;
import com.quavavex.bbpaylibrary.utils.common.Constants;
import com.quavavex.bbpaylibrary.utils.common.RetrofitControllerService;
import com.quavavex.bbpaylibrary.widget.BuySellDialog;
import com.quavavex.bbpaylibrary.widget.CoinSelectWindow;
import com.flyco.animation.FadeEnter.FadeEnter;
import com.flyco.animation.FadeExit.FadeExit;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements OnRefreshListener so the pull-to-refresh in mSwipeLayout calls onRefresh. The
 * listener is only registered in initOther, so pulling does nothing until setArguments has run.
 */
public class BBPayView extends RelativeLayout implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code for opening MoneyInOutActivity from the recharge button. The result goes to the
     * host Activity's onActivityResult, not to this view.
     */
    private static final int RECHARGE_FORRESULT = 100;
    TextView mTvMoney;
    Button mTvRecharge;
    RelativeLayout mRlUserfulMoney;
    Button mBtMarketReduce;
    EditText mEtBuyPrice;
    Button mBtMarketPlus;
    RelativeLayout mRlBuyPrice;
    RecyclerView mRvBuy;
    TextView mTvSell;
    RecyclerView mRvList;
    RelativeLayout mRlCurrency;
    NestedScrollView mSlBuySell;
    ImageView mIvBack;
    TextView mTvRight;
    RelativeLayout mRlBack;
    RecyclerView mRvSell;
    RelativeLayout mProgress;
    RelativeLayout mRlTopbar;
    SwipeRefreshLayout mSwipeLayout;
    TextView mTvLevelcount;
    RelativeLayout mRlLevelcount;
    ListView lvCommissionListView;
    TextView mTvCurrency;
    TextView mLatestPrice;
    LinearLayout mRlAboutPrice;
    TextView tvBuyCount;
    EditText mEtAboutNumber;
    TextView mTvAvailableName;
    TextView tvTradeCount;
    TextView mTvTitle;
    ImageView mIvRight;
    TabLayout mTabTradeTypeLayout;
    TextView mTv01;
    TextView mTvLimitTab;
    TextView mTvMarketTab;
    TextView mTv11;
    TextView mTv12;
    TextView mTv13;
    TextView mTv14;
    TextView mAvrangePrice;
    TextView mAvrangePriceCopy;
    TextView mAvrangePriceRealprice;
    ImageView mIvArrow;
    /**
     * mCurrentPriceType holds one of these two values. The click handlers that change it also
     * change mPriceType, the string sent to the server, so the two always move together.
     */
    private static final int LIMIT_PRICE = 1;
    private static final int MARKET_PRICE = 2;
    /**
     * The percent constants double as divisors: balance / mCurrentPercent gives the whole, a half,
     * a third or a quarter. For example, a balance of 120 with PERCNT_13 fills an amount of 40.
     */
    private static final int PERCNT_11 = 1;
    private static final int PERCNT_12 = 2;
    private static final int PERCNT_13 = 3;
    private static final int PERCNT_14 = 4;
    private int mCurrentPriceType = LIMIT_PRICE;//1限价 2市价
    private int mCurrentPercent = PERCNT_11;//1 委托量百分比现价/市价
    /**
     * Only positions 0 and 1 exist in the tab layout. The value 2, which swaps the form for the
     * order list, can only arrive through the arguments Bundle.
     */
    private int mCurrentTab = 0;//0买入 1卖出 2完成
    /**
     * Sent as the order side in trade. showBuySellDialog also reads it to decide whether a sell
     * goes through lastBuyTrade first.
     */
    private String mType = "BUY";
    private String mPriceType = "LIMITED";//限价单  市价单 MARKET
    Bundle arguments;
    SPUtils mSPUtils;
    private String mCoinName;
    private String mCoinSymbol;
    /**
     * Set equal to mCoinSymbol on every pair switch. getQuoteList refuses to run while it is null.
     */
    private String mCurrency = APPUtils.CURRENCY;
    private ArrayList<CommissionData> mTradeBeen = new ArrayList<>();
    private SellQuoteAdapter mPriceSellAdapter;
    private BuyQuoteAdapter mPriceBuyAdapter;
    private List<QuoteSymbolNew.BuyTradeListBean> mBuyQuoteList = new ArrayList<>();
    private List<QuoteSymbolNew.SellTradeListBean> mSellQuoteList = new ArrayList<>();
    private OrderAdapter mOrderAdapter;
    /**
     * Available balance of mCoinSymbol, fetched while the buy tab is shown. Buy amounts are
     * derived from it as balance / (price * (1 + fee)) / percent.
     */
    private double mRMBBalance;//RMB余额
    /**
     * Available balance of mCoinName, fetched while the sell tab is shown. Sell amounts are this
     * value divided by the percent divisor.
     */
    private double mCoinBalance;//余额
    private double mLastPrice;//最新价
    /**
     * Set by getPrice from the coinPrice response. It is multiplied by the typed price to show the
     * "≈￥" estimate under the price field.
     */
    private double mLastCNYPrice;
    /**
     * Read by the back row: when true, the host Activity is finished; otherwise MarketActivity is
     * opened for the current pair.
     */
    private boolean isBusinessActivity = false;
    /**
     * Holds the last QuoteSymbolEvent payload after parsing, so the most recent pushed book stays
     * reachable.
     */
    private BaseModule<QuoteSymbolNew> mMoudle;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view. loadRunnable
     * therefore runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * The runnable reposts itself after each run, giving one refresh every 5 seconds. initOther
     * clears the handler before the first post, so repeated setArguments calls do not start
     * parallel loops.
     */
    Runnable loadRunnable = new Runnable() {
        //每5秒定时刷新数据
        @Override
        public void run() {
            // The view must be created with an Activity as its context. This cast, and the casts
            // in the recharge, back and commission code, fail with ClassCastException otherwise.
            Activity context = (Activity) getContext();
            // Once the Activity is finishing, the runnable returns without reposting, so the loop
            // ends by itself.
            if (context == null || context.isFinishing()) {
                return;
            }
            loadData();
            handler.postDelayed(this, 5000);
        }
    };
    /**
     * Rebuilt from APPUtils.getCoinMap by initCurrencys. CoinSelectWindow shows this list, and the
     * clicked position indexes straight back into it.
     */
    private ArrayList<CoinMoudle> mCoinSymbols;
    /**
     * The pending countdown started by waitToRefresh. It is kept so that a newer tab switch can
     * cancel it before starting its own.
     */
    private Subscription mSubscribe;
    /**
     * The six RxBus subscriptions from initRxBus. onPause ends the first three, release ends all
     * six, and onResume checks mSubscribeRecharge to see whether they must be rebuilt.
     */
    private Subscription mSubscribeRecharge;
    private Subscription mSubscribeTradeList;
    private Subscription mSubscriableQuote;
    private Subscription mSubscribeCoinSummary;
    private Subscription mSubscribeTradeListEvent;
    private Subscription mSubscribeHomeStatus;
    /**
     * Shared by showBuySellDialog, showUnableReleaseDialog and showMakeSureDialog. The trade
     * callbacks dismiss whichever dialog was assigned last.
     */
    private BuySellDialog mBuySellDialog;

    /**
     * Static, so the value is shared by every BBPayView in the process. setBuySellList cuts or
     * pads both book columns to exactly this many rows, and the level window changes it to 8, 15,
     * 25 or 50.
     */
    public static int ShowCount = 10;
    /**
     * Backs the commission ListView. queryCommissionData refills it with at most the first two
     * entries.
     */
    private List<CommissionData> mList;
    private SingleDayCommissionAdapter mAdapter;

    /**
     * 外部通知更换币种
     *
     * @param e
     */
    @Subscribe
    public void setMarketEvent(SetMarketInfoEvent e) {
        // An outside pair change resets the view through setArguments(null): the first pair on the
        // buy tab. The socket list of the pair left is closed first.
        SocketClient.getInstance().closeOpenTradeList(mCoinName, mCoinSymbol);
        setArguments(null);
    }


    @Subscribe
    public void onResume(ResumeEvent e) {
        // Resume reloads the commission strip and reopens the socket list for the current pair.
        // The 5-second loop covers everything else. The subscriptions that pause ended are made
        // again by initRxBus, after the three that pause left running are ended.
        queryCommissionData();
        SocketClient.getInstance().openTradeList(mCoinName, mCoinSymbol);
        // Pause and release are the only shown paths that end mSubscribeRecharge, so an
        // unsubscribed recharge subscription marks a pause. initRxBus also re-sets the title,
        // right-text and back click listeners, which simply replace the old ones.
        if (mSubscribeRecharge.isUnsubscribed()) {
            mSubscribeCoinSummary.unsubscribe();
            mSubscribeTradeListEvent.unsubscribe();
            mSubscribeHomeStatus.unsubscribe();
            initRxBus();
        }
    }

    @Subscribe
    public void onPause(PauseEvent e) {
        // Ends only the balance, delayed-reload and pushed-book subscriptions and closes the
        // socket list. The 5-second loop and the other three subscriptions keep running while
        // paused.
        mSubscribeRecharge.unsubscribe();
        mSubscribeTradeList.unsubscribe();
        mSubscriableQuote.unsubscribe();
        SocketClient.getInstance().closeOpenTradeList(mCoinName, mCoinSymbol);
    }

    /**
     * Called when the host drops the view for good: leaves EventBus and RxBus and stops the
     * 5-second loop, which would otherwise keep the view and its Activity referenced.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        mSubscribeRecharge.unsubscribe();
        mSubscribeTradeList.unsubscribe();
        mSubscriableQuote.unsubscribe();
        mSubscribeCoinSummary.unsubscribe();
        mSubscribeTradeListEvent.unsubscribe();
        mSubscribeHomeStatus.unsubscribe();
        // Removes loadRunnable and anything else posted to this handler. Runnables queued with the
        // view's own postDelayed, such as the 1.5-second reloads, are not in this handler's queue.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Wires the two text watchers and all click handlers. The watchers feed each other: on the buy
     * tab a price edit rewrites the amount, and every edit of either field recomputes the total
     * label.
     */
    private void initClickListener() {
        mEtAboutNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An emptied amount field returns early here. afterTextChanged still runs and
                // shows a total of 0.
                if (TextUtils.isEmpty(charSequence)) {
                    return;
                }
                String price = charSequence.toString().trim();
                // A leading dot becomes "0.". setText re-enters this watcher with the new text,
                // which then passes the check.
                if (price.startsWith(".")) {
                    mEtAboutNumber.setText("0.");
                    mEtAboutNumber.setSelection(mEtAboutNumber.getText().toString().length());
                }
                // Keeps at most four decimals. For example, "1.23456" has its dot at 1 and length
                // 7 > 6, so it is cut to "1.2345", and setText re-runs the watcher on the
                // shortened text.
                if (price.contains(".")) {
                    int posDot = price.indexOf(".");
                    int length = price.length();
                    if (length > posDot + 5) {
                        price = price.substring(0, posDot + 5);
                        mEtAboutNumber.setText(price);
                        mEtAboutNumber.setSelection(mEtAboutNumber.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String number;
                // The total is amount times price, labelled in mCoinSymbol units. For example,
                // amount 2 at price 3.5 shows 7, formatted by formatNumber; if either field is
                // empty, the total is 0.
                if (!TextUtils.isEmpty(mEtBuyPrice.getText().toString())&& !TextUtils.isEmpty(mEtAboutNumber.getText().toString())){
                    double price = Double.parseDouble(mEtAboutNumber.getText().toString())*Double.parseDouble(mEtBuyPrice.getText().toString());
                    number = StringCheckUtils.formatNumber(price);
                }else {
                    number = StringCheckUtils.formatNumber(0d);
                }
                tvTradeCount.setText(getContext().getString(R.string.trade_total) +number + mCoinSymbol);
            }
        });
        mEtBuyPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Clearing the price on the buy tab also clears the amount, since that amount was
                // derived from the price. On the sell tab the amount comes from the coin balance
                // and stays.
                if (TextUtils.isEmpty(charSequence)) {
                    if (mCurrentTab == 0) {
                        mEtAboutNumber.setText("");
                    }
                    return;
                }
                String temp = charSequence.toString().trim();
                // After rewriting "." to "0.", this run stops; the nested run triggered by setText
                // does the work on the valid text.
                if (temp.startsWith(".")) {
                    mEtBuyPrice.setText("0.");
                    mEtBuyPrice.setSelection(mEtBuyPrice.getText().length());
                    return;
                }
                double price = 0d;
                if (!TextUtils.isEmpty(temp)) {
                    price = Double.parseDouble(temp);
                }

                // Only the buy tab derives the amount from the price, and this happens in market
                // mode too, since price type is not checked here. For example, balance 100, price
                // 4, fee 0 and PERCNT_12 give 100 / 4 = 25, then 25 / 2 = 12.5.
                if (mCurrentTab == 0) {
                    // With no positive balance, the amount field shows "0." rather than a computed
                    // number.
                    if (mRMBBalance <= 0) {
                        mEtAboutNumber.setText("0.");
                    } else {
                        if (price > 0) {
                            //价格
                            price = mRMBBalance / getPriceAddFee(price);
                            // The switch divides by 1, 2, 3 or 4, matching the constant values,
                            // just as clickPercent divides by mCurrentPercent directly.
                            switch (mCurrentPercent) {
                                case PERCNT_11:
                                    price = price / 1;
                                    break;
                                case PERCNT_12:
                                    price = price / 2;
                                    break;
                                case PERCNT_13:
                                    price = price / 3;
                                    break;
                                case PERCNT_14:
                                    price = price / 4;
                                    break;
                                default:
                                    break;
                            }
                            mEtAboutNumber
                                    .setText(StringCheckUtils.formatNumber(price));
                        } else {
                            //数量
                            mEtAboutNumber.setText("");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The price field truncates to four decimals here, after the edit, whereas the
                // amount field does it in onTextChanged. For example, "10.123456" becomes
                // "10.1234".
                String temp = mEtBuyPrice.getText().toString();
                String number;
                if (temp.contains(".")) {
                    int posDot = temp.indexOf(".");
                    int length = temp.length();
                    if (length > posDot + 5) {
                        temp = temp.substring(0, posDot + 5);
                        mEtBuyPrice.setText(temp);
                        mEtBuyPrice.setSelection(mEtBuyPrice.getText().length());
                    }
                }
                if (!TextUtils.isEmpty(mEtBuyPrice.getText().toString())&& !TextUtils.isEmpty(mEtAboutNumber.getText().toString())){
                    double price = Double.parseDouble(mEtAboutNumber.getText().toString())*Double.parseDouble(mEtBuyPrice.getText().toString());
                    number = StringCheckUtils.formatNumber(price);
                }else {
                    number = StringCheckUtils.formatNumber(0d);
                }
                tvTradeCount.setText(getContext().getString(R.string.trade_total) +number + mCoinSymbol);

                String cnyPrice;
                // The estimate is mLastCNYPrice times the typed price. For example, 7.1 × 2 shows
                // "≈￥" followed by 14.2 as formatNumber renders it; an empty field shows the
                // formatted 0.
                if (!TextUtils.isEmpty(editable.toString())) {
                    cnyPrice = "≈￥"
                            + StringCheckUtils.formatNumber(mLastCNYPrice * Double.parseDouble(mEtBuyPrice.getText().toString()));
                } else {
                    cnyPrice = "≈￥" + StringCheckUtils.formatNumber(0d);
                }
                mLatestPrice.setText(cnyPrice);
                // Moves the cursor to the end after every edit, including an edit typed in the
                // middle of the text.
                mEtBuyPrice.setSelection(mEtBuyPrice.getText().toString().length());
            }
        });

        // Switching to limit shows the price row, the CNY estimate and the total. It then clears
        // the amount and refills it from the balance with the current percent through
        // setSellNumber.
        mTvLimitTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentPriceType != LIMIT_PRICE) {
                    mPriceType = "LIMITED";
                    mTvLimitTab.setSelected(true);
                    mTvMarketTab.setSelected(false);
                    mCurrentPriceType = LIMIT_PRICE;
                    mRlBuyPrice.setVisibility(VISIBLE);
                    mLatestPrice.setVisibility(VISIBLE);
                    tvTradeCount.setVisibility(VISIBLE);
                    //币数
                    mEtAboutNumber.setText("");
                    setSellNumber();
                }
            }
        });
        // Switching to market hides the price row, estimate and total. The price text is kept but
        // not used, because trade sends "1" as the price for market orders.
        mTvMarketTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentPriceType != MARKET_PRICE) {
                    mPriceType = "MARKET";
                    mTvLimitTab.setSelected(false);
                    mTvMarketTab.setSelected(true);
                    mCurrentPriceType = MARKET_PRICE;
                    mRlBuyPrice.setVisibility(GONE);
                    mLatestPrice.setVisibility(GONE);
                    tvTradeCount.setVisibility(GONE);
                    //币数
                    mEtAboutNumber.setText("");
                    setSellNumber();
                }
            }
        });
        // Without a token, this posts ReLoginEvent. Otherwise the label decides the target: "CNY"
        // opens MoneyInOutActivity for a result; anything else opens VirtualCoinInActivity with
        // the label as the coinsymbol extra. The label holds mCoinSymbol uppercased on the buy tab
        // and mCoinName uppercased on the sell tab.
        mTvRecharge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(Constants.mToken)) {
                    toLoginActivity();
                } else {
                    if (mTvAvailableName.getText().toString().equals("CNY")) {
                        Intent intent = new Intent(getContext(), MoneyInOutActivity.class);
                        ((Activity) getContext()).startActivityForResult(intent, RECHARGE_FORRESULT);
                    } else {
                        Intent intent = new Intent(getContext(), VirtualCoinInActivity.class);
                        intent.putExtra("coinsymbol", mTvAvailableName.getText().toString());
                        getContext().startActivity(intent);
                    }
                }


            }
        });
        mRlCurrency.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showChooseCurrencyDialog();
            }
        });
        // Each percent button selects only itself and recalculates the amount through
        // clickPercent. Clicking the button already selected does nothing.
        mTv11.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentPercent != PERCNT_11) {
                    mCurrentPercent = PERCNT_11;
                    mTv11.setSelected(true);
                    mTv12.setSelected(false);
                    mTv13.setSelected(false);
                    mTv14.setSelected(false);
                    clickPercent();
                }

            }
        });
        mTv12.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentPercent != PERCNT_12) {
                    mCurrentPercent = PERCNT_12;
                    mTv11.setSelected(false);
                    mTv12.setSelected(true);
                    mTv13.setSelected(false);
                    mTv14.setSelected(false);
                    clickPercent();
                }
            }
        });
        mTv13.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentPercent != PERCNT_13) {
                    mCurrentPercent = PERCNT_13;
                    mTv11.setSelected(false);
                    mTv12.setSelected(false);
                    mTv13.setSelected(true);
                    mTv14.setSelected(false);
                    clickPercent();
                }
            }
        });
        mTv14.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentPercent != PERCNT_14) {
                    mCurrentPercent = PERCNT_14;
                    mTv11.setSelected(false);
                    mTv12.setSelected(false);
                    mTv13.setSelected(false);
                    mTv14.setSelected(true);
                    clickPercent();
                }
            }
        });
        mBtMarketReduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The minus button ignores an empty price, since clickMinus parses the text.
                if (!TextUtils.isEmpty(mEtBuyPrice.getText())) {
                    clickMinus();
                }
            }
        });
        mBtMarketPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plus on an empty price starts the field at "1". That text change then runs the
                // price watcher.
                if (!TextUtils.isEmpty(mEtBuyPrice.getText())) {
                    clickAdd();
                } else {
                    mEtBuyPrice.setText("1");
                }
            }
        });
        // The order button checks for a token, picks the buy or sell label, validates the fields
        // with checkData, and only then shows the confirmation dialog.
        mTvSell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(Constants.mToken)) {
                    toLoginActivity();
                } else {
                    String action = getContext().getString(R.string.home_trade_buy);
                    if (mCurrentTab != 0) {
                        action = getContext().getString(R.string.home_trade_sale);
                    }
                    if (checkData()) {
                        // The language check only controls the space between the confirm text and
                        // the action word.
                        if (AppUtil.getSystemLanguage().equals("en")) {
                            showBuySellDialog(action,getContext().getString(R.string.deal_trade_confirm) + " " + action + "?");
                        } else {
                            showBuySellDialog(action,getContext().getString(R.string.deal_trade_confirm) + action + "?");
                        }
                    }
                }
            }
        });
        mRlLevelcount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showChooseLevelCountDialog();
            }
        });

        mAvrangePrice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the latest price copies it into the price field. The price watcher then
                // fires and, on the buy tab, recomputes the amount.
                mEtBuyPrice.setText(mAvrangePrice.getText());
                mEtBuyPrice.setSelection(mEtBuyPrice.getText().length());
            }
        });
    }

    private void showChooseCurrencyDialog() {
        // The popup is as wide as mRlCurrency and lists mCoinSymbols, with the current symbol
        // passed for marking. Picking the symbol already shown just closes the popup.
        int width = mRlCurrency.getWidth();
        CoinSelectWindow coinSelectWindow = new CoinSelectWindow(getContext(), mCoinSymbols, mCoinSymbol, width);
        coinSelectWindow.setOnItemClickListener(new CoinSelectWindow.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                coinSelectWindow.superDismiss();
                CoinMoudle moudle = mCoinSymbols.get(position);
                if (moudle.getCoinSymbol().equals(mCoinSymbol)) {
                    return;
                }
                // The socket list of the pair being left is closed and the new pair's opened.
                SocketClient.getInstance().closeOpenTradeList(mCoinName, mCoinSymbol);
                // The symbol comes from the coin-map key and the name from its market entry, both
                // copied into CoinMoudle by initCurrencys.
                mCoinSymbol = moudle.getCoinSymbol();
                mCoinName = moudle.getCoinName();
                SocketClient.getInstance().openTradeList(mCoinName, mCoinSymbol);
                mCurrency = mCoinSymbol;
                mTvCurrency.setText(mCoinName + "(" + mCoinSymbol.toUpperCase() + ")");
                // Announces the new symbol to other RxBus subscribers of CurrencyChangeEvent.
                RxBus.getInstance().post(new CurrencyChangeEvent(mCoinSymbol));
                // Blanks the old pair's balance, prices, arrow and both book columns. This way
                // nothing of the previous pair shows until loadData's callbacks fill the new one.
                mTvMoney.setText("");
                mAvrangePrice.setText("");
                mAvrangePriceCopy.setText("");
                mAvrangePriceRealprice.setText("");
                mIvArrow.setBackgroundResource(0);
                mBuyQuoteList.clear();
                mPriceBuyAdapter.notifyDataSetChanged();
                mSellQuoteList.clear();
                mPriceSellAdapter.notifyDataSetChanged();
                loadData();
            }
        });
        coinSelectWindow.offset(0, 0)
                .anchorView(mRlCurrency)
                .gravity(Gravity.BOTTOM)
                .showAnim(new FadeEnter())
                .dismissAnim(new FadeExit())
                .dimEnabled(false)
                .show();

    }

    /**
     * 点击减按钮
     */
    private void clickMinus() {
        // Steps down by one unit in the last typed decimal place. For example, "2.35" becomes 2.34
        // and "10" becomes 9.
        String buyPrice = mEtBuyPrice.getText().toString().trim();
        String[] prices = buyPrice.split("\\.");
        double number = Double.valueOf(buyPrice);
        // A zero or negative price is left alone. Because the step always matches the last decimal
        // place, "0.01" goes to 0.00 and stops there, and an integer 1 goes to 0.
        if (number < 0 || number == 0) {
            return;
        } else {
            if (prices.length == 2) { //小数位
                // Builds the step from the decimal count: three decimals give "0." + "00" + "1" =
                // "0.001".
                String price = "0.";
                for (int i = 0; i < prices[1].length(); i++) {
                    if (i == prices[1].length() - 1) {
                        price = price + "1";
                    } else {
                        price = price + "0";
                    }
                }
                number = number - Double.valueOf(price);
                // Formatting back to the typed number of decimals rounds away the double error,
                // such as 2.3499999 shown as 2.35. Locale.US keeps the dot that the watchers
                // parse.
                String format = "%." + prices[1].length() + "f";
                mEtBuyPrice.setText(String.format(Locale.US, format, number));
            } else if (prices.length == 1) {//整数位
                // "5." splits into one part too, so the whole part is read, not the text.
                Integer reduce = Integer.valueOf(prices[0]) - 1;
                // Subtracting from the whole part only works while it is at least 1. A price of
                // "0" never gets here, because the zero check returns first.
                mEtBuyPrice.setText(reduce + "");
            }
        }

    }

    /**
     * 点击加按钮
     */
    private void clickAdd() {
        // Works like clickMinus in the other direction: "2.35" becomes "2.36" and "9" becomes
        // "10". The sum is a double, rounded back to the original number of decimals with a dot,
        // whatever the device's locale, as the price watcher parses it.
        String buyPrice = mEtBuyPrice.getText().toString().trim();
        String[] prices = buyPrice.split("\\.");
        if (prices.length == 2) { //小数位
            double number = Double.valueOf(buyPrice);
            String price = "0.";

            for (int i = 0; i < prices[1].length(); i++) {
                if (i == prices[1].length() - 1) {
                    price = price + "1";
                } else {
                    price = price + "0";
                }
            }
            number = number + Double.valueOf(price);
            String format = "%." + prices[1].length() + "f";
            mEtBuyPrice.setText(String.format(Locale.US, format, number));
        } else if (prices.length == 1) {//整数位
            Integer add = Integer.valueOf(prices[0]) + 1;
            mEtBuyPrice.setText(add + "");
        }
    }

    /**
     * Confirming a sell goes through lastBuyTrade before the order is placed. Confirming a buy
     * calls trade at once. Either button dismisses the dialog first.
     */
    private void showBuySellDialog(String title, String message) {
        mBuySellDialog = new BuySellDialog(getContext(),title,message);
        mBuySellDialog.setOnClickListener(new BuySellDialog.OnClickListener() {
            @Override
            public void onLeftClick() {
                mBuySellDialog.superDismiss();
            }

            @Override
            public void onRightClick() {
                mBuySellDialog.superDismiss();
                if(mType.equals("SELL")) {
                    //卖出
                    lastBuyTrade(mCoinName,mCoinSymbol);
                }else {
                    //买入
                    trade();
                }
            }
        });
        mBuySellDialog.show();
    }

    /**
     * Offers the fixed depths 8, 15, 25 and 50, with the current ShowCount passed for marking. A
     * pick updates the static ShowCount and the label, then reloads the book, so setBuySellList
     * cuts or pads to the new size.
     */
    private void showChooseLevelCountDialog() {
        int width = mRlLevelcount.getWidth();
        ArrayList<Integer> list = new ArrayList<>();
        list.add(8);
        list.add(15);
        list.add(25);
        list.add(50);
        LevelCountWindow levelCountWindow = new LevelCountWindow(getContext(), list, ShowCount, width);
        levelCountWindow.setOnItemClickListener(new LevelCountWindow.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                levelCountWindow.superDismiss();
                ShowCount = list.get(position);
                mTvLevelcount.setText(ShowCount + getContext().getString(R.string.gear));
                getQuoteList();
            }
        });
        levelCountWindow.offset(0, 0)
                .anchorView(mRlLevelcount)
                .gravity(Gravity.TOP)
                .showAnim(new FadeEnter())
                .dismissAnim(new FadeExit())
                .dimEnabled(false)
                .show();

    }

    /**
     * 自动卖出 询问后台最后一笔买入
     *
     * @param coinName   卖的币种
     * @param sourceCurr 获得的币种
     */
    private void lastBuyTrade(String coinName, String sourceCurr) {
        // Asks the server for the user's last buy of this pair and the reward policy before
        // selling. Missing data and policies 0, 1 and 10 all call trade. Any other policy shows a
        // toast and places no order, and a network error places no order either.
        RetrofitManager.getInstance().create(RetrofitControllerService.class).rewardPolicyLastBuyTrade(coinName, sourceCurr)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseModule<RewardPolicyLastBuyTradeBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseModule<RewardPolicyLastBuyTradeBean> baseModule) {
                        // A failed status yields null here, and the sell still goes ahead through
                        // trade.
                        RewardPolicyLastBuyTradeBean moudle = GetMarketListUtils.checkMoudleNoLogin(baseModule);
                        if (moudle == null) {
                            trade();
                            return;
                        }
                        RewardPolicyLastBuyTradeBean.LastBuyTradeBean lastBuyTrade = moudle.getLastBuyTrade();

                        if (lastBuyTrade == null) {
                            trade();
                            return;
                        }

                        double priceBuyValue = lastBuyTrade.getPrice();

                        int rewardPolicy = moudle.getRewardPolicy();
                        // Only the three listed policy values lead to trade. For example, policy 2
                        // ends with the toast and no order.
                        switch (rewardPolicy) {
                            case 0:
                                trade();
                                break;
                            case 1:
                                trade();
                                break;
                            case 10:
                                trade();
                                break;
                            default:
                                ToastUtils.showShortToast("奖励平台币和释放币的策略异常");
                                break;
                        }
                    }
                });
    }


    /**
     * Builds the same two-button dialog as showBuySellDialog. Its confirm button places the order
     * directly, with no lastBuyTrade step.
     */
    private void showUnableReleaseDialog(String title,String message) {
        mBuySellDialog = new BuySellDialog(getContext(),title,message);
        mBuySellDialog.setOnClickListener(new BuySellDialog.OnClickListener() {
            @Override
            public void onLeftClick() {
                mBuySellDialog.superDismiss();
            }

            @Override
            public void onRightClick() {
                mBuySellDialog.superDismiss();
                trade();
            }
        });
        mBuySellDialog.show();
    }

    /**
     * 判断mEtAboutNumber mEtBuyPrice 是否为空
     */
    private boolean checkData() {
        // Checks run in this order: empty price (limit only), empty amount, zero price (limit
        // only), zero amount. The first failure shows the buy or sell message for the current tab
        // and returns false.
        if (mPriceType.equals("LIMITED")) {
            if (TextUtils.isEmpty(mEtBuyPrice.getText())) {
                if (mCurrentTab == 0) {
                    ToastUtils.showShortToast(R.string.deal_buy_price_empty);
                } else {
                    ToastUtils.showShortToast(R.string.deal_sale_price_empty);
                }
                return false;
            }
        }

        if (TextUtils.isEmpty(mEtAboutNumber.getText())) {
            if (mCurrentTab == 0) {
                ToastUtils.showShortToast(R.string.deal_buy_volume_empty);
            } else {
                ToastUtils.showShortToast(R.string.deal_sale_volume_empty);
            }
            return false;
        }

        String priceValue = mEtBuyPrice.getText().toString().trim();
        // For market orders the && stops before parseDouble, so an empty price field passes.
        if (mPriceType.equals("LIMITED") && Double.parseDouble(priceValue) == 0) {
            if (mCurrentTab == 0) {
                ToastUtils.showShortToast(R.string.deal_buy_price_0);
            } else {
                ToastUtils.showShortToast(R.string.deal_sale_price_0);
            }
            return false;
        }

        // Only an amount of exactly 0 is rejected; the amount watcher rewrites a bare "." to "0."
        // before it gets here.
        double number = Double.parseDouble(mEtAboutNumber.getText().toString().trim());
        if (number == 0) {
            if (mCurrentTab == 0) {
                ToastUtils.showShortToast(R.string.deal_buy_volume_0);
            } else {
                ToastUtils.showShortToast(R.string.deal_sale_volume_0);
            }
            return false;
        }
        return true;
    }

    /**
     * 点击委托量百分比
     */
    private void clickPercent() {
        // On the buy tab in market mode, the amount is the balance share itself, not divided by
        // any price. For example, balance 100 with PERCNT_14 fills 25.
        if (mCurrentTab == 0) {
            //买入
            if (mPriceType.equals("MARKET")) {
                //市价
                if (mRMBBalance > 0) {
                    mEtAboutNumber.setText(StringCheckUtils.formatSixNumber(mRMBBalance / mCurrentPercent));
                    if (!TextUtils.isEmpty(mEtAboutNumber.getText())) {
                        mEtAboutNumber.setSelection(mEtAboutNumber.getText().length());
                    }
                    return;
                } else {
                    return;
                }
            } else {
                //限价
                if (mRMBBalance > 0 && !TextUtils.isEmpty(mEtBuyPrice.getText())) {
                    // Limit buys divide the balance by the fee-inclusive price, then by the
                    // percent. For example, balance 90, price 3, fee 0 and PERCNT_13 give 30 / 3 =
                    // 10.
                    double price = Double.parseDouble(mEtBuyPrice.getText().toString());
                    if (price > 0) {
                        //价格
                        price = mRMBBalance / getPriceAddFee(price);
                        mEtAboutNumber
                                .setText(StringCheckUtils.formatSixNumber(price / mCurrentPercent));
                        if (!TextUtils.isEmpty(mEtAboutNumber.getText())) {
                            mEtAboutNumber.setSelection(mEtAboutNumber.getText().length());
                        }
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
        } else if (mCurrentTab == 1) {
            //卖出
            if (mCoinBalance >= 0) {
                // On the sell tab this runs for a zero balance too, filling 0 as formatSixNumber
                // renders it. Tab 2 changes nothing.
                mEtAboutNumber.setText(StringCheckUtils.formatSixNumber(mCoinBalance / mCurrentPercent));
                if (!TextUtils.isEmpty(mEtAboutNumber.getText())) {
                    mEtAboutNumber.setSelection(mEtAboutNumber.getText().length());
                }
                return;
            } else {
                return;
            }
        }
    }

    /**
     * Called after switching between limit and market. Unlike clickPercent, market buys here
     * divide by the fee-inclusive mLastPrice, and sells refill only when the coin balance is
     * positive.
     */
    private void setSellNumber() {
        switch (mCurrentPriceType) {
            case LIMIT_PRICE:
                //点击限价 根据委托量百分比设置委托量
                if (mCurrentTab == 0) {
                    //买入
                    if (mRMBBalance > 0 && !TextUtils.isEmpty(mEtBuyPrice.getText())) {
                        double price = Double.parseDouble(mEtBuyPrice.getText().toString().trim());
                        if (price > 0) {
                            //价格
                            price = mRMBBalance / getPriceAddFee(price);
                            mEtAboutNumber
                                    .setText(StringCheckUtils.formatSixNumber(price / mCurrentPercent));
                        }
                    }
                } else if (mCurrentTab == 1) {
                    //卖出
                    if (mCoinBalance > 0) {
                        mEtAboutNumber.setText(StringCheckUtils.formatSixNumber(mCoinBalance / mCurrentPercent));
                    }
                }
                break;
            case MARKET_PRICE:
                //点击市价 根据委托量百分比设置委托量
                if (mCurrentTab == 0) {
                    //买入
                    if (mRMBBalance > 0 && mLastPrice > 0) {
                        double price = mRMBBalance / getPriceAddFee(mLastPrice);
                        mEtAboutNumber
                                .setText(StringCheckUtils.formatSixNumber(price / mCurrentPercent));
                    }
                } else if (mCurrentTab == 1) {
                    //卖出
                    if (mCoinBalance > 0) {
                        mEtAboutNumber.setText(StringCheckUtils.formatSixNumber(mCoinBalance / mCurrentPercent));
                    }
                }
                break;
        }
    }

    /**
     * Builds the view without attributes. It delegates to the two-argument constructor, which does
     * all the set-up.
     */
    public BBPayView(Context context) {
        this(context, null);
    }

    /**
     * The order matters: init finds the views that every later step uses, and initRecyclerView
     * creates the adapters before any RxBus event can reach setBuySellList. EventBus registers
     * last. No pair is set and nothing is loaded until setArguments.
     */
    public BBPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_business, this);
        init(view);
        initCurrencys();
        initTabLayout();
        initRecyclerView();
        initCommission();
        initRxBus();
        initClickListener();
        EventBus.getDefault().register(this);
    }

    /**
     * Every view comes from layout_business. A missing id leaves that field null, and the later
     * calls on it fail.
     */
    private void init(View view) {
        mIvArrow = view.findViewById(R.id.iv_arrow);
        mTabTradeTypeLayout = view.findViewById(R.id.tablayout);
        mTv01 = view.findViewById(R.id.tv_01);
        mTvMoney = view.findViewById(R.id.tv_money);
        mTvRecharge = view.findViewById(R.id.tv_recharge);
        mRlUserfulMoney = view.findViewById(R.id.rl_userful_money);
        mTvLimitTab = view.findViewById(R.id.tv_limit_tab);
        mTvMarketTab = view.findViewById(R.id.tv_market_tab);
        mTvCurrency = view.findViewById(R.id.tv_currency);
        mBtMarketReduce = view.findViewById(R.id.bt_market_reduce);
        mEtBuyPrice = view.findViewById(R.id.et_buy_price);
        mBtMarketPlus = view.findViewById(R.id.bt_market_plus);
        mRlBuyPrice = view.findViewById(R.id.rl_buy_price);
        mRlAboutPrice = view.findViewById(R.id.rl_about_price);
        mTv11 = view.findViewById(R.id.tv11);
        mTv12 = view.findViewById(R.id.tv12);
        mTv13 = view.findViewById(R.id.tv13);
        mTv14 = view.findViewById(R.id.tv14);
        mRvBuy = view.findViewById(R.id.rv_buy);
        mAvrangePrice = view.findViewById(R.id.avrange_price);
        mAvrangePriceCopy = view.findViewById(R.id.avrange_price_copy);
        mAvrangePriceRealprice = view.findViewById(R.id.avrange_price_realprice);
        mTvSell = view.findViewById(R.id.tv_sell);
        mRvList = view.findViewById(R.id.rv_list);
        mRlCurrency = view.findViewById(R.id.rl_currency);
        mSlBuySell = view.findViewById(R.id.sl_buy_sell);
        mEtAboutNumber = view.findViewById(R.id.et_about_number);
        mTvAvailableName = view.findViewById(R.id.tv_available_name);
        tvTradeCount = view.findViewById(R.id.tv_trade_count);
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mIvRight = view.findViewById(R.id.iv_right);
        mTvRight = view.findViewById(R.id.tv_right);
        mRlBack = view.findViewById(R.id.rl_back);
        mRvSell = view.findViewById(R.id.rv_sell);
        mProgress = view.findViewById(R.id.progress);
        mRlTopbar = view.findViewById(R.id.rl_topbar);
        mSwipeLayout = view.findViewById(R.id.swipeLayout);
        mTvLevelcount = view.findViewById(R.id.tv_levelcount);
        mRlLevelcount = view.findViewById(R.id.rl_levelcount);
        lvCommissionListView = view.findViewById(R.id.lv_commission_list_view);
        mLatestPrice = view.findViewById(R.id.tv_latest_price);
        tvBuyCount = view.findViewById(R.id.tv_buy_count);
        mSPUtils = new SPUtils();
    }

    /**
     * Stores the Bundle, applies it, and loads once at once. After that the loop in initOther
     * refreshes every 5 seconds. Passing null resets to the first known pair on the buy tab.
     */
    public void setArguments(Bundle arguments){
        this.arguments = arguments;
        initOther();
        loadData();
    }

    private void initOther() {
        if (arguments!=null) {
            // Keys read: tab, coinname, coinsymbol, currency and BusinessActivity. A missing tab
            // reads as 0 (buy) and missing strings read as null. Any tab other than 0 sets the
            // side to SELL.
            mCurrentTab = arguments.getInt("tab");
            mCoinName = arguments.getString("coinname");
            mCoinSymbol = arguments.getString("coinsymbol");
            mCurrency = arguments.getString("currency");
            isBusinessActivity = arguments.getBoolean("BusinessActivity", false);
            if (mCurrentTab == 0) {
                mType = "BUY";
            } else {
                mType = "SELL";
            }
        }else {
            mCurrentTab = 0;
            mType = "BUY";
            // With no Bundle, the first entry of APPUtils.getCoinMap_new picks the pair, or the
            // BTC/btc pair when that list is empty. The coin list for the popup is rebuilt as
            // well.
            List<StatsListBean> list = APPUtils.getCoinMap_new();
            initCurrencys();
            if (list != null && list.size() > 0) {
                mCoinName = list.get(0).getCoinName();
                mCoinSymbol = list.get(0).getSettlementCurrency();
                mCurrency = list.get(0).getSettlementCurrency();
            } else {
                mCoinName = "BTC";
                mCoinSymbol = "btc";
                mCurrency = APPUtils.CURRENCY;
            }
        }

        mSwipeLayout.setOnRefreshListener(this);

        if (mCoinSymbol != null) {
            // The total label starts at 0.0, followed by the symbol, until the watchers compute a
            // real total.
            tvTradeCount.setText(getContext().getString(R.string.trade_total) +0.0 + mCoinSymbol);

            mTvCurrency.setText(mCoinName + "(" + mCoinSymbol.toUpperCase() + ")");
        }
        if (!TextUtils.isEmpty(mCoinName) || !TextUtils.isEmpty(mCoinSymbol)) {
            // Gives the title a dropdown icon at its right with its intrinsic size, and shows
            // "(name/SYMBOL)". DensityUtil.px2dip turns 10 into the padding value.
            Drawable dr = getResources().getDrawable(R.drawable.home_dropdown_icon);
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            mTvTitle.setCompoundDrawables(null, null, dr, null);
            mTvTitle.setCompoundDrawablePadding(DensityUtil.px2dip(getContext(), 10));

            mIvBack.setBackgroundResource(R.drawable.transactions_trend);
            mTvTitle.setText("(" + mCoinName + "/" + mCoinSymbol.toUpperCase() + ")");
            tvBuyCount.setText("买入量" + mCoinName);
        }
        // getVirtualCoinMarket uppercases mCoinSymbol, so this line needs the symbol to be
        // non-null.
        mTvAvailableName.setText(getVirtualCoinMarket());
        mLatestPrice.setText("≈￥0.0000");
        // Same per-tab set-up as the tab listener, except that the balance shown is whatever was
        // stored before. That is 0 on first use, until getBalance answers.
        switch (mCurrentTab) {
            case 0:
                mType = "BUY";
                mTvSell.setText(getResources().getString(R.string.home_trade_buy));
                mTvSell.setBackgroundColor(getResources().getColor(R.color.sellout_color));
                mSlBuySell.setVisibility(VISIBLE);
                mTvSell.setTextColor(getResources().getColor(R.color.white));
                mRvList.setVisibility(GONE);
                mEtBuyPrice.setHint(R.string.deal_buy_price);
                mTvMoney.setText(DataUtils.saveDecimal(mRMBBalance));
                break;
            case 1:
                mType = "SELL";
                mTvSell.setText(getResources().getString(R.string.home_trade_sale));
                mTvSell.setBackgroundColor(getResources().getColor(R.color.buyin_color));
                mTvSell.setTextColor(getResources().getColor(R.color.white));
                mSlBuySell.setVisibility(VISIBLE);
                mRvList.setVisibility(GONE);
                mEtBuyPrice.setHint(R.string.deal_sale_price);
                mTvMoney.setText(DataUtils.saveDecimal(mCoinBalance));
                break;
            case 2:
                mSlBuySell.setVisibility(GONE);
                mRvList.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
        // Opens the socket book feed for this pair. Every pair switch in this class closes the old
        // feed before opening a new one.
        SocketClient.getInstance().openTradeList(mCoinName, mCoinSymbol);


        // Clearing first means only one loadRunnable chain exists, however often setArguments
        // runs.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(loadRunnable, 5000);
    }

    private void initRxBus() {
        // The title opens MarketSelectActivity with type 1 and the current pair when a token
        // exists, and asks for a login otherwise.
        mTvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(Constants.mToken)) {
                    toLoginActivity();
                } else {
                    Intent intent = new Intent(getContext(), MarketSelectActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("mCoinSymbol", mCoinSymbol);
                    intent.putExtra("mCoinName", mCoinName);
                    getContext().startActivity(intent);
                }
            }
        });
        mTvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens CommissionedActivity for the current pair; no token check is made here.
                CommissionedActivity.startThisActivity(getContext(), mCoinName, mCoinSymbol);
            }
        });
        mRlBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isBusinessActivity) {
                    MarketActivity.startThisActivity(getContext(), mCoinName, mCoinSymbol);
                } else {
                    ((Activity) getContext()).finish();
                }
            }
        });
        // Every subscription observes on the Android main thread, so its callback may change
        // views. A recharge event only refetches the balance.
        mSubscribeRecharge = RxBus.getInstance().toObservable(RechargeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<RechargeEvent>() {
                    @Override
                    public void call(RechargeEvent s) {
                        getBalance();
                    }
                });

        mSubscribeTradeList = RxBus.getInstance().toObservable(RefreshTradeListEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<RefreshTradeListEvent>() {
                    @Override
                    public void call(RefreshTradeListEvent s) {
                        // Waits 1.5 seconds before the full reload. The view's own postDelayed is
                        // used, so release does not cancel this.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadData();
                            }
                        }, 1500);
                    }
                });

        mSubscriableQuote = RxBus.getInstance().toObservable(QuoteSymbolEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<QuoteSymbolEvent>() {
                    @Override
                    public void call(QuoteSymbolEvent s) {
                        // The pushed message is JSON of a BaseModule wrapping QuoteSymbolNew. Its
                        // status is not checked, and a null content is dropped by setBuySellList.
                        mMoudle = JSON.parseObject(s.getMsg(), new TypeReference<BaseModule<QuoteSymbolNew>>() {
                        });
                        QuoteSymbolNew content = mMoudle.getContent();
                        setBuySellList(content);
                    }
                });

        //外部切换币种时刷新
        mSubscribeCoinSummary = RxBus.getInstance().toObservable(CoinSummaryEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<CoinSummaryEvent>() {
                    @Override
                    public void call(CoinSummaryEvent s) {
                        // Only messages tagged business_refresh that carry a market switch the
                        // pair; refreshData ignores the same pair.
                        if (s.getMsg().equals("business_refresh")) {
                            StatsListBean newHomeMarket = s.getNewHomeMarket();
                            if (newHomeMarket != null) {
                                refreshData(newHomeMarket);
                            }
                        }
                    }
                });
        mSubscribeTradeListEvent = RxBus.getInstance().toObservable(TradeListEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<TradeListEvent>() {
                    @Override
                    public void call(TradeListEvent s) {
                        // This push is bare QuoteSymbolNew JSON without the BaseModule wrapper,
                        // unlike QuoteSymbolEvent, so it is parsed straight to the content type.
                        QuoteSymbolNew qsn = JSON.parseObject(s.getMsg(), new TypeReference<QuoteSymbolNew>() {
                        });
                        setBuySellList(qsn);
                    }
                });
        //首页状态订阅 获取最新价等状态
        mSubscribeHomeStatus = RxBus.getInstance().toObservable(HomeStatusListEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<HomeStatusListEvent>() {
                    @Override
                    public void call(HomeStatusListEvent s) {
                        JSONArray dataArray = null;
                        try {
                            // The message is a JSON array of market stats. The first entry whose
                            // name and settlement currency match the pair, ignoring case, sets the
                            // arrow, the colours and the prices, and the return skips the rest.
                            // Malformed JSON is only logged.
                            dataArray = new JSONArray(s.getMsg());
                            for (int i = 0; i < dataArray.length(); i++) {
                                StatsListBean homeMarket = JSON.parseObject(dataArray.get(i).toString(), new TypeReference<StatsListBean>() {
                                });
                                if (homeMarket.getCoinName().equalsIgnoreCase(mCoinName) && homeMarket.getSettlementCurrency().equalsIgnoreCase(mCoinSymbol)) {
                                    // A positive change rate uses sellout_color with the up arrow,
                                    // a negative one buyin_color with the down arrow, and zero the
                                    // title colour with no arrow. getSummaryData applies the same
                                    // mapping.
                                    if (homeMarket.getChangeRate() > 0) {
                                        mIvArrow.setBackgroundResource(R.drawable.trading_up_arrow);
                                        mAvrangePrice.setTextColor(getResources().getColor(R.color.sellout_color));
                                        mAvrangePriceCopy.setTextColor(getResources().getColor(R.color.sellout_color));
                                    } else if (homeMarket.getChangeRate() < 0) {
                                        mIvArrow.setBackgroundResource(R.drawable.trading_down_arrow);
                                        mAvrangePrice.setTextColor(getResources().getColor(R.color.buyin_color));
                                        mAvrangePriceCopy.setTextColor(getResources().getColor(R.color.buyin_color));
                                    } else {
                                        mIvArrow.setBackgroundResource(0);
                                        mAvrangePrice.setTextColor(getResources().getColor(R.color.textTitleColor));
                                        mAvrangePriceCopy.setTextColor(getResources().getColor(R.color.textTitleColor));
                                    }
                                    mAvrangePrice.setText(StringCheckUtils.formatNumber(homeMarket.getLatestPrice()));
                                    mAvrangePriceCopy.setText(StringCheckUtils.formatNumber(homeMarket.getLatestPrice()));
                                    double latestCnyPrice = homeMarket.getLatestCnyPrice();
                                    mAvrangePriceRealprice.setText("≈￥" + StringCheckUtils.formatNumber(latestCnyPrice));
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 接收市场页面切换币种 更新最新价
     *
     * @param newHomeMarket
     */
    private void refreshData(StatsListBean newHomeMarket) {
        // Switches to the pair pushed from the market page. It returns for a pushed pair with
        // missing names, for a view whose pair or widgets are not set yet, and for the pair
        // already shown.
        String newCoinName = newHomeMarket.getCoinName();
        String newCurrency = newHomeMarket.getSettlementCurrency();
        if (newCoinName == null || newCurrency == null) {
            return;
        }
        if (mCoinSymbol == null ||
                mCoinName == null ||
                mCurrency == null ||
                mTvCurrency == null ||
                mTvMoney == null ||
                mAvrangePrice == null ||
                mAvrangePriceCopy == null ||
                mIvArrow == null ||
                mBuyQuoteList == null ||
                mPriceBuyAdapter == null ||
                mSellQuoteList == null ||
                mPriceSellAdapter == null ||
                mTvTitle == null) {
            return;
        }
        // This comparison is case-sensitive, unlike the stats match in the HomeStatusListEvent
        // handler.
        if (newCurrency.equals(mCoinSymbol) && newCoinName.equals(mCoinName)) {
            return;
        }

        // After this, the steps match the coin popup's switch, and the title and buy-count label
        // are updated too.
        SocketClient.getInstance().closeOpenTradeList(mCoinName, mCoinSymbol);
        mCoinSymbol = newCurrency;
        mCoinName = newCoinName;
        SocketClient.getInstance().openTradeList(mCoinName, mCoinSymbol);
        mCurrency = mCoinSymbol;
        mTvCurrency.setText(mCoinName + "(" + mCoinSymbol.toUpperCase() + ")");
        RxBus.getInstance().post(new CurrencyChangeEvent(mCoinSymbol));
        mTvMoney.setText("");
        mAvrangePrice.setText("");
        mAvrangePriceCopy.setText("");
        mAvrangePriceRealprice.setText("");
        mIvArrow.setBackgroundResource(0);
        mBuyQuoteList.clear();
        mPriceBuyAdapter.notifyDataSetChanged();
        mSellQuoteList.clear();
        mPriceSellAdapter.notifyDataSetChanged();
        loadData();
        mTvTitle.setText("(" + mCoinName + "/" + mCoinSymbol.toUpperCase() + ")");
        tvBuyCount.setText("买入量" + mCoinName);
    }

    private void initCommission() {
        // The adapter wraps mList itself, so queryCommissionData's clear and add followed by
        // notifyDataSetChanged update the rows. The adapter needs the Activity cast of the
        // context.
        mList = new ArrayList<>();
        if (mAdapter == null) {
            mAdapter = new SingleDayCommissionAdapter((Activity) getContext(),mList);
        }
        lvCommissionListView.setAdapter(mAdapter);
    }

    /**
     * Both columns always get exactly ShowCount rows: longer lists keep their first ShowCount
     * entries, shorter ones are padded with empty beans. Buy blanks go at the end and sell blanks
     * at the front. For example, ShowCount 10 with 3 sells gives blanks at 0–6 and real rows at
     * 7–9.
     */
    private void setBuySellList(QuoteSymbolNew content) {
        if (content == null) {
            return;
        }
        List<QuoteSymbolNew.BuyTradeListBean> buyTradeList = content.getBuyTradeList();
        if (buyTradeList != null && buyTradeList.size() > 0) {
            int size = buyTradeList.size();
            for (int i = 0; i < size; i++) {
                QuoteSymbolNew.BuyTradeListBean buyTradeListBean = buyTradeList.get(i);
                // Logs each buy price at error level under the tag list----.
                Log.e("list----", buyTradeListBean.getPrice() + "");
            }
            if (size >= ShowCount) {
                // subList is a view of the server's list. The padding branch adds into that same
                // list, not a copy.
                buyTradeList = buyTradeList.subList(0, ShowCount);
            } else {
                int buyAddEmpty = ShowCount - size;
                for (int i = 0; i < buyAddEmpty; i++) {
                    buyTradeList.add(new QuoteSymbolNew.BuyTradeListBean());
                }
            }
        } else {
            buyTradeList = new ArrayList<>();
            for (int i = 0; i < ShowCount; i++) {
                buyTradeList.add(new QuoteSymbolNew.BuyTradeListBean());
            }
        }
        mBuyQuoteList.clear();
        mBuyQuoteList.addAll(buyTradeList);
        // The buy column scrolls to its top, where its real rows sit. The sell column scrolls
        // toward its end, where the padding leaves its real rows.
        if (mPriceBuyAdapter != null) {
            mPriceBuyAdapter.notifyDataSetChanged();
            mRvBuy.smoothScrollToPosition(0);
        }

        List<QuoteSymbolNew.SellTradeListBean> sellTradeList = content.getSellTradeList();
        if (sellTradeList != null && sellTradeList.size() > 0) {
            int size = sellTradeList.size();
            if (size >= ShowCount) {
                sellTradeList = sellTradeList.subList(0, ShowCount);
            } else {
                int sellAddEmpty = ShowCount - size;
                for (int i = 0; i < sellAddEmpty; i++) {
                    // Inserting at index i pushes every blank ahead of the real sell entries.
                    sellTradeList.add(i, new QuoteSymbolNew.SellTradeListBean());
                }
            }
        } else {
            sellTradeList = new ArrayList<>();
            for (int i = 0; i < ShowCount; i++) {
                sellTradeList.add(i, new QuoteSymbolNew.SellTradeListBean());
            }
        }
        mSellQuoteList.clear();
        mSellQuoteList.addAll(sellTradeList);
        if (mPriceSellAdapter != null) {
            mPriceSellAdapter.notifyDataSetChanged();
            mRvSell.smoothScrollToPosition(sellTradeList.size());
        }
    }

    private String getVirtualCoinMarket() {
        // Throws NullPointerException if no pair has been set yet.
        return mCoinSymbol.toUpperCase();
    }

    private String getSellCoin() {
        // Unlike getVirtualCoinMarket, this returns "" when there is no coin name.
        if (mCoinName != null) {
            return mCoinName.toUpperCase();
        }
        return "";
    }

    private void initCurrencys() {
        // Each call starts a new list; a null map leaves it empty. Keys become the symbols, and
        // the order follows HashMap iteration, so the popup is not sorted.
        HashMap<String, HomeMarket> coinMap = APPUtils.getCoinMap();
        mCoinSymbols = new ArrayList<>();
        if (coinMap != null) {
            for (Map.Entry<String, HomeMarket> entry : coinMap.entrySet()) {
                String key = entry.getKey();
                HomeMarket moudle = entry.getValue();
                CoinMoudle coin = new CoinMoudle();
                coin.setCoinName(moudle.getCoinName());
                coin.setCoinSymbol(key);
                mCoinSymbols.add(coin);
            }
        }
    }

    private void initTabLayout() {
        // Only buy and sell tabs are added. mCurrentTab is still 0 here, since the constructor
        // runs before setArguments, so the buy tab starts selected.
        String[] tabStrs = new String[]{getContext().getString(R.string.home_trade_buy), getContext().getString(R.string.home_trade_sale)};
        for (int i = 0; i < tabStrs.length; i++) {
            TabLayout.Tab tab = mTabTradeTypeLayout.newTab();
            tab.setText(tabStrs[i]);
            boolean select = i == mCurrentTab;
            mTabTradeTypeLayout.addTab(tab, i, select);
        }

        mTabTradeTypeLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab first fills the amount from the stored balance, then fetches a fresh
                // balance, fee rate and CNY price, and waitToRefresh queues one more round.
                mCurrentTab = tab.getPosition();

                switch (tab.getPosition()) {
                    case 0:
                        mType = "BUY";
                        mTvSell.setText(getResources().getString(R.string.home_trade_buy));
                        mTvSell.setBackgroundColor(getResources().getColor(R.color.sellout_color));
                        mTvSell.setTextColor(getResources().getColor(R.color.white));
                        mSlBuySell.setVisibility(VISIBLE);
                        mRvList.setVisibility(GONE);
                        mEtBuyPrice.setHint(R.string.deal_buy_price);
                        mTvAvailableName.setText(getVirtualCoinMarket());
                        mTvMoney.setText(DataUtils.saveDecimal(mRMBBalance));
                        // A buy with balance 50 and price 5 at fee 0 and PERCNT_11 fills 10. An
                        // empty or non-positive price clears the amount.
                        if (mRMBBalance > 0 && !TextUtils.isEmpty(mEtBuyPrice.getText())) {
                            double price = Double.parseDouble(mEtBuyPrice.getText().toString().trim());
                            if (price > 0) {
                                //价格
                                price = mRMBBalance / getPriceAddFee(price);
                                mEtAboutNumber
                                        .setText(StringCheckUtils.formatSixNumber(price / mCurrentPercent));
                            } else {
                                //数量
                                mEtAboutNumber.setText("");
                            }
                        } else {
                            mEtAboutNumber.setText("");
                        }

                        getBalance();
                        getFeeRate();
                        getPrice();
                        break;
                    case 1:
                        mType = "SELL";
                        mTvSell.setText(getResources().getString(R.string.home_trade_sale));
                        mSlBuySell.setVisibility(VISIBLE);
                        mRvList.setVisibility(GONE);
                        mEtBuyPrice.setHint(R.string.deal_sale_price);
                        mTvSell.setBackgroundColor(getResources().getColor(R.color.buyin_color));
                        mTvSell.setTextColor(getResources().getColor(R.color.white));
                        mTvAvailableName.setText(getSellCoin());
                        mTvMoney.setText(DataUtils.saveDecimal(mCoinBalance));
                        // The sell amount is the coin balance divided by the percent. For example,
                        // 8 coins at PERCNT_12 fill 4.
                        if (mCoinBalance > 0) {
                            mEtAboutNumber.setText(StringCheckUtils.formatSixNumber(mCoinBalance / mCurrentPercent));
                        } else {
                            mEtAboutNumber.setText("");
                        }
                        if (!TextUtils.isEmpty(mEtAboutNumber.getText())) {
                            mEtAboutNumber.setSelection(mEtAboutNumber.getText().length());
                        }

                        getBalance();
                        getFeeRate();
                        getPrice();
                        break;
                    case 2:
                        mSlBuySell.setVisibility(GONE);
                        mRvList.setVisibility(VISIBLE);
                        break;
                    default:
                        break;
                }
                waitToRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Starting state: limit mode, the first percent button and the order button are selected.
        mTvLimitTab.setSelected(true);
        mTvMarketTab.setSelected(false);
        mTv11.setSelected(true);
        mTvSell.setSelected(true);

    }

    /**
     * 切换后倒计时结束时主动刷新一次数据
     */
    private void waitToRefresh() {
        // Cancelling the pending countdown means quick tab switches leave only the newest one.
        // When MyUtils.countdown(1) completes, the book, orders, balance and fee rate are fetched.
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
            mSubscribe = null;
        }
        mSubscribe = MyUtils.countdown(1)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        Log.e("countdown", "countdown");
                        getQuoteList();
                        getTradeList();
                        getBalance();
                        getFeeRate();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {

                    }
                });
    }


    /**
     * The fee rate as a fraction of the price. getFeeRate sets it to 0 and nothing else in this
     * class changes it, so getPriceAddFee currently returns the price unchanged.
     */
    private double fee = 0d;//手续费率

    /**
     * The cost of one coin including the fee. For example, with fee 0.002, a price of 100 becomes
     * 100.2, and balance / that gives the coins that can be bought.
     */
    private double getPriceAddFee(double price) {
        return price * (fee + 1);
    }

    private void getPrice() {
        // Needs a symbol. The request uses it uppercased.
        if (TextUtils.isEmpty(mCoinSymbol)) {
            return;
        }
        RetrofitManager.getInstance().create(RetrofitControllerService.class).coinPrice(mCoinSymbol.toUpperCase())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipeLayout.setRefreshing(false);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseModule<String> baseModule) {
                        // Stops the pull-to-refresh spinner on any answer. mLastCNYPrice changes
                        // only when the status is 0 and a price came back.
                        mSwipeLayout.setRefreshing(false);
                        String price = GetMarketListUtils.checkMoudleNoLogin(baseModule);
                        if (baseModule.getStatusCode() != 0) {
                            return;
                        }
                        if (price == null) {
                            return;
                        }
                        mLastCNYPrice = Double.parseDouble(price);
                    }
                });
    }

    private void initRecyclerView() {
        // The adapters wrap the field lists themselves, so setBuySellList mutates them in place,
        // not replacing them. The layout managers are set after the adapters.
        mPriceBuyAdapter = new BuyQuoteAdapter(mBuyQuoteList);
        mRvBuy.setAdapter(mPriceBuyAdapter);

        mPriceSellAdapter = new SellQuoteAdapter(mSellQuoteList);
        mRvSell.setAdapter(mPriceSellAdapter);
        mRvSell.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvBuy.setLayoutManager(new LinearLayoutManager(getContext()));

        mPriceBuyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Tapping a book row copies its price into the price field, which then runs the
                // price watcher.
                QuoteSymbolNew.BuyTradeListBean listBean = mBuyQuoteList.get(i);
                double price = listBean.getPrice();
                mEtBuyPrice.setText(StringCheckUtils.formatNumber(price));
                if (!TextUtils.isEmpty(mEtBuyPrice.getText())) {
                    mEtBuyPrice.setSelection(mEtBuyPrice.getText().toString().length());
                }
            }
        });
        mPriceSellAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                QuoteSymbolNew.SellTradeListBean listBean = mSellQuoteList.get(i);
                double price = listBean.getPrice();
                mEtBuyPrice.setText(StringCheckUtils.formatNumber(price));
                if (!TextUtils.isEmpty(mEtBuyPrice.getText())) {
                    mEtBuyPrice.setSelection(mEtBuyPrice.getText().toString().length());
                }
            }
        });


        // The order list shows nodata_view when mTradeBeen is empty, with vertical dividers
        // between rows.
        mOrderAdapter = new OrderAdapter(mTradeBeen);
        View emptyView = View.inflate(getContext(), R.layout.nodata_view, null);
        mOrderAdapter.setEmptyView(emptyView);
        mRvList.setAdapter(mOrderAdapter);
        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onRefresh() {
        // Clearing the price first also clears a buy amount through the watcher. Then the coin
        // list is rebuilt and the book, orders, balance, fee and commissions are fetched. getPrice
        // and getSummaryData are left out.
        mEtBuyPrice.setText("");
        initCurrencys();
        getQuoteList();
        getTradeList();
        getBalance();
        getFeeRate();
        queryCommissionData();
    }


    private void getQuoteList() {
        // Returns early with no pair set. The request sends mCoinName, which this check does not
        // cover.
        if (mCoinSymbol == null || mCurrency == null) {
            return;
        }
        RetrofitManager.getInstance().create(RetrofitControllerService.class).quoteSymbol(mCoinName, mCoinSymbol)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<QuoteSymbolNew>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mProgress != null) {
                            mProgress.setVisibility(GONE);
                        }
                        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
                            mSwipeLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onNext(BaseModule<QuoteSymbolNew> baseModule) {
                        // Both paths hide the progress and stop the spinner. A failed status gives
                        // null, and setBuySellList then leaves the current book as it is.
                        QuoteSymbolNew qsn = GetMarketListUtils.checkMoudleNoLogin(baseModule);
                        if (mProgress != null) {
                            mProgress.setVisibility(GONE);
                        }
                        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
                            mSwipeLayout.setRefreshing(false);
                        }
                        setBuySellList(qsn);
                    }
                });
    }

    private void getTradeList() {
        // Fetches page 1 with 20 entries of all types for the pair. The whole list is replaced,
        // and a failed status leaves it empty, which shows the empty view.
        RetrofitManager.getInstance().create(RetrofitControllerService.class).queryCommissionData(mCoinName, 1, 20, mCoinSymbol, "ALL")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<List<CommissionData>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mProgress != null) {
                            mProgress.setVisibility(GONE);
                        }
                        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
                            mSwipeLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onNext(BaseModule<List<CommissionData>> baseModule) {
                        if (mProgress != null) {
                            mProgress.setVisibility(GONE);
                        }
                        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
                            mSwipeLayout.setRefreshing(false);
                        }
                        List<CommissionData> list = GetMarketListUtils.checkMoudleNoLogin(baseModule);
                        mTradeBeen.clear();
                        if (list != null && list.size() > 0) {
                            mTradeBeen.addAll(list);
                        }
                        if (mOrderAdapter != null) {
                            mOrderAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void queryCommissionData(){
        // Same endpoint as getTradeList, but 15 entries, of which only the first two are kept.
        // Errors are ignored, so the old rows stay.
        RetrofitManager.getInstance().create(RetrofitControllerService.class).queryCommissionData(mCoinName, 1, 15, mCoinSymbol, "ALL")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<List<CommissionData>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseModule<List<CommissionData>> baseModule) {
                        List<CommissionData> list = GetMarketListUtils.checkMoudleNoLogin(baseModule);
                        mList.clear();
                        if (list != null && list.size() > 0) {
                            if(list.size()>2){
                                mList.addAll(list.subList(0, 2));
                            }else{
                                mList.addAll(list);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        // The commission rows can change the list's height. This call also posts
                        // measureAndLayout, through the override below.
                        requestLayout();
                    }
                });

    }


    /**
     * 获取余额
     */
    private void getBalance() {
        // Returns early until a pair is set.
        if (mCoinSymbol == null || mCoinName == null) {
            return;
        }
        String coin = mCoinSymbol;
        // The buy tab asks for the balance of mCoinSymbol, the side being spent, and the sell tab
        // asks for mCoinName. A response that arrives after the tab has changed is dropped, so
        // one tab's balance is never stored or shown as the other's.
        if (mCurrentTab != 0) {
            coin = mCoinName;
        }
        final int tab = mCurrentTab;
        RetrofitManager.getInstance().create(RetrofitControllerService.class).getVirtualCoinBalance(coin)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<CoinBalanceBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mProgress != null) {
                            mProgress.setVisibility(GONE);
                        }
                        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
                            mSwipeLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onNext(BaseModule<CoinBalanceBean> baseModule) {
                        if (mProgress != null) {
                            mProgress.setVisibility(GONE);
                        }
                        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
                            mSwipeLayout.setRefreshing(false);
                        }
                        if (tab != mCurrentTab) {
                            return;
                        }
                        // checkMoudle shows the server message or posts ReLoginEvent on a failed
                        // status, and returns null.
                        CoinBalanceBean bean = checkMoudle(baseModule);
                        if (bean != null) {
                            // A sell-tab answer stores the coin balance and refills the amount as
                            // balance / percent. For example, 6 at PERCNT_13 fills 2.
                            if (mCurrentTab == 1) {
                                mCoinBalance = bean.getAvailableBalance();
                                mTvAvailableName.setText(getSellCoin());
                                mTvMoney.setText(DataUtils.saveDecimal(mCoinBalance));
                                mEtAboutNumber.setText(StringCheckUtils.formatSixNumber(mCoinBalance / mCurrentPercent));
                                if (!TextUtils.isEmpty(mEtAboutNumber.getText())) {
                                    mEtAboutNumber.setSelection(mEtAboutNumber.getText().length());
                                }
                                return;
                            }
                            // A buy-tab answer stores the balance. The amount is recomputed only
                            // when a positive price is typed.
                            mRMBBalance = bean.getAvailableBalance();
                            mTvAvailableName.setText(getVirtualCoinMarket());
                            mTvMoney.setText(DataUtils.saveDecimal(mRMBBalance));
                            if (TextUtils.isEmpty(mEtBuyPrice.getText())) {
                                return;
                            }
                            Double price = Double.parseDouble(mEtBuyPrice.getText().toString().trim());
                            if (price <= 0) {
                                return;
                            }

                            //币数
                            price = mRMBBalance / getPriceAddFee(price);
                            mEtAboutNumber.setText(StringCheckUtils.formatSixNumber(price / mCurrentPercent));
                            if (!TextUtils.isEmpty(mEtAboutNumber.getText())) {
                                mEtAboutNumber.setSelection(mEtAboutNumber.getText().length());
                            }
                        } else {
                            // On a failed status the label shows 0.0 and the stored balance fields
                            // are not touched.
                            if (mCurrentTab == 1) {
                                mTvAvailableName.setText(getSellCoin());
                                mTvMoney.setText(DataUtils.saveDecimal(0.0));
                                mEtAboutNumber.setText(StringCheckUtils.formatSixNumber(mCoinBalance / mCurrentPercent));
                                if (!TextUtils.isEmpty(mEtAboutNumber.getText())) {
                                    mEtAboutNumber.setSelection(mEtAboutNumber.getText().length());
                                }
                            } else {
                                mTvAvailableName.setText(getVirtualCoinMarket());
                                mTvMoney.setText(DataUtils.saveDecimal(0.0));
                                if (!TextUtils.isEmpty(mEtBuyPrice.getText())) {
                                    Double price = Double.parseDouble(mEtBuyPrice.getText().toString().trim());
                                    if (price > 0) {
                                        //币数
                                        price = mRMBBalance / getPriceAddFee(price);
                                        mEtAboutNumber.setText(StringCheckUtils.formatSixNumber(price / mCurrentPercent));
                                        if (!TextUtils.isEmpty(mEtAboutNumber.getText())) {
                                            mEtAboutNumber.setSelection(mEtAboutNumber.getText().length());
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }


    /**
     * 获取手续费率
     */
    private void getFeeRate() {
        // Called with each refresh. It only resets the rate to 0.
        fee = 0d;
    }


    /**
     * 交易
     */
    private void trade() {
        // Shows the progress and sends amount, pair, price, price type and side. Status 0 with
        // content shows a success toast and reloads after 1.5 seconds. Status 2000021 asks to
        // confirm lockCoin. Any other status goes through checkMoudle.
        if (mProgress != null) {
            mProgress.setVisibility(VISIBLE);
        }
        String priceNumber = mEtBuyPrice.getText().toString();
        String amount = mEtAboutNumber.getText().toString();
        //市价单价格固定传1
        if (mPriceType.equals("MARKET")) {
            // Market orders ignore the price field's text.
            priceNumber = "1";
        }
        RetrofitManager.getInstance().create(RetrofitControllerService.class).trade(amount, mCoinName, priceNumber, mPriceType, mCoinSymbol, mType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error only hides the progress and the dialog; no message is
                        // shown.
                        if (mProgress != null) {
                            mProgress.setVisibility(GONE);
                        }
                        mBuySellDialog.superDismiss();
                    }
                    @Override
                    public void onNext(BaseModule<String> baseModule) {
                        mBuySellDialog.superDismiss();
                        if (mProgress != null) {
                            mProgress.setVisibility(GONE);
                        }
                        String data = baseModule.getContent();
                        // Success needs both a non-null content and status 0.
                        if (data != null && baseModule.getStatusCode() == 0) {
                            switch (mType) {
                                case "BUY":
                                    ToastUtils.showShortToast(R.string.deal_trade_success_buyin);
                                    break;
                                case "SELL":
                                    ToastUtils.showShortToast(R.string.deal_trade_success_sellout);
                                    break;
                                default:
                                    ToastUtils.showShortToast(R.string.deal_trade_success);
                                    break;
                            }
                            // The 1.5-second delay is queued on the view itself. loadData then
                            // shows the new order and balance.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadData();
                                }
                            }, 1500);
                        }else if(baseModule.getStatusCode()==2000021){
                            showMakeSureDialog(getContext().getString(R.string.prompt),getContext().getString(R.string.Your_current_list_price_is_lower));
                        } else {
                            checkMoudle(baseModule);
                        }
                    }

                });
    }

    /**
     * Confirming sends the current amount text and mCoinName to lockCoin. Cancelling only closes
     * the dialog.
     */
    private void showMakeSureDialog(String title,String message) {
        mBuySellDialog = new BuySellDialog(getContext(),title,message);
        mBuySellDialog.setOnClickListener(new BuySellDialog.OnClickListener() {
            @Override
            public void onLeftClick() {
                mBuySellDialog.superDismiss();
            }
            @Override
            public void onRightClick() {
                mBuySellDialog.superDismiss();
                String amount = mEtAboutNumber.getText().toString();
                lockCoin(amount,mCoinName);
            }
        });
        mBuySellDialog.show();
    }


    private void lockCoin(String amount, String coinName) {
        // Status 0 reloads everything and shows a success toast, and any other status shows a
        // failure toast. Network errors are silent.
        RetrofitManager.getInstance().create(RetrofitControllerService.class).lockCoin(amount,coinName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseModule<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseModule<Object> fundResponse) {
                        if ( fundResponse.getStatusCode() == 0) {
                            loadData();
                            ToastUtils.showShortToast(R.string.operate_successfully);
                        } else {
                            ToastUtils.showShortToast(R.string.operation_failure);
                        }
                    }

                });
    }

    /**
     * Fires seven independent requests. Each callback updates its own part, and answers can arrive
     * in any order. setArguments, the 5-second loop, pair switches, delayed reloads and lockCoin
     * all go through here.
     */
    protected void loadData() {
        getQuoteList();
        getTradeList();
        getBalance();
        getFeeRate();
        getSummaryData();
        getPrice();
        queryCommissionData();
    }

    /**
     * 返回值的处理
     *
     * @param bean
     * @param <T>
     * @return 当返回值statueCode == 0时，返回实体类型的对象，其他一律返回 null;
     */
    public <T> T checkMoudle(BaseModule<T> bean) {
        // Returns content only for status 0, and even then content may be null. 401 and 4004 show
        // a re-login toast and post ReLoginEvent. 100001, 100002 and 101001 only post the event,
        // and any other status toasts the server's error message.
        if (bean.getStatusCode() == 0) {
            return bean.getContent();
        } else if (401 == bean.getStatusCode() || 4004 == bean.getStatusCode()) {
            ToastUtils.showShortToast(R.string.common_reLogin_again);
            EventBus.getDefault().post(new ReLoginEvent("" + bean.getStatusCode()));
        }else if (100001 == bean.getStatusCode()) {
            EventBus.getDefault().post(new ReLoginEvent("" + bean.getStatusCode()));
        }else if (100002 == bean.getStatusCode()) {
            EventBus.getDefault().post(new ReLoginEvent("" + bean.getStatusCode()));
        }else if (101001 == bean.getStatusCode()) {
            EventBus.getDefault().post(new ReLoginEvent("" + bean.getStatusCode()));
        } else {
            ToastUtils.showShortToast(bean.getErrorMessage());
        }
        return null;
    }

    private void getSummaryData() {
        // Fetches the pair's stats over REST and applies the same arrow and colour mapping as the
        // pushed stats. Errors are ignored.
        RetrofitManager.getInstance().create(RetrofitControllerService.class)
                .getStats(mCoinName, mCoinSymbol)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<BaseModule<StatsListBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseModule<StatsListBean> baseModule) {

                        // A failed status gives null, and the price area then keeps its current
                        // values.
                        StatsListBean homeMarket = GetMarketListUtils.checkMoudleNoLogin(baseModule);
                        if (homeMarket != null) {
                            double latestRate = homeMarket.getChangeRate();
                            double newPrice = homeMarket.getLatestPrice();
                            if (latestRate > 0) {
                                mIvArrow.setBackgroundResource(R.drawable.trading_up_arrow);
                                mAvrangePrice.setTextColor(getResources().getColor(R.color.sellout_color));
                                mAvrangePriceCopy.setTextColor(getResources().getColor(R.color.sellout_color));
                            } else if (latestRate < 0) {
                                mIvArrow.setBackgroundResource(R.drawable.trading_down_arrow);
                                mAvrangePrice.setTextColor(getResources().getColor(R.color.buyin_color));
                                mAvrangePriceCopy.setTextColor(getResources().getColor(R.color.buyin_color));
                            } else {
                                mIvArrow.setBackgroundResource(0);
                                mAvrangePrice.setTextColor(getResources().getColor(R.color.textTitleColor));
                                mAvrangePriceCopy.setTextColor(getResources().getColor(R.color.textTitleColor));
                            }
                            mAvrangePrice.setText(StringCheckUtils.formatNumber(newPrice));
                            mAvrangePriceCopy.setText(StringCheckUtils.formatNumber(newPrice));
                            double latestCnyPrice = homeMarket.getLatestCnyPrice();
                            mAvrangePriceRealprice.setText("≈￥" + StringCheckUtils.formatNumber(latestCnyPrice));
                        }
                    }
                });

    }

    /**
     * 跳转到登录界面
     */
    private void toLoginActivity() {
        // Posts a ReLoginEvent without a code; whatever subscribes to it on EventBus handles the
        // login.
        EventBus.getDefault().post(new ReLoginEvent());
    }


    /**
     * Re-measures the children at the view's current width and height, then lays them out in the
     * same bounds. A child that changed size, such as the commission list, is placed again inside
     * unchanged bounds.
     */
    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Every layout request also posts measureAndLayout, so the view runs its own pass right
        // after the normal request.
        post(measureAndLayout);
    }


}

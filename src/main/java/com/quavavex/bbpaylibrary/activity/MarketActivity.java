/*
 * Drives one trading pair's market screen: a stats header, a main chart showing either a price
 * line or candles with chosen moving averages, a volume chart, one indicator chart, and a quote or
 * deal fragment. Two SocketHandler pollers fetch a recent window over REST, while RxBus relays
 * socket pushes. Both routes fill mLineStickList or mCandleStickDealList in server order and call
 * setLineChartData or setCandleChartData, which reverse the list and rebuild every derived series,
 * chart, legend and right offset. currentType selects the mode, and chart polls and pushes check
 * it before drawing. Socket channels are keyed by mCoinSymbol + currency and are closed before
 * that key or the period changes.
 */
package com.quavavex.bbpaylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.fragment.CurrencyIntroFragment;
import com.quavavex.bbpaylibrary.fragment.DealFragment;
import com.quavavex.bbpaylibrary.fragment.PositionsFragment;
import com.quavavex.bbpaylibrary.fragment.QuoteFragment;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.CandleStickData;
import com.quavavex.bbpaylibrary.other_model.DealSymbol;
import com.quavavex.bbpaylibrary.other_model.HomeMarket;
import com.quavavex.bbpaylibrary.other_model.LegendData;
import com.quavavex.bbpaylibrary.other_model.LineStickData;
import com.quavavex.bbpaylibrary.other_model.QuoteSymbol;
import com.quavavex.bbpaylibrary.other_model.StatsListBean;
import com.quavavex.bbpaylibrary.utils.APPUtils;
import com.quavavex.bbpaylibrary.utils.ChartManager;
import com.quavavex.bbpaylibrary.utils.ClickUtil;
import com.quavavex.bbpaylibrary.utils.CoinSummaryEvent;
import com.quavavex.bbpaylibrary.utils.CoinSymbolChangeEvent;
import com.quavavex.bbpaylibrary.utils.CoupleChartGestureListener;
import com.quavavex.bbpaylibrary.utils.DateUtils;
import com.quavavex.bbpaylibrary.utils.DealSymbolEvent;
import com.quavavex.bbpaylibrary.utils.DensityUtil;
import com.quavavex.bbpaylibrary.utils.DialogUtil;
import com.quavavex.bbpaylibrary.utils.HomeStatusListEvent;
import com.quavavex.bbpaylibrary.utils.KLineSymbolEvent;
import com.quavavex.bbpaylibrary.utils.KUtils;
import com.quavavex.bbpaylibrary.utils.QuoteSymbolEvent;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.SPUtils;
import com.quavavex.bbpaylibrary.utils.SetMarketInfoEvent;
import com.quavavex.bbpaylibrary.utils.SocketClient;
import com.quavavex.bbpaylibrary.utils.SocketHandler;
import com.quavavex.bbpaylibrary.utils.StringCheckUtils;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.VolFormatter;
import com.quavavex.bbpaylibrary.utils.common.NetUtil;
import com.quavavex.bbpaylibrary.utils.common.RetrofitControllerService;
import com.quavavex.bbpaylibrary.widget.KLineTabLayout;
import com.quavavex.bbpaylibrary.widget.LegendView;
import com.quavavex.bbpaylibrary.widget.MyBottomMarkerView;
import com.quavavex.bbpaylibrary.widget.MyCombinedChart;
import com.quavavex.bbpaylibrary.widget.MyRightMarkerView;
import com.quavavex.bbpaylibrary.widget.TimeTypeWindow;
import com.quavavex.bbpaylibrary.widget.VerticalView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Every socket key, REST call, fragment argument and started screen is built from mCoinName,
 * mCoinSymbol and currency. All three come from the intent extras in init, and a pair change
 * either rewrites them in place (showCurrencyDialog) or recreates the activity with new extras
 * (setMarketEvent).
 */
public class MarketActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult. onActivityResult routes on them and reads the
     * AVERAGE and TARGETTYPE results.
     */
    private static final int AVERAGE = 1;   // 设置均线
    private static final int MARKET_SELECT = 3;     // 选择币
    private static final int TARGETTYPE = 2;    // 指标选择
    /**
     * Preference store read for the moving-average switches "min5" to "min120" in initLineLegend
     * and for the verification state in isC2Authenticated.
     */
    SPUtils mSPUtils = new SPUtils();

    // 顶部价格信息
    TextView mTvCurrentMoney;   // 当前价
    TextView mTvCurrentChange;  // 当前涨跌幅
    TextView mTvLowerPrice; // 最低价
    TextView mTvHigherPrice;    // 最高价
    TextView mTvVolume; // 成交量
    TextView mTvVolumePrice;    // 成交额
    TextView mTvSetAverage; // 均线设置

    RecyclerView mRvList;

    LinearLayout mLlAverage;
    /**
     * Main chart. In line mode it holds only the price line; in candle mode it holds candles plus
     * the selected price MA lines, drawn in the order set in initCombineChart.
     */
    MyCombinedChart mCombineChart01;
    TextView mTv02;
    TextView mTvMa5;
    TextView mTvMa10;

    LinearLayout mLlVolume;
    /**
     * Volume chart. It holds colour-tagged bars in both modes, plus MA5 and MA10 volume lines in
     * candle mode only.
     */
    MyCombinedChart mCombineChart02;

    TextView mTvChartType;
    TabLayout mDetailTabLayout;
    FrameLayout mFlMarketContainer;

    TextView mTvBuy;
    TextView mTvSell;
    TextView mTvNotify;

    LinearLayout mLlPriceContainer;
    LinearLayout mLlDetailContainer;

    KLineTabLayout mTablayout;
    RelativeLayout mRlOperation;

    LinearLayout mLlTarget;
    ScrollView mScrollView;

    /**
     * Indicator chart used only while currentTarget is 0. drawTargetCombineData shows exactly one
     * of this chart and mCombineChart03, and setOffset reads that visibility to choose whose right
     * offset counts.
     */
    MyCombinedChart mMacdChart;
    MyCombinedChart mCombineChart03;
    RecyclerView mRvTarget;
    /**
     * Vertical highlight line drawn over the charts at the selected x in candle mode. It is
     * resized to mRlXview's height after each candle render.
     */
    VerticalView mVerticalview;
    RelativeLayout mRlXview;

    /**
     * Shared socket client. Every open call here has a matching close call that uses the same key,
     * type and period.
     */
    private SocketClient mSocketClient = SocketClient.getInstance();
    /**
     * Poller whose callback fetches the price line through getLineStickData. It is created once in
     * loadData and only stopped, never nulled, so onResume, onPause and the tabs call it directly.
     */
    private SocketHandler mDivisionHandler;     // 分时线图数据轮询
    /**
     * Candle poller, created lazily by candleStickHandler. stopStickHandler(true) nulls it, so a
     * later candleStickHandler call builds a new one.
     */
    private SocketHandler mStickHandler;        // k线图数据轮询
    private QuoteFragment mQuoteFragment;
    private DealFragment mDealFragment;

    private NormalListDialog mCurrencyDialog;
    /**
     * Names offered by the currency dialog, filled from the coin map in loadData. When no map is
     * available the array is empty, and showCurrencyDialog then shows nothing.
     */
    private String[] mCurrencys;    //  币种
    private String[] mTimeType;     // 分时K线周期
    private String currentTimeType;     //当前选择的周期
    private TimeTypeWindow mTimeTypeWindow;     // 时间段选择弹窗

    /**
     * Mode switch read by every chart path. "LINE" selects the price line. Any other value is the
     * candle period unit ("MINUTE" or "DAY" from the tabs), which is also sent as the socket
     * candle type and picks the x-axis label format.
     */
    private String currentType = "LINE";     // K线时间粒度
    /**
     * Indicator index 0 to 7, titled MACD, KDJ, BOLL, RSI, VR, ROC, WR and CCI by the switch in
     * onActivityResult. It selects the branch in setTargetData, drawTargetCombineData and
     * setTargetLegendData.
     */
    private int currentTarget = 0;     // K线指标

    /**
     * Last stats reply from getSummaryData. It is handed to the notify screen and stays null until
     * a reply passes checkMoudle.
     */
    private StatsListBean mSummaryMarketDate;  // // [统计所有币种的概要行情信息]返回数据
    /**
     * Suffix appended to mCoinSymbol for socket keys. init replaces this default with "_" plus the
     * upper-cased coin name, so symbol "abc" and name "xyz" give the key "abc_XYZ".
     */
    private String currency = APPUtils.CURRENCY;     // 计价币种
    /**
     * Period string sent with candle requests and socket calls: "1", "5", "15", "30" or "60" for
     * minutes, or "1D". A tab changes it only after closing the old channel, because the close
     * call must repeat the value used to open it.
     */
    private String mTimeInter = "1";    // 时间粒度 1、5、30
    /**
     * Length of one period in milliseconds. The pollers multiply it by 40 (line) or 80 (candles)
     * to size the requested time window.
     */
    private long mTimeInterValue = 1 * 60 * 1000;    // 1d\1w\1m(30天)\1min,5min,30min,60min,240min
    /**
     * Holds all five MA legend items for the last legend index. mLegendDatas below is the subset
     * chosen by mCharttype, and it is the list the legend adapter displays.
     */
    private ArrayList<LegendData> mAllLegendDatas = new ArrayList<>();
    private ArrayList<LegendData> mLegendDatas = new ArrayList<>();
    /**
     * Selected MA ids: 1 to 5 stand for MA5, MA10, MA30, MA60 and MA120. A price MA line is
     * computed only when its id is present, and the legend lists only these ids.
     */
    private ArrayList<Integer> mCharttype = new ArrayList<>();
    private BaseQuickAdapter<LegendData, BaseViewHolder> mLegendAdapter;

    /*****
     * 接口返回数据
     **********/
    private String mCoinSymbol; // 结算货币的币种
    private String mCoinName;   // 标的货币的币种
    private ArrayList<DealSymbol> mDealSymbolList;      // // [实时成交数据]返回数据
    private QuoteSymbol mQuoteSymbol;       // [实时报价数据 ]返回数据
    private Map<String, HomeMarket> coinMap = new HashMap<>(); // // [统计所有币种的概要行情信息]返回数据--币种集合
    /**
     * Price-line points. setLineChartData reverses the list in place before drawing, so after a
     * render, position i is chart x = i.
     */
    private List<LineStickData> mLineStickList = new ArrayList<>();   // 分时线图返回数据
    /**
     * Candles. setCandleChartData reverses them in place, so after a render, position i is chart x
     * = i. reloadTargetBar relies on that drawing order.
     */
    private List<CandleStickData> mCandleStickDealList = new ArrayList<>();     // k线图 && 交易分析 返回数据

    /****
     * 均线分时线图
     ***********/
    private float mMa5Ave;          // entry集合中Y的平均值
    private float mMa10Ave;
    private float mMa30Ave;
    private float mMa60Ave;
    private float mMa120Ave;
    /**
     * Price MA lines. Entry k of the n-period list has x = k + n - 1, because values start only
     * once n candles exist; legend code converts x back to a position by subtracting n - 1.
     */
    private ArrayList<Entry> mMa5Entries = new ArrayList<>();       // 均线的集合
    private ArrayList<Entry> mMa10Entries = new ArrayList<>();
    private ArrayList<Entry> mMa30Entries = new ArrayList<>();
    private ArrayList<Entry> mMa60Entries = new ArrayList<>();
    private ArrayList<Entry> mMa120Entries = new ArrayList<>();
    /**
     * Volume bars with x equal to the point index. Each bar carries an "up", "down" or "default"
     * tag that the bar styling receives.
     */
    private ArrayList<BarEntry> mBarEntriesUp = new ArrayList<>();  // 柱形图集合

    /**
     * Data sets kept as fields. They are replaced with new objects on every render by
     * setLineDataSets.
     */
    private LineDataSet mMa5lineDataSet;
    private LineDataSet mMa10lineDataSet;
    private LineDataSet mMa30lineDataSet;
    private LineDataSet mMa60lineDataSet;
    private LineDataSet mMa120lineDataSet;
    //成交量的数据
    private float mMaBar5Ave;
    private float mMaBar10Ave;
    /**
     * Volume MA5 and MA10 lines, built in both modes with their first x at 4 and 9. In line mode
     * they only feed the volume legend texts.
     */
    private ArrayList<Entry> mMa5BarEntries = new ArrayList<>();    // 柱形图均线集合
    private ArrayList<Entry> mMa10BarEntries = new ArrayList<>();
    private LineDataSet mMa5BarlineDataSet;
    private LineDataSet mMa10BarlineDataSet;
    // k线图
    private ArrayList<CandleEntry> mCandleEntries = new ArrayList<>();  // k线指标集合
    /**
     * Candle data set, recreated on each candle render from mCandleEntries.
     */
    private CandleDataSet mCandleDataSet;

    /*****
     * k线图 交易分析
     ******************/
    private ArrayList<Entry> mUpEntries = new ArrayList<>();    // k线目标集合
    /**
     * Indicator series filled by KUtils through setTargetData. What each holds depends on
     * currentTarget: for example DIF, DEA and MACD bars for MACD, or K, D and J for KDJ, as the
     * legend labels show.
     */
    private ArrayList<Entry> mMidEntries = new ArrayList<>();
    private ArrayList<Entry> mDownEntries = new ArrayList<>();
    private ArrayList<BarEntry> mTargetBarEntries = new ArrayList<>();

    /**
     * Running EMA state handed to KUtils.macd for every candle. It is cleared before each full
     * recompute so values do not carry over between renders.
     */
    private ArrayList<Float> mEma9Entries = new ArrayList<>();
    private ArrayList<Float> mEma26Entries = new ArrayList<>();

    /**
     * K and D seeds for KDJ. They are reset to 50 before each recompute and replaced candle by
     * candle with the values KUtils.kdj returns.
     */
    float startK = 50;
    float startD = 50;

    /**
     * High/low history, one element per candle processed. It is used by KDJ, by the 6-period WR
     * and by CCI, and is cleared before each recompute.
     */
    private ArrayList<Double> mKdjHigh = new ArrayList<>();
    private ArrayList<Double> mKdjLow = new ArrayList<>();

    // W&R
    private ArrayList<Double> mWrHigh = new ArrayList<>();
    /**
     * Separate high/low history used only by the 10-period WR.
     */
    private ArrayList<Double> mWrLow = new ArrayList<>();


    // K线指标 图例
    private BaseQuickAdapter<LegendData, BaseViewHolder> mTargetLegendAdapter;
    /**
     * Backing list of mTargetLegendAdapter. It is cleared and refilled in place and never
     * replaced, because the adapter holds this object.
     */
    private ArrayList<LegendData> mTargetLegends = new ArrayList<>();

    private boolean isFav = false;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_market;
    }

    /**
     * The pair is stored as the "coinName" and "coinSymbol" extras that init requires.
     */
    public static void startThisActivity(Context context, String coinName, String coinSymbol) {
        Intent intent = new Intent(context, MarketActivity.class);
        intent.putExtra("coinName", coinName);
        intent.putExtra("coinSymbol", coinSymbol);
        context.startActivity(intent);
    }

    /**
     * Binds every widget by id. It must run before anything in init touches a view.
     */
    private void initView() {
        // 顶部价格信息
        mTvCurrentMoney = findViewById(R.id.tv_current_money);
        mTvCurrentChange = findViewById(R.id.tv_current_change);
        mTvLowerPrice = findViewById(R.id.tv_lower_price);
        mTvHigherPrice = findViewById(R.id.tv_higher_price);
        mTvVolumePrice = findViewById(R.id.tv_volume_price);

        mTvSetAverage = findViewById(R.id.tv_set_average);
        mRvList = findViewById(R.id.rv_list);

        mLlAverage = findViewById(R.id.ll_average);
        mCombineChart01 = findViewById(R.id.combine_chart01);
        mTv02 = findViewById(R.id.tv02);
        mTvVolume = findViewById(R.id.tv_volume);
        mTvMa5 = findViewById(R.id.tv_ma5);
        mTvMa10 = findViewById(R.id.tv_ma10);

        mLlVolume = findViewById(R.id.ll_volume);
        mCombineChart02 = findViewById(R.id.combine_chart02);
        mTvChartType = findViewById(R.id.tv_chart_type);
        mDetailTabLayout = findViewById(R.id.tablayout01);

        mTvBuy = findViewById(R.id.tv_buy);
        mTvSell = findViewById(R.id.tv_sell);
        mTvNotify = findViewById(R.id.tv_notify);
        mLlPriceContainer = findViewById(R.id.ll_price_container);
        mLlDetailContainer = findViewById(R.id.ll_detail_container);
        mRlOperation = findViewById(R.id.rl_operation);
        mFlMarketContainer = findViewById(R.id.fl_market_container);

        mTablayout = findViewById(R.id.tablayout);

        mLlTarget = findViewById(R.id.ll_target);
        mScrollView = findViewById(R.id.scrollView);
        mMacdChart = findViewById(R.id.macd_chart);
        mCombineChart03 = findViewById(R.id.combine_chart03);
        mRvTarget = findViewById(R.id.rv_target);
        mVerticalview = findViewById(R.id.verticalview);
        mRlXview = findViewById(R.id.rl_xview);
    }

    @Override
    protected void init() {
        // The views are bound first. The extras must be checked before currency and the title are
        // built from them.
        initView();
        Intent intent = getIntent();
        mCoinName = intent.getStringExtra("coinName");
        mCoinSymbol = intent.getStringExtra("coinSymbol");
        // Without both extras the screen closes before any chart, socket, RxBus or EventBus setup
        // runs.
        if (TextUtils.isEmpty(mCoinName) || TextUtils.isEmpty(mCoinSymbol)) {
            finish();
            return;
        }
        // Sets the suffix shared by every socket key and by the arguments passed to fragments and
        // BusinessActivity.
        currency = "_" + mCoinName.toUpperCase();
        // setCompoundDrawables draws nothing unless bounds are set. The bounds here take the
        // drawable's minimum width and height.
        Drawable drawableRight = getResources().getDrawable(R.drawable.home_dropdown_icon);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        mTitle.setCompoundDrawables(null, null, drawableRight, null);
        //设置图片和textview之间的间距
        mTitle.setCompoundDrawablePadding(DensityUtil.px2dip(this, 10f));
        setTitle(mCoinName + "(" + mCoinSymbol.toUpperCase() + ")");
        // 时间选择数据
        currentTimeType = getString(R.string.common_1_minute);
        // Period names for the five minute intervals, in the same order as the minute tabs.
        mTimeType = new String[5];
        mTimeType[0] = getString(R.string.common_1_minute);
        mTimeType[1] = getString(R.string.common_5_minute);
        mTimeType[2] = getString(R.string.common_15_minute);
        mTimeType[3] = getString(R.string.common_30_minute);
        mTimeType[4] = getString(R.string.common_60_minute);

        // Order matters. initLineLegend fills mCharttype and creates mLegendAdapter,
        // initTargetLegend creates mTargetLegendAdapter, and both adapters must exist before any
        // render sets legends. initSymbolFragment supplies the first detail fragment, because the
        // first tab's selection event is never delivered.
        initTabLayout();
        initCombineChart();
        initLineLegend();
        initTargetLegend();
        initTextClickListener();
        initSymbolFragment();
        initRxBus();

        mTvBuy.setSelected(true);
        mTvSell.setSelected(true);
        // Registers for SetMarketInfoEvent. onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void setMarketEvent(SetMarketInfoEvent event) {
        // Switches pair by rewriting this activity's intent extras and calling recreate, so the
        // new instance's init reads the new coin name and settlement currency. It then posts a
        // CoinSummaryEvent tagged "business_refresh" carrying the new stats.
        if (event != null) {
            StatsListBean info = event.getInfo();
            getIntent().putExtra("coinName", info.getCoinName());
            getIntent().putExtra("coinSymbol", info.getSettlementCurrency());
            recreate();
            CoinSummaryEvent event1 = new CoinSummaryEvent("business_refresh");
            event1.setNewHomeMarket(info);
            RxBus.getInstance().post(event1);
        }
    }

    @Override
    protected void loadData() {
        // Copies the shared coin map and builds the dialog's name list from the map's values.
        HashMap<String, HomeMarket> coinMap = APPUtils.getCoinMap();
        if (coinMap != null) {
            this.coinMap = coinMap;
            mCurrencys = new String[coinMap.size()];
            int i = 0;
            // The HashMap's iteration order decides the order of names in the currency dialog.
            for (Map.Entry<String, HomeMarket> stringHomeMarketEntry : this.coinMap.entrySet()) {
                mCurrencys[i] = stringHomeMarketEntry.getValue().getName();  // 币种集合
                i++;
            }
        } else {
            mCurrencys = new String[0];
        }
        // Loads header stats once over REST. After this, pushes from the status-list channel keep
        // the header current.
        getSummaryData();

        if (mDivisionHandler == null) {    // 分时线图数据轮询
            mDivisionHandler = new SocketHandler(new SocketHandler.OnHandlerDelayTimeListener() {
                @Override
                public void onHandlerResult() {
                    // 分时线图数据
                    getLineStickData();
                }
            });
        }
        // Starts the line poller, since currentType begins as "LINE".
        mDivisionHandler.postRun();
        // With sRefreshType 1 the quote and deal channels are closed. With 2 they are closed only
        // when Wi-Fi is not connected. With 3 they stay open.
        switch (APPUtils.sRefreshType) {
            case 1:     // 移动网络无法
                mSocketClient.closeQuoteSymbol(mCoinSymbol + currency);
                mSocketClient.closeDealSymbol(mCoinSymbol + currency);
                break;
            case 2:     // wifi 无法
                if (!NetUtil.isWifiConnected(this)) {
                    mSocketClient.closeQuoteSymbol(mCoinSymbol + currency);
                    mSocketClient.closeDealSymbol(mCoinSymbol + currency);

                }
                break;
            case 3:     // 自动

                break;
        }
    }

    /**
     * Applies the shared axis styling to all four charts. Candles are drawn first, bars next and
     * lines last, so MA lines stay visible over candles and volume bars.
     */
    private void initCombineChart() {

        // 处理x轴样式
        ChartManager.initXAxisStyle(this, mCombineChart01);
        ChartManager.initAxisRightStyle(this, mCombineChart01);
        ChartManager.initXAxisStyle(this, mCombineChart02);
        ChartManager.initAxisRightStyle(this, mCombineChart02);
        ChartManager.initXAxisStyle(this, mCombineChart03);
        ChartManager.initAxisRightStyle(this, mCombineChart03);
        ChartManager.initXAxisStyle(this, mMacdChart);
        ChartManager.initAxisRightStyle(this, mMacdChart);

        mCombineChart01.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE});

        mCombineChart02.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE});

        mCombineChart03.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE});
        mMacdChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE});

        // Listeners are attached once here and stay for the activity's life; every render
        // afterwards only swaps chart data.
        setChartListener();
    }

    /**
     * Limits each chart to showing between num - 20 and num x units. With 60, each chart shows 40
     * to 60 points at a time.
     */
    private void setVisiableNum(int num) {
        mCombineChart01.setVisibleXRange(num - 20, num);
        mCombineChart02.setVisibleXRange(num - 20, num);
        mCombineChart03.setVisibleXRange(num - 20, num);
        mMacdChart.setVisibleXRange(num - 20, num);
    }

    /**
     * Renders line mode from mLineStickList. It reverses the list, builds price entries, tagged
     * volume bars and volume MA5/MA10 entries, installs the line in the main chart and the bars in
     * the volume chart, aligns offsets and refreshes the volume legend for the highlighted or
     * newest point.
     */
    private void setLineChartData() {
        // The reverse is done in place. Callers must pass the list in server order, which is why
        // the push path in initRxBus reverses it back after appending.
        Collections.reverse(mLineStickList);
        // The MA legend row is hidden in line mode because no price MA lines are drawn.
        mLlAverage.setVisibility(View.GONE);

        // 清除均线集合
        mMa5BarEntries.clear();
        // Only the volume MA lists are reset here; price MA and indicator lists keep their last
        // candle-mode contents but are not drawn in this mode.
        mMa10BarEntries.clear();
        mBarEntriesUp.clear();
        // 处理分时线图数据
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < mLineStickList.size(); i++) {
            LineStickData lineStickData = mLineStickList.get(i);
            float x = i;
            entries.add(new Entry(x, (float) lineStickData.getPrice()));  // 数据集合
            // 柱形图颜色分配
            if (i == 0) {
                mBarEntriesUp.add(new BarEntry(x, (float) lineStickData.getVolume(), "default"));
            } else {
                // Each bar's tag compares this point's price with the previous one: a price of 10
                // after 9 is "up", an equal price is "default", and a lower price is "down". The
                // first point has no predecessor and is "default".
                LineStickData lastLineStickData = mLineStickList.get(i - 1);
                float lastPrice = (float) lastLineStickData.getPrice();
                float currentPrice = (float) lineStickData.getPrice();
                if (currentPrice > lastPrice) {
                    mBarEntriesUp.add(new BarEntry(x, (float) lineStickData.getVolume(), "up"));
                } else if (currentPrice == lastPrice) {
                    mBarEntriesUp.add(new BarEntry(x, (float) lineStickData.getVolume(), "default"));
                } else {
                    mBarEntriesUp.add(new BarEntry(x, (float) lineStickData.getVolume(), "down"));
                }
            }
            // Volume MA5 starts once five points exist. For example, volumes 1, 2, 3, 4, 5 at i =
            // 4 sum to 15 and give 3 at x = 4. MA10 likewise starts at i = 9.
            if (i >= 4) {
                float sum = getLineVolumeSum(i - 4, i, mLineStickList) / 5;
                mMa5BarEntries.add(new Entry(x, sum));
            }
            if (i >= 9) {
                float sum = getLineVolumeSum(i - 9, i, mLineStickList) / 10;
                mMa10BarEntries.add(new Entry(x, sum));

            }

        }

        // The extra right padding is cleared before new data goes in, so the offsets setOffset
        // reads describe each chart without the padding from the last pass.
        mCombineChart01.setExtraRightOffset(0);
        XAxis xAxis01 = mCombineChart01.getXAxis();
        // Gives about one label per ten points: 45 points give 4 labels, and fewer than 10 points
        // give 0.
        xAxis01.setLabelCount(mLineStickList.size() / (10));    // 显示标签的个数，10等份
        // Extends the axis half a unit past the last point at x = size - 1, so the final point is
        // not drawn on the edge.
        xAxis01.setAxisMaximum(mLineStickList.size() - 0.5f);   // 最大间距0.5

        YAxis axisRightLine01 = mCombineChart01.getAxisRight();

        // 时间序列
        xAxis01.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Only whole, in-range x values get a label. A value such as 12.5, or any value
                // past the last point, returns an empty string, which also keeps the list lookup
                // inside bounds.
                int x = (int) value;
                if (value != x) {
                    return "";
                }
                if (mLineStickList.size() - 1 < value) {
                    return "";
                }
                long dealTime = mLineStickList.get(x).getTime();
                return DateUtils.formatByStyle(new Date(dealTime), "HH:mm");
            }
        });

        // y轴 金额
        axisRightLine01.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return StringCheckUtils.formatNumber(value);
            }
        });
        CombinedData combinedData01 = new CombinedData();
        // Single price line. The two boolean flags go to the shared line styling, and highlight
        // indicators are enabled so a tap selects a point.
        LineDataSet lineDataSet = new LineDataSet(entries, "line");
        ChartManager.initLineDataSetStyle(this, lineDataSet, R.color.common_text_color85, true, true);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setDrawHighlightIndicators(true);
        LineData lineData01 = new LineData(lineDataSet);
        combinedData01.setData(lineData01);
        mCombineChart01.setData(combinedData01);
        mCombineChart01.moveViewToX(mLineStickList.size() - 1);
        // The marker views receive the line list; the candle slot is null in this mode.
        mCombineChart01.setMarker(new MyRightMarkerView(this), new MyBottomMarkerView(this), null, mLineStickList);


        /*****成交量*******/
        mCombineChart02.setExtraRightOffset(0);
        XAxis xAxis02 = mCombineChart02.getXAxis();

        // The x axis is hidden on the volume chart because the main chart already carries the time
        // labels. The axis maximum is still set so the bars line up with the main chart's x range.
        xAxis02.setEnabled(false);
        xAxis02.setAxisMaximum(mLineStickList.size() - 0.5f);

        YAxis axisRightLine02 = mCombineChart02.getAxisRight();
        CombinedData combinedData02 = new CombinedData();

        BarDataSet barDataSet = new BarDataSet(mBarEntriesUp, "bar");
        ChartManager.initBarDataSetStyle(this, barDataSet, "up");
        BarData barData = new BarData(barDataSet);
        combinedData02.setData(barData);

        // 成交量
        axisRightLine02.setAxisMinimum(0);
        // The volume axis spans 0 to the highest bar, and VolFormatter receives that maximum for
        // its label scaling.
        axisRightLine02.setAxisMaximum(combinedData02.getYMax());
        axisRightLine02.setValueFormatter(new VolFormatter(1000 * 10, combinedData02.getYMax()));

        mCombineChart02.setData(combinedData02);
        mCombineChart02.moveViewToX(mLineStickList.size() - 1);

        // Offsets are aligned only after the new data is set, so each chart's right axis width
        // reflects its new labels.
        setVisiableNum(60);
        setOffset(mCombineChart01, mCombineChart02, mCombineChart03, mMacdChart);
        invalidateChart();

        // The legend uses the x of an existing highlight, if any, or else the newest point, so a
        // periodic refresh keeps the legend on the point the user selected.
        Highlight[] highlighteds = mCombineChart01.getHighlighted();
        int x = 0;
        if (highlighteds != null && highlighteds.length > 0) {
            Highlight value = highlighteds[0];
            x = (int) value.getX();
        } else {
            x = mLineStickList.size() - 1;
        }
        setLineBarLegendData(x);
    }

    /**
     * Renders candle mode. It reverses mCandleStickDealList, clears every derived list and the KDJ
     * seeds, then walks the candles once to build candles, tagged volume bars, selected price MAs,
     * volume MAs and the chosen indicator. It then installs data in all charts, sets all three
     * legends for the highlighted or newest index, and aligns the right offsets.
     */
    private void setCandleChartData() {
        // The reverse is done in place. Callers must supply server order: the pollers refill the
        // list from a reply, and the push path reverses it back after patching.
        Collections.reverse(mCandleStickDealList);
        mCombineChart01.setExtraRightOffset(0);
        mCombineChart02.setExtraRightOffset(0);
        mCombineChart03.setExtraRightOffset(0);
        mMacdChart.setExtraRightOffset(0);
        // The MA legend row is shown only in candle mode.
        mLlAverage.setVisibility(View.VISIBLE);
        XAxis xAxisMain = mCombineChart01.getXAxis();
        XAxis xAxisVolume = mCombineChart02.getXAxis();
        XAxis xAxisTarget = mCombineChart03.getXAxis();
        XAxis xAxisMacd = mMacdChart.getXAxis();

        YAxis axisRightMain = mCombineChart01.getAxisRight();
        YAxis axisRightVolume = mCombineChart02.getAxisRight();
        YAxis axisRightTarget = mCombineChart03.getAxisRight();
        YAxis axisRightMacd = mMacdChart.getAxisRight();

        // y轴 金额
        axisRightMain.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return StringCheckUtils.formatNumber(value);
            }
        });
        // Gives about one label per ten candles. The other three charts hide their x axes but
        // share the same axis maximum so their x ranges match.
        xAxisMain.setLabelCount(mCandleStickDealList.size() / (10));
        // 处理x轴样式
        xAxisVolume.setEnabled(false);
        xAxisTarget.setEnabled(false);
        xAxisMacd.setEnabled(false);

        xAxisMain.setAxisMaximum(mCandleStickDealList.size() - 0.5f);
        xAxisVolume.setAxisMaximum(mCandleStickDealList.size() - 0.5f);
        xAxisTarget.setAxisMaximum(mCandleStickDealList.size() - 0.5f);
        xAxisMacd.setAxisMaximum(mCandleStickDealList.size() - 0.5f);
        // Installs time-label formatters that match the current period unit.
        setCandleValueFormatters(mCandleStickDealList);

        CombinedData candleCombineData = new CombinedData();
        CombinedData lineBarDatCombineData = new CombinedData();
        // 清除均线集合
        mCandleEntries.clear();
        // Every derived list is rebuilt from scratch on each render. Without these clears, each
        // poll would append a second entry at every x.
        mMa5Entries.clear();
        mMa10Entries.clear();
        mMa30Entries.clear();
        mMa60Entries.clear();
        mMa120Entries.clear();
        mBarEntriesUp.clear();
        mMa5BarEntries.clear();
        mMa10BarEntries.clear();


        mUpEntries.clear();
        mMidEntries.clear();
        mDownEntries.clear();
        mTargetBarEntries.clear();

        mEma9Entries.clear();
        mEma26Entries.clear();

        // The KDJ seeds restart at 50, so the same candles always produce the same indicator
        // values.
        startK = 50;
        startD = 50;


        mKdjHigh.clear();
        mKdjLow.clear();

        // W&R
        mWrHigh.clear();
        mWrLow.clear();


        // 处理分时线图以及均线数据
        for (int i = 0; i < mCandleStickDealList.size(); i++) {
            CandleStickData candleStickData = mCandleStickDealList.get(i);
            float x = i;
            mCandleEntries.add(new CandleEntry(x, (float) candleStickData.getHigh(), (float) candleStickData.getLow(), (float) candleStickData.getOpen(), (float) candleStickData.getClose()));    // k线数据集合
            // In candle mode a volume bar is tagged by its own close versus open, whereas line
            // mode compares each point with the previous one.
            if (candleStickData.getClose() > candleStickData.getOpen()) {
                mBarEntriesUp.add(new BarEntry(x, (float) candleStickData.getVolume(), "up"));
            } else if (candleStickData.getClose() == candleStickData.getOpen()) {
                mBarEntriesUp.add(new BarEntry(x, (float) candleStickData.getVolume(), "default"));
            } else {
                mBarEntriesUp.add(new BarEntry(x, (float) candleStickData.getVolume(), "down"));
            }
            if (i >= 4) {
                // Price MAs are computed only for selected ids, while volume MA5 and MA10 are
                // always computed. Both divide a window sum by its length.
                if (mCharttype.contains(1)) {
                    float sum = getSum(i - 4, i, mCandleStickDealList) / 5;
                    mMa5Entries.add(new Entry(x, sum));
                }
                float sum1 = getVolumeSum(i - 4, i, mCandleStickDealList) / 5;
                mMa5BarEntries.add(new Entry(x, sum1));
            }
            if (i >= 9) {
                if (mCharttype.contains(2)) {
                    float sum = getSum(i - 9, i, mCandleStickDealList) / 10;
                    mMa10Entries.add(new Entry(x, sum));
                }
                float sum1 = getVolumeSum(i - 9, i, mCandleStickDealList) / 10;
                mMa10BarEntries.add(new Entry(x, sum1));

            }
            // MA30, MA60 and MA120 start at x = 29, 59 and 119. A list shorter than 120 candles
            // therefore leaves MA120 empty, and no MA120 line or legend value appears.
            if (i >= 29 && mCharttype.contains(3)) {
                float sum = getSum(i - 29, i, mCandleStickDealList) / 30;
                mMa30Entries.add(new Entry(x, sum));
            }
            if (i >= 59 && mCharttype.contains(4)) {
                float sum = getSum(i - 59, i, mCandleStickDealList) / 60;
                mMa60Entries.add(new Entry(x, sum));
            }
            if (i >= 119 && mCharttype.contains(5)) {
                float sum = getSum(i - 119, i, mCandleStickDealList) / 120;
                mMa120Entries.add(new Entry(x, sum));
            }

            // 初始化交易分析数据
            setTargetData(i, candleStickData);
        }

        // The legend index is the highlighted x, if any, or else the last candle. All three legend
        // setters receive this same index.
        Highlight[] highlighteds1 = mCombineChart01.getHighlighted();
        Highlight[] highlighteds2 = mCombineChart02.getHighlighted();
        int x = 0;
        if (highlighteds1 != null && highlighteds1.length > 0) {
            Highlight value = highlighteds1[0];
            x = (int) value.getX();
        } else {
            x = mCandleStickDealList.size() - 1;
        }


        // 处理均线数据
        List<ILineDataSet> lineDataSets = new ArrayList<>();
        // Only non-empty MA lists become data sets, so deselected or too-short MAs add no line.
        setLineDataSets(lineDataSets);
        LineData lineData = new LineData(lineDataSets);
        candleCombineData.setData(lineData);

        /****k line set*********/

        mCandleDataSet = new CandleDataSet(mCandleEntries, "kline");
        ChartManager.initCandleDataSetStyle(this, mCandleDataSet);
        CandleData candleData = new CandleData(mCandleDataSet);
        candleCombineData.setData(candleData);
        mCombineChart01.setData(candleCombineData);
        mCombineChart01.moveViewToX(mCandleStickDealList.size() - 1);
        // The marker views receive the candle list; the line slot is null in this mode.
        mCombineChart01.setMarker(new MyRightMarkerView(this), new MyBottomMarkerView(this), mCandleStickDealList, null);
        // Must follow the MA loop, because the legend reads the lists just filled.
        setLegendData(x);

        // The volume chart combines bars with the volume MA lines in one CombinedData.
        BarDataSet barDataSet = new BarDataSet(mBarEntriesUp, "up");
        ChartManager.initBarDataSetStyle(this, barDataSet, "up");
        BarData barData = new BarData(barDataSet);
        lineBarDatCombineData.setData(barData);

        List<ILineDataSet> volumeLineDataSets = new ArrayList<>();
        setLineBarData(volumeLineDataSets);
        LineData lineData1 = new LineData(volumeLineDataSets);
        lineBarDatCombineData.setData(lineData1);
        setLineBarLegendData(x);

        // 成交量
        axisRightVolume.setAxisMinimum(0);
        // The axis spans 0 to the highest value in the volume data, bars and MA lines alike, and
        // VolFormatter is given that maximum.
        axisRightVolume.setAxisMaximum(lineBarDatCombineData.getYMax());
        axisRightVolume.setValueFormatter(new VolFormatter(1000 * 10, lineBarDatCombineData.getYMax()));

        mCombineChart02.setData(lineBarDatCombineData);
        mCombineChart02.moveViewToX(mCandleStickDealList.size() - 1);


        /*****************交易分析********************/

        drawTargetCombineData();
        setTargetLegendData(x);

        setVisiableNum(60);
        setOffset(mCombineChart01, mCombineChart02, mCombineChart03, mMacdChart);
        invalidateChart();
        // Stretches the vertical highlight line to mRlXview's current height. Before the first
        // layout pass, getHeight returns 0.
        int h = mRlXview.getHeight();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
        mVerticalview.setLayoutParams(layoutParams);

    }

    /***
     * 获取数据
     *
     * @param i
     * @param candleStickData
     */
    private void setTargetData(int i, CandleStickData candleStickData) {
        // Appends indicator values for candle i to the shared series. It must be called for i = 0,
        // 1, 2 and so on after the lists are cleared, because the high/low histories grow by one
        // element per call and KDJ carries K and D forward from the previous candle.
        switch (currentTarget) {
            case 0:     // MACD
                KUtils.macd(i, mCandleStickDealList, mEma9Entries, mEma26Entries, mUpEntries, mMidEntries, mTargetBarEntries);
                break;
            case 1:     // KDJ
                mKdjHigh.add(candleStickData.getHigh());
                mKdjLow.add(candleStickData.getLow());
                // KUtils.kdj returns the new K and D, which become the seeds for the next candle.
                // A null or short result leaves the previous seeds in place.
                ArrayList<Float> kdj = KUtils.kdj(i, mCandleStickDealList, mUpEntries, mMidEntries, mDownEntries, mKdjHigh, mKdjLow, startK, startD);
                if (kdj == null || kdj.size() < 2) {
                } else {
                    startK = kdj.get(0);
                    startD = kdj.get(1);
                }
                break;
            case 2: //BOLL
                KUtils.boll(i, mCandleStickDealList, mUpEntries, mMidEntries, mDownEntries);
                break;
            case 3:     // RSI
                KUtils.rsi(i, 6, mCandleStickDealList, mUpEntries);
                KUtils.rsi(i, 12, mCandleStickDealList, mMidEntries);
                KUtils.rsi(i, 24, mCandleStickDealList, mDownEntries);
                break;
            case 4:     // VR
                KUtils.vr(i, mCandleStickDealList, mUpEntries);
                break;
            case 5:     // ROC
                KUtils.roc(i, mCandleStickDealList, mUpEntries, mMidEntries);
                break;
            case 6:
                // WR draws on two histories: the KDJ lists feed the 6-period line into mUpEntries,
                // and the WR lists feed the 10-period line into mMidEntries.
                mKdjHigh.add(candleStickData.getHigh());
                mKdjLow.add(candleStickData.getLow());
                mWrHigh.add(candleStickData.getHigh());
                mWrLow.add(candleStickData.getLow());
                KUtils.wr(i, 6, mCandleStickDealList, mUpEntries, mKdjHigh, mKdjLow);
                KUtils.wr(i, 10, mCandleStickDealList, mMidEntries, mWrHigh, mWrLow);
                break;
            case 7:
                // CCI reuses the KDJ high/low history, which is cleared before each recompute like
                // the others.
                mKdjHigh.add(candleStickData.getHigh());
                mKdjLow.add(candleStickData.getLow());
                KUtils.cci(i, mCandleStickDealList, mUpEntries, mKdjHigh, mKdjLow);
                break;
        }


    }

    /**
     * 绘制交易分析
     */
    private void drawTargetCombineData() {
        // 交易分析数据集
        CombinedData targetData = new CombinedData();
        // Builds the indicator chart's data from the series for currentTarget, adding only
        // non-empty series. It shows mMacdChart for MACD and mCombineChart03 for every other
        // indicator, and scrolls the shown chart to the newest candle.
        List<ILineDataSet> lineDataSets = new ArrayList<>();
        List<IBarDataSet> barDataSets = new ArrayList<>();
        // The default visibility suits the non-MACD cases, and the MACD branch flips it. setOffset
        // and the highlight listeners read these visibilities later.
        mCombineChart03.setVisibility(View.VISIBLE);
        mMacdChart.setVisibility(View.GONE);
        // Both indicator axes show values with four decimal places.
        mCombineChart03.getAxisRight().setValueFormatter(new DefaultAxisValueFormatter(4));
        mMacdChart.getAxisRight().setValueFormatter(new DefaultAxisValueFormatter(4));
        switch (currentTarget) {
            case 0:     // macd
                mCombineChart03.setVisibility(View.GONE);
                mMacdChart.setVisibility(View.VISIBLE);
                if (mUpEntries != null && mUpEntries.size() > 0) {
                    LineDataSet lineDataSet01 = new LineDataSet(mUpEntries, "vr");
                    ChartManager.initLineDataSetStyle(this, lineDataSet01, R.color.ma5_line, false, true);
                    lineDataSets.add(lineDataSet01);
                }
                if (mMidEntries != null && mMidEntries.size() > 0) {
                    LineDataSet lineDataSet = new LineDataSet(mMidEntries, "mid");
                    ChartManager.initLineDataSetStyle(this, lineDataSet, R.color.ma10_line, false, true);
                    lineDataSets.add(lineDataSet);
                }
                // The MACD bars reuse the volume bar styling with the "up" setting.
                if (mTargetBarEntries != null && mTargetBarEntries.size() > 0) {
                    BarDataSet barDataSet = new BarDataSet(mTargetBarEntries, "dev");
                    ChartManager.initBarDataSetStyle(this, barDataSet, "up");
                    barDataSets.add(barDataSet);

                }
                // MACD combines lines and bars in one CombinedData. Every other indicator carries
                // lines only.
                LineData lineData = new LineData(lineDataSets);
                BarData barData = new BarData(barDataSets);
                targetData.setData(lineData);
                targetData.setData(barData);
                break;
            case 1:     // KDJ
                if (mUpEntries != null && mUpEntries.size() > 0) {
                    LineDataSet lineDataSet01 = new LineDataSet(mUpEntries, "up");
                    ChartManager.initLineDataSetStyle(this, lineDataSet01, R.color.ma5_line, false, true);
                    lineDataSets.add(lineDataSet01);
                }
                if (mMidEntries != null && mMidEntries.size() > 0) {
                    LineDataSet lineDataSet = new LineDataSet(mMidEntries, "mid");
                    ChartManager.initLineDataSetStyle(this, lineDataSet, R.color.ma10_line, false, true);
                    lineDataSets.add(lineDataSet);
                }
                if (mDownEntries != null && mDownEntries.size() > 0) {
                    LineDataSet lineDataSet01 = new LineDataSet(mDownEntries, "down");
                    ChartManager.initLineDataSetStyle(this, lineDataSet01, R.color.ma30_line, false, true);
                    lineDataSets.add(lineDataSet01);
                }

                targetData.setData(new LineData(lineDataSets));

                break;
            case 2:     // BOLL
                if (mUpEntries != null && mUpEntries.size() > 0) {
                    LineDataSet lineDataSet01 = new LineDataSet(mUpEntries, "up");
                    ChartManager.initLineDataSetStyle(this, lineDataSet01, R.color.ma5_line, false, true);
                    lineDataSets.add(lineDataSet01);
                }
                if (mMidEntries != null && mMidEntries.size() > 0) {
                    LineDataSet lineDataSet = new LineDataSet(mMidEntries, "mid");
                    ChartManager.initLineDataSetStyle(this, lineDataSet, R.color.ma10_line, false, true);
                    lineDataSets.add(lineDataSet);
                }
                if (mDownEntries != null && mDownEntries.size() > 0) {
                    LineDataSet lineDataSet01 = new LineDataSet(mDownEntries, "down");
                    ChartManager.initLineDataSetStyle(this, lineDataSet01, R.color.ma30_line, false, true);
                    lineDataSets.add(lineDataSet01);
                }

                targetData.setData(new LineData(lineDataSets));

                break;
            case 3:     // rsi
                if (mUpEntries != null && mUpEntries.size() > 0) {
                    LineDataSet lineDataSet01 = new LineDataSet(mUpEntries, "up");
                    ChartManager.initLineDataSetStyle(this, lineDataSet01, R.color.ma5_line, false, true);
                    lineDataSets.add(lineDataSet01);
                }
                if (mMidEntries != null && mMidEntries.size() > 0) {
                    LineDataSet lineDataSet = new LineDataSet(mMidEntries, "mid");
                    ChartManager.initLineDataSetStyle(this, lineDataSet, R.color.ma10_line, false, true);
                    lineDataSets.add(lineDataSet);
                }
                if (mDownEntries != null && mDownEntries.size() > 0) {
                    LineDataSet lineDataSet01 = new LineDataSet(mDownEntries, "down");
                    ChartManager.initLineDataSetStyle(this, lineDataSet01, R.color.ma30_line, false, true);
                    lineDataSets.add(lineDataSet01);
                }

                targetData.setData(new LineData(lineDataSets));
                break;
            case 4:     // VR
                if (mUpEntries != null && mUpEntries.size() > 0) {
                    LineDataSet lineDataSet01 = new LineDataSet(mUpEntries, "vr");
                    ChartManager.initLineDataSetStyle(this, lineDataSet01, R.color.ma5_line, false, true);
                    lineDataSets.add(lineDataSet01);
                }
                targetData.setData(new LineData(lineDataSets));
                break;
            case 5:     // ROC
                if (mUpEntries != null && mUpEntries.size() > 0) {
                    LineDataSet lineDataSet01 = new LineDataSet(mUpEntries, "up");
                    ChartManager.initLineDataSetStyle(this, lineDataSet01, R.color.ma5_line, false, true);
                    lineDataSets.add(lineDataSet01);
                }
                if (mMidEntries != null && mMidEntries.size() > 0) {
                    LineDataSet lineDataSet = new LineDataSet(mMidEntries, "mid");
                    ChartManager.initLineDataSetStyle(this, lineDataSet, R.color.ma10_line, false, true);
                    lineDataSets.add(lineDataSet);
                }
                targetData.setData(new LineData(lineDataSets));
                break;
            case 6:
                if (mUpEntries != null && mUpEntries.size() > 0) {
                    LineDataSet lineDataSet01 = new LineDataSet(mUpEntries, "up");
                    ChartManager.initLineDataSetStyle(this, lineDataSet01, R.color.ma5_line, false, true);
                    lineDataSets.add(lineDataSet01);
                }
                if (mMidEntries != null && mMidEntries.size() > 0) {
                    LineDataSet lineDataSet = new LineDataSet(mMidEntries, "mid");
                    ChartManager.initLineDataSetStyle(this, lineDataSet, R.color.ma10_line, false, true);
                    lineDataSets.add(lineDataSet);
                }
                targetData.setData(new LineData(lineDataSets));
                break;
            case 7:
                if (mUpEntries != null && mUpEntries.size() > 0) {
                    LineDataSet lineDataSet01 = new LineDataSet(mUpEntries, "up");
                    ChartManager.initLineDataSetStyle(this, lineDataSet01, R.color.ma5_line, false, true);
                    lineDataSets.add(lineDataSet01);
                }
                targetData.setData(new LineData(lineDataSets));

                break;
        }
        // Data goes to whichever indicator chart is visible for this target, and that chart
        // scrolls to the newest candle.
        if (currentTarget == 0) {
            mMacdChart.setData(targetData);
            mMacdChart.moveViewToX(mCandleStickDealList.size() - 1);

        } else {
            mCombineChart03.setData(targetData);
            mCombineChart03.moveViewToX(mCandleStickDealList.size() - 1);

        }

    }

    /***
     * 图例数据
     *
     * @param i
     */
    private void setTargetLegendData(int i) {
        // Rebuilds the indicator legend for chart x = i. For each series, i is checked against the
        // series' first and last x. Inside that range, the value at position i minus a fixed
        // offset is shown, the offset being the x the series is taken to start at. Outside it,
        // "0.00" is shown. An empty series adds no item.
        mTargetLegends.clear();
        switch (currentTarget) {
            case 0:     // MACD
                // 判断DIF范围
                if (mUpEntries != null && mUpEntries.size() > 0) {
                    // With the offset 25, i = 40 reads position 15 of each MACD series. The DIF
                    // value is read the same way whichever branch of the mMidEntries checks runs.
                    if (mUpEntries.get(mUpEntries.size() - 1).getX() >= i && i >= mUpEntries.get(0).getX()) {
                        if (mMidEntries != null && mMidEntries.size() > 0) {
                            if (mMidEntries.get(mMidEntries.size() - 1).getX() >= i && i >= mMidEntries.get(0).getX()) {
                                // DIF is the upper line itself (KUtils.macd: DIF, DEA, MACD bars).
                                mTargetLegends.add(new LegendData(R.color.ma5_line, "DIF:", 0, StringCheckUtils.formatMoney(mUpEntries.get(i - 25).getY())));
                            } else {
                                mTargetLegends.add(new LegendData(R.color.ma5_line, "DIF:", 0, StringCheckUtils.formatMoney(mUpEntries.get(i - 25).getY())));
                            }
                        } else {
                            mTargetLegends.add(new LegendData(R.color.ma5_line, "DIF:", 0, StringCheckUtils.formatMoney(mUpEntries.get(i - 25).getY())));
                        }
                    } else {
                        mTargetLegends.add(new LegendData(R.color.ma5_line, "DIF:", 0, "0.00"));
                    }
                }

                // DEA reads the same offset as DIF.
                if (mMidEntries != null && mMidEntries.size() > 0) {
                    if (mMidEntries.get(mMidEntries.size() - 1).getX() >= i && i >= mMidEntries.get(0).getX()) {
                        mTargetLegends.add(new LegendData(R.color.ma10_line, "DEA:", 0, StringCheckUtils.formatMoney(mMidEntries.get(i - 25).getY())));
                    } else {
                        mTargetLegends.add(new LegendData(R.color.ma10_line, "DEA:", 0, "0.00"));
                    }
                }

                if (mTargetBarEntries != null && mTargetBarEntries.size() > 0) {
                    if (mTargetBarEntries.get(mTargetBarEntries.size() - 1).getX() >= i && i >= mTargetBarEntries.get(0).getX()) {
                        mTargetLegends.add(new LegendData(R.color.ma30_line, "MACD:", 0, StringCheckUtils.formatMoney(mTargetBarEntries.get(i - 25).getY())));
                    } else {
                        mTargetLegends.add(new LegendData(R.color.ma30_line, "MACD:", 0, "0.00"));
                    }
                }
                break;
            case 1:     // KDJ
                if (mUpEntries != null && mUpEntries.size() > 0) {
                    if (mUpEntries.get(mUpEntries.size() - 1).getX() >= i && i >= mUpEntries.get(0).getX()) {
                        // K, D and J are read at i - 8, so this offset takes the first KDJ value
                        // to sit at x = 8.
                        mTargetLegends.add(new LegendData(R.color.ma5_line, "K:", 0, StringCheckUtils.formatMoney(mUpEntries.get(i - 8).getY())));
                    } else {
                        mTargetLegends.add(new LegendData(R.color.ma5_line, "K:", 0, "0.00"));
                    }
                }
                if (mMidEntries != null && mMidEntries.size() > 0) {
                    if (mMidEntries.get(mMidEntries.size() - 1).getX() >= i && i >= mMidEntries.get(0).getX()) {
                        mTargetLegends.add(new LegendData(R.color.ma10_line, "D:", 0, StringCheckUtils.formatMoney(mMidEntries.get(i - 8).getY())));
                    } else {
                        mTargetLegends.add(new LegendData(R.color.ma10_line, "D:", 0, "0.00"));
                    }
                }
                if (mDownEntries != null && mDownEntries.size() > 0) {
                    if (mDownEntries.get(mDownEntries.size() - 1).getX() >= i && i >= mDownEntries.get(0).getX()) {
                        mTargetLegends.add(new LegendData(R.color.ma30_line, "J:", 0, StringCheckUtils.formatMoney(mDownEntries.get(i - 8).getY())));
                    } else {
                        mTargetLegends.add(new LegendData(R.color.ma30_line, "J:", 0, "0.00"));
                    }
                }
                break;
            case 2: //BOLL
                if (mUpEntries != null && mUpEntries.size() > 0) {
                    if (mUpEntries.get(mUpEntries.size() - 1).getX() >= i && i >= mUpEntries.get(0).getX()) {
                        // The BOLL lines are read at i - 19; for example, i = 30 reads position
                        // 11.
                        mTargetLegends.add(new LegendData(R.color.ma5_line, "UPPE:", 0, StringCheckUtils.formatMoney(mUpEntries.get(i - 19).getY())));
                    } else {
                        mTargetLegends.add(new LegendData(R.color.ma5_line, "UPPE:", 0, "0.00"));
                    }
                }
                if (mMidEntries != null && mMidEntries.size() > 0) {
                    if (mMidEntries.get(mMidEntries.size() - 1).getX() >= i && i >= mMidEntries.get(0).getX()) {
                        mTargetLegends.add(new LegendData(R.color.ma10_line, "MID:", 0, StringCheckUtils.formatMoney(mMidEntries.get(i - 19).getY())));
                    } else {
                        mTargetLegends.add(new LegendData(R.color.ma10_line, "MID:", 0, "0.00"));
                    }
                }
                if (mDownEntries != null && mDownEntries.size() > 0) {
                    if (mDownEntries.get(mDownEntries.size() - 1).getX() >= i && i >= mDownEntries.get(0).getX()) {
                        mTargetLegends.add(new LegendData(R.color.ma30_line, "LOWER:", 0, StringCheckUtils.formatMoney(mDownEntries.get(i - 19).getY())));
                    } else {
                        mTargetLegends.add(new LegendData(R.color.ma30_line, "LOWER:", 0, "0.00"));
                    }
                }
                break;
            case 3:     // RSI
                if (mUpEntries != null && mUpEntries.size() > 0) {
                    if (mUpEntries.get(mUpEntries.size() - 1).getX() >= i && i >= mUpEntries.get(0).getX()) {
                        // Each RSI line's offset is its period minus 1: 5, 11 and 23 for RSI6,
                        // RSI12 and RSI24.
                        mTargetLegends.add(new LegendData(R.color.ma5_line, "RSI6:", 0, StringCheckUtils.formatMoney(mUpEntries.get(i - 5).getY())));
                    } else {
                        mTargetLegends.add(new LegendData(R.color.ma5_line, "RSI6:", 0, "0.00"));
                    }
                }
                if (mMidEntries != null && mMidEntries.size() > 0) {
                    if (mMidEntries.get(mMidEntries.size() - 1).getX() >= i && i >= mMidEntries.get(0).getX()) {
                        mTargetLegends.add(new LegendData(R.color.ma10_line, "RSI12:", 0, StringCheckUtils.formatMoney(mMidEntries.get(i - 11).getY())));
                    } else {
                        mTargetLegends.add(new LegendData(R.color.ma10_line, "RSI12:", 0, "0.00"));
                    }
                }
                if (mDownEntries != null && mDownEntries.size() > 0) {
                    if (mDownEntries.get(mDownEntries.size() - 1).getX() >= i && i >= mDownEntries.get(0).getX()) {
                        mTargetLegends.add(new LegendData(R.color.ma30_line, "RSI24:", 0, StringCheckUtils.formatMoney(mDownEntries.get(i - 23).getY())));
                    } else {
                        mTargetLegends.add(new LegendData(R.color.ma30_line, "RSI24:", 0, "0.00"));
                    }
                }
                break;
            case 4:     // VR
                if (mUpEntries != null && mUpEntries.size() > 0) {
                    if (mUpEntries.get(mUpEntries.size() - 1).getX() >= i && i >= mUpEntries.get(0).getX()) {
                        // VR is read with the same offset of 25 used for MACD.
                        mTargetLegends.add(new LegendData(R.color.ma5_line, "VR:", 0, StringCheckUtils.formatMoney(mUpEntries.get(i - 25).getY())));
                    } else {
                        mTargetLegends.add(new LegendData(R.color.ma5_line, "VR:", 0, "0.00"));
                    }
                }
                break;
            case 5:     // ROC
                if (mUpEntries != null && mUpEntries.size() > 0) {
                    if (mUpEntries.get(mUpEntries.size() - 1).getX() >= i && i >= mUpEntries.get(0).getX()) {
                        // ROC6 and ROC12 use offsets 5 and 11, one less than their periods.
                        mTargetLegends.add(new LegendData(R.color.ma5_line, "ROC6:", 0, StringCheckUtils.formatMoney(mUpEntries.get(i - 5).getY())));
                    } else {
                        mTargetLegends.add(new LegendData(R.color.ma5_line, "ROC6:", 0, "0.00"));
                    }
                }
                if (mMidEntries != null && mMidEntries.size() > 0) {
                    if (mMidEntries.get(mMidEntries.size() - 1).getX() >= i && i >= mMidEntries.get(0).getX()) {
                        mTargetLegends.add(new LegendData(R.color.ma10_line, "ROC12:", 0, StringCheckUtils.formatMoney(mMidEntries.get(i - 11).getY())));
                    } else {
                        mTargetLegends.add(new LegendData(R.color.ma10_line, "ROC12:", 0, "0.00"));
                    }
                }
                break;
            case 6:
                if (mUpEntries != null && mUpEntries.size() > 0) {
                    if (mUpEntries.get(mUpEntries.size() - 1).getX() >= i && i >= mUpEntries.get(0).getX()) {
                        // WR6 and WR10 use offsets 5 and 9, one less than their periods.
                        mTargetLegends.add(new LegendData(R.color.ma5_line, "WR6:", 0, StringCheckUtils.formatMoney(mUpEntries.get(i - 5).getY())));
                    } else {
                        mTargetLegends.add(new LegendData(R.color.ma5_line, "WR6:", 0, "0.00"));
                    }
                }
                if (mMidEntries != null && mMidEntries.size() > 0) {
                    if (mMidEntries.get(mMidEntries.size() - 1).getX() >= i && i >= mMidEntries.get(0).getX()) {
                        mTargetLegends.add(new LegendData(R.color.ma10_line, "WR10:", 0, StringCheckUtils.formatMoney(mMidEntries.get(i - 9).getY())));
                    } else {
                        mTargetLegends.add(new LegendData(R.color.ma10_line, "WR10:", 0, "0.00"));
                    }
                }
                break;
            case 7:
                if (mUpEntries != null && mUpEntries.size() > 0) {
                    if (mUpEntries.get(mUpEntries.size() - 1).getX() >= i && i >= mUpEntries.get(0).getX()) {
                        // CCI is read at i - 9.
                        mTargetLegends.add(new LegendData(R.color.ma5_line, "CCI:", 0, StringCheckUtils.formatMoney(mUpEntries.get(i - 9).getY())));
                    } else {
                        mTargetLegends.add(new LegendData(R.color.ma5_line, "CCI:", 0, "0.00"));
                    }
                }
                break;
        }
        // The adapter already holds mTargetLegends, so only a change notification is needed.
        mTargetLegendAdapter.notifyDataSetChanged();
    }

    /**
     * 获取均线数据--分时k线图
     *
     * @param startIndex
     * @param endIndex
     * @param candleEntryList
     * @return
     */
    private float getSum(int startIndex, int endIndex, List<CandleStickData> candleEntryList) {
        // Returns the sum of closes from startIndex to endIndex inclusive, and the caller divides
        // by the window length. It returns 0 when endIndex lies beyond the list. For example,
        // closes 2, 4, 6, 8, 10 over positions 0 to 4 sum to 30, giving an MA5 of 6.
        if (candleEntryList == null || candleEntryList.size() <= endIndex) {
            return 0;
        }

        float sum = 0;
        for (int i = startIndex; i <= endIndex; i++) {
            sum += candleEntryList.get(i).getClose();
        }
        return sum;
    }

    /**
     * Same windowed sum over the line points' volumes, with the same return of 0 when endIndex is
     * beyond the list.
     */
    private float getLineVolumeSum(int startIndex, int endIndex, List<LineStickData> candleEntryList) {
        if (candleEntryList == null || candleEntryList.size() <= endIndex) {
            return 0;
        }

        float sum = 0;
        for (int i = startIndex; i <= endIndex; i++) {
            sum += candleEntryList.get(i).getVolume();
        }
        return sum;
    }


    /**
     * 获取成交量均线数据
     *
     * @param startIndex
     * @param endIndex
     * @param barEntries
     * @return
     */
    private float getVolumeSum(int startIndex, int endIndex, List<CandleStickData> barEntries) {
        // Same windowed sum over candle volumes, used for the volume MA5 and MA10 lines.
        if (barEntries == null || barEntries.size() <= endIndex) {
            return 0;
        }

        float sum = 0;
        for (int j = startIndex; j <= endIndex; j++) {
            sum += barEntries.get(j).getVolume();
        }
        return sum;
    }

    /**
     * 记录图例信息
     *
     * @param i
     */
    private void setLegendData(int i) {
        // 添加图例数据
        mAllLegendDatas.clear();
        // Computes each MA value at x = i by reading position i - (n - 1), since the n-period list
        // starts at x = n - 1. For example, i = 20 reads MA5 position 16 and MA10 position 11.
        // Outside a list's x range, or when the list is empty, the value is 0.
        mLegendDatas.clear();
        if (mMa5Entries != null && mMa5Entries.size() > 0) {
            if (mMa5Entries.get(mMa5Entries.size() - 1).getX() >= i && i >= mMa5Entries.get(0).getX()) {
                mMa5Ave = mMa5Entries.get(i - 4).getY();
            } else {
                mMa5Ave = 0;
            }
        } else {
            mMa5Ave = 0;
        }
        if (mMa10Entries != null && mMa10Entries.size() > 0) {
            if (mMa10Entries.get(mMa10Entries.size() - 1).getX() >= i && i >= mMa10Entries.get(0).getX()) {
                mMa10Ave = mMa10Entries.get(i - 9).getY();
            } else {
                mMa10Ave = 0;
            }
        } else {
            mMa10Ave = 0;
        }
        if (mMa30Entries != null && mMa30Entries.size() > 0) {
            if (mMa30Entries.get(mMa30Entries.size() - 1).getX() >= i && i >= mMa30Entries.get(0).getX()) {
                mMa30Ave = mMa30Entries.get(i - 29).getY();
            } else {
                mMa30Ave = 0;
            }
        } else {
            mMa30Ave = 0;
        }
        if (mMa60Entries != null && mMa60Entries.size() > 0) {
            if (mMa60Entries.get(mMa60Entries.size() - 1).getX() >= i && i >= mMa60Entries.get(0).getX()) {
                mMa60Ave = mMa60Entries.get(i - 59).getY();
            } else {
                mMa60Ave = 0;
            }
        } else {
            mMa60Ave = 0;
        }
        if (mMa120Entries != null && mMa120Entries.size() > 0) {
            if (mMa120Entries.get(mMa120Entries.size() - 1).getX() >= i && i >= mMa120Entries.get(0).getX()) {
                mMa120Ave = mMa120Entries.get(i - 119).getY();
            } else {
                mMa120Ave = 0;
            }
        } else {
            mMa120Ave = 0;
        }

        // All five items are rebuilt on each call, even for deselected MAs, so onActivityResult
        // can pick from them when the user changes the MA choice.
        mAllLegendDatas.add(new LegendData(R.color.ma5_line, "MA5:", 1, StringCheckUtils.formatMoney(mMa5Ave)));
        mAllLegendDatas.add(new LegendData(R.color.ma10_line, "MA10:", 2, StringCheckUtils.formatMoney(mMa10Ave)));
        mAllLegendDatas.add(new LegendData(R.color.ma30_line, "MA30:", 3, StringCheckUtils.formatMoney(mMa30Ave)));
        mAllLegendDatas.add(new LegendData(R.color.ma60_line, "MA60:", 4, StringCheckUtils.formatMoney(mMa60Ave)));
        mAllLegendDatas.add(new LegendData(R.color.ma120_line, "MA120:", 5, StringCheckUtils.formatMoney(mMa120Ave)));
        // Shows only the items for the ids in mCharttype. Ids outside 1 to 5 add nothing.
        if (mCharttype != null && mCharttype.size() > 0) {
            for (int j = 0; j < mCharttype.size(); j++) {
                switch (mCharttype.get(j)) {
                    case 1: //ma5
                        mLegendDatas.add(mAllLegendDatas.get(0));
                        break;
                    case 2: //ma10
                        mLegendDatas.add(mAllLegendDatas.get(1));
                        break;
                    case 3: //ma30
                        mLegendDatas.add(mAllLegendDatas.get(2));
                        break;
                    case 4: // ma 60
                        mLegendDatas.add(mAllLegendDatas.get(3));
                        break;
                    case 5: // ma 120
                        mLegendDatas.add(mAllLegendDatas.get(4));
                        break;
                }
            }
        }
        // The items are sorted by LegendData's own ordering before the adapter is notified.
        Collections.sort(mLegendDatas);
        mLegendAdapter.notifyDataSetChanged();
    }

    /***
     * 均线枫柱图
     */
    private void setLineBarData(List<ILineDataSet> dataSets) {
        // 初始化均线柱形图
        mMa5BarlineDataSet = new LineDataSet(mMa5BarEntries, "ma5");
        // Adds the volume MA5 and MA10 data sets to dataSets, skipping any that are empty. The
        // fields keep the newest data set objects.
        mMa10BarlineDataSet = new LineDataSet(mMa10BarEntries, "ma10");

        if (mMa5BarEntries != null && mMa5BarEntries.size() > 0) {
            ChartManager.initLineDataSetStyle(this, mMa5BarlineDataSet, R.color.ma5_line, false, false);
            dataSets.add(mMa5BarlineDataSet);
        }
        if (mMa10BarEntries != null && mMa10BarEntries.size() > 0) {
            ChartManager.initLineDataSetStyle(this, mMa10BarlineDataSet, R.color.ma10_line, false, false);
            dataSets.add(mMa10BarlineDataSet);
        }
    }

    /**
     * Updates the volume legend texts for x = i. MA5 is read at i - 4 and MA10 at i - 9, and the
     * bar itself at position i, since bars start at x = 0. An i outside a list's range gives 0 or
     * "0.00".
     */
    private void setLineBarLegendData(int i) {
        if (mMa5BarEntries != null && mMa5BarEntries.size() > 0) {
            if (mMa5BarEntries.get(mMa5BarEntries.size() - 1).getX() >= i && i >= mMa5BarEntries.get(0).getX()) {
                mMaBar5Ave = mMa5BarEntries.get(i - 4).getY();
            } else {
                mMaBar5Ave = 0;
            }
        } else {
            mMaBar5Ave = 0;
        }
        if (mMa10BarEntries != null && mMa10BarEntries.size() > 0) {
            if (mMa10BarEntries.get(mMa10BarEntries.size() - 1).getX() >= i && i >= mMa10BarEntries.get(0).getX()) {
                mMaBar10Ave = mMa10BarEntries.get(i - 9).getY();
            } else {
                mMaBar10Ave = 0;
            }
        } else {
            mMaBar10Ave = 0;
        }

        // mTvVolume is also written by the stats, status-list and line-poll paths, so whichever
        // runs last sets the displayed text.
        if (mBarEntriesUp != null && mBarEntriesUp.size() > 0) {
            if (mBarEntriesUp.get(mBarEntriesUp.size() - 1).getX() >= i && i >= mBarEntriesUp.get(0).getX()) {
                mTvVolume.setText(StringCheckUtils.formatMoney(mBarEntriesUp.get(i).getY()));
            } else {
                mTvVolume.setText("0.00");
            }
        } else {
            mTvVolume.setText("0.00");
        }

        mTvMa5.setText(StringCheckUtils.formatMoney(mMaBar5Ave));
        mTvMa10.setText(StringCheckUtils.formatMoney(mMaBar10Ave));
    }


    /**
     * 处理均线数据
     */

    private void setLineDataSets(List<ILineDataSet> dataSets) {
        // 初始化均线数据
        mMa5lineDataSet = new LineDataSet(mMa5Entries, "ma5");
        // Creates a data set for each price MA and adds only the non-empty ones to dataSets, each
        // with its own line colour.
        mMa10lineDataSet = new LineDataSet(mMa10Entries, "ma10");
        mMa30lineDataSet = new LineDataSet(mMa30Entries, "ma30");
        mMa60lineDataSet = new LineDataSet(mMa60Entries, "ma60");
        mMa120lineDataSet = new LineDataSet(mMa120Entries, "ma120");

        if (mMa5Entries.size() > 0) {
            ChartManager.initLineDataSetStyle(this, mMa5lineDataSet, R.color.ma5_line, false, false);
            dataSets.add(mMa5lineDataSet);
        }
        if (mMa10Entries.size() > 0) {
            ChartManager.initLineDataSetStyle(this, mMa10lineDataSet, R.color.ma10_line, false, false);
            dataSets.add(mMa10lineDataSet);
        }
        if (mMa30Entries.size() > 0) {
            ChartManager.initLineDataSetStyle(this, mMa30lineDataSet, R.color.ma30_line, false, false);
            dataSets.add(mMa30lineDataSet);
        }
        if (mMa60Entries.size() > 0) {
            ChartManager.initLineDataSetStyle(this, mMa60lineDataSet, R.color.ma60_line, false, false);
            dataSets.add(mMa60lineDataSet);
        }
        if (mMa120Entries.size() > 0) {
            ChartManager.initLineDataSetStyle(this, mMa120lineDataSet, R.color.ma120_line, false, false);
            dataSets.add(mMa120lineDataSet);
        }

    }

    /**
     * 处理K线图中X轴标签
     */
    private void setCandleValueFormatters(final List<CandleStickData> candleStickDealList) {
        // Installs time-label formatters on the main and volume x axes according to currentType.
        // MINUTE and HOUR use "HH:mm", DAY and WEEK use "MM-dd", and MONTH uses "yyyy-MM". Any
        // other value leaves the previous formatters. Each formatter captures the passed list and
        // labels only whole, in-range x values.
        XAxis xAxis01 = mCombineChart01.getXAxis();
        XAxis xAxis02 = mCombineChart02.getXAxis();
        if (currentType.equals("MINUTE")) {     // 分钟为单位
            xAxis01.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int x = (int) value;
                    if (value != x) {
                        return "";
                    }
                    if (candleStickDealList.size() <= value) {
                        return "";
                    }
                    long dealTime = candleStickDealList.get(x).getTime();
                    return DateUtils.formatByStyle(new Date(dealTime), "HH:mm");
                }
            });
            xAxis02.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int x = (int) value;
                    if (value != x) {
                        return "";
                    }
                    if (candleStickDealList.size() <= value) {
                        return "";
                    }
                    long dealTime = candleStickDealList.get(x).getTime();
                    return DateUtils.formatByStyle(new Date(dealTime), "HH:mm");
                }
            });
        } else if (currentType.equals("HOUR")) {    // 小时为单位
            xAxis01.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int x = (int) value;
                    if (value != x) {
                        return "";
                    }
                    if (candleStickDealList.size() <= value) {
                        return "";
                    }
                    long dealTime = candleStickDealList.get(x).getTime();
                    return DateUtils.formatByStyle(new Date(dealTime), "HH:mm");
                }
            });
            xAxis02.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int x = (int) value;
                    if (value != x) {
                        return "";
                    }
                    if (candleStickDealList.size() <= value) {
                        return "";
                    }
                    long dealTime = candleStickDealList.get(x).getTime();
                    return DateUtils.formatByStyle(new Date(dealTime), "HH:mm");
                }
            });

        } else if (currentType.equals("DAY")) {     // 日
            xAxis01.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int x = (int) value;
                    if (value != x) {
                        return "";
                    }
                    if (candleStickDealList.size() <= value) {
                        return "";
                    }
                    long dealTime = candleStickDealList.get(x).getTime();
                    return DateUtils.formatByStyle(new Date(dealTime), "MM-dd");
                }
            });
            xAxis02.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int x = (int) value;
                    if (value != x) {
                        return "";
                    }
                    if (candleStickDealList.size() <= value) {
                        return "";
                    }
                    long dealTime = candleStickDealList.get(x).getTime();
                    return DateUtils.formatByStyle(new Date(dealTime), "MM-dd");
                }
            });
        } else if (currentType.equals("WEEK")) {     // 周
            xAxis01.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int x = (int) value;
                    if (value != x) {
                        return "";
                    }
                    if (candleStickDealList.size() <= value) {
                        return "";
                    }
                    long dealTime = candleStickDealList.get(x).getTime();
                    return DateUtils.formatByStyle(new Date(dealTime), "MM-dd");
                }
            });
            xAxis02.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int x = (int) value;
                    if (value != x) {
                        return "";
                    }
                    if (candleStickDealList.size() <= value) {
                        return "";
                    }
                    long dealTime = candleStickDealList.get(x).getTime();
                    return DateUtils.formatByStyle(new Date(dealTime), "MM-dd");
                }
            });
        } else if (currentType.equals("MONTH")) {     // 月
            xAxis01.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int x = (int) value;
                    if (value != x) {
                        return "";
                    }
                    if (candleStickDealList.size() <= value) {
                        return "";
                    }
                    long dealTime = candleStickDealList.get(x).getTime();
                    return DateUtils.formatByStyle(new Date(dealTime), "yyyy-MM");
                }
            });
            xAxis02.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int x = (int) value;
                    if (value != x) {
                        return "";
                    }
                    if (candleStickDealList.size() <= value) {
                        return "";
                    }
                    long dealTime = candleStickDealList.get(x).getTime();
                    return DateUtils.formatByStyle(new Date(dealTime), "yyyy-MM");
                }
            });
        }


    }

    /**
     * Opens the summary, k-line, quote, deal and status-list channels for the current key and
     * restarts both pollers. Each poller's reply is applied only when currentType matches its
     * mode, so running both does not mix charts.
     */
    @Override
    protected void onResume() {
        super.onResume();


        mSocketClient.summaryMarket();

        // Opens only one k-line channel, matching the current mode. The candle channel takes the
        // current type and period.
        if (currentType.equals("LINE")) {
            mSocketClient.lineStick(mCoinSymbol + currency);
        } else {
            mSocketClient.candleStick(mCoinSymbol + currency, currentType, mTimeInter);
        }

        mSocketClient.quoteSymbol(mCoinSymbol + currency);
        mSocketClient.dealSymbol(mCoinSymbol + currency);

        mDivisionHandler.postRun(); // 分时线图
        candleStickHandler();
        mSocketClient.openStatusList();

    }

    /**
     * Mirrors onResume: both pollers stop, with the candle poller kept for reuse, and every
     * channel is closed. Line and candle channels are both closed, with the current key, type and
     * period.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mDivisionHandler.onStopHandler();
        stopStickHandler(false);
        mSocketClient.closeSummaryMarket();

        mSocketClient.closeLineStick(mCoinSymbol + currency);
        mSocketClient.closeCandleStick(mCoinSymbol + currency, currentType, mTimeInter);

        mSocketClient.closeQuoteSymbol(mCoinSymbol + currency);
        mSocketClient.closeDealSymbol(mCoinSymbol + currency);
        mSocketClient.closeStatusList();

    }

    /**
     * In landscape, the price header, detail area and buy/sell bar are hidden so the charts get
     * the screen; portrait restores them. Android calls this only when the activity handles
     * orientation changes itself; otherwise the activity is recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mLlPriceContainer.setVisibility(View.GONE);
            mLlDetailContainer.setVisibility(View.GONE);
            mRlOperation.setVisibility(View.GONE);

        } else {
            mLlPriceContainer.setVisibility(View.VISIBLE);
            mLlDetailContainer.setVisibility(View.VISIBLE);
            mRlOperation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the candle poller if it exists. The flag also drops the instance, which only onDestroy
     * requests.
     */
    private void stopStickHandler(boolean onDestroy) {
        if (mStickHandler != null) {
            mStickHandler.onStopHandler();
            if (onDestroy) {
                mStickHandler = null;
            }
        }

    }

    /**
     * 初始化K线周期切换以及底部详情tab
     */
    private void initTabLayout() {
        // Wires the period tabs and the detail tabs. Each period tab closes the channel of the
        // mode being left before it changes currentType and mTimeInter, because the close call
        // needs the old values. It then opens the new channel and starts the matching poller.
        mLlAverage.setVisibility(View.GONE);
        mLlTarget.setVisibility(View.GONE);
        // Only these two titles are added, so the detail tabs have positions 0 and 1.
        String[] detailTitles = {getString(R.string.home_market_tab_1), getString(R.string.home_market_tab_2)};
        mTablayout.setOnTabSelectListener(new KLineTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position) {
                    case 0:     // 分时
                        // Returning to the line stops the candle poller and the candle channel;
                        // the line poller restarts below.
                        stopStickHandler(false);
                        showProgress();
                        mSocketClient.closeCandleStick(mCoinSymbol + currency, currentType, mTimeInter);
                        currentType = "LINE";
                        mSocketClient.lineStick(mCoinSymbol + currency);
                        mLlTarget.setVisibility(View.GONE);
                        mTimeInter = "1";
                        // 60000 ms is one minute, so the next line poll covers 40 minutes.
                        mTimeInterValue = 60000L;
                        hideXview();
                        mDivisionHandler.postRun();
                        break;
                    // The minute tabs leave the line poller running. Its replies are dropped while
                    // currentType is not "LINE".
                    case 1:     // 1分钟
                        showProgress();
                        // Closes whichever channel the previous mode opened: the line channel, or
                        // the candle channel under the old period.
                        if (currentType.equals("LINE")) {
                            mSocketClient.closeLineStick(mCoinSymbol + currency);
                        } else {
                            mSocketClient.closeCandleStick(mCoinSymbol + currency, currentType, mTimeInter);
                        }
                        currentType = "MINUTE";
                        mLlTarget.setVisibility(View.VISIBLE);
                        mTimeInter = "1";
                        mSocketClient.candleStick(mCoinSymbol + currency, currentType, mTimeInter);
                        mTimeInterValue = 60000L;
                        candleStickHandler();
                        break;
                    case 2:     // 5分钟
                        showProgress();
                        if (currentType.equals("LINE")) {
                            mSocketClient.closeLineStick(mCoinSymbol + currency);
                        } else {
                            mSocketClient.closeCandleStick(mCoinSymbol + currency, currentType, mTimeInter);
                        }
                        currentType = "MINUTE";
                        mLlTarget.setVisibility(View.VISIBLE);
                        mTimeInter = "5";
                        mSocketClient.candleStick(mCoinSymbol + currency, currentType, mTimeInter);
                        mTimeInterValue = 300000L;
                        candleStickHandler();
                        break;
                    case 3:     // 15分钟
                        showProgress();
                        if (currentType.equals("LINE")) {
                            mSocketClient.closeLineStick(mCoinSymbol + currency);
                        } else {
                            mSocketClient.closeCandleStick(mCoinSymbol + currency, currentType, mTimeInter);
                        }
                        currentType = "MINUTE";
                        mLlTarget.setVisibility(View.VISIBLE);
                        mTimeInter = "15";
                        mSocketClient.candleStick(mCoinSymbol + currency, currentType, mTimeInter);
                        mTimeInterValue = 900000L;
                        candleStickHandler();
                        break;
                    case 4:     // 30分钟
                        showProgress();
                        if (currentType.equals("LINE")) {
                            mSocketClient.closeLineStick(mCoinSymbol + currency);
                        } else {
                            mSocketClient.closeCandleStick(mCoinSymbol + currency, currentType, mTimeInter);
                        }
                        currentType = "MINUTE";
                        mLlTarget.setVisibility(View.VISIBLE);
                        mTimeInter = "30";
                        mSocketClient.candleStick(mCoinSymbol + currency, currentType, mTimeInter);
                        mTimeInterValue = 1800000L;
                        candleStickHandler();
                        break;
                    case 5:     // 60分钟
                        showProgress();
                        if (currentType.equals("LINE")) {
                            mSocketClient.closeLineStick(mCoinSymbol + currency);
                        } else {
                            mSocketClient.closeCandleStick(mCoinSymbol + currency, currentType, mTimeInter);
                        }
                        currentType = "MINUTE";
                        mLlTarget.setVisibility(View.VISIBLE);
                        mTimeInter = "60";
                        mSocketClient.candleStick(mCoinSymbol + currency, currentType, mTimeInter);
                        mTimeInterValue = 3600000L;
                        candleStickHandler();
                        break;
                    case 6:     // 日线
                        // The day tab also stops the line poller. 86400000 ms is one day, so each
                        // candle poll asks for 80 days.
                        mDivisionHandler.onStopHandler();
                        showProgress();
                        if (currentType.equals("LINE")) {
                            mSocketClient.closeLineStick(mCoinSymbol + currency);
                        } else {
                            mSocketClient.closeCandleStick(mCoinSymbol + currency, currentType, mTimeInter);
                        }
                        currentType = "DAY";
                        mLlTarget.setVisibility(View.VISIBLE);
                        // The day period goes out as "1D" with type "DAY", which later selects the
                        // "MM-dd" axis labels.
                        mTimeInter = "1D";
                        mSocketClient.candleStick(mCoinSymbol + currency, currentType, mTimeInter);
                        mTimeInterValue = 86400000L;
                        candleStickHandler();
                        break;
                }
            }
        });

        // 底部详情tab
        for (int i = 0; i < detailTitles.length; i++) {
            TabLayout.Tab tab = mDetailTabLayout.newTab();
            tab.setText(detailTitles[i]);
            // The first tab is added as selected before the listener is attached, so no selection
            // event fires for it. initSymbolFragment supplies its fragment instead.
            mDetailTabLayout.addTab(tab, i, i == 0);
        }
        mDetailTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection builds a new fragment carrying the pair's arguments and replaces
                // whatever the container held, so no fragment is reused between selections.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                switch (tab.getPosition()) {
                    case 0: {
                        mQuoteFragment = new QuoteFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("symbol", mCoinSymbol);
                        bundle.putString("currency", currency);
                        mQuoteFragment.setArguments(bundle);
                        transaction.replace(R.id.fl_market_container, mQuoteFragment);
                        break;
                    }
                    case 1: {
                        mDealFragment = new DealFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("symbol", mCoinSymbol);
                        bundle.putString("currency", currency);
                        mDealFragment.setArguments(bundle);
                        transaction.replace(R.id.fl_market_container, mDealFragment);
                        break;
                    }
                    // These branches pass only the symbol, without currency.
                    case 2: {
                        PositionsFragment fragment = new PositionsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("symbol", mCoinSymbol);
                        fragment.setArguments(bundle);
                        transaction.replace(R.id.fl_market_container, fragment);
                        break;
                    }
                    case 3: {
                        CurrencyIntroFragment fragment = new CurrencyIntroFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("symbol", mCoinSymbol);
                        fragment.setArguments(bundle);
                        transaction.replace(R.id.fl_market_container, fragment);
                        break;
                    }
                }
                transaction.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Shows the quote fragment for the first detail tab, whose selection event never reaches the
     * listener.
     */
    private void initSymbolFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        QuoteFragment fragment = new QuoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("symbol", mCoinSymbol);
        bundle.putString("currency", currency);
        fragment.setArguments(bundle);
        transaction.replace(R.id.fl_market_container, fragment);
        transaction.commit();
    }

    /**
     * 币种选择弹窗
     */
    private void showCurrencyDialog() {
        // Lists mCurrencys. On a new choice, it closes every channel under the old key, looks up
        // the new symbol and reopens the channels under the new key. It then refreshes the title
        // and stats, restarts the poller for the current mode, and announces the new symbol on
        // RxBus. Picking the current name only dismisses the dialog.
        mCurrencyDialog = null;
        if (mCurrencys != null && mCurrencys.length > 0) {
            // A fresh dialog is built on each call; nothing opens when the name list is empty.
            mCurrencyDialog = DialogUtil.creatListNoTitleDialog(this, mCurrencys);
            mCurrencyDialog.show();
            mCurrencyDialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mCurrencyDialog.superDismiss();
                    String name = mCurrencys[position];
                    if (!TextUtils.equals(mCoinName, name)) {
                        mCoinName = name;
                        mSocketClient.closeSummaryMarket();
                        // The channels are closed before mCoinSymbol changes, because the key is
                        // rebuilt from it.
                        mSocketClient.closeQuoteSymbol(mCoinSymbol + currency);
                        mSocketClient.closeDealSymbol(mCoinSymbol + currency);
                        if (currentType.equals("LINE")) {
                            mSocketClient.closeLineStick(mCoinSymbol + currency);
                        } else {
                            mSocketClient.closeCandleStick(mCoinSymbol + currency, currentType, mTimeInter);
                        }
                        if (coinMap != null) {
                            // The new symbol is the getName of the coinMap value stored under the
                            // chosen name. currency keeps its previous value.
                            mCoinSymbol = coinMap.get(mCoinName).getName();
                        }
                        mSocketClient.summaryMarket();
                        mSocketClient.quoteSymbol(mCoinSymbol + currency);
                        mSocketClient.dealSymbol(mCoinSymbol + currency);
                        if (currentType.equals("LINE")) {
                            mSocketClient.lineStick(mCoinSymbol + currency);
                        } else {
                            mSocketClient.candleStick(mCoinSymbol + currency, currentType, mTimeInter);
                        }
                        setTitle(mCoinName + "(" + mCoinSymbol.toUpperCase() + ")");
                        // Progress stays visible until the stats or chart reply hides it.
                        showProgress();
                        if (currentType.equals("LINE")) {
                            getSummaryData();
                            mDivisionHandler.postRun(); // 分时线图
                        } else {
                            getSummaryData();
                            candleStickHandler();
                        }
                        // Tells other RxBus listeners which symbol is now shown.
                        RxBus.getInstance().post(new CoinSymbolChangeEvent(mCoinSymbol));
                    }
                }
            });
        }
    }

    /**
     * Stops and releases both pollers and unregisters from EventBus. The Rx subscriptions end
     * through bindToLifecycle.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDivisionHandler.onDestroyHandler();
        stopStickHandler(true);
        EventBus.getDefault().unregister(this);

    }

    /**
     * notifyDataSetChanged recomputes ranges and offsets from the new data, and invalidate
     * redraws. mCombineChart03 is refreshed only while it is visible.
     */
    private void invalidateChart() {
        mCombineChart01.notifyDataSetChanged();
        mCombineChart01.invalidate();
        mCombineChart02.notifyDataSetChanged();
        mCombineChart02.invalidate();

        // The non-MACD indicator chart is refreshed only while visible; it is hidden whenever MACD
        // is selected.
        if (mCombineChart03.getVisibility() == View.VISIBLE) {
            mCombineChart03.notifyDataSetChanged();
            mCombineChart03.invalidate();
        }

    }

    /**
     * Restores the MA choice from preferences, with MA5, MA10 and MA30 on by default. It records
     * each id in mCharttype and a placeholder "0.00" legend item, then creates the three-column
     * legend adapter backed by mLegendDatas.
     */
    private void initLineLegend() {
        // 默认显示ma5 ma10 ma30
        boolean ma5 = mSPUtils.getBoolean("min5", true);
        boolean ma10 = mSPUtils.getBoolean("min10", true);
        boolean ma30 = mSPUtils.getBoolean("min30", true);
        boolean ma60 = mSPUtils.getBoolean("min60", false);
        boolean ma120 = mSPUtils.getBoolean("min120", false);
        if (ma5) {
            mLegendDatas.add(new LegendData(R.color.ma5_line, "MA5:", 1, "0.00"));
            mCharttype.add(1);
        }
        if (ma10) {
            mLegendDatas.add(new LegendData(R.color.ma10_line, "MA10:", 2, "0.00"));
            mCharttype.add(2);
        }
        if (ma30) {
            mLegendDatas.add(new LegendData(R.color.ma30_line, "MA30:", 3, "0.00"));
            mCharttype.add(3);
        }
        if (ma60) {
            mLegendDatas.add(new LegendData(R.color.ma60_line, "MA60:", 4, "0.00"));
            mCharttype.add(4);
        }
        if (ma120) {
            mLegendDatas.add(new LegendData(R.color.ma120_line, "MA120:", 5, "0.00"));
            mCharttype.add(5);
        }


        // The adapter keeps the mLegendDatas object, so later code clears and refills that list
        // rather than replacing it.
        mLegendAdapter = new BaseQuickAdapter<LegendData, BaseViewHolder>(R.layout.item_legend, mLegendDatas) {
            @Override
            protected void convert(BaseViewHolder helper, LegendData item) {
                LegendView legendview = helper.getView(R.id.legendview);
                legendview.setColor(item.getColorId());
                helper.setText(R.id.charttype, item.getChartTypeName());
                helper.setText(R.id.chartnum, item.getNum());
            }
        };
        mRvList.setAdapter(mLegendAdapter);
        mRvList.setLayoutManager(new GridLayoutManager(this, 3));

    }

    /**
     * 设置图例
     */
    private void initTargetLegend() {

        // Three-column legend for the indicator chart, backed by mTargetLegends with the same item
        // layout as the MA legend.
        mTargetLegendAdapter = new BaseQuickAdapter<LegendData, BaseViewHolder>(R.layout.item_legend, mTargetLegends) {
            @Override
            protected void convert(BaseViewHolder helper, LegendData item) {
                LegendView legendview = helper.getView(R.id.legendview);
                legendview.setColor(item.getColorId());
                helper.setText(R.id.charttype, item.getChartTypeName());
                helper.setText(R.id.chartnum, item.getNum());
            }
        };
        mRvTarget.setAdapter(mTargetLegendAdapter);
        mRvTarget.setLayoutManager(new GridLayoutManager(this, 3));

    }

    /**
     * Links the charts' gestures and highlights. Each chart gets a CoupleChartGestureListener
     * naming its partner charts; the two indicator charts list only the main and volume charts.
     * Selecting a value on one chart highlights the same Highlight on the others and refreshes the
     * legends for its x.
     */
    private void setChartListener() {
        // 分时图手势监听（左右滑动联动）
        mCombineChart01.setOnChartGestureListener(new CoupleChartGestureListener(mCombineChart01, new Chart[]{mCombineChart02, mCombineChart03, mMacdChart}));
        // The volume chart's partners are the other three charts, the same set as the main
        // chart's.
        mCombineChart02.setOnChartGestureListener(new CoupleChartGestureListener(mCombineChart02, new Chart[]{mCombineChart01, mCombineChart03, mMacdChart}));
        mCombineChart03.setOnChartGestureListener(new CoupleChartGestureListener(mCombineChart03, new Chart[]{mCombineChart01, mCombineChart02}));
        mMacdChart.setOnChartGestureListener(new CoupleChartGestureListener(mMacdChart, new Chart[]{mCombineChart01, mCombineChart02}));
        // 分时图表点差(点击联动)
        mCombineChart01.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The volume chart follows in both modes. The indicator charts follow only in
                // candle mode and only while visible.
                mCombineChart02.highlightValue(h);
                // Line mode refreshes only the volume legend, since the MA and indicator legends
                // belong to candle mode.
                if (!currentType.equals("LINE")) {
                    if (mCombineChart03.getVisibility() == View.VISIBLE) {
                        mCombineChart03.highlightValue(h);
                    }
                    if (mMacdChart.getVisibility() == View.VISIBLE) {
                        mMacdChart.highlightValue(h);
                    }


                    setHighValueLegendData(e, true);
                } else {
                    setLineHighValueLegendData(e, true);
                }

                showXview(e, h);
            }

            @Override
            public void onNothingSelected() {
                // Clearing the highlight clears the partner charts and puts the legends back to
                // the newest candle index.
                mCombineChart02.highlightValue(null);
                if (mCombineChart03.getVisibility() == View.VISIBLE) {
                    mCombineChart03.highlightValue(null);
                }
                if (mMacdChart.getVisibility() == View.VISIBLE) {
                    mMacdChart.highlightValue(null);
                }
                // Uses the candle list's last index in either mode.
                setHighValueLegendData(null, false);
                hideXview();
            }
        });
        // 成交量表点差
        mCombineChart02.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Takes the same path as a selection on the main chart, but always refreshes all
                // three candle legends.
                mCombineChart01.highlightValues(new Highlight[]{h});
                if (!currentType.equals("LINE")) {
                    if (mCombineChart03.getVisibility() == View.VISIBLE) {
                        mCombineChart03.highlightValues(new Highlight[]{h});
                    }
                    if (mMacdChart.getVisibility() == View.VISIBLE) {
                        mMacdChart.highlightValues(new Highlight[]{h});
                    }

                }

                // Called in both modes.
                setHighValueLegendData(e, true);
                showXview(e, h);

            }

            @Override
            public void onNothingSelected() {
                mCombineChart01.highlightValue(null);
                if (mCombineChart03.getVisibility() == View.VISIBLE) {
                    mCombineChart03.highlightValue(null);
                }
                if (mMacdChart.getVisibility() == View.VISIBLE) {
                    mMacdChart.highlightValue(null);
                }
                setHighValueLegendData(null, false);
                hideXview();
            }
        });
        // 交易分析表点差
        mCombineChart03.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // A selection on the indicator chart highlights the main and volume charts and
                // refreshes all legends.
                mCombineChart01.highlightValues(new Highlight[]{h});
                mCombineChart02.highlightValues(new Highlight[]{h});
                setHighValueLegendData(e, true);
                showXview(e, h);
            }

            @Override
            public void onNothingSelected() {
                mCombineChart01.highlightValue(null);
                mCombineChart02.highlightValue(null);
                setHighValueLegendData(null, false);
                hideXview();
            }
        });
        // 交易分析表点差
        mMacdChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // A selection on the MACD chart updates the highlights and the vertical line, but
                // not the legends.
                mCombineChart01.highlightValues(new Highlight[]{h});
                mCombineChart02.highlightValues(new Highlight[]{h});
                showXview(e, h);
            }

            @Override
            public void onNothingSelected() {
                mCombineChart01.highlightValue(null);
                mCombineChart02.highlightValue(null);
                hideXview();
            }
        });
    }

    /**
     * Shows the vertical line at the highlight's pixel x in candle mode only.
     */
    private void showXview(Entry e, Highlight h) {
        if (!currentType.equals("LINE")) {
            mVerticalview.setVisibility(View.VISIBLE);
            mVerticalview.setCenterPoint(h.getXPx());
        }

    }

    private void hideXview() {
        mVerticalview.setVisibility(View.GONE);
    }

    /**
     * Each click stream comes from ClickUtil.sigleClick and is bound to the lifecycle, so it ends
     * with the activity. The title opens the market picker. The MA and indicator labels open their
     * settings for an AVERAGE or TARGETTYPE result. Buy and sell open the trade screen on tab 0 or
     * 1, and notify opens alert settings.
     */
    private void initTextClickListener() {
        // 选择币种切换
        ClickUtil.sigleClick(mTitle)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // 选择币种
                        Intent intent = new Intent(MarketActivity.this, MarketSelectActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("mCoinSymbol", mCoinSymbol);
                        intent.putExtra("mCoinName", mCoinName);

                        // The picker is started with the MARKET_SELECT code.
                        startActivityForResult(intent, MARKET_SELECT);
                    }
                });


        // 均线设置
        ClickUtil.sigleClick(mTvSetAverage)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Intent intent = new Intent(MarketActivity.this, SetAverageActivity.class);
                        // Sends the current MA ids. The reply returns the new set under
                        // "charttype".
                        intent.putExtra("malineType", mCharttype);
                        startActivityForResult(intent, AVERAGE);
                    }
                });


        ClickUtil.sigleClick(mTvChartType)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Intent intent = new Intent(MarketActivity.this, SetTargetTypeActivity.class);
                        // Sends the current indicator index. The reply returns the chosen one
                        // under the same key.
                        intent.putExtra("charttarget", currentTarget);
                        startActivityForResult(intent, TARGETTYPE);
                    }
                });

        // Buy and sell differ only in the "tab" extra, 0 or 1.
        ClickUtil.sigleClick(mTvBuy)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Intent intent = new Intent(MarketActivity.this, BusinessActivity.class);
                        intent.putExtra("currency", currency);
                        intent.putExtra("coinname", mCoinName);
                        intent.putExtra("coinsymbol", mCoinSymbol);
                        intent.putExtra("tab", 0);
                        startActivity(intent);
                    }
                });

        ClickUtil.sigleClick(mTvSell)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Intent intent = new Intent(MarketActivity.this, BusinessActivity.class);
                        intent.putExtra("tab", 1);
                        intent.putExtra("currency", currency);
                        intent.putExtra("coinname", mCoinName);
                        intent.putExtra("coinsymbol", mCoinSymbol);
                        startActivity(intent);
                    }
                });

        ClickUtil.sigleClick(mTvNotify)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Intent intent = new Intent(MarketActivity.this, NotifySettingActivity.class);
                        // Passes the last stats object, null before the first reply, and the full
                        // socket key as "coinsymbol".
                        intent.putExtra("coin", mSummaryMarketDate);
                        intent.putExtra("coinname", mCoinName);
                        intent.putExtra("coinsymbol", mCoinSymbol + currency);
                        startActivity(intent);
                    }
                });
    }


    /**
     * Ignores results that are cancelled or carry no data. AVERAGE replaces mCharttype and
     * rebuilds the visible MA legend from mAllLegendDatas, which holds the values of the last
     * setLegendData call. The MA lines themselves change at the next candle render, which reads
     * mCharttype. TARGETTYPE switches indicators only when the choice changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case AVERAGE:
                // 基础类型 + 均线类型
                mCharttype = data.getIntegerArrayListExtra("charttype");
                mLegendDatas.clear();
                // An empty choice leaves the MA legend empty.
                if (mCharttype == null || mCharttype.size() == 0) {
                    mLegendAdapter.notifyDataSetChanged();
                    return;

                }

                // 添加图例数据
                if (mCharttype != null && mCharttype.size() > 0) {
                    for (int j = 0; j < mCharttype.size(); j++) {
                        switch (mCharttype.get(j)) {
                            case 1: //ma5
                                mLegendDatas.add(mAllLegendDatas.get(0));
                                break;
                            case 2: //ma10
                                mLegendDatas.add(mAllLegendDatas.get(1));
                                break;
                            case 3: //ma30
                                mLegendDatas.add(mAllLegendDatas.get(2));
                                break;
                            case 4: // ma 60
                                mLegendDatas.add(mAllLegendDatas.get(3));
                                break;
                            case 5: // ma 120
                                mLegendDatas.add(mAllLegendDatas.get(4));
                                break;
                        }
                    }
                }
                // Sorted the same way as in setLegendData.
                Collections.sort(mLegendDatas);
                mLegendAdapter.notifyDataSetChanged();

                break;
            case TARGETTYPE:
                // A missing extra counts as 0, which is MACD.
                int newTarget = data.getIntExtra("charttarget", 0);
                if (currentTarget != newTarget) {
                    currentTarget = newTarget;
                    String mTargetTitle = "MACD";
                    switch (currentTarget) {
                        case 0:     // MACD
                            mTargetTitle = "MACD";
                            break;
                        case 1:     // KDJ
                            mTargetTitle = "KDJ";
                            break;
                        case 2:
                            mTargetTitle = "BOLL";
                            break;
                        case 3:     // RSI
                            mTargetTitle = "RSI";
                            break;
                        case 4:     // VR
                            mTargetTitle = "VR";
                            break;
                        case 5:     // ROC
                            mTargetTitle = "ROC";
                            break;
                        case 6:     //wr
                            mTargetTitle = "WR";
                            break;
                        case 7:     // cci
                            mTargetTitle = "CCI";
                            break;
                    }

                    mTvChartType.setText(mTargetTitle);
                    // Recomputes only the indicator from the candles already held.
                    reloadTargetBar();

                }
                break;
        }
    }

    /**
     * Subscribes to socket pushes relayed on RxBus. All are observed on the main thread and end
     * with the activity. Deal and quote messages are parsed into fields, k-line messages update
     * the chart data, and status lists refresh the header.
     */
    private void initRxBus() {
        RxBus.getInstance().toObservable(DealSymbolEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<DealSymbolEvent>bindToLifecycle())
                .subscribe(new Subscriber<DealSymbolEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(DealSymbolEvent dealSymbol) {
                        BaseModule<List<DealSymbol>> dealSymbolModel = JSON.parseObject(dealSymbol.getMsg(), new TypeReference<BaseModule<List<DealSymbol>>>() {
                        });
                        // Stores the parsed content; nothing here redraws.
                        mDealSymbolList = (ArrayList<DealSymbol>) dealSymbolModel.getContent();
                    }
                });
        // 实时报价
        RxBus.getInstance().toObservable(QuoteSymbolEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<QuoteSymbolEvent>bindToLifecycle())
                .subscribe(new Action1<QuoteSymbolEvent>() {
                    @Override
                    public void call(QuoteSymbolEvent quoteSymbol) {
                        BaseModule<QuoteSymbol> quoteSymbolModel = JSON.parseObject(quoteSymbol.getMsg(), new TypeReference<BaseModule<QuoteSymbol>>() {
                        });
                        // Stores the parsed content; nothing here redraws.
                        mQuoteSymbol = quoteSymbolModel.getContent();

                    }
                });
        // k线图
        RxBus.getInstance().toObservable(KLineSymbolEvent.class)
                .compose(this.<KLineSymbolEvent>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<KLineSymbolEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(KLineSymbolEvent kLineSymbol) {
                        String kLineMsg = kLineSymbol.getMsg();
                        // Empty messages are ignored.
                        if (TextUtils.isEmpty(kLineMsg)) {
                            return;
                        }
                        // The message is parsed as line points or as candles according to
                        // currentType at arrival.
                        if (currentType.equals("LINE")) {
                            BaseModule<List<LineStickData>> lineStickModel = JSON.parseObject(kLineMsg, new TypeReference<BaseModule<List<LineStickData>>>() {
                            });
                            if (lineStickModel == null) return;
                            List<LineStickData> content = lineStickModel.getContent();
                            if (content == null || content.size() <= 0) {
                                return;
                            }
                            // With existing data, the first pushed point is appended to the
                            // drawing-order list (newest last), and the list is reversed back so
                            // setLineChartData can reverse it again. With no data, the whole
                            // content is taken as received.
                            if (mLineStickList != null && mLineStickList.size() > 0) {
                                mLineStickList.add(content.get(0));
                                // stored oldest first; back to the server's order, which setLineChartData reverses
                                Collections.reverse(mLineStickList);
                            } else {
                                mLineStickList = new ArrayList<>();
                                mLineStickList.addAll(content);
                            }
                            setLineChartData();
                            hideProgress();
                        } else {
                            BaseModule<List<CandleStickData>> candleStickModel = JSON.parseObject(kLineMsg, new TypeReference<BaseModule<List<CandleStickData>>>() {
                            });
                            if (candleStickModel == null) return;
                            List<CandleStickData> content = candleStickModel.getContent();
                            if (content == null || content.size() <= 0) {
                                return;
                            }
                            // The candle at the end of the drawing-order list, the newest one, is
                            // replaced by the pushed candle before the reversal, so the running
                            // candle is overwritten rather than appended.
                            if (mCandleStickDealList != null && mCandleStickDealList.size() > 0) {
                                mCandleStickDealList.remove(mCandleStickDealList.size() - 1);
                                mCandleStickDealList.add(content.get(0));
                                // stored oldest first; back to the server's order, which setCandleChartData reverses
                                Collections.reverse(mCandleStickDealList);
                            } else {
                                mCandleStickDealList = new ArrayList<>();
                                mCandleStickDealList.addAll(content);
                            }
                            setCandleChartData();
                            hideProgress();
                        }
                    }


                });


        // 交易对实时更新信息
        RxBus.getInstance().toObservable(HomeStatusListEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<HomeStatusListEvent>bindToLifecycle())
                .subscribe(new Action1<HomeStatusListEvent>() {
                    @Override
                    public void call(HomeStatusListEvent homeStatusListEvent) {
                        // Parses each array item into StatsListBean. The first item whose coin
                        // name and settlement currency match mCoinName and mCoinSymbol, ignoring
                        // case, fills the header and ends the loop. A malformed array only logs
                        // the exception.
                        JSONArray array;
                        try {
                            array = new JSONArray(homeStatusListEvent.getMsg());
                            for (int i = 0; i < array.length(); i++) {
                                StatsListBean statsListBean = JSON.parseObject(array.get(i).toString(), new TypeReference<StatsListBean>() {
                                });
                                if (statsListBean.getCoinName().equalsIgnoreCase(mCoinName) && statsListBean.getSettlementCurrency().equalsIgnoreCase(mCoinSymbol)) {
                                    mTvCurrentMoney.setText(StringCheckUtils.formatNumber(statsListBean.getLatestPrice()));
                                    String sign = "";
                                    // A positive rate uses the ma60_line colour, a negative one
                                    // textcolor_green, and zero textTitleColor.
                                    if (statsListBean.getChangeRate() > 0) {
                                        sign = "+";
                                        mTvCurrentChange.setTextColor(getResources().getColor(R.color.ma60_line));
                                    } else if (statsListBean.getChangeRate() == 0) {
                                        mTvCurrentChange.setTextColor(getResources().getColor(R.color.textTitleColor));
                                    } else {
                                        sign = "-";
                                        mTvCurrentChange.setTextColor(getResources().getColor(R.color.textcolor_green));

                                    }
                                    // The rate is a fraction: -0.0123 gives the sign "-" and 1.23,
                                    // formatted by formatMoneyBlock, followed by "%".
                                    mTvCurrentChange.setText(sign + StringCheckUtils.formatMoneyBlock(Math.abs(statsListBean.getChangeRate()) * 100) + "%");
                                    mTvLowerPrice.setText((StringCheckUtils.formatNumber(statsListBean.getMinPrice())));
                                    mTvHigherPrice.setText((StringCheckUtils.formatNumber(statsListBean.getMaxPrice())));
                                    // Both the volume and the turnover fields show the sum amount.
                                    mTvVolume.setText((StringCheckUtils.formatNumber(statsListBean.getSumAmount())));
                                    mTvVolumePrice.setText((StringCheckUtils.formatNumber(statsListBean.getSumAmount())));
                                    break;
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });


    }

    /**
     * Fetches the pair's stats over REST, showing progress on subscribe and hiding it on reply or
     * error. A reply whose content checkMoudle rejects leaves the header unchanged. The header
     * layout matches the status-list push.
     */
    private void getSummaryData() {
        RetrofitManager.getInstance()
                .create(RetrofitControllerService.class)
                .getStats(mCoinName, mCoinSymbol)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgress();
                    }
                })
                .compose(this.<BaseModule<StatsListBean>>bindToLifecycle())
                .subscribe(new Subscriber<BaseModule<StatsListBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast(R.string.internet_error);
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseModule<StatsListBean> summaryMarketDateModel) {
                        hideProgress();
                        // mSummaryMarketDate stays null if checkMoudle rejects the reply.
                        mSummaryMarketDate = checkMoudle(summaryMarketDateModel);   // 计价货币
                        if (mSummaryMarketDate != null) {
                            double mHigh = mSummaryMarketDate.getMaxPrice();
                            double mLow = mSummaryMarketDate.getMinPrice();
                            double mSum = mSummaryMarketDate.getSumAmount();
                            double mChangeRate = mSummaryMarketDate.getChangeRate();
                            double latestPrice = mSummaryMarketDate.getLastPrice();
                            mTvCurrentMoney.setText(StringCheckUtils.formatNumber(latestPrice));
                            String sign = "";
                            if (mChangeRate > 0) {
                                sign = "+";
                                mTvCurrentChange.setTextColor(getResources().getColor(R.color.ma60_line));
                            } else if (mChangeRate == 0) {
                                // Here a zero rate is coloured white, whereas the status-list push
                                // uses textTitleColor.
                                mTvCurrentChange.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                sign = "-";
                                mTvCurrentChange.setTextColor(getResources().getColor(R.color.textcolor_green));

                            }
                            mTvCurrentChange.setText(sign + StringCheckUtils.formatMoneyBlock(Math.abs(mChangeRate) * 100) + "%");
                            mTvLowerPrice.setText((StringCheckUtils.formatNumber(mLow)));
                            mTvHigherPrice.setText((StringCheckUtils.formatNumber(mHigh)));
                            mTvVolume.setText((StringCheckUtils.formatNumber(mSum)));
                            mTvVolumePrice.setText((StringCheckUtils.formatNumber(mSum)));

                        }
                    }
                });
    }

    /**
     * 获取分时线数据
     */
    private void getLineStickData() {
        // Requests the last 40 periods of price-line data, with times in Unix seconds. With the
        // 1-minute period, the start is now minus 2,400,000 ms, which is 40 minutes back.
        String startTime = "" + ((System.currentTimeMillis() - mTimeInterValue * 40) / 1000);
        String stopTime = "" + (System.currentTimeMillis() / 1000);

        RetrofitManager.getInstance()
                .create(RetrofitControllerService.class)
                .getTimeSeries(mCoinName, stopTime, mCoinSymbol, startTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<BaseModule<List<LineStickData>>>bindToLifecycle())
                .subscribe(new Subscriber<BaseModule<List<LineStickData>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast(R.string.internet_error);
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseModule<List<LineStickData>> lineStickModle) {
                        hideProgress();
                        List<LineStickData> newData = checkMoudle(lineStickModle);
                        // A reply replaces mLineStickList and redraws only while currentType is
                        // still "LINE", so replies arriving after a tab switch are dropped.
                        if (newData != null && newData.size() > 0 && currentType.equals("LINE")) {
                            mLineStickList.clear();
                            mLineStickList.addAll(newData);
                            setLineChartData();
                            // Shows the last element of the reply in server order; newData itself
                            // is not reversed, only its copy in mLineStickList.
                            double volume = newData.get(newData.size() - 1).getVolume();
                            mTvVolume.setText(StringCheckUtils.formatMoney(volume));
                        }
                    }
                });
    }

    /**
     * k线数据轮询
     */
    private void candleStickHandler() {
        // Reuses the existing poller if one exists and restarts it, so repeated tab changes do not
        // create extra pollers.
        if (mStickHandler == null) {
            mStickHandler = new SocketHandler(new SocketHandler.OnHandlerDelayTimeListener() {
                @Override
                public void onHandlerResult() {
                    getCandleStickData();
                }
            });
        }
        mStickHandler.postRun();
    }

    /**
     * 获取k线数据
     */
    private void getCandleStickData() {
        // Requests 80 periods back: for the 5-minute tab, 300000 × 80 = 24,000,000 ms, or 400
        // minutes; for the day tab, 80 days.
        String startTime = "" + ((System.currentTimeMillis() - mTimeInterValue * 80) / 1000);
        String stopTime = "" + (System.currentTimeMillis() / 1000);

        RetrofitManager.getInstance()
                .create(RetrofitControllerService.class)
                .candleStick(mCoinName, stopTime, mTimeInter, mCoinSymbol, startTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<BaseModule<List<CandleStickData>>>bindToLifecycle())
                .subscribe(new Subscriber<BaseModule<List<CandleStickData>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();

                        ToastUtils.showShortToast(R.string.internet_error);
                    }

                    @Override
                    public void onNext(BaseModule<List<CandleStickData>> candleStickModle) {
                        hideProgress();
                        List<CandleStickData> newData = checkMoudle(candleStickModle);
                        // In line mode the reply is discarded. Otherwise it replaces the candles
                        // and triggers a full render.
                        if (newData != null && newData.size() > 0) {
                            if (currentType.equals("LINE")) {

                            } else {
                                mCandleStickDealList.clear();
                                mCandleStickDealList.addAll(newData);
                                setCandleChartData();
                            }

                        }
                    }
                });
    }


    /**
     * 重新加载图表
     */


    private void reloadTargetBar() {
        // Recomputes only the indicator after the user picks another one. It reuses
        // mCandleStickDealList, already in drawing order from the last render, so unlike
        // setCandleChartData it does not reverse the list. It then replays setTargetData over
        // every candle in order and redraws the indicator chart and legend.
        mCombineChart01.setExtraRightOffset(0);
        mCombineChart02.setExtraRightOffset(0);
        mCombineChart03.setExtraRightOffset(0);
        mMacdChart.setExtraRightOffset(0);
        // All indicator state is cleared first, because setTargetData appends.
        mUpEntries.clear();
        mMidEntries.clear();
        mDownEntries.clear();
        mTargetBarEntries.clear();

        mEma9Entries.clear();
        mEma26Entries.clear();

        mKdjHigh.clear();
        mKdjLow.clear();

        // w&r
        mWrHigh.clear();
        mWrLow.clear();

        // With no candles yet, the cleared series stay empty until the next candle render fills
        // them.
        if (mCandleStickDealList == null || mCandleStickDealList.size() <= 0) {
            return;
        }
        // The KDJ seeds reset to 50 so the replay matches a full render.
        startK = 50;
        startD = 50;
        for (int i = 0; i < mCandleStickDealList.size(); i++) {
            CandleStickData candleStickData = mCandleStickDealList.get(i);
            setTargetData(i, candleStickData);
        }

        drawTargetCombineData();

        // The legend keeps an existing highlight's x, or else uses the last candle.
        Highlight[] highlighteds3 = mCombineChart01.getHighlighted();
        int x = 0;
        if (highlighteds3 != null && highlighteds3.length > 0) {
            Highlight value = highlighteds3[0];
            x = (int) value.getX();
        } else {
            x = mCandleStickDealList.size() - 1;
        }
        setTargetLegendData(x);

        setOffset(mCombineChart01, mCombineChart02, mCombineChart03, mMacdChart);

        // Only mCombineChart03 gets notify and invalidate here; mMacdChart receives new data
        // through drawTargetCombineData.
        mCombineChart03.notifyDataSetChanged();
        mCombineChart03.invalidate();


    }

    /****
     * 设置偏移量
     * */
    private void setOffset(BarLineChartBase mCombineChart01, BarLineChartBase mCombineChart02, BarLineChartBase mCombineChart03,
                           BarLineChartBase mMacdChart) {
        // Aligns the plot areas by padding each chart's right side up to the widest right offset
        // among the main chart, the volume chart and the single visible indicator chart. For
        // example, offsets of 40, 55 and 30 px give a maximum of 55: the main chart gets 15 px
        // extra, both indicator charts 25 px, converted to dp.
        float right01 = mCombineChart01.getViewPortHandler().offsetRight();
        float right02 = mCombineChart02.getViewPortHandler().offsetRight();
        // Stays 0 when neither or both indicator charts are visible.
        float right03 = 0;
        if (mCombineChart03.getVisibility() == View.VISIBLE && mMacdChart.getVisibility() == View.GONE) {
            right03 = mCombineChart03.getViewPortHandler().offsetRight();
        } else if (mCombineChart03.getVisibility() == View.GONE && mMacdChart.getVisibility() == View.VISIBLE) {
            right03 = mMacdChart.getViewPortHandler().offsetRight();
        }


        float max = 0;
        if (right01 > right02) {
            max = right01;
        } else {
            max = right02;
        }
        if (max > right03) {

        } else {
            max = right03;
        }

        // On a tie the first branch wins, leaving the main chart unpadded.
        if (max == right01) {
            mCombineChart02.setExtraRightOffset(Utils.convertPixelsToDp(max - right02));
            mCombineChart03.setExtraRightOffset(Utils.convertPixelsToDp(max - right03));
            mMacdChart.setExtraRightOffset(Utils.convertPixelsToDp(max - right03));

        } else if (max == right02) {
            mCombineChart01.setExtraRightOffset(Utils.convertPixelsToDp(max - right01));
            mCombineChart03.setExtraRightOffset(Utils.convertPixelsToDp(max - right03));
            mMacdChart.setExtraRightOffset(Utils.convertPixelsToDp(max - right03));

        } else {
            mCombineChart01.setExtraRightOffset(Utils.convertPixelsToDp(max - right01));
            mCombineChart02.setExtraRightOffset(Utils.convertPixelsToDp(max - right02));
        }

    }

    /***
     * 设置高亮信息
     *
     * @param e
     */
    private void setHighValueLegendData(Entry e, boolean isHigh) {
        // Refreshes the MA, volume and indicator legends for the entry's x. With isHigh false, the
        // entry is ignored and the newest candle index is used.
        setAverageLegend(e, isHigh);
        setVolumeLegend(e, isHigh);
        setTargetLegend(e, isHigh);
    }

    /**
     * Line mode has only the volume legend to update.
     */
    private void setLineHighValueLegendData(Entry e, boolean isHigh) {
        setLineVolumeLegend(e, isHigh);
    }

    /**
     * Falls back to the last candle index when the highlight is cleared.
     */
    private void setAverageLegend(Entry e, boolean isHigh) {
        if (isHigh) {
            setLegendData((int) e.getX());
        } else {
            setLegendData(mCandleStickDealList.size() - 1);
        }
    }

    /**
     * The fallback uses the candle list's size, even though the bar and MA lists are shared with
     * line mode.
     */
    private void setVolumeLegend(Entry e, boolean isHigh) {
        if (isHigh) {
            setLineBarLegendData((int) e.getX());
        } else {
            setLineBarLegendData(mCandleStickDealList.size() - 1);
        }
    }

    /**
     * Same as setVolumeLegend, but the fallback index comes from the line series.
     */
    private void setLineVolumeLegend(Entry e, boolean isHigh) {
        if (isHigh) {
            setLineBarLegendData((int) e.getX());
        } else {
            setLineBarLegendData(mLineStickList.size() - 1);
        }
    }

    /**
     * Falls back to the last candle index, matching the other candle legends.
     */
    private void setTargetLegend(Entry e, boolean isHigh) {
        if (isHigh) {
            setTargetLegendData((int) e.getX());
        } else {
            setTargetLegendData(mCandleStickDealList.size() - 1);
        }
    }

    /**
     * Reads the verification state from preferences. 1 returns true. 2 shows the waiting toast. 0,
     * and any value other than 1 or 2, shows a toast and opens RealNameCertifyActivity. Every
     * value except 1 returns false.
     */
    private boolean isC2Authenticated() {
        int isC2Authenticated = mSPUtils.getInt("is_real_name_verify", 0);
        if (isC2Authenticated == 0) {
            ToastUtils.showShortToast(getString(R.string.c2_authenticated));
            RealNameCertifyActivity.startThisActivity(this);
            return false;
        } else if (1 == isC2Authenticated) {
            return true;
        } else if (2 == isC2Authenticated) {
            ToastUtils.showShortToast(getString(R.string.real_name_wait));
            return false;
        } else {
            ToastUtils.showShortToast(getString(R.string.real_name_failed));
            RealNameCertifyActivity.startThisActivity(this);
            return false;
        }
    }


}

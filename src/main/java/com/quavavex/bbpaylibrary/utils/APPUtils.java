/*
 * An Application subclass holding process-wide statics: the instance stored in onCreate, server
 * endpoints read from system properties with local defaults, the market suffix, the refresh mode
 * and three shared coin collections. The getters return the live collections rather than copies,
 * so every caller reads and changes the same objects.
 */
package com.quavavex.bbpaylibrary.utils;

import android.app.Application;

import com.quavavex.bbpaylibrary.other_model.HomeMarket;
import com.quavavex.bbpaylibrary.other_model.StatsListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 全局 Application：保存应用实例、服务器地址和交易对缓存（由 GetMarketListUtils.getStatsList 填充）。
 */
public class APPUtils extends Application {

    /** REST 接口根地址，必须以 "/" 结尾。 */
    public static String SERVER_URL = System.getProperty("bbpay.server_url", "http://127.0.0.1:8086/api/");
    /** 行情 websocket 地址，SocketClient 在其后拼接 "/ws/market/..."。 */
    public static String WEB_HOST = System.getProperty("bbpay.web_host", "ws://127.0.0.1:8087");
    /** 默认市场后缀 */
    public static String CURRENCY = "_usdt";
    /** 行情刷新方式：1 移动网络关闭推送，2 非 wifi 关闭推送，3 自动（保持推送） */
    public static int sRefreshType = 3;

    /**
     * Null until onCreate runs, so getApplication returns null before then.
     */
    private static APPUtils sApplication;
    /** 结算币种 → HomeMarket(name = 结算币种, coinName = 币种) */
    private static final HashMap<String, HomeMarket> sCoinMap = new LinkedHashMap<>();
    /** 交易对列表，始终是同一个可变列表 */
    private static final List<StatsListBean> sCoinMapNew = new ArrayList<>();
    /** 币种显示名 → 小写币种代码 */
    private static final HashMap<String, String> sVirtualCoinMap = new LinkedHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
    }

    public static APPUtils getApplication() {
        return sApplication;
    }

    /**
     * Declared as HashMap but built as a LinkedHashMap, so iteration follows insertion order.
     */
    public static HashMap<String, HomeMarket> getCoinMap() {
        return sCoinMap;
    }

    /**
     * The field is final, so this is always the same list and references held earlier stay
     * current.
     */
    public static List<StatsListBean> getCoinMap_new() {
        return sCoinMapNew;
    }

    /**
     * Also a LinkedHashMap, so iteration follows insertion order.
     */
    public static HashMap<String, String> getVirtualCoinMap() {
        return sVirtualCoinMap;
    }
}

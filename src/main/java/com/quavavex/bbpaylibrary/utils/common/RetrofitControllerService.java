/*
 * Declares the Retrofit calls for trading and market data, coin wallet and transfer records,
 * identity verification, app version and reference lists, and defines string constants for
 * verification code purposes. Every call returns an rx Observable of BaseModule, so nothing is
 * sent until a subscriber attaches. Paths carry no leading slash, so Retrofit appends them to the
 * configured base URL's path rather than replacing it. Arguments go in the query string, except
 * cancel's id, which is placed in the path.
 */
package com.quavavex.bbpaylibrary.utils.common;

import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.CandleStickData;
import com.quavavex.bbpaylibrary.other_model.CoinBalanceBean;
import com.quavavex.bbpaylibrary.other_model.CoinTransferFeeRateBean;
import com.quavavex.bbpaylibrary.other_model.CommissionData;
import com.quavavex.bbpaylibrary.other_model.LineStickData;
import com.quavavex.bbpaylibrary.other_model.NationData;
import com.quavavex.bbpaylibrary.other_model.NewsData;
import com.quavavex.bbpaylibrary.other_model.QuoteSymbolNew;
import com.quavavex.bbpaylibrary.other_model.RealNameData;
import com.quavavex.bbpaylibrary.other_model.StatsListBean;
import com.quavavex.bbpaylibrary.other_model.TradeOrderBean;
import com.quavavex.bbpaylibrary.other_model.VersionData;
import com.quavavex.bbpaylibrary.other_model.VirtualCoinRecordInfoBean;
import com.quavavex.bbpaylibrary.utils.RewardPolicyLastBuyTradeBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface RetrofitControllerService {

    /**
     * As a class nested in an interface, this is implicitly public and static, and each constant's
     * value is identical to its name.
     */
    public class VerifyCodeType {
        public static final String REGISTER = "REGISTER";
        public static final String TRANSFER_OUT = "TRANSFER_OUT";
        public static final String EMAIL_BIND = "EMAIL_BIND";
        public static final String GOOGLE_BIND = "GOOGLE_BIND";
        public static final String MOBILE_BIND = "MOBILE_BIND";
        public static final String MOBILE_EDIT = "MOBILE_EDIT";
        public static final String PASSWORD_FORGET = "PASSWORD_FORGET";
        public static final String TRANSACTION_FORGET = "TRANSACTION_FORGET";
        public static final String TRANSACTION_PASSWORD = "TRANSACTION_PASSWORD";
    }

    /**
     * TRANSFER_OUT, TRANSACTION_FORGET and PASSWORD_FORGET here are equal strings to the
     * same-named constants in VerifyCodeType, so the two sets overlap in value.
     */
    public class GoogleCodeType {
        public static final String LOGIN = "LOGIN";
        public static final String TRANSFER_OUT = "TRANSFER_OUT";
        public static final String TRANSACTION_FORGET = "TRANSACTION_FORGET";
        public static final String PASSWORD_FORGET = "PASSWORD_FORGET";
    }

    @GET("trade/reward-policy-last-buy-trade")
    Observable<BaseModule<RewardPolicyLastBuyTradeBean>> rewardPolicyLastBuyTrade(@Query("coinName") String coinName, @Query("settlementCurrency") String settlementCurrency);

    /**
     * Every order field, including amount and price, goes as a String, so callers format numbers
     * themselves and that exact text is what the server receives.
     */
    @POST("trade")
    Observable<BaseModule<String>> trade(@Query("amount") String amount, @Query("coinName") String coinName, @Query("price") String price, @Query("priceType") String priceType, @Query("settlementCurrency") String settlementCurrency, @Query("type") String type);

    @GET("market/trade-log-list")
    Observable<BaseModule<TradeOrderBean>> tradeOrderList(@Query("coinName") String coinName, @Query("settlementCurrency") String settlementCurrency);

    @GET("market/open-trade-list")
    Observable<BaseModule<QuoteSymbolNew>> quoteSymbol(@Query("coinName") String coinName, @Query("settlementCurrency") String settlementCurrency);

    /**
     * The id is placed in the path, so cancel(42) requests trade/cancel/42.
     */
    @POST("trade/cancel/{id}")
    Observable<BaseModule<String>> cancel(@Path("id") long id);

    /**
     * Takes the same parameters as userTradeList but targets the open-order list; pageNo and
     * pageSize are primitive ints and are always sent.
     */
    @GET("trade/user-open-trade-list")
    Observable<BaseModule<List<CommissionData>>> queryCommissionData(@Query("coinName") String coinName, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("settlementCurrency") String settlementCurrency, @Query("type") String type);

    @GET("trade/user-trade-list")
    Observable<BaseModule<List<CommissionData>>> userTradeList(@Query("coinName") String coinName, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("settlementCurrency") String settlementCurrency, @Query("type") String type);


    /**
     * Parameters are listed alphabetically by query name, so endTimestamp comes before resolution
     * and startTimestamp in the signature, and callers must pass them in that order.
     */
    @GET("market/candles")
    Observable<BaseModule<List<CandleStickData>>> candleStick( @Query("coinName") String coinName, @Query("endTimestamp") String endTimestamp,@Query("resolution")String resolution,
                                                               @Query("settlementCurrency") String settlementCurrency, @Query("startTimestamp") String startTimestamp );


    /**
     * Takes the same range parameters as candleStick, but without resolution.
     */
    @GET("market/time-series")
    Observable<BaseModule<List<LineStickData>>> getTimeSeries(@Query("coinName") String coinName, @Query("endTimestamp") String endTimestamp,
                                                              @Query("settlementCurrency") String settlementCurrency, @Query("startTimestamp") String startTimestamp);



    /**
     * getStats filters by coin and settlement currency and returns one StatsListBean, while
     * getStatsList takes no arguments and returns a list.
     */
    @GET("market/stats")
    Observable<BaseModule<StatsListBean>> getStats(@Query("coinName") String coinName, @Query("settlementCurrency") String settlementCurrency);



    @GET("market/stats-list")
    Observable<BaseModule<List<StatsListBean>>> getStatsList();

    /**
     * 锁定币
     * @param amount
     * @param coinName
     */
    @POST("finance/lock-coin")
    Observable<BaseModule<Object>> lockCoin(@Query("amount") String amount,@Query("coinName")String coinName);


    @GET("user/national-code")
    Observable<BaseModule<List<NationData>>> nationalCode();




    /**
     * 虚拟币账户余额
     * @param coinName coinName
     * @return CoinBalanceBean
     */
    @GET("wallet/balance")
    Observable<BaseModule<CoinBalanceBean>> getVirtualCoinBalance(@Query("coinName")String coinName);

    /**
     * 虚拟币转账手续费率
     * @param coinName coinName
     * @return CoinTransferFeeRateBean
     */
    @GET("user/coin-config")
    Observable<BaseModule<CoinTransferFeeRateBean>> getTransferFeeRate(@Query("coinName")String coinName);

    /**
     * Pages like the trade lists, with primitive pageNo and pageSize plus a String type filter.
     */
    @GET("finance/transfer-history")
    Observable<BaseModule<List<VirtualCoinRecordInfoBean>>> queryVirtualCoinRecord(@Query("coinName") String coinName, @Query("pageNo")int pageNo, @Query("pageSize") int pageSize, @Query("type") String type);

    @GET("article/agreement")
    Observable<BaseModule<NewsData>> queryRegisterProtocolData(@Query("locale") String locale);

    /**
     * The fixed query platform=android is part of the relative URL, so every call sends it without
     * a parameter.
     */
    @GET("app-version?platform=android")
    Observable<BaseModule<VersionData>> checkVersion();

    /**
     * This endpoint spells the query name coinname in lower case, unlike the coinName used by most
     * calls here, and the name must be kept exactly as written.
     */
    @POST("finance/bind-address")
    Observable<BaseModule<String>> bindAddress(@Query("coinname") String coinName);


    @GET("user/auth-info")
    Observable<BaseModule<RealNameData>> getRealNameInfo();

    /**
     * All six identity fields, including the three image values, are passed as query Strings.
     */
    @POST("user/id-card-auth")
    Observable<BaseModule<RealNameData>> realNameVerify(@Query("idcard") String idcard, @Query("idcardType") String idcardType, @Query("idcardimg1") String idcardimg1, @Query("idcardimg2") String idcardimg2, @Query("idcardimg3") String idcardimg3, @Query("realname") String realname);

    /**
     * Returns the price as a plain String payload.
     */
    @GET("market/coinPrice")
    Observable<BaseModule<String>> coinPrice(@Query("coinName") String coinName);
}

package com.quavavex.bbpaylibrary.utils.common;

import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.CoinIntroduce;
import com.quavavex.bbpaylibrary.other_model.CoinPositions;
import com.quavavex.bbpaylibrary.other_model.DealSymbol;
import com.quavavex.bbpaylibrary.other_model.NotifySettingData;
import com.quavavex.bbpaylibrary.other_model.QuoteSymbol;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Home的api服务，后续有扩展可继续往里添加
 */
public interface HomeService {


    /**
     * 币种介绍
     *
     * @return 币种介绍
     */
    @GET("finance/coin/coins")
    Observable<BaseModule<CoinIntroduce>> coinsIntroduce(@Query("name") String toMarket);


    /**
     * 币种成交数据
     *
     * @param symbol 币种名称  eg：COCOS_USDT
     * @return 成交列表
     */
    @GET("market/deal/symbol/{symbol}")
    Observable<BaseModule<List<DealSymbol>>> dealSymbol(@Path("symbol") String symbol);


    /**
     * 币种基本信息
     *
     * @param symbol 币种名称  eg：COCOS_USDT
     * @return 币种基本信息
     */
    @GET("market/quote/symbol/{symbol}")
    Observable<BaseModule<QuoteSymbol>> quoteSymbol(@Path("symbol") String symbol,
                                                    @Query("tradeType") String tradeType);

    /**
     * 价位设定
     *
     * @param market     币种名称  eg：COCOS_USDT
     * @param topFlag    告警方式
     * @param topPrice   价位在该价格 以上进行告警
     * @param bottomFlag 告警方式
     * @param bottomPrice   价位在该价格 以下进行告警
     * @param changeFlag 告警方式
     * @param changeRate   涨跌超过 该百分比 就会触发警报
     */
    @POST("finance/coin/alerts")
    Observable<BaseModule<NotifySettingData>> postAlert(@Query("market") String market,
                                                        @Query("topFlag") int topFlag,
                                                        @Query("topPrice") double topPrice,
                                                        @Query("bottomFlag") int bottomFlag,
                                                        @Query("bottomPrice") double bottomPrice,
                                                        @Query("changeFlag") int changeFlag,
                                                        @Query("changeRate") double changeRate);



    /**
     * 查询币种报警设置
     *
     * @param market      币种名称  eg：COCOS_USDT
     * @return 报警设置
     */
    @GET("finance/coin/alerts")
    Observable<BaseModule<NotifySettingData>> searchAlert(@Query("market") String market);


    /**
     * 代币头寸
     *
     * @param coinName 币种名称
     * @return 代币头寸
     */
    @GET("finance/coin/positons")
    Observable<BaseModule<CoinPositions>> coinsPositions(@Query("coinname") String coinName);


}

/*
 * Declares the Retrofit HTTP calls for wallet and merchant money flows: bank card and Alipay
 * account records, coin deposits and withdrawals, balances and rates, merchant recharge and
 * withdrawal orders with their vouchers, and verification codes. Each method maps to one endpoint
 * and returns an rx Observable of BaseModule wrapping the parsed payload. recharge and withdraw
 * are each overloaded. The all-String versions hit finance/coin paths, while the versions taking a
 * double amount and an int merchantId hit merchant paths, and the compiler picks the endpoint from
 * the argument types. In methods marked FormUrlEncoded, paypassword goes in the form body and
 * every other argument goes in the query string.
 */
package com.quavavex.bbpaylibrary.utils.common;

import com.quavavex.bbpaylibrary.other_model.BankCardData;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.GetEvidencsBean;
import com.quavavex.bbpaylibrary.other_model.OrderDetailBean;
import com.quavavex.bbpaylibrary.other_model.ReChargeWithdrawBean;
import com.quavavex.bbpaylibrary.other_model.RechargeData;
import com.quavavex.bbpaylibrary.other_model.VirtualCoinBalance;
import com.quavavex.bbpaylibrary.other_model.WithDrawData;
import com.quavavex.bbpaylibrary.utils.NewtonRateData;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit builds the implementation from these annotations, and with its rx adapter the request
 * is sent when the returned Observable is subscribed, not when the method is called.
 */
public interface AccountService {
   
    //添加银行卡
    @FormUrlEncoded
    @POST("finance/qianbao/cny")
    Observable<BaseModule<BankCardData>> addBankCard(@Query("name") String name, @Query("bank") String bank, @Query("bankprov") String bankprov,
                                                     @Query("bankcity") String bankcity, @Query("bankaddr") String bankaddr,
                                                     @Query("bankcard") String bankcard, @Field("paypassword") String paypassword);

    /**
     * Uses the same path as the add, delete and modify calls, so only the HTTP method tells the
     * server which operation is meant; changing an annotation's verb changes the operation.
     */
    @GET("finance/qianbao/cny")
    Observable<BaseModule<List<BankCardData>>> queryBankCardList();

    //删除银行卡
    @DELETE("finance/qianbao/cny")
    Observable<BaseModule<BankCardData>> deleteBankCard(@Query("id") String id);

    //修改银行卡
    @PUT("finance/qianbao/cny")
    Observable<BaseModule<BankCardData>> modifyBankCard(@Query("id") String id, @Query("name") String name);


    /**
     * Unlike addBankCard, this call sends no pay password, so it needs no form encoding and every
     * value rides in the query string.
     */
    @POST("finance/qianbao/alipay")
    Observable<BaseModule<BankCardData>> addAlipayCard(@Query("name") String name, @Query("bankcard") String bankcard);

    /**
     * Uses the same path as addAlipayCard, but GET returns a list rather than one record.
     */
    @GET("finance/qianbao/alipay")
    Observable<BaseModule<List<BankCardData>>> queryAlipayCardList();

    //修改支付宝
    @PUT("finance/qianbao/alipay")
    Observable<BaseModule<BankCardData>> modifyAlipayCard(@Query("id") String id, @Query("bankcard") String bankcard);

    //提现
    @FormUrlEncoded
    @POST("finance/coin/withdraw")
    Observable<BaseModule<WithDrawData>> withdraw(@Query("type") String type, @Query("num") String num, @Query("validCode") String validCode, @Field("paypassword") String paypassword,
                                                  @Query("symbol") String symbol, @Query("coinSymbol") String coinSymbol, @Query("label") String label, @Query("pre_amount") String pre_amount);



    //充值
    @POST("finance/coin/recharge")
    Observable<BaseModule<RechargeData>> recharge(@Query("type") String type, @Query("num") String num,
                                                  @Query("symbol") String symbol, @Query("label") String label,
                                                  @Query("pre_newton") String preNewton);

    //牛顿汇率
    @GET("finance/coin/newtonRates")
    Observable<BaseModule<List<NewtonRateData>>> queryNewtonRateDatas();


    /*
        获取各币钱包余额和获取人民币钱包余额 可共用此接口 只需互换变量coinname
     */
    @GET("finance/coin/getCoinBalance")
    Observable<BaseModule<VirtualCoinBalance>> getUsdtBalance(@Query("coinname") String coinname);


    /**
     * All four arguments are primitive ints, so each is always sent and none can be left out of
     * the query string the way a null boxed value would be.
     */
    @GET("merchant/my-order-list")
    Observable<BaseModule<ReChargeWithdrawBean>> getOrderList(@Query("status") int status, @Query("oprStyle") int oprStyle, @Query("page") int page, @Query("limit") int limit);


    /**
     * Takes the same int orderId that the cancel, delete, voucher and receipt-confirmation calls
     * below also take.
     */
    @GET("merchant/order-detail")
    Observable<BaseModule<OrderDetailBean>> getOrderDetail(@Query("orderId") int orderId);

    /**
     * 获取验证码
     *
     * @param areacode :区号   eg：+86 这里是加号
     * @param phone    手机号
     * @param type     验证码类型
     */
    @POST("user/veri-code")
    Observable<BaseModule<String>> getVeriCode(@Query("areacode") String areacode,
                                               @Query("phone") String phone,
                                               @Query("type") int type);



    //充值
    @POST("merchant/recharge")
    Observable<BaseModule<String>> recharge(@Query("symbol") String symbol, @Query("amount") double amount, @Query("payType") int payType, @Query("merchantId") int merchantId, @Query("remake") String remake);

    //提现
    @FormUrlEncoded
    @POST("merchant/withdrawals")
    Observable<BaseModule<String>> withdraw(@Query("symbol") String symbol, @Query("withdrawalsID") int withdrawalsID, @Query("validCode") String validCode, @Query("amount") double amount, @Field("paypassword") String paypassword, @Query("merchantId") int merchantId, @Query("remake") String remake);

    //取消订单
    @POST("merchant/cancel-order")
    Observable<BaseModule<String>> cancleOrder(@Query("orderId") int orderId);

    //删除订单
    @POST("merchant/delete-order")
    Observable<BaseModule<String>> deleteOrder(@Query("orderId") int orderId);


    //短信验证码和支付密码校验
    @FormUrlEncoded
    @POST("merchant/check")
    Observable<BaseModule<String>> checkPwAndCode(@Query("validCode") String validCode, @Field("paypassword") String paypassword);


    //上传凭证
    @POST("merchant/upload-voucher")
    Observable<BaseModule<String>> uploadImagEvidence(@Query("orderId") int orderId, @Query("credentialComment") String credentialComment, @Query("credentialUrls") String credentialUrls);

    //提现确认收款
    @POST("merchant/withdrawals-confirmation-receivables")
    Observable<BaseModule<String>> withdrawComfirmReceived(@Query("orderId") int orderId);


    //获取订单凭证
    @GET("merchant/look-voucher")
    Observable<BaseModule<GetEvidencsBean>> getImagEvidence(@Query("orderId") int orderId);


}

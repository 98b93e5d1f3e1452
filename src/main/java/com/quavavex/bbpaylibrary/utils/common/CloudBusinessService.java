/*
 * Declares Retrofit calls for the cloud shop list, merchant applications and merchant CNY account
 * history, each returning an rx Observable of a BaseModule payload.
 */
package com.quavavex.bbpaylibrary.utils.common;

import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.CloudshopListBean;
import com.quavavex.bbpaylibrary.other_model.CnyData;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Boxed Integer parameters may be passed as null, and Retrofit then leaves that query parameter
 * out of the URL, but the primitive double amount is always sent. applyMerchant sends its bankCard
 * argument under the query name bankNo.
 */
public interface CloudBusinessService {
    //获取云商铺列表
    @GET("merchant/cloud-list")
    Observable<BaseModule<List<CloudshopListBean>>> getCloudshopList(@Query("amount") double amount, @Query("symbol") String symbol, @Query("page") Integer page, @Query("payType") Integer type, @Query("limit") Integer pageSize);

    //添加商铺
    @POST("merchant/apply")
    Observable<BaseModule<String>> applyMerchant(@Query("name") String name, @Query("realName") String realName, @Query("phone") String phone, @Query("email") String email, @Query("type") Integer type, @Query("accountOwner") String accountOwner, @Query("bankName") String bankName, @Query("bankNo") String bankCard, @Query("account") String account);

    //获取账变记录/merchant/merchant-account (商家人民币账变流水)
    @GET("merchant/merchant-account")
    Observable<BaseModule<CnyData>> cashTrans(@Query("page") String page, @Query("size") String pageSize, @Query("start") Integer start, @Query("end") Integer end);
}

/*
 * Builds one Retrofit per host type, caches it by that type, and shares a single OkHttpClient
 * across all of them. The first manager created builds that client from its own interceptors.
 * Every later manager, including those rebuilt after clearRetrofitManager, reuses that client,
 * because sOkHttpClient is never reset. Each request passes through a rewrite interceptor and then
 * a body-level logger. The rewrite interceptor sets the cache policy, token, language, unit and
 * platform headers.
 */
package com.quavavex.bbpaylibrary.utils;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.quavavex.bbpaylibrary.language.MultiLanguageUtil;
import com.quavavex.bbpaylibrary.utils.common.ApiConstants;
import com.quavavex.bbpaylibrary.utils.common.Constants;
import com.quavavex.bbpaylibrary.utils.common.HostType;
import com.quavavex.bbpaylibrary.utils.common.NetUtil;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    /**
     * Volatile, so the double-checked null test in getOkHttpClient sees a fully built client.
     */
    private static volatile OkHttpClient sOkHttpClient;
    /**
     * Keyed by host type. The initial capacity is HostType.TYPE_COUNT, but the array grows if more
     * types are stored.
     */
    private static SparseArray<RetrofitManager> sRetrofitManager = new SparseArray<>(HostType.TYPE_COUNT);
    private final Retrofit mRetrofit;
    /**
     * 60*60*24*2 = 172800 seconds. It is used only as the max-stale value when offline.
     */
    private static final long CACHE_STALE_SEC = 60 * 60 * 24 * 2; //缓存有效期，两天

    private final Interceptor mRewriteCacheControlInterceptor = new Interceptor() {
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            // The language header comes from the stored language and country. If either is empty,
            // the system locale fills in both and is saved. For example, en and US give "en_US"
            // and store "en" and "US", so the stored values are used from then on.
            SPUtils spUtils = new SPUtils();
            String osLanguage = spUtils.getString("language");
            String country = spUtils.getString("country");
            if (TextUtils.isEmpty(osLanguage) || TextUtils.isEmpty(country)) {
                Locale locale = MultiLanguageUtil.getInstance().getSysLocale();
                osLanguage = locale.getLanguage() + "_" + locale.getCountry();
                spUtils.putString("language", locale.getLanguage());
                spUtils.putString("country", locale.getCountry());
            } else {
                osLanguage = osLanguage + "_" + country;
            }
            Request request = chain.request();
            if (!NetUtil.isNetworkAvailable()) {
                // When offline, the request is rebuilt to be served only from cache.
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            }

            String cacheControl = request.cacheControl().toString();
            if (!NetUtil.isNetworkAvailable()) {
                // When offline, the Cache-Control header is replaced with only-if-cached and a
                // 172800-second max-stale.
                cacheControl = "public, only-if-cached, max-stale=" + CACHE_STALE_SEC;
            }

            String token = Constants.mToken;

            // A null token becomes an empty string, because header() needs a non-null value.
            if (TextUtils.isEmpty(token)) {
                token = "";
            }

            // header() replaces any existing value of the same name. Because this interceptor is
            // registered both as an application and a network interceptor, running twice
            // overwrites the values rather than duplicating them.
            return chain.proceed(request.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .header("token", token)
                    .header("Accept-Language", osLanguage.trim())
                    .header("unit", "CNY")
                    .header("platform", "android")
                    .build());
        }
    };



    // 日志拦截器
    private final HttpLoggingInterceptor mHttpLoggingInterceptor = new HttpLoggingInterceptor(
            new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(@NonNull String s) {
                    Log.i("HttpResult", s);
                }
            });

    //构造函数
    private RetrofitManager(int type) {
        // getOkHttpClient is called here, so the shared client exists once the first manager is
        // constructed.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(ApiConstants.getHost(type))
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

    }

    /**
     * Drops the cached managers so that the next getInstance call builds a new Retrofit from
     * ApiConstants.getHost. The OkHttpClient is kept.
     */
    public static void clearRetrofitManager() {
        sRetrofitManager.clear();
    }

    //获取RetrofitManager默认参数
    public static Retrofit getInstance() {
        return getInstance(HostType.HOST_FORMAL);
    }

    //获取RetrofitManager，不同type对应不同的host
    public static Retrofit getInstance(int type) {
        // Type 0 is treated as HOST_FORMAL, so getInstance(0) and getInstance() return the same
        // cached Retrofit.
        if (type == 0) {
            //不能为0
            type = HostType.HOST_FORMAL;
        }
        RetrofitManager manager = sRetrofitManager.get(type);
        if (manager == null) {
            manager = new RetrofitManager(type);
            sRetrofitManager.put(type, manager);
            return manager.mRetrofit;
        } else {
            return manager.mRetrofit;
        }
    }

    /**
     * 重写okttpclient 添加拦截器；
     */
    private OkHttpClient getOkHttpClient() {

        //日志显示级别
        mHttpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        //日志中不输出token
        mHttpLoggingInterceptor.redactHeader("token");

        //双重锁定检查
        if (sOkHttpClient == null) {
            synchronized (RetrofitManager.class) {
                if (sOkHttpClient == null) {
                    // Each timeout is 16 seconds. The logger is added after the rewrite
                    // interceptor, so it logs requests after their headers are set, with the token
                    // value redacted.
                    okhttp3.OkHttpClient.Builder httpClientBuilder = new okhttp3.OkHttpClient.Builder()
                            .connectTimeout(16, TimeUnit.SECONDS)
                            .readTimeout(16, TimeUnit.SECONDS)
                            .writeTimeout(16, TimeUnit.SECONDS)
                            .addInterceptor(mRewriteCacheControlInterceptor)
                            .addNetworkInterceptor(mRewriteCacheControlInterceptor)
                            .addInterceptor(mHttpLoggingInterceptor);

                    sOkHttpClient = httpClientBuilder.build();
                    return sOkHttpClient;
                }
            }
        }

        return sOkHttpClient;
    }
}

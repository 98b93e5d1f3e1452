package com.fenreTro;

import android.content.Intent;
import android.util.Log;

import com.quavavex.bbpaylibrary.activity.MarketActivity;
import com.quavavex.bbpaylibrary.utils.APPUtils;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.common.Constants;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;

import java.util.HashMap;

import javax.annotation.Nonnull;

/**
 * Exposed to JS under the name held in NAME.
 */
public class BBPayModule extends ReactContextBaseJavaModule{

    protected static final String NAME = "BBPayModule";
    /**
     * Instantiates a new React context base Java module.
     *
     * @param reactContext the react context
     */
    public BBPayModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void sendPersonData(ReadableMap map) {
        // Called from JS with a map that must hold "token". The shared Retrofit manager is reset
        // before the new token goes into Constants.mToken. Only the map's keys are logged: the
        // token stays out of the system log.
        RetrofitManager.clearRetrofitManager();
        HashMap<String, Object> selectMap = ((ReadableNativeMap) map).toHashMap();
        Log.e("sendPersonData", selectMap.keySet().toString());
        Constants.mToken = map.getString("token");
    }

    @ReactMethod
    public void pushToMarketDetailPage(ReadableMap map) {
        HashMap<String, Object> selectMap = ((ReadableNativeMap) map).toHashMap();
        Log.e("sendPersonData", selectMap.toString());
        // Expects a nested "selectMarket" map holding "coinName" and "settlementCurrency". The
        // second one is passed on as coinSymbol.
        HashMap<String , Object> marketMap = (HashMap<String, Object>) selectMap.get("selectMarket");
        Intent intent = new Intent(APPUtils.getApplication(), MarketActivity.class);
        intent.putExtra("coinName", (String) marketMap.get("coinName"));
        intent.putExtra("coinSymbol", (String) marketMap.get("settlementCurrency"));
        // Started from the application context, which has no task of its own, so NEW_TASK is
        // needed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        APPUtils.getApplication().startActivity(intent);
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }
}

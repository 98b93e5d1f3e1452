/*
 * Checks connectivity through the Android ConnectivityManager. isNetworkAvailable uses the
 * application context from APPUtils, while isWifiConnected uses the caller's context.
 * isNetworkErrThenShowMsg wraps isNetworkAvailable and shows a short toast when no network is
 * usable.
 */
package com.quavavex.bbpaylibrary.utils.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.utils.APPUtils;

/**
 * 网络判断及检测工具类
 */
public class NetUtil {

    /**
     * 判断网络是否可用
     *
     * @return true 可用
     */
    public static boolean isNetworkAvailable() {
        Context context = APPUtils.getApplication();
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr != null) {
            NetworkInfo info = mgr.getActiveNetworkInfo();
            // Returns true only when a manager exists, an active network exists, it reports
            // connected and its state is CONNECTED; any missing piece yields false.
            if (info != null && info.isConnected()) {
                return info.getState() == NetworkInfo.State.CONNECTED;
            }
        }
        return false;
    }

    /**
     * 判断当前网络是否是wifi网络
     *
     * @param context
     * @return boolean
     */
    public static boolean isWifiConnected(Context context) {
        // A null context, a missing manager or missing Wi-Fi info all give false. Otherwise the
        // method returns whether the Wi-Fi network is connected.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = null;
            if (mConnectivityManager != null) {
                mWiFiNetworkInfo = mConnectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            }
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * 检测网络是否可用，不可用提示用户
     */
    public static boolean isNetworkErrThenShowMsg() {
        // The result is the inverse of isNetworkAvailable: true means no usable network was found
        // and the toast has been shown.
        boolean isErr = false;
        if (!NetUtil.isNetworkAvailable()) {
            // Uses the application context, so the toast can be shown without an activity; the
            // text comes from the internet_error string resource.
            Toast.makeText(APPUtils.getApplication(), APPUtils.getApplication().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
            isErr = true;
        }
        return isErr;
    }
}

/*
 * Holds the base URLs for each server environment plus web page addresses, and getHost maps a
 * HostType constant to its base URL. FORMAL_HOST takes its value from APPUtils.SERVER_URL when
 * this class is initialized and is not final, so getHost returns whatever the field holds at call
 * time.
 */
package com.quavavex.bbpaylibrary.utils.common;

import com.quavavex.bbpaylibrary.utils.APPUtils;

public class ApiConstants {

    //UAT01环境
    public static final String STAND_01_HOST = "https://api-host.example/api/";

    //测试环境
    public static final String TEST_HOST = "https://api-host.example/api/";

    //测试
    public static final String STAND_02_HOST = "https://api-host.example/api/";

    //UAT02环境
    public static final String STAND_03_HOST = "https://api-host.example/api/";

    //正式
    public static String FORMAL_HOST = APPUtils.SERVER_URL;

    public static final String H5_LOGIN = "https://api-host.example/api/";

    public static String WEB_HOST_FORMAL = "https://www.market-host.example/ws/market/";

    /**
     * For example, getHost(HostType.HOST_FORMAL), which is 2, returns FORMAL_HOST, while any value
     * outside 1 to 5, such as 0, falls to the default and returns STAND_02_HOST.
     */
    public static String getHost(@HostType.HostTypeChecker int hostType) {
        String host;
        switch (hostType) {
            case HostType.HOST_TEST:
                host = TEST_HOST;
                break;
            case HostType.HOST_STAND_01:
                host = STAND_01_HOST;
                break;
            case HostType.HOST_STAND_02:
                host = STAND_02_HOST;
                break;
            case HostType.HOST_FORMAL:
                host = FORMAL_HOST;
                break;
            case HostType.HOST_STAND_03:
                host = STAND_03_HOST;
                break;
            default:
                host = STAND_02_HOST;
        }
        return host;
    }

    public static final String H5_USER_HELP = "file:///android_asset/helps.html"; //帮助中心(中文)
    public static final String H5_USER_HELP_EN = "file:///android_asset/helps_en.html"; //帮助中心(英文)
    public static final String H5_USER_HELP_TW = "file:///android_asset/helps_zh_tw.html"; //帮助中心(繁体中文)
    public static final String H5_USER_HELP_JP = "file:///android_asset/helps_zh_jp.html"; //帮助中心(日文)
    public static final String H5_ABOUT_US = "https://api-host.example/api/"; //关于我们
    public static final String H5_NEW_FUNCTION = "https://api-host.example/api/"; // 新功能

    public static final String H5_VISA = "https://prepaidofferservice.paymentplatform.cc/en/register";
}

/*
 * Defines the string keys that name login data, account flags, counters and time-interval cache
 * markers; as interface fields they are implicitly public static final.
 */
package com.quavavex.bbpaylibrary.utils.common;

/**
 * The strings, not the constant names, are the actual keys; C2_AUTHENTICATED, for instance, is
 * is_c2_verify. All the strings here are distinct, so no two constants name the same entry.
 */
public interface SPKEY {

    /**
     * 登录后返回的token
     */
    String LOGIN_TOKEN = "login_token";

    /**
     * 新的登录账号
     */
    String LOGIN_PHONE = "login_phone";

    /**
     * 新的环信账号
     */
    String HX_ACCOUNT = "hx_account";

    /**
     * 新的环信密码
     */
    String HX_PWD = "hx_pwd";

    /**
     * 原先的登录密码
     */
    String OLD_LOGIN_PW = "old_login_pw";


    /**
     * 刷新的类型
     */
    String REFRESH_TYPE = "refresh_type";

    //广告列表数据
    String LIST_ADVERTISE_DATA = "list_advertise_data";

    //支付密码标志
    String IS_SET_PAY_PW = "is_set_pay_pw";

    //邮箱绑定标志
    String IS_BIND_EMAIL = "is_bind_email";

    //手机号码绑定标志
    String IS_BIND_PHONE = "is_bind_phone";

    //谷歌绑定标志
    String IS_BINDING_GOOGLE_VERIFY = "is_binding_google_verify";

    //实名认证标志
    String IS_REAL_NAME_VERIFY = "is_real_name_verify";

    //登录状态标志
    String LOGIN_PHONE_STATUS_KEY = "login_phone_status_key";

    //第二层实名认证标志
    String C2_AUTHENTICATED = "is_c2_verify";

    //第一层实名认证标志
    String C1_AUTHENTICATED = "is_c1_verify";

    String AREA_CODE = "area_code";

    String GESTURE_INFO = "gesture_info";

    //指纹配置标志
    String IS_FINGERPRINT_OPEN = "is_fingerprint_open";

    //boot次数
    String BOOT_COUNT = "boot_count";

    //按时间间隔缓存数据的标志
    String MIN5 = "min5";
    /**
     * Each MIN constant's text names its interval in minutes, from min5 to min120.
     */
    String MIN10 = "min10";
    String MIN30 = "min30";
    String MIN60 = "min60";
    String MIN120 = "min120";

    //注册次数
    String REGISTER_NUM = "register_num";

    //真实名称
    String REAL_NAME = "real_name";

    //支付密码
    String PAY_PW = "pay_pw";

}

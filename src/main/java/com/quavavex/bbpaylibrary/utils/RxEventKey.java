/*
 * Integer keys, each a distinct constant. Nine run from 1 to 9 in sequence, and
 * UPLOAD_PHOTO_DELETE uses a separate negative value, so it cannot equal any of the others.
 */
package com.quavavex.bbpaylibrary.utils;

public class RxEventKey {
    //客服管理--修改名字使用
    public static final int CSACCOUNT_CHANGE_NAME = 1;
    public static final int ORDER_REFLASH_AMOUNT_RECHARGE = 2;//订单详情充币金额刷新
    public static final int ORDER_REFLASH_AMOUNT_WITHDRAW = 3;//订单详情提币金额刷新
    public static final int MONEYINOROUT_RESULT_TOCLOSE = 4;//关闭生成订单界面
    public static final int CHANGE_LANGUAGE = 5;//语言切换
    public static final int MYORDER_WAITTINGTIME = 6;//我的订单的倒计时
    public static final int CSORDER_WAITTINGTIME = 7;//客充订单的倒计时
    public static final int CHANGE_UNIT = 8;//币种单位切换
    public static final int TOKEN_EXPIRE = 9; //token失效
    public static final int UPLOAD_PHOTO_DELETE = -268435440;


}

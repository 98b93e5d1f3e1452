package com.quavavex.bbpaylibrary.utils.common;

public class Constants {
    /** 登录 token，由 BBPayModule.sendPersonData 写入，每个请求的 "token" 头携带 */
    public static String mToken;
}

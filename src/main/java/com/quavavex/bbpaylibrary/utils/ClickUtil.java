/*
 * Turns a view's clicks into an Observable that emits a click and then drops any further clicks
 * for one second; clicks at 0, 0.4 and 1.2 s emit the first and the third.
 */
package com.quavavex.bbpaylibrary.utils;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class ClickUtil {

    /** 防重复点击：1 秒内只响应第一次 */
    public static Observable<Void> sigleClick(View view) {
        return RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS);
    }
}

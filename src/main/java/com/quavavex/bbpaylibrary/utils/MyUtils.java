/*
 * Holds two helpers: a seconds countdown stream delivered on the main thread, and a dp-to-pixel
 * conversion.
 */
package com.quavavex.bbpaylibrary.utils;

import android.content.res.Resources;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class MyUtils {

    /**
     * 倒计时：立即发出 seconds，之后每秒发出剩余秒数，发出 0 后完成；在主线程回调。
     */
    public static Observable<Integer> countdown(final int seconds) {
        // Negative input is clamped to 0, which emits only 0. For 3, ticks 0 to 3 map to 3, 2, 1
        // and 0, then take(4) completes.
        int count = Math.max(0, seconds);
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(count + 1)
                .map(i -> count - i.intValue())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static int dpToPx(int dp) {
        // Uses the system display density and adds 0.5 to round to the nearest pixel, e.g. 10dp at
        // density 1.5 gives 15.5, which truncates to 15.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Shows toasts with the application context from any thread. show() ignores empty text, reposts
 * itself to the main looper when called elsewhere, and cancels the previous toast so a new message
 * replaces it instead of queueing behind it.
 */
package com.quavavex.bbpaylibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 使用 Application 的 Toast，可在任意线程调用（非主线程时切到主线程）。
 */
public class ToastUtils {
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * The last toast shown; it is read and replaced only on the main thread, because show() moves
     * there first.
     */
    private static Toast sToast;

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(int resId) {
        show(APPUtils.getApplication().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLongToast(int resId) {
        show(APPUtils.getApplication().getString(resId), Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The reposted call re-enters show on the main thread, where this check then passes.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sHandler.post(() -> show(msg, duration));
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(APPUtils.getApplication(), msg, duration);
        sToast.show();
    }
}

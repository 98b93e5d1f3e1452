/*
 * A single shared instance offers three short-toast overloads: a resource id, a resource id
 * formatted with arguments, or plain text.
 */
package com.quavavex.bbpaylibrary.utils;

/**
 * UiUtils 使用的提示入口，全部委托给 ToastUtils。
 */
public class ExchangerToast {
    private static final ExchangerToast INSTANCE = new ExchangerToast();

    public static ExchangerToast get() {
        return INSTANCE;
    }

    public void showToast(int resId) {
        ToastUtils.showShortToast(resId);
    }

    public void showToast(int resId, Object... args) {
        // The resource is resolved and formatted against the application context, so args fill its
        // format specifiers in order, e.g. "%1$s" takes args[0].
        ToastUtils.showShortToast(APPUtils.getApplication().getString(resId, args));
    }

    public void showToast(String msg) {
        ToastUtils.showShortToast(msg);
    }
}

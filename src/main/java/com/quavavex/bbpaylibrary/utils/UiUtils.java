/*
 * Checks typed amounts and server replies for screens, and tells the user why a check failed. Each
 * is* validator tests its input in a fixed order, shows a toast for the first rule broken and
 * returns false, or returns true when every rule passes. The lenient valueOf check always runs
 * before any Double.valueOf call on the same input, so text that is not a number stops at the
 * "above zero" toast instead of throwing. requestResultSucceed turns a reply's status code into
 * success, a re-login request posted on EventBus, or an error toast.
 */
package com.quavavex.bbpaylibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.activity.BigPicActivity;
import com.quavavex.bbpaylibrary.other_model.BaseModule;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于输入框校验
 */
public class UiUtils {
    /**
     * 最小价格
     */
    public static final double MIN_PRICE = 0.01;

    /**
     * 验证价格
     *
     * @param input 输入的内容
     * @return 验证 true
     */
    public static boolean isPrice(String input) {

        if (DataUtils.isEmpty(input)) {
            ExchangerToast.get().showToast(R.string.please_price_not_null);
            return false;
        }
        // Text that is not a plain number, such as "abc", "1,000" or a lone ".", reads as 0 and
        // gets this toast.
        if (valueOf(input) <= 0.0) {
            ExchangerToast.get().showToast(R.string.please_input_price_must_than_zero);
            return false;
        }
        // Reached only after valueOf has parsed the text, so this parse cannot throw; "0.005"
        // passes the zero check but is under 0.01 and gets the minimum toast.
        if (Double.valueOf(input) < MIN_PRICE) {
            ExchangerToast.get().showToast(R.string.please_input_price_must_than_min_s, MIN_PRICE);
            return false;
        }

        return true;
    }


    /**
     * 验证输入的数字
     *
     * @param input 输入的内容
     * @return 验证 true
     */
    public static boolean isNumber(String input) {

        if (DataUtils.isEmpty(input)) {
            ExchangerToast.get().showToast(R.string.please_input_number);
            return false;
        }
        // Unlike isPrice, nothing bounds the value from below except zero, so "0.0001" passes.
        if (valueOf(input) <= 0.0) {
            ExchangerToast.get().showToast(R.string.please_input_number_must_than_zero);
            return false;
        }

        return true;
    }


    /**
     * 验证最低
     *
     * @param input         输入的内容
     * @param currentNumber 小于的值
     * @return 验证 true
     */
    public static boolean isMinValues(String input, String currentNumber) {

        if (DataUtils.isEmpty(input)) {
            ExchangerToast.get().showToast(R.string.input_deal_min_values_not_null);
            return false;
        }

        if (valueOf(input) <= 0.0) {
            ExchangerToast.get().showToast(R.string.input_deal_min_values_than_zero);
            return false;
        }
        double dealMinValues = 0.0;
        if (!DataUtils.isEmpty(currentNumber)) {
            dealMinValues = Double.valueOf(currentNumber);
        }
        // The floor is 1% of currentNumber: "500" gives 5.0, so input "4" fails with 5.0 in the
        // toast. An empty currentNumber gives a floor of 0, while text Double.valueOf cannot parse
        // throws NumberFormatException.
        double minValuesRatio = dealMinValues * 0.01;
        if (Double.valueOf(input) < minValuesRatio) {
            ExchangerToast.get().showToast(R.string.input_deal_min_values, minValuesRatio);
            return false;
        }

        return true;
    }

    /**
     * 验证最高
     *
     * @param input     输入的内容
     * @param minValues 最小值
     * @return 验证 true
     */
    public static boolean isMaxValues(String input, double minValues, double balance, double canOperateRatio) {
        if (DataUtils.isEmpty(input)) {
            ExchangerToast.get().showToast(R.string.input_deal_max_values_not_null);
            return false;
        }
        if (valueOf(input) <= 0.0) {
            ExchangerToast.get().showToast(R.string.input_deal_max_values_than_zero);
            return false;
        }
        // The lower bound is checked before the balance cap, so input under minValues gets this
        // toast even when it also exceeds the cap.
        if (Double.valueOf(input) < minValues) {
            ExchangerToast.get().showToast(R.string.input_deal_max_not_than_min_values);
            return false;
        }
        //可操作的比例
        double canOperateRatioValues = balance * canOperateRatio;
        // The cap is balance times canOperateRatio: balance 1000 and ratio 0.5 give 500, so input
        // "600" fails and the toast shows 500 through DataUtils.saveTwoDecimal.
        if (Double.valueOf(input) > canOperateRatioValues) {
            ExchangerToast.get().showToast(R.string.input_deal_max_values, DataUtils.saveTwoDecimal(canOperateRatioValues));
            return false;
        }

        return true;
    }

    /**
     * The typed text as a number, or 0 for text that is not one.
     */
    private static double valueOf(String input) {
        // Only a NumberFormatException becomes 0, so a null input still throws
        // NullPointerException.
        try {
            return Double.valueOf(input);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * 验证选择的类型
     *
     * @param input 输入的内容
     * @return true 验证成功
     */
    public static boolean isChooseDealType(String input) {
        if (DataUtils.isEmpty(input)) {
            ExchangerToast.get().showToast(R.string.please_choose_deal_type);
            return false;
        }

        return true;
    }

    /**
     * @param response 返回的结果
     * @return 状态码为 0 时 true
     */
    public static boolean requestResultSucceed(BaseModule response, Activity act) {
        // Status 0 is success; codes 401, 4004, 100001, 101001 and 100002 all show the same
        // re-login toast and request login, and any other code shows the reply's own error
        // message.
        if (response.getStatusCode() == 0) {
            return true;
        } else if (401 == response.getStatusCode()) {
            ToastUtils.showShortToast(R.string.common_reLogin_again);
            toLoginActivity(act);
            return false;
        } else if(4004 == response.getStatusCode()) {
            ToastUtils.showShortToast(R.string.common_reLogin_again);
            toLoginActivity(act);
            return false;
        }else if(response.getStatusCode() == 100001){
            ToastUtils.showShortToast(R.string.common_reLogin_again);
            toLoginActivity(act);
            return false;
        }else if(response.getStatusCode() == 101001){//推出登录，返回登录
            ToastUtils.showShortToast(R.string.common_reLogin_again);
            toLoginActivity(act);
            return false;
        }else if(response.getStatusCode() == 100002){//token过期
            ToastUtils.showShortToast(R.string.common_reLogin_again);
            toLoginActivity(act);
            return false;
        }
        else {
            ExchangerToast.get().showToast(response.getErrorMessage());

            return false;
        }

    }

    private static void toLoginActivity(final Activity act) {
        // Login is requested only by posting a ReLoginEvent on the default EventBus, and whatever
        // subscribes to that event does the switch.
        EventBus.getDefault().post(new ReLoginEvent());
    }

    public static void startImagePreviewActivity(Context context, List<String> imgs) {
        Intent intent = new Intent(context, BigPicActivity.class);
        // The list is cast to ArrayList for the extra, so passing any other List type throws
        // ClassCastException.
        intent.putStringArrayListExtra("imgs", (ArrayList<String>) imgs);
        context.startActivity(intent);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSiftKey(Context context, View view) {
        InputMethodManager manager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        // With no input method service there is nothing to hide; otherwise the keyboard is hidden
        // from the window of the given view, and only while the manager reports it active.
        if (manager == null) {
            return;
        } else {
            if (manager.isActive())
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

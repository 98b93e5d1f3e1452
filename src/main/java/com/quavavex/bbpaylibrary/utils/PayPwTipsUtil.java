package com.quavavex.bbpaylibrary.utils;

import android.content.Context;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.widget.BuySellDialog;

/**
 * Keeps no dialog: each one's button handlers close that dialog.
 */
public class PayPwTipsUtil {

    /**
     * Each call builds a new two-button dialog. Either button just closes it.
     */
    public static void showPayPwTipsDialog(Context context) {
        final BuySellDialog mPayPwTipsDialog = new BuySellDialog(context, context.getResources().getString(R.string.account_dialog_title),
                context.getResources().getString(R.string.account_dialog_content));
        mPayPwTipsDialog.setOnClickListener(new BuySellDialog.OnClickListener() {
            @Override
            public void onLeftClick() {
                mPayPwTipsDialog.superDismiss();
            }

            @Override
            public void onRightClick() {
                mPayPwTipsDialog.superDismiss();

            }
        });
        mPayPwTipsDialog.show();
    }
}

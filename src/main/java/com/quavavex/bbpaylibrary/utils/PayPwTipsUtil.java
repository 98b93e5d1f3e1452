package com.quavavex.bbpaylibrary.utils;

import android.content.Context;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.widget.BuySellDialog;

/**
 * Holds only the most recently created dialog, which both button handlers read at click time.
 */
public class PayPwTipsUtil {
    private static BuySellDialog mPayPwTipsDialog;

    /**
     * Each call builds a new two-button dialog and overwrites the static field. Either button just
     * closes it.
     */
    public static void showDeleteDialog(Context context) {
        mPayPwTipsDialog = new BuySellDialog(context, context.getResources().getString(R.string.account_dialog_title),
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

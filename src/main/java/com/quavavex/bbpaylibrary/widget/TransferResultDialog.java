/*
 * Dialog that shows a transfer outcome message on a success or failure background, chosen by the
 * flag given at construction. All setup happens in onCreateView, and setUiBeforShow adds nothing.
 */
package com.quavavex.bbpaylibrary.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * Description:转账结果的dialog
 */
public class TransferResultDialog extends BaseDialog<TransferResultDialog> {

    private String mContent;
    private TextView tvTitle;
    private LinearLayout bgLayout;
    private boolean flag;

    public TransferResultDialog(Context context, String content,boolean flag) {
        super(context);
        mContent = content;
        this .flag = flag;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.layout_dialog_transfer_result, null);
        bgLayout = inflate.findViewById(R.id.ll_container);
        tvTitle = inflate.findViewById(R.id.tv_title);
        tvTitle.setText(mContent);
        // true selects the success background and false the failure one; the message text is set
        // the same way in both cases.
        if (flag){
            bgLayout.setBackgroundResource(R.drawable.account_set_success);
        }else {
            bgLayout.setBackgroundResource(R.drawable.account_recharge_failed);
        }
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
    }
}

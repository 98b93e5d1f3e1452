/*
 * Dialog with an editable text field prefilled with the given content, plus OK and cancel actions.
 * onCreateView inflates the layout and finds the views. setUiBeforShow then wires both buttons to
 * an OnClickListener registered through setOnClickListener. Neither tap dismisses the dialog in
 * this code, so the listener decides what happens; on OK it can read the edited value with
 * getEditTextString.
 */
package com.quavavex.bbpaylibrary.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.flyco.dialog.widget.base.BaseDialog;

public class UpdateBankCardDialog extends BaseDialog<UpdateBankCardDialog> {

    private String mContent;
    private OnClickListener mOnClickListener;
    private TextView tv_ok;
    private TextView tv_cancel;
    /**
     * Public so callers can reach the field directly; it stays null until onCreateView has run.
     */
    public EditText etUpdate;

    public UpdateBankCardDialog(Context context, String content) {
        super(context);
        mContent = content;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.layout_dialog_update_contact, null);
        etUpdate = inflate.findViewById(R.id.et_content);
        etUpdate.setText(mContent);
        tv_ok = inflate.findViewById(R.id.tv_yes);
        tv_cancel = inflate.findViewById(R.id.tv_no);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while no listener is set; the same applies to the cancel button
                // below.
                if (mOnClickListener != null) {
                    mOnClickListener.onOkClick();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onCancelClick();
                }
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public String getEditTextString(){
        // Leading and trailing whitespace is removed, so an entry of only spaces returns an empty
        // string; this needs onCreateView to have run so that etUpdate exists.
        return  etUpdate.getText().toString().trim();
    }

    public interface OnClickListener {
        void onOkClick();

        void onCancelClick();
    }
}

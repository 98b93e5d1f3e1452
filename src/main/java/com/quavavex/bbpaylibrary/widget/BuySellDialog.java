/*
 * Shows a two-button confirmation dialog with a title and body text given at construction. The
 * base dialog builds the view through onCreateView, which fills in the title and content.
 * setUiBeforShow then wires the yes and no buttons to the listener given through
 * setOnClickListener.
 */
package com.quavavex.bbpaylibrary.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.flyco.dialog.widget.base.BaseDialog;

public class BuySellDialog extends BaseDialog<BuySellDialog> {
    private TextView mTv_title;
    private TextView mTv_yes;
    private TextView mTv_no;
    private TextView mTv_content;
    private RelativeLayout mLl_container;
    private OnClickListener mOnClickListener;
    private String mTitle;
    private String mContent;

    /**
     * Callbacks for the two buttons: the yes view reports onRightClick and the no view reports
     * onLeftClick.
     */
    public interface OnClickListener {
        void onRightClick();

        void onLeftClick();
    }


    public BuySellDialog(Context context, String title, String content) {
        super(context);
        mTitle = title;
        mContent = content;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.layout_dialog_buy_sell, null);
        mLl_container = inflate.findViewById(R.id.ll_container);
        mTv_title = inflate.findViewById(R.id.tv_title);
        mTv_content = inflate.findViewById(R.id.tv_content);
        mTv_yes = inflate.findViewById(R.id.tv_yes);
        mTv_no = inflate.findViewById(R.id.tv_no);
        mTv_title.setText(mTitle);
        mTv_content.setText(mContent);
        return inflate;
    }

    /**
     * Uses the views found in onCreateView, so it must run after it. The listener has to be set
     * before the user taps either button, since each click calls it directly.
     */
    @Override
    public void setUiBeforShow() {
        mTv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onRightClick();
            }
        });
        mTv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onLeftClick();
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
}

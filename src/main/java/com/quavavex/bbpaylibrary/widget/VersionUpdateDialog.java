/*
 * Version update prompt with a title, release notes and OK and cancel buttons, where the force
 * value decides whether cancelling is offered. Text and button visibility are set in onCreateView
 * and click handlers in setUiBeforShow. Both buttons report only through the optional
 * OnClickListener, and neither dismisses the dialog here.
 */
package com.quavavex.bbpaylibrary.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.flyco.dialog.widget.base.BaseDialog;

public class VersionUpdateDialog extends BaseDialog<VersionUpdateDialog> {
    private String sTitle;
    private String sContent;
    /**
     * 0 means the update is optional; any other value hides the cancel button, e.g. 1 leaves only
     * OK.
     */
    private int    sForce;

    private TextView mTitle;
    private TextView mTips;
    private Button mCancelbtn;
    private Button mOkbtn;

    private OnClickListener mOnClickListener;

    public VersionUpdateDialog(Context context, String title,String content,int force) {
        super(context);
        sTitle = title;
        sContent = content;
        sForce = force;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.view_version_update_dialog, null);
        mTitle = inflate.findViewById(R.id.tv_title);
        mTitle.setText(sTitle);
        mTips = inflate.findViewById(R.id.tv_notes);
        mTips.setText(sContent);
        mCancelbtn = inflate.findViewById(R.id.btn_cancel);
        mOkbtn = inflate.findViewById(R.id.btn_ok);
        // GONE rather than INVISIBLE, so the hidden cancel button takes no layout space.
        mCancelbtn.setVisibility(sForce == 0 ? View.VISIBLE : View.GONE);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        mOkbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, a tap does nothing.
                if (mOnClickListener != null) {
                    mOnClickListener.onOkClick();
                }
            }
        });
        // This handler is attached even when the button is hidden by force; it just cannot be
        // tapped then.
        mCancelbtn.setOnClickListener(new View.OnClickListener() {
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

    public interface OnClickListener {
        void onOkClick();
        void onCancelClick();
    }

}

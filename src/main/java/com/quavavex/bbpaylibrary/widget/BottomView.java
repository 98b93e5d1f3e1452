package com.quavavex.bbpaylibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A sheet that shows a layout at the bottom of the screen, full width.
 */
public class BottomView extends Dialog {
    private final View mContentView;

    public BottomView(Context context, int layoutRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentView = View.inflate(context, layoutRes, null);
        setContentView(mContentView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Colour behind the sheet's layout (a colour value, not a resource id).
     */
    public void setBackground(int color) {
        getWindow().setBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * The listener is told on every dismissal; data is the sheet's content view.
     */
    public void setOnDismissListener(final OnDismissListener listener) {
        super.setOnDismissListener(listener == null ? null : new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss(mContentView);
            }
        });
    }

    public interface OnDismissListener {
        void onDismiss(Object data);
    }
}

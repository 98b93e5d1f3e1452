// Stand-in for FlycoDialog's BaseDialog (the library is not served here): only the members this app calls.
package com.flyco.dialog.widget.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.flyco.animation.BaseAnimatorSet;

/**
 * A full-screen translucent dialog that shows the subclass's view (onCreateView) centred, or where
 * contentOrigin puts it, over a dimmed (dimEnabled) background. setUiBeforShow runs before each
 * showing; showAnim plays when shown, dismissAnim before dismiss; superDismiss closes at once.
 * A tap outside the view closes the dialog unless setCanceledOnTouchOutside(false).
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    /** Width of the view as a share of the screen width; 0 wraps the view. */
    protected float mWidthScale = 1;
    protected View mContentView;
    private FrameLayout mRoot;
    private boolean mDimEnabled = true;
    private boolean mCanceledOnTouchOutside = true;
    private boolean mDismissing;
    private BaseAnimatorSet mShowAnim;
    private BaseAnimatorSet mDismissAnim;

    public BaseDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = onCreateView();
        mRoot = new FrameLayout(mContext) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                int w = mContentView.getMeasuredWidth();
                int h = mContentView.getMeasuredHeight();
                int[] origin = contentOrigin(this, w, h);
                mContentView.layout(origin[0], origin[1], origin[0] + w, origin[1] + h);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && mCanceledOnTouchOutside
                        && !isInside(mContentView, event.getX(), event.getY())) {
                    dismiss();
                }
                return true;
            }
        };
        int width = mWidthScale > 0
                ? (int) (mContext.getResources().getDisplayMetrics().widthPixels * mWidthScale)
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        mRoot.addView(mContentView, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(mRoot, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        mRoot.setBackgroundColor(mDimEnabled ? 0x99000000 : Color.TRANSPARENT);
        setUiBeforShow();
        if (mShowAnim != null) {
            mShowAnim.playOn(mContentView);
        } else {
            BaseAnimatorSet.reset(mContentView);
        }
    }

    /** Where the view's top-left corner goes inside the root; centred by default. */
    protected int[] contentOrigin(View root, int contentWidth, int contentHeight) {
        return new int[]{(root.getWidth() - contentWidth) / 2, (root.getHeight() - contentHeight) / 2};
    }

    private static boolean isInside(View view, float x, float y) {
        return x >= view.getLeft() && x < view.getRight() && y >= view.getTop() && y < view.getBottom();
    }

    @SuppressWarnings("unchecked")
    public T dimEnabled(boolean dimEnabled) {
        mDimEnabled = dimEnabled;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        mShowAnim = showAnim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        mDismissAnim = dismissAnim;
        return (T) this;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        mCanceledOnTouchOutside = cancel;
    }

    /** Plays dismissAnim (if any) and then closes. */
    @Override
    public void dismiss() {
        if (mDismissAnim == null || mContentView == null || !isShowing()) {
            superDismiss();
            return;
        }
        if (mDismissing) {
            return;
        }
        mDismissing = true;
        mDismissAnim.listener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                superDismiss();
            }
        }).playOn(mContentView);
    }

    /** Closes at once, without the dismiss animation. */
    public void superDismiss() {
        mDismissing = false;
        super.dismiss();
    }
}

// Stand-in for FlycoDialog's BasePopup (the library is not served here): only the members this app calls.
package com.flyco.dialog.widget.popup.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.flyco.dialog.widget.base.BaseDialog;

/**
 * A popup placed by its anchor view: below it (Gravity.BOTTOM) or above it (Gravity.TOP), moved by
 * offset (dp). Without an anchor the offset is taken from the screen's top-left corner. The popup is
 * kept inside the screen. Its view is made in the constructor by onCreatePopupView.
 */
public abstract class BasePopup<T extends BasePopup<T>> extends BaseDialog<T> {
    private final View mPopupView;
    private View mAnchorView;
    private int mGravity = Gravity.BOTTOM;
    private float mOffsetX;
    private float mOffsetY;

    public BasePopup(Context context) {
        super(context);
        mWidthScale = 0;
        mPopupView = onCreatePopupView();
    }

    public abstract View onCreatePopupView();

    @Override
    public View onCreateView() {
        return mPopupView;
    }

    @SuppressWarnings("unchecked")
    public T anchorView(View anchorView) {
        mAnchorView = anchorView;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T gravity(int gravity) {
        mGravity = gravity;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T offset(float offsetX, float offsetY) {
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        return (T) this;
    }

    @Override
    protected int[] contentOrigin(View root, int contentWidth, int contentHeight) {
        float density = mContext.getResources().getDisplayMetrics().density;
        int x = (int) (mOffsetX * density);
        int y = (int) (mOffsetY * density);
        if (mAnchorView != null) {
            int[] anchor = new int[2];
            int[] origin = new int[2];
            mAnchorView.getLocationOnScreen(anchor);
            root.getLocationOnScreen(origin);
            x += anchor[0] - origin[0];
            y = mGravity == Gravity.TOP
                    ? anchor[1] - origin[1] - contentHeight - y
                    : anchor[1] - origin[1] + mAnchorView.getHeight() + y;
        }
        x = Math.max(0, Math.min(x, root.getWidth() - contentWidth));
        y = Math.max(0, Math.min(y, root.getHeight() - contentHeight));
        return new int[]{x, y};
    }
}

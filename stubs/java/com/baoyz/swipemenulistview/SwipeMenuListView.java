// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview; the library is not served here): only the members this app calls.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose adapter rows reveal the menu made by the SwipeMenuCreator when swiped left
 * (or by smoothOpenMenu). A tap on a menu button calls OnMenuItemClickListener with the adapter
 * position and the button's index; the menu closes unless the listener returns true. A touch
 * elsewhere closes an open menu.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private MenuLayout mOpenLayout;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mSwallowGesture;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Opens the menu of the row at this list position (headers counted), closing any other. */
    public void smoothOpenMenu(int position) {
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof MenuLayout && child != mOpenLayout) {
            smoothCloseMenu();
            if (((MenuLayout) child).open()) {
                mOpenLayout = (MenuLayout) child;
            }
        }
    }

    public void smoothCloseMenu() {
        if (mOpenLayout != null) {
            mOpenLayout.close();
            mOpenLayout = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwallowGesture = false;
                if (mOpenLayout != null && !mOpenLayout.isInMenu(ev.getX(), ev.getY())) {
                    smoothCloseMenu();
                    mSwallowGesture = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (!mSwallowGesture && Math.abs(dx) > mTouchSlop && Math.abs(dx) > 2 * Math.abs(dy)) {
                    if (dx < 0) {
                        smoothOpenMenu(pointToPosition((int) mDownX, (int) mDownY));
                    }
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    mSwallowGesture = true;
                }
                break;
            default:
                break;
        }
        return mSwallowGesture || super.dispatchTouchEvent(ev);
    }

    /** A row: the adapter's view with the menu buttons laid over its right end once opened. */
    private class MenuLayout extends FrameLayout {
        private View mContent;
        private LinearLayout mMenuView;
        private SwipeMenu mMenu;
        private int mPosition;

        MenuLayout(Context context) {
            super(context);
        }

        void setContent(View content) {
            if (mContent != null) {
                removeView(mContent);
            }
            mContent = content;
            ViewGroup.LayoutParams params = content.getLayoutParams();
            addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
                    params != null ? params.height : LayoutParams.WRAP_CONTENT));
        }

        boolean open() {
            if (mMenuView == null && !buildMenu()) {
                return false;
            }
            int width = 0;
            for (SwipeMenuItem item : mMenu.getMenuItems()) {
                width += item.width;
            }
            mMenuView.setVisibility(VISIBLE);
            // The row jumps open at once, with its content shifted left by the total width of the
            // buttons; the library scrolls the row open with an animation.
            mContent.setTranslationX(-width);
            return true;
        }

        void close() {
            if (mMenuView != null) {
                mMenuView.setVisibility(GONE);
            }
            mContent.setTranslationX(0);
        }

        boolean isInMenu(float x, float y) {
            if (mMenuView == null || mMenuView.getVisibility() != VISIBLE) {
                return false;
            }
            Rect rect = new Rect();
            mMenuView.getHitRect(rect);
            rect.offset(getLeft(), getTop());
            return rect.contains((int) x, (int) y);
        }

        private boolean buildMenu() {
            if (mMenuCreator == null) {
                return false;
            }
            mMenu = new SwipeMenu();
            // Here the creator runs when a row is first opened, and that menu stays with the row
            // view. The library's adapter creates each row's menu when the row view is made.
            mMenuCreator.create(mMenu);
            if (mMenu.getMenuItems().isEmpty()) {
                return false;
            }
            mMenuView = new LinearLayout(getContext());
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < mMenu.getMenuItems().size(); i++) {
                mMenuView.addView(createButton(mMenu.getMenuItems().get(i), i),
                        new LinearLayout.LayoutParams(mMenu.getMenuItems().get(i).width, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
            return true;
        }

        private TextView createButton(SwipeMenuItem item, final int index) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.background);
            button.setText(item.title);
            if (item.titleSize > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            }
            button.setTextColor(item.titleColor);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = mOnMenuItemClickListener != null
                            && mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                    if (!keepOpen) {
                        smoothCloseMenu();
                    }
                }
            });
            return button;
        }
    }

    /** Wraps each adapter row in a MenuLayout; everything else is the inner adapter's. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuLayout layout;
            if (convertView instanceof MenuLayout) {
                layout = (MenuLayout) convertView;
                View content = mAdapter.getView(position, layout.mContent, parent);
                if (content != layout.mContent) {
                    layout.setContent(content);
                }
                if (layout == mOpenLayout) {
                    mOpenLayout = null;
                }
            } else {
                layout = new MenuLayout(getContext());
                layout.setContent(mAdapter.getView(position, null, parent));
            }
            layout.mPosition = position;
            layout.close();
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}

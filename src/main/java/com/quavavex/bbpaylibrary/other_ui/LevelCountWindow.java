/*
 * Shows a popup list of depth counts, each row reading the count followed by the gear string, with
 * the row equal to the current count drawn as selected. The constructor only stores values.
 * onCreatePopupView inflates the layout and finds the list. setUiBeforShow then attaches the
 * adapter, narrows the list and forwards row taps to the listener set through
 * setOnItemClickListener. setUiBeforShow needs mListview, so it must run after onCreatePopupView.
 */
package com.quavavex.bbpaylibrary.other_ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.popup.base.BasePopup;
import com.quavavex.bbpaylibrary.R;

import java.util.ArrayList;

/**
 * Popup list of order-book depth counts ("8档" ...). The entry equal to currentCount is selected.
 */
public class LevelCountWindow extends BasePopup<LevelCountWindow> {
    private ArrayList<Integer> mCounts;
    private int mCurrentCount;
    /**
     * The list width is set from this value minus 2.
     */
    private int mWidth;
    private ListView mListview;
    private OnItemClickListener mOnItemClickListener;

    public LevelCountWindow(Context context, ArrayList<Integer> counts, int currentCount, int width) {
        super(context);
        mCounts = counts;
        mCurrentCount = currentCount;
        mWidth = width;
    }

    @Override
    public View onCreatePopupView() {
        View view = View.inflate(mContext, R.layout.pop_list, null);
        mListview = view.findViewById(R.id.listview);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // mListview is assigned only in onCreatePopupView, so running this earlier would meet a
        // null list.
        mListview.setAdapter(new ListAdapter());
        ViewGroup.LayoutParams layoutParams = mListview.getLayoutParams();
        // For example, a width of 300 gives a list 298 wide.
        layoutParams.width = mWidth - 2;
        mListview.setLayoutParams(layoutParams);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap with no listener set is ignored. The field is read on each click, so a
                // listener set after the popup is shown still works.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null counts list shows as an empty list instead of failing.
            return mCounts == null ? 0 : mCounts.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed Integer; a position outside the list throws
            // IndexOutOfBoundsException.
            return mCounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so rows are not
            // recycled.
            View inflate = View.inflate(mContext, R.layout.item_list_pop, null);
            TextView tvContent = inflate.findViewById(R.id.tv_content);
            // Unboxing requires every entry to be non-null, since a null Integer here throws
            // NullPointerException.
            int count = mCounts.get(position);
            // A count of 8 shows "8" directly followed by the gear string.
            tvContent.setText(count + mContext.getString(R.string.gear));
            // Every row equal to mCurrentCount is marked selected; if none matches, no row is
            // highlighted.
            tvContent.setSelected(count == mCurrentCount);
            return inflate;
        }
    }
}

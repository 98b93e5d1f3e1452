/*
 * Dropdown list popup built on FlycoDialog's BasePopup that shows a set of type labels and
 * highlights the one equal to the current type. onCreatePopupView inflates the layout and keeps
 * the ListView. setUiBeforShow then attaches the adapter, narrows the list to the given width and
 * forwards item clicks, so it relies on onCreatePopupView having run first. Item clicks are passed
 * unchanged to the listener set through setOnItemClickListener.
 */
package com.quavavex.bbpaylibrary.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.flyco.dialog.widget.popup.base.BasePopup;

public class TimeTypeWindow extends BasePopup<TimeTypeWindow> {
    private String[] mTypes;
    /**
     * Width from the caller in pixels; the list is applied 2 pixels narrower than this.
     */
    private int mWidth;
    private OnItemClickListener mOnItemClickListener;
    private ListView mListview;
    private String mCurrentType;


    public TimeTypeWindow(Context context, String[] types, String currentType, int width) {
        super(context);
        this.mTypes = types;
        this.mWidth = width;
        this.mCurrentType = currentType;
    }

    @Override
    public void setUiBeforShow() {
        mListview.setAdapter(new ListAdapter());
        ViewGroup.LayoutParams layoutParams = mListview.getLayoutParams();
        // e.g. a width of 300 gives a list 298 pixels wide.
        layoutParams.width = mWidth - 2;
        mListview.setLayoutParams(layoutParams);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // setOnItemClickListener must be called before the first item is tapped, since
                // this call has no null check.
                mOnItemClickListener.onItemClick(adapterView, view, i, l);
            }
        });
    }

    @Override
    public View onCreatePopupView() {
        View inflate = View.inflate(mContext, R.layout.pop_list, null);
        mListview = inflate.findViewById(R.id.listview);
        return inflate;
    }

    class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null or empty array yields zero rows, so the popup shows an empty list.
            if (mTypes != null && mTypes.length > 0) {
                return mTypes.length;
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            if (mTypes != null && mTypes.length > 0) {
                return mTypes[i];
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View inflate = View.inflate(mContext, R.layout.item_list_pop, null);
            TextView textView = inflate.findViewById(R.id.tv_content);
            textView.setText(mTypes[i]);
            // A matching row is marked selected so its drawable or color selector can style it; a
            // null mCurrentType simply matches no row.
            if (mTypes[i].equals(mCurrentType)){
                textView.setSelected(true);
            }
            return inflate;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> adapterView, View view, int i, long l);
    }

}

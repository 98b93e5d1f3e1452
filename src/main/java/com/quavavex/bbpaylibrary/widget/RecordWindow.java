/*
 * Shows a popup list of type strings, with the current type drawn as selected, sized to fit every
 * row. onCreatePopupView inflates the layout and finds the list and its container. setUiBeforShow
 * then attaches the inner adapter and sets the list and container heights from the measured rows.
 * It also forwards row clicks to the listener set through setOnItemClickListener.
 */
package com.quavavex.bbpaylibrary.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.utils.MyUtils;
import com.flyco.dialog.widget.popup.base.BasePopup;

public class RecordWindow extends BasePopup<RecordWindow> {

    private Context context;
    private ListView mListview;
    private String[] mTypes;
    private OnItemClickListener mOnItemClickListener;
    private String mCurrentType;
    private LinearLayout llMain;



    public RecordWindow(Context context, String[] types, String currentType) {
        super(context);
        this.context=context;
        mTypes = types;
        mCurrentType = currentType;

    }




    /**
     * Needs mListview and llMain from onCreatePopupView, so it must run after it. The height pass
     * measures rows from the same adapter that is attached here.
     */
    @Override
    public void setUiBeforShow() {


        ListAdapter listAdapter = new ListAdapter();
        mListview.setAdapter(listAdapter);
        setListViewHeightBasedOnChildren(mListview,listAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mOnItemClickListener.onItemClick(parent, view, position, id);
            }
        });





    }




    @Override
    public View onCreatePopupView() {
        View view = View.inflate(mContext, R.layout.layout_account_record_pop_list, null);
        mListview = view.findViewById(R.id.listview);
        llMain = view.findViewById(R.id.ll_main);

        return view;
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
            if (mTypes != null && mTypes.length > 0) {
                return mTypes.length;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (mTypes == null || mTypes.length == 0) {
                return null;
            }
            return mTypes[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh, which the height pass relies on since it asks for rows
            // with no view to reuse.
            View inflate = View.inflate(mContext, R.layout.list_item_record_pop, null);

            TextView tvContent = inflate.findViewById(R.id.tv_content);
            tvContent.setText(mTypes[position]);

            // Selected when the text exactly equals the current type; duplicate strings would all
            // be selected.
            if (mTypes[position].equals(mCurrentType)) {
                tvContent.setSelected(true);
            }

            return inflate;
        }
    }
    /**
     * Sets the list height to the sum of its measured rows so every row shows, and makes llMain
     * taller by MyUtils.dpToPx(40). For example, three rows of 48 pixels give a list of 144 and a
     * container of 144 plus dpToPx(40). A null adapter leaves both heights unchanged.
     */
    public void setListViewHeightBasedOnChildren(ListView listView, BaseAdapter adapter) { // ListView 需要初始化的view


        if (adapter == null) {
            // pre-condition

            return;

        }

        int totalHeight = 0;
        listView.measure (0,0);

        for (   int i = 0; i < adapter.getCount(); i++) {

            View listItem = adapter.getView(i, null, listView);

            // Passing 0 for both specs means unspecified, so each row reports its natural height.
            listItem.measure(0,0);

            totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        params.height = totalHeight;

        listView.setLayoutParams(params);
        ViewGroup.LayoutParams mainParams = llMain.getLayoutParams();
        mainParams.height = totalHeight + MyUtils.dpToPx(40);

        llMain.setLayoutParams(mainParams);

    }
}

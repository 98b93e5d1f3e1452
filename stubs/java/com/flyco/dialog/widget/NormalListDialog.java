// Stand-in for FlycoDialog's NormalListDialog (the library is not served here): only the members this app calls.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BaseDialog;

/** A dialog listing strings under an optional title; a tap on a row goes to OnOperItemClickL. */
public class NormalListDialog extends BaseDialog<NormalListDialog> {
    private final String[] mItems;
    private boolean mTitleShow = true;
    private OnOperItemClickL mOnOperItemClickL;
    private TextView mTitleView;

    public NormalListDialog(Context context, String[] items) {
        super(context);
        mItems = items;
        mWidthScale = 0.8f;
    }

    public NormalListDialog isTitleShow(boolean titleShow) {
        mTitleShow = titleShow;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        mOnOperItemClickL = onOperItemClickL;
    }

    @Override
    public View onCreateView() {
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(5 * density);
        layout.setBackground(background);

        mTitleView = new TextView(mContext);
        mTitleView.setText("提示");
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setTextSize(17);
        mTitleView.setGravity(Gravity.CENTER_VERTICAL);
        mTitleView.setPadding((int) (18 * density), (int) (10 * density), 0, (int) (10 * density));
        layout.addView(mTitleView);

        ListView listView = new ListView(mContext);
        listView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, mItems) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextColor(0xff303030);
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnOperItemClickL != null) {
                    mOnOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        layout.addView(listView);
        return layout;
    }

    @Override
    public void setUiBeforShow() {
        // This stub's setUiBeforShow only shows or hides the title, while FlycoDialog's
        // NormalListDialog applies its title text, colours and other styling at this point.
        mTitleView.setVisibility(mTitleShow ? View.VISIBLE : View.GONE);
    }
}

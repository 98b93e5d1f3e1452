/*
 * Lists NationData entries as rows that show a country's two names and its dialing code, caching a
 * ViewHolder in each row's tag. The data can be swapped later through
 * notifyDataSetChanged(ArrayList), which replaces the list and redraws.
 */
package com.quavavex.bbpaylibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.NationData;

import java.util.ArrayList;

public class CountryCodeAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<NationData> mList;

    public CountryCodeAdapter(Context context, ArrayList<NationData> datas) {
        mContext = context;
        mList = datas;
    }

    public int getCount() {
        // A null list counts as empty, so the adapter can be built before data arrives; getItem
        // still needs a non-null list and an index in range.
        if (mList != null && mList.size() > 0) {
            return mList.size();
        } else {
            return 0;
        }
    }

    public NationData getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the passed list by reference, so later changes to that same list show on the next
     * redraw.
     */
    public void notifyDataSetChanged(ArrayList<NationData> datas) {
        mList = datas;
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view without a tag is inflated again instead of being cast, so only rows
        // built here are reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_country_code, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NationData data = mList.get(position);
        holder.tvChineseName.setText(data.getChineseName());
        holder.tvNationalName.setText(data.getNationalName());
        // A code of 86 renders as "(+86)".
        holder.tvCountryCode.setText("(+" + data.getCode() + ")");

        return convertView;
    }

    class ViewHolder {
        TextView tvChineseName, tvNationalName, tvCountryCode;

        public ViewHolder(View view) {
            tvChineseName = view.findViewById(R.id.tv_chinese_name);
            tvNationalName = view.findViewById(R.id.tv_national_name);
            tvCountryCode = view.findViewById(R.id.tv_country_code);
        }
    }
}

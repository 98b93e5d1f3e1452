/*
 * Lists market pairs from StatsListBean as rows of pair name, latest price and change rate,
 * coloring the change by its sign. The list can be swapped through notifyDataSetChanged(List),
 * which replaces the reference before redrawing.
 */
package com.quavavex.bbpaylibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.StatsListBean;
import com.quavavex.bbpaylibrary.utils.StringCheckUtils;

import java.util.List;

public class MarketSelectListAdapter extends BaseAdapter {

    private Context mContext;
    private String coinType;
    private List<StatsListBean> mList;

    public MarketSelectListAdapter(Context context, List<StatsListBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        if (mList != null && mList.size() > 0) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public StatsListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Swaps in the new list by reference and redraws; a null list shows as empty because getCount
     * treats null as empty.
     */
    public void notifyDataSetChanged(List<StatsListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_market_select, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StatsListBean item = mList.get(position);
        String coinPair = item.getCoinName().toUpperCase();
        // Only the coin name is upper-cased, and the settlement currency appears as stored.
        holder.tvName.setText(coinPair + "/" + item.getSettlementCurrency());
        // The price is turned into text by concatenation, so it shows Java's default double text
        // rather than formatNumber output.
        holder.tvPrice.setText(item.getLatestPrice() + "");
        double changeRate = item.getChangeRate();
        String prePrice = "";
        // A positive rate gets a leading "+" and sellout_color. A zero rate gets the primary text
        // color and no sign, and a negative rate gets textcolor_green with no added prefix.
        if (changeRate > 0) {
            prePrice = "+";
            holder.tvRose.setTextColor(mContext.getResources().getColor(R.color.sellout_color));
        } else if (changeRate == 0) {
            holder.tvRose.setTextColor(mContext.getResources().getColor(R.color.common_textcolor_primary));
        } else {
            holder.tvRose.setTextColor(mContext.getResources().getColor(R.color.textcolor_green));
        }
        String change = "";
        // The rate is multiplied by 100 to give a percentage, so 0.0234 becomes 2.34 before
        // formatMoneyBlock, and a positive row reads "+", that text and "%".
        change =prePrice + StringCheckUtils.formatMoneyBlock(changeRate * 100) + "%";
        holder.tvRose.setText(change);
        return convertView;
    }

    class ViewHolder {
        TextView tvName, tvPrice, tvRose;

        public ViewHolder(View view) {
            tvName = view.findViewById(R.id.tv_name);
            tvPrice = view.findViewById(R.id.tv_price);
            tvRose = view.findViewById(R.id.tv_rose);
        }
    }

}

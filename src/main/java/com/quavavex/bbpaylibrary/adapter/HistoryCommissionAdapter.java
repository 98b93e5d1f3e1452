/*
 * Renders past trade orders from CommissionData as list rows. Each row shows a buy or sell badge
 * chosen by order side and app language, the coin pair, the creation time, the price, a quantity
 * or total, the filled amount and the average fill price. Market orders (priceType 1) replace the
 * price with a market-price label and change what the third column holds. Numbers pass through
 * StringCheckUtils.formatNumber before display.
 */
package com.quavavex.bbpaylibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.language.MultiLanguageUtil;
import com.quavavex.bbpaylibrary.other_model.CommissionData;
import com.quavavex.bbpaylibrary.utils.SPUtils;
import com.quavavex.bbpaylibrary.utils.StringCheckUtils;

import java.util.ArrayList;

public class HistoryCommissionAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CommissionData> mList;
    private SPUtils mSPUtils;

    public HistoryCommissionAdapter(Context context, ArrayList<CommissionData> list) {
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
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_history_commission, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CommissionData data = mList.get(position);
        // Any type other than "BUY", compared without regard to case, gets the sell badge.
        String type = data.getType();

        // Language type 2 uses the Chinese images
        int languageType = MultiLanguageUtil.getInstance().getLanguageType();
        if (type.equalsIgnoreCase("BUY")) {
            if (2 == languageType) {
                holder.imgType.setBackgroundResource(R.drawable.account_buy_cn);
            } else {
                holder.imgType.setBackgroundResource(R.drawable.account_buy);
            }
        } else {
            if (2 == languageType) {
                holder.imgType.setBackgroundResource(R.drawable.account_sell_cn);
            } else {
                holder.imgType.setBackgroundResource(R.drawable.account_sell);
            }
        }
        // The pair is shown upper-cased as coin/settlement, so "btc" and "usdt" give "BTC/USDT";
        // both names must be non-null.
        String coinPair = data.getCoinName().toUpperCase();
        holder.tvCoinName.setText(coinPair + "/" + data.getSettlementCurrency().toUpperCase());
        holder.tvDate.setText(data.getCreatedAt());
        double amount=0.0;
        // The filled amount always goes to tv4, whatever the price type.
        amount=data.getDealAmount();
        // Any price type other than 1 shows the order's own formatted price.
        if (data.getPriceType()==1){//市价
            holder.tv2.setText(R.string.layout_virtual_market_price);
        }else {
            holder.tv2.setText(StringCheckUtils.formatNumber(data.getPrice()));
        }

        // The third column depends on side and price type. A market buy shows the total spent with
        // the settlement currency appended, a market sell shows the filled amount, and every other
        // order shows its ordered amount.
        String tv3Str="";
        if (type.equalsIgnoreCase("BUY")&&data.getPriceType() == 1){
            tv3Str=StringCheckUtils.formatNumber(data.getTotalCurrency())+data.getSettlementCurrency().toUpperCase();
        }else if (type.equalsIgnoreCase("SELL")&&data.getPriceType() == 1){
            holder.tv3.setText(StringCheckUtils.formatNumber(data.getDealAmount()));
            tv3Str=StringCheckUtils.formatNumber(data.getDealAmount());
        }else {
            tv3Str=StringCheckUtils.formatNumber(data.getAmount());
        }
        holder.tv3.setText(tv3Str);
        holder.tv4.setText(StringCheckUtils.formatNumber(amount));
        // An average price of zero or below means nothing has filled, so the no_success label
        // replaces the number.
        if (data.getAvgPrice() <=0) {
            holder.tv5.setText(R.string.no_success);
        } else {
            holder.tv5.setText(StringCheckUtils.formatNumber(data.getAvgPrice()));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvCoinName, tvDate, tv2, tv3, tv4, tv5;
        ImageView imgType;

        public ViewHolder(View view) {
            imgType = view.findViewById(R.id.img_coin_type);
            tvCoinName = view.findViewById(R.id.tv_coin_name);
            tvDate = view.findViewById(R.id.tv_date);
            tv2 = view.findViewById(R.id.tv_2);
            tv3 = view.findViewById(R.id.tv_3);
            tv4 = view.findViewById(R.id.tv_4);
            tv5 = view.findViewById(R.id.tv_5);
        }
    }
}

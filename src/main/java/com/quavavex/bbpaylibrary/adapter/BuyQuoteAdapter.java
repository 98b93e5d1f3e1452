/*
 * Binds buy-side order book levels into rows of item_rv_price, one row per
 * QuoteSymbolNew.BuyTradeListBean, and formats price and amount through StringCheckUtils.
 */
package com.quavavex.bbpaylibrary.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.QuoteSymbolNew;
import com.quavavex.bbpaylibrary.utils.StringCheckUtils;

import java.util.List;

public class BuyQuoteAdapter extends BaseQuickAdapter<QuoteSymbolNew.BuyTradeListBean, BaseViewHolder> {

    public BuyQuoteAdapter(@Nullable List<QuoteSymbolNew.BuyTradeListBean> data) {
        super(R.layout.item_rv_price,data);

    }

    @Override
    protected void convert(BaseViewHolder helper, QuoteSymbolNew.BuyTradeListBean item) {
        // The label is the localized buy text followed by the one-based row number, so the row at
        // adapter position 0 reads as level 1.
        helper.setText(R.id.tv_buy,mContext.getResources().getString(R.string.deal_trade_buy)+(helper.getAdapterPosition()+1));
        double price = item.getPrice();

        // A zero price marks an empty level, so both the price and its amount show "--" instead of
        // formatted numbers.
        if(price==0){
            helper.setText(R.id.tv_price,"--");
        }else {
            helper.setText(R.id.tv_price, StringCheckUtils.formatNumber(price));
        }
        helper.setTextColor(R.id.tv_price,mContext.getResources().getColor(R.color.sellout_color));
        if(price==0){
            helper.setText(R.id.tv_percent,"--");
        }else {
            helper.setText(R.id.tv_percent,StringCheckUtils.formatNumber(item.getAmount()) );
        }
    }
}

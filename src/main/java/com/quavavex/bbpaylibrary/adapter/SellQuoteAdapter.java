/*
 * Binds sell-side quote levels to item_rv_price rows: a numbered sell label, the price in the sell
 * red colour, and the amount, with "--" for both when the level's price is 0.
 */
package com.quavavex.bbpaylibrary.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.QuoteSymbolNew;
import com.quavavex.bbpaylibrary.other_ui.BBPayView;
import com.quavavex.bbpaylibrary.utils.StringCheckUtils;

import java.util.List;

public class SellQuoteAdapter extends BaseQuickAdapter<QuoteSymbolNew.SellTradeListBean, BaseViewHolder> {
    public SellQuoteAdapter(@Nullable List<QuoteSymbolNew.SellTradeListBean> data) {
        super(R.layout.item_rv_price, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuoteSymbolNew.SellTradeListBean item) {
        // The number counts down from BBPayView.ShowCount: with ShowCount 5, position 0 shows 5
        // and position 4 shows 1.
        helper.setText(R.id.tv_buy, mContext.getResources().getString(R.string.deal_trade_sale) + (BBPayView.ShowCount - helper.getAdapterPosition()));

        if (item.getPrice() == 0) {
            helper.setText(R.id.tv_price, "--");
        } else {
            helper.setText(R.id.tv_price, StringCheckUtils.formatNumber(item.getPrice()));
        }
        helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.sellout_color_red));

        // The amount column also keys on price, not amount, so a level with price 0 shows "--"
        // whatever its amount.
        if (item.getPrice() == 0) {
            helper.setText(R.id.tv_percent, "--");
        } else {
            helper.setText(R.id.tv_percent, StringCheckUtils.formatNumber(item.getAmount()));
        }

    }
}

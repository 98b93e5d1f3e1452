/*
 * Binds CloudshopListBean items into rows of a layout the caller supplies, showing each shop's
 * score, name and a localized payment type.
 */
package com.quavavex.bbpaylibrary.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.CloudshopListBean;
import com.quavavex.bbpaylibrary.utils.APPUtils;

import java.util.List;

public class ChooseCloudShopAdapter extends BaseQuickAdapter<CloudshopListBean, BaseViewHolder> {
    public ChooseCloudShopAdapter(@LayoutRes int layoutResId, @Nullable List<CloudshopListBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, CloudshopListBean item) {

        // Concatenating with "" passes the score as text, because the int overload of setText
        // would treat it as a string resource id.
        helper.setText(R.id.tv_credit,""+item.getScore());
        helper.setText(R.id.tv_name,item.getName());
        // Type 1 maps to the choose_payment_bank string, and any other value falls through to
        // choose_payment_ali.
        helper.setText(R.id.tv_type,item.getType()==1?APPUtils.getApplication().getString(R.string.choose_payment_bank): APPUtils.getApplication().getString(R.string.choose_payment_ali));
    }
}

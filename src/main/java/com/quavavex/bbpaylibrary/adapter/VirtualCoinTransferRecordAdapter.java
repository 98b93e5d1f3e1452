/*
 * Lists coin transfer records in one of two modes chosen by cur: transfer-out labels when it is 0,
 * income labels otherwise. getView reuses a holder from the row's tag and fills in a status icon,
 * the coin name, time, amount, fee and a shortened target address. When a record has no target
 * address, getAddress requests the coin's bound address on an io thread. The reply is handled on
 * the main thread and is written only into a row still tagged with the same record. Codes 401,
 * 4004, 100002 and 101001 from that request post a ReLoginEvent on EventBus.
 */
package com.quavavex.bbpaylibrary.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.VirtualCoinRecordInfoBean;
import com.quavavex.bbpaylibrary.utils.DataUtils;
import com.quavavex.bbpaylibrary.utils.ReLoginEvent;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.VirtualCoinUtil;
import com.quavavex.bbpaylibrary.utils.common.RetrofitControllerService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VirtualCoinTransferRecordAdapter extends BaseAdapter {
    /**
     * The Activity that inflates the rows.
     */
    private Activity mContext;
    /**
     * The caller's list, held by reference; this adapter only reads it.
     */
    private List<VirtualCoinRecordInfoBean> mRecordData;
    /**
     * Label mode: 0 selects the transfer-out texts, and any other value selects the income texts.
     */
    private int cur = 0;

    public VirtualCoinTransferRecordAdapter(Activity mContext, List<VirtualCoinRecordInfoBean> recordData, int cur) {
        this.mContext = mContext;
        this.mRecordData = recordData;
        this.cur = cur;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as 0 rows.
        return mRecordData != null && mRecordData.size() > 0 ? mRecordData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mRecordData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Switches the label mode for every row and redraws the list; the records themselves are
     * unchanged.
     */
    public void notifyDataSetChanged(int cur) {
        this.cur = cur;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view with no holder tag is inflated fresh; otherwise its holder is reused and each
        // field below is set again.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_virtual_coin_transfer_record, parent, false);
            holder = new VirtualCoinTransferRecordAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VirtualCoinRecordInfoBean info = mRecordData.get(position);
        if (cur == 0) {
            holder.tv1.setText(R.string.account_record_transfer);
            holder.tvTips2.setText(R.string.account_record_transfer_price);
            holder.tvTips3.setText(R.string.layout_virtual_transfer_fee_amount);
        } else {
            holder.tv1.setText(R.string.account_record_income);
            holder.tvTips2.setText(R.string.account_record_income_price);
            holder.tvTips3.setText(R.string.layout_virtual_in_fee_amount);
        }
        /*状态 成功(PASSED) */
        if ("PASSED".equalsIgnoreCase(info.getStatus())) {
            // The status match ignores case, and every status other than PASSED, null included,
            // shows the under-review icon.
            holder.imgType.setBackgroundResource(R.drawable.account_transfer_success);
        } else {
            holder.imgType.setBackgroundResource(R.drawable.account_under_review);
        }
        // The coin name is upper-cased, then mapped through VirtualCoinUtil for display.
        String coinName = info.getCoinName().toUpperCase();
        holder.tvCoinName.setText(VirtualCoinUtil.getVirtualCoinName(coinName));
        holder.tvDate.setText(info.getTransferTime());
        // Amount and fee both go through DataUtils.saveDecimal.
        holder.tv2.setText(DataUtils.saveDecimal(info.getAmount()));
        holder.tv3.setText(DataUtils.saveDecimal(info.getFee()));

        // With no target address on the record, the coin's bound address is requested and written
        // into this row's TextView when it arrives, unless the row shows another record by then.
        holder.tv_address.setTag(info);
        if (TextUtils.isEmpty(info.getTargetAddress())) {
            getAddress(info.getCoinName(), holder.tv_address);
        } else {
            holder.tv_address.setText(omitAddress(info.getTargetAddress()));
        }
        return convertView;
    }

    /**
     * Keeps the first and last ten characters and puts "..." between them: a 42-character address
     * keeps characters 0 to 9 and 32 to 41 and becomes 23 characters long. An address shorter than
     * 20 characters makes substring throw.
     */
    private String omitAddress(String address) {
        return address.replace(address.substring(10, address.length() - 10), "...");
    }

    /*获取地址*/
    private void getAddress(String coinName, final TextView tv_address) {
        // The tag is read before the request starts, so the reply can tell whether the view was
        // rebound to another record in the meantime.
        final Object record = tv_address.getTag();
        RetrofitManager.getInstance().create(RetrofitControllerService.class)
                .bindAddress(coinName)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure shows the exception's message and leaves the address
                        // view as it was.
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<String> stringBaseModule) {
                        // On code 0 the returned address is shown shortened. A null content, or a
                        // row recycled for another record meanwhile, leaves the view as it was.
                        if (stringBaseModule.getStatusCode() == 0) {
                            String address = stringBaseModule.getContent();
                            if (address != null && tv_address.getTag() == record)
                                tv_address.setText(omitAddress(address));
                        } else if (401 == stringBaseModule.getStatusCode() || 4004 == stringBaseModule.getStatusCode()) {
                            // 401 and 4004 show a re-login toast and post ReLoginEvent. 100002 and
                            // 101001 post it without a toast, and 100001 does nothing.
                            ToastUtils.showShortToast(R.string.common_reLogin_again);
                            toLoginActivity();
                        } else if (100001 == stringBaseModule.getStatusCode()) {
                        } else if (100002 == stringBaseModule.getStatusCode()) {
                            toLoginActivity();
                        } else if (101001 == stringBaseModule.getStatusCode()) {
                            toLoginActivity();
                        } else {
                            ToastUtils.showShortToast(stringBaseModule.getErrorMessage());
                        }
                    }
                });
    }

    /*通知重新登录*/
    private void toLoginActivity() {
        // Posts a ReLoginEvent with no status code on the default EventBus.
        EventBus.getDefault().post(new ReLoginEvent());
    }

    /**
     * Caches the row's views, found once at inflate time, so getView skips findViewById on reused
     * rows.
     */
    class ViewHolder {
        ImageView imgType;//图标
        TextView tvDate;
        TextView tvCoinName;//币种
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tvTips2;
        TextView tvTips3;
        TextView tv_address;

        public ViewHolder(View view) {
            imgType = view.findViewById(R.id.img_coin_type);
            tvCoinName = view.findViewById(R.id.tv_coin_name);
            tvDate = view.findViewById(R.id.tv_date);
            tv1 = view.findViewById(R.id.tv_1);
            tv2 = view.findViewById(R.id.tv_2);
            tv3 = view.findViewById(R.id.tv_3);
            tvTips2 = view.findViewById(R.id.tv_tips_2);
            tvTips3 = view.findViewById(R.id.tv_tips_3);
            tv_address = view.findViewById(R.id.tv_address);
        }
    }
}

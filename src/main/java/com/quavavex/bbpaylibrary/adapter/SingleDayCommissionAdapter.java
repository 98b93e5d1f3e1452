/*
 * Shows one day's orders in a list and lets open ones be cancelled. getView reuses a ViewHolder
 * kept in the row's tag and fills in the buy or sell icon, the market-price label or limit price,
 * an amount column that depends on side and price type, the dealt amount, the average price, and a
 * state label driven by status. Tapping an OPEN order's state opens a confirm dialog and then
 * sends the cancel request, with the call on an io thread and the reply on the main thread. Status
 * 0 removes the order from mList. Codes 401, 4004, 100002 and 101001 post a ReLoginEvent carrying
 * the code on EventBus.
 */
package com.quavavex.bbpaylibrary.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.language.MultiLanguageUtil;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.CommissionData;
import com.quavavex.bbpaylibrary.utils.ReLoginEvent;
import com.quavavex.bbpaylibrary.utils.RefreshTradeListEvent;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.StringCheckUtils;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.common.RetrofitControllerService;
import com.quavavex.bbpaylibrary.widget.BuySellDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description:单日委托
 **/
public class SingleDayCommissionAdapter extends BaseAdapter {
    /**
     * The Activity used to inflate rows, read strings and host the dialog.
     */
    private Activity mContext;
    /**
     * The caller's list, held by reference; notifyDataSetChanged(ArrayList) and a successful
     * cancel change it in place.
     */
    private List<CommissionData> mList;
    private BuySellDialog mBuySellDialog;

    public SingleDayCommissionAdapter(Activity mContext, List<CommissionData> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as 0 rows.
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an order when the list changes.
        return position;
    }

    /**
     * Replaces the contents of mList with the given items instead of swapping the reference, so
     * anyone holding the original list sees the change. A null argument leaves the list empty.
     */
    public void notifyDataSetChanged(ArrayList<CommissionData> arrayList) {
        mList.clear();
        if (arrayList != null) {
            mList.addAll(arrayList);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        SingleDayCommissionAdapter.ViewHolder holder;
        // A view with no holder tag is inflated fresh; otherwise its holder is reused and every
        // field below is overwritten.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_single_day_commission, parent, false);
            holder = new SingleDayCommissionAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SingleDayCommissionAdapter.ViewHolder) convertView.getTag();
        }

        int languageType = MultiLanguageUtil.getInstance().getLanguageType();
        final CommissionData info = mList.get(position);
        String type = info.getType();
        // The type match ignores case, and any type other than buy gets a sell icon, not only
        // SELL.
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
        String coinName = info.getCoinName().toUpperCase();
        holder.tvCoinName.setText(coinName + "/" + info.getSettlementCurrency().toUpperCase());
        holder.tvDate.setText(info.getCreatedAt());
        // Price type 1 shows the market-price label instead of a number.
        if (info.getPriceType() == 1) {//市价
            holder.tv2.setText(R.string.layout_virtual_market_price);
        } else {
            holder.tv2.setText(StringCheckUtils.formatNumber(info.getPrice()));
        }
        String number;//申购金额
        // The amount column follows these rules: a market BUY shows the formatted total followed
        // by the upper-cased settlement currency, a market SELL shows the dealt amount, and every
        // other order shows its amount.
        if (type.equalsIgnoreCase("BUY") && info.getPriceType() == 1) {
            number = StringCheckUtils.formatNumber(info.getTotalCurrency()) + info.getSettlementCurrency().toUpperCase();
        } else if (type.equalsIgnoreCase("SELL") && info.getPriceType() == 1) {
            holder.tv3.setText(StringCheckUtils.formatNumber((info.getDealAmount())));
            number = StringCheckUtils.formatNumber((info.getDealAmount()));
        } else {
            number = StringCheckUtils.formatNumber((info.getAmount()));
        }
        holder.tv3.setText(number);

        double dealNum= info.getDealAmount();
        holder.tv4.setText(StringCheckUtils.formatNumber(dealNum));
        // An average price of 0 or below is shown as the no-success label instead of a number.
        if (info.getAvgPrice() <= 0) {
            holder.tv5.setText(R.string.no_success);
        } else {
            holder.tv5.setText(StringCheckUtils.formatNumber(info.getAvgPrice()));
        }

        /*委托状态*/
        String status = info.getStatus();
        // Only OPEN gets a tap listener. DEAL and CANCELED clear it, so a recycled row that once
        // showed an open order cannot start a cancel.
        switch (status) {
            case "OPEN":
                holder.commission_state.setText(R.string.account_order_cancel);
                holder.commission_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id and the row's order itself are carried through the dialog to the
                        // cancel call, so a list changed in between loses no other row.
                        showDeleteDialog(mContext.getResources().getString(R.string.account_order_cancel), mContext.getResources().getString(R.string.account_order_cancel_content), info.getId(), info);

                    }
                });
                break;
            case "DEAL":
                holder.commission_state.setText(R.string.account_order_deal);
                holder.commission_state.setOnClickListener(null);
                break;
            case "CANCELED":
                holder.commission_state.setText(R.string.account_order_canceled);
                holder.commission_state.setOnClickListener(null);
                break;
        }
        return convertView;
    }

    /*删除弹框*/
    private void showDeleteDialog(String tilte, String content, final int id, final CommissionData info) {
        // Builds a new confirm dialog each time. The right button dismisses it and cancels the
        // given order, while the left button only dismisses it.
        mBuySellDialog = new BuySellDialog(mContext, tilte, content);
        mBuySellDialog.setOnClickListener(new BuySellDialog.OnClickListener() {
            @Override
            public void onLeftClick() {
                mBuySellDialog.superDismiss();

            }

            @Override
            public void onRightClick() {
                mBuySellDialog.superDismiss();
                deleteCommission(id, info);

            }
        });
        mBuySellDialog.show();
    }

    /*删除委托*/
    private void deleteCommission(long id, final CommissionData info) {
        // Sends the cancel for one order id through the default Retrofit instance and applies the
        // reply to mList.
        notifyDataSetChanged();
        RetrofitManager.getInstance().create(RetrofitControllerService.class)
                .cancel(id)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure shows the exception message and keeps the row.
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<String> cancelSuccess) {
                        // On success, other lists are told to refresh, then the cancelled order's
                        // row is removed and the list redrawn.
                        if (cancelSuccess.getStatusCode() == 0) {
                            RxBus.getInstance().post(new RefreshTradeListEvent());
                            mList.remove(info);
                            notifyDataSetChanged();
                        } else if (401 == cancelSuccess.getStatusCode() || 4004 == cancelSuccess.getStatusCode()) {
                            // 401 and 4004 show a re-login toast before posting ReLoginEvent.
                            // 100002 and 101001 post it without a toast, and 100001 does nothing.
                            ToastUtils.showShortToast(R.string.common_reLogin_again);
                            toLoginActivity(cancelSuccess.getStatusCode());
                        } else if (100001 == cancelSuccess.getStatusCode()) {
                        } else if (100002 == cancelSuccess.getStatusCode()) {
                            toLoginActivity(cancelSuccess.getStatusCode());
                        } else if (101001 == cancelSuccess.getStatusCode()) {
                            toLoginActivity(cancelSuccess.getStatusCode());
                        } else {
                            ToastUtils.showShortToast(cancelSuccess.getErrorMessage());
                        }
                    }
                });
    }

    /*通知重新登录*/
    private void toLoginActivity(int statusCode) {
        // Posts the status code as a string in a ReLoginEvent on the default EventBus, so 4004
        // becomes "4004".
        EventBus.getDefault().post(new ReLoginEvent(statusCode + ""));
    }

    /**
     * Caches the row's views, found once at inflate time, so getView skips findViewById on reused
     * rows.
     */
    class ViewHolder {
        ImageView imgType;//图标
        TextView tvDate;
        TextView tvCoinName;//币种
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        TextView commission_state;

        public ViewHolder(View view) {
            imgType = view.findViewById(R.id.img_coin_type);
            tvCoinName = view.findViewById(R.id.tv_coin_name);
            tvDate = view.findViewById(R.id.tv_date);
            tv2 = view.findViewById(R.id.tv_2);
            tv3 = view.findViewById(R.id.tv_3);
            tv4 = view.findViewById(R.id.tv_4);
            tv5 = view.findViewById(R.id.tv_5);
            commission_state = view.findViewById(R.id.tv_commission_state);
        }
    }
}

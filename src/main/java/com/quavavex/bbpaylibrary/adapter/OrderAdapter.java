/*
 * Binds each CommissionData order to an item_cancel_list row and lets the user cancel it. convert
 * fills in the coin, a buy or sell icon, the time, price, amount and dealt amount, and wires the
 * state view to a confirm dialog. Confirming in the dialog sends the cancel request by order id.
 * Only a reply with status code 0 removes the order from the adapter's list and posts
 * RefreshTradeListEvent on RxBus so other screens reload.
 */
package com.quavavex.bbpaylibrary.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.language.MultiLanguageUtil;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.CommissionData;
import com.quavavex.bbpaylibrary.utils.RefreshTradeListEvent;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.StringCheckUtils;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.common.HostType;
import com.quavavex.bbpaylibrary.utils.common.RetrofitControllerService;
import com.quavavex.bbpaylibrary.widget.BuySellDialog;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderAdapter extends BaseQuickAdapter<CommissionData, BaseViewHolder> {
    /**
     * Holds the dialog last built by showDeleteDialog and is replaced on every cancel tap; the
     * dialog's button listeners dismiss it through this field.
     */
    private BuySellDialog mBuySellDialog;

    public OrderAdapter(@Nullable List<CommissionData> data) {
        super(R.layout.item_cancel_list, data);

    }

    /**
     * The base adapter calls this for each visible row, recycled ones included, so every view and
     * the click listener are set anew each time.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final CommissionData item) {
        helper.setText(R.id.tv_currency, item.getCoinName());
        String type = item.getType();
        int languageType = MultiLanguageUtil.getInstance().getLanguageType();
        // The match is case-sensitive: only exactly "BUY" gets a buy icon, and any other type,
        // "buy" included, gets a sell icon.
        if (type.equals("BUY")) {
            // Language type 2 picks the "_cn" variant of the icon, and every other value picks the
            // default one.
            if (2 == languageType) {
                helper.setBackgroundRes(R.id.iv_icon, R.drawable.account_buy_cn);
            } else {
                helper.setBackgroundRes(R.id.iv_icon, R.drawable.account_buy);
            }
        } else {
            if (2 == languageType) {
                helper.setBackgroundRes(R.id.iv_icon, R.drawable.account_sell_cn);
            } else {
                helper.setBackgroundRes(R.id.iv_icon, R.drawable.account_sell);
            }
        }

        String createdAt = item.getCreatedAt();
        helper.setText(R.id.tv_time, createdAt);
        // Price, amount and dealt amount all pass through StringCheckUtils.formatNumber before
        // display.
        helper.setText(R.id.tv_entrust_price, "" + StringCheckUtils.formatNumber(item.getPrice()));
        helper.setText(R.id.tv_entrust_number, StringCheckUtils.formatNumber(item.getAmount()));
        helper.setText(R.id.tv_dill_number, StringCheckUtils.formatNumber(item.getDealAmount()));
        helper.getView(R.id.tv_order_state).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's order itself is carried to the cancel reply, so a list changed in
                // between drops no other row.
                showDeleteDialog(mContext.getResources().getString(R.string.account_order_cancel), mContext.getResources().getString(R.string.account_order_cancel_content), item.getId(), item);

            }
        });

    }

    /*删除弹框*/
    private void showDeleteDialog(String tilte, String content, final long id, final CommissionData item) {
        // A new dialog is built on each tap with the given title and content strings.
        mBuySellDialog = new BuySellDialog(mContext, tilte, content);
        mBuySellDialog.setOnClickListener(new BuySellDialog.OnClickListener() {
            // The left button only closes the dialog and sends nothing.
            @Override
            public void onLeftClick() {
                mBuySellDialog.superDismiss();
            }

            // The right button closes the dialog first, then starts the cancel request for this id
            // and item.
            @Override
            public void onRightClick() {
                mBuySellDialog.superDismiss();
                deleteCommission(id, item);

            }
        });
        mBuySellDialog.show();
    }

    /*删除委托*/
    private void deleteCommission(long id, final CommissionData item) {
        // Sends the cancel for one order id through the HOST_FORMAL Retrofit instance. subscribeOn
        // runs the call on an io thread, and observeOn delivers the reply on the main thread,
        // which is where the list and notifyDataSetChanged must be touched.
        RetrofitManager.getInstance(HostType.HOST_FORMAL).create(RetrofitControllerService.class)
                .cancel(id)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // A transport failure, as opposed to a non-zero status code, shows the
                    // exception's message as a toast and leaves the list unchanged.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<String> cancelSuccess) {
                        // 0 means the order was cancelled, and only then does its row leave the
                        // list. 401, 4004, 100001, 100002 and 101001 get no message here. 504 shows
                        // the generic internet error, and every other code shows the server's
                        // message.
                        if (cancelSuccess.getStatusCode() == 0) {
                            // Removes the row by object rather than by index, then redraws every
                            // row.
                            mData.remove(item);
                            notifyDataSetChanged();
                            RxBus.getInstance().post(new RefreshTradeListEvent());
                        } else if (401 == cancelSuccess.getStatusCode() || 4004 == cancelSuccess.getStatusCode()
                                || 100001 == cancelSuccess.getStatusCode() ||
                                100002 == cancelSuccess.getStatusCode()) {
                        } else if (101001 == cancelSuccess.getStatusCode()) {
                        } else {
                            if (504 == cancelSuccess.getStatusCode()) {
                                ToastUtils.showShortToast(mContext.getString(R.string.internet_error));
                            } else {
                                ToastUtils.showShortToast(cancelSuccess.getErrorMessage());
                            }
                        }
                    }
                });
    }

}

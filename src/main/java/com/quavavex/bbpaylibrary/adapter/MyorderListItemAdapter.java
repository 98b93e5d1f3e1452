/*
 * Binds each row of an order list. `convert` picks the row's texts, visibility and click actions
 * from two values: the adapter's `type` (1 gives recharge wording, any other value gives
 * withdrawal wording) and the order's status code (1, 2, 3, 4 or 100). A click action does one of
 * three things: it calls `AccountService` through `RetrofitManager` to delete, cancel or confirm
 * an order; it dials the order's phone through `PhoneCallUtils`; or it starts another activity.
 * Requests run on the io scheduler and answer on the main thread. A status code of 0 counts as
 * success: it posts a `ReFlashOrderEvent` built from `childtype` and the row's adapter position on
 * `RxBus`, then shows a toast.
 */
package com.quavavex.bbpaylibrary.adapter;

import android.content.Intent;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.activity.CancleOrderDetailActivity;
import com.quavavex.bbpaylibrary.activity.ContactCustomerServiceActivity;
import com.quavavex.bbpaylibrary.activity.RechargeOrderDetailActivity;
import com.quavavex.bbpaylibrary.activity.UploadEvidenceImgActivity;
import com.quavavex.bbpaylibrary.activity.WithDrawOrderDetailActivity;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.ReChargeWithdrawBean;
import com.quavavex.bbpaylibrary.utils.APPUtils;
import com.quavavex.bbpaylibrary.utils.DateUtils;
import com.quavavex.bbpaylibrary.utils.PhoneCallUtils;
import com.quavavex.bbpaylibrary.utils.ReFlashOrderEvent;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.common.AccountService;
import com.quavavex.bbpaylibrary.widget.BuySellDialog;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Row adapter for `ReChargeWithdrawBean.OrderListVOSEntity` items. BaseQuickAdapter calls
 * `convert` once per bound row and supplies `mContext`, which every click handler here uses to
 * start activities, read strings and dial.
 */
public class MyorderListItemAdapter extends BaseQuickAdapter<ReChargeWithdrawBean.OrderListVOSEntity, BaseViewHolder> {
    /**
     * Chooses the branch in `convert` and in `gotoOrderDetail`: 1 takes the recharge path,
     * anything else takes the withdrawal path. It is set only by the four-argument constructor and
     * keeps the int default of 0 otherwise.
     */
    private int type;
    /**
     * Passed unchanged as the first argument of every `ReFlashOrderEvent` this adapter posts, next
     * to the row position. It is never read anywhere else in this class.
     */
    private int childtype;

    /**
     * Leaves `type` and `childtype` at 0. Rows bound through an adapter built this way therefore
     * take the withdrawal branch of `convert`, and their events carry childtype 0.
     */
    public MyorderListItemAdapter(@LayoutRes int layoutResId, @Nullable List<ReChargeWithdrawBean.OrderListVOSEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Stores the list mode and the event tag after delegating to the two-argument constructor.
     * Both values must be known before the first bind, because `convert` reads `type` on every
     * call.
     */
    public MyorderListItemAdapter(@LayoutRes int layoutResId, @Nullable List<ReChargeWithdrawBean.OrderListVOSEntity> data, int type, int childtype) {
        this(R.layout.item_orderrecharge, data);
        this.type = type;
        this.childtype = childtype;
    }



    /**
     * Rows are recycled, so each call sets the status text, the two button texts, their visibility
     * and their listeners again. Anything a status case does not set keeps whatever an earlier
     * bind of that view left. A status outside 1, 2, 3, 4 and 100 matches no case, so only the
     * common fields after the switch are refreshed.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final ReChargeWithdrawBean.OrderListVOSEntity item) {
        // Recharge branch. Its tail sets the amount label to the recharge wording and gives
        // `tv_contactcs` a dial action for every status.
        if (type == 1) {
            // The cases map server status codes to wording and actions. 1 is completed, 2 waits
            // for acceptance, 3 waits for offline payment, 4 waits for confirmation and 100 is
            // deleted.
            switch (item.getStatus()) {
                case 1:
                    //已完成
                    helper.setText(R.id.tv_status, APPUtils.getApplication().getString(R.string.myorder_complete));


                    // Completed orders hide the contact button. Its text is still set, so a
                    // recycled view shows the right label if a later bind makes it visible.
                    helper.setVisible(R.id.tv_contactcs, false);

                    helper.setText(R.id.tv_contactcs, APPUtils.getApplication().getString(R.string.myorder_contact));

                    helper.setText(R.id.tv_upload_delete, APPUtils.getApplication().getString(R.string.myorder_deleteorder));
                    // The listener captures `item` and `helper` from this bind. The order id is
                    // fixed when the click is set up, but the position is read only when the
                    // response arrives.
                    helper.setOnClickListener(R.id.tv_upload_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // `subscribeOn(Schedulers.io())` moves the HTTP call off the UI
                            // thread. `observeOn(AndroidSchedulers.mainThread())` brings `onNext`
                            // back to it, which the toast requires.
                            RetrofitManager.getInstance().create(AccountService.class).deleteOrder(item.getOrderId())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new Subscriber<BaseModule<String>>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(BaseModule<String> stringBaseModule) {
                                            // Only status code 0 is treated as success. Any other
                                            // code reaches `onNext` but shows nothing and posts no
                                            // refresh event.
                                            if (stringBaseModule.getStatusCode() == 0) {
                                                // `getAdapterPosition()` is evaluated now, at
                                                // response time, not when the row was bound. The
                                                // event therefore names the row where it sits after
                                                // any list changes made in the meantime.
                                                RxBus.getInstance().post(new ReFlashOrderEvent(childtype, helper.getAdapterPosition()));
                                                ToastUtils.showShortToast(mContext.getString(R.string.orderprocess_delete_success));
                                            }
                                        }
                                    });
                        }
                    });

                    break;
                case 2:
                    // Elapsed wait is the server's `currentTime` minus `updateTime`, falling back
                    // to the device clock when `currentTime` is 0. For example, `currentTime`
                    // 1,000,000 and `updateTime` 400,000 hand 600,000 to `DateUtils.formatTime`,
                    // and that result is appended after the two status strings.
                    helper.setText(R.id.tv_status, APPUtils.getApplication().getString(R.string.myorder_wattingfor_accept) + APPUtils.getApplication().getString(R.string.myorder_haswatting) + " " + DateUtils.formatTime((item.getCurrentTime() == 0 ? System.currentTimeMillis() : item.getCurrentTime()) - item.getUpdateTime()));

                    helper.setVisible(R.id.tv_contactcs, true);

                    helper.setText(R.id.tv_contactcs, APPUtils.getApplication().getString(R.string.myorder_contact));

                    // Made visible explicitly because a recycled view may have been hidden by
                    // another status's bind.
                    helper.setVisible(R.id.tv_upload_delete, true);
                    helper.setText(R.id.tv_upload_delete, APPUtils.getApplication().getString(R.string.myorder_cancleorder));
                    helper.setOnClickListener(R.id.tv_upload_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same threading and success handling as delete, but the call is
                            // `cancleOrder` and the success toast uses the cancel wording.
                            RetrofitManager.getInstance().create(AccountService.class).cancleOrder(item.getOrderId())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new Subscriber<BaseModule<String>>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(BaseModule<String> stringBaseModule) {
                                            if (stringBaseModule.getStatusCode() == 0) {
                                                RxBus.getInstance().post(new ReFlashOrderEvent(childtype, helper.getAdapterPosition()));
                                                ToastUtils.showShortToast(mContext.getString(R.string.orderprocess_cancle_success));
                                            }
                                        }
                                    });
                        }
                    });
                    break;
                case 3:
                    // Same elapsed-time formula as status 2, prefixed with the
                    // waiting-for-offline-payment wording.
                    helper.setText(R.id.tv_status, APPUtils.getApplication().getString(R.string.myorder_wattingfor_payoffline) + APPUtils.getApplication().getString(R.string.myorder_haswatting) + " " + DateUtils.formatTime((item.getCurrentTime() == 0 ? System.currentTimeMillis() : item.getCurrentTime()) - item.getUpdateTime()));


                    helper.setVisible(R.id.tv_contactcs, true);

                    helper.setText(R.id.tv_contactcs, APPUtils.getApplication().getString(R.string.myorder_contact));


                    helper.setVisible(R.id.tv_upload_delete, true);
                    helper.setText(R.id.tv_upload_delete, APPUtils.getApplication().getString(R.string.myorder_uploadevidence));
                    // For status 3 the second button opens the evidence upload screen instead of
                    // calling the server.
                    helper.setOnClickListener(R.id.tv_upload_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The extras "orderId" and "position" are read by
                            // `UploadEvidenceImgActivity`. The position is taken at click time, so
                            // it matches the row's current place in the list.
                            Intent intent = new Intent(mContext, UploadEvidenceImgActivity.class);
                            intent.putExtra("orderId", item.getOrderId());
                            intent.putExtra("position", helper.getAdapterPosition());
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                case 4:
                    helper.setText(R.id.tv_status, APPUtils.getApplication().getString(R.string.myorder_wattingfor_confirm) + APPUtils.getApplication().getString(R.string.myorder_haswatting) + " " + DateUtils.formatTime((item.getCurrentTime() == 0 ? System.currentTimeMillis() : item.getCurrentTime()) - item.getUpdateTime()));


                    helper.setVisible(R.id.tv_contactcs, true);

                    helper.setText(R.id.tv_contactcs, APPUtils.getApplication().getString(R.string.myorder_contact));
                    // Dials the order's phone. The listener set after the switch replaces this
                    // one, and it dials the same number.
                    helper.setOnClickListener(R.id.tv_contactcs, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhoneCallUtils.callPhone(mContext, item.getPhone());
                        }
                    });


                    helper.setVisible(R.id.tv_upload_delete, true);
                    helper.setText(R.id.tv_upload_delete, APPUtils.getApplication().getString(R.string.myorder_complaints));
                    // The complaint button opens `ContactCustomerServiceActivity` without passing
                    // any order data.
                    helper.setOnClickListener(R.id.tv_upload_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ContactCustomerServiceActivity.class);
                            mContext.startActivity(intent);
                        }
                    });
                    break;
                case 100:
                    // Deleted orders show the same hidden contact button and delete action as
                    // completed ones, differing only in the status text.
                    helper.setText(R.id.tv_status, APPUtils.getApplication().getString(R.string.myorder_hasdelete));


                    helper.setVisible(R.id.tv_contactcs, false);

                    helper.setText(R.id.tv_contactcs, APPUtils.getApplication().getString(R.string.myorder_contact));

                    helper.setText(R.id.tv_upload_delete, APPUtils.getApplication().getString(R.string.myorder_deleteorder));
                    helper.setOnClickListener(R.id.tv_upload_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RetrofitManager.getInstance().create(AccountService.class).deleteOrder(item.getOrderId())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new Subscriber<BaseModule<String>>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(BaseModule<String> stringBaseModule) {
                                            if (stringBaseModule.getStatusCode() == 0) {
                                                RxBus.getInstance().post(new ReFlashOrderEvent(childtype, helper.getAdapterPosition()));
                                                ToastUtils.showShortToast(mContext.getString(R.string.orderprocess_delete_success));
                                            }
                                        }
                                    });
                        }
                    });
                    break;
            }
            // These fields are set for every row regardless of status, including statuses that
            // match no case.
            helper.setText(R.id.tv_tip1, APPUtils.getApplication().getString(R.string.myorder_recharge_amount));
            helper.setText(R.id.tv_cs_name, item.getUserName());
            // String concatenation renders the amount with Java's default conversion, so no
            // currency formatting or rounding is applied.
            helper.setText(R.id.tv_money, item.getAmount() + "");
            // The order time is converted with `Long.valueOf` and formatted to minute precision
            // with the "yyyy-MM-dd HH:mm" pattern.
            helper.setText(R.id.tv_starttime, DateUtils.formatByStyle(Long.valueOf(item.getTime()), "yyyy-MM-dd HH:mm"));


            // Applied after the switch, so in the recharge branch the contact button always dials
            // `item.getPhone()` for every status. This replaces the listener set in case 4.
            helper.setOnClickListener(R.id.tv_contactcs, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneCallUtils.callPhone(mContext, item.getPhone());
                }
            });

        } else {
            // Withdrawal branch. Status 4 differs most here: the contact button becomes a
            // complaint button, and the second button confirms that the money was received.
            switch (item.getStatus()) {
                case 1:
                    //已完成

                    helper.setText(R.id.tv_status, APPUtils.getApplication().getString(R.string.myorder_complete));


                    // Unlike the recharge branch, this branch also shows the delete button
                    // explicitly for completed orders.
                    helper.setVisible(R.id.tv_contactcs, false);

                    helper.setVisible(R.id.tv_upload_delete, true);
                    helper.setText(R.id.tv_upload_delete, APPUtils.getApplication().getString(R.string.myorder_deleteorder));
                    helper.setOnClickListener(R.id.tv_upload_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RetrofitManager.getInstance().create(AccountService.class).deleteOrder(item.getOrderId())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new Subscriber<BaseModule<String>>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(BaseModule<String> stringBaseModule) {
                                            if (stringBaseModule.getStatusCode() == 0) {
                                                RxBus.getInstance().post(new ReFlashOrderEvent(childtype, helper.getAdapterPosition()));
                                                ToastUtils.showShortToast(mContext.getString(R.string.orderprocess_delete_success));
                                            }
                                        }
                                    });
                        }
                    });

                    break;
                case 2:
                    // Same elapsed-time formula as the recharge cases: server `currentTime`, or
                    // device time when that is 0, minus `updateTime`.
                    helper.setText(R.id.tv_status, APPUtils.getApplication().getString(R.string.myorder_wattingfor_accept) + APPUtils.getApplication().getString(R.string.myorder_haswatting) + " " + DateUtils.formatTime((item.getCurrentTime() == 0 ? System.currentTimeMillis() : item.getCurrentTime()) - item.getUpdateTime()));


                    helper.setVisible(R.id.tv_contactcs, true);
                    helper.setText(R.id.tv_contactcs, APPUtils.getApplication().getString(R.string.myorder_contact));


                    helper.setText(R.id.tv_upload_delete, APPUtils.getApplication().getString(R.string.myorder_cancleorder));
                    helper.setVisible(R.id.tv_upload_delete, true);
                    helper.setOnClickListener(R.id.tv_upload_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancels through `AccountService.cancleOrder`. A success posts a
                            // refresh for this row and shows the cancel toast; failures and
                            // non-zero codes are silent.
                            RetrofitManager.getInstance().create(AccountService.class).cancleOrder(item.getOrderId())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new Subscriber<BaseModule<String>>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(BaseModule<String> stringBaseModule) {
                                            if (stringBaseModule.getStatusCode() == 0) {
                                                RxBus.getInstance().post(new ReFlashOrderEvent(childtype, helper.getAdapterPosition()));
                                                ToastUtils.showShortToast(mContext.getString(R.string.orderprocess_cancle_success));
                                            }
                                        }
                                    });
                        }
                    });
                    break;
                case 3:
                    // Uses the `csorder_wattingfor_payoffline` string rather than the `myorder`
                    // one that the recharge branch uses for status 3.
                    helper.setText(R.id.tv_status, APPUtils.getApplication().getString(R.string.csorder_wattingfor_payoffline) + APPUtils.getApplication().getString(R.string.myorder_haswatting) + " " + DateUtils.formatTime((item.getCurrentTime() == 0 ? System.currentTimeMillis() : item.getCurrentTime()) - item.getUpdateTime()));

                    helper.setVisible(R.id.tv_contactcs, true);

                    helper.setText(R.id.tv_contactcs, APPUtils.getApplication().getString(R.string.myorder_contact));
                    // This dial listener is set again by the block after the switch, which runs
                    // for every status except 4.
                    helper.setOnClickListener(R.id.tv_contactcs, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhoneCallUtils.callPhone(mContext, item.getPhone());
                        }

                    });

                    helper.setText(R.id.tv_contactcs, APPUtils.getApplication().getString(R.string.myorder_contact));
                    // Withdrawal orders waiting for offline payment offer no second action, so the
                    // button is hidden.
                    helper.setVisible(R.id.tv_upload_delete, false);
                    break;
                case 4:
                    helper.setText(R.id.tv_status, APPUtils.getApplication().getString(R.string.myorder_wattingfor_confirm) + APPUtils.getApplication().getString(R.string.myorder_haswatting) + " " + DateUtils.formatTime((item.getCurrentTime() == 0 ? System.currentTimeMillis() : item.getCurrentTime()) - item.getUpdateTime()));

                    helper.setVisible(R.id.tv_contactcs, true);

                    // Here `tv_contactcs` carries the complaint wording and opens customer
                    // service. The guard after the switch keeps this listener from being replaced
                    // by the dial action.
                    helper.setText(R.id.tv_contactcs, APPUtils.getApplication().getString(R.string.myorder_complaints));
                    helper.setOnClickListener(R.id.tv_contactcs, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ContactCustomerServiceActivity.class);
                            mContext.startActivity(intent);
                        }
                    });

                    // Confirming receipt asks first. The dialog is built on click, so each tap
                    // creates a new `BuySellDialog`.
                    helper.setText(R.id.tv_upload_delete, APPUtils.getApplication().getString(R.string.myorder_comfirm_receivedmoney));
                    helper.setVisible(R.id.tv_upload_delete, true);
                    helper.setOnClickListener(R.id.tv_upload_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog title and body come from the acceptpayment strings. The
                            // left button only dismisses the dialog.
                            final BuySellDialog buySellDialog = new BuySellDialog(mContext, mContext.getString(R.string.dialog_title_acceptpayment), mContext.getString(R.string.dialog_content_acceptpayment));
                            buySellDialog.setOnClickListener(new BuySellDialog.OnClickListener() {
                                @Override
                                public void onLeftClick() {
                                    buySellDialog.superDismiss();
                                }

                                @Override
                                public void onRightClick() {
                                    // The dialog is dismissed before the request starts, so it is
                                    // already gone when the result arrives.
                                    buySellDialog.superDismiss();

                                    // Unlike the delete and cancel calls, this one shows an error
                                    // toast with the throwable's message if the request fails.
                                    RetrofitManager.getInstance().create(AccountService.class).withdrawComfirmReceived(item.getOrderId())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribeOn(Schedulers.io())
                                            .subscribe(new Subscriber<BaseModule<String>>() {
                                                @Override
                                                public void onCompleted() {

                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    ToastUtils.showShortToast(e.getMessage());
                                                }

                                                @Override
                                                public void onNext(BaseModule<String> stringBaseModule) {
                                                    if (stringBaseModule.getStatusCode() == 0) {
                                                        RxBus.getInstance().post(new ReFlashOrderEvent(childtype, helper.getAdapterPosition()));
                                                        ToastUtils.showShortToast(mContext.getString(R.string.orderprocess_comfirm_success));
                                                        // Runs only after a 0 status code. `type` is not 1
                                                        // in this branch, so `gotoOrderDetail` opens
                                                        // `WithDrawOrderDetailActivity` for this order.
                                                        gotoOrderDetail(item.getOrderId(), item.getPhone());
                                                    }
                                                }
                                            });

                                }


                            });
                            buySellDialog.show();
                        }
                    });
                    break;
                case 100:
                    // The deleted status in the withdrawal branch shows the delete action and
                    // hides the contact button, as status 1 does.
                    helper.setText(R.id.tv_status, APPUtils.getApplication().getString(R.string.myorder_hasdelete));


                    helper.setVisible(R.id.tv_contactcs, false);

                    helper.setVisible(R.id.tv_upload_delete, true);
                    helper.setText(R.id.tv_upload_delete, APPUtils.getApplication().getString(R.string.myorder_deleteorder));
                    helper.setOnClickListener(R.id.tv_upload_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RetrofitManager.getInstance().create(AccountService.class).deleteOrder(item.getOrderId())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new Subscriber<BaseModule<String>>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(BaseModule<String> stringBaseModule) {
                                            if (stringBaseModule.getStatusCode() == 0) {
                                                RxBus.getInstance().post(new ReFlashOrderEvent(childtype, helper.getAdapterPosition()));
                                                ToastUtils.showShortToast(mContext.getString(R.string.orderprocess_delete_success));
                                            }
                                        }
                                    });
                        }
                    });
                    break;
            }

            // Common withdrawal fields, set after the switch for every status.
            helper.setText(R.id.tv_tip1, APPUtils.getApplication().getString(R.string.myorder_withdraw_amount));
            helper.setText(R.id.tv_cs_name, item.getUserName());
            helper.setText(R.id.tv_money, item.getAmount() + "");
            helper.setText(R.id.tv_starttime, DateUtils.formatByStyle(Long.valueOf(item.getTime()), "yyyy-MM-dd HH:mm"));

            // status 4 keeps the complaint listener set above
            if (item.getStatus() != 4) {
                helper.setOnClickListener(R.id.tv_contactcs, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneCallUtils.callPhone(mContext, item.getPhone());
                    }
                });
            }
        }
    }

    /**
     * Opens the detail screen matching the list mode: `RechargeOrderDetailActivity` when `type` is
     * 1, `WithDrawOrderDetailActivity` otherwise. Both receive the extras "mOrderid", "phone" and
     * "withdrawtype", the last always 1.
     */
    private void gotoOrderDetail(int orderId, String phone) {
        if (type == 1) {
            Intent intent = new Intent(mContext, RechargeOrderDetailActivity.class);
            intent.putExtra("mOrderid", orderId);
            intent.putExtra("withdrawtype", 1);
            intent.putExtra("phone", phone);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, WithDrawOrderDetailActivity.class);
            intent.putExtra("mOrderid", orderId);
            intent.putExtra("withdrawtype", 1);
            intent.putExtra("phone", phone);
            mContext.startActivity(intent);
        }
    }

    /**
     * Opens `CancleOrderDetailActivity` with the same "mOrderid" and "phone" extras. Here
     * "withdrawtype" carries the adapter's `type` rather than a fixed 1.
     */
    private void gotoCancleOrderDetail(ReChargeWithdrawBean.OrderListVOSEntity item) {
        Intent intent = new Intent(mContext, CancleOrderDetailActivity.class);
        intent.putExtra("mOrderid", item.getOrderId());
        intent.putExtra("withdrawtype", type);
        intent.putExtra("phone", item.getPhone());
        mContext.startActivity(intent);
    }
}

/*
 * Shows the detail and progress steps of one withdrawal order identified by the "mOrderid" extra.
 * init reads the extras, binds the views and listens on RxBus for refresh events until the
 * activity is destroyed. loadData requests the order. initHeadData fills the summary and the
 * contact and copy actions; initBottomData fills the payee and step texts and then marks the steps
 * reached for the order's status. withdrawtype (2 or any other value) chooses the step wording and
 * whether the upload or the evidence-view action can appear.
 */
package com.quavavex.bbpaylibrary.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.OrderDetailBean;
import com.quavavex.bbpaylibrary.utils.AddressUtil;
import com.quavavex.bbpaylibrary.utils.ClickUtil;
import com.quavavex.bbpaylibrary.utils.DateUtils;
import com.quavavex.bbpaylibrary.utils.PhoneCallUtils;
import com.quavavex.bbpaylibrary.utils.ReFlashOrderEvent;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.common.AccountService;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 *
 * 商户提现订单
 */

public class WithDrawOrderDetailActivity extends BaseActivity {
    private String phone;
    private TextView mTvName;
    private TextView mTvContact;
    private TextView mTvTime;
    private TextView mTvOrdernumber;
    private TextView mTvIdnumber;
    private TextView mTvMoney;
    private TextView mTvExpectedtoaccount;
    private ImageView mIvOrderprocessOne;
    private View mLineOrderprocessOne;
    private ImageView mIvOrderprocessTwo;
    private View mLineOrderprocessTwo;
    private ImageView mIvOrderprocessThree;
    private View mLineOrderprocessThree;
    private ImageView mIvOrderprocessFour;
    private View mLineOrderprocessFour;
    private ImageView mIvOrderprocessFive;
    private View mLineOrderprocessFive;
    private ImageView mIvOrderprocessLast;
    /**
     * Order id from the intent, defaulting to 0. It is used for the detail request and passed to
     * both follow-up screens.
     */
    private int mOrderid;

    private TextView mTvFirstTips;
    private TextView mTvReceiver;
    private TextView mTvBankname;
    private TextView mTvBankaccount;
    private TextView mTvWaitting;
    private TextView mTvReceived;
    private TextView mTvWaittingforexchange;
    private TextView mTvConfirmreceived;
    private TextView mTvCheckOrdernumber;
    private TextView mTvSuccess;
    private TextView mTvCopy;
    private TextView mTvUpload;
    private TextView mTvCheckimge;
    private TextView order_statusdetail;
    /**
     * Withdrawal flow from the intent, defaulting to 1. Value 2 uses the accept/payment texts and
     * can offer upload; any other value uses merchant texts and can offer evidence viewing.
     */
    private int withdrawtype;
    /**
     * Only forwarded to UploadEvidenceImgActivity.
     */
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraworderdetail;
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.orderprocess_withdraw_title));
        Intent intent = getIntent();
        mOrderid = intent.getIntExtra("mOrderid", 0);
        withdrawtype = intent.getIntExtra("withdrawtype", 1);
        position = intent.getIntExtra("position", 0);
        phone = intent.getStringExtra("phone");
        mTvName = findViewById(R.id.tv_name);
        order_statusdetail = findViewById(R.id.tv_order_statusdetail_title);
        mTvContact = findViewById(R.id.tv_contact);
        mTvTime = findViewById(R.id.tv_time);
        mTvOrdernumber = findViewById(R.id.tv_ordernumber);
        mTvIdnumber = findViewById(R.id.tv_idnumber);
        mTvMoney = findViewById(R.id.tv_money);
        mTvExpectedtoaccount = findViewById(R.id.tv_expectedtoaccount);
        mIvOrderprocessOne = findViewById(R.id.iv_orderprocess_one);
        mLineOrderprocessOne = findViewById(R.id.line_orderprocess_one);
        mIvOrderprocessTwo = findViewById(R.id.iv_orderprocess_two);
        mLineOrderprocessTwo = findViewById(R.id.line_orderprocess_two);
        mIvOrderprocessThree = findViewById(R.id.iv_orderprocess_three);
        mLineOrderprocessThree = findViewById(R.id.line_orderprocess_three);
        mIvOrderprocessFour = findViewById(R.id.iv_orderprocess_four);
        mLineOrderprocessFour = findViewById(R.id.line_orderprocess_four);
        mIvOrderprocessFive = findViewById(R.id.iv_orderprocess_five);
        mLineOrderprocessFive = findViewById(R.id.line_orderprocess_five);
        mIvOrderprocessLast = findViewById(R.id.iv_orderprocess_last);
        mTvFirstTips = findViewById(R.id.tv_first_tips);
        mTvReceiver = findViewById(R.id.tv_receiver);
        mTvBankname = findViewById(R.id.tv_bankname);
        mTvBankaccount = findViewById(R.id.tv_bankaccount);
        mTvWaitting = findViewById(R.id.tv_waitting);
        mTvReceived = findViewById(R.id.tv_received);
        mTvWaittingforexchange = findViewById(R.id.tv_waittingforexchange);
        mTvConfirmreceived = findViewById(R.id.tv_confirmreceived);
        mTvCheckOrdernumber = findViewById(R.id.tv_check_ordernumber);
        mTvSuccess = findViewById(R.id.tv_success);
        mTvCopy = findViewById(R.id.tv_copy);
        mTvUpload = findViewById(R.id.tv_upload);
        mTvCheckimge = findViewById(R.id.tv_checkimge);

        // Bound until DESTROY, so the subscription ends with this instance. A childtype 3 event
        // calls recreate(), which rebuilds the activity and with it this subscription.
        RxBus.getInstance().toObservable(ReFlashOrderEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<ReFlashOrderEvent>() {
                    @Override
                    public void call(ReFlashOrderEvent reFlashOrderEvent) {
                        if (reFlashOrderEvent.getChildtype() == 3) {//recreate当前页面
                            recreate();
                        }
                    }
                });
    }

    @Override
    protected void loadData() {
        // Requests the order detail on the io scheduler and handles the reply on the main thread.
        RetrofitManager.getInstance()
                .create(AccountService.class)
                .getOrderDetail(mOrderid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<OrderDetailBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<OrderDetailBean> orderDetailBeanBaseModule) {
                        // A non-zero status code drops the reply with no message, leaving the
                        // views as laid out.
                        if (orderDetailBeanBaseModule.getStatusCode()!=0){
                            return;
                        }
                        OrderDetailBean orderDetailBean = checkMoudle(orderDetailBeanBaseModule);
                        // Header first, then the bottom section. The bottom section sets the step
                        // texts before marking the steps.
                        initHeadData(orderDetailBean);
                        initBottomData(orderDetailBean);
                    }
                });
        // Runs right after the request starts, not on its reply. The upload and check actions read
        // only intent values, so they need no response.
        initListener();
    }

    private void initBottomData(OrderDetailBean orderDetailBean) {
        int status = orderDetailBean.getStatus();
        mTvFirstTips.setText(getString(R.string.orderprocess_recharge_createwithdraworder));
        mTvReceiver.setText(orderDetailBean.getPayee());
        // A payType of 1 shows the bank name and bank number. Any other payType shows a fixed
        // label with the account value.
        mTvBankname.setText(orderDetailBean.getPayType() == 1 ? orderDetailBean.getBankName() : "\u652f\u4ed8\u5b9d\uff08Alipay\uff09");
        mTvBankaccount.setText(orderDetailBean.getPayType() == 1 ? orderDetailBean.getBankNo() : orderDetailBean.getAccount());
        showTextByWithdrawType(orderDetailBean);
        showColorBystatus(status);
    }

    private void showTextByWithdrawType(OrderDetailBean orderDetailBean) {
        if (withdrawtype == 2) {
            mTvWaitting.setText(getString(R.string.orderprocess_recharge_waittingforaccept));
            // Each step text wraps the order's user name between two string resources.
            mTvReceived.setText(getString(R.string.orderprocess_recharge_waittingforpaymentone) + orderDetailBean.getUserName() + getString(R.string.orderprocess_recharge_waittingforpaymenttwo));
            mTvWaittingforexchange.setText(getString(R.string.orderprocess_recharge_waittingforconfirmone) + orderDetailBean.getUserName() + getString(R.string.orderprocess_recharge_waittingforconfirmtwo));
            mTvConfirmreceived.setText(getString(R.string.orderprocess_recharge_success));
        } else {
            mTvWaitting.setText(getString(R.string.orderprocess_cloudshopnameone) + orderDetailBean.getMerchantName() + getString(R.string.orderprocess_cloudshopnametwo));
            mTvReceived.setText(getString(R.string.orderprocess_mwithdraw_waittingforpaymentone) + orderDetailBean.getMerchantName() + getString(R.string.orderprocess_mwithdraw_waittingforpaymenttwo));
            mTvWaittingforexchange.setText(getString(R.string.orderprocess_mwithdraw_hasepay));
            mTvConfirmreceived.setText(getString(R.string.orderprocess_recharge_success));
        }
    }

    /**
     * Marks progress steps cumulatively. Status 3 selects step three and the "received" text;
     * status 4 adds step four and the next text; status 1 adds step five and the confirmed text.
     * Any other status selects nothing. For example, status 4 with withdrawtype 1 selects three
     * and four and shows the evidence-view action.
     */
    private void showColorBystatus(int status) {
        switch (status) {
            case 1://已完成
                mTvReceived.setSelected(true);
                mTvWaittingforexchange.setSelected(true);
                mTvConfirmreceived.setSelected(true);
                mIvOrderprocessThree.setSelected(true);
                mLineOrderprocessThree.setSelected(true);
                mIvOrderprocessFour.setSelected(true);
                mLineOrderprocessFour.setSelected(true);
                mIvOrderprocessFive.setSelected(true);
                // The evidence-view action appears only for withdrawtype 1, at status 1 or 4.
                if (withdrawtype == 1) {
                    mTvCheckimge.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                mTvReceived.setSelected(true);
                mIvOrderprocessThree.setSelected(true);
                mLineOrderprocessThree.setSelected(true);
                // Upload appears only at status 3 for withdrawtype 2.
                if (withdrawtype == 2) {
                    mTvUpload.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                mTvReceived.setSelected(true);
                mTvWaittingforexchange.setSelected(true);
                mIvOrderprocessThree.setSelected(true);
                mLineOrderprocessThree.setSelected(true);
                mIvOrderprocessFour.setSelected(true);
                mLineOrderprocessFour.setSelected(true);
                if (withdrawtype == 1) {
                    mTvCheckimge.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void initHeadData(OrderDetailBean orderDetailBean) {
        mTvName.setText(orderDetailBean.getMerchantName());
        // Only status 1 counts as completed; every other status shows the ongoing label.
        order_statusdetail.setText(orderDetailBean.getStatus() == 1 ? getString(R.string.orderprocess_completed) : getString(R.string.orderprocess_ongoing));
        mTvIdnumber.setText(orderDetailBean.getOrderNo());
        // The same order number fills both views.
        mTvOrdernumber.setText(orderDetailBean.getOrderNo());
        mTvMoney.setText(orderDetailBean.getAmount());
        mTvExpectedtoaccount.setText(orderDetailBean.getAccountAmount());
        // The creation time is converted to a Long and formatted to minute precision.
        mTvTime.setText(DateUtils.formatByStyle(Long.valueOf(orderDetailBean.getCreateTime()), "yyyy-MM-dd HH:mm"));
        mTvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the phone number from the order reply, not the "phone" extra.
                PhoneCallUtils.callPhone(WithDrawOrderDetailActivity.this, orderDetailBean.getPhone());
            }
        });
        // The copy action copies the same value shown in the account row: the bank number for
        // payType 1, otherwise the account.
        ClickUtil.sigleClick(mTvCopy).compose(bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AddressUtil.copyAddress(WithDrawOrderDetailActivity.this, orderDetailBean.getPayType() == 1 ? orderDetailBean.getBankNo() : orderDetailBean.getAccount());
            }
        });
    }

    private void initListener() {
        // Opens the upload screen with this order's id and the list position received in the
        // intent.
        ClickUtil.sigleClick(mTvUpload).compose(bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Intent intent = new Intent(WithDrawOrderDetailActivity.this, UploadEvidenceImgActivity.class);
                intent.putExtra("orderId", mOrderid);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        ClickUtil.sigleClick(mTvCheckimge).compose(bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Intent intent = new Intent(WithDrawOrderDetailActivity.this, CheckEvidenceActivity.class);
                intent.putExtra("orderId", mOrderid);
                // checkType carries the withdrawal flow so the evidence screen gets the same
                // 1-or-other value.
                intent.putExtra("checkType", withdrawtype);
                startActivity(intent);
            }
        });
    }
}

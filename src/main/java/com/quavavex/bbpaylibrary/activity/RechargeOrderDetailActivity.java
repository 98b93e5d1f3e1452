/*
 * Shows the detail of one recharge order as a step-by-step progress view and lets the user act on
 * it. `init` reads the intent extras and binds the views. It also subscribes to refresh events so
 * the screen can rebuild itself. `loadData` fetches the order by id on an IO thread and fills the
 * screen on the main thread. The header is filled first, then the payee section, the step texts
 * and the step highlighting. The field `withdrawtype` picks the step wording, which steps light
 * up, and whether the upload/view-evidence button opens the upload screen or the evidence viewer.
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

public class RechargeOrderDetailActivity extends BaseActivity{
    /**
     * Order id from the "mOrderid" extra (0 when absent); used to fetch the detail and forwarded
     * to both evidence screens.
     */
    private int mOrderid;
    private String phone;
    /**
     * Flow type from the "withdrawtype" extra, default 1; 2 selects the merchant-recharge wording,
     * and 1 enables the upload path and extra highlights.
     */
    private int withdrawtype;
    /**
     * List position from the "position" extra; only forwarded to the upload screen.
     */
    private int position;
    private TextView mTvName;
    private TextView order_statusdetail;
    private TextView mTvContact;
    private TextView mTvIdnumber;
    private TextView mTvMoney;
    private TextView mTvTime;
    private TextView mTvOrdernumber;
    private TextView mTvExpectedtoaccount;

    private ImageView mIvOrderprocessOne;
    private ImageView mIvOrderprocessTwo;
    private ImageView mIvOrderprocessThree;
    private ImageView mIvOrderprocessFour;
    private ImageView mIvOrderprocessFive;
    private ImageView mIvOrderprocessLast;
    private View mLineOrderprocessOne;
    private View mLineOrderprocessTwo;
    private View mLineOrderprocessThree;
    private View mLineOrderprocessFour;
    private View mLineOrderprocessFive;

    private TextView mTvFirstTips;
    private TextView mTvReceiver;
    private TextView mTvBankname;
    private TextView mTvBankaccount;

    private TextView mTvWaitting;
    private TextView mTvReceived;
    private TextView mTvWaittingforexchange;
    private TextView mTvCheckOrdernumber;
    private TextView mTvConfirmreceived;
    private TextView mTvSuccess;
    private TextView mTvCopy;
    private TextView mTvUpload;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rechargeorderdetail;
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.orderprocess_recharge_title));

        // Extras are read before any view work because `loadData`, `initListener` and the step
        // logic all depend on them.
        mOrderid = getIntent().getIntExtra("mOrderid",0);
        withdrawtype = getIntent().getIntExtra("withdrawtype",1);
        phone = getIntent().getStringExtra("phone");
        position  = getIntent().getIntExtra("position",0);

        //head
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
        mTvCheckOrdernumber = findViewById(R.id.tv_check_ordernumber);
        mTvConfirmreceived = findViewById(R.id.tv_confirmreceived);
        mTvSuccess = findViewById(R.id.tv_success);
        mTvCopy = findViewById(R.id.tv_copy);
        mTvUpload = findViewById(R.id.tv_upload);

        // Listens for order-refresh events for as long as the activity lives;
        // `bindUntilEvent(DESTROY)` ends the subscription on destroy so the bus keeps no reference
        // to a dead activity.
        RxBus.getInstance().toObservable(ReFlashOrderEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<ReFlashOrderEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<ReFlashOrderEvent>() {
                    @Override
                    public void call(ReFlashOrderEvent reFlashOrderEvent) {
                        // Only child type 3 concerns this screen; `recreate()` rebuilds the
                        // activity with the same intent, so the order is read and displayed from
                        // scratch.
                        if ( reFlashOrderEvent.getChildtype() == 3){
                            recreate();
                        }
                    }
                });

    }

    @Override
    protected void loadData() {
        // Fetches the order detail on an IO thread and delivers it on the main thread, where the
        // views may be touched.
        RetrofitManager.getInstance().create(AccountService.class)
                .getOrderDetail(mOrderid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<OrderDetailBean>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures only show the exception message; the views
                        // keep their layout defaults.
                        ToastUtils.showShortToast(e.getMessage());
                    }
                    @Override
                    public void onNext(BaseModule<OrderDetailBean> response) {
                        // checkMoudle shows the message of a non-zero status code and gives null.
                        OrderDetailBean orderDetailBean = checkMoudle(response);
                        if (orderDetailBean == null) {
                            return;
                        }
                        initHeadData(orderDetailBean);
                        initBottomData(orderDetailBean);
                    }
                });
        // Runs right away rather than after the response, since the button's target depends only
        // on `withdrawtype` and the order id, not on the fetched data.
        initListener();
    }

    private void initHeadData(final OrderDetailBean orderDetailBean) {
        mTvName.setText(orderDetailBean.getMerchantName());
        // Status 1 means completed; every other status value is shown as ongoing.
        order_statusdetail.setText(orderDetailBean.getStatus() == 1 ? getString(R.string.orderprocess_completed) : getString(R.string.orderprocess_ongoing));

        // Both the id-number field and the order-number field show the order number.
        mTvIdnumber.setText(orderDetailBean.getOrderNo());
        mTvOrdernumber.setText(orderDetailBean.getOrderNo());

        // Concatenating with an empty string turns the amount into text, so `setText` takes it as
        // characters instead of, for a numeric amount, as a resource id.
        mTvMoney.setText("" +orderDetailBean.getAmount());
        mTvExpectedtoaccount.setText(orderDetailBean.getAccountAmount());

        // The create time is converted to a long and formatted to minute precision.
        mTvTime.setText(DateUtils.formatByStyle(Long.valueOf(orderDetailBean.getCreateTime()),"yyyy-MM-dd HH:mm"));

        //联系商家
        mTvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials the phone number carried in the fetched order detail.
                PhoneCallUtils.callPhone(RechargeOrderDetailActivity.this,orderDetailBean.getPhone());
            }
        });
    }

    private void initBottomData(final OrderDetailBean orderDetailBean) {
        int status = orderDetailBean.getStatus();
        mTvReceiver.setText(orderDetailBean.getPayee());
        // Pay type 1 shows the bank name and bank number; any other pay type shows a fixed label
        // with the account.
        mTvBankname.setText(orderDetailBean.getPayType() == 1 ? orderDetailBean.getBankName() : "支付宝（Alipay）");
        mTvBankaccount.setText(orderDetailBean.getPayType() == 1 ? orderDetailBean.getBankNo() : orderDetailBean.getAccount());

        // Order matters: `showTextByWithdrawType` hides the upload button and sets its text, then
        // `showColorBystatus` may show it again or replace the text for the current status.
        showTextByWithdrawType(orderDetailBean);
        showColorBystatus(status);

        ClickUtil.sigleClick(mTvCopy)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Copies the account shown above, as payType picks it.
                        AddressUtil.copyAddress(RechargeOrderDetailActivity.this,orderDetailBean.getPayType() == 1 ? orderDetailBean.getBankNo() : orderDetailBean.getAccount());
                    }
                });
    }

    private void showTextByWithdrawType(final OrderDetailBean orderDetailBean) {
            // Hidden by default, so the button only appears when `showColorBystatus` reveals it
            // for status 1, 3 or 4.
            mTvUpload.setVisibility(View.GONE);
            // Type 2 uses fixed merchant-recharge texts; any other value builds texts around the
            // merchant name, amount and order number.
            if (withdrawtype == 2){
                mTvWaitting.setText(getString(R.string.orderprocess_mrecharge_waittingforaccept));
                mTvReceived.setText(getString(R.string.orderprocess_mrecharge_waittingtopay));
                mTvWaittingforexchange.setText(getString(R.string.orderprocess_mrecharge_pleasecomfirm));
                // INVISIBLE rather than GONE keeps the order-number row's space, so the step list
                // keeps its layout.
                mTvCheckOrdernumber.setVisibility(View.INVISIBLE);
                mTvConfirmreceived.setText(getString(R.string.orderprocess_mrecharge_waittingcomfirm));
                mTvSuccess.setText(getString(R.string.orderprocess_mrecharge_success));
                //上传凭证 查看凭证
                mTvUpload.setText(getString(R.string.orderprocess_checkimg));
            }else {
                mTvWaitting.setText(getString(R.string.orderprocess_cloudshopnameone)+orderDetailBean.getMerchantName()+getString(R.string.orderprocess_cloudshopnametwo));
                mTvReceived.setText(getString(R.string.orderprocess_receiverorderone)+orderDetailBean.getMerchantName()+getString(R.string.orderprocess_receiverordertwo)+orderDetailBean.getAmount());
                mTvWaittingforexchange.setText(getString(R.string.orderprocess_waittingtopayone)+orderDetailBean.getMerchantName()+getString(R.string.orderprocess_waittingtopaytwo));
                mTvCheckOrdernumber.setVisibility(View.VISIBLE);
                mTvCheckOrdernumber.setText(getString(R.string.orderprocess_checkorder)+orderDetailBean.getOrderNo());
                mTvConfirmreceived.setText(getString(R.string.orderprocess_recharge_waittingforcscomfirmone)+orderDetailBean.getMerchantName()+getString(R.string.orderprocess_recharge_waittingforcscomfirmtwo));
                mTvSuccess.setText(getString(R.string.orderprocess_mrecharge_success));
                //上传凭证 查看凭证
                mTvUpload.setText(getString(R.string.orderprocess_upload));
            }
    }

    /**
     * Marks step texts, icons and connector lines as selected to show progress. Status 2 selects
     * only the first text. Status 3 reaches step three, and step four too for type 1. Status 4
     * reaches step five. Status 1 also selects the success text and the last icon. Any other
     * status selects nothing and leaves the upload button hidden.
     */
    private void showColorBystatus(int status) {
        switch (status) {
            case 1:
                mTvReceived.setSelected(true);
                mTvWaittingforexchange.setSelected(true);
                mTvConfirmreceived.setSelected(true);
                mTvSuccess.setSelected(true);

                mIvOrderprocessThree.setSelected(true);
                mLineOrderprocessThree.setSelected(true);

                mIvOrderprocessFour.setSelected(true);
                mLineOrderprocessFour.setSelected(true);

                mIvOrderprocessFive.setSelected(true);
                mLineOrderprocessFive.setSelected(true);

                mIvOrderprocessLast.setSelected(true);
                //客户上传凭证
                if (withdrawtype == 1){
                    mTvCheckOrdernumber.setSelected(true);
                    mTvUpload.setVisibility(View.GONE);
                }else {
                    mTvUpload.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                mTvWaitting.setSelected(true);
                break;
            // For type 1 at status 3, the user is prompted to upload evidence, so the button
            // switches to the upload text and step four is highlighted as well.
            case 3:
                mTvReceived.setSelected(true);
                mIvOrderprocessThree.setSelected(true);
                mLineOrderprocessThree.setSelected(true);
                if (withdrawtype == 1){
                    mTvUpload.setVisibility(View.VISIBLE);
                    mTvUpload.setText(getString(R.string.orderprocess_upload));

                    mTvWaittingforexchange.setSelected(true);
                    mTvCheckOrdernumber.setSelected(true);

                    mIvOrderprocessFour.setSelected(true);
                    mLineOrderprocessFour.setSelected(true);
                }
                break;
            // Same highlights as completion except the success text and the last icon; type 1
            // hides the button, and other types show it as view-evidence.
            case 4:
                mTvReceived.setSelected(true);
                mTvWaittingforexchange.setSelected(true);
                mTvConfirmreceived.setSelected(true);

                mIvOrderprocessThree.setSelected(true);
                mLineOrderprocessThree.setSelected(true);

                mIvOrderprocessFour.setSelected(true);
                mLineOrderprocessFour.setSelected(true);

                mIvOrderprocessFive.setSelected(true);
                mLineOrderprocessFive.setSelected(true);
                //客户上传凭证
                if (withdrawtype == 1){
                    mTvUpload.setVisibility(View.GONE);
                    mTvCheckOrdernumber.setSelected(true);
                }else {
                    mTvUpload.setVisibility(View.VISIBLE);
                    mTvUpload.setText(getString(R.string.orderprocess_checkimg));
                }
                break;
        }
    }

    private void initListener() {
        // Type 1 opens the upload screen with the order id and list position. Any other type opens
        // the evidence viewer with the order id and the type as "checkType".
        if (withdrawtype == 1){
            ClickUtil.sigleClick(mTvUpload)
                    .compose(this.<Void>bindToLifecycle())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            Intent intent = new Intent(RechargeOrderDetailActivity.this,UploadEvidenceImgActivity.class);
                            intent.putExtra("orderId",mOrderid);
                            intent.putExtra("position",position);
                            startActivity(intent);
                        }
                    });
        }else {
            ClickUtil.sigleClick(mTvUpload)
                    .compose(this.<Void>bindToLifecycle())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            Intent intent = new Intent(RechargeOrderDetailActivity.this,CheckEvidenceActivity.class);
                            intent.putExtra("orderId",mOrderid);
                            intent.putExtra("checkType",withdrawtype);
                            startActivity(intent);
                        }
                    });
        }
    }
}

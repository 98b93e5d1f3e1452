/*
 * init reads the extras and finds the views. loadData fetches the order by id through
 * AccountService. The reply is unwrapped by checkMoudle on the main thread before showDetail fills
 * the views and attaches the call and copy actions. The request is bound to the activity's
 * lifecycle, and the progress dialog opened before it closes on completion or on error.
 */
package com.quavavex.bbpaylibrary.activity;

import android.view.View;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.OrderDetailBean;
import com.quavavex.bbpaylibrary.utils.AddressUtil;
import com.quavavex.bbpaylibrary.utils.DateUtils;
import com.quavavex.bbpaylibrary.utils.PhoneCallUtils;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.common.AccountService;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Detail of a cancelled order (status 100): merchant, order number, amounts, time and the payee's
 * account, with call-the-merchant and copy-the-account actions. Extras as the other detail screens:
 * "mOrderid", "withdrawtype" (1 recharge, 2 withdraw).
 */
public class CancleOrderDetailActivity extends BaseActivity {
    private int mOrderid;
    private TextView mTvName;
    private TextView mTvStatus;
    private TextView mTvContact;
    private TextView mTvOrdernumber;
    private TextView mTvMoney;
    private TextView mTvExpectedtoaccount;
    private TextView mTvTime;
    private TextView mTvReceiver;
    private TextView mTvBankname;
    private TextView mTvBankaccount;
    private TextView mTvCopy;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancleorderdetail;
    }

    @Override
    protected void init() {
        // A missing extra gives id 0, which is still sent to the server. The error then comes back
        // through checkMoudle or onError.
        mOrderid = getIntent().getIntExtra("mOrderid", 0);
        int withdrawtype = getIntent().getIntExtra("withdrawtype", 1);
        // Any withdrawtype other than 2, including a missing extra, gets the recharge title.
        setTitle(getString(withdrawtype == 2 ? R.string.orderprocess_withdraw_title : R.string.orderprocess_recharge_title));
        mTvName = findViewById(R.id.tv_name);
        mTvStatus = findViewById(R.id.tv_order_status);
        mTvContact = findViewById(R.id.tv_contact);
        mTvOrdernumber = findViewById(R.id.tv_ordernumber);
        mTvMoney = findViewById(R.id.tv_money);
        mTvExpectedtoaccount = findViewById(R.id.tv_expectedtoaccount);
        mTvTime = findViewById(R.id.tv_time);
        mTvReceiver = findViewById(R.id.tv_receiver);
        mTvBankname = findViewById(R.id.tv_bankname);
        mTvBankaccount = findViewById(R.id.tv_bankaccount);
        mTvCopy = findViewById(R.id.tv_copy);
    }

    @Override
    protected void loadData() {
        showProgress();
        // The network call runs on an io thread, and the callbacks run on the main thread because
        // they touch views. bindToLifecycle ends the subscription with the activity, so no
        // callback reaches a destroyed screen.
        RetrofitManager.getInstance().create(AccountService.class)
                .getOrderDetail(mOrderid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<BaseModule<OrderDetailBean>>bindToLifecycle())
                .subscribe(new Subscriber<BaseModule<OrderDetailBean>>() {
                    @Override
                    public void onCompleted() {
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        // A network or parsing failure shows the throwable's own message.
                        // Server-side failures arrive through onNext and checkMoudle instead.
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<OrderDetailBean> response) {
                        // A null here means checkMoudle has already toasted or triggered re-login,
                        // so the views stay empty.
                        OrderDetailBean orderDetailBean = checkMoudle(response);
                        if (orderDetailBean != null) {
                            showDetail(orderDetailBean);
                        }
                    }
                });
    }

    private void showDetail(final OrderDetailBean bean) {
        mTvName.setText(bean.getMerchantName());
        // The status text is always the cancelled string, whatever status the reply carries, since
        // this screen only shows cancelled orders.
        mTvStatus.setText(R.string.myorder_hasdelete);
        mTvOrdernumber.setText(bean.getOrderNo());
        mTvMoney.setText(bean.getAmount());
        mTvExpectedtoaccount.setText(bean.getAccountAmount());
        mTvTime.setText(DateUtils.formatByStyle(Long.valueOf(bean.getCreateTime()), "yyyy-MM-dd HH:mm"));
        mTvReceiver.setText(bean.getPayee());
        // payType 1 is a bank card; otherwise the Alipay account.
        final String account = bean.getPayType() == 1 ? bean.getBankNo() : bean.getAccount();
        mTvBankname.setText(bean.getPayType() == 1 ? bean.getBankName() : getString(R.string.cancleorder_alipay));
        mTvBankaccount.setText(account);
        mTvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bean is final so that the listener dials the phone number of the order that was
                // loaded.
                PhoneCallUtils.callPhone(CancleOrderDetailActivity.this, bean.getPhone());
            }
        });
        mTvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the same string shown in mTvBankaccount: the bank card number or the
                // Alipay account, depending on payType.
                AddressUtil.copyAddress(CancleOrderDetailActivity.this, account);
            }
        });
    }
}

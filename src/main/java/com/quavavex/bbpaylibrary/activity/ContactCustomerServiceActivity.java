/*
 * Lets the user reach customer service by phone: each of the two rows, when clicked, opens the
 * dialer with its own fixed number. The click subscriptions are bound to the activity's lifecycle,
 * so they end with it.
 */
package com.quavavex.bbpaylibrary.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.RelativeLayout;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.utils.ClickUtil;

import rx.functions.Action1;

public class ContactCustomerServiceActivity extends BaseActivity {

    RelativeLayout mRlCallmi;
    RelativeLayout mRlCallEr;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cantactcustomeerservice;
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.account_contact_service));
        mRlCallmi = findViewById(R.id.rl_callmi);
        mRlCallEr = findViewById(R.id.rl_call_er);
    }

    @Override
    protected void loadData() {

        ClickUtil.sigleClick(mRlCallmi).compose(this.<Void>bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                callPhone("13800000001");
            }
        });

        ClickUtil.sigleClick(mRlCallEr).compose(this.<Void>bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                callPhone("13800000002");
            }
        });

    }


    /**
     * 拨打客服电话
     */
    private void callPhone(String  phone) {
        // ACTION_DIAL only fills in the number in the dialer and the user still places the call,
        // so no call permission is needed.
        Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
    }
}

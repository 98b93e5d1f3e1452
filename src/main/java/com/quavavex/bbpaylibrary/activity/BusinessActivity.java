package com.quavavex.bbpaylibrary.activity;

import android.os.Bundle;
import android.view.View;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_ui.BBPayView;

import org.greenrobot.eventbus.EventBus;

/**
 * The trading view (BBPayView) on its own screen, opened by MarketActivity's buy and sell buttons
 * for one pair. BBPayView draws its own top bar, so the shared toolbar is hidden.
 */
public class BusinessActivity extends BaseActivity {
    private BBPayView mBBPayView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business;
    }

    @Override
    protected void init() {
        mRlToolbarContainer.setVisibility(View.GONE);
        mBBPayView = findViewById(R.id.bbpay_view);
    }

    @Override
    protected void loadData() {
        // Extras from MarketActivity: "tab" (0 buy, 1 sell), "coinname", "coinsymbol", "currency".
        Bundle arguments = new Bundle();
        arguments.putInt("tab", getIntent().getIntExtra("tab", 0));
        arguments.putString("coinname", getIntent().getStringExtra("coinname"));
        arguments.putString("coinsymbol", getIntent().getStringExtra("coinsymbol"));
        arguments.putString("currency", getIntent().getStringExtra("currency"));
        // Makes the view's back area finish this screen instead of opening MarketActivity.
        arguments.putBoolean("BusinessActivity", true);
        mBBPayView.setArguments(arguments);
    }

    @Override
    protected void onDestroy() {
        // The view registers itself on EventBus and never leaves; this screen owns it, so it ends it.
        if (EventBus.getDefault().isRegistered(mBBPayView)) {
            EventBus.getDefault().unregister(mBBPayView);
        }
        super.onDestroy();
    }
}

/*
 * Subclasses supply a layout id and two hooks, and onCreate wires the shared views before calling
 * them, so the toolbar fields and mSPUtils are ready inside init and loadData. Every screen shares
 * the same lazily built progress dialog, the same status-code handling for server replies, and the
 * same ReLoginEvent posted on EventBus. onDestroy hides the dialog before the window goes.
 */
package com.quavavex.bbpaylibrary.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.utils.ReLoginEvent;
import com.quavavex.bbpaylibrary.utils.SPUtils;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for the screens: the screen's layout goes under a shared toolbar (title, back, right icon,
 * right text, menu inflated by the screen), then init() and loadData() run.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    protected RelativeLayout mRlToolbarContainer;
    protected Toolbar mToolbar;
    protected TextView mTitle;
    protected ImageView mIvRight;
    protected TextView mTvRight;
    protected SPUtils mSPUtils;
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar views are looked up from activity_base before the screen's own layout is
        // added, and none of them depend on that layout.
        setContentView(R.layout.activity_base);
        mRlToolbarContainer = findViewById(R.id.rl_toolbar_container);
        mToolbar = findViewById(R.id.toolbar);
        mTitle = findViewById(R.id.tv_toolbar_title);
        mIvRight = findViewById(R.id.iv_toolbar_right);
        mTvRight = findViewById(R.id.tv_toolbar_right);
        ViewGroup content = findViewById(R.id.fl_base_content);
        // attachToRoot is true, so the screen's views become children of fl_base_content and init
        // can reach them through findViewById.
        LayoutInflater.from(this).inflate(getLayoutId(), content, true);
        // The toolbar is not the action bar: screens inflate menus into it themselves.
        mToolbar.setNavigationIcon(R.drawable.selector_back_icon);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes this screen; no result or other navigation is involved.
                finish();
            }
        });
        mSPUtils = new SPUtils();
        // init always runs before loadData, so views a screen finds in init can be used when its
        // data arrives.
        init();
        loadData();
    }

    protected abstract int getLayoutId();

    protected abstract void init();

    protected abstract void loadData();

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // A title set before onCreate has found tv_toolbar_title only reaches the window title,
        // not the toolbar text.
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    /**
     * Like setRightMenuText and setRightMenuClick, this works only after onCreate, since the view
     * fields are null until then.
     */
    public void setRightIvIcon(@DrawableRes int resId) {
        mIvRight.setImageResource(resId);
        mIvRight.setVisibility(View.VISIBLE);
    }

    public void setRightMenuText(String text) {
        mTvRight.setText(text);
        mTvRight.setVisibility(View.VISIBLE);
    }

    public void setRightMenuClick(View.OnClickListener listener) {
        mTvRight.setOnClickListener(listener);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showProgress() {
        // Nothing is built or shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // A single dialog is built on first use and reused. Calls made while it is showing do
        // nothing, so one hideProgress closes it however many times showProgress ran.
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(this);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setContentView(new ProgressBar(this));
            // The window background is cleared so that only the spinner shows.
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A touch outside does not close the dialog, and setCancelable is left at its default.
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Same rules as BaseFragment.checkMoudle: content for status 0, otherwise null; 401/4004 toast
     * and re-login, 100001/100002/101001 re-login silently, anything else toasts the server message.
     */
    public <T> T checkMoudle(BaseModule<T> baseModule) {
        // A null return means the reply has already been dealt with here (toast and/or re-login),
        // so callers only skip their own display.
        int code = baseModule.getStatusCode();
        if (code == 0) {
            return baseModule.getContent();
        }
        if (code == 401 || code == 4004) {
            ToastUtils.showShortToast(R.string.common_reLogin_again);
            toLoginActivity();
        } else if (code == 100001 || code == 100002 || code == 101001) {
            toLoginActivity();
        } else {
            ToastUtils.showShortToast(baseModule.getErrorMessage());
        }
        return null;
    }

    public void toLoginActivity() {
        // The activity does not navigate itself: whoever subscribes to ReLoginEvent on the default
        // bus handles the login screen.
        EventBus.getDefault().post(new ReLoginEvent());
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, while this activity's window still
        // exists.
        hideProgress();
        super.onDestroy();
    }
}

/*
 * Base for the library's fragments: it inflates the subclass layout once, keeps the fragment
 * instance across configuration changes, and runs the subclass init and loadData hooks on every
 * view creation. The checkMoudle helpers unwrap a BaseModule reply. On status 0 they return its
 * content; on other codes they show a toast, post a ReLoginEvent, or both, and return null.
 */
package com.quavavex.bbpaylibrary.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.utils.ReLoginEvent;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.trello.rxlifecycle.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends RxFragment {

    /**
     * Inflated once and reused by later onCreateView calls; because the instance is retained, it
     * can outlive the activity that first showed it.
     */
    protected View mRootView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as mRootView through configuration changes
        // instead of creating a new fragment.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        }

        //为了共用初始化的方法
        init(mRootView);
        // init and loadData run on every onCreateView, even when mRootView is reused, so
        // subclasses repeat their setup each time the view is created.
        loadData();

        return mRootView;
    }


    /**
     * get layoutId
     */
    public abstract int getLayoutId();

    /**
     * init method
     */
    protected abstract void init(View rootView);


    protected abstract void loadData();


    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    //---------------------------base method start-----------------------------


    public <T> T checkMoudle(BaseModule<T> baseModule) {

        // Status 0 is success and the content is returned as is; every other path returns null, so
        // callers test for null. 401 and 4004 show a toast and ask for login, 100001, 100002 and
        // 101001 ask for login without a toast, and any other code toasts the server message.
        if (baseModule.getStatusCode() == 0) {
            return baseModule.getContent();
        } else {
            if (401 == baseModule.getStatusCode() || 4004 == baseModule.getStatusCode()) {
                ToastUtils.showShortToast(R.string.common_reLogin_again);
                toLoginActivity();
            } else {
                if (100001 == baseModule.getStatusCode()) {
                        toLoginActivity();
                } else if (100002 == baseModule.getStatusCode()) {
                    toLoginActivity();
                } else if (101001 == baseModule.getStatusCode()) {
                    toLoginActivity();
                } else {
                    ToastUtils.showShortToast(baseModule.getErrorMessage());
                }
            }

        }
        return null;
    }

    public <T> T checkMoudleNoLogin(BaseModule<T> baseModule) {

        if (baseModule.getStatusCode() == 0) {
            return baseModule.getContent();
        } else {
            // Same mapping as checkMoudle, except that the status is logged and 100001 neither
            // toasts nor asks for login.
            Log.e("statuscode",baseModule.getStatusCode()+"");
            if (401 == baseModule.getStatusCode() || 4004 == baseModule.getStatusCode()) {
                ToastUtils.showShortToast(R.string.common_reLogin_again);
                toLoginActivity();
            } else {
                if (100001 == baseModule.getStatusCode()) {
                } else if (100002 == baseModule.getStatusCode()) {
                    toLoginActivity();
                } else if (101001 == baseModule.getStatusCode()) {
                    toLoginActivity();
                } else {
                    ToastUtils.showShortToast(baseModule.getErrorMessage());
                }
            }

        }
        return null;
    }


    public void toLoginActivity() {
        // Only posts a ReLoginEvent on the default EventBus; whichever subscriber receives it
        // performs the navigation.
        EventBus.getDefault().post(new ReLoginEvent());
    }

}

/*
 * Delays the subclass init and loadData until the view exists and the fragment is visible to the
 * user, then runs them once. With lazy loading turned off, they run on every view creation
 * instead. onCreateView and setUserVisibleHint can arrive in either order, and whichever comes
 * second starts the load.
 */
package com.quavavex.bbpaylibrary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public abstract class LazyFragment extends BaseFragment {



    private boolean lazyEnable = true;
    private boolean isPrepared = false;
    private boolean isVisible = false;
    protected boolean hasLoad = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Overrides BaseFragment's onCreateView without calling it, so BaseFragment's own init and
        // loadData calls do not run here.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        }
        lifeCycleMethod();
        doBeforeChildOnCreateViewCompleted();

        return mRootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            isVisible = true;
            judgeToLazyLoad();
        } else {
            isVisible = false;
        }
    }





    public void doBeforeChildOnCreateViewCompleted() {
        isPrepared = true;
        if (lazyEnable) {

            judgeToLazyLoad();
        } else {
            init(mRootView);
            loadData();
        }
    }


    private void judgeToLazyLoad() {
        // hasLoad is set before init runs, so the load happens once; the field is protected and
        // subclasses can clear it.
        if (isPrepared && isVisible && !hasLoad) {
            hasLoad = true;
            init(mRootView);
            loadData();
        }
    }


    protected void lifeCycleMethod() {}




    /**
     * Affects only views created after the call, since the flag is read in
     * doBeforeChildOnCreateViewCompleted.
     */
    public void setLazyEnable(boolean lazyEnable) {
        this.lazyEnable = lazyEnable;
    }

}

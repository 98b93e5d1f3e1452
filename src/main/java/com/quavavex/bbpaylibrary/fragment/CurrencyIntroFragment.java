/*
 * Shows the name, symbol and description of one coin, fetched from HomeService.coinsIntroduce for
 * the symbol taken from the arguments. A CoinSymbolChangeEvent on RxBus replaces that symbol and
 * fetches again, so the same view follows the currently selected coin.
 */
package com.quavavex.bbpaylibrary.fragment;

import android.view.View;
import android.widget.TextView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.CoinIntroduce;
import com.quavavex.bbpaylibrary.utils.CoinSymbolChangeEvent;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.common.HomeService;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CurrencyIntroFragment extends BaseFragment {


    TextView mTvContent;
    TextView mTvTitle;

    private String mSymbol;
    private Subscription mSubscribe;


    @Override
    public int getLayoutId() {
        return R.layout.layout_intro_symbol;
    }

    @Override
    protected void init(View rootView) {
        mTvContent = rootView.findViewById(R.id.tv_content);
        mTvTitle = rootView.findViewById(R.id.tv_title);

        // Falls back to "ltc" when the arguments hold no symbol; the arguments bundle itself must
        // have been set, or this call throws.
        mSymbol = getArguments().getString("symbol", "ltc");
        // BaseFragment runs init on each view creation, so a new subscription is made each time;
        // bindToLifecycle ends each one with the fragment's lifecycle.
        RxBus.getInstance().toObservable(CoinSymbolChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<CoinSymbolChangeEvent>bindToLifecycle())
                .subscribe(new Action1<CoinSymbolChangeEvent>() {
                    @Override
                    public void call(CoinSymbolChangeEvent coinSymbolChangeEvent) {
                        mSymbol = coinSymbolChangeEvent.getSymbol();

                        // Reloads with the new symbol; the text views keep the previous coin until
                        // the reply arrives.
                        loadData();
                    }
                });
    }


    @Override
    protected void loadData() {

        RetrofitManager.getInstance().create(HomeService.class)
                .coinsIntroduce(mSymbol)
                .compose(this.<BaseModule<CoinIntroduce>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<CoinIntroduce>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<CoinIntroduce> coinIntroduceBaseModule) {

                        // Null on an error status, after checkMoudle has already shown a toast or
                        // asked for login, so the views keep their current text.
                        CoinIntroduce coinIntroduce = checkMoudle(coinIntroduceBaseModule);
                        if (coinIntroduce != null) {
                            // The title reads as the name followed by the symbol in parentheses.
                            mTvTitle.setText(coinIntroduce.getName() + "(" + coinIntroduce.getSymbol() + ")");
                            // Two wide spaces indent the first line of the description.
                            mTvContent.setText("　　"+coinIntroduce.getJsSm());
                        }
                    }
                });

    }
}

/*
 * Lets the user pick a market from the coin list held by APPUtils. The lazy base runs init and
 * loadData once the page is visible; they set up the list, attach the click handler and start
 * polling the stats every 3 seconds. Picking a row moves it to the front, closes the socket trade
 * feed for the current coin and market, posts a SetMarketInfoEvent on EventBus and finishes the
 * activity. From onResume until onDestroy, a CoinSummaryEvent whose message names this coin also
 * redraws the list.
 */
package com.quavavex.bbpaylibrary.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.adapter.MarketSelectListAdapter;
import com.quavavex.bbpaylibrary.other_model.StatsListBean;
import com.quavavex.bbpaylibrary.utils.APPUtils;
import com.quavavex.bbpaylibrary.utils.CoinSummaryEvent;
import com.quavavex.bbpaylibrary.utils.GetMarketListUtils;
import com.quavavex.bbpaylibrary.utils.RxBus;
import com.quavavex.bbpaylibrary.utils.SetMarketInfoEvent;
import com.quavavex.bbpaylibrary.utils.SocketClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MarketSelectFragment extends LazyFragment {
    ListView idBottomview;

    private String coin = "";
    private String curCoinMarket = "";
    private List<StatsListBean> mData;
    private MarketSelectListAdapter mAdapter;


    private Subscription mRefreshSubscribe;

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_child;
    }

    @Override
    protected void init(View rootView) {

        mData = APPUtils.getCoinMap_new();
        idBottomview = rootView.findViewById(R.id.id_bottomview);
        mAdapter = new MarketSelectListAdapter(getContext(),mData);
        idBottomview.setAdapter(mAdapter);

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The arguments are read in onAttach, before init, and must be set; "coin" also forms the
        // event message matched in initRefresh.
        coin = getArguments().getString("coin");
        curCoinMarket = getArguments().getString("market");
    }

    @Override
    protected void loadData() {
        idBottomview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(mData != null && mData.size() > 0){
                    StatsListBean statsBean =  mData.get(i);
                    // Moves the chosen entry to index 0 of mData, the list the adapter was built
                    // with.
                    mData.remove(i);
                    mData.add(0,statsBean);
                    // The feed for the market being left is closed before the new market is
                    // announced and the activity finishes.
                    SocketClient.getInstance().closeOpenTradeList(coin,curCoinMarket);
                    EventBus.getDefault().post(new SetMarketInfoEvent(statsBean));
                    getActivity().finish();
                }
            }
        });

        getList();

    }


    // Reloads the market list and polls again every 3 seconds while the activity is alive
    private void getList() {

        GetMarketListUtils.getStatsList(new GetMarketListUtils.Callback() {
            @Override
            public void success() {
                if(getActivity()!=null && !getActivity().isFinishing()){
                    // The adapter is handed the list that APPUtils holds after this fetch.
                    mAdapter.notifyDataSetChanged(APPUtils.getCoinMap_new());
                    // The next poll is scheduled only after a success while the activity is still
                    // running, so a failure or a finishing activity ends the polling.
                    idBottomview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getList();
                        }
                    }, 3000);
                }
            }

            @Override
            public void failed() {

            }
        });

    }


    private void initRefresh() {

        // The null check keeps repeated onResume calls from adding a second subscription.
        if (mRefreshSubscribe == null) {
            mRefreshSubscribe = RxBus.getInstance().toObservable(CoinSummaryEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<CoinSummaryEvent>() {
                        @Override
                        public void call(CoinSummaryEvent coinSummaryEvent) {

                            // Only an event whose message is "marketselectactivity" followed by
                            // this fragment's coin refreshes the list.
                            if (coinSummaryEvent.getMsg().equals("marketselectactivity" + coin)) {

                                // mAdapter stays null until the lazy init has run, and onResume
                                // can come before that.
                                if (mData != null) {
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    });
        }

    }


    private void finishRefresh() {

        if (mRefreshSubscribe != null) {
            mRefreshSubscribe.unsubscribe();
            mRefreshSubscribe = null;
        }

    }




    @Override
    public void onResume() {
        super.onResume();

        initRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unsubscribes and clears the field, so the RxBus subscription made in onResume does not
        // outlive the fragment.
        finishRefresh();
    }
}

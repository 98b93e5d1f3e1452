/*
 * Fetches the trading-pair stats list over Retrofit on the io scheduler and handles the reply on
 * the main thread. A good reply rewrites three shared caches in APPUtils: the pair list, the coin
 * map keyed by settlement currency, and the upper-to-lower case symbol map. The optional callback
 * learns of success only after the caches are filled. A network error, a null module, null content
 * or a nonzero status code reports failure and leaves the caches unchanged.
 */
package com.quavavex.bbpaylibrary.utils;

import android.util.Log;

import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.HomeMarket;
import com.quavavex.bbpaylibrary.other_model.StatsListBean;
import com.quavavex.bbpaylibrary.utils.common.RetrofitControllerService;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 获取交易对列表并填充 APPUtils 的缓存。
 */
public class GetMarketListUtils {

    /**
     * Both methods run on the main thread, because the subscriber observes on it.
     */
    public interface Callback {
        void success();

        void failed();
    }

    /**
     * 状态码为 0 时返回 content，否则返回 null（不提示、不跳登录）。
     */
    public static <T> T checkMoudleNoLogin(BaseModule<T> baseModule) {
        // A null module is treated like a failed status.
        if (baseModule == null) {
            return null;
        }
        if (baseModule.getStatusCode() == 0) {
            return baseModule.getContent();
        }
        // Any nonzero status is logged under the tag "statuscode" with its error message and
        // mapped to null, with no toast and no login redirect.
        Log.e("statuscode", baseModule.getStatusCode() + " " + baseModule.getErrorMessage());
        return null;
    }

    public static void getStatsList(final Callback callback) {
        RetrofitManager.getInstance().create(RetrofitControllerService.class)
                .getStatsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModule<List<StatsListBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is only logged; a null callback is allowed.
                        Log.e("getStatsList", "" + e.getMessage());
                        if (callback != null) {
                            callback.failed();
                        }
                    }

                    @Override
                    public void onNext(BaseModule<List<StatsListBean>> baseModule) {
                        // Content that is null even with status 0 also counts as failure, so the
                        // caches stay untouched.
                        List<StatsListBean> list = checkMoudleNoLogin(baseModule);
                        if (list == null) {
                            if (callback != null) {
                                callback.failed();
                            }
                            return;
                        }
                        fillCoinMaps(list);
                        if (callback != null) {
                            callback.success();
                        }
                    }
                });
    }

    /**
     * 就地更新 APPUtils 的列表（界面持有同一个列表），保留当前排在第一位的交易对（用户刚选中的）。
     */
    private static void fillCoinMaps(List<StatsListBean> list) {
        // Works on the very list object APPUtils returns, so screens holding that list see the new
        // contents without getting a new reference.
        List<StatsListBean> pairs = APPUtils.getCoinMap_new();
        // The current first pair is captured before the clear, which would otherwise lose it.
        StatsListBean first = pairs.isEmpty() ? null : pairs.get(0);
        pairs.clear();
        for (StatsListBean bean : list) {
            // Pairs missing a coin or settlement name are dropped, so the case-insensitive
            // compares and case conversions below never see null.
            if (bean == null || bean.getCoinName() == null || bean.getSettlementCurrency() == null) {
                continue;
            }
            if (first != null && bean.getCoinName().equalsIgnoreCase(first.getCoinName())
                    && bean.getSettlementCurrency().equalsIgnoreCase(first.getSettlementCurrency())) {
                // A pair matching the remembered first pair, ignoring case, is put at index 0; if
                // several match, the last one processed ends up first.
                pairs.add(0, bean);
            } else {
                pairs.add(bean);
            }
        }
        // Both maps are rebuilt from scratch, in the order of the list after it has been
        // reordered.
        APPUtils.getCoinMap().clear();
        APPUtils.getVirtualCoinMap().clear();
        for (StatsListBean bean : pairs) {
            // 键为结算币种（BBPayView 把键当作 coinSymbol），同一结算币种只保留第一个交易对
            String settlement = bean.getSettlementCurrency();
            // Because the list was reordered first, the kept pair wins its settlement key: with
            // BTC/USDT first and ETH/USDT later, "USDT" maps to BTC.
            if (!APPUtils.getCoinMap().containsKey(settlement)) {
                HomeMarket market = new HomeMarket();
                market.setName(settlement);
                market.setCoinName(bean.getCoinName());
                APPUtils.getCoinMap().put(settlement, market);
            }
            // Each coin and settlement name maps from upper to lower case, e.g. "USDT" to "usdt";
            // repeats overwrite with the same value.
            APPUtils.getVirtualCoinMap().put(bean.getCoinName().toUpperCase(), bean.getCoinName().toLowerCase());
            APPUtils.getVirtualCoinMap().put(settlement.toUpperCase(), settlement.toLowerCase());
        }
    }
}

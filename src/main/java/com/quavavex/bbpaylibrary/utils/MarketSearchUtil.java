/*
 * Filters market pairs by a typed query, keeping in input order each bean whose "coin/settlement"
 * text contains the query, ignoring case.
 */
package com.quavavex.bbpaylibrary.utils;

import com.quavavex.bbpaylibrary.other_model.StatsListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MarketSearchUtil {

    /** 按交易对 "币种/结算币种" 文本过滤（忽略大小写），返回新列表 */
    public static List<StatsListBean> searchGroup(CharSequence query, List<StatsListBean> data) {
        List<StatsListBean> result = new ArrayList<>();
        if (query == null || data == null) {
            return result;
        }
        // Locale.ROOT keeps case folding independent of the device language; a blank query becomes
        // "", which every pair contains, so all beans are returned.
        String key = query.toString().trim().toLowerCase(Locale.ROOT);
        for (StatsListBean bean : data) {
            // Example: coin "ETH" and settlement "usdt" give "eth/usdt", which matches the query
            // "H/U".
            String pair = (bean.getCoinName() + "/" + bean.getSettlementCurrency()).toLowerCase(Locale.ROOT);
            if (pair.contains(key)) {
                result.add(bean);
            }
        }
        return result;
    }
}

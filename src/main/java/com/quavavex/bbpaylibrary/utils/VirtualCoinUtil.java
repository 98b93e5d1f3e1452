/*
 * Turns coin symbols into display names and market pair strings, using the coin maps held by
 * APPUtils. Each method falls back to a value built from the symbol or from APPUtils.CURRENCY when
 * a map is null or has no match.
 */
package com.quavavex.bbpaylibrary.utils;

import com.quavavex.bbpaylibrary.other_model.HomeMarket;

import java.util.HashMap;
import java.util.Map;

public class VirtualCoinUtil {

    /**
     * 通过币种symbol得到币种名字加简称  eg cnyt-->解盘代币(cnyt)
     */
    public static String getVirtualCoinName(String symbolWithCurrency) {
        // Keeps the text before the first "_", e.g. "cnyt_usdt" gives "cnyt"; the returned symbol
        // keeps its original case.
        String symbol = symbolWithCurrency.split("_")[0];
        HashMap<String, String> virtualCoinMap = APPUtils.getVirtualCoinMap();
        if (virtualCoinMap != null) {
            for (Map.Entry<String, String> map : virtualCoinMap.entrySet()) {
                String key = map.getKey();
                String value = map.getValue();

                String sameSymbol = symbolWithCurrency.split("_")[0].toLowerCase();
                // This is a substring test of the map value inside the lowercased symbol, and the
                // first hit in HashMap iteration order wins. A value "cnyt" with key K returns
                // "K(cnyt)".
                if (sameSymbol.indexOf(value) != -1) {
                    return key+ "("+symbol+")";
                }
            }
            return symbol;
        }

        return symbol;
    }

    /**
     * 通过币种symbol得到交易对名称, 找不到时用默认市场拼接
     */
    public static String getMarketSymbol(String symbol) {
        HashMap<String, HomeMarket> coinMap = APPUtils.getCoinMap();
        if (coinMap != null) {
            for (Map.Entry<String, HomeMarket> map : coinMap.entrySet()) {
                String key = map.getKey();
                // Keys are split on "/", and the base part is compared case-sensitively with the
                // given symbol.
                String realSymbol = key.split("/")[0];

                if (realSymbol.equals(symbol)) {
                    return key;
                }

            }
        }

        // Fallback: the CURRENCY suffix with underscores removed and upper-cased, e.g. a suffix
        // "_usdt" turns "eth" into "eth/USDT".
        return symbol + "/"+APPUtils.CURRENCY.replace("_","").toUpperCase();

    }

    /**
     * 通过币种symbol得到所在市场后缀, 如 _btc, 找不到时返回默认市场
     */
    public static String getCoinMarket(String symbol) {
        HashMap<String, HomeMarket> coinMap = APPUtils.getCoinMap();
        if (coinMap != null) {
            for (Map.Entry<String, HomeMarket> map : coinMap.entrySet()) {
                String key = map.getKey();
                String realSymbol = key.split("/")[0];

                if (realSymbol.equals(symbol)) {
                    // Quote part lowercased with an underscore added, e.g. "ETH/BTC" gives "_btc".
                    String market = key.split("/")[1];
                    return "_"+market.toLowerCase();
                }

            }
        }

        return APPUtils.CURRENCY;

    }



}

/*
 * Filters nation entries by a typed query against the Chinese name, national name and dialing
 * code, ignoring case. The result is always a new list, empty for a null query or null data.
 */
package com.quavavex.bbpaylibrary.utils;

import com.quavavex.bbpaylibrary.other_model.NationData;

import java.util.ArrayList;
import java.util.Locale;

public class CountryCodeSearchUtil {

    /** 按中文名、本国名称或区号（忽略大小写、"+"）过滤，返回新列表 */
    public static ArrayList<NationData> searchGroup(CharSequence query, ArrayList<NationData> data) {
        ArrayList<NationData> result = new ArrayList<>();
        if (query == null || data == null) {
            return result;
        }
        // The query is trimmed, lower-cased and stripped of every "+", so "+86" matches code 86. A
        // blank query becomes "" and matches every entry, since String.valueOf never returns null.
        String key = query.toString().trim().toLowerCase(Locale.ROOT).replace("+", "");
        for (NationData nation : data) {
            if (contains(nation.getChineseName(), key) || contains(nation.getNationalName(), key)
                    || contains(String.valueOf(nation.getCode()), key)) {
                result.add(nation);
            }
        }
        return result;
    }

    private static boolean contains(String text, String key) {
        // A null name never matches.
        return text != null && text.toLowerCase(Locale.ROOT).contains(key);
    }
}

/*
 * Small string helpers for blank checks and for decimal display of doubles, either trimmed or
 * fixed at two places.
 */
package com.quavavex.bbpaylibrary.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class DataUtils {

    public static boolean isEmpty(String s) {
        // Strings of only whitespace count as empty.
        return s == null || s.trim().length() == 0;
    }

    /** 余额显示：最多 8 位小数（舍去），去掉末尾的 0 */
    public static String saveDecimal(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0";
        }
        // Truncates rather than rounds: 1.123456789 gives "1.12345678" and 2.50 gives "2.5".
        // toPlainString keeps 1E-8 as "0.00000001".
        return BigDecimal.valueOf(value).setScale(8, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }

    /** 两位小数文本，如 500.00 */
    public static String saveTwoDecimal(double value) {
        // Locale.US keeps the dot as the decimal separator; 500 gives "500.00".
        return String.format(Locale.US, "%.2f", value);
    }
}

/*
 * Formats doubles with a fixed pattern per kind of figure, all through one helper that fixes US
 * symbols. NaN and infinities print as zero, and a result that rounds to negative zero loses its
 * sign.
 */
package com.quavavex.bbpaylibrary.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 数字显示格式。输出不带千分位（formatMoneyBlock 除外），可再用 Double.parseDouble 解析。
 */
public class StringCheckUtils {

    /** 价格：至少 2 位、最多 8 位小数，舍去多余位 */
    public static String formatNumber(double value) {
        // Example: 1.123456789 gives "1.12345678", and 3 gives "3.00".
        return format("0.00######", RoundingMode.DOWN, value);
    }

    /** 数量：6 位小数，舍去多余位（不超过余额） */
    public static String formatSixNumber(double value) {
        return format("0.000000", RoundingMode.DOWN, value);
    }

    /** 金额：2 位小数，四舍五入 */
    public static String formatMoney(double value) {
        // Rounding works on the decimal value, so 1.005 gives "1.01".
        return format("0.00", RoundingMode.HALF_UP, value);
    }

    /** 带千分位的 2 位小数，如 1,234.57 */
    public static String formatMoneyBlock(double value) {
        return format("#,##0.00", RoundingMode.HALF_UP, value);
    }

    /**
     * Example: -0.004 through formatMoney formats as "-0.00" and is returned as "0.00".
     */
    private static String format(String pattern, RoundingMode mode, double value) {
        // Mapping NaN and infinities to 0 also keeps BigDecimal.valueOf, which rejects them, from
        // throwing.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            value = 0;
        }
        // US symbols keep "." as the decimal separator and "," for grouping whatever the device
        // locale.
        DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(mode);
        // BigDecimal.valueOf 按十进制文本取值，避免 1.15 被舍成 1.14999999
        String s = df.format(BigDecimal.valueOf(value));
        // 避免 "-0.00"
        return s.startsWith("-") && s.matches("-[0.,]*") ? s.substring(1) : s;
    }
}

/*
 * Validates 18-digit resident ID numbers by pattern, a strict birth date and a weighted mod-11
 * check character. Bank card numbers are checked by length and the Luhn checksum.
 */
package com.quavavex.bbpaylibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CheckIdCardUtil {
    /**
     * Weight for each of the first 17 digits, aligned by position.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11; for example a remainder of 2 expects 'X'.
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** 18 位居民身份证号：格式、出生日期和校验位 */
    public static boolean isLegalId(String id) {
        if (id == null || !id.matches("\\d{17}[\\dxX]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects impossible dates such as day 31 of month 02 instead of
        // rolling them into the next month.
        format.setLenient(false);
        try {
            Date birth = format.parse(id.substring(6, 14));
            if (birth.after(new Date()) || Integer.parseInt(id.substring(6, 10)) < 1900) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // A lower-case x is accepted because the character is upper-cased before the compare.
        return Character.toUpperCase(id.charAt(17)) == CHECK_CODES[sum % 11];
    }

    /** 银行卡号：12~19 位数字并通过 Luhn 校验 */
    public static boolean checkBankCard(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        // Walks from the rightmost digit, doubling every second one; a doubled digit above 9 loses
        // 9, so 7 becomes 14 and then 5.
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            int d = cardNo.charAt(i) - '0';
            if (doubleIt) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }
}

/*
 * Static string checks and formatting helpers, each working on its argument alone with no shared
 * state.
 */
package com.quavavex.bbpaylibrary.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * 判断字符串是否为空
     * @return true:为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.equals("");
    }

    public static boolean isPhone(String phone) {
        // Matches an optional 0, 86 or 17951 prefix, then a three-digit head from the listed
        // ranges, then exactly 8 more digits, with nothing else around them.
        String regex = "^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$";
        return Pattern.compile(regex).matcher(phone).matches();
    }

    public static boolean isPhoneHomeNum(String phone) {
        // Accepts 010 followed by 8 digits, or 0, a digit from 2 to 9 and 9 more digits, so both
        // forms are 11 digits long.
        String regex1 = "(010\\d{8})|(0[2-9]\\d{9})";
        return Pattern.compile(regex1).matcher(phone).matches();
    }
    /**
     * 按模板格式化时间戳，模板为空时使用 yyyy-MM-dd HH:mm:ss
     */
    public static String formatUTC(long time, String template) {
        if (TextUtils.isEmpty(template)) {
            template = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = null;
        // A malformed template makes SimpleDateFormat throw, which is swallowed so the method
        // returns the text "NULL"; the time is formatted in the device's default time zone.
        try {
            sdf = new SimpleDateFormat(template, Locale.CHINA);
        } catch (Throwable e) {
        }
        return sdf == null ? "NULL" : sdf.format(time);
    }

    public static boolean isLetterDigit(String str) {
        boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;//定义一个boolean值，用来表示是否包含字母
        // The loop only records whether a digit and a letter appear; the regex then rejects
        // anything outside ASCII letters and digits, so "abc1" passes while "abc" and "" fail.
        for (int i = 0; i < str.length(); i++) {   //循环遍历字符串
            if (Character.isDigit(str.charAt(i))) {     //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            } else if (Character.isLetter(str.charAt(i))) { //用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
            }
        }
        String regex = "^[a-zA-Z0-9]+$";
        return isDigit && isLetter && str.matches(regex);
    }

    public static boolean checkEmail(String email) {
        boolean flag;
        try {
            String check = "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            // A null address makes the matcher throw, and the catch turns that into false.
            flag = matcher.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }


    public static String base64encode(String filePath){
        // Every ".png" and ".jpg" is removed, the rest is Base64-encoded and ".png" is appended,
        // so "a.jpg" becomes "YQ==.png"; line breaks from Base64.DEFAULT are stripped.
        String img = filePath.replace(".png","").replace(".jpg","");
        return (Base64.encodeToString(img.getBytes(),Base64.DEFAULT) + ".png").replace("\n","").replace(" ","+");
    }
}

/*
 * Keeps an EditText's numeric text within a set number of integer and decimal digits.
 * onTextChanged runs limit() on the current text and writes the result back only when it differs
 * from what was typed. limit() turns a leading dot into "0.", strips leading zeros, cuts the
 * integer part to mIntDigits and the decimal part to mDecimalDigits, and drops the dot when
 * decimals are disabled.
 */
package com.quavavex.bbpaylibrary.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制输入框整数位数和小数位数。限制在 onTextChanged 中执行，子类覆盖 afterTextChanged 不影响限制。
 */
public class LimitNumberTextWatcher implements TextWatcher {
    private final EditText mEditText;
    private final int mIntDigits;
    private final int mDecimalDigits;

    public LimitNumberTextWatcher(EditText editText, int intDigits, int decimalDigits) {
        mEditText = editText;
        mIntDigits = intDigits;
        mDecimalDigits = decimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        String limited = limit(text);
        // If this watcher is attached to mEditText, setText re-enters onTextChanged; the second
        // pass finds the text already limited, so the comparison ends the recursion.
        if (!limited.equals(text)) {
            mEditText.setText(limited);
            // setText moves the cursor to the start, so it is put back after the last character.
            mEditText.setSelection(limited.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Example with intDigits 3 and decimalDigits 2: "0012.345" keeps integer part "12" and
     * decimals "34", giving "12.34"; ".5" becomes "0.5".
     */
    private String limit(String text) {
        if (text.startsWith(".")) {
            text = "0" + text;
        }
        int dot = text.indexOf('.');
        String intPart = dot < 0 ? text : text.substring(0, dot);
        // The length check keeps one zero, so "000" becomes "0" and "0.5" keeps its leading zero.
        while (intPart.length() > 1 && intPart.charAt(0) == '0') {
            intPart = intPart.substring(1);
        }
        if (intPart.length() > mIntDigits) {
            intPart = intPart.substring(0, mIntDigits);
        }
        // With a dot and decimals allowed, "12." yields "12." (empty decimals), so the user can go
        // on typing after the dot.
        if (dot < 0 || mDecimalDigits <= 0) {
            return intPart;
        }
        // Any later dots are removed, so "1.2.3" has decimals "23".
        String decimal = text.substring(dot + 1).replace(".", "");
        if (decimal.length() > mDecimalDigits) {
            decimal = decimal.substring(0, mDecimalDigits);
        }
        return intPart + "." + decimal;
    }
}

/*
 * Opens the phone dialer with the given number filled in, using ACTION_DIAL, which shows the
 * number without placing the call.
 */
package com.quavavex.bbpaylibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneCallUtils {
    public static void callPhone(Context context, String phoneNum) {
        // The number is appended to "tel:" as is, so "123" becomes tel:123; a null number yields
        // the literal text "telnull".
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//一定要加入这个模式，否则突破不了安全限制
        context.startActivity(intent);
    }
}

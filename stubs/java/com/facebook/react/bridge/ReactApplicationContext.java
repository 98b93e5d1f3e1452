// Stand-in for React Native's ReactApplicationContext (the RN runtime can't load on a JVM): only the members this app calls.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context);
    }
}

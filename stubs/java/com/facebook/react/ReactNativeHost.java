// Stand-in for React Native's ReactNativeHost (the RN runtime can't load on a JVM): only the members this app calls.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

/**
 * Holds the application's packages and the one React context the host builds its modules and
 * views with.
 */
public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactApplicationContext mReactContext;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }

    public synchronized ReactApplicationContext getReactApplicationContext() {
        if (mReactContext == null) {
            mReactContext = new ReactApplicationContext(mApplication);
        }
        return mReactContext;
    }

    public abstract List<ReactPackage> getPackages();
}

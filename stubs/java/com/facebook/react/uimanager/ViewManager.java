// Stand-in for React Native's ViewManager (the RN runtime can't load on a JVM): only the members this app calls.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View> {
    /** The component name JavaScript renders. */
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** What the host calls when JavaScript mounts a component of this manager. */
    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /** What the host calls when it drops a view of this manager for good (its component unmounted). */
    public void onDropViewInstance(T view) {
    }
}

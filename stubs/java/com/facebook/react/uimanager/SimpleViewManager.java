// Stand-in for React Native's SimpleViewManager (the RN runtime can't load on a JVM): only the members this app calls.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}

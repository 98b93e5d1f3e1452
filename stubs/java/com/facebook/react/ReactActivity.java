// Stand-in for React Native's ReactActivity (the RN runtime needs native libraries that can't load on a JVM): only the members this app calls.
package com.facebook.react;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Shows a plain root FrameLayout (reachable as android.R.id.content's child) where the JS UI would
 * draw, and reports itself as the current activity of the application's React context while resumed.
 */
public abstract class ReactActivity extends AppCompatActivity {

    protected abstract String getMainComponentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReactApplicationContext context = reactContext();
        if (context != null) {
            context.onHostResume(this);
        }
    }

    @Override
    protected void onDestroy() {
        ReactApplicationContext context = reactContext();
        if (context != null) {
            context.onHostDestroy(this);
        }
        super.onDestroy();
    }

    private ReactApplicationContext reactContext() {
        if (getApplication() instanceof ReactApplication) {
            return ((ReactApplication) getApplication()).getReactNativeHost().getReactApplicationContext();
        }
        return null;
    }
}

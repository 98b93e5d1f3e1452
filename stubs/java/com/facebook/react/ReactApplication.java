// Stand-in for React Native's ReactApplication (the RN runtime can't load on a JVM): only the members this app calls.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}

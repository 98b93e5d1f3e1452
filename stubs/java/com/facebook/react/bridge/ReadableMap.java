// Stand-in for React Native's ReadableMap (the RN runtime can't load on a JVM): only the members this app calls.
package com.facebook.react.bridge;

public interface ReadableMap {
    String getString(String name);
}

// Stand-in for React Native's NativeModule (the RN runtime can't load on a JVM): only the members this app calls.
package com.facebook.react.bridge;

public interface NativeModule {
    /** The name JavaScript finds the module under. */
    String getName();
}

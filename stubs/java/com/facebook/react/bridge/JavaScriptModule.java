// Stand-in for React Native's JavaScriptModule (the RN runtime can't load on a JVM): a marker type only.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}

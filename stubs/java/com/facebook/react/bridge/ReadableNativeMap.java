// Stand-in for React Native's ReadableNativeMap (the RN runtime can't load on a JVM): only the members this app calls.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * The map a JavaScript call hands over, backed here by a java.util.Map that the host builds.
 * Nested maps come back from toHashMap as HashMaps, as in React Native.
 */
public class ReadableNativeMap implements ReadableMap {
    private final Map<String, Object> mMap;

    public ReadableNativeMap(Map<String, Object> map) {
        mMap = map;
    }

    @Override
    public String getString(String name) {
        return (String) mMap.get(name);
    }

    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : mMap.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof ReadableNativeMap) {
                value = ((ReadableNativeMap) value).toHashMap();
            } else if (value instanceof Map) {
                value = new ReadableNativeMap((Map<String, Object>) value).toHashMap();
            }
            result.put(entry.getKey(), value);
        }
        return result;
    }
}

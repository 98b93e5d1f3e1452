/*
 * React Native calls both methods when it builds the bridge, and each call returns a new list
 * holding one newly made object, so nothing is shared between calls or between bridges.
 */
package com.fenreTro;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the bridge with React Native: the BBPayModule native module and the BBPayView manager.
 */
public class BBPayPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // The module receives the context React Native passes in; the view manager is built
        // without it.
        modules.add(new BBPayModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new BBPayManager());
        return managers;
    }
}

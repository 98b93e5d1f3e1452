package com.RenvaLia;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.fenreTro.BBPayPackage;
import com.quavavex.bbpaylibrary.utils.APPUtils;

import org.devio.rn.splashscreen.SplashScreenReactPackage;

import java.util.Arrays;
import java.util.List;

/**
 * The app's start: APPUtils keeps the application for the native part, and the React Native host
 * lists the packages whose modules and views JavaScript can reach.
 */
public class MainApplication extends APPUtils implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(
                    new SplashScreenReactPackage(),
                    new BBPayPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}

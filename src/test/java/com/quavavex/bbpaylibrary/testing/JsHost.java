/*
 * Gives JVM tests the bridge view that the JavaScript side of React Native would have, run under
 * Robolectric. Everything starts from the application's ReactNativeHost. Modules and view managers
 * are found by scanning the packages that host lists, and a lookup with no match fails the test
 * with AssertionError. A MainActivity is started from the launcher intent, and a BBPayView from
 * the host's view manager is placed in its root. Quote lists are read by forcing a layout pass
 * first, so rows can be polled without a drawn frame.
 */
package com.quavavex.bbpaylibrary.testing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.RenvaLia.MainActivity;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_ui.BBPayView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.quavavex.bbpaylibrary.testing.AppTestSupport.waitFor;

/** What the JavaScript side does with the bridge, for tests: the packages MainApplication lists, and BBPayView mounted. */
public final class JsHost {
    private JsHost() {
    }

    public static ReactNativeHost host() {
        // The cast throws ClassCastException unless the Robolectric application implements
        // ReactApplication, so every helper below depends on it.
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost();
    }

    public static MainActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Robolectric's setup() takes the activity through create, start, resume and visible, so
        // its content view exists when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    public static <T extends NativeModule> T module(String name) {
        // Modules are made by calling createNativeModules on every package at each lookup, not
        // taken from a registry. The first module whose getName matches, in package order, is
        // returned.
        for (ReactPackage p : host().getPackages()) {
            for (NativeModule m : p.createNativeModules(host().getReactApplicationContext())) {
                if (m.getName().equals(name)) return (T) m;
            }
        }
        throw new AssertionError("no native module " + name);
    }

    public static ViewManager<?> viewManager(String name) {
        for (ReactPackage p : host().getPackages()) {
            // Same scan as module, over createViewManagers, with the first name match winning.
            for (ViewManager<?> m : p.createViewManagers(host().getReactApplicationContext())) {
                if (m.getName().equals(name)) return m;
            }
        }
        throw new AssertionError("no view manager " + name);
    }

    /** Mounts "BBPayView" in the activity's root as React Native would, and waits until it shows a pair's book. */
    public static BBPayView mount(Activity activity) {
        // The cast throws ClassCastException if the manager registered as "BBPayView" creates a
        // view of another type.
        BBPayView view = (BBPayView) viewManager("BBPayView").createView(new ThemedReactContext(host().getReactApplicationContext()));
        // Child 0 of android.R.id.content is the activity's own root layout, and it has to be a
        // ViewGroup for addView.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The fixed 1080 by 6000 pixel frame gives the quote lists height to lay out their rows,
        // even though nothing is drawn.
        root.addView(view, new FrameLayout.LayoutParams(1080, 6000));
        // Ready means the bid list has at least one row and its first price is not the "--"
        // placeholder. prices runs twice per poll, so the list is laid out twice each time.
        waitFor("the book of the first pair", () -> !prices(view, R.id.rv_buy).isEmpty() && !prices(view, R.id.rv_buy).get(0).equals("--"));
        return view;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The tv_price texts of a quote list's rows, laid out as on screen. */
    public static List<String> prices(View root, int listId) {
        RecyclerView rv = root.findViewById(listId);
        // Measuring 1080 wide and at most 20000 tall, then laying out at the measured height,
        // makes the RecyclerView bind rows now. Only rows that fit in that height become children
        // and are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(text(rv.getChildAt(i), R.id.tv_price));
        }
        return out;
    }
}

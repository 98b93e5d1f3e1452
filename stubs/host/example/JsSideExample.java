// Stands in for the JavaScript side of React Native (not part of this project): it does its part with the bridge and no more.
package example;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.RenvaLia.MainActivity;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.fenreTro.BBPayModule;
import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.other_ui.BBPayView;
import com.quavavex.bbpaylibrary.testing.ServerTestRunner;
import com.quavavex.bbpaylibrary.utils.SPUtils;

import org.devio.rn.splashscreen.SplashScreenModule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

@RunWith(ServerTestRunner.class)
public class JsSideExample {

    @Test
    public void run() throws Exception {
        ServerTestRunner.server();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        Dialog splash = ShadowDialog.getShownDialogs().get(0); // the first: the update check may add its own
        System.out.println("MainActivity started; splash showing: " + splash.isShowing());

        // NativeModules.BBPayModule, NativeModules.SplashScreen and requireNativeComponent('BBPayView')
        ReactNativeHost host = ((ReactApplication) main.getApplication()).getReactNativeHost();
        BBPayModule bbPay = null;
        SplashScreenModule splashModule = null;
        ViewManager<?> bbPayManager = null;
        // Each package's modules and view managers are built here directly, and their methods are
        // later called straight from this test thread; in React Native, JavaScript calls a module
        // method through the bridge, which runs it asynchronously on the native-modules thread.
        for (ReactPackage p : host.getPackages()) {
            for (NativeModule m : p.createNativeModules(host.getReactApplicationContext())) {
                if (m instanceof BBPayModule) bbPay = (BBPayModule) m;
                if (m instanceof SplashScreenModule) splashModule = (SplashScreenModule) m;
            }
            for (ViewManager<?> v : p.createViewManagers(host.getReactApplicationContext())) {
                if (v.getName().equals("BBPayView")) bbPayManager = v;
            }
        }

        // sign-in: the host keeps these values, then hands the token to the bridge
        SPUtils sp = new SPUtils();
        sp.putString("login_phone", "13800000001");
        sp.putBoolean("is_c2_verify", true);
        sp.putBoolean("is_set_pay_pw", true);
        bbPay.sendPersonData(new ReadableNativeMap(Collections.singletonMap("token", "token-user-1")));

        // <BBPayView style={{flex: 1}} /> in the root view
        BBPayView view = (BBPayView) bbPayManager.createView(new ThemedReactContext(host.getReactApplicationContext()));
        ViewGroup root = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        // The view is added by hand with a fixed 1080 by 6000 pixel size, where React Native would
        // mount it and size it from its flex style through its own layout.
        root.addView(view, new FrameLayout.LayoutParams(1080, 6000));
        RecyclerView bids = view.findViewById(R.id.rv_buy), asks = view.findViewById(R.id.rv_sell);
        await(() -> text(view, R.id.avrange_price).length() > 0 && !row(bids, 0).endsWith("--"));
        System.out.println("BBPayView " + text(view, R.id.tv_title) + "  last price " + text(view, R.id.avrange_price)
                + " " + text(view, R.id.avrange_price_realprice) + "  available " + text(view, R.id.tv_money) + " " + text(view, R.id.tv_available_name));
        for (int i = asks.getChildCount() - 3; i < asks.getChildCount(); i++) System.out.println("  " + row(asks, i));
        for (int i = 0; i < 3; i++) System.out.println("  " + row(bids, i));

        // bbPay.pushToMarketDetailPage({selectMarket: {coinName: 'ETH', settlementCurrency: 'usdt'}})
        Map<String, Object> market = new HashMap<>();
        market.put("coinName", "ETH");
        market.put("settlementCurrency", "usdt");
        bbPay.pushToMarketDetailPage(new ReadableNativeMap(Collections.singletonMap("selectMarket", market)));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> page = (Class<Activity>) Class.forName(opened.getComponent().getClassName());
        Activity marketPage = Robolectric.buildActivity(page, opened).setup().get();
        await(() -> text(marketPage.getWindow().getDecorView(), R.id.tv_current_money).length() > 0);
        System.out.println("opened " + marketPage.getClass().getSimpleName() + " for " + opened.getStringExtra("coinName")
                + "/" + opened.getStringExtra("coinSymbol") + ": last price " + text(marketPage.getWindow().getDecorView(), R.id.tv_current_money)
                + "  change " + text(marketPage.getWindow().getDecorView(), R.id.tv_current_change));

        // SplashScreen.hide()
        splashModule.hide();
        await(() -> !splash.isShowing());
        System.out.println("splash showing: " + splash.isShowing());
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** One order-book row as the screen shows it: label, price, amount. */
    private static String row(RecyclerView list, int i) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        android.view.View r = list.getChildAt(i);
        return text(r, R.id.tv_buy) + "  " + text(r, R.id.tv_price) + "  " + text(r, R.id.tv_percent);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the screen did not fill in time");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

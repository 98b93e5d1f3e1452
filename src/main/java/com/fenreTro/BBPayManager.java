package com.fenreTro;

import android.util.Log;

import com.quavavex.bbpaylibrary.other_ui.BBPayView;
import com.quavavex.bbpaylibrary.utils.GetMarketListUtils;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

//如果需要给js端提供端事件类，需要加下面此注解，"BBPayView"为js端组件名
@ReactModule(name=BBPayManager.REACT_CLASS)
//view需要继承SimpleViewManager<BBPayView>，范型内为UI控件类
public class BBPayManager extends SimpleViewManager<BBPayView> {
    /**
     * The JS side must use this exact name to render the view.
     */
    protected static final String REACT_CLASS = "BBPayView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    //此方法为JS端返回此UI控件
    @Override
    protected BBPayView createViewInstance(ThemedReactContext themedReactContext) {
        // The view is built on the host activity rather than on the themed context.
        BBPayView bbPayView = new BBPayView(themedReactContext.getCurrentActivity());
        Log.e("sendPersonData", "BBPayView init");
        // The view starts on the first pair of the market list, so the list is fetched first.
        GetMarketListUtils.getStatsList(new GetMarketListUtils.Callback() {
            @Override
            public void success() {
                bbPayView.setArguments(null);
            }

            @Override
            public void failed() {
                bbPayView.setArguments(null);
            }
        });
        return bbPayView;
    }

    // React Native drops the view when its component unmounts or its screen closes.
    @Override
    public void onDropViewInstance(BBPayView view) {
        super.onDropViewInstance(view);
        view.release();
    }
}

/*
 * Shows one web page in a WebView, with the source chosen by the integer "fromType" intent extra.
 * init reads the extras, sets the title from the type, configures the WebView and then calls
 * loadUrlByType. That method loads a bundled asset page, a fixed remote address, the "url" extra
 * as an address, or the "url" extra as raw HTML markup. For type 5, getFrom also starts a request
 * for agreement content; its reply replaces url and calls loadUrlByType a second time. A download
 * listener, attached only for the version-update type, passes .apk downloads to
 * VersionUpdataUtils.
 */
package com.quavavex.bbpaylibrary.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavavex.bbpaylibrary.R;
import com.quavavex.bbpaylibrary.language.LanguageType;
import com.quavavex.bbpaylibrary.other_model.BaseModule;
import com.quavavex.bbpaylibrary.other_model.NewsData;
import com.quavavex.bbpaylibrary.utils.AppUtil;
import com.quavavex.bbpaylibrary.utils.RetrofitManager;
import com.quavavex.bbpaylibrary.utils.ToastUtils;
import com.quavavex.bbpaylibrary.utils.VersionUpdataUtils;
import com.quavavex.bbpaylibrary.utils.common.ApiConstants;
import com.quavavex.bbpaylibrary.utils.common.RetrofitControllerService;
import com.quavavex.bbpaylibrary.widget.WbLoadingProgresBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 展示网页
 */
public class WebActivity extends BaseActivity {

    /**
     * Type codes read from "fromType". loadUrlByType and initTitle also switch on the bare numbers
     * 0, 1, 2, 3 and 8.
     */
    public static final int NOTICE_DETAIL = 9;
    public static final int VERSION_UPDATE = 6;
    private static final int USER_AGREEMENT = 5;
    public static final int VISA_BANK = 7;
    /**
     * Holds a web address for types 3, 6 and 8, but HTML markup for types 5 and 9. For type 5 it
     * is overwritten by the fetched content.
     */
    private String url;
    WebView mWvContent;
    WbLoadingProgresBar mWbpbLoadview;
    private int mFromType;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void init() {
        mWbpbLoadview = findViewById(R.id.wbpb_loadview);
        mWvContent = findViewById(R.id.wv_content);
        getFrom();
        initTitle();
        initData();
    }

    @Override
    protected void loadData() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        // Clears the back arrow for every type. Only types 0, 5 and 8 put it back in
        // loadUrlByType.
        mToolbar.setNavigationIcon(null);
        WebSettings webSettings = mWvContent.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置使用够用的宽度
        webSettings.setUseWideViewPort(true);
        //大视图模式
        webSettings.setLoadWithOverviewMode(true);
        // Every load fetches from the network instead of the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //  不允许访问本地文件(android_asset 中的页面仍可加载)
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // Used when the page does not declare its own encoding.
        webSettings.setDefaultTextEncodingName("utf-8");

        mWvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps each navigation in this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The progress callback can arrive after the view field is gone, so a null bar is
                // skipped.
                if (mWbpbLoadview == null) {
                    return;
                }
                // At 100 the bar is hidden. Nothing in this class makes it visible again, so later
                // navigations show no progress.
                if (newProgress == 100) {
                    mWbpbLoadview.setVisibility(View.GONE);
                } else {
                    mWbpbLoadview.setPrgress(newProgress);
                    mWbpbLoadview.postInvalidate();
                }
            }
        });
        loadUrlByType();
    }

    /**
     * Picks what to load from mFromType. A type not listed here loads nothing. It runs once from
     * initData, and for type 5 again from toServiceHtml's reply.
     */
    private void loadUrlByType() {
        switch (mFromType) {
            case 0://help
                mToolbar.setNavigationIcon(R.drawable.selector_back_icon);
                // Follow-system and simplified Chinese both load the bundled asset. Any language
                // not listed falls to the default branch and loads the H5_USER_HELP_JP page.
                switch (AppUtil.getLanguage()) {
                    case LanguageType.LANGUAGE_FOLLOW_SYSTEM:
                        mWvContent.loadUrl("file:///android_asset/helps.html");
                        break;
                    case LanguageType.LANGUAGE_EN:
                        mWvContent.loadUrl(ApiConstants.H5_USER_HELP_EN);
                        break;
                    case LanguageType.LANGUAGE_CHINESE_SIMPLIFIED:
                        mWvContent.loadUrl("file:///android_asset/helps.html");
                        break;
                    case LanguageType.LANGUAGE_CHINESE_TRADITIONAL:
                        mWvContent.loadUrl(ApiConstants.H5_USER_HELP_TW);
                        break;
                    default:
                        mWvContent.loadUrl(ApiConstants.H5_USER_HELP_JP);
                        break;
                }
                break;
            case 1://aboutus
                mWvContent.loadUrl("https://pay-api.example/api/");
                break;

            case 2://new version
                mWvContent.loadUrl("https://pay-api.example/api/");
                break;
            case 3://注册协议
                // Uses the "url" extra when it is non-empty; otherwise it loads the fixed address.
                if (!TextUtils.isEmpty(url)){
                    mWvContent.loadUrl(url);
                }else {
                    mWvContent.loadUrl("https://pay-api.example/api/");
                }
                break;
            case NOTICE_DETAIL:
                if (!TextUtils.isEmpty(url)) {
                    // Here url is markup, not an address. It is rendered with a null base URL, so
                    // relative links in it have no page address to resolve against.
                    mWvContent.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
                    // Single-column layout plus a text zoom of 200 percent shows the text at twice
                    // the default size.
                    mWvContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    //设置文字缩放
                    mWvContent.getSettings().setTextZoom(200);
                }
                break;

            case USER_AGREEMENT://服务协议
                mToolbar.setNavigationIcon(R.drawable.selector_back_icon);
                // On the first pass url is the intent extra, which may be empty, so nothing loads.
                // After the agreement request succeeds, url holds the fetched HTML and this branch
                // renders it.
                if (!TextUtils.isEmpty(url)) {
                    mWvContent.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
                    mWvContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    //设置文字缩放
                    mWvContent.getSettings().setTextZoom(200);
                }
                break;
            case VERSION_UPDATE://下载新版本
                if (!TextUtils.isEmpty(url)) {
                    mWvContent.loadUrl(url);
                    // The listener is attached only on this branch, so other types ignore download
                    // links.
                    mWvContent.setDownloadListener(new MyDownload());
                }
                break;
            case VISA_BANK://添加visa银行卡
                mWvContent.loadUrl("https://prepaidofferservice.paymentplatform.cc/en/register");
                break;
            case 8:
                mToolbar.setNavigationIcon(R.drawable.selector_back_icon);
                // Unlike types 3, 6 and 9, there is no empty check here, so the extra is passed to
                // loadUrl as is.
                mWvContent.loadUrl(url);
                break;

        }
    }

    /**
     * toServiceHtml starts before url is read. Its reply is delivered on the main thread after
     * init returns, so the fetched content always overwrites the intent value, not the other way
     * round.
     */
    private void getFrom() {
        // A missing extra gives 0, the help page.
        mFromType = getIntent().getIntExtra("fromType", 0);
        if (mFromType == USER_AGREEMENT) {
            toServiceHtml();
        }
        url = getIntent().getStringExtra("url");
    }

    /**
     * Sets the toolbar title for each known type. Types with no case keep whatever title the
     * toolbar already had.
     */
    private void initTitle() {
        switch (mFromType) {
            case 0:
                setTitle(R.string.web_title_center);
                break;
            case 1:
                setTitle(R.string.web_title_about_us);
                break;
            case 2:
                setTitle(R.string.web_title_new_version);
                break;
            case 3:
                setTitle(R.string.web_title_register);
                break;
            case USER_AGREEMENT:
                setTitle(R.string.web_title_protocol);
                break;
            case VERSION_UPDATE:
                setTitle(R.string.web_title_version_update);
                break;
            case VISA_BANK:
                setTitle(R.string.account_add_bank);
                break;
            case 8:
                setTitle(R.string.account_contact_service);
                break;
            case NOTICE_DETAIL:
                setTitle(R.string.notice_tip);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    //webview下载的listener
    class MyDownload implements DownloadListener {

        /**
         * A Content-Disposition such as attachment; filename="app.apk" becomes a value ending in
         * .apk once the quotes are removed, so it is downloaded. Other downloads are ignored. The
         * saved name is the prefix followed by the day as eight digits (year, month, day).
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            //如果下载内容以.apk结尾,则下载新版本 (the header may be missing; its file name may be quoted)
            if (contentDisposition != null && contentDisposition.replace("\"", "").endsWith(".apk")) {
                VersionUpdataUtils.downFile(url, "niudun_v_" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(System.currentTimeMillis())), WebActivity.this);
            }
        }
    }

    /**
     * Fetches the agreement text for the stored locale. With nothing saved, the defaults "zh" and
     * "CN" give the key "zh_CN".
     */
    private void toServiceHtml() {
        showProgress();
        String language = mSPUtils.getString("language", "zh");
        String country = mSPUtils.getString("country","CN");
        RetrofitManager.getInstance().create(RetrofitControllerService.class)
                .queryRegisterProtocolData(language+"_"+country)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseModule<NewsData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The progress indicator is hidden on both failure and success, so it
                        // never stays on screen.
                        hideProgress();
                        ToastUtils.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseModule<NewsData> newsDataBaseModule) {
                        hideProgress();
                        // A null from checkMoudle ends the reply here, and the WebView keeps
                        // whatever the first pass loaded.
                        NewsData newsData = checkMoudle(newsDataBaseModule);
                        if (newsData == null) {
                            return;
                        }
                        url = newsDataBaseModule.getContent().getContent();
                        // Re-runs the type switch, so case 5 now renders the fetched markup.
                        loadUrlByType();
                    }
                });
    }

}

/*
 * Shows a web page in the app's WebView and links the page's script to native screens, login,
 * payment and account removal. onCreate registers with EventBus and derives userType from the
 * application's user state. It then calls initViews, which binds the toolbar and runs
 * initWebSettings to configure the WebView, its clients and the "hkjsbridge" interface, before
 * loadPageFromIntent resolves and loads the URL. Page script calls JavascriptBridge methods, which
 * hop to the main handler to open screens or start flows. Results come back through EventBus
 * subscribers that call page functions with evaluateJavascript. Fields hold the pending
 * file-chooser callbacks, the fullscreen video view and the pay order between a request and its
 * result.
 */
package com.cyberia.gartelin.foundation.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartelin.part.login.LoginGuideActivity;
import com.gartelin.part.login.OneKeyLoginActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.AppConfigModel;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.accountbind.AccountMActivity;
import com.cyberia.gartelin.haokanugc.bean.AtPersonKeyWordBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Authorinfo;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.haokanugc.pirvateletter.PrivateLetterActivity;
import com.cyberia.gartelin.haokanugc.search.searchaccount.SearchAccountModel;
import com.cyberia.gartelin.haokanugc.search.searchaccount.SearchAccountView;
import com.cyberia.gartelin.haokanugc.search.searchtag.SearchTagModel;
import com.cyberia.gartelin.haokanugc.search.searchtag.SearchTagView;
import com.cyberia.gartelin.haokanugc.selectcountrycode.CountryCodeSelectActivity;
import com.cyberia.gartelin.haokanugc.settings.SettingActivity;
import com.cyberia.gartelin.haokanugc.uploadimg.activity.PublishSelectActivity;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonCenterModel;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.api.GetPayOrderApi;
import com.cyberia.gartelin.http.bean.PayOrderBean;
import com.cyberia.gartelin.http.bean.PayResultBean;
import com.cyberia.gartelin.http.bean.PrePayResult;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.exception.ApiException;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.PayResultEvent;
import unnamed.ToastUtils;
import unnamed.UserInfoEvent;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.customview.NormalDialog;
import unnamed.Logger;
import org.greenrobot.eventbus.EventBus;
import unnamed.CountryCodeEvent;
import unnamed.JsonUtil;
import unnamed.ConfigKey;
import unnamed.ActivityStack;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AppConfig;
import unnamed.WeChatPayHelper;
import com.cyberia.gartelin.event.EventBindPhoneSuccess;
import unnamed.WebPageStat;
import unnamed.LocalDataCleaner;
import unnamed.GuideDialog;
import unnamed.ClickUtils;
import unnamed.UserManager;
import unnamed.CacheCleaner;
import com.cyberia.gartelin.event.EventLoginSuccess;
import com.cyberia.gartelin.event.EventLogoutSuccess;
import unnamed.ActivityResultDispatcher;
import androidx.annotation.NonNull;
import com.cyberia.gartelin.event.EventClearSearchHistorySuccess;

/**
 * Handles the toolbar buttons itself through onClick; the more-menu choices go through
 * onItemSelectedListener.
 */
public class ActivityWebview extends BaseActivity implements View.OnClickListener {

    //====ActivityWebview====
    private static final String LOG_TAG = "【====ActivityWebview====】";

    /**
     * Intent extra keys; URL_KEY is also read as a query parameter when the activity is started
     * with a data Uri.
     */
    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";
    public static final String UID_KEY = "keyuid";
    /**
     * When this extra is true, initViews records a start timestamp in startTime; otherwise
     * startTime stays 0.
     */
    public static final String TIMES_KEY = "times";
    public static final String SKIP_TO_PAY_KEY = "key_skip_to_pay";
    /**
     * Request code for the legacy openFileChooser path, answered through uploadMessage in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_IMAGE = 0x02;
    /**
     * Request code for onShowFileChooser, answered through filePathCallback in onActivityResult.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 0x03;

    private WebView webView;
    private TextView titleView;
    private View closeView;
    /**
     * Last URL seen: set by loadPageFromIntent, onPageFinished and in-WebView navigations; share
     * and copy-link use it.
     */
    private String currentUrl;
    private View moreView;
    /**
     * Once true, onPageFinished stops replacing the title with the document title; set by the
     * title extra or by loadUserInfo.
     */
    private boolean hasCustomTitle;
    /**
     * 0, 1 or 2 by user state, embedded in the user agent; onCreate sets it before initViews so
     * the first user agent carries it.
     */
    private int userType = 0;
    private ProgressBar progressBar;
    private ViewGroup videoContainer;
    private long startTime;
    /**
     * Copy of the URL that loadPageFromIntent decided to load, after the "www" and console
     * rewrites.
     */
    private String loadedUrl;
    private String uid;
    private boolean skipToPay;
    private String pageTitle = "";

    /**
     * Pending callback from onShowFileChooser; it must receive a value (or null) before the page
     * can open another chooser.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> uploadMessage;

    private NormalDialog loadingDialog;

    /**
     * Runs the delayed page load and the delayed share on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Video view currently shown fullscreen; non-null means a second onShowCustomView is refused.
     */
    private View customView = null;
    private WebChromeClient.CustomViewCallback customViewCallback = null;

    private GetPayOrderApi payOrderApi;
    /**
     * Goods id of the latest order; kept across calls so an empty goods string reuses the previous
     * id.
     */
    private int goodId = 0;
    /**
     * Pre-pay order from the server, stored by startWeChatPay and sent back when queryPayResult
     * checks the outcome.
     */
    private PrePayResult prePayResult;

    /**
     * WebView's own user agent captured before any override, so onLoginSuccess can rebuild the
     * string from the same base without doubling it.
     */
    private String defaultUserAgent;
    private NormalDialog cancelAccountDialog;
    private NormalDialog clearDataDialog;

    /**
     * Reads the intent extras and binds views; it must run before loadPageFromIntent, which uses
     * webView, progressBar, closeView and moreView.
     */
    private void initViews() {
        boolean hasTimes = getIntent().getBooleanExtra(TIMES_KEY, false);
        skipToPay = getIntent().getBooleanExtra(SKIP_TO_PAY_KEY, false);
        if (hasTimes) {
            startTime = System.currentTimeMillis();
        } else {
            startTime = 0;
        }

        ImageView imgBack = findViewById(R.id.back);
        imgBack.setOnClickListener(this);
        closeView = findViewById(R.id.close);
        closeView.setOnClickListener(this);
        moreView = findViewById(R.id.img_more);
        moreView.setOnClickListener(this);


        titleView = findViewById(R.id.title);
        // An empty or missing title leaves hasCustomTitle false, so the page's own title is shown
        // after each load.
        String title = getIntent().getStringExtra(TITLE_KEY);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            hasCustomTitle = true;
        }

        uid = getIntent().getStringExtra(UID_KEY);

        progressBar = findViewById(R.id.progress_horizontal);
        webView = findViewById(R.id.webView);
        videoContainer = findViewById(R.id.bigvideoview);

        initWebSettings();

        // With a uid extra, the title is later replaced by the author name and becomes a link to
        // that person's center.
        if (!TextUtils.isEmpty(uid)) {
            loadUserInfo();
        }
        // Created once and shared by the payment and account-removal flows, which show and dismiss
        // it at different times.
        if (loadingDialog == null) {
            loadingDialog = new NormalDialog(this,false);
        }

    }


    /**
     * Local sign-out run after the page reports that account data was removed. It notifies the
     * result dispatcher, wipes caches and the UserManager singleton, and moves the application
     * user state one step down. It then clears search history in memory and in the database, posts
     * EventLogoutSuccess and opens one-key login through refreshAppConfig.
     */
    private void logout(String uid){
        ActivityResultDispatcher.getInstance().dispatch(uid, "-89");
        // Read before clearUser runs, so the id still exists for the per-user clear and for the
        // logout event.
        String currentUid = UserManager.getInstance().userId;
        if (!UserManager.getInstance().isLogined) {
            LocalDataCleaner.getInstance(GarteLinApplication.instance).clear(GarteLinApplication.instance, currentUid, null);
        }
        LocalDataCleaner.clearAll(this);
        //清除缓存、preference，UserManager单例引用
        CacheCleaner.getInstance(GarteLinApplication.instance).clearCache(GarteLinApplication.instance);
        UserManager.getInstance().clearUser(GarteLinApplication.instance);
        // The state switch runs after clearUser; a NORMAL_USER becomes TEMPORARY_NOUID, while the
        // temporary states only toggle the daily push setting.
        switch (GarteLinApplication.userState) {
            case TEMPORARY_NOUID:
                GarteLinApplication.setDailyPushEnabled(false);
                break;
            case TEMPORARY_UID:
                GarteLinApplication.setDailyPushEnabled(true);
                break;
            case NORMAL_USER:
                GarteLinApplication.setTemporaryNoUidState();
                break;
            default:
                break;
        }
        /**
         * 清空内存中历史数据
         */
        SearchAccountView.recentPersons.clear();
        SearchTagView.historyTags.clear();
        EventBus.getDefault().post(new EventClearSearchHistorySuccess());
        /**
         * 清除数据库中历史数据
         */
        SearchTagModel searchTagModel = new SearchTagModel(this);
        searchTagModel.clearHistoryDatas();
        SearchAccountModel searchAccountModel = new SearchAccountModel(this);
        searchAccountModel.clearHistoryDatas();
        // 清除完毕后的报告。
        Logger.info(GarteLinApplication.CLEAR_SEARCH_ACTION, "this applictaion had cleared all historydatas of search now;");
        // Dismisses the loading dialog that the confirm button of the removal dialog showed.
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        EventBus.getDefault().post(new EventLogoutSuccess(currentUid));
        Logger.info("userType", "GarteLinApplication.user_type:" + GarteLinApplication.userState);
        refreshAppConfig();
    }

    /**
     * 加载用户信息，用作者名替换标题
     */
    private void loadUserInfo() {
        // Only the success callback acts; on empty, error or failure the title from the extra or
        // the page stays. The isDestory check skips view updates once the activity is gone.
        new PersonCenterModel(this).getUserInfo(uid, new onDataResponseListener<ResponseBody_Authorinfo>() {
            @Override
            public void onDataSucess(ResponseBody_Authorinfo authorinfo) {
                if (isDestory()) {
                    return;
                }
                titleView.setText(authorinfo.authorName);
                hasCustomTitle = true;
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Guard against repeated taps opening several person-center screens.
                        if (ClickUtils.isFastClick(view)) {
                            return;
                        }
                        Intent intent = new Intent(ActivityWebview.this, PersonalCenterActivity.class);
                        intent.putExtra("uid", uid);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onBegin() {

            }

            @Override
            public void onDataEmpty() {

            }

            @Override
            public void onNetError() {

            }

            @Override
            public void onDataFailed(String message) {
            }
        });
    }

    /** True for a page on the app's own H5 or API host (or a subdomain of one). */
    private boolean isTrustedUrl(String target) {
        // Compares hosts case-insensitively against the H5 and API hosts, accepting an exact match
        // or any subdomain. Example: host "m.h5host" matches "h5host" because it ends with
        // ".h5host", while "fakeh5host" does not, since the dot is required. An empty string, or a
        // value that parses without a host, gives false.
        String host = TextUtils.isEmpty(target) ? null : Uri.parse(target).getHost();
        if (host == null) {
            return false;
        }
        for (String trusted : new String[]{UrlsUtil.H5_CLEARDATAS_OR_CANCELACCOUNT, UrlsUtil.URL_HOST}) {
            // An empty configured URL is skipped rather than matching everything.
            String trustedHost = TextUtils.isEmpty(trusted) ? null : Uri.parse(trusted).getHost();
            if (trustedHost != null && (host.equalsIgnoreCase(trustedHost) || host.toLowerCase().endsWith("." + trustedHost.toLowerCase()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Safe to call when the dialog was never created or is already hidden.
     */
    private void dismissLoadingDialog(){
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        Logger.info(LOG_TAG, "clear cache");
        // Clears the WebView cache, including disk files, each time the activity starts.
        webView.clearCache(true);
        //获取WebSettings
        WebSettings webSettings = webView.getSettings();
        //获取默认userAgent标识
        defaultUserAgent = webSettings.getUserAgentString();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getApplicationContext().getCacheDir()
                .getAbsolutePath());
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheMaxSize(100 * 1024 * 1024);// 100M
        webSettings.setDomStorageEnabled(true); // 开启本地DOM存储
        webSettings.setAllowFileAccess(true); // 开启file协议
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowContentAccess(false);

        // 只有自家页面才带上用户身份
        boolean trusted = isTrustedUrl(getIntent().getData() != null ? getIntent().getData().getQueryParameter(URL_KEY) : getIntent().getStringExtra(URL_KEY));
        String userId = trusted ? UserManager.getInstance().userId : "";
        String userToken = trusted ? UserManager.getInstance().token : "";
        String did = AppConfig.instance.getDeviceId();

        // Semicolon-separated key=value pairs appended to the default agent; userId and userToken
        // are empty strings for hosts that do not match.
        String userAgent = ";from=92app;userId=" + userId + ";userToken=" + userToken
                + ";terminal=3;did=" + did + ";area=;userType=" + userType + ";os=android"
                + ";os_v=" + Build.VERSION.SDK_INT + ";app_v=5835";

        webSettings.setUserAgentString((defaultUserAgent + userAgent));  //将userAgent加到默认userAgent后面
        //添加js桥
        webView.addJavascriptInterface(new JavascriptBridge(), "hkjsbridge");

        // 日志中隐去userToken
        Logger.info(LOG_TAG, "userAgent: " + userAgent.replace(";userToken=" + userToken + ";", ";userToken=***;"));

        // Third-party cookies and mixed-content mode only exist from Lollipop on; older versions
        // keep the WebView defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Downloads are handed to whatever app handles ACTION_VIEW for the URL; if none exists the
        // exception is only printed.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgentString, String contentDisposition, String mimeType, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                // Records the final URL after redirects, so share and copy-link use what is on
                // screen.
                currentUrl = url;
                if (!hasCustomTitle&&webView != null) {
                    String title = webView.getTitle();
                    Logger.debug("WebViewActivity", "onPageFinished mweburl = " + url + ", title = " + title);
                    titleView.setText(title);
                }

            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onReceivedSslError(WebView webView, @NonNull final SslErrorHandler sslErrorHandler, SslError sslError) {
                // Maps the primary SslError code to a message; unknown codes fall into the generic
                // text.
                String message = "SSL Certificate Error";
                AlertDialog.Builder alert = new AlertDialog.Builder(ActivityWebview.this);
                String msg;
                switch (sslError.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        msg = "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_EXPIRED:
                        msg = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        msg = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        msg = "The certificate is not yet valid.";
                        break;
                    case SslError.SSL_DATE_INVALID:
                        msg = "The date of the certificate is invalid";
                        break;
                    default:
                        msg = "A generic error occurred";
                        break;
                }
                msg += " Do you want to continue anyway?";

                alert.setTitle(message);
                alert.setMessage(msg);
                alert.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        sslErrorHandler.cancel();

                    }
                });

                alert.setNegativeButton(LanguageUtil.getString("cancel", R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sslErrorHandler.cancel();
                    }
                });

                alert.create().show();


            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                return super.shouldInterceptRequest(webView, url);
            }

            // Returning false lets the WebView load http and https itself; any other scheme is
            // passed to openExternalUrl and true blocks the WebView from loading it. Because
            // "https" also starts with "http", the second test never changes the outcome.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Logger.debug("WebViewActivity", "shouldOverrideUrlLoading mweburl = " + url);

                if (!(url.startsWith("http") || url.startsWith("https"))) {
                    openExternalUrl(url);
                } else {
                    currentUrl = url;
                    return false;
                }

                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            // 旧版WebView选择图片时调用的方法
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // These openFileChooser overloads are not overrides; older WebView builds find
                // them by signature. Each stores the single-Uri callback that onActivityResult
                // answers under REQUEST_CODE_IMAGE.
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.putExtra("return-data", true);
                i.setType("image/*");
                // setDataAndType replaces the type set two lines earlier and adds the media-store
                // images Uri as data.
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(Intent.createChooser(i, "选择相册"), REQUEST_CODE_IMAGE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.putExtra("return-data", true);
                i.setType("image/*");
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(Intent.createChooser(i, "选择相册"), REQUEST_CODE_IMAGE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.putExtra("return-data", true);
                i.setType("image/*");
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(Intent.createChooser(i, "选择相册"), REQUEST_CODE_IMAGE);
            }

            // Shows the requesting origin and answers with retain=false, so the same origin is
            // asked again on its next request.
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                new AlertDialog.Builder(ActivityWebview.this)
                        .setMessage(origin)
                        .setPositiveButton(LanguageUtil.getString("sure", R.string.sure), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(LanguageUtil.getString("cancel", R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setCancelable(false)
                        .show();
            }

            // Undoes onShowCustomView: restores the WebView, tells the page the custom view is
            // gone, removes it from the container and returns to portrait.
            @Override
            public void onHideCustomView() {

                webView.setVisibility(View.VISIBLE);
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                if (customView != null) {
                    videoContainer.removeView(customView);
                    customView = null;
                }
                videoContainer.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Shows the bar only for progress 1 to 89; 0 or anything from 90 hides it, so at
                // 95 the bar is already gone before the load finishes.
                if (newProgress > 0 && newProgress < 90) {//加载中
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                } else {//加载完成
                    progressBar.setVisibility(View.GONE);
                }
            }

            // Only one fullscreen view at a time: a second request is refused at once by calling
            // its callback's onCustomViewHidden.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customViewCallback = callback;
                customView = view;
                videoContainer.setVisibility(View.VISIBLE);
                videoContainer.addView(view);
                webView.setVisibility(View.GONE);
                // Landscape here, and portrait in onHideCustomView, drive the fullscreen flags in
                // onConfigurationChanged when that callback receives the change.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            // Ignores fileChooserParams and always opens an image picker; returning true means the
            // WebView waits for filePathCallback to be answered.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                filePathCallback = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.putExtra("return-data", true);
                i.setType("image/*");
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(Intent.createChooser(i, "选择相册"), REQUEST_CODE_FILE_CHOOSER);
                return true;
            }
        });
    }


    /**
     * After 500 ms, finishes this screen and the account, settings and main activities from the
     * stack, then restarts the app.
     */
    private void finishAndOpenHome() {
        GarteLinApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                ActivityStack.getInstance().finishActivity(AccountMActivity.class);
                ActivityStack.getInstance().finishActivity(SettingActivity.class);
                ActivityStack.getInstance().finishActivity(MainActivity.class);
                ClickUtils.restartApp(GarteLinApplication.instance);
            }
        }, 500);
    }

    /**
     * Resolves the target URL from the intent, rewrites it, sets the toolbar buttons and either
     * loads it in the WebView or hands it out. It is called from onCreate and onNewIntent.
     */
    private void loadPageFromIntent() {
        if (getIntent().getData() != null) {
            currentUrl = getIntent().getData().getQueryParameter(URL_KEY);
        } else {
            currentUrl = getIntent().getStringExtra(URL_KEY);
        }
        // A missing or empty URL toasts an address error and closes the screen instead of loading
        // a blank page.
        if (TextUtils.isEmpty(currentUrl)) {
            ToastUtils.show(this, LanguageUtil.getString("addressError", R.string.addressError));
            finish();
            return;
        }
        Logger.debug("WebViewActivity", "loadData mweburl = " + currentUrl);
        if (currentUrl.startsWith("www")) {
            currentUrl = "http://" + currentUrl;
        }

        if (skipToPay && !TextUtils.isEmpty(currentUrl) && "99".equals(ClickUtils.getUserType(this))) {
            if (currentUrl.contains("?")) {
                currentUrl += "&console=1";
            } else {
                currentUrl += "?console=1";
            }

        }
        Logger.debug("WebViewActivity", "loadData mweburl  111111= " + currentUrl);
        // Close and more buttons are hidden for the configured home, data, publish, bind and
        // country-code pages and in the pay flow; the match is exact, so the same page with an
        // added query still shows them.
        boolean isShowNavBar = !(currentUrl.equals(AppConfig.instance.getHomeUrl()) || currentUrl.equals(AppConfig.instance.getMyDataUrl())
                || currentUrl.equals(AppConfig.instance.getPublishUrl())
                || currentUrl.equals(AppConfig.instance.getBindUrl())
                || skipToPay || currentUrl.equals(AppConfig.instance.getCountryCodeUrl()) );

        if (closeView == null) {
            closeView = findViewById(R.id.close);
        }
        // INVISIBLE rather than GONE keeps the toolbar layout the same width.
        closeView.setVisibility(isShowNavBar ? View.VISIBLE : View.INVISIBLE);

        if (moreView == null) {
            moreView = findViewById(R.id.img_more);
        }
        moreView.setVisibility(isShowNavBar ? View.VISIBLE : View.INVISIBLE);

        loadedUrl = currentUrl;
        WebSettings settings = webView.getSettings();
        // File URLs may load, but they may not read other files or cross origins through script.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Script is switched off for file: pages.
        if ("file".equalsIgnoreCase(Uri.parse(currentUrl).getScheme())) {
            settings.setJavaScriptEnabled(false);
        }
        //如果使用内置浏览器打开http协议，否则跳转外部应用
        if (currentUrl.startsWith("http")||currentUrl.startsWith("https")) {
            progressBar.setVisibility(View.VISIBLE);
            // The load runs 200 ms later and reads currentUrl when it runs, not when it is posted.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(currentUrl);
                }
            }, 200);

        } else {
            // A URL handed to another app resets startTime, since no page is timed here.
            startTime = 0;
            openExternalUrl(currentUrl);
        }

        Logger.info(LOG_TAG, "mWeb_Url: " + currentUrl);
    }

    //拦截自定义的scheme进行私信页面的跳转
    private void openExternalUrl(String uri) {
        // Custom privateLetter links open the in-app chat. The whole link is URL-decoded before
        // parsing, so encoded query values come out as plain userId, userName and userUrl. The
        // chat is not stacked again when it is already the top activity. On a decoding error,
        // control falls through to the generic ACTION_VIEW path below.
        if (!TextUtils.isEmpty(uri) && uri.startsWith("hkugc://privateLetter")) {
            try {
                String decode = URLDecoder.decode(uri, "UTF-8");
                Uri parse = Uri.parse(decode);
                Logger.info("WebViewActivity", "decode:" + decode);
                String userId = parse.getQueryParameter("userId");
                String userName = parse.getQueryParameter("userName");
                String url = parse.getQueryParameter("userUrl");

                if (!"PrivateLetterActivity".equals(sCurrentTopActivityName)) {
                    Intent intent = new Intent(this, PrivateLetterActivity.class);
                    intent.putExtra("initdetail", true);
                    intent.putExtra("userid", userId);
                    intent.putExtra("username", userName);
                    intent.putExtra("userurl", url);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_retain);
                }

                return;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        try {
            Logger.debug("WebViewActivity", "loadLocalApp mweburl = " + uri);
            // Any other scheme goes to a matching installed app; when none exists the error is
            // printed and nothing else happens.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri contentUrl = Uri.parse(uri);
            intent.setData(contentUrl);
            startActivity(intent);
            startActivityAnim();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    /**
     * payResult is the JSON from payResultSuccess, placed inside single quotes in the script call.
     */
    private void postPayResult(String payResult) {
        webView.evaluateJavascript("javascript:hkjsbridge.postMessage('payResult','" + payResult + "')", null);
    }


    /**
     * Asks the server for the final state of the order created by startWeChatPay, using the stored
     * goodId and prePayResult and the client status as a string. Only a client status of 0 and a
     * server status of 0 together refresh user info and show the group guide; any other outcome
     * just hides the loading dialog.
     */
    private void queryPayResult(final int status) {
        if (payOrderApi == null) {
            payOrderApi = new GetPayOrderApi(ActivityWebview.this);
        }
        // The api object is created on first use and shared with startWeChatPay.
        payOrderApi.getPayResultStatus(goodId, prePayResult, String.valueOf(status), new HttpCallback<BaseResultBody>() {
            @Override
            public void onSuccess(BaseResultBody body) {
                dismissLoadingDialog();
                if (body.getStatus() == 0 && status == 0) {
                    UserInfoEvent userInfoEvent = new UserInfoEvent();
                    // Carries the uid extra of this screen, which may be null when the page was
                    // opened without one.
                    userInfoEvent.setUid(uid);
                    EventBus.getDefault().post(userInfoEvent);
                    showGroupGuideDialog();
                } else {
                    hideLoadingDialog();
                }

            }

            @Override
            public void onError(ApiException apiException) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Shows the guide dialog as type 1 through showGuideDialog.
     */
    private void showGroupGuideDialog() {
        GuideDialog guideDialog = new GuideDialog(1);
        guideDialog.setType(1);
        showGuideDialog(guideDialog);
    }

    /**
     * Starts an in-app payment: it checks that the WEIXIN client is installed, shows the loading
     * dialog, requests a pre-pay order for the goods and passes the order's result to
     * WeChatPayHelper. The outcome arrives later as a PayResultEvent.
     */
    private void startWeChatPay(String goodsId) {

        if (!UMShareAPI.get(ActivityWebview.this).isInstall(ActivityWebview.this, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showShort(ActivityWebview.this, LanguageUtil.getString("notInstallWeChatTips", R.string.notInstallWeChatTips));
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new NormalDialog(ActivityWebview.this,false);
        }
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }

        if  (payOrderApi == null) {
            payOrderApi = new GetPayOrderApi(ActivityWebview.this);
        }
        // Integer.parseInt throws NumberFormatException for a non-numeric goods string; an empty
        // string keeps the previous goodId, 0 on first use.
        if(!TextUtils.isEmpty(goodsId)) {
            goodId = Integer.parseInt(goodsId);
        }
        payOrderApi.getPayOrder(goodId, new HttpCallback<PrePayResult>() {
            @Override
            public void onSuccess(PrePayResult body) {
                if(body != null) {
                    // Stored so queryPayResult can send the same order back when the payment event
                    // arrives.
                    prePayResult = body;
                    WeChatPayHelper.getInstance().pay(ActivityWebview.this,body.getResult());
                    Logger.info("weChatPay","result:"+body.toString());
                }
            }

            @Override
            public void onError(ApiException apiException) {
                hideLoadingDialog();
            }
        });
    }


    /**
     * Both this and payResultSuccess receive each PayResultEvent: this one verifies with the
     * server, the other reports to the page. With no thread mode given, EventBus calls it on the
     * posting thread.
     */
    @Subscribe
    public void getPayResultEvent(PayResultEvent payResultEvent) {
        if (payResultEvent != null) {
            queryPayResult(payResultEvent.getResultCode());
        }
    }


    /**
     * Methods exposed to page script as "hkjsbridge". JavascriptInterface calls arrive on a
     * WebView background thread, so each method posts its work to the application's main handler
     * before touching views or starting activities.
     */
    public class JavascriptBridge {

        /**
         * Opens account management; when binding succeeds, onBindSuccess calls the page's
         * bindCallSuccess.
         */
        @JavascriptInterface
        public void bindcall() {
            GarteLinApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ActivityWebview.this, AccountMActivity.class);
                    startActivity(intent);
                }
            });
        }

        /**
         * Two-step account removal: confirming shows loading and calls the page's
         * cancelAccountDatas(). The page then reports back through completeCancelAccountDatas or
         * failCancelAccountDatas.
         */
        @JavascriptInterface
        public void cancelAccount() {
            GarteLinApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.info(LOG_TAG,"H5 --> android java: cancelAccount");
                    //弹窗提示 确定后删除数据，取消不删除；
                    if (cancelAccountDialog == null) {
                        StringBuilder sb=new StringBuilder();
                        sb.append(LanguageUtil.getString("logOffAlert",R.string.logOffAlert));
                        cancelAccountDialog = new NormalDialog(ActivityWebview.this,"",sb.toString(),LanguageUtil.getString("cancel",R.string.cancel),LanguageUtil.getString("sure",R.string.sure),true, new NormalDialog.OnNormalDialogListener() {
                            @Override
                            public void rightListener(View view) {
                                Logger.info(LOG_TAG,"cancelAccount --> javascript:cancelAccountDatas");

                                if (loadingDialog != null) {
                                    loadingDialog.show();
                                }
                                webView.evaluateJavascript("javascript:cancelAccountDatas()", null);

                            }

                            @Override
                            public void leftListener(View view) {

                            }
                        });
                    }
                    cancelAccountDialog.show();


                }
            });
        }


        /**
         * Same confirm-then-call-page pattern as cancelAccount, with the data-deletion prompt.
         */
        @JavascriptInterface
        public void clearDatas() {
            GarteLinApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.info(LOG_TAG,"H5 --> android java: clearDatas");
                    //弹窗提示 确定后删除数据，取消不删除；
                    if (clearDataDialog == null) {
                        // clearDataDialog is shared with clearTemporaryAccountData; whichever runs
                        // first builds it, and both build identical listeners.
                        clearDataDialog = new NormalDialog(ActivityWebview.this,"",LanguageUtil.getString("deleteAccountPrompt",R.string.deleteAccountPrompt),LanguageUtil.getString("cancel",R.string.cancel),LanguageUtil.getString("sure",R.string.sure),true, new NormalDialog.OnNormalDialogListener() {
                            @Override
                            public void rightListener(View view) {
                                Logger.info(LOG_TAG,"clearDatas --> javascript:cancelAccountDatas");
                                if (loadingDialog != null) {
                                    loadingDialog.show();
                                }
                                webView.evaluateJavascript("javascript:cancelAccountDatas()", null);

                            }
                            @Override
                            public void leftListener(View view) {
                            }
                        });
                    }
                    clearDataDialog.show();


                }
            });
        }

        /**
         * Same dialog and page call as clearDatas; the two entry points differ only in their log
         * text.
         */
        @JavascriptInterface
        public void clearTemporaryAccountData() {
            GarteLinApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.info(LOG_TAG,"H5 --> android java: clearTemporaryAccountData");
                    //弹窗提示 确定后删除数据，取消不删除；
                    if (clearDataDialog == null) {
                        clearDataDialog = new NormalDialog(ActivityWebview.this,"",LanguageUtil.getString("deleteAccountPrompt",R.string.deleteAccountPrompt),LanguageUtil.getString("cancel",R.string.cancel),LanguageUtil.getString("sure",R.string.sure),true, new NormalDialog.OnNormalDialogListener() {
                            @Override
                            public void rightListener(View view) {
                                Logger.info(LOG_TAG,"clearDatas --> javascript:cancelAccountDatas");
                                if (loadingDialog != null) {
                                    loadingDialog.show();
                                }
                                webView.evaluateJavascript("javascript:cancelAccountDatas()", null);

                            }
                            @Override
                            public void leftListener(View view) {
                            }
                        });
                    }
                    clearDataDialog.show();


                }
            });
        }

        /**
         * Page reports removal finished; logout("0") then wipes local data and opens one-key
         * login.
         */
        @JavascriptInterface
        public void completeCancelAccountDatas() {
            GarteLinApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.info(LOG_TAG,"H5 --> android java: CancelAccountDatas_complete");
                    if (!TextUtils.isEmpty(UserManager.getInstance().token)) {
                    }
                    logout("0");
                }
            });
        }

        /**
         * Page reports removal failed; the user gets a toast and the loading dialog from the
         * confirm step is closed.
         */
        @JavascriptInterface
        public void failCancelAccountDatas() {
            GarteLinApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.info(LOG_TAG,"H5 --> android java: CancelAccountDatas_fail");
                    ToastUtils.show(GarteLinApplication.instance,
                            LanguageUtil.getString("failOperate",R.string.failOperate));
                    if(loadingDialog!=null&&loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            });
        }

        /**
         * Reloads the current user's profile into UserManager through fetchUserInfo.
         */
        @JavascriptInterface
        public void inforeplace() {
            GarteLinApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    fetchUserInfo(UserManager.getInstance().userId);
                }
            });
        }

        /**
         * jumpToMain=false asks the login screen not to go to the main screen; on success
         * onLoginSuccess updates the user agent and tells the page.
         */
        @JavascriptInterface
        public void login() {
            GarteLinApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ActivityWebview.this, LoginGuideActivity.class);
                    intent.putExtra("jumpToMain", false);
                    startActivity(intent);
                }
            });
        }

        /**
         * The page passes a JSON order; JsonUtil returning null means no payment starts, otherwise
         * the goods string goes to startWeChatPay.
         */
        @JavascriptInterface
        public void pay(final String json) {
            GarteLinApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.info(LOG_TAG,"H5 --> android java: pay(): json:"+json);
                    PayOrderBean bean = JsonUtil.fromJson(json, PayOrderBean.class);
                    if (bean != null) {
                        Logger.info(LOG_TAG,"H5 --> android java: pay(): payOrderBean getAuthorId:"+bean.getAuthorId());
                        Logger.info(LOG_TAG,"H5 --> android java: pay(): payOrderBean getGoods:"+bean.getGoods());
                        startWeChatPay(bean.getGoods());
                    }
                }
            });
        }

        @JavascriptInterface
        public void publish() {
            GarteLinApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ActivityWebview.this, PublishSelectActivity.class);
                    ActivityWebview.this.startActivity(intent);
                }
            });
        }

        /**
         * Opens MainActivity on top of this screen, which stays in the back stack.
         */
        @JavascriptInterface
        public void schemeindex() {
            GarteLinApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ActivityWebview.this, MainActivity.class);
                    ActivityWebview.this.startActivity(intent);
                }
            });

        }

        /**
         * Opens the country-code picker; the choice returns through CountryCodeEvent to
         * onSelectCountryCode.
         */
        @JavascriptInterface
        public void setCountryCode() {
            GarteLinApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ActivityWebview.this, CountryCodeSelectActivity.class);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Requests the CANCEL_ACCOUNT config with no listener, then launches one-key login 500 ms
     * later without waiting for the config reply.
     */
    private void refreshAppConfig () {
        AppConfigModel appConfigModel = new AppConfigModel(this);
        appConfigModel.getAllConfigList(ConfigKey.CANCEL_ACCOUNT, null);
        GarteLinApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                OneKeyLoginActivity.launchOneKey(ActivityWebview.this);
            }
        },500l);
    }
    /**
     * Back walks WebView history first; only with no history does the activity close with its exit
     * animation.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            closeActivityAnim();
        }
    }

    //选择文件的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Answers the pending chooser callback once and clears it, so the WebView can open another
        // chooser.
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_IMAGE) {
            if (null == uploadMessage)
                return;
            // A cancelled picker returns a null intent, and the page receives null.
            if (intent == null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            } else {
                // A result that is not RESULT_OK gives null even when data came back.
                Uri result = intent == null || resultCode != RESULT_OK ? null
                        : intent.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else if (requestCode == REQUEST_CODE_FILE_CHOOSER) {

            if (filePathCallback != null) {
                if (intent != null) {
                    ArrayList<String> filePaths = intent
                            .getStringArrayListExtra("data");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // parseResult reads resultCode and the returned data into a Uri array, or
                        // null when cancelled.
                        filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                    }
                    filePathCallback = null;
                } else {
                    filePathCallback.onReceiveValue(null);
                }

            }
        }
    }

    /**
     * Shares only the text of currentUrl through the system chooser.
     */
    private void shareLink() {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, currentUrl);
        startActivity(Intent.createChooser(intent, LanguageUtil.getString("shareTo", R.string.shareTo)));

    }

    @Override
    public void onClick(View v) {

        // Ignores rapid repeated taps on any toolbar button.
        if (ClickUtils.isFastClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.back:
                // Back goes through onBackPressed so it also walks page history, while close below
                // finishes at once.
                onBackPressed();
                break;
            case R.id.close:
                finish();
                closeActivityAnim();
                break;
            case R.id.img_more:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Item order is the contract with onItemSelectedListener: 0 share, 1 copy link, 2
                // refresh.
                builder.setItems(new String[]{LanguageUtil.getString("shareTo", R.string.shareTo), LanguageUtil.getString("copyLink", R.string.copyLink),
                        LanguageUtil.getString("refresh", R.string.refresh)}, onItemSelectedListener);
                AlertDialog dialog = builder.create();
                dialog.setCancelable(true);
                dialog.show();
                break;
            default:
                break;
        }
    }


    /**
     * Handles the more-menu by index; indexes outside 0 to 2 do nothing.
     */
    DialogInterface.OnClickListener onItemSelectedListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int idx) {
            switch (idx) {
                case 0:
                    // Share is delayed 500 ms, giving the menu time to dismiss before the chooser
                    // opens.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareLink();
                        }
                    }, 500);

                    break;

                case 1:

                    ClipboardManager cm = (ClipboardManager) getSystemService(
                            Context.CLIPBOARD_SERVICE);
                    // Copies currentUrl, the last page the WebView reported, not the URL first
                    // loaded.
                    ClipData mClipData = ClipData.newPlainText("texturl",
                            currentUrl);
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.show(ActivityWebview.this, LanguageUtil.getString("alreadyCopied", R.string.alreadyCopied));
                    break;

                case 2:
                    webView.reload();
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Portrait shows the status bar and landscape hides it, pairing with the orientation set for
     * fullscreen video.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the screen with a URL and title only; an empty title lets the page title show.
     */
    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, ActivityWebview.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(TITLE_KEY, title);
        context.startActivity(intent);

    }

    /**
     * Adds the author uid, used for the title and user-info refresh, and the pay flag, which hides
     * the close and more buttons and changes login handling.
     */
    public static void launchWithUid(Context context, String url, boolean isSkipToPay, String uid, String title) {
        Intent intent = new Intent(context, ActivityWebview.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(UID_KEY, uid);
        intent.putExtra(SKIP_TO_PAY_KEY, isSkipToPay);
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // EventBus throws when an object registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Maps the state to 0, 1 or 2; any other state keeps the field's previous value, 0 on a
        // fresh activity.
        switch (GarteLinApplication.userState) {
            case TEMPORARY_NOUID:
                userType = 0;
                break;
            case TEMPORARY_UID:
                userType = 1;
                break;
            case NORMAL_USER:
                userType = 2;
                break;
            default:
                break;
        }

        // Turns off remote inspection of WebView content.
        WebView.setWebContentsDebuggingEnabled(false);

        // Views and settings first, then the load, which needs webView and the toolbar views set.
        initViews();
        loadPageFromIntent();

        // Reports the page visit once per onCreate; a page reached through onNewIntent is not
        // reported again.
        WebPageStat webPageStat = new WebPageStat(ActivityWebview.this);
        webPageStat.report();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Forwards the lifecycle so the WebView pauses work while hidden.
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reruns URL resolution and loading for the new start request in this same activity.
        loadPageFromIntent();
    }

    @Override
    public void onDestroy() {

        // Detaches the WebView from its parent before stopping and destroying it. Errors are only
        // printed so super.onDestroy and EventBus unregistration still run.
        try {
            if (webView != null) {
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                // Script is turned off first so no bridge call starts while the view is torn down.
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void fetchUserInfo(final String uid) {
        PersonCenterModel personCenterModel = new PersonCenterModel(this);
        // Copies the fetched profile into the UserManager singleton; other screens read these
        // fields. Nothing is changed when the activity is already destroyed or the request fails.
        personCenterModel.getUserInfo(uid, new onDataResponseListener<ResponseBody_Authorinfo>() {
            @Override
            public void onDataSucess(ResponseBody_Authorinfo authorinfo) {
                if (!isDestory()) {
                    UserManager.getInstance().bgImage = authorinfo.bgImage;
                    UserManager.getInstance().avatar = authorinfo.authorUrlSmaller;
                    UserManager.getInstance().nickname = authorinfo.authorName;
                    UserManager.getInstance().userId = authorinfo.authorId;
                    UserManager.getInstance().sign = authorinfo.authorSign;
                    UserManager.getInstance().region = authorinfo.region;
                    UserManager.getInstance().sex = authorinfo.sex;
                    List<AtPersonKeyWordBean> atPersonList = authorinfo.signExtra;
                    // A non-empty mention list is stored as JSON; an empty or null list is stored
                    // as "".
                    if (atPersonList != null && atPersonList.size() > 0) {
                        UserManager.getInstance().signExtra = JsonUtil.toJson(authorinfo.signExtra);
                    } else {
                        UserManager.getInstance().signExtra = "";
                    }
                    UserManager.getInstance().homePage = authorinfo.homePage;
                    UserManager.getInstance().authStatus = authorinfo.authStatus;
                    UserManager.getInstance().authEct = authorinfo.authEct;
                    // When authStatus is "0" and authEct is empty, authInfo is used for authEct.
                    if ("0".equals(authorinfo.authStatus) && TextUtils.isEmpty(authorinfo.authEct)) {
                        UserManager.getInstance().authEct = authorinfo.authInfo;
                    }
                    UserManager.getInstance().mobile = authorinfo.mobile;
                    UserManager.getInstance().shareUrl = authorinfo.shareUrl;
                    if (authorinfo.getIdentity() != null && authorinfo.getIdentity().size() > 0) {
                        UserManager.getInstance().setIdentity(JsonUtil.toJson(authorinfo.getIdentity()));
                    } else {
                        UserManager.getInstance().setIdentity("");
                    }
                }
            }

            @Override
            public void onBegin() {

            }

            @Override
            public void onDataEmpty() {

            }

            @Override
            public void onNetError() {

            }

            @Override
            public void onDataFailed(String message) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindSuccess(EventBindPhoneSuccess event) {
        // Tells the page the phone bind finished.
        webView.evaluateJavascript("javascript:bindCallSuccess('YES')", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(EventLoginSuccess eventLoginSuccess) {
        //重置userType并更新userAgent
        WebSettings webSettings = webView.getSettings();
        // Recomputes userType because login changes the user state, then rebuilds the user agent
        // from defaultUserAgent so segments are not appended twice.
        switch (GarteLinApplication.userState) {
            case TEMPORARY_NOUID:
                userType = 0;
                break;
            case TEMPORARY_UID:
                userType = 1;
                break;
            case NORMAL_USER:
                userType = 2;
                break;
            default:
                break;
        }

        String did = AppConfig.instance.getDeviceId();
        // Identity is decided from the URL now shown, which may differ from the URL first opened.
        boolean trusted = isTrustedUrl(webView.getUrl());

        String userAgent = ";from=92app;userId=" + (trusted ? UserManager.getInstance().userId : "") + ";userToken=" + (trusted ? UserManager.getInstance().token : "")
                + ";terminal=3;did=" + did + ";area=;userType=" + userType + ";os=android"
                + ";os_v=" + Build.VERSION.SDK_INT + ";app_v=5835";

        webSettings.setUserAgentString((defaultUserAgent + userAgent));  //将userAgent加到默认userAgent后面

        // In the pay flow the page gets a loginResult message with result "1" through its
        // postMessage; otherwise a page with a matching host gets userId and token through
        // loginSuccess.
        if (skipToPay) {
            PayResultBean requestPayBean = new PayResultBean();
            requestPayBean.setResult("1");
            String json = JsonUtil.toJson(requestPayBean);
            Logger.info("weChatPay", "isSkipToPay:" + skipToPay);

            webView.evaluateJavascript("javascript:hkjsbridge.postMessage('loginResult','" + json + "')", null);
        } else if (trusted) {
            webView.evaluateJavascript("javascript:loginSuccess('" + UserManager.getInstance().userId + "','" + UserManager.getInstance().token + "')", null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCountryCode(CountryCodeEvent eventCountryCode) {
        if (eventCountryCode != null) {
            // Sends country code and phone code joined with no separator.
            webView.evaluateJavascript("javascript:getCountryCode('" + eventCountryCode.getCountry().countryCode + eventCountryCode.getCountry().phoneCode + "')", null);
        }
    }

    @Subscribe
    public void payResultSuccess (PayResultEvent eventPayResultSuccess) {
        // Maps the event to a page result: isSuccess gives "1", result code -2 gives "2", anything
        // else "3"; the JSON goes to the page through postPayResult.
        if (eventPayResultSuccess != null && webView != null) {
            PayResultBean requestPayBean = new PayResultBean();
            if (eventPayResultSuccess.isSuccess()) {
                requestPayBean.setResult("1");
            } else if (eventPayResultSuccess.getResultCode() == -2) {
                requestPayBean.setResult("2");
            } else {
                requestPayBean.setResult("3");
            }
            String json = JsonUtil.toJson(requestPayBean);
            postPayResult(json);
        }
    }
}

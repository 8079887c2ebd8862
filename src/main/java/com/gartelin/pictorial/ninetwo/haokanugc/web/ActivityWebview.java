/*
 * Hosts a WebView page whose address comes from an intent extra, or from the url query parameter
 * when the screen is opened by an external link, and connects that page to native features.
 * onCreate registers with EventBus and maps the global user type to a number. It then runs
 * initViews, which finds the views and calls configureWebView, before loadUrlFromIntent picks the
 * address: http and https addresses load after a short delay, and any other scheme goes to
 * openLocalApp. Pages on the app's own hosts get the user id and token appended to the user-agent
 * string, and any page can call native actions through the JsBridge object. Native results go back
 * to the page by evaluating named JavaScript functions, triggered by EventBus events or by the
 * three confirm-dialog callbacks. A finished account cancellation ends in performLogout, which
 * wipes local user data and closes the account screens.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.web;

import com.cyberia.gartelin.App;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.cyberia.gartelin.event.EventBindPhoneSuccess;
import com.gartelin.pictorial.ninetwo.events.EventCountryCode;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.cyberia.gartelin.event.EventLogoutSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AccountMActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AtPersonKeyWordBean;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Authorinfo;
import com.gartelin.pictorial.ninetwo.haokanugc.login.CountryCodeSelectActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishSelectActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;
import com.gartelin.pictorial.ninetwo.http.models.AppConfigModel;
import com.gartelin.pictorial.ninetwo.http.models.PersonCenterModel;
import com.gartelin.pictorial.ninetwo.http.models.SearchAccountModel;
import com.gartelin.pictorial.ninetwo.views.search.SearchAccountView;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.LocalDataCleaner;
import unnamed.ActivityStack;
import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.AppContext;
import unnamed.AppFlags;
import unnamed.AppJumpDialog;
import unnamed.CacheCleaner;
import unnamed.ClickUtils;
import unnamed.CommonDialog;
import unnamed.ConfigSource;
import unnamed.DebugLog;
import unnamed.RetrofitManager;
import unnamed.JsonUtil;
import unnamed.LanguageUtil;
import unnamed.WebPageStat;
import unnamed.SchemeHelper;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import unnamed.TemporaryAccountState;
import unnamed.ToastUtil;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import unnamed.UserManager;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shares its WebView, logoutDialog and other state through public fields, which the dialog
 * callback classes read directly.
 */
public class ActivityWebview extends Base92Activity implements View.OnClickListener {
    public static final String LOG_TAG = "【====ActivityWebview====】";
    /**
     * Set once in onCreate from App.user_type: TEMPORARY_NOUID gives 0, TEMPORARY_UID gives 1,
     * NORMAL_USER gives 2, and any other value leaves 0; the number is sent to the page in the
     * user-agent suffix.
     */
    public int userType = 0; // 0 未登录  1 二方登录 2 完整登录
    /**
     * popupWebView exists only after the page opens a new window through onCreateWindow;
     * onBackPressed destroys it and sets it back to null.
     */
    public WebView webView, popupWebView;
    /**
     * url follows navigation, because onPageFinished and shouldOverrideUrlLoading overwrite it, so
     * share and copy use the latest page; currentUrl keeps the address first read from the intent.
     */
    public String url, currentUrl;
    /**
     * The WebView's own user-agent, saved before the app suffix is appended, so onLoginSuccess can
     * rebuild the suffix without adding it a second time.
     */
    public String userAgent;
    /**
     * When the intent supplies it, loadUserInfo fetches this user's name for the title bar.
     */
    public String keyUid;

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_KEY_UID = "keyuid";
    // 打印打开web有没有耗时
    public static final String EXTRA_TIMES = "times";
    /**
     * Zero unless the intent sets EXTRA_TIMES; it is also reset to zero when the address is handed
     * to another app.
     */
    public long startTimeMillis;
    public TextView titleView;
    /**
     * Once true, onPageFinished no longer replaces the title with the page's own title.
     */
    public boolean titleSet;
    public ProgressBar progressBar;
    public View closeView;
    public View moreView;
    /**
     * Pending result of onShowFileChooser, answered in onActivityResult under REQUEST_FILE.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Pending single-Uri result of the openFileChooser overloads, answered in onActivityResult
     * under REQUEST_IMAGE and cleared afterwards.
     */
    public ValueCallback<Uri> uploadCallback;
    /**
     * These request codes let onActivityResult send each picker result to the callback that is
     * waiting for it.
     */
    public static final int REQUEST_IMAGE = 2;
    public static final int REQUEST_FILE = 3;

    /**
     * Created in initViews; the three confirm callbacks show it while the page cancels the
     * account, and performLogout or onCancelAccountFailed dismisses it.
     */
    public CommonDialog logoutDialog;

    /**
     * Non-null only while a page video is shown full screen; onShowCustomView uses it to turn away
     * a second request.
     */
    public View customView = null;
    public WebChromeClient.CustomViewCallback customViewCallback = null;
    /**
     * The full-screen video view is added to this container while the WebView is hidden.
     */
    public ViewGroup videoContainer;
    /**
     * The confirm dialogs are built on first use and reused by later calls.
     */
    public CommonDialog deleteAccountDialog;
    private CommonDialog clearTemporaryDialog;
    public CommonDialog cancelAccountDialog;
    /**
     * Empty title passed to each confirm dialog.
     */
    public String emptyTitle = "";
    /**
     * Main-thread handler; JsBridge methods are called on a WebView background thread, so each one
     * posts its work here before it touches views.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_92);

        // The check avoids registering the same instance twice, which EventBus rejects with an
        // exception; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //1: 二方登录
        //2: 完整登录
        switch (App.user_type) {
            // Unlisted user types fall through to default and keep userType at 0.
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

        // This switch is static, so it turns off remote content debugging for every WebView in the
        // process, not only this one.
        WebView.setWebContentsDebuggingEnabled(false);

        // Order matters: initViews assigns webView, closeView and progressBar, which
        // loadUrlFromIntent then uses.
        initViews();
        loadUrlFromIntent();

        // Reports the page visit through WebPageStat once each time the screen is created.
        WebPageStat tarkerManager = new WebPageStat(this);
        tarkerManager.report();
    }

    /** True for a page on the app's own web or API host (or a subdomain of one). */
    static boolean isTrustedUrl(String target) {
        // A null or empty target, or an address with no host part such as a bare custom scheme,
        // returns false.
        String host = TextUtils.isEmpty(target) ? null : Uri.parse(target).getHost();
        if (host == null) {
            return false;
        }
        // Checks the web host and the API host; each may be a full address, so only its host part
        // is compared.
        for (String trusted : new String[]{PageFactory.webHost(), RetrofitManager.getHost()}) {
            String trustedHost = TextUtils.isEmpty(trusted) ? null : Uri.parse(trusted).getHost();
            // Matches the host exactly, ignoring case, or as a subdomain: with api.example.com
            // listed, m.api.example.com matches but xapi.example.com does not, because the leading
            // dot is required.
            if (trustedHost != null && (host.equalsIgnoreCase(trustedHost) || host.toLowerCase().endsWith("." + trustedHost.toLowerCase()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes this screen along with the account, settings and slide screens, then restarts the
     * app.
     */
    private void closeAndClearActivities() {
        finish();
        ActivityStack.getInstance().finishActivity(AccountMActivity.class);
        ActivityStack.getInstance().finishActivity(SettingActivity.class);
        ActivityStack.getInstance().finishActivity(PictorialSlideActivity.class);
        ClickUtils.restartApp(AppContext.get());
    }

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.content);
    }

    /**
     * Reads the address, sets the title-bar buttons, turns off file access and starts loading; it
     * runs from onCreate and again from onNewIntent, so it must cope with views that are already
     * found.
     */
    public final void loadUrlFromIntent() {
        // An external link carries the address in its url query parameter rather than in an extra.
        if (getIntent().getData() != null) {// 外部打开
            url = getIntent().getData().getQueryParameter(EXTRA_URL);
        } else {
            url = getIntent().getStringExtra(EXTRA_URL);
        }
        // Without an address there is nothing to show, so a toast appears and the screen closes.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show(this, LanguageUtil.getString("addressError", R.string.addressError));
            finish();
            return;
        }

        DebugLog.d("WebViewActivity", "loadData mweburl = " + url);
        if (url.startsWith("www")) {
            url = "http://" + url;
        }
        // 内部页面隐藏关闭和更多按钮
        boolean needSimplifyTitler = !url.equals(new PageFactory().getUserCenterUrl()) && !url.equals(new PageFactory().getBindUrl()) && !url.equals(new PageFactory().getCancelAccountUrl()) && !url.contains(RetrofitManager.getHost());

        // The close and more buttons stay visible only for outside pages; the user center, bind
        // and cancel-account pages, and any address that contains the API host, hide them. The
        // null checks cover a call made before initViews has found these views.
        if (closeView == null) {
            closeView = findViewById(R.id.close);
        }
        closeView.setVisibility(needSimplifyTitler ? View.VISIBLE : View.INVISIBLE);
        if (moreView == null) {
            moreView = findViewById(R.id.img_more);
        }
        moreView.setVisibility(needSimplifyTitler ? View.VISIBLE : View.INVISIBLE);

        currentUrl = url;

        WebSettings settings = webView.getSettings();

        // File access is turned off on every load, and JavaScript, which configureWebView turned
        // on, is turned off again when the address itself uses the file scheme.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        Uri parsedUri = Uri.parse(url);

        if ("file".equalsIgnoreCase(parsedUri.getScheme())) {
            settings.setJavaScriptEnabled(false);
        }

        // Any address that starts with http, which also covers https, loads in the WebView after
        // 200 ms; every other scheme goes to openLocalApp.
        if (url.startsWith("http") || url.startsWith("https")) {
            progressBar.setVisibility(View.VISIBLE);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            }, 200);
        } else {
            // No load timing applies when the address goes to another app.
            startTimeMillis = 0;
            openLocalApp(url);
        }

        DebugLog.print(LOG_TAG, "mWeb_Url: " + url);
    }

    //不是http开头的类型，是scheme类型
    public final void openLocalApp(final String localUrl) {
        // Handles addresses the WebView cannot load: the app's own scheme is routed inside the app
        // by SchemeHelper, and any other scheme is opened by the system only after the user
        // confirms in AppJumpDialog.
        if (TextUtils.isEmpty(localUrl)) {
            return;
        }

        try {
            DebugLog.d("WebViewActivity", "loadLocalApp mweburl = " + localUrl);
            if (localUrl.startsWith(new PageFactory().getScheme() + "://")) {//本地做处理
                SchemeHelper.open(this, Uri.parse(localUrl));
            } else {//所有其它协议，无法解析就用系统自带打开
                // The callback is wrapped in a WeakReference; its onConfirm builds an ACTION_VIEW
                // intent for the raw address.
                PictorialApp.getSharedHelper().confirmJump(getApplication(), AppJumpDialog.Scene.HKWEBVIEW_PULL_APP, new WeakReference<AppJumpDialog.Callback>(new AppJumpDialog.Callback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(localUrl));
                        // If no installed app handles the scheme, the exception is printed and
                        // nothing else happens.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }));
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the WebView once, from initViews: settings, the user-agent suffix, the JavaScript
     * bridge, download handling and both clients.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView() {

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        DebugLog.print(LOG_TAG, "clear cache");
        // Passing true also clears cached files on disk, and this happens each time the screen is
        // created.
        webView.clearCache(true);

        WebSettings webSettings = webView.getSettings();
        // 启用javascript
        webSettings.setJavaScriptEnabled(true);
        // 打开GPS权限
        webSettings.setGeolocationEnabled(true);
        webSettings.setBuiltInZoomControls(false);

        webSettings.setDomStorageEnabled(false);
        webSettings.setDatabaseEnabled(true);
        // 支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置支持viewport
        webSettings.setUseWideViewPort(true);
        webSettings.setUseWideViewPort(true);
        // 支持使用缓存，
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadWithOverviewMode(true);
        //无法获取Android资源，防止WebView组件中的XSS漏洞被恶意的JavaScript代码利用
        webSettings.setAllowContentAccess(false);

        // The base user-agent has to be read before the suffix is appended below.
        userAgent = webSettings.getUserAgentString();
        // 只有自家页面才带上用户身份
        boolean trusted = isTrustedUrl(getIntent().getData() != null ? getIntent().getData().getQueryParameter(EXTRA_URL) : getIntent().getStringExtra(EXTRA_URL));
        // Builds semicolon-separated fields. The user id and token are filled in only when the
        // intent's address matches an own host; otherwise they stay empty, as in
        // ;from=92app;userId=;userToken=;terminal=3;... for an outside page.
        String extra = ";from=92app;userId=" + (trusted ? UserManager.getInstance().userId : "") + ";userToken=" + (trusted ? UserManager.getInstance().token : "") + ";terminal=3;did=" + ClickUtils.getDeviceId(AppContext.get()) + ";area=;userType=" + userType + ";app_v=" + ClickUtils.getVersionName(this);
        webSettings.setUserAgentString(userAgent + extra);

        // Exposes JsBridge to page scripts under the name hkjsbridge.
        webView.addJavascriptInterface(new JsBridge(), "hkjsbridge");

        // 日志中不输出用户令牌
        String maskedExtra = extra.replace(";userToken=" + UserManager.getInstance().token + ";", ";userToken=***;");
        // The log shows the suffix with the token replaced by ***; for an outside page the token
        // field is already empty.
        DebugLog.print(LOG_TAG, "userAgent: " + maskedExtra);

        setTransparentBackground();

        // Third-party cookies are accepted for this WebView, and PageFactory then applies its own
        // setup to it.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        new PageFactory().setupWebView(webView);

        // Downloads are not handled in the app; the address goes to whichever app handles
        // ACTION_VIEW, and a missing handler is only printed.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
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
            // Records the finished address and shows the page's title, unless the intent or
            // loadUserInfo has already fixed the title.
            @Override
            public void onPageFinished(WebView webView, String mweburl) {
                url = mweburl;
                if (!titleSet && ActivityWebview.this.webView != null) {
                    String title = ActivityWebview.this.webView.getTitle();
                    DebugLog.d("WebViewActivity", "onPageFinished mweburl = " + mweburl + ", title = " + title);
                    titleView.setText(title);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Any certificate error cancels the load.
            @Override
            public void onReceivedSslError(WebView view, @NonNull SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }


            // Returning false lets the WebView load http and https links itself while url keeps
            // track of them; other schemes go to openLocalApp, and returning true tells the
            // WebView the link was handled.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest mwebRequest) {
                String mweburl = mwebRequest.getUrl().toString();
                DebugLog.d(LOG_TAG, "shouldOverrideUrlLoading mweburl = " + mweburl);
                if (mweburl.startsWith("http") || mweburl.startsWith("https")) {
                    ActivityWebview.this.url = mweburl;
                    return false;
                } else {// 自定义协议
                    openLocalApp(mweburl);
                    return true;
                }
            }
        });

        //辅助WebView处理Javascript的对话框，网站图标，网站标题等等。
        webView.setWebChromeClient(new WebChromeClient() {

            //视频全屏播放
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // A second full-screen request while one is already showing is turned down at once
                // through its callback.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                // Keeps the callback and the view so onHideCustomView can undo this step; the
                // WebView is then hidden and the screen forced to landscape.
                customViewCallback = callback;
                customView = view;
                videoContainer.setVisibility(View.VISIBLE);
                videoContainer.addView(customView);
                webView.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            // Undoes onShowCustomView: shows the WebView again, tells the page the view is hidden,
            // removes the view from the container and forces portrait.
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
            public void onProgressChanged(WebView view, int progress) {

                // The bar is shown only from 1 to 89 percent, so it hides at 0 and from 90 upward;
                // a progress of 95, for example, hides it before the page reports 100.
                if (progress > 0 && progress < 90) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);

                } else {
                    progressBar.setVisibility(View.GONE);
                }
                DebugLog.d("WebViewActivity", "onPageFinished getTitle = " + webView.getTitle());
            }

            // The openFileChooser overloads are not in the public WebChromeClient API, so they
            // have no @Override; each saves a single-Uri callback and opens an image picker under
            // REQUEST_IMAGE.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                uploadCallback = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.putExtra("return-data", true);
                i.setType("image/*");
                // setDataAndType replaces the type set on the line above and adds the media-store
                // images address as the data.
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(Intent.createChooser(i, "选择相册"), REQUEST_IMAGE);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadCallback = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.putExtra("return-data", true);
                i.setType("image/*");
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(Intent.createChooser(i, "选择相册"), REQUEST_IMAGE);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
                                        String capture) {
                uploadCallback = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.putExtra("return-data", true);
                i.setType("image/*");
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(Intent.createChooser(i, "选择相册"), REQUEST_IMAGE);
            }

            // Saves the multi-file callback and opens the image picker under REQUEST_FILE;
            // returning true tells the WebView that the result will arrive later through that
            // callback.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                ActivityWebview.this.filePathCallback = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.putExtra("return-data", true);
                i.setType("image/*");
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(Intent.createChooser(i, "选择相册"), REQUEST_FILE);
                return true;
            }

            // A window opened by the page gets a new WebView that is not added to the layout; its
            // first navigation is loaded into the main WebView instead, so the new page replaces
            // the current one.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                popupWebView = new WebView(view.getContext());
                popupWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        LogHelper.e(LOG_TAG, "newWebView onCreateWindow shouldOverrideUrlLoading url:" + request.getUrl().toString());
                        // 访问新的路径时，不创建新的webview跳转，在当前webview加载
                        webView.loadUrl(request.getUrl().toString());
                        return true;
                    }
                });

                // The transport in resultMsg hands the new WebView back to the opener, and sending
                // the message completes the window creation.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(popupWebView);
                resultMsg.sendToTarget();

                return true;
            }

            // Asks the user, with the page's origin as the message; the answer is passed on with
            // retain set to false, so it is not remembered.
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

        });
    }

    /**
     * Makes the WebView background transparent, and also sets its alpha to zero when a background
     * drawable exists.
     */
    public final void setTransparentBackground() {
        WebView webView = this.webView;
        if (webView == null) {
            return;
        }
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (this.webView.getBackground() != null) {
            this.webView.getBackground().setAlpha(0);
        }
    }

    /**
     * Sends the picker result to the callback that is waiting for it; every path that answers
     * uploadCallback also clears it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == REQUEST_IMAGE) {
            if (uploadCallback == null)
                return;
            // A null result intent, as when the picker is dismissed, is answered with null.
            if (result == null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            } else {
                Uri uri = null;
                // Only RESULT_OK passes on the picked Uri; any other code answers null.
                if (resultCode == RESULT_OK) {
                    uri = result.getData();
                }
                uploadCallback.onReceiveValue(uri);
                uploadCallback = null;
            }
        } else if (requestCode == REQUEST_FILE) {
            if (filePathCallback != null) {
                if (result != null) {
                    // parseResult turns the result code and intent into a Uri array, or into null
                    // when the result is not OK.
                    filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, result));
                    filePathCallback = null;
                } else {
                    filePathCallback.onReceiveValue(null);
                }
            }
        }
    }

    //=================================================================================================================================

    public class JsBridge {
        /**
         * Each bridge method only posts its work to mainHandler, because script calls arrive off
         * the main thread; the private helpers below then run on the main thread.
         */
        @JavascriptInterface
        public void publish() {//发布作品
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    openPublishPage();
                }
            });
        }

        @JavascriptInterface
        public void setCountryCode() {//设置国家码
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    openCountryCodePage();
                }
            });
        }

        @JavascriptInterface
        public void inforeplace() {//同步用户信息
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    syncUserInfo();
                }
            });
        }

        @JavascriptInterface
        public void schemeindex() {//跳转至推荐页面
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    openSlidePage();
                }
            });
        }

        @JavascriptInterface
        public void clearDatas() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showClearDatasDialog();
                }
            });
        }

        @JavascriptInterface
        public void clearTemporaryAccountData() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showClearTemporaryDialog();
                }
            });
        }

        @JavascriptInterface
        public void cancelAccount() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showCancelAccountDialog();
                }
            });
        }

        @JavascriptInterface
        public void login() {
            //登录弹框
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LoginChecker.showLogin(null);
                }
            });
        }

        /**
         * The page reports that the account cancellation finished, and the native logout follows.
         */
        @JavascriptInterface
        public void completeCancelAccountDatas() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onCancelAccountComplete();
                }
            });
        }

        /**
         * The page reports that the cancellation failed; a toast appears and the waiting dialog is
         * closed.
         */
        @JavascriptInterface
        public void failCancelAccountDatas() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onCancelAccountFailed();
                }
            });
        }

        @JavascriptInterface
        public void bindcall() {//完整登录
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    openAccountCenter();
                }
            });
        }

        /**
         * The three confirm dialogs work the same way: built once, then shown; on confirm, their
         * callback shows logoutDialog and asks the page to run cancelAccountDatas.
         */
        private void showCancelAccountDialog() {
            DebugLog.print(LOG_TAG, "H5 --> android java: cancelAccount");
            if (cancelAccountDialog == null) {
                cancelAccountDialog = new CommonDialog(ActivityWebview.this,
                        emptyTitle,
                        LanguageUtil.getString("logOffAlert", R.string.logOffAlert),
                        LanguageUtil.getString("cancel", R.string.cancel),
                        LanguageUtil.getString("sure", R.string.sure),
                        true,
                        new CancelAccountCallback(ActivityWebview.this));
            }
            cancelAccountDialog.show();
        }

        private void showClearDatasDialog() {
            DebugLog.print(LOG_TAG, "H5 --> android java: clearDatas");
            if (deleteAccountDialog == null) {
                deleteAccountDialog = new CommonDialog(ActivityWebview.this,
                        emptyTitle,
                        LanguageUtil.getString("deleteAccountPrompt", R.string.deleteAccountPrompt),
                        LanguageUtil.getString("cancel", R.string.cancel),
                        LanguageUtil.getString("sure", R.string.sure),
                        true,
                        new ClearDatasCallback(ActivityWebview.this));
            }
            deleteAccountDialog.show();
        }

        /**
         * Uses the same prompt text as the clear-data dialog but keeps its own instance and
         * callback.
         */
        private void showClearTemporaryDialog() {
            DebugLog.print(LOG_TAG, "H5 --> android java: clearTemporaryAccountData");
            if (clearTemporaryDialog == null) {
                clearTemporaryDialog = new CommonDialog(ActivityWebview.this,
                        emptyTitle,
                        LanguageUtil.getString("deleteAccountPrompt", R.string.deleteAccountPrompt),
                        LanguageUtil.getString("cancel", R.string.cancel),
                        LanguageUtil.getString("sure", R.string.sure),
                        true,
                        new ClearTemporaryCallback(ActivityWebview.this));
            }
            clearTemporaryDialog.show();
        }

        private void onCancelAccountComplete() {
            DebugLog.print(LOG_TAG, "H5 --> android java: CancelAccountDatas_complete");
            performLogout("");
        }

        private void onCancelAccountFailed() {
            DebugLog.print(LOG_TAG, "H5 --> android java: CancelAccountDatas_fail");
            ToastUtil.show(AppContext.get(), LanguageUtil.getString("failOperate", R.string.failOperate));
            if (logoutDialog != null && logoutDialog.isShowing()) {
                logoutDialog.dismiss();
            }
        }

        private void openAccountCenter() {
            Intent intent = new Intent(ActivityWebview.this, AccountMActivity.class);
            startActivity(intent);
        }

        /**
         * Fetches the signed-in user's profile again and writes it into UserManager.
         */
        private void syncUserInfo() {
            // 重新拉取当前用户信息
            refreshUserInfo(UserManager.getInstance().userId);
        }

        private void openPublishPage() {
            Intent intent = new Intent(ActivityWebview.this, PublishSelectActivity.class);
            startActivity(intent);
        }

        private void openSlidePage() {
            Intent intent = new Intent(ActivityWebview.this, PictorialSlideActivity.class);
            startActivity(intent);
        }

        private void openCountryCodePage() {
            // 跳转到选择国家码界面
            Intent intent = new Intent(ActivityWebview.this, CountryCodeSelectActivity.class);
            startActivity(intent);
        }
    }


    //==============================================================================================
    public final void closeDelayed() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeAndClearActivities();
            }
        }, 500);
    }

    //==============================================================================================
    // 导航栏的高度也影响返回键
    @Override
    public void onPageResumed() {
        // Pads the content below the status bar and above the navigation bar, and is skipped when
        // the shared helper is missing.
        if (getTopOverlayView() != null && PictorialApp.getSharedHelper() != null) {
            getTopOverlayView().setPaddingRelative(0, StatusBarUtil.getStatusBarHeight(this), 0, PictorialApp.getSharedHelper().getNavigationBarHeight(this));
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored.
        if (ClickUtils.isFastClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.img_more:
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityWebview.this);
                String[] items = {LanguageUtil.getString("shareTo", R.string.shareTo),
                        LanguageUtil.getString("copyLink", R.string.copyLink),
                        LanguageUtil.getString("refresh", R.string.refresh)
                };
                // Item positions 0, 1 and 2 map to share, copy and refresh in onDialogOption.
                builder.setItems(items, (dialog, which) -> {
                    onDialogOption(dialog, which);
                });
                final Dialog dialog = builder.create();
                dialog.setCancelable(true);
                dialog.show();
                break;
            case R.id.back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Acts on the chosen item: 0 shares after 500 ms, 1 copies the current url to the clipboard,
     * and 2 reloads the page.
     */
    private void onDialogOption(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                mainHandler.postDelayed(() -> {
                    shareUrl();
                }, 500);
                break;
            case 1:
                ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("texturl", url));
                ToastUtil.show(getThisPage(), LanguageUtil.getString("alreadyCopied", R.string.alreadyCopied));
                break;
            case 2:
                webView.reload();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape, which onShowCustomView sets for full-screen video, hides the status bar;
        // portrait shows it again.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; when a popup WebView exists, it is destroyed and
        // the history steps back one more page.
        if (webView.canGoBack()) {
            webView.goBack();
            if (popupWebView != null) {
                popupWebView.destroy();
                popupWebView = null;
                webView.goBack();
            }
        } else {
            // With no history left, back closes the screen.
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the screen's resume and pause on to the WebView.
        if (webView != null) {
            webView.onResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.loadUrlFromIntent();
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its parent before it is stopped and destroyed; any failure
        // is only printed, so the superclass teardown and the EventBus unregister still run.
        try {
            if (webView != null) {
                ViewParent parent = webView.getParent();
                if (parent != null)
                    ((ViewGroup) parent).removeView(webView);
                webView.stopLoading();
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

    //==============================================================================================

    public final void shareUrl() {
        // Shares the current url as plain text through the system chooser.
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.setType("text/plain");
        share_intent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(share_intent, LanguageUtil.getString("shareTo", R.string.shareTo)));
    }

    /**
     * Finds the views, applies the title and key uid from the intent, then configures the WebView;
     * it must run before loadUrlFromIntent.
     */
    public final void initViews() {

        // When EXTRA_TIMES is false or absent, the timer stays at zero.
        if (getIntent().getBooleanExtra(EXTRA_TIMES, false)) {
            startTimeMillis = System.currentTimeMillis();
        } else {
            startTimeMillis = 0;
        }

        View backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        closeView = findViewById(R.id.close);
        closeView.setOnClickListener(this);
        moreView = findViewById(R.id.img_more);
        moreView.setOnClickListener(this);
        titleView = findViewById(R.id.title);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A title from the intent fixes the title bar, so page titles no longer overwrite it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleSet = true;
        }
        keyUid = getIntent().getStringExtra(EXTRA_KEY_UID);

        progressBar = findViewById(R.id.progress_horizontal);

        webView = findViewById(R.id.webView);
        videoContainer = findViewById(R.id.bigvideoview);

        configureWebView();

        // With a key uid, the title becomes that user's name once it has been fetched.
        if (!TextUtils.isEmpty(keyUid)) {
            loadUserInfo();
        }

        if (logoutDialog == null) {
            logoutDialog = new CommonDialog(this, false);
        }
    }

    public final void loadUserInfo() {
        // Fetches the profile for the key uid and handles only success, so a failure leaves the
        // title as it was.
        PersonCenterModel.getUserInfo(this, keyUid, new onDataResponseListener<ResponseBody_Authorinfo>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onNetError() {
            }

            @Override
            public void onDataEmpty() {
            }

            @Override
            public void onDataFailed(String errMessage) {

            }

            @Override
            public void onDataSucess(ResponseBody_Authorinfo data) {
                // A reply that arrives after the screen has closed is dropped, so no views are
                // touched.
                if (isActivityClosed()) {
                    return;
                }

                titleView.setText(data.authorName);
                titleSet = true;

                // Tapping the name opens that user's personal center through a login check,
                // ignoring rapid repeat taps.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick(v)) {
                            return;
                        }
                        PersonalCenterActivity.startPersonalCenterWithLoginCheck(ActivityWebview.this, keyUid);
                    }
                });
            }
        });
    }

    /**
     * 退出登录并清除搜索历史
     */
    public final void performLogout(final String tempUid) {
        // The old id is read before UserManager is cleared, so the cleaner and the logout event
        // still receive it.
        String oldUid = UserManager.getInstance().userId;
        // Per-user data is cleared only for a user who is not a guest; all local data and the
        // cache are cleared in every case.
        if (!UserManager.getInstance().isGuest) {// 原不是临时用户
            LocalDataCleaner.getInstance(AppContext.get()).clearUserData(AppContext.get(), oldUid, null);
        }
        LocalDataCleaner.clearAll(this);
        CacheCleaner.getInstance(AppContext.get()).clear(AppContext.get());

        UserManager.getInstance().clear(AppContext.get());
        // Either temporary type turns the temporary-account flag off; after that the user type
        // drops to TEMPORARY_NOUID whatever it was.
        switch (App.user_type) {
            case TEMPORARY_NOUID:
                TemporaryAccountState.set(false);
                break;
            case TEMPORARY_UID:
                TemporaryAccountState.set(false);
                break;
            default:
                break;
        }
        App.user_type = App.USER_TYPE.TEMPORARY_NOUID;
        // Empties both the in-memory search history and the stored one.
        SearchAccountView.history.clear();
        SearchAccountModel.clearHistoryDatas(AppContext.get());
        DebugLog.print(AppFlags.LOG_TAG, "this applictaion had cleared all historydatas of search now;");

        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }

        // 只要是退出，都推送事件
        EventBus.getDefault().post(new EventLogoutSuccess(oldUid));

        // Ends by requesting the cancel-account config and closing the account screens after a
        // delay.
        loadCancelAccountConfig();
    }

    /**
     * Requests the CANCEL_ACCOUNT config with no listener; 500 ms later it finishes the account
     * and settings screens and then this one.
     */
    public final void loadCancelAccountConfig() {
        AppConfigModel configModel = new AppConfigModel();
        configModel.getAllConfigList(ConfigSource.CANCEL_ACCOUNT, AppContext.get(), null);
        // 延时退出activity
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeAccountActivities();
            }
        }, 500);
    }

    private void closeAccountActivities() {
        ActivityStack.getInstance().finishActivity(AccountMActivity.class);
        ActivityStack.getInstance().finishActivity(SettingActivity.class);
        finish();
    }

    /**
     * 重新拉取用户信息并写入当前用户
     *
     * @param uid
     */
    public final void refreshUserInfo(String uid) {
        // Copies the fetched profile fields into the shared UserManager; a failed request changes
        // nothing.
        PersonCenterModel.getUserInfo(this, uid, new onDataResponseListener<ResponseBody_Authorinfo>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onNetError() {
            }

            @Override
            public void onDataEmpty() {
            }

            @Override
            public void onDataFailed(String errMessage) {

            }

            @Override
            public void onDataSucess(ResponseBody_Authorinfo data) {
                if (isActivityClosed()) {
                    return;
                }
                UserManager manager = UserManager.getInstance();
                manager.bgImage = data.bgImage;
                manager.avatar = data.authorUrlSmaller;
                manager.nickname = data.authorName;
                manager.userId = data.authorId;
                manager.sign = data.authorSign;
                manager.region = data.region;
                manager.sex = data.sex;
                // List fields are stored as JSON text, or as an empty string when the list is null
                // or empty.
                List<AtPersonKeyWordBean> list = data.signExtra;
                if (list != null && list.size() > 0) {
                    manager.signExtra = JsonUtil.toJson(data.signExtra);
                } else {
                    manager.signExtra = "";
                }
                manager.homePage = data.homePage; // 主页入口
                manager.authStatus = data.authStatus;
                manager.authEct = data.authEct;
                // When authStatus is "0" and authEct is empty, authInfo is used to fill authEct.
                if ("0".equals(manager.authStatus) && TextUtils.isEmpty(data.authEct)) {
                    manager.authEct = data.authInfo;
                }
                manager.mobile = data.mobile;
                manager.shareUrl = data.shareUrl;
                if (data.getIdentity() != null && data.getIdentity().size() > 0) {
                    manager.setIdentity(JsonUtil.toJson(data.getIdentity()));
                } else {
                    manager.setIdentity("");
                }
            }
        });
    }

    /**
     * On login, rebuilds the user-agent suffix from the saved base string. This time it checks the
     * page currently shown instead of the intent's address, and only a matching page also receives
     * the id and token through loginSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(EventLoginSuccess event) {
        WebSettings webSettings = webView.getSettings();
        boolean trusted = isTrustedUrl(webView.getUrl());
        String extra = ";from=92app;userId=" + (trusted ? UserManager.getInstance().userId : "") + ";userToken=" + (trusted ? UserManager.getInstance().token : "") + ";terminal=3;did=" + ClickUtils.getDeviceId(AppContext.get()) + ";area=;userType=" + userType + ";app_v=" + ClickUtils.getVersionName(this);
        webSettings.setUserAgentString(userAgent + extra);
        if (trusted) {
            webView.evaluateJavascript("javascript:loginSuccess('" + UserManager.getInstance().userId + "','" + UserManager.getInstance().token + "')", null);
        }
    }

    /**
     * 收到绑定手机号成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindSuccess(EventBindPhoneSuccess event) {
        // Tells the page that phone binding succeeded by calling bindCallSuccess with YES.
        webView.evaluateJavascript("javascript:bindCallSuccess('YES')", null);
    }

    /**
     * 选择国家码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCountryCode(EventCountryCode entity) {
        // A null event is ignored; otherwise the country code and phone code are joined with no
        // separator, so values X and 44 become X44, and the result is passed to getCountryCode.
        if (entity != null) {
            // 提交国家码 到h5页面
            webView.evaluateJavascript("javascript:getCountryCode('" + entity.getCountryCodeBean().countryCode + entity.getCountryCodeBean().phoneCode + "')", null);
        }
    }

}

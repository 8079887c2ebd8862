/*
 * Hosts one WebView page for a URL taken from the launching intent, either the "url" query
 * parameter of its data URI or its "url" extra, and bridges that page to native screens and
 * account and album features. onCreate registers for EventBus and maps App.user_type to the
 * numeric userType. It then calls initView, which wires the toolbar, an optional author title and
 * the WebView settings, including a user-agent suffix with identity fields. loadData then loads
 * http(s) URLs in the WebView and hands other schemes to SchemeHelper or an external ACTION_VIEW
 * intent. Page JavaScript reaches JsBridge under the name "hkjsbridge", and results go back to the
 * page through evaluateJavascript calls. The album fields set by subscribeAlbum are shared state
 * that later worker-thread and network callbacks read.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.common.reflect.TypeToken;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.PageConstants;
import com.cyberia.gartelin.event.EventBindPhoneSuccess;
import com.gartelin.pictorial.ninetwo.events.EventCountryCode;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.cyberia.gartelin.event.EventLogoutSuccess;
import com.gartelin.pictorial.ninetwo.events.EventOpenLiveServiceResult;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeCollectionSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AccountMActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AtPersonKeyWordBean;
import com.gartelin.pictorial.ninetwo.haokanugc.account.PersonalCenterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.LiveInfo;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Authorinfo;
import com.gartelin.pictorial.ninetwo.haokanugc.login.CountryCodeSelectActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishSelectActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.story.BigImageFlowActivity;
import com.gartelin.pictorial.ninetwo.http.models.AppConfigModel;
import com.gartelin.pictorial.ninetwo.http.models.FollowAlbumModel;
import com.gartelin.pictorial.ninetwo.http.models.PersonCenterModel;
import com.gartelin.pictorial.ninetwo.http.models.SearchAccountModel;
import com.gartelin.pictorial.ninetwo.views.search.SearchAccountView;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityStack;
import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.AppContext;
import unnamed.AppFlags;
import unnamed.CollectLocalDb;
import unnamed.ClickUtils;
import unnamed.ConfigSource;
import unnamed.CommonDialog;
import unnamed.LocalDataCleaner;
import unnamed.SchemeHelper;
import unnamed.DebugLog;
import unnamed.BigImageFlowDataCache;
import unnamed.RetrofitManager;
import unnamed.ImageLocalDb;
import unnamed.JsonUtil;
import unnamed.LanguageUtil;
import unnamed.CacheCleaner;
import unnamed.Logger;
import unnamed.PageReporter;
import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.HttpObserver;
import unnamed.WebPageStat;
import unnamed.StatisticsHelper;
import unnamed.TaskManager;
import io.reactivex.Scheduler;
import unnamed.TemporaryAccountState;
import unnamed.ToastUtil;
import unnamed.UserManager;
import unnamed.VideoLocalDb;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Besides its own clicks, the activity exposes public fields such as progressDialog, webView and
 * pendingBean that the listener and Runnable classes in this package read or write directly.
 */
public class ActivityWebViewDetailPage extends Base92Activity implements View.OnClickListener {
    /**
     * Log tag; the dialog listener classes repeat the same literal in their own log calls.
     */
    public static final String TAG = "【====ActivityWebViewDetailPage====】";
    /**
     * loadData and initWebView read the literal "url" rather than this constant, so the two must
     * stay equal.
     */
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    /**
     * Author uid extra; when present, loadAuthorInfo replaces the title with that author's name.
     */
    public static final String KEY_UID = "keyuid";
    /**
     * Boolean extra; when true, initView records the open time in startTime, otherwise startTime
     * stays 0.
     */
    public static final String KEY_TIMES = "times";

    /**
     * The request code tells onActivityResult which callback to answer: 2 feeds the single-Uri
     * uploadMessage from the openFileChooser overloads, and 3 feeds the Uri[] filePathCallback
     * from onShowFileChooser.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 2;
    public static final int REQUEST_CODE_FILE_CHOOSER = 3;
    /**
     * Once true, onPageFinished stops copying the page's document title into titleView; it is set
     * by an intent title or by loaded author info.
     */
    public boolean titleFixed;
    public TextView titleView;
    public String defaultTitle = "";
    public ProgressBar progressBar;
    public WebView webView;
    /**
     * Window created by onCreateWindow for window.open or target=_blank; onBackPressed destroys it
     * and clears the field.
     */
    public WebView popupWebView;
    /**
     * Current page URL, updated by onPageFinished and shouldOverrideUrlLoading, so share and copy
     * use the page the user is on rather than the launch URL.
     */
    public String webUrl;
    /**
     * Main-thread handler; JsBridge methods are invoked on a WebView background thread and post UI
     * work here.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public View closeView;
    public View moreView;
    public ViewGroup fullscreenContainer;
    public long startTime;
    public String originUrl;
    public String authorUid;
    /**
     * Held between the chooser launch and onActivityResult, where it is answered and cleared.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public ValueCallback<Uri> uploadMessage;
    /**
     * Stock user agent captured before the app suffix is appended, so onLoginSuccess can rebuild
     * the string from this base instead of appending a second suffix.
     */
    public String defaultUserAgent;
    public int userType = 0; //0：临时，未登陆态 1：临时，已登陆态 2：正式用户

    /**
     * The album fields below are written by JsBridge.subscribeAlbum and read later by
     * downloadAndSubscribe and requestSubscribe; a newer subscribeAlbum call overwrites them.
     */
    public int albumId;
    public int subscribe;
    public int subscribedDays;
    public int groupId;
    public int authorId;
    public String imageType;

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_92_detail_page);

        // EventBus throws if the same subscriber registers twice, so the check guards re-entry;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // If user_type matches none of the cases, userType keeps its initial 0.
        switch (App.user_type) {
            case TEMPORARY_NOUID:
                userType = 0;
                break;
            case TEMPORARY_UID:
                userType = 1;
                break;
            case NORMAL_USER:
                userType = 2;
                break;
        }
        // 设置是否允许webview debugger
        WebView.setWebContentsDebuggingEnabled(false);

        // initView must run first: it creates the WebView settings that loadData then tightens,
        // such as file access, and it sets closeView and moreView, which loadData shows or hides.
        initView();
        loadData();

        new WebPageStat(this).report();
    }

    public final void initView() {
        // Only a true KEY_TIMES extra stamps startTime; loadData later zeroes it again for URLs
        // that do not start with "http".
        boolean isNeedCreateTime = getIntent().getBooleanExtra(KEY_TIMES, false);
        if (isNeedCreateTime) {
            startTime = System.currentTimeMillis();
        } else {
            startTime = 0;
        }

        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        closeView = findViewById(R.id.close);
        closeView.setOnClickListener(this);
        moreView = findViewById(R.id.img_more);
        moreView.setOnClickListener(this);

        titleView = findViewById(R.id.title);
        String stringExtra = getIntent().getStringExtra(KEY_TITLE);
        // A non-empty intent title is kept for the page's life because titleFixed blocks the
        // onPageFinished overwrite.
        if (!TextUtils.isEmpty(stringExtra)) {
            titleView.setText(stringExtra);
            titleFixed = true;
        }
        authorUid = getIntent().getStringExtra(KEY_UID);

        progressBar = findViewById(R.id.progress_horizontal);
        webView = findViewById(R.id.webView);
        fullscreenContainer = findViewById(R.id.bigvideoview);

        initWebView();
        // The author lookup is asynchronous, so its name can replace an intent title or a page
        // title whenever the response arrives.
        if (!TextUtils.isEmpty(authorUid)) {
            loadAuthorInfo();
        }

        // Created once and shared: the dialog listeners show it while the page deletes account
        // data, and clearAccountData or onCancelAccountFailed dismisses it.
        if(progressDialog == null) {
            progressDialog = new CommonDialog(this, false);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Drops repeated taps that ClickUtils judges too fast, so a double tap cannot, for
        // example, open two menus.
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.img_more:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The item order is the contract with onMoreItemClick: index 0 shares, 1 copies
                // the link, 2 reloads.
                builder.setItems(new String[]{LanguageUtil.getString("shareTo", R.string.shareTo), LanguageUtil.getString("copyLink", R.string.copyLink), LanguageUtil.getString("refresh", R.string.refresh)}, this::onMoreItemClick);
                Dialog dialog = builder.create();
                dialog.setCancelable(true);
                dialog.show();
                break;
        }
    }

    private void onMoreItemClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Share is posted 500 ms later instead of starting the chooser from inside the
                // dialog's item callback.
                handler.postDelayed(this::shareUrl, 500);
                break;
            case 1:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies webUrl, so after navigating inside the page the copied link is the latest
                // page, not the launch URL.
                ClipData mClipData = ClipData.newPlainText("texturl", webUrl);
                cm.setPrimaryClip(mClipData);
                ToastUtil.show(getThisPage(), LanguageUtil.getString("alreadyCopied", R.string.alreadyCopied));
                break;
            case 2:
                webView.reload();
                break;
        }
    }

    /**
     * Sends webUrl as plain text through a system chooser titled with the localized "shareTo"
     * string.
     */
    public final void shareUrl() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, webUrl);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, LanguageUtil.getString("shareTo", R.string.shareTo)));
    }

    /**
     * Fetches the author's profile by authorUid; only a successful response changes the UI, while
     * empty, failed and network-error responses leave the title as it was.
     */
    public final void loadAuthorInfo() {
        PersonCenterModel.getUserInfo(this, authorUid, new onDataResponseListener<ResponseBody_Authorinfo>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(ResponseBody_Authorinfo data) {
                // The response can arrive after the page has closed, so the views are left
                // untouched in that case.
                if (isActivityClosed()) {
                    return;
                }
                titleView.setText(data.authorName);
                // Marks the title fixed so a later onPageFinished does not replace the author name
                // with the document title.
                titleFixed = true;
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick(v)) {
                            return;
                        }
                        PersonalCenterActivity.startPersonalCenter(ActivityWebViewDetailPage.this, authorUid);
                    }
                });
            }

            @Override
            public void onDataEmpty() {

            }

            @Override
            public void onDataFailed(String error) {

            }

            @Override
            public void onNetError() {

            }
        });
    }

    /**
     * After 500 ms it finishes this page and the account, settings and slide activities, then
     * restarts the app through ClickUtils.restartApp.
     */
    public final void delayExitToMain() {
        handler.postDelayed(() -> {
            finish();
            ActivityStack.getInstance().finishActivity(AccountMActivity.class);
            ActivityStack.getInstance().finishActivity(SettingActivity.class);
            ActivityStack.getInstance().finishActivity(PictorialSlideActivity.class);
            ClickUtils.restartApp(AppContext.get());
        }, 500);
    }

    /**
     * Runs from onAccountCleared after account data has been wiped and closes the account and
     * settings screens along with this page.
     */
    private void closeAccountPages() {
        ActivityStack.getInstance().finishActivity(AccountMActivity.class);
        ActivityStack.getInstance().finishActivity(SettingActivity.class);
        finish();
    }

    /**
     * Also runs from onNewIntent, so an existing instance re-reads the URL and applies the
     * settings again.
     */
    public final void loadData() {
        // A data URI takes precedence; its "url" query parameter is used even if the intent also
        // carries a "url" extra.
        if (getIntent().getData() != null) {
            webUrl = getIntent().getData().getQueryParameter("url");
        } else {
            webUrl = getIntent().getStringExtra("url");
        }
        // With no URL there is nothing to show, so the page reports an address error and finishes
        // without loading.
        if (TextUtils.isEmpty(webUrl)) {
            ToastUtil.show(this, LanguageUtil.getString("addressError", R.string.addressError));
            finish();
            return;
        }

        DebugLog.d("WebViewActivity", "loadData mweburl = " + webUrl);

        // True when the URL is none of the PageFactory agreement, privacy or cancel-account pages
        // and does not contain the RetrofitManager host. For example, the privacy URL gives false,
        // so the close and more buttons become INVISIBLE but keep their layout space.
        boolean isNoTitleBar = !webUrl.equals(new PageFactory().getAgreementUrl())
                && !webUrl.equals(new PageFactory().getPrivacyUrl())
                && !webUrl.equals(new PageFactory().getCancelAccountUrl())
                && !webUrl.contains(RetrofitManager.getHost());

        // These lookups cover a call where initView has not assigned the views.
        if (closeView == null) {
            closeView = findViewById(R.id.close);
        }
        closeView.setVisibility(isNoTitleBar ? View.VISIBLE : View.INVISIBLE);
        if (moreView == null) {
            moreView = findViewById(R.id.img_more);
        }
        moreView.setVisibility(isNoTitleBar ? View.VISIBLE : View.INVISIBLE);

        originUrl = webUrl;
        WebSettings settings = webView.getSettings();

        // File access is turned off on every load, whatever initWebView or the defaults left in
        // place.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // Scripts are switched off for a file: URL. That URL does not start with "http", so it is
        // routed to loadLocalApp below, and the disabled setting carries over to later pages in
        // this WebView because nothing shown turns it back on.
        if ("file".equalsIgnoreCase(Uri.parse(webUrl).getScheme())) {
            settings.setJavaScriptEnabled(false);
        }

        // 非 http(s) 地址交给本地或外部应用处理
        if (!webUrl.startsWith("http") && !webUrl.startsWith("https")) {
            // A custom-scheme URL such as the app's own scheme leaves this page, so no open time
            // is kept for it.
            startTime = 0;
            loadLocalApp(webUrl);
        } else {
            // The progress bar shows at once, while the actual load is posted 200 ms later on the
            // main handler.
            progressBar.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(webUrl);
                }
            }, 200);
        }

        DebugLog.info(TAG, "mWeb_Url: " + webUrl);
    }

    /**
     * URLs that start with the app's own scheme plus "://" go to SchemeHelper for in-app routing.
     * Others become an ACTION_VIEW intent, and when no app can handle it the
     * ActivityNotFoundException is only printed.
     */
    public final void loadLocalApp(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            DebugLog.d("WebViewActivity", "loadLocalApp mweburl = " + url);
            if (url.startsWith(new PageFactory().getScheme() + "://")) { // 内部跳转
                SchemeHelper.open(this, Uri.parse(url));
            } else { // 外部跳转
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        // Runs once from initView before loadData; it sets the script, zoom and storage options
        // that loadData then partly overrides.
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        DebugLog.info(TAG, "clear cache");
        // Passing true also clears cached files on disk, so each page opening starts with an empty
        // WebView cache.
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Lets scripts open windows without a gesture; such windows arrive at onCreateWindow
        // below.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(false);
        webSettings.setAllowContentAccess(false);
        // The stock user agent must be read before setUserAgentString below, or the base would
        // already contain the suffix.
        defaultUserAgent = webSettings.getUserAgentString();
        // 只有自家页面才带上用户身份
        boolean trusted = ActivityWebview.isTrustedUrl(getIntent().getData() != null ? getIntent().getData().getQueryParameter("url") : getIntent().getStringExtra("url"));
        // The launch URL is checked with ActivityWebview.isTrustedUrl, and only when it passes are
        // userId and token filled in; otherwise those keys stay empty. For a failing URL the
        // suffix reads ";from=92app;userId=;userToken=;terminal=3;did=<device
        // id>;area=;userType=0;app_v=<version>" when userType is 0.
        String ua = ";from=92app;userId=" + (trusted ? UserManager.getInstance().userId : "") +
                ";userToken=" + (trusted ? UserManager.getInstance().token : "") + ";terminal=3;did="
                + ClickUtils.getDeviceId(AppContext.get()) + ";area=" + ";userType=" + userType
                + ";app_v=" + ClickUtils.getVersionName(this);
        webSettings.setUserAgentString(defaultUserAgent + ua);
        // Exposed to scripts as window.hkjsbridge; every page loaded in this WebView can call the
        // JsBridge methods.
        webView.addJavascriptInterface(new JsBridge(), "hkjsbridge");
        // 日志中不输出用户 token
        DebugLog.info(TAG, "userAgent: " + ua.replace(";userToken=" + UserManager.getInstance().token, ";userToken=***"));
        setWebViewTransparent();
        // Third-party cookies are accepted for this WebView before PageFactory sets its own
        // cookies.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        new PageFactory().setupCookies(webView);

        // Downloads are not saved in-app; the file URL is handed to whatever app handles
        // ACTION_VIEW, and a missing handler is only printed.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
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
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Records the final URL after redirects for share and copy.
                webUrl = url;
                // The document title replaces the toolbar text only while no intent title or
                // author name has been set.
                if (!titleFixed && webView != null) {
                    String title = webView.getTitle();
                    DebugLog.d("WebViewActivity", "onPageFinished mweburl = " + url + ", title = " + title);
                    titleView.setText(title);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, @NonNull SslErrorHandler handler, SslError error) {
                // Cancels the load on any certificate error instead of proceeding.
                handler.cancel();
            }

            // 地址是http或者https，不拦截
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Uses the same routing as loadData: a URL not starting with "http" goes to
                // loadLocalApp and returning true stops the WebView from loading it, while web
                // URLs update webUrl and return false so the WebView loads them itself.
                String url = request.getUrl().toString();
                DebugLog.d(TAG, "shouldOverrideUrlLoading mweburl = " + url);
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    loadLocalApp(url);
                    return true;
                }
                webUrl = url;
                return false;
            }

            // Delegates to the default, which returns null and lets the WebView fetch the resource
            // normally.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // The bar is visible only for progress 1 to 89 and hidden at 0 and at 90 or more. For
            // example, 45 shows the bar at 45, and 95 hides it before the page has fully finished.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress > 0 && newProgress < 90) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                DebugLog.d("WebViewActivity", "onPageFinished getTitle = " + webView.getTitle());
            }

            // Returning true means the WebView waits for filePathCallback, which onActivityResult
            // answers for request code 3.
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
                filePathCallback = callback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.putExtra("return-data", true);
                i.setType("image/*");
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(Intent.createChooser(i, "选择相册"), REQUEST_CODE_FILE_CHOOSER);
                return true;
            }

            // These overloads do not override the public WebChromeClient API; all three store the
            // single-Uri callback in uploadMessage and use REQUEST_CODE_PICK_IMAGE.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.putExtra("return-data", true);
                i.setType("image/*");
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(Intent.createChooser(i, "选择相册"), REQUEST_CODE_PICK_IMAGE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.putExtra("return-data", true);
                i.setType("image/*");
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(Intent.createChooser(i, "选择相册"), REQUEST_CODE_PICK_IMAGE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.putExtra("return-data", true);
                i.setType("image/*");
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(Intent.createChooser(i, "选择相册"), REQUEST_CODE_PICK_IMAGE);
            }

            // Handles full-screen video. A second request while one is shown is declined at once
            // through its callback, so only one custom view sits in fullscreenContainer.
            @Override
            public void onShowCustomView(final View view, final CustomViewCallback callback) {// 全屏播放按钮的回调接口
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customViewCallback = callback;
                customView = view;
                fullscreenContainer.setVisibility(View.VISIBLE);
                fullscreenContainer.addView(view);
                webView.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            // Reverses onShowCustomView: it shows the WebView again, tells the player the view is
            // hidden, removes it from the container and returns to portrait.
            @Override
            public void onHideCustomView() {
                webView.setVisibility(View.VISIBLE);
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                if (customView != null) {
                    fullscreenContainer.removeView(customView);
                    customView = null;
                }
                fullscreenContainer.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // Returning true with a populated transport accepts the new window. The popup itself
            // shows nothing, because its first navigation is loaded into the main webView instead.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message message) {
                // 新窗口的地址交给主 WebView 加载
                popupWebView = new WebView(view.getContext());
                // Returning true stops the popup from loading, so the URL runs only in the main
                // WebView's history.
                popupWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        Logger.e(TAG, "newWebView onCreateWindow shouldOverrideUrlLoading url:" + request.getUrl().toString());
                        webView.loadUrl(request.getUrl().toString());
                        return true;
                    }
                });

                // The WebView waits for this message; without setWebView and sendToTarget the new
                // window is never bound.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
                transport.setWebView(popupWebView);
                message.sendToTarget();
                return true;
            }

            // Shows the requesting origin in a non-cancelable dialog; the last invoke argument
            // false means the decision is not retained, so the prompt repeats on later requests.
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                new AlertDialog.Builder(ActivityWebViewDetailPage.this)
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
     * Sets a transparent color and zero background alpha so the layout behind the WebView shows
     * through unloaded or transparent areas.
     */
    public final void setWebViewTransparent() {
        if (webView == null) {
            return;
        }
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (webView.getBackground() != null) {
            webView.getBackground().setAlpha(0);
        }
    }

    /**
     * Answers whichever file callback the request code belongs to. A null intent or a result other
     * than RESULT_OK delivers null, which the page receives as a cancelled pick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (uploadMessage == null)
                return;
            if (intent == null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
                return;
            }
            // For example, a user backing out of the chooser gives RESULT_CANCELED, so null is
            // passed even when an intent is present.
            Uri result = resultCode != RESULT_OK ? null : intent.getData();
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        } else if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            if (filePathCallback == null)
                return;
            if (intent != null) {
                // parseResult turns the returned intent into a Uri array, or null when resultCode
                // is not RESULT_OK.
                filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                filePathCallback = null;
            } else {
                filePathCallback.onReceiveValue(null);
            }
        }
    }

    /**
     * Back navigates the WebView's history before leaving the activity. When a popup window
     * exists, it is destroyed and history steps back a second time, so one press moves back two
     * entries.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            if (popupWebView != null) {
                popupWebView.destroy();
                popupWebView = null;
                webView.goBack();// 返回前一个页面
            }
        } else {
            super.onBackPressed();
        }

    }

    /**
     * The full-screen video view and its callback, set in onShowCustomView and cleared in
     * onHideCustomView; a non-null customView means full screen is active.
     */
    public View customView = null;
    public WebChromeClient.CustomViewCallback customViewCallback = null;

    /**
     * Pairs with the orientation requests from the custom-view callbacks: landscape adds
     * FLAG_FULLSCREEN, and portrait swaps it for FLAG_FORCE_NOT_FULLSCREEN.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);//退出全屏
                break;
            case Configuration.ORIENTATION_LANDSCAPE:// 设置横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Forwards the lifecycle so the WebView pauses its processing, such as media and
            // animations, while the activity is in the background.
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
    public void onPageResumed() {

    }

    /**
     * The WebView is detached from its parent before stopLoading and destroy, and any exception in
     * this cleanup is printed so that super.onDestroy and the EventBus unregister still run.
     */
    @Override
    public void onDestroy() {
        try {
            if (null != webView) {
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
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

    /**
     * Rebuilds the user agent from defaultUserAgent using the WebView's current URL rather than
     * the launch URL, so a page that passes isTrustedUrl now sends the new userId and token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(EventLoginSuccess bean) {
        WebSettings webSettings = webView.getSettings();
        boolean trusted = ActivityWebview.isTrustedUrl(webView.getUrl());
        String ua = ";from=92app;userId=" + (trusted ? UserManager.getInstance().userId : "") +
                ";userToken=" + (trusted ? UserManager.getInstance().token : "") + ";terminal=3;did=" + ClickUtils.getDeviceId(AppContext.get())
                + ";area=" + ";userType=" + userType
                + ";app_v=" + ClickUtils.getVersionName(this);
        webSettings.setUserAgentString(defaultUserAgent + ua);

        // Only a URL that passes isTrustedUrl receives the credentials, through the page's
        // loginSuccess(userId, token) function.
        if (trusted) {
            webView.evaluateJavascript("javascript:loginSuccess('" + UserManager.getInstance().userId + "','" + UserManager.getInstance().token + "')", null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindSuccess(EventBindPhoneSuccess bean) {
        // Tells the page that phone binding succeeded by calling its bindCallSuccess function with
        // 'YES'.
        webView.evaluateJavascript("javascript:bindCallSuccess('YES')", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCountryCode(EventCountryCode event) {
        if (event != null) {
            // The country code and phone code are joined with no separator into one string
            // argument of getCountryCode.
            webView.evaluateJavascript("javascript:getCountryCode('" + event.getCountryCodeBean().countryCode + event.getCountryCodeBean().phoneCode + "')", null);
        }
    }

    public class JsBridge {

        @JavascriptInterface
        public void login() {
            // loginFromWeb is static and uses no page state; it is posted to the main handler like
            // the other bridge calls.
            ActivityWebViewDetailPage.this.handler.post(JsBridge::loginFromWeb);
        }

        @JavascriptInterface
        public void bindcall() {
            handler.post(this::navigateToAccount);
        }

        @JavascriptInterface
        public void setCountryCode() {
            handler.post(this::openCountryCodeSelect);
        }

        @JavascriptInterface
        public void publish() {
            handler.post(this::openPublish);
        }

        @JavascriptInterface
        public void schemeindex() {
            handler.post(this::openSchemeIndex);
        }

        @JavascriptInterface
        public void onBack() {

            // The check avoids finishing a page that is already closing when the script calls
            // onBack more than once.
            if (!ActivityWebViewDetailPage.this.isFinishing()) {
                ActivityWebViewDetailPage.this.finish();
            }
        }

        //通知清理用户数据 javascript:cancelAccountDatas()
        @JavascriptInterface
        public void clearDatas() {
            // The script's call only opens the confirm dialog; the data is wiped later, after the
            // page reports completion through completeCancelAccountDatas.
            handler.post(this::showClearDatasDialog);
        }

        @JavascriptInterface
        public void clearTemporaryAccountData() {
            handler.post(this::showClearTemporaryDialog);
        }

        //注销账号
        @JavascriptInterface
        public void cancelAccount() {
            handler.post(this::showCancelAccountDialog);
        }

        @JavascriptInterface
        public void completeCancelAccountDatas() {
            handler.post(this::onCancelAccountComplete);
        }

        @JavascriptInterface
        public void failCancelAccountDatas() {
            handler.post(this::onCancelAccountFailed);
        }

        @JavascriptInterface
        public void inforeplace() {
            handler.post(this::onInfoReplace);
        }

        /**
         * Creates the dialog once and reuses it. Confirming runs ClearDatasDialogListener, which
         * calls the page's cancelAccountDatas(); the page then replies through
         * completeCancelAccountDatas or failCancelAccountDatas.
         */
        private void showClearDatasDialog() {
            DebugLog.info(TAG, "H5 --> android java: clearDatas");
            if (clearDataDialog == null) {
                clearDataDialog = new CommonDialog(ActivityWebViewDetailPage.this, "",
                        LanguageUtil.getString("deleteAccountPrompt", R.string.deleteAccountPrompt),
                        LanguageUtil.getString("cancel", R.string.cancel), LanguageUtil.getString("sure", R.string.sure), true,
                        new ClearDatasDialogListener(ActivityWebViewDetailPage.this));
            }
            clearDataDialog.show();
        }

        /**
         * Shares the clearDataDialog field with showClearDatasDialog, so whichever method creates
         * the dialog first also fixes the listener that later calls from either method get.
         */
        private void showClearTemporaryDialog() {
            DebugLog.info(TAG, "H5 --> android java: clearTemporaryAccountData");
            if (clearDataDialog == null) {
                clearDataDialog = new CommonDialog(ActivityWebViewDetailPage.this, "",
                        LanguageUtil.getString("deleteAccountPrompt", R.string.deleteAccountPrompt),
                        LanguageUtil.getString("cancel", R.string.cancel), LanguageUtil.getString("sure", R.string.sure), true,
                        new ClearTemporaryDialogListener(ActivityWebViewDetailPage.this));
            }
            clearDataDialog.show();
        }

        /**
         * Builds the cancel-account prompt once and reuses it; confirming runs
         * CancelAccountDialogListener, which asks the page to start deleting the account.
         */
        private void showCancelAccountDialog() {
            DebugLog.info(TAG, "H5 --> android java: cancelAccount");
            if (cancelAccountDialog == null) {
                cancelAccountDialog = new CommonDialog(ActivityWebViewDetailPage.this, "",
                        LanguageUtil.getString("logOffAlert", R.string.logOffAlert),
                        LanguageUtil.getString("cancel", R.string.cancel), LanguageUtil.getString("sure", R.string.sure), true,
                        new CancelAccountDialogListener(ActivityWebViewDetailPage.this));
            }
            cancelAccountDialog.show();
        }

        /**
         * The page reported successful deletion, so the local account state is wiped through
         * clearAccountData.
         */
        private void onCancelAccountComplete() {
            DebugLog.info(TAG, "H5 --> android java: CancelAccountDatas_complete");
            clearAccountData("");
        }

        /**
         * The local data stays in place; the user gets a failure toast and the progress dialog, if
         * shown, is closed.
         */
        private void onCancelAccountFailed() {
            DebugLog.info(TAG, "H5 --> android java: CancelAccountDatas_fail");
            ToastUtil.show(AppContext.get(), LanguageUtil.getString("failOperate", R.string.failOperate));
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * Re-fetches the signed-in user's profile so UserManager reflects changes the page has
         * just saved.
         */
        private void onInfoReplace() {
            refreshUserInfo(UserManager.getInstance().userId);
        }

        private void navigateToAccount() {
            Intent intent = new Intent(ActivityWebViewDetailPage.this, AccountMActivity.class);
            ActivityWebViewDetailPage.this.startActivity(intent);
        }

        public static void loginFromWeb() {
            LoginChecker.startLogin(null);
        }

        private void openPublish() {
            Intent intent = new Intent(ActivityWebViewDetailPage.this, PublishSelectActivity.class);
            ActivityWebViewDetailPage.this.startActivity(intent);
        }

        private void openSchemeIndex() {
            Intent intent = new Intent(ActivityWebViewDetailPage.this, PictorialSlideActivity.class);
            ActivityWebViewDetailPage.this.startActivity(intent);
        }

        private void openCountryCodeSelect() {
            Intent intent = new Intent(ActivityWebViewDetailPage.this, CountryCodeSelectActivity.class);
            ActivityWebViewDetailPage.this.startActivity(intent);
        }

        /**
         * Copies the arguments into the page fields first, because downloadAndSubscribe and
         * requestSubscribe read albumId, groupId, authorId, imageType, subscribe and
         * subscribedDays from those fields rather than from parameters.
         */
        @JavascriptInterface
        public void subscribeAlbum(int albumId, int subscribe, int subscibed_days, String coverUrl, String type, int groupId, int authorId, String imageType) {
            ActivityWebViewDetailPage page = ActivityWebViewDetailPage.this;
            page.albumId = albumId;
            page.subscribe = subscribe;
            page.subscribedDays = subscibed_days;
            page.groupId = groupId;
            page.authorId = authorId;
            page.imageType = imageType;
            Logger.debug(TAG, " detail page subscribeAlbum albumId：" + albumId + ",groupId:" + groupId + ",subscribe:" + subscribe + " image url:" + coverUrl + "\n  ,liveStr:" + type);
            handleSubscribe(subscribe, coverUrl,  type);
        }


        /**
         * urls is a JSON array of DetailPageBean. An empty string, a failed parse or an empty list
         * opens nothing. The pageIndex is passed on plus one, so page index 0 arrives as
         * Key_PageNum 1.
         */
        @JavascriptInterface
        public void skipToFullScreenFlowPage(String urls, int pageIndex, int imageIndex, int groupId) {
            Logger.debug(TAG, "pageIndex:" + pageIndex);
            if (!TextUtils.isEmpty(urls)) {

                pageIndex = pageIndex + 1;
                List<DetailPageBean> normalList = JsonUtil.fromJson(urls, new TypeToken<List<DetailPageBean>>() {
                }.getType());
                if (normalList != null && normalList.size() > 0) {
                    Intent intent = new Intent(ActivityWebViewDetailPage.this.getThisPage(), BigImageFlowActivity.class);
                    intent.putExtra("Key_Page", PageConstants.PageType.WALLPAGER);
                    Bundle bundle = new Bundle();
                    // The list goes through BigImageFlowDataCache under key 7 instead of the
                    // intent bundle, and the same 7 is sent as key_FromType.
                    BigImageFlowDataCache.put(7, normalList);
                    bundle.putInt("Key_Index", imageIndex);
                    bundle.putString("Key_GroupId", String.valueOf(groupId));
                    bundle.putInt("Key_PageNum", pageIndex);
                    bundle.putInt("key_FromType", 7);
                    intent.putExtra("Key_Args", bundle);
                    ActivityWebViewDetailPage.this.getThisPage().startActivity(intent);
                }
            }
        }
    }


    /**
     * Copies a fresh profile into UserManager field by field; an empty, failed or network-error
     * response leaves the stored profile unchanged.
     */
    public final void refreshUserInfo(String authorId) {
        PersonCenterModel.getUserInfo(this, authorId, new onDataResponseListener<ResponseBody_Authorinfo>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(ResponseBody_Authorinfo data) {
                if (isActivityClosed()) {
                    return;
                }
                UserManager user = UserManager.getInstance();
                user.bgImage = data.bgImage;
                user.avatar = data.authorUrlSmaller;
                user.nickname = data.authorName;
                user.userId = data.authorId;
                user.sign = data.authorSign;
                user.region = data.region;
                user.sex = data.sex;

                // List fields are stored as JSON strings, and an empty or null list is stored as
                // "" rather than "[]".
                List<AtPersonKeyWordBean> kWList = data.signExtra;
                if (kWList != null && kWList.size() > 0) {
                    user.signExtra = JsonUtil.toJson(data.signExtra);
                } else {
                    user.signExtra = "";
                }

                user.homePage = data.homePage;
                user.authStatus = data.authStatus;
                user.authEct = data.authEct;

                // When authStatus is "0" and the response's authEct is empty, authInfo is stored
                // as authEct instead.
                if ("0".equals(user.authStatus) && TextUtils.isEmpty(data.authEct)) {
                    user.authEct = data.authInfo;
                }

                user.mobile = data.mobile;
                user.shareUrl = data.shareUrl;

                if (data.getIdentity() != null && data.getIdentity().size() > 0) {
                    user.setIdentity(JsonUtil.toJson(data.getIdentity()));
                } else {
                    user.setIdentity("");
                }
            }

            @Override
            public void onDataEmpty() {

            }

            @Override
            public void onDataFailed(String error) {

            }

            @Override
            public void onNetError() {

            }
        });
    }

    public CommonDialog progressDialog;// 通知H5正在处理
    /**
     * Both dialogs are built lazily by JsBridge and reused for later requests.
     */
    public CommonDialog clearDataDialog;
    public CommonDialog cancelAccountDialog;

    /**
     * Wipes local state after the page has deleted the account, then posts EventLogoutSuccess and
     * hands off to onAccountCleared.
     */
    public final void clearAccountData(String error) {
        // The id is read before UserManager.clear so that the user-data cleanup and the logout
        // event still carry the old user's id.
        String userId = UserManager.getInstance().userId;
        // Per-user data is cleared only for non-guest users, while the clearAll, cache and
        // UserManager cleanup below runs for guests as well.
        if (!UserManager.getInstance().isGuest) {
            LocalDataCleaner.getInstance(AppContext.get()).clearUserData(AppContext.get(), userId, null);
        }
        LocalDataCleaner.clearAll(this);

        CacheCleaner.getInstance(AppContext.get()).clear(AppContext.get());
        UserManager.getInstance().clear(AppContext.get());
        // Both temporary account types reset TemporaryAccountState; a normal user leaves it
        // unchanged.
        switch (App.user_type) {
            case TEMPORARY_NOUID:
                TemporaryAccountState.set(false);
                break;
            case TEMPORARY_UID:
                TemporaryAccountState.set(false);
                break;
            case NORMAL_USER:

                break;
        }
        // After the wipe the app treats the person as a temporary user without an id.
        App.user_type = App.USER_TYPE.TEMPORARY_NOUID;

        SearchAccountView.history.clear();
        SearchAccountModel.clearHistoryDatas(AppContext.get());
        DebugLog.info(AppFlags.LOG_TAG, "this applictaion had cleared all historydatas of search now;");

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        EventBus.getDefault().post(new EventLogoutSuccess(userId)); //通知退出成功

        onAccountCleared();
    }


    /**
     * Reloads the app configuration with the CANCEL_ACCOUNT source and closes the account pages
     * 500 ms later.
     */
    public final void onAccountCleared() {
        new AppConfigModel().getAllConfigList(ConfigSource.CANCEL_ACCOUNT, AppContext.get(), null);
        handler.postDelayed(this::closeAccountPages, 500);
    }

    /**
     * Bean from a completed download that still needs its subscribe request; DownloadSuccessTask
     * sets it, and subscribeWallpaperWhenOpenLiveService sends it.
     */
    public DetailPageBean pendingBean;

    /**
     * Unsubscribing (subscribe 0) goes straight to the server with no bean. Any other value
     * downloads the resource first. hadStat checks key 202 for "live" and 201 otherwise, the same
     * keys DownloadSuccessTask marks.
     */
    public final void handleSubscribe(int subscribe, String url, String type) {
        boolean isVideoLive = TextUtils.equals("live", type);
        boolean hadStat = StatisticsHelper.isRecorded(this, isVideoLive ? 202 : 201);

        if (subscribe == 0) {
            requestSubscribe(isVideoLive, null);
            return;
        }
        downloadAndSubscribe(isVideoLive, hadStat, url);
    }

    /**
     * Runs on a TaskManager worker. It builds a DetailPageBean from the album fields and downloads
     * a live item through VideoLocalDb or an image through CollectLocalDb, then disposes the
     * worker.
     */
    public final void downloadAndSubscribe(boolean isVideoLive, boolean hadStat, String url) {
        Scheduler.Worker taskHandle = TaskManager.getInstance().getWorker();
        taskHandle.schedule(() -> {
            int ret;
            DetailPageBean detailPageBean = new DetailPageBean();
            detailPageBean.setAlbumId(albumId);
            detailPageBean.groupId = String.valueOf(groupId);
            detailPageBean.authorId = String.valueOf(authorId);
            detailPageBean.imageType = imageType;
            if (isVideoLive) {
                LiveInfo liveInfo = new LiveInfo();
                // String.valueOf turns a null url into the text "null" rather than a null field.
                liveInfo.setAndroidVideoUrl(String.valueOf(url));
                detailPageBean.setLiveInfo(liveInfo);
            } else {
                detailPageBean.url = url;
            }

            if (isVideoLive) {
                ret = VideoLocalDb.getInstance().download(detailPageBean);
            } else {
                ret = CollectLocalDb.getInstance().download(detailPageBean);
            }
            Logger.debug(TAG, "资源下载  ret:" + ret + " isLive:" + isVideoLive);
            // Return codes 0, 1 and 2 count as a downloaded resource; any other code shows the
            // subscribe-failed toast.
            if (ret == 0 || ret == 1 || ret == 2) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                detailPageBean.downloadSuccessTime = System.currentTimeMillis();
                detailPageBean.isFromLocal = true;
                Logger.debug(TAG, "资源下载成功 isVideoLive:" + isVideoLive + " ,存储路径为：" + detailPageBean.path);
                // If the key was already recorded, the subscription is sent now. Otherwise
                // DownloadSuccessTask parks the bean in pendingBean and marks the key, and the
                // request is sent later from subscribeWallpaperWhenOpenLiveService.
                if (hadStat) {
                    requestSubscribe(isVideoLive, detailPageBean);
                } else {
                    if (!isFinishing())
                        ActivityWebViewDetailPage.this.runOnUiThread(new DownloadSuccessTask(this, isVideoLive, detailPageBean));
                }
            } else {
                if (!isFinishing())
                    this.runOnUiThread(new SubscribeFailedToast(this));
            }
            taskHandle.dispose();
        });

    }

    /**
     * 处理本地数据库操作结果
     */
    public final void handleLocalDbResult(boolean isVideoing, boolean isSuccess, int albumId, DetailPageBean bean) {
        // requestSubscribe passes subscribe == 1 as isSuccess. A subscribe with a bean inserts it
        // into the video or image store, while an unsubscribe removes every local row of that
        // album. Either way the collection is flagged as changed and a refresh is sent.
        if (isSuccess) {
            //记录本地数据库
            if (bean != null) {
                if (isVideoing) {
                    int ret1 = VideoLocalDb.getInstance().insert(this, bean, 99);
                    Logger.info(TAG, "handleResultOfLocalDB video live success ret:" + ret1);
                } else {
                    int ret1 = ImageLocalDb.insert(this, bean, 99);
                    Logger.info(TAG, "handleResultOfLocalDB normal image success ret:" + ret1);
                }
            }
        } else {
            //删除本地数据库中该专辑的数据
            deleteLocalByAlbumId(isVideoing, albumId);
        }
        if (isVideoing) {
            AppFlags.localCollectChanged = true;
        } else {
            AppFlags.localCollectChanged = true;
        }

        PageReporter.notifyRefresh(this, "", 11);

        // Counts go up only on a subscribe, by one per album: live items add to the live count and
        // others to the image count.
        if (isSuccess) {
            if (isVideoing) {
                StatisticsHelper.addLiveCount(AppContext.get(), 1);
            } else {
                StatisticsHelper.addImageCount(AppContext.get(), 1);
            }
        }
    }


    /**
     * 数据库回滚
     */
    public final void deleteLocalByAlbumId(boolean isVideoLive, int albumId) {
        // Matches rows by album id and deletes them by their groupId. Live albums touch only
        // VideoLocalDb; others are removed from both CollectLocalDb and ImageLocalDb. An exception
        // stops the remaining deletes and is only printed.
        final boolean finalIsVideoLive = isVideoLive;
        try {
            if (finalIsVideoLive) {
                List<DetailPageBean> needDeleteBeans = VideoLocalDb.queryAll(this).stream().filter(bean -> bean.getAlbumId() == albumId).collect(Collectors.toList());
                if (needDeleteBeans != null && needDeleteBeans.size() > 0) {
                    Logger.debug(TAG, "deleteDBDataByAlbumId needDeleteBeans video size:" + needDeleteBeans.size());
                    for (int i = 0; i < needDeleteBeans.size(); i++) {
                        VideoLocalDb.delete(this, needDeleteBeans.get(i).groupId);
                    }
                }
            } else {
                List<DetailPageBean> list = CollectLocalDb.getInstance().queryAll(this);
                List<DetailPageBean> needDeleteBeans = list.stream().filter(bean -> bean.getAlbumId() == albumId).collect(Collectors.toList());
                if (needDeleteBeans != null && needDeleteBeans.size() > 0) {
                    Logger.debug(TAG, "deleteDBDataByAlbumId needDeleteBeans collect size:" + needDeleteBeans.size());
                    for (int i = 0; i < needDeleteBeans.size(); i++) {
                        CollectLocalDb.getInstance().delete(this, needDeleteBeans.get(i).groupId);
                    }
                }
                List<DetailPageBean> imageList = ImageLocalDb.queryAll(this);
                List<DetailPageBean> needDeleteImageBeans = imageList.stream().filter(bean -> bean.getAlbumId() == albumId).collect(Collectors.toList());
                if (needDeleteImageBeans != null && needDeleteImageBeans.size() > 0) {
                    Logger.debug(TAG, "deleteDBDataByAlbumId needDeleteBeans normal img size:" + needDeleteImageBeans.size());
                    for (int i = 0; i < needDeleteImageBeans.size(); i++) {
                        ImageLocalDb.delete(this, needDeleteImageBeans.get(i).groupId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends nothing when albumId is 0 or subscribe or subscribedDays is negative; for example, a
     * subscribe of -1 from the page is ignored. Otherwise subscribe == 1 is sent as the follow
     * flag.
     */
    public final void requestSubscribe(boolean isVideoLive, DetailPageBean bean) {
        if (albumId == 0 || subscribe < 0 || subscribedDays < 0) {
            return;
        }
        new FollowAlbumModel().subscribeAlbum(this, "normal", albumId, subscribe == 1, subscribedDays, new HttpObserver<BaseResultBody>() {
            @Override
            public void onSuccess(BaseResultBody body) {
                // The local store is updated as soon as the call succeeds, whatever body status it
                // returns, and before the UI runnable runs.
                handleLocalDbResult(isVideoLive, subscribe == 1, albumId, bean);
                if (!ActivityWebViewDetailPage.this.isFinishing())
                    ActivityWebViewDetailPage.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Status 0 makes the page update its own state through
                            // modifySubscriptionStatus(subscribe, albumId). Other statuses show a
                            // toast, and the EventSubscribeCollectionSuccess event is posted in
                            // both cases.
                            if (body.getStatus() == 0) {
                                webView.evaluateJavascript("javascript:modifySubscriptionStatus(" + subscribe + "," + albumId + ")", null);
                            } else {
                                ToastUtil.showText(ActivityWebViewDetailPage.this, getString(com.gartelin.pictorial.R.string.subscribeFailed));
                            }
                            EventBus.getDefault().post(new EventSubscribeCollectionSuccess(albumId, subscribe == 1));
                        }
                    });
            }

            @Override
            public void onFailure(ApiException error) {
                // A transport or API failure touches neither local data nor the page; it shows
                // only the toast.
                if (!ActivityWebViewDetailPage.this.isFinishing())
                    ActivityWebViewDetailPage.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showText(ActivityWebViewDetailPage.this,
                                    LanguageUtil.getString("subscribeFailed", R.string.subscribeFailed));
                        }
                    });
            }
        });
    }

    /**
     * Sends the subscription parked in pendingBean once the event reports success. Whether it is
     * treated as live comes from key 202 being recorded, not from the original type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeWallpaperWhenOpenLiveService(EventOpenLiveServiceResult bean) {
        if (bean.isSuccess) {
            DebugLog.info(TAG, "onActivityResult RESULT_OK:");
            requestSubscribe(StatisticsHelper.isRecorded(this, 202), pendingBean);
        }
    }

}

/*
 * Routes an incoming link whose query carries an image id, a deep link and a web url to an app
 * deep link, an external browser or a web view inside this activity. The deep link and web url
 * arrive Base64-encoded. onCreate decodes them, and when an image id is given it looks up a stored
 * DetailPageBean whose click type, link and url replace the decoded values. It then hands the
 * values to startDeeplinkOrWebUrl, which branches on the click type: 0 tries the deep link and
 * falls back to the browser, 1 goes to the browser, and 2 loads the url in the embedded web view
 * after a permission request. Most paths end by finishing the activity, and onDestroy tears the
 * web view down.
 */
package com.gartelin.pictorial.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Fade;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.view.HKWebView;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import unnamed.AppFlags;
import unnamed.BrowserLaunchHelper;
import unnamed.DebugLog;
import unnamed.DetailPageBeanStore;
import unnamed.LinkLauncher;
import unnamed.Logger;
import unnamed.PermissionCallback;
import unnamed.PermissionUtils;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import unnamed.StringUtil;
import unnamed.ActivityUtils;
import unnamed.ShowMode;
import unnamed.Tracker;
import androidx.annotation.Nullable;
import org.greenrobot.eventbus.EventBus;

public class PullGartelinActivity extends Base92Activity {
    public static final String TAG7 = "PullGartelinActivity";
    public static final String IMAGE_ID_KEY = "imageid";
    public static final String DEEPLINK_KEY = "deeplink";
    public static final String WEBURL_KEY = "weburl";

    /**
     * These three start as the uri's query values and are overwritten by the stored bean's values
     * whenever an image id finds a bean.
     */
    public String imageId;
    public String deepLink;
    public String webUrl;

    public android.widget.ImageView imageView;

    // 0 = normal, 1 = browser, 2 = webview
    public int clickType = 0;

    public androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
    public android.view.View topView;
    public android.widget.ProgressBar progressBar;
    public android.widget.RelativeLayout webViewContainer;
    public android.view.ViewGroup bigVideoParent;

    /**
     * Set only by initWebView, which runs only for click type 2, so onKeyDown, onActivityResult
     * and destroyWebView all null-check it.
     */
    public com.gartelin.pictorial.view.HKWebView webView;
    public String url;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setEnterTransition(new Fade());
        getWindow().setExitTransition(new Fade());
        // The guard matters because EventBus throws if an already-registered subscriber is
        // registered again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this); // Base92Activity registers it already

        setContentView(R.layout.activity_pull);

        imageView = findViewById(R.id.img_show);
        constraintLayout = findViewById(R.id.cons_pull);
        webViewContainer = findViewById(R.id.rl_webview);

        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                imageId = uri.getQueryParameter(IMAGE_ID_KEY);
                deepLink = uri.getQueryParameter(DEEPLINK_KEY);
                webUrl = uri.getQueryParameter(WEBURL_KEY);

                if (!StringUtil.isEmpty(deepLink)) {
                    try {
                        // The decoder throws IllegalArgumentException on malformed input, and the
                        // value is then blanked so the routing below treats it as absent.
                        deepLink = new String(Base64.getDecoder().decode(deepLink), StandardCharsets.UTF_8);
                    } catch (IllegalArgumentException e) {
                        deepLink = "";
                    }
                }

                if (!StringUtil.isEmpty(webUrl)) {
                    try {
                        webUrl = new String(Base64.getDecoder().decode(webUrl), StandardCharsets.UTF_8);
                    } catch (IllegalArgumentException e) {
                        webUrl = "";
                    }
                }
            }
        }

        // The image stays hidden unless a stored bean is found with a click type other than 2.
        imageView.setVisibility(View.GONE);
        if (!StringUtil.isEmpty(imageId)) {
            try {
                // Any exception in this block is only printed, so the activity then stays open
                // without routing anywhere.
                DetailPageBean detailPageBean = DetailPageBeanStore.findByImageId(getApplicationContext(), imageId);
                if (detailPageBean != null) {
                    if (!StringUtil.isEmpty(detailPageBean.groupId)) {
                        AppFlags.groupId = detailPageBean.groupId;
                    }
                    // The bean's click type replaces the default 0 and decides the branch taken in
                    // startDeeplinkOrWebUrl.
                    clickType = detailPageBean.clickType;
                    if (clickType == 2) {
                        // Lets the web page show over the lock screen, since this branch keeps the
                        // activity open instead of leaving it.
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                        if (constraintLayout != null) {
                            constraintLayout.setBackgroundColor(Color.WHITE);
                        }
                        if (webViewContainer != null) {
                            webViewContainer.setVisibility(View.VISIBLE);
                        }
                        imageView.setVisibility(View.GONE);
                        // 如果是webview的话则不使用图片
                    } else {
                        // 如果是非webview的话则使用图片
                        imageView.setImageDrawable(Drawable.createFromPath(detailPageBean.path));
                        imageView.setVisibility(View.VISIBLE);
                    }

                    // The bean's values win even when empty: an empty bean field clears the link
                    // from the uri rather than falling back to it.
                    if (!StringUtil.isEmpty(detailPageBean.deepLink)) {
                        deepLink = detailPageBean.deepLink;
                    } else {
                        deepLink = "";
                    }

                    if (!StringUtil.isEmpty(detailPageBean.clickurl)) {
                        webUrl = detailPageBean.clickurl;
                    } else {
                        webUrl = "";
                    }

                    startDeeplinkOrWebUrl(PullGartelinActivity.this, clickType, deepLink, webUrl);
                } else {
                    // An image id with no stored bean closes the activity without opening
                    // anything.
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Without an image id the uri values are used as click type 0; if both are empty,
            // startHomeStoryDeeplink sees a null id and finishes.
            startDeeplinkOrWebUrl(PullGartelinActivity.this, 0, deepLink, webUrl);
        }
    }

    public static HKWebView getWebView(PullGartelinActivity activity) {
        return activity.webView;
    }

    public static void openDeeplink(PullGartelinActivity activity, Context context, String deeplink, String url) {
        activity.startDeeplink(context, deeplink, url);
    }
    
    /**
     * Catches Throwable so a failure while destroying the web view cannot break onDestroy.
     */
    public final void destroyWebView() {
        try {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        } catch (Throwable e) {
            Logger.e(TAG7, "uninitWebView exception ", e);
        }
    }

    /**
     * Views are looked up only when still null, but the web view itself is looked up on every
     * call.
     */
    public final void initWebView(String url1) {
        url = url1;
        WebView.setWebContentsDebuggingEnabled(false);
        if (topView == null) {
            topView = findViewById(R.id.view_top);
        }
        if (progressBar == null) {
            progressBar = findViewById(R.id.progress_horizontal);
        }
        if (webViewContainer == null) {
            webViewContainer = findViewById(R.id.rl_webview);
        }

        if (webViewContainer != null) {
            // Pads the container by the status bar height so the page starts below the status bar.
            webViewContainer.setPaddingRelative(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            DebugLog.d("pullGartelin", "StatusBarUtil.getStatusBarHeight(this):" + StatusBarUtil.getStatusBarHeight(this));
        }

        if (bigVideoParent == null) {
            bigVideoParent = findViewById(R.id.bigvideoview);
        }

        webView = findViewById(R.id.pull_webview);

        if (StringUtil.isEmpty(url)) {
            webView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.VISIBLE);
        }
        webView.setmActivity(this);
        webView.setmProgressHorizontal(progressBar);
        webView.setmBigViedioParent(bigVideoParent);

        // Load the page only once the permission request has been answered
        if (ActivityUtils.isAlive(this)) {
            // While the activity is alive, loading waits for the permission answer; a denial
            // closes the screen instead of loading.
            PermissionUtils.requestPermission(this, new PermissionCallback() {
                @Override
                public void onGranted() {
                    if (!isFinishing()) {
                        webView.loadUrl(url1);
                        PageFactory pageFactory = new PageFactory();
                        pageFactory.attachWebView(webView);
                    }
                }

                @Override
                public void onDenied() {
                    if (!isFinishing()) {
                        finish();
                    }
                }
            });
        } else {
            // When the activity is no longer alive, the page is loaded at once without asking for
            // permission.
            webView.loadUrl(url1);
            PageFactory pageFactory = new PageFactory();
            pageFactory.attachWebView(webView);
        }
        // Published globally until onDestroy clears it.
        AppFlags.currentActivity = this;
    }

    /** Falls back to opening the home story of the given image. */
    public final void startHomeStoryDeeplink(Context context, String imageId) {
        Logger.w(TAG7, "startDeeplinkOrWebUrl dplink and weburl are empty!");
        if (StringUtil.isEmpty(imageId)) {
            Logger.w(TAG7, "startDeeplinkOrWebUrl failed imageid is empty!");
            finish();
            return;
        }
        startDeeplinkOrWebUrl(context, 0, "hkmagazine://home_story?imageId=" + imageId, "");
    }

    /**
     * Reports a "c_normal_" click when the show mode is feed or none and the link equals the
     * scheme plus "://home". It reports an "a_normal_" click when the mode is origin and the link
     * merely starts with the scheme. For image id "42" the first case reports "c_normal_42", and
     * every other combination reports nothing.
     */
    public final void reportSchemeClick(String deepLink) {
        ShowMode displayType = new PageFactory().getShowMode();

        if ((displayType == ShowMode.SHOW_INFORMATION_FEED || displayType == ShowMode.SHOW_NONE)
                && StringUtil.isSameUrl(deepLink, new PageFactory().getScheme() + "://home")) {
            Tracker.getInstance().reportEvent("click", "c_normal_" + imageId);
        } else if (displayType == ShowMode.SHOW_ORIGIN && StringUtil.startsWith(deepLink, new PageFactory().getScheme() + "://")) {
            Tracker.getInstance().reportEvent("click", "a_normal_" + imageId);
        }
    }

    public final void startDeeplinkOrWebUrl(Context context, int clickType, String deepLink, String webUrl) {
        Logger.i(TAG7, "Get From Scheme Info --> ImgId:" + imageId + " ClickType:" + clickType
                + " DeepLink:" + deepLink + " WebUrl:" + webUrl);
        try {
            switch (clickType) {
                case 0:
                    if (!StringUtil.isEmpty(deepLink) || !StringUtil.isEmpty(webUrl)) {
                        if (!StringUtil.isEmpty(deepLink)) {
                            // Links in the app's own scheme are reported and opened directly; any
                            // other scheme goes through the shared launch helper and opens only
                            // when the user accepts.
                            if (deepLink.startsWith("hkmagazine://")) {
                                reportSchemeClick(deepLink);
                                startDeeplink(context, deepLink, webUrl);
                            } else {
                                PictorialApp.getSharedHelper().launch(context,
                                        BrowserLaunchHelper.OpenType.SYSTEMUI_START_THIRD_OR_BROWSER,
                                        new BrowserLaunchHelper.Callback() {
                                            @Override
                                            public void onAccepted() {
                                                startDeeplink(context, deepLink, webUrl);
                                            }

                                            @Override
                                            public void onRefused() {
                                                finish();
                                            }

                                            @Override
                                            public void onCancel() {
                                                finish();
                                            }
                                        }
                                );
                            }
                        } else {
                            // With no deep link but a web url, the url goes straight to the
                            // browser path.
                            openInBrowser(context, webUrl);
                        }
                    } else {
                        startHomeStoryDeeplink(context, imageId);
                    }
                    break;
                case 1:
                    if (!StringUtil.isEmpty(deepLink) || !StringUtil.isEmpty(webUrl)) {
                        // Click type 1 uses only the web url, so a bean holding just a deep link
                        // reaches openInBrowser with an empty url and finishes.
                        openInBrowser(context, webUrl);
                    } else {
                        startHomeStoryDeeplink(context, imageId);
                    }
                    break;
                case 2:
                    if (!StringUtil.isEmpty(webUrl)) {
                        initWebView(webUrl);
                        // The visit is reported 500 ms after loading starts; the Handler posts to
                        // the looper of the calling thread, here the one running onCreate.
                        new Handler().postDelayed(() -> reportWebUrl(webUrl), 500);
                    } else {
                        finish();
                    }
                    break;
                // An unknown click type starts nothing and leaves the activity open.
                default:
                    break;
            }
        } catch (Throwable e) {
            // Any failure while routing is logged and ends the activity so it does not sit empty.
            Logger.e(TAG7, "startDeeplinkOrWebUrl Throwable", e);
            finish();
        }
    }

    public static void reportWebUrl(String url) {
        Tracker.getInstance().reportEvent("normal", url);
    }

    /**
     * An empty url finishes at once; otherwise the helper's callback decides, and acceptance tries
     * the url and finishes whether or not it opened.
     */
    public final void openInBrowser(Context context, String url) {
        if (!StringUtil.isEmpty(url)) {
            PictorialApp.getSharedHelper().launch(context,
                    BrowserLaunchHelper.OpenType.SYSTEMUI_START_THIRD_OR_BROWSER,
                    new BrowserLaunchHelper.Callback() {
                        @Override
                        public void onAccepted() {
                            if (!LinkLauncher.openUrl(context, url)) {
                                Logger.w(TAG7, "pullBrowser failed url：" + url);
                            }
                            finish();
                        }

                        @Override
                        public void onRefused() {
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    }
            );
        } else {
            finish();
        }
    }

    /**
     * A deep link that opens ends the activity; one that fails falls back to the browser with the
     * paired web url.
     */
    public final void startDeeplink(Context context, String deepLink, String webUrl) {
        if (LinkLauncher.openDeeplink(context, deepLink)) {
            finish();
        } else {
            Logger.w(TAG7, "startDeeplink failed, dplink: " + deepLink);
            openInBrowser(context, webUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the web page's file chooser
        if (requestCode == 4) {
            if (webView != null) {
                if (webView.fileChooserCallback != null) {
                    if (data != null) {
                        // parseResult turns the chooser's result into the uri array that the
                        // page's file input expects.
                        webView.fileChooserCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                        webView.fileChooserCallback = null;
                    } else {
                        webView.fileChooserCallback.onReceiveValue(null);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the global reference set by initWebView.
        AppFlags.currentActivity = null;
        destroyWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web view's history first and closes the activity only when there is no
        // page to return to; the key is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                this.finish();
            }
            return true;
        }
        return false;
    }
}

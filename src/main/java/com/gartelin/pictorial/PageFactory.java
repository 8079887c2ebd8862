package com.gartelin.pictorial;

import com.cyberia.gartelin.App;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.story.FindStoryFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AccountState;
import unnamed.AppContext;
import unnamed.AppFlags;
import unnamed.PassiveDataModel;
import unnamed.Prefs;
import unnamed.ShowMode;
import unnamed.StrategyManager;
import unnamed.Tracker;

/**
 * The pictorial's entry points that the start, the slide, the web pages and the settings share:
 * start-up steps, the page cache of the slide, the web pages' addresses (on the web host that the
 * setting gartelin.api.url replaces, like the API host), the link scheme, and the lock-screen state.
 */
public class PageFactory {
    public static final String SCHEME = "hkmagazine";
    public static final String WEB_HOST = "https://92.service-a.example";
    public static final int MAX_AUTO_REQ_NUM = 6;

    /** Pages of the slide kept while it lives; the slide clears it when it is destroyed. */
    private static final Map<String, Object> PAGE_CACHE = new ConcurrentHashMap<>();

    private static volatile int visiblePages;

    /** The web host: the setting gartelin.api.url (the API stand-in on this machine) when set. */
    public static String webHost() {
        String local = System.getProperty("gartelin.api.url");
        if (TextUtils.isEmpty(local)) {
            return WEB_HOST;
        }
        return local.endsWith("/") ? local.substring(0, local.length() - 1) : local;
    }

    // ---- start ----

    public void preInit() {
        PAGE_CACHE.clear();
        visiblePages = 0;
    }

    public void initDebugTools(Context context) {
        WebView.setWebContentsDebuggingEnabled(true);
    }

    /** Statistics go through Tracker, which keeps its events in memory and needs no set-up. */
    public void initStatistics(Application application) {
        Tracker.getInstance().start();
    }

    /**
     * The app is initialised only once the privacy policy is agreed (the guides call initApp on
     * agreement). Reads the stored agreement into AppFlags.policyAgreed.
     */
    public boolean isDeferredStart(Context context) {
        AppFlags.policyAgreed = Prefs.getBoolean(context, Prefs.KEY_POLICY, false);
        return !AppFlags.policyAgreed;
    }

    /** The kept account: none yet, a guest, or a signed-in user. */
    public void checkLoginState() {
        switch (AccountState.getUserType()) {
            case AccountState.TYPE_USER:
                App.user_type = App.USER_TYPE.NORMAL_USER;
                break;
            case AccountState.TYPE_GUEST:
                App.user_type = App.USER_TYPE.TEMPORARY_UID;
                break;
            default:
                App.user_type = App.USER_TYPE.TEMPORARY_NOUID;
                break;
        }
    }

    public void initContext(Context context) {
        AppContext.set(context);
        AppFlags.currentContext = context.getApplicationContext();
    }

    /** The font scale is held at 1.0 when the system runs another one. */
    public boolean shouldFixFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale != 1.0f;
    }

    /** The channel from the manifest's meta-data "channel", else this build's flavour. */
    public String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get("channel") != null) {
                return String.valueOf(meta.get("channel"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return BuildConfig.FLAVOR;
    }

    /** No SDK of this build is preloaded (the ad SDKs are stand-ins). */
    public void preloadModules(Context context) {
    }

    public void initModules(Context context) {
    }

    /** This flavour sells nothing: purchases and payments answer unpaid. */
    public void initPurchase() {
    }

    public void initPayment(Application application) {
    }

    // ---- pages ----

    public void onPageVisibilityChanged() {
        Activity activity = AppFlags.currentActivity;
        visiblePages = activity != null && !activity.isFinishing() ? 1 : 0;
    }

    public void onPageResume(Activity activity) {
        AppFlags.currentActivity = activity;
    }

    /** Leaving the app (0: screen off, 1: home or recent apps) sends the events gathered so far. */
    public void onAppLeave(int reason) {
        Tracker.getInstance().submit();
    }

    public void reportExit(int source) {
        Tracker.getInstance().submit();
    }

    public ShowMode getShowMode() {
        return StrategyManager.getInstance().getShowMode();
    }

    /** The slide shows the lock-screen image it was opened from behind its feed. */
    public boolean isShowBackground() {
        return !TextUtils.isEmpty(Prefs.inputImgId);
    }

    public void init(Context context) {
        initContext(context);
    }

    /** An hkmagazine link or the imageId extra chooses the image the slide opens on. */
    public void handleIntent(Activity activity, Intent intent, boolean isNewIntent) {
        if (intent == null) {
            return;
        }
        String imageId = intent.getStringExtra("imageId");
        Uri uri = intent.getData();
        if (TextUtils.isEmpty(imageId) && uri != null && SCHEME.equals(uri.getScheme()) && uri.isHierarchical()) {
            imageId = uri.getQueryParameter("imageId");
        }
        if (!TextUtils.isEmpty(imageId)) {
            Prefs.inputImgId = imageId;
        }
    }

    public Map<String, Object> getPageCache() {
        return PAGE_CACHE;
    }

    public void release() {
        AppFlags.currentActivity = null;
    }

    public void prepare() {
        PAGE_CACHE.clear();
    }

    /** The slide closes at once when the magazine is switched off, unless a link opens it framed. */
    public boolean shouldFinish(Activity activity, boolean isShowFrame) {
        return !isShowFrame && !Prefs.isPictorialEnabled(activity, true);
    }

    /** Pages shown over the lock screen while the keyguard is locked. */
    public boolean isLockScreenMode() {
        Context context = AppContext.get();
        if (context == null) {
            return false;
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    public static final String LOCK_SCREEN_SETTING = "com.gartelin.pictorial.ninetwo.haokanugc.setting.LockScreenSettingFor92Activity";

    /** The magazine's lock-screen settings page. */
    public Intent getLockScreenIntent(Context context) {
        return new Intent().setClassName(context, LOCK_SCREEN_SETTING);
    }

    /** The about page's line under the logo: the version. */
    public String getCenterText(Context context) {
        return BuildConfig.VERSION_NAME;
    }

    /** Sign-out removes the web pages' cookies and the slide's cached pages; no user is signed in. */
    public void onLogout(Activity activity, String uid) {
        App.user_type = App.USER_TYPE.TEMPORARY_NOUID;
        CookieManager.getInstance().removeAllCookies(null);
        PAGE_CACHE.clear();
    }

    public int getMaxAutoReqNum() {
        return MAX_AUTO_REQ_NUM;
    }

    public static final String PRIVATE_LETTER_DETAIL_VIEW = "com.gartelin.pictorial.ninetwo.haokanugc.pirvateletter.detail.PrivateLetterDetailView";

    /**
     * The private-letter conversation page (PrivateLetterDetailView) for the activity; the pages
     * of the private letters push it. Built by name, so the shared factory does not depend on it.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T createDetailView(Context context) {
        try {
            return (T) Class.forName(PRIVATE_LETTER_DETAIL_VIEW).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + PRIVATE_LETTER_DETAIL_VIEW, e);
        }
    }

    // ---- web pages ----

    public String getScheme() {
        return SCHEME;
    }

    public String getUserAgreementUrl() {
        return webHost() + "/web/#/agreement";
    }

    public String getAgreementUrl() {
        return getUserAgreementUrl();
    }

    public String getUserProtocolUrl() {
        return getUserAgreementUrl();
    }

    public String getPrivacyPolicyUrl() {
        return webHost() + "/web/#/privacy";
    }

    public String getPrivacyUrl() {
        return getPrivacyPolicyUrl();
    }

    public String getDataPolicyUrl() {
        return webHost() + "/web/#/datapolicy";
    }

    public String getUserPolicyUrl() {
        return webHost() + "/web/#/userpolicy";
    }

    public String getCancelAccountUrl() {
        return webHost() + "/web/#/cancellation";
    }

    public String getMyDataUrl() {
        return webHost() + "/web/#/mydata";
    }

    public String getUserCenterUrl() {
        return webHost() + "/web/#/usercenter";
    }

    public String getBindUrl() {
        return webHost() + "/web/#/bind";
    }

    /** The user feedback page (settings' feedback entry). */
    public String getFeedbackUrl() {
        return webHost() + "/web/#/feedback";
    }

    /** The host the tracking batches are uploaded to (EventTrackingModel adds the path). */
    public String getTrackBaseUrl() {
        return webHost();
    }

    public void setupWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public void setupCookies(WebView webView) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
    }

    public void attach(WebView webView) {
        setupWebView(webView);
        setupCookies(webView);
    }

    public void attachWebView(WebView webView) {
        attach(webView);
    }

    // ---- the slide's story pages ----

    /** The story pager of the slide: 0 pages sideways (and shows the drag indicators). */
    public static final int SLIDE_TYPE_HORIZONTAL = 0;

    public int getSlideType() {
        return SLIDE_TYPE_HORIZONTAL;
    }

    /** The story page opens while the magazine is on. */
    public boolean isStoryEnabled() {
        return Prefs.isPictorialEnabled(AppContext.get(), true);
    }

    /** The privacy dialog is needed until the policy is agreed. */
    public boolean needShowPrivacy(Context context) {
        return !Prefs.getBoolean(context, Prefs.KEY_POLICY, false);
    }

    /**
     * The lock screen's pictures for the slide, starting with the one it was opened from (matched
     * by its group id, as the slide does); all of them in order when none matches.
     */
    public List<DetailPageBean> getSlideImgList(String imgId) {
        List<DetailPageBean> list = PassiveDataModel.getInstance().getPassiveList();
        for (int i = 0; i < list.size(); i++) {
            DetailPageBean bean = list.get(i);
            if (!TextUtils.isEmpty(imgId) && imgId.equals(bean.groupId)) {
                List<DetailPageBean> ordered = new ArrayList<>(list.subList(i, list.size()));
                ordered.addAll(list.subList(0, i));
                return ordered;
            }
        }
        return list;
    }

    public SlideConfig getSlideConfig() {
        return new SlideConfig();
    }

    public TabNavigator getTabNavigator() {
        return new TabNavigator();
    }

    /** Whether the slide (the left swipe from the lock screen) is switched on. */
    public static class SlideConfig {
        public boolean isEnabled() {
            return Prefs.isSlideEnabled(AppContext.get(), true);
        }
    }

    /** Moves the slide's home (its FindStoryFragment) to one of its pages ("story" is the home feed). */
    public static class TabNavigator {
        public void switchTab(Activity activity, String tab) {
            if (activity instanceof FragmentActivity) {
                Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (fragment instanceof FindStoryFragment && fragment.isAdded()) {
                    ((FindStoryFragment) fragment).setCurrentStatus(statusOf(tab));
                }
            }
        }

        public void openTab(Activity activity, String tab) {
            switchTab(activity, tab);
        }

        public static FindStoryFragment.Status statusOf(String tab) {
            if ("message".equals(tab)) {
                return FindStoryFragment.Status.MESSAGE;
            }
            if ("find".equals(tab)) {
                return FindStoryFragment.Status.FIND;
            }
            if ("account".equals(tab)) {
                return FindStoryFragment.Status.ACCOUT;
            }
            return FindStoryFragment.Status.HOME;
        }
    }

    /** The pages adapter of a story view (StoryView.initPager). */
    public com.gartelin.pictorial.ninetwo.haokanugc.story.StoryAdapter createStoryAdapter(Context context,
            List<DetailPageBean> data, String pageName, int subscribeStatus) {
        return new com.gartelin.pictorial.ninetwo.haokanugc.story.StoryAdapter(context, data, pageName, subscribeStatus);
    }

    /** The ad platform of the native cards: 1 AppNext, 2 Ad Manager (HkNativeAdWrapper's types). */
    public int getAdPlatform() {
        return com.gartelin.adsmodule.adbean.HkNativeAdWrapper.AD_TYPE_AD_MANAGER;
    }
}

package com.cyberia.gartelin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.cyberia.gartelin.foundation.values.PreferenceKey;
import com.cyberia.gartelin.haokanugc.bean.HkPoiItem;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.bean.AlbumInfoBean;
import com.cyberia.gartelin.pushmessage.PushHelper;

import java.util.Locale;

import unnamed.PreferenceUtils;
import unnamed.UserManager;
import unnamed.UserState;

/**
 * Application state of the Java screens: the handler of the main thread, the screen sides, the
 * user state and the switches the screens share. Android creates it as part of the manifest's
 * application (the Kotlin application extends it); onCreate fills the fields and restores the
 * user session before any screen reads them.
 */
public class GarteLinApplication extends App {

    public static final String CLEAR_SEARCH_ACTION = "clear_search_action";

    public static GarteLinApplication instance;
    public static Handler mainHandler;

    /** Shorter and longer side of the screen in px (portrait width and height). */
    public static int screenShortSide;
    public static int screenLongSide;
    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;

    /** Time the process started the application, for the start-up logs. */
    public static long appStartTime;

    /** State of the user of this device: guest without uid, guest with uid, signed-in user. */
    public static UserState userState = UserState.TEMPORARY_NOUID;

    /** Language and country of the device, sent with each request. */
    public static String language = "";
    public static String deviceToken = "";
    public static String languageCode = "";
    public static String countryCode = "";

    /** Location of the device as the location page last got it (latitude, longitude). */
    public static String loginKey = "";
    public static String channelName = "";
    public static String latitude = "";
    public static String longitude = "";
    public static boolean isLocationReady;
    public static boolean isMapInit;
    public static HkPoiItem currentPoi;
    public static String currentCity = "";

    /** Channel (pid) and the pid of the last ad config. */
    public static String channelCode = "";
    public static String sOldPid = "";
    /** Advertising id. */
    public static String mapApiKey = "";
    public static String sourceNid = "";
    public static String logExt = "";
    public static String deviceUuid;
    public static String lastLaunchUrl = "";

    public static String userPhone = "";
    public static String userNickname = "";
    public static String userName = "";
    public static String userAvatar = "";

    /** Privacy agreement given; tracking and the third-party SDKs start only after it. */
    public static boolean privacyAgreed;
    public static boolean isTrackingEnabled;
    public static boolean isAnalyticsOn = true;
    public static boolean isStatAllowed;

    public static boolean isSplashFinished;
    public static boolean isSplashShown;
    public static boolean appReady;
    public static boolean isLoggedIn;
    public static boolean isLoggingIn;
    public static boolean hasLoginUser;
    public static boolean exitPending;
    public static boolean featureEnabled;
    /** Set after a forced kill: the next activity reloads the static state. */
    public static boolean debugLogging;
    public static boolean isUpdateRequired;
    public static boolean isPermissionGranted;
    public static boolean isNightMode;
    public static boolean isRecommendOn = true;
    public static boolean isWallpaperSet;
    public static boolean hasShownGuide;
    public static boolean hasRequestedPermission;
    public static boolean showWallpaperGuide = true;
    public static boolean showAlbumGuide = true;
    public static boolean needPostCloudPageEvent;
    public static boolean needCheckWallpaperSetting = true;

    /** Edit state of the publish pages. */
    public static boolean isPushRegistered;
    public static boolean isNetworkAvailable;
    public static boolean isFirstRun;
    public static boolean isImageOrderChanged;
    public static boolean isImageCountChanged;
    public static boolean isFilterApplied;

    /** Cloud switches ("video", "uploadAdvance") and cut times from the app config. */
    public static int networkType;
    public static int layoutMode;
    public static int pageSizeLimit = 60;
    public static int pageSizeDefault = 15;
    public static int imageSizeType;

    public static AlbumInfoBean currentAlbum;
    public static Runnable pendingTask;
    public static Runnable pendingLoginTask;
    public static Runnable pendingLoginAction;

    public static boolean notifyEnabled;
    private static boolean sDailyPushEnabled;
    private static boolean sShowLoginTip = true;

    private static final String PREF_USER_STATE = "user_state";
    private static final String PREF_DAILY_PUSH = "daily_push_enabled";
    private static final String PREF_SHOW_LOGIN_TIP = "show_login_tip";
    private static final String PREF_NOTIFY = "notify_enabled";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        appStartTime = System.currentTimeMillis();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        mainHandler = sMainHanlder;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenShortSide = sScreenW;
        screenLongSide = sScreenH;
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;

        Locale locale = Locale.getDefault();
        language = locale.getLanguage();
        deviceToken = locale.getCountry();
        languageCode = language;
        countryCode = deviceToken;

        UrlsUtil.changeURLHOST();
        loadPreferences(this);
        UserManager.getInstance().init(this);
        // U-Push: pre-initialised at every start (it sends nothing); set up in full only with the
        // privacy agreement, given now (initThirdPartySdks) or at an earlier start.
        PushHelper.preInit(this);
        if (privacyAgreed) {
            PushHelper.init(this);
        }
    }

    /**
     * Reads the state kept in preferences: privacy agreement, user state and the switches.
     */
    public static void loadPreferences(Context context) {
        SharedPreferences def = PreferenceUtils.getDefaultPreferences(context);
        privacyAgreed = def.getBoolean(PreferenceKey.INSTANCE.getPrivacyAgreed(), false);
        isTrackingEnabled = privacyAgreed;
        isAnalyticsOn = !isTrackingEnabled;

        SharedPreferences sp = PreferenceUtils.getPreferences(context);
        String state = sp.getString(PREF_USER_STATE, UserState.TEMPORARY_NOUID.name());
        try {
            setUserState(UserState.valueOf(state));
        } catch (IllegalArgumentException e) {
            setUserState(UserState.TEMPORARY_NOUID);
        }
        sDailyPushEnabled = sp.getBoolean(PREF_DAILY_PUSH, false);
        sShowLoginTip = sp.getBoolean(PREF_SHOW_LOGIN_TIP, true);
        notifyEnabled = sp.getBoolean(PREF_NOTIFY, false);
    }

    /**
     * Starts what waits for the privacy agreement.
     */
    public static void initThirdPartySdks(Context context) {
        privacyAgreed = true;
        isStatAllowed = true;
        PushHelper.init(context);
    }

    public static void setTemporaryNoUidState() {
        saveUserState(UserState.TEMPORARY_NOUID);
    }

    public static void setTemporaryUidState() {
        saveUserState(UserState.TEMPORARY_UID);
    }

    public static void setNormalUserState() {
        saveUserState(UserState.NORMAL_USER);
    }

    /** Signed in with a kept account. */
    public static void updateUserStateLogin() {
        setNormalUserState();
    }

    /** Signed in as a guest without an account. */
    public static void updateUserStateNoAccount() {
        setTemporaryUidState();
    }

    /** Signed out. */
    public static void updateUserStateLogout() {
        setTemporaryNoUidState();
    }

    public static void setDailyPushEnabled(boolean enabled) {
        sDailyPushEnabled = enabled;
        putBoolean(PREF_DAILY_PUSH, enabled);
    }

    public static boolean isDailyPushEnabled() {
        return sDailyPushEnabled;
    }

    public static void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
        putBoolean(PREF_NOTIFY, enabled);
    }

    public static boolean isShowLoginTip() {
        return sShowLoginTip;
    }

    public static void setShowLoginTip(boolean show) {
        sShowLoginTip = show;
        putBoolean(PREF_SHOW_LOGIN_TIP, show);
    }

    private static void setUserState(UserState state) {
        userState = state;
        user_type = USER_TYPE.valueOf(state.name());
    }

    private static void saveUserState(UserState state) {
        setUserState(state);
        if (appContext != null) {
            PreferenceUtils.getPreferences(appContext).edit().putString(PREF_USER_STATE, state.name()).apply();
        }
    }

    private static void putBoolean(String key, boolean value) {
        if (appContext != null) {
            PreferenceUtils.getPreferences(appContext).edit().putBoolean(key, value).apply();
        }
    }
}

package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.values.GlobalValue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small helpers the Java screens share: tap throttling, app and device facts, the wallpaper
 * settings kept in preferences, lists handed from one page to the next, the soft keyboard.
 */
public final class ClickUtils {

    private ClickUtils() {
    }

    // ------------------------------------------------------------------ taps
    private static long sClickInterval = 500;
    /** When markClicked/attach last counted a tap: any tap within the interval is dropped. */
    private static long sLastClickTime;
    /** Each guard key's last accepted tap: a key throttles only its own taps (LoginFirstActivity keys its sign-in starts on one view). */
    private static final java.util.Map<Object, Long> sLastClicks = new java.util.WeakHashMap<>();
    private static int sTitleTaps;
    private static long sLastTitleTap;
    private static final int TITLE_TAPS_FOR_DEBUG = 5;

    /** Sets the interval under which a second tap counts as a fast click. */
    public static void init(Context context, long intervalMs) {
        sClickInterval = intervalMs;
    }

    /** True for a tap on the same key (view) within the interval of its previous accepted one, or of a tap markClicked/attach counted. */
    public static boolean isFastClick(View v) {
        long now = System.currentTimeMillis();
        Long last = sLastClicks.get(v);
        if (now - sLastClickTime < sClickInterval || (last != null && now - last < sClickInterval)) {
            return true;
        }
        sLastClicks.put(v, now);
        return false;
    }

    public static boolean isFastDoubleClick(View v) {
        return isFastClick(v);
    }

    public static boolean isRapidClick(View v) {
        return isFastClick(v);
    }

    public static boolean isDoubleClick(View v) {
        return isFastClick(v);
    }

    /** Counts a tap made outside a view listener, so a tap right after it is dropped. */
    public static void markClicked(Object source) {
        sLastClickTime = System.currentTimeMillis();
    }

    /** A screen's root view is shown: a tap within the interval of its showing is dropped. */
    public static void attach(View root) {
        markClicked(root);
    }

    public static void onSettingPageCreated() {
        sTitleTaps = 0;
    }

    public static void setup() {
        onSettingPageCreated();
    }

    /** Five taps on the settings title, each within a second of the last, switch the debug log. */
    public static void onTitleClick() {
        long now = System.currentTimeMillis();
        sTitleTaps = now - sLastTitleTap < 1000 ? sTitleTaps + 1 : 1;
        sLastTitleTap = now;
        if (sTitleTaps >= TITLE_TAPS_FOR_DEBUG) {
            sTitleTaps = 0;
            LogHelper.DEBUG = !LogHelper.DEBUG;
        }
    }

    public static void onTitleTap() {
        onTitleClick();
    }

    /** Waits on the calling (background) thread. */
    public static void delay(Context context, long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ------------------------------------------------------------------ app and device
    public static String getAppName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static boolean isXiaomiChannel(String appName) {
        return appName != null && appName.toLowerCase(Locale.ROOT).contains("xiaomi");
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceName(Context context) {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceResolution() {
        DisplayMetrics dm = GarteLinApplication.instance.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getDeviceId(Context context) {
        // The given context's id: GlobalValue's is read through the Java version's App, which the
        // pictorial does not start.
        return CommonUtil.getDid(context);
    }

    public static String getDeviceFlag(Context context) {
        return Build.MANUFACTURER;
    }

    public static boolean isXiaomi(String deviceFlag) {
        return "xiaomi".equalsIgnoreCase(deviceFlag);
    }

    /** The pre-install tag the OPPO/realme factory image sets ("OPPO-Preload"), else "". */
    public static String getProperty() {
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Method get = sp.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, "ro.oppo.preinstall", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPreloadTag() {
        return getProperty();
    }

    /** Country and language of the device. */
    public static String[] getCountryAndLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return new String[]{locale.getCountry(), locale.getLanguage()};
    }

    private static final String KEY_USER_TYPE = "user_type";

    /** The account's user type as the server last sent it ("99" for a paying member). */
    public static String getUserType(Context context) {
        return PreferenceUtils.getPreferences(context).getString(KEY_USER_TYPE, "");
    }

    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void recordPermissionRequest(Activity activity, String[] permissions) {
        GarteLinApplication.hasRequestedPermission = true;
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    // ------------------------------------------------------------------ pictorial request facts
    private static final String KEY_FIREBASE_TOKEN = "firebase_token";
    private static final String KEY_PSEUDO_ID = "user_pseudo_id";

    /** The product's id on the server: 1, as the Java version's request header sends it. */
    public static int getAppId(Context context) {
        return 1;
    }

    /** The system's id on the server: 1 for Android. */
    public static int getOsId(Context context) {
        return 1;
    }

    public static String getAppPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /** An id for this installation, made once and kept in preferences. */
    public static String getUserPseudoId(Context context) {
        String id = PreferenceUtils.getPreferences(context).getString(KEY_PSEUDO_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = java.util.UUID.randomUUID().toString().replace("-", "");
            PreferenceUtils.getPreferences(context).edit().putString(KEY_PSEUDO_ID, id).apply();
        }
        return id;
    }

    /** The push token last received, or def. */
    public static String getFirebaseToken(Context context, String def) {
        return PreferenceUtils.getPreferences(context).getString(KEY_FIREBASE_TOKEN, def);
    }

    public static void setFirebaseToken(Context context, String token) {
        PreferenceUtils.getPreferences(context).edit().putString(KEY_FIREBASE_TOKEN, token).apply();
    }

    /** How far a finger may move and still make a tap. */
    public static int getClickDistance(Context context) {
        return android.view.ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static boolean isDebug() {
        return LogHelper.DEBUG;
    }

    public static boolean isNetworkAvailable() {
        Context context = AppContext.get();
        if (context == null) {
            return false;
        }
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True on a mobile (cellular) connection. */
    public static boolean isMobileNetwork() {
        Context context = AppContext.get();
        if (context == null) {
            return false;
        }
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == android.net.ConnectivityManager.TYPE_MOBILE;
    }

    /** The app's language ("zh"). */
    public static String getLanguageCode(Context context) {
        return getLocale(context).getLanguage();
    }

    /** The device's region ("CN"). */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    /** Language and region, "zh_CN". */
    public static String getLanguageCountryCode(Context context) {
        Locale locale = getLocale(context);
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getNetworkCountryIso(Context context) {
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getNetworkCountryIso() == null ? "" : tm.getNetworkCountryIso();
    }

    public static String getSimCountryIso(Context context) {
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getSimCountryIso() == null ? "" : tm.getSimCountryIso();
    }

    private static Locale getLocale(Context context) {
        return context == null ? Locale.getDefault() : context.getResources().getConfiguration().getLocales().get(0);
    }

    /** The user agent the app's requests send. */
    public static String getUserAgent() {
        return GlobalValue.INSTANCE.getUserAgent();
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    // ------------------------------------------------------------------ input checks
    public static boolean isNumeric(String s) {
        return !TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s);
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && Pattern.matches("^1\\d{10}$", phone.trim());
    }

    public static boolean isValidPhone(String phone) {
        return isPhoneNumber(phone);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    // ------------------------------------------------------------------ wallpaper settings
    private static final String KEY_SETUP_AS = "wallpaper_setup_as";
    private static final String KEY_CHANGE_HOURS = "wallpaper_change_hours";
    private static final String KEY_WALLPAPER_URL = "wallpaper_url";
    private static final String KEY_NEED_RESCHEDULE = "wallpaper_need_reschedule";
    private static final String KEY_SAVED_PID = "saved_pid";
    private static final String KEY_PROCESS_START = "process_start_time";
    private static final String KEY_PROCESS_STOP = "process_stop_time";

    /** Where the changing wallpaper is set: the server's setupAs value. */
    public static void setSetupAs(Context context, int setupAs) {
        PreferenceUtils.getPreferences(context).edit().putInt(KEY_SETUP_AS, setupAs).apply();
    }

    public static void setWallpaperType(Context context, int type) {
        setSetupAs(context, type);
    }

    public static int getWallpaperType(Context context) {
        return PreferenceUtils.getPreferences(context).getInt(KEY_SETUP_AS, 0);
    }

    /** Hours between two wallpaper changes. */
    public static void setChangeTime(Context context, int hours) {
        PreferenceUtils.getPreferences(context).edit().putInt(KEY_CHANGE_HOURS, hours).apply();
    }

    public static void setChangeHours(Context context, int hours) {
        setChangeTime(context, hours);
    }

    public static int getChangeHours(Context context) {
        return PreferenceUtils.getPreferences(context).getInt(KEY_CHANGE_HOURS, 0);
    }

    public static int getPeriodHours(Context context) {
        return getChangeHours(context);
    }

    public static void setWallpaperUrl(Context context, String url) {
        PreferenceUtils.getPreferences(context).edit().putString(KEY_WALLPAPER_URL, url).apply();
    }

    public static void setNeedReschedule(Context context, boolean need) {
        PreferenceUtils.getPreferences(context).edit().putBoolean(KEY_NEED_RESCHEDULE, need).apply();
    }

    public static int getSavedPid(Context context) {
        return PreferenceUtils.getPreferences(context).getInt(KEY_SAVED_PID, 0);
    }

    public static void saveProcessStartTime(Context context, long time) {
        PreferenceUtils.getPreferences(context).edit().putLong(KEY_PROCESS_START, time).apply();
    }

    public static void saveProcessStopTime(Context context, long time) {
        PreferenceUtils.getPreferences(context).edit().putLong(KEY_PROCESS_STOP, time).apply();
    }

    public static long getProcessStartTime(Context context) {
        return PreferenceUtils.getPreferences(context).getLong(KEY_PROCESS_START, 0);
    }

    public static long getProcessStopTime(Context context) {
        return PreferenceUtils.getPreferences(context).getLong(KEY_PROCESS_STOP, 0);
    }

    // ------------------------------------------------------------------ lists between pages
    private static final HashMap<Integer, ArrayList<?>> sPages = new HashMap<>();

    /** Keeps a copy of the list (of DetailPageBean) the next page opens on, under its fromType. */
    public static void cachePages(int fromType, List<?> pages) {
        sPages.put(fromType, pages == null ? new ArrayList<>() : new ArrayList<>(pages));
    }

    /** The list kept for fromType (empty when none). */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> getDetailPageBeans(int fromType) {
        ArrayList<T> list = (ArrayList<T>) sPages.get(fromType);
        return list == null ? new ArrayList<>() : list;
    }

    public static void clearDetailPageBeans(int fromType) {
        sPages.remove(fromType);
    }

    private static long sLastAllowedTime;

    /** True at most once per click interval: repeated error toasts within it are skipped. */
    public static synchronized boolean isAllowed() {
        long now = System.currentTimeMillis();
        if (now - sLastAllowedTime < sClickInterval) {
            return false;
        }
        sLastAllowedTime = now;
        return true;
    }
}

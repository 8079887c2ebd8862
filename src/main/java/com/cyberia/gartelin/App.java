package com.cyberia.gartelin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Application state of the Java screens under their first names (sApp, sMainHanlder, sScreenW...).
 * GarteLinApplication extends it, and the Kotlin application extends that, so Android creates one
 * application that is all three; onCreate fills these fields before any screen reads them.
 */
public class App extends Application {

    public enum USER_TYPE {
        NORMAL_USER,
        TEMPORARY_UID,
        TEMPORARY_NOUID
    }

    public static App sApp;
    public static Context appContext;
    public static Handler sMainHanlder;

    /** Shorter and longer side of the screen in px. */
    public static int sScreenW;
    public static int sScreenH;

    public static String sLanguageCode = "";
    public static String sCountryCode = "";
    /** Localised strings of the current language, key to text (filled by MultiLang). */
    public static HashMap sLocaleValues = new HashMap();

    public static String sGaid = "";
    public static String sLatitude = "";
    public static String sLongitude = "";
    public static String sCountry = "";
    public static String sProvince = "";
    public static String sCity = "";
    public static String sStreet = "";

    /** Runs after a login that a tap asked for; the login screens run and clear it. */
    public static Runnable sLoginPendingRunnable;

    public static USER_TYPE user_type = USER_TYPE.TEMPORARY_NOUID;

    /** Switches from the app config: 1 = on. */
    public static int sSupportVideo = 1;
    public static int sSupportPreUpload = 0;

    /** Group ids whose full-size wallpaper has been loaded once in this run. */
    public static Set<String> sWallpaperHDCache = new HashSet<>();

    public static DrawableCrossFadeFactory drawableCrossFadeFactory =
            new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();

    /** Activities created and not yet destroyed. */
    public static int mActivityCount;

    /** The activities created and not yet destroyed, oldest first. */
    private final java.util.List<Activity> mLiveActivities = new java.util.ArrayList<>();

    /**
     * Finishes the Weibo share screen of the share SDK that stays on top after a share comes back
     * (its class is named WBShare...).
     */
    public void finshUmengShareWbActivity() {
        for (Activity activity : new java.util.ArrayList<>(mLiveActivities)) {
            if (activity.getClass().getSimpleName().startsWith("WBShare") && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        appContext = getApplicationContext();
        sMainHanlder = new Handler(Looper.getMainLooper());

        DisplayMetrics dm = getResources().getDisplayMetrics();
        sScreenW = Math.min(dm.widthPixels, dm.heightPixels);
        sScreenH = Math.max(dm.widthPixels, dm.heightPixels);

        Locale locale = Locale.getDefault();
        sLanguageCode = locale.getLanguage();
        sCountryCode = locale.getCountry();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivityCount++;
                mLiveActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivityCount--;
                mLiveActivities.remove(activity);
            }
        });
    }
}

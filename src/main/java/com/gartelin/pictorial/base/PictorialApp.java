package com.gartelin.pictorial.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;

import com.gartelin.base.BaseApplication;
import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.http.WorkManagerWrapper;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.strategyb.ui.PictorialPlanBActivity;
import com.gartelin.pictorial.ui.slide.PictorialSlideActivity;

import java.util.Locale;
import java.util.concurrent.Executors;

import unnamed.AccountState;
import unnamed.AppFlags;
import unnamed.BackgroundExecutor;
import unnamed.ClickGuard;
import unnamed.CommonModule;
import unnamed.ConfigParser;
import unnamed.ConfigProvider;
import unnamed.ContextHolder;
import unnamed.CoreModule;
import unnamed.CrashHandler;
import unnamed.DebugChecker;
import unnamed.DebugLog;
import unnamed.DialogManager;
import unnamed.DimenUtils;
import unnamed.InitState;
import unnamed.LocaleStrings;
import unnamed.Logger;
import unnamed.MainHandlerHolder;
import unnamed.PictorialModule;
import unnamed.PopupManager;
import unnamed.PreferenceHelper;
import unnamed.PreloadManager;
import unnamed.Preferences;
import unnamed.ShowMode;
import unnamed.ThirdSdkManager;
import unnamed.Tracker;
import unnamed.UserManager;
import unnamed.UserManager2;
import unnamed.UserSession;
import unnamed.UserType;
import unnamed.aj5;
import unnamed.yb7;

public class PictorialApp extends BaseApplication implements androidx.work.Configuration.Provider {
    public static PopupManager sharedHelper;

    public static PictorialApp instance;

    public static PopupManager getSharedHelper() {
        // Created on the first call. After resetSharedHelper, the next call creates a new
        // instance.
        if (sharedHelper == null) {
            sharedHelper = new PopupManager();
        }
        return sharedHelper;
    }

    public static void handleRxError(Throwable throwable) {
        PreloadManager.getInstance().onWorkInitError();
    }

    private void reportNetworkState() {
        boolean isReported = Preferences.isSwitchStateReported(getApplicationContext(), false);
        // The switch state is reported once. The flag is written only after the report call
        // returns, so a report that throws is tried again on the next call.
        if (!isReported) {
            String state = PreferenceHelper.isOpen(getApplicationContext()) ? "open" : "close";
            PreloadManager.getInstance().reportSwitchState(state);
            Preferences.setSwitchStateReported(getApplicationContext(), true);
        }
    }

    private void initChannel() {
        try {
            String channel = new PageFactory().getChannel(getApplicationContext());
            Preferences.setChannel(getApplicationContext(), channel);
            AppFlags.channel = channel;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRxPluginError(Throwable e) throws Throwable {
        e.printStackTrace();
        Logger.i("PictorialApp", "RxJavaPlugins.setErrorHandler" + e.getMessage());
    }

    public static void resetSharedHelper() {
        sharedHelper = null;
    }

    public static void initSdkAsync() {
        new PageFactory().preloadModules(ContextHolder.get());
        new PageFactory().initModules(ContextHolder.get());
    }

    @Override
    @aj5
    @SuppressLint("RestrictedApi")
    public androidx.work.Configuration getWorkManagerConfiguration() {
        androidx.work.Configuration.Builder builder = new androidx.work.Configuration.Builder();
        int minLevel = Log.ERROR;
        // Debug builds pass Log.DEBUG instead of Log.ERROR.
        if (DebugChecker.isDebug()) {
            minLevel = Log.DEBUG;
        }
        builder.i(minLevel);

        // If this call throws, the error is logged and the configuration is still built without
        // it.
        try {
            builder.d(e -> PictorialApp.handleRxError(e));
        } catch (Exception e) {
            Logger.e("PictorialApp", "getWorkManagerConfiguration", e);
        }
        return builder.build();
    }

    @Override
    public void registerModules() {
        addModuleClass(CoreModule.class);
        addModuleClass(PictorialModule.class);
        addModuleClass(CommonModule.class);
    }

    @Override
    public Resources getResources() {
        // 保证字体不随系统设置改变字体大小
        final Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        config.fontScale = 1.0f;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public final void postNetworkCheck() {
        BackgroundExecutor.execute(() -> {
            reportNetworkState();
        });
    }

    public boolean initApp() {
        // Runs once per process. The flag is set before any work, so a nested or repeated call
        // returns at once. onCreate resets it to false before it may call this.
        if (InitState.initialized) {
            return true;
        }
        InitState.initialized = true;
        AppFlags.appConfig = ConfigParser.parse(ConfigProvider.get());
        UserSession userManager2 = UserManager2.getInstance();

        new PageFactory().checkLoginState();

        new PageFactory().initContext(getApplicationContext());
        AppFlags.startTime = System.currentTimeMillis();
        // 如果不是主进程得话  就不在初始化了
        String processName = getProcessName();
        // A null process name counts as the main process. Only the main process gets the crash
        // handler, the activity callbacks and initAppConfig, so the activity count and the user
        // flags stay unset in other processes.
        if (processName == null || processName.equals(getPackageName())) {
            new StringBuilder().append("Application onCreate start ").append(processName);
            CrashHandler.init();
            registerLifecycleCallbacks();
            initAppConfig(getApplicationContext());
        }

        startWorkManager();

        initChannelAsync();

        postNetworkCheck();

        // 设置rx错误回调
        setRxErrorHandler();

        initSdkAsync();

        initThirdSdks();

        userManager2.refresh();
        userManager2.sync();

        new StringBuilder().append("PictorialApp onCreate end: ").append(System.currentTimeMillis() - AppFlags.startTime);

        return true;
    }

    public void initAppConfig(Context context) {

        AppFlags.fixFontScale = new PageFactory().shouldFixFontScale(context);

        int userType = AccountState.getUserType();
        // User types 0, 1 and 2 map to the three UserType values. Any other value leaves
        // AppFlags.userType unchanged.
        switch (userType) {
            case 0: {
                AppFlags.userType = UserType.TEMPORARY_NOUID;
                break;
            }
            case 1: {
                AppFlags.userType = UserType.TEMPORARY_UID;
                break;
            }
            case 2: {
                AppFlags.userType = UserType.NORMAL_USER;
                break;
            }
        }

        AppFlags.userInfo = AccountState.getUserInfo();

        UserManager.getInstance().init(context);

        AppFlags.lastNewsId = 0L;

        AppFlags.language = Locale.getDefault().getLanguage();

        AppFlags.clickDistance = ClickGuard.getClickDistance(context);

        Point point = DimenUtils.getScreenSize(context);
        // 适配横屏
        AppFlags.screenWidth = Math.min(point.x, point.y);
        AppFlags.screenHeight = Math.max(point.x, point.y);
    }

    public final void initThirdSdks() {
        Logger.i("PictorialApp", "initThirdSDKs");

        new ThirdSdkManager().init(getApplicationContext());
        new ThirdSdkManager().start(getApplicationContext());

        new PageFactory().initPurchase();

        new PageFactory().initPayment(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This only has an effect while fixFontScale is on and the system has changed the scale.
        // getResources puts it back to 1.0.
        if (AppFlags.fixFontScale && newConfig.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (DebugChecker.isDebug()) {
            new PageFactory().initDebugTools(getApplicationContext());
        }
        new PageFactory().preInit();

        // Must come before the initApp call below, or the guard would skip initialization.
        InitState.initialized = false;

        new PageFactory().initStatistics(this);
        new ThirdSdkManager().preInit(getApplicationContext());

        // When isDeferredStart is true, onCreate does not initialize the app itself.
        if (!new PageFactory().isDeferredStart(getApplicationContext())) {
            initApp();
        }

    }

    /**
     * 注册生命周期方法
     */
    public final void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LocaleStrings.attach(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                DebugLog.log("\u4e0a\u62a5",
                        "PictorialApp onActivityStarted activity =" + activity + "，mActivityCount：" + AppFlags.activityCount);
                // The logged count is the value before this change. Starts add one and stops take
                // one away, so a value of 0 or less means no activity is started.
                AppFlags.activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                DebugLog.log("\u4e0a\u62a5",
                        "PictorialApp onActivityResumed activity =" + activity + "，mActivityCount：" + AppFlags.activityCount);
                DialogManager.getInstance().onActivityResumed(activity);
                if (activity instanceof Base92Activity) {
                    new PageFactory().onPageVisibilityChanged();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                DebugLog.log("\u4e0a\u62a5", "PictorialApp onActivityPaused activity =" + activity);
                if (activity instanceof Base92Activity) {
                    new PageFactory().onPageVisibilityChanged();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                DebugLog.log("\u4e0a\u62a5", "PictorialApp onActivityStopped activity = " + activity);
                AppFlags.activityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                DialogManager.getInstance().onActivityDestroyed(activity);
                DebugLog.log("\u4e0a\u62a5", "PictorialApp onActivityDestroyed activity = " + activity + ",mActivityCount：" + AppFlags.activityCount);

                if (AppFlags.activityCount <= 0) {
                    MainHandlerHolder.handler.removeCallbacks(null);
                    ShowMode showMode = UserManager2.getInstance().getShowMode();
                    boolean isFullPicture = activity instanceof PictorialSlideActivity;

                    // Either branch submits. Together they submit only when the destroyed activity
                    // is a PictorialSlideActivity or a PictorialPlanBActivity.
                    if (showMode == ShowMode.SHOW_ORIGIN && isFullPicture) {
                        Tracker.getInstance().submit();
                    } else if (isFullPicture || activity instanceof PictorialPlanBActivity) {
                        Tracker.getInstance().submit();
                    }
                }

                // Pairs with attach in onActivityCreated.
                LocaleStrings.detach(activity);
            }
        });
    }

    public final void initChannelAsync() {
        // Runs on a new thread, so initApp does not wait for the channel.
        Executors.newSingleThreadExecutor().execute(() -> initChannel());
    }

    /**
     * 设置rx错误回调
     */
    public final void setRxErrorHandler() {
        yb7.k0(e -> PictorialApp.onRxPluginError(e));
    }

    public final void startWorkManager() {
        try {
            new WorkManagerWrapper().executeJob(1001);
        } catch (Throwable e) {
            Logger.e("PictorialApp", "startWork", e);
        }
    }
}

/*
 * Application subclass that drives startup. onCreate sets the static instance, does
 * pre-initialization and, unless a deferred start is reported, calls initApp. initApp runs its
 * body only while InitState.initialized is false, and onCreate resets that flag first. initApp
 * parses config and, in the main process only, installs crash handling, lifecycle callbacks and
 * config values; in every process it then starts background work, the channel lookup, the
 * switch-state report, the Rx error handler, the SDKs and the session refresh. A lazily created
 * static PopupManager backs the scene and guard checks, which hold their callbacks weakly and
 * report the outcome of an unlock step; it is dropped when the slide page is destroyed.
 */
package com.gartelin.pictorial.base;

import com.cyberia.gartelin.App;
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

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AccountState;
import unnamed.AppFlags;
import unnamed.TaskExecutor;
import unnamed.ClickUtils;
import unnamed.CommonModule;
import unnamed.ConfigParser;
import unnamed.ConfigProvider;
import unnamed.AppContext;
import unnamed.CoreModule;
import unnamed.CrashHandler;
import unnamed.DebugLog;
import unnamed.PageDialogManager;
import unnamed.DraftChecker;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import unnamed.InitState;
import unnamed.LanguageUtil;
import unnamed.Logger;
import unnamed.LoginGuard;
import unnamed.MainHandlerHolder;
import unnamed.PictorialModule;
import unnamed.PopupManager;
import unnamed.PreloadManager;
import unnamed.SceneChecker;
import unnamed.ScenePermission;
import unnamed.Prefs;
import unnamed.ShowMode;
import unnamed.ThirdSdkManager;
import unnamed.Tracker;
import unnamed.UserManager;
import unnamed.UserSessionHolder;
import unnamed.UserSession;
import androidx.annotation.NonNull;
import io.reactivex.plugins.RxJavaPlugins;

public class PictorialApp extends BaseApplication implements androidx.work.Configuration.Provider {
    public static PopupManager sharedHelper;

    public static PictorialApp instance;

    /**
     * Lazy: the first caller creates the PopupManager and later callers share it. After
     * resetSharedHelper clears it, the next call creates a fresh one.
     */
    public static PopupManager getSharedHelper() {
        if (sharedHelper == null) {
            sharedHelper = new PopupManager();
        }
        return sharedHelper;
    }

    public static PictorialApp getInstance() {
        return instance;
    }

    /** Whether the slide (the main page) is alive: set by its onCreate, cleared by its onDestroy. */
    public static boolean mainAlive;

    public static void onMainCreated() {
        mainAlive = true;
    }

    /** The slide is gone: the scene gate is built anew for the next one. */
    public static void onMainDestroyed() {
        mainAlive = false;
        resetSharedHelper();
    }

    /** Pages that need a permission of the unlocked phone: onGranted once the keyguard is gone. */
    public void checkScene(Context context, SceneChecker.Scene scene, WeakReference<SceneChecker.Callback> ref) {
        // The three lambdas passed to unlockThen call onGranted, onCancel and onRefused in that
        // order. Each re-reads the WeakReference when it runs, so a callback collected in the
        // meantime is skipped silently. The scene argument is not used.
        getSharedHelper().unlockThen(context, () -> {
            SceneChecker.Callback callback = ref.get();
            if (callback != null) {
                callback.onGranted();
            }
        }, () -> {
            SceneChecker.Callback callback = ref.get();
            if (callback != null) {
                callback.onCancel();
            }
        }, () -> {
            SceneChecker.Callback callback = ref.get();
            if (callback != null) {
                callback.onRefused();
            }
        });
    }

    public void checkScenePermission(Context context, ScenePermission.Scene scene, WeakReference<ScenePermission.Callback> ref) {
        // Same pattern as checkScene, with onDenied as the third outcome; scene is unused here as
        // well.
        getSharedHelper().unlockThen(context, () -> {
            ScenePermission.Callback callback = ref.get();
            if (callback != null) {
                callback.onGranted();
            }
        }, () -> {
            ScenePermission.Callback callback = ref.get();
            if (callback != null) {
                callback.onCancel();
            }
        }, () -> {
            ScenePermission.Callback callback = ref.get();
            if (callback != null) {
                callback.onDenied();
            }
        });
    }

    /** Before an action over the lock screen: onShow at once, onContinue once the keyguard is gone. */
    public void checkBeforeAction(Context context, LoginGuard.Scene scene, WeakReference<LoginGuard.Callback> ref) {
        // onShow fires right away, before unlockThen, whatever the outcome. The second and third
        // outcomes both map to onCancel, so the callback cannot tell them apart.
        LoginGuard.Callback shown = ref.get();
        if (shown != null) {
            shown.onShow();
        }
        getSharedHelper().unlockThen(context, () -> {
            LoginGuard.Callback callback = ref.get();
            if (callback != null) {
                callback.onContinue();
            }
        }, () -> {
            LoginGuard.Callback callback = ref.get();
            if (callback != null) {
                callback.onCancel();
            }
        }, () -> {
            LoginGuard.Callback callback = ref.get();
            if (callback != null) {
                callback.onCancel();
            }
        });
    }

    /** Opening the picker: onProceed once the keyguard is gone, onBlocked when it cannot be. */
    public void checkDraft(Context context, DraftChecker.Scene scene, WeakReference<DraftChecker.Callback> ref) {
        // Same shape as the other checks; the third outcome reports onBlocked.
        getSharedHelper().unlockThen(context, () -> {
            DraftChecker.Callback callback = ref.get();
            if (callback != null) {
                callback.onProceed();
            }
        }, () -> {
            DraftChecker.Callback callback = ref.get();
            if (callback != null) {
                callback.onCancel();
            }
        }, () -> {
            DraftChecker.Callback callback = ref.get();
            if (callback != null) {
                callback.onBlocked();
            }
        });
    }

    public static void handleRxError(Throwable throwable) {
        // Installed below as WorkManager's initialization exception handler. The throwable is not
        // inspected; PreloadManager is only told that init failed.
        PreloadManager.getInstance().onWorkInitError();
    }

    private void reportNetworkState() {
        // The stored flag (read with default false) lets the switch state be reported once. The
        // flag is set only after reportSwitchState returns, so if reporting throws it stays false
        // and the report is tried again on the next run.
        boolean isReported = Prefs.isSwitchStateReported(getApplicationContext(), false);
        if (!isReported) {
            String state = Prefs.isOpen(getApplicationContext()) ? "open" : "close";
            PreloadManager.getInstance().reportSwitchState(state);
            Prefs.setSwitchStateReported(getApplicationContext(), true);
        }
    }

    private void initChannel() {
        // A failure only prints the stack trace, leaving the stored channel and AppFlags.channel
        // as they were.
        try {
            String channel = new PageFactory().getChannel(getApplicationContext());
            Prefs.setChannel(getApplicationContext(), channel);
            AppFlags.channel = channel;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRxPluginError(Throwable e) {
        e.printStackTrace();
        Logger.i("PictorialApp", "RxJavaPlugins.setErrorHandler" + e.getMessage());
    }

    public static void resetSharedHelper() {
        sharedHelper = null;
    }

    public static void initSdkAsync() {
        // Each call uses a new PageFactory, with preloadModules before initModules. This method
        // starts no thread of its own; it runs on its caller's thread, which in initApp is the
        // onCreate thread.
        new PageFactory().preloadModules(AppContext.get());
        new PageFactory().initModules(AppContext.get());
    }

    @Override
    @NonNull
    @SuppressLint("RestrictedApi")
    public androidx.work.Configuration getWorkManagerConfiguration() {
        // The minimum log level is ERROR, or DEBUG when ClickUtils.isDebug() is true.
        androidx.work.Configuration.Builder builder = new androidx.work.Configuration.Builder();
        int minLevel = Log.ERROR;
        if (ClickUtils.isDebug()) {
            minLevel = Log.DEBUG;
        }
        builder.setMinimumLoggingLevel(minLevel);

        try {
            // The cast fixes the lambda's type as a Consumer. If setting the handler throws, the
            // error is logged and the configuration is still built without a handler.
            builder.setInitializationExceptionHandler((androidx.core.util.Consumer<Throwable>) e -> PictorialApp.handleRxError(e));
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
        // This mutates and re-applies the shared Configuration on every call.
        // onConfigurationChanged calls getResources purely for this side effect.
        Configuration config = res.getConfiguration();
        config.fontScale = 1.0f;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public final void postNetworkCheck() {
        // reportNetworkState reads and writes preferences, so it is handed to TaskExecutor instead
        // of running in the initApp sequence.
        TaskExecutor.execute(() -> {
            reportNetworkState();
        });
    }

    public boolean initApp() {
        // The flag is set before any work. A second call, even one after a first call that threw,
        // returns true without redoing anything. The method returns true on every path.
        if (InitState.initialized) {
            return true;
        }
        InitState.initialized = true;
        AppFlags.appConfig = ConfigParser.parse(ConfigProvider.get());
        // The session is fetched here but refreshed and synced only at the end of initApp, after
        // the SDKs are set up.
        UserSession userSession = UserSessionHolder.getInstance();

        new PageFactory().checkLoginState();

        new PageFactory().initContext(getApplicationContext());
        AppFlags.startTime = System.currentTimeMillis();
        // 如果不是主进程得话  就不在初始化了
        String processName = getProcessName();
        // A null process name counts as the main process. Other processes skip the crash handler,
        // the lifecycle callbacks and initAppConfig, so the App and AppFlags values set there are
        // not set by this method in them.
        if (processName == null || processName.equals(getPackageName())) {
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

        userSession.refresh();
        userSession.sync();

        return true;
    }

    public void initAppConfig(Context context) {

        // fixFontScale decides whether onConfigurationChanged re-pins the font scale.
        AppFlags.fixFontScale = new PageFactory().shouldFixFontScale(context);

        int userType = AccountState.getUserType();
        // User types 0, 1 and 2 map to the three App.USER_TYPE values. Any other value leaves
        // App.user_type unchanged.
        switch (userType) {
            case 0: {
                App.user_type = App.USER_TYPE.TEMPORARY_NOUID;
                break;
            }
            case 1: {
                App.user_type = App.USER_TYPE.TEMPORARY_UID;
                break;
            }
            case 2: {
                App.user_type = App.USER_TYPE.NORMAL_USER;
                break;
            }
        }

        AppFlags.userInfo = AccountState.getUserInfo();

        UserManager.getInstance().init(context);

        // lastNewsId goes back to 0 on every call.
        AppFlags.lastNewsId = 0L;

        App.sLanguageCode = Locale.getDefault().getLanguage();

        AppFlags.clickDistance = ClickUtils.getClickDistance(context);

        // Width takes the shorter side and height the longer, whatever the orientation: a
        // 2400x1080 point gives sScreenW 1080 and sScreenH 2400.
        Point point = DisplayUtil.getScreenSize(context);
        // 适配横屏
        App.sScreenW = Math.min(point.x, point.y);
        App.sScreenH = Math.max(point.x, point.y);
    }

    public final void initThirdSdks() {
        Logger.i("PictorialApp", "initThirdSDKs");

        // Two separate ThirdSdkManager instances are used, with init always before start.
        new ThirdSdkManager().init(getApplicationContext());
        new ThirdSdkManager().start(getApplicationContext());

        new PageFactory().initPurchase();

        new PageFactory().initPayment(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called only when the fix is on and the new scale is not 1.0. It
        // re-applies fontScale 1.0 before super dispatches the change.
        if (AppFlags.fixFontScale && newConfig.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance already works in the initialization below.
        instance = this;
        if (ClickUtils.isDebug()) {
            new PageFactory().initDebugTools(getApplicationContext());
        }
        new PageFactory().preInit();

        // The reset comes after preInit, so the initApp call below runs its full body.
        InitState.initialized = false;

        new PageFactory().initStatistics(this);
        new ThirdSdkManager().preInit(getApplicationContext());

        // When isDeferredStart returns true, initApp is not called here and InitState.initialized
        // stays false.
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
                LanguageUtil.attach(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                DebugLog.log("\u4e0a\u62a5",
                        "PictorialApp onActivityStarted activity =" + activity + "，mActivityCount：" + App.mActivityCount);
                // mActivityCount counts activities that are started but not yet stopped. The log
                // line above shows the value before the increment.
                App.mActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                DebugLog.log("\u4e0a\u62a5",
                        "PictorialApp onActivityResumed activity =" + activity + "，mActivityCount：" + App.mActivityCount);
                PageDialogManager.getInstance().onActivityResumed(activity);
                // The visibility hook runs only for Base92Activity pages, on both resume and
                // pause.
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
                App.mActivityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                PageDialogManager.getInstance().onActivityDestroyed(activity);
                DebugLog.log("\u4e0a\u62a5", "PictorialApp onActivityDestroyed activity = " + activity + ",mActivityCount：" + App.mActivityCount);

                // This runs only when no activity is counted as started. Tracker submits if the
                // destroyed activity is a PictorialSlideActivity, whatever the show mode, or a
                // PictorialPlanBActivity.
                if (App.mActivityCount <= 0) {
                    MainHandlerHolder.handler.removeCallbacks(null);
                    ShowMode showMode = UserSessionHolder.getInstance().getShowMode();
                    boolean isFullPicture = activity instanceof PictorialSlideActivity;

                    if (showMode == ShowMode.SHOW_ORIGIN && isFullPicture) {
                        Tracker.getInstance().submit();
                    } else if (isFullPicture || activity instanceof PictorialPlanBActivity) {
                        Tracker.getInstance().submit();
                    }
                }

                LanguageUtil.detach(activity);
            }
        });
    }

    public final void initChannelAsync() {
        // Each call creates a new single-thread executor. Calling shutdown right after execute
        // still lets the queued channel task run, and the thread then ends.
        ExecutorService channelExecutor = Executors.newSingleThreadExecutor();
        channelExecutor.execute(() -> initChannel());
        channelExecutor.shutdown();
    }

    /**
     * 设置rx错误回调
     */
    public final void setRxErrorHandler() {
        // Rx errors that reach the global handler go to onRxPluginError, which only prints and
        // logs them.
        RxJavaPlugins.setErrorHandler(e -> PictorialApp.onRxPluginError(e));
    }

    public final void startWorkManager() {
        try {
            // Job id 1001 is passed as is. Any Throwable, errors included, is logged and startup
            // carries on.
            new WorkManagerWrapper().executeJob(1001);
        } catch (Throwable e) {
            Logger.e("PictorialApp", "startWork", e);
        }
    }
}

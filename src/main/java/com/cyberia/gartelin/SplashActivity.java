/*
 * Runs the splash screen: once privacy is agreed it waits for two background jobs, ad config and
 * language loading, before leaving for the login or home screen. onCreate either goes straight to
 * one-key login or creates a 500 ms timer and calls launchAll. launchAll reads pid, cid and eid
 * from the clipboard, posts the open-app report, then hands ClickUtils setup, ad preload, language
 * init and config loading to a thread pool. The ad callback or the timer sets adFinished, and the
 * language callback sets languageFinished. Each posts back to the main thread, and whichever flag
 * is set second makes skipSplash navigate.
 */
package com.cyberia.gartelin;

import com.cyberia.gartelin.eventtracking.ActionId;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.gartelin.part.login.OneKeyLoginActivity;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.AppConfigModel;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.adplugins.bean.ResponseBody_AdConfig;
import com.cyberia.gartelin.haokanugc.guide.GuideActivity;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.http.RetrofitHelper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.cyberia.gartelin.haokanugc.adplugins.AdConfigLoadListener;
import unnamed.ActivityAnimController;
import com.cyberia.gartelin.foundation.customview.NormalDialog;
import unnamed.LanguageUtil;
import unnamed.LogTags;
import unnamed.Logger;
import unnamed.ConfigKey;
import unnamed.AppStatusManager;
import unnamed.AppConfig;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import unnamed.PreferenceUtils;
import unnamed.ClickUtils;
import unnamed.UserManager;
import unnamed.ScreenStateHelper;

public class SplashActivity extends BaseActivity implements ActivityAnimController.Callback {
    /**
     * Four threads, one for each of the four tasks submitted at the end of launchAll. It is shut
     * down in onDestroy.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    public static final String START_TAG = "CLOD_START_TAG";

    /**
     * Created in onCreate on the main thread, so its onTick and onFinish callbacks also run there.
     */
    private CountDownTimer countDownTimer;
    private AppConfigModel appConfigModel;

    private String pendingUriString;
    private String pendingFcmJump;

    /**
     * skipSplash only checks that this is non-negative. It is not used as a wait time.
     */
    public final long skipDelay = 200;//跳转时间
    /**
     * With duration and tick both 500 ms, onFinish fires about 500 ms after start, which caps how
     * long the splash waits for ad config.
     */
    public final long timerDuration = 500;
    public final long timerTickInterval = 500;
    public final long initialDelay = 0;
    private boolean hasExtras = false;
    private long launchStartTime = 0;
    private long languageStartTime = 0;

    /**
     * languageFinished and adFinished are only read and written on the main thread, by posted
     * runnables and timer callbacks. Both must be true before skipSplash leaves this screen.
     */
    private boolean languageFinished = false;
    private boolean adFinished = false;
    private NormalDialog adConfigHolder;

    private void launchAll() {
        // 开启一次计时器
        startCountDown();
        //检测dns是否被劫持
        RetrofitHelper.getInstance(5).checkNetDnsEnable(getApplicationContext());

        // Runs before onPidChanged, so the pid compared there comes from the clipboard link or has
        // just been reset to empty.
        handleClipboard();

        Logger.d("AdAppUtils", "launchAll");

        long startTime = System.currentTimeMillis();
        Logger.d("AdAppUtils", "launchAll initAdConfig pid :" + AppConfig.instance.getPid() + ",init thirdTime:" + (System.currentTimeMillis() - startTime));

        Logger.d("上报", "Splash activity launchAll");

        long startLogin = System.currentTimeMillis();

        {
            // In both branches below, the open-app report is posted to the main handler rather
            // than sent inline.
            shouldShowPrivacyDialog = false;
            if (getIntent().getExtras() != null) {
               this.hasExtras = false;
                for (String key : getIntent().getExtras().keySet()) {
                    getIntent().getExtras().get(key);
                }
                if (!this.hasExtras) {
                    GarteLinApplication.mainHandler.post(() -> reportSplashEvent());
                }
            } else {
                    GarteLinApplication.mainHandler.postDelayed(() -> reportSplashEvent(), 0);
            }
        }

        // 非任务栈根页面时，直接带着待处理的跳转信息进入主页
        try {
            // If the splash was opened on top of an existing task, it skips all loading and
            // finishes. It opens MainActivity only when a jump is pending. Any non-null
            // pendingFcmJump, even an empty one, creates the intent, while a URI string must be
            // non-empty. If something here throws, the exception is printed and normal startup
            // continues.
            if (!isTaskRoot()) {
                Logger.d("上报", "home 重新进入");
                Intent intent = null;
                if (pendingFcmJump != null) {
                    intent = new Intent(this, MainActivity.class);
                    Logger.d("MyFirebaseMessagingService", "splash 页面 fcm 跳转11111:" + pendingFcmJump);
                    pendingFcmJump = "";
                }
                if (!TextUtils.isEmpty(pendingUriString)) {
                    Uri uri = Uri.parse(pendingUriString);
                    if (uri != null) {
                        if (intent == null) {
                            intent = new Intent(this, MainActivity.class);
                        }
                        intent.putExtra(MainActivity.KEY_SCHEME_URI, uri);
                        pendingUriString = "";
                    }
                }
                if (intent != null) {
                    startActivity(intent);
                }
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.d("AdAppUtils", "launchAll pull_app 上报耗时：" + (System.currentTimeMillis() - startLogin));

        // If the pid has changed from the stored channel code, per-channel state in LogTags and
        // ScreenStateHelper is reset before the ad preload, which is submitted below, uses it.
        onPidChanged();

        ScreenStateHelper.getInstance(GarteLinApplication.instance).start();

        AppConfig.instance.setLaunchFlag(false);

        executor.submit(() -> {
            ClickUtils.init(GarteLinApplication.instance, 1000);
        });

        // The ad, language and config tasks run on pool threads. Their results come back only
        // through the main-thread posts in their callbacks.
        executor.submit(this::preloadAd);
        executor.submit(this::initLanguage);
        executor.submit(this::loadConfigs);
    }

    private void loadConfigs() {
        requestAppConfig();
    }

    /**
     * The early return makes this run once, even though the ad config callback and the timer's
     * onFinish can both call it.
     */
    private void onAdFinished() {
        if (adFinished) {
            return;
        }
        adFinished = true;
        Logger.i(START_TAG, "SplashActivity ad onFinish: " + (System.currentTimeMillis() - GarteLinApplication.appStartTime));
        skipSplash(skipDelay);
    }

    private void onLanguageReady() {
        if (languageFinished) {
            return;
        }
        languageFinished = true;
        skipSplash(skipDelay);
    }

    /**
     * Example: channelCode is "a" and the clipboard gave pid "b". channelCode becomes "b" and both
     * helpers are reset. If the pids are equal, nothing happens.
     */
    private void onPidChanged() {
        AppConfig appCfg = AppConfig.instance;
        if (!appCfg.getPid().equals(GarteLinApplication.channelCode)) {
            GarteLinApplication.channelCode = appCfg.getPid();
            LogTags.getInstance().reset();
            ScreenStateHelper.getInstance(GarteLinApplication.instance).reset();
        }
    }

    /**
     * Used both when privacy is not yet agreed and when skipSplash finds no userId. It opens the
     * login screen in one-key mode and finishes the splash.
     */
    private void launchOneKeyLogin() {
        Intent intent = new Intent(SplashActivity.this, OneKeyLoginActivity.class);
        intent.putExtra(OneKeyLoginActivity.KEY_LOGIN_VIEW_TYPE, OneKeyLoginActivity.VIEW_TYPE_ONE_KEY);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_retain);
        finish();
    }


    private void launchGuide() {
        GuideActivity.start(this);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_retain);
        finish();
    }

    /**
     * Does nothing if the timer was never created.
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            Logger.d("AdAppUtils", "startCountDownTimer start  :");
            countDownTimer.start();
        }
    }

    private void unregisterAdListener() {
        LogTags.getInstance().unregister(this);
    }

    private void unregisterCallbacks() {
        ScreenStateHelper.getInstance(GarteLinApplication.instance).unregister(this);
    }

    private void cancelCountDown() {
        CountDownTimer timer = this.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Runs on a pool thread. The model is created lazily and reused on later calls. The save time
     * is posted to the main thread after getAllConfigList returns.
     */
    private void requestAppConfig() {
        Logger.d("getAllConfigList", "getAllConfigList: splash 启动");
        if (this.appConfigModel == null) {
            this.appConfigModel = new AppConfigModel(this);
        }
        this.appConfigModel.getAllConfigList(ConfigKey.SPLASH, null);
        GarteLinApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //保存获取配置的时间
                PreferenceUtils.getPreferences(GarteLinApplication.instance).edit().putLong(PreferenceKey.INSTANCE.getSPLASH_TIME(), System.currentTimeMillis()).apply();
            }
        });
    }

    /**
     * Flags the splash start in AppConfig before the openApp event is sent and the end flag after,
     * so the event is sent between the two flag changes.
     */
    private void reportSplashEvent() {
        AppConfig appCfg = AppConfig.instance;
        appCfg.setSplashStarted(true);
        HashMap<String, String> maps = new HashMap<>();

        maps.put("cid_pid_eid", appCfg.getCid() +
                "_" + appCfg.getPid() +
                "_" + appCfg.getEid());

        Logger.d("test", "splash cid:"+ appCfg.getCid());

        new EventTrackLogBuilder()
                .action(ActionId.openApp)
                .sendLog();

        appCfg.setSplashEnded(true);
    }

    private void preloadAd() {
        ScreenStateHelper.getInstance(GarteLinApplication.instance);

        // Both the success and failure callbacks post to the main thread, cancel the fallback
        // timer and mark the ad step done. A slow or failed load therefore still lets the splash
        // continue. The activity is passed as both the first and second argument.
        LogTags.getInstance().loadAdConfig(this, this, new AdConfigLoadListener() {
            @Override
            public void onAdLoadConfigSuccess(List<ResponseBody_AdConfig.AdConfigResult> list, boolean result, boolean isLocal) {
                GarteLinApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d(START_TAG, "isPreLoadAd onAdLoadConfigSuccess:" + result);

                        cancelCountDown();
                        onAdFinished();
                    }
                });
            }

            @Override
            public void onAdLoadConfigFailed(int type, String message, boolean isLocal) {
                GarteLinApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d(START_TAG, "isPreLoadAd onAdLoadConfigFailed:" + message);
                        cancelCountDown();
                        onAdFinished();
                    }
                });
            }

            @Override
            public int requestPageId() {
                return 1;
            }
        });
    }

    private void initLanguage() {
        MultiLang.getInstance().init(new MultiLang.OnLanguageLoadListener() {
            @Override
            public void onLoadFinish() {
                // The two language callbacks mark the language step ready the same way. They
                // differ only in their logging.
                GarteLinApplication.mainHandler.post(() -> onLanguageReady());
                Logger.i(START_TAG, "SplashActivity language onFinish: " + (System.currentTimeMillis() - languageStartTime));
            }

            @Override
            public void onUnNeedWait() {
                Logger.d("AdAppUtils", "onUnNeedWait skipSplash");
                GarteLinApplication.mainHandler.post(() -> onLanguageReady());
                Logger.i(START_TAG, "SplashActivity language onFinish: " + (System.currentTimeMillis() - languageStartTime));
            }
        });
    }

    /**
     * 读取剪贴板中的 hkugc:// 链接，取出 pid、cid、eid；没有时恢复默认值
     */
    private void handleClipboard() {
        // If the primary clip cannot be read as text, content becomes null and is treated as
        // having no link.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService("clipboard");
        boolean fromClipboard = false;
        if (clipboardManager.hasPrimaryClip()) {
            String content;
            try {
                content = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
                content = null;
            }
            if (content != null && content.startsWith("hkugc://")) {
                Logger.d("clip", "content:" + content);
                Uri uri = Uri.parse(content);
                String pid = uri.getQueryParameter("pid");
                String cid = uri.getQueryParameter("cid");
                String eid = uri.getQueryParameter("eid");
                if (!TextUtils.isEmpty(pid)) {
                    AppConfig.instance.setPid(pid);
                }
                if (!TextUtils.isEmpty(cid)) {
                    AppConfig.instance.setCid(cid);
                }
                if (!TextUtils.isEmpty(eid)) {
                    AppConfig.instance.setEid(eid);
                }
                fromClipboard = true;
            }
        }
        if (!fromClipboard) {
            AppConfig appCfg = AppConfig.instance;
            appCfg.setEid(appCfg.getDefaultEid());
            appCfg.setPid("");
            appCfg.setCid("");
        }
    }

    private void createCountDownTimer() {
        countDownTimer = new CountDownTimer(timerDuration, timerTickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.d("AdAppUtils", "splash actiivity onTick:" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                Logger.d(START_TAG, "startCountDownTimer onFinish Splash actiivity:");
                unregisterAdListener();
                onAdFinished();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(START_TAG, "SplashActivity onCreate start:" + (System.currentTimeMillis() - GarteLinApplication.appStartTime));
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
        // The window background is cleared before super.onCreate runs.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        // When the base-class check returns true, neither the login flow nor the timer and
        // launchAll flow is started.
        if (cannotStartSplashWithCategory()) {
            return;
        }
        Logger.d("AdAppUtils", "SplashActivity onCreate");
        boolean userAgree = GarteLinApplication.privacyAgreed;

        // Without privacy agreement, the timer, clipboard reading and background tasks are all
        // skipped.
        if (!userAgree) {
            launchOneKeyLogin();
        } else {
            createCountDownTimer();
            launchAll();
        }
    }

    @Override
    public void initStatusBar() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("AdAppUtils", "splash onDestroy   :");
        unregisterAdListener();
        unregisterCallbacks();
        // shutdown lets tasks already submitted finish but refuses new ones, so a pool thread may
        // still call into this activity after it is destroyed.
        executor.shutdown();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("MyFirebaseMessagingService", "splash onNewIntent");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("MyFirebaseMessagingService", "splash onResume");
    }

    /**
     * mIsDestory is set before navigating so that a second call returns early. The channel code is
     * synced to the current pid. A pending scheme URI is attached as a parsed Uri, and both
     * pending strings are cleared once used.
     */
    public void launchHome() {
        if (mIsDestory) {
            return;
        }
        Logger.d("AdAppUtils_REQUEST", " -----------> launcherHome");
        Logger.d("上报", " -----------> launcherHome：sPushInfo==null：" + (PushActivity.pendingPush == null));

        mIsDestory = true;

        GarteLinApplication.channelCode = AppConfig.instance.getPid();

        String userToken = UserManager.getInstance().token;

        Intent intent = null;
        intent = new Intent(SplashActivity.this, MainActivity.class);

        if (!TextUtils.isEmpty(pendingUriString)) {
            Uri uri = Uri.parse(pendingUriString);
            if (uri != null) {
                intent.putExtra(MainActivity.KEY_SCHEME_URI, uri);
                pendingUriString = "";
            }
        }
        if (!TextUtils.isEmpty(pendingFcmJump)) {
            pendingFcmJump = "";
        }
        startActivity(intent);
        Logger.d(START_TAG, "SplashActivity complete fun:launcherHome ---- " + (System.currentTimeMillis() - GarteLinApplication.appStartTime));
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_retain);
        finish();
    }


    /**
     * Example: the language step finishes first, so the flags are (false, true) and nothing
     * happens. When the ad step finishes, they are (true, true) and the user goes to login when
     * userId is empty, otherwise home.
     */
    public void skipSplash(long delayTime) {
        Logger.d("AdAppUtils_REQUEST", " -----------> skipSplash");
        if (delayTime >= 0 && adFinished && languageFinished) {
            if (TextUtils.isEmpty(UserManager.getInstance().userId)) {
                launchOneKeyLogin();
            } else {
                launchHome();
            }
        }
    }

    @Override
    public void startActivityAnim() {
        overridePendingTransition(R.anim.activity_retain,R.anim.activity_retain);
    }

    @Override
    public void closeActivityAnim() {

    }
}

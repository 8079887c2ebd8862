/*
 * Handles a deep-link launch: onCreate saves the incoming URI, may log a user in from its query
 * parameters and copies cid/pid/eid into AppConfig, then opens the target at once, starts the init
 * tasks, or goes straight to one-key login. startInitTasks runs ad-config preloading, language
 * init and launch-time recording on a four-thread pool, while a short CountDownTimer limits how
 * long the ad config can hold things up. Two flags, adLoadSkipped and initCompleted, are each set
 * once by those callbacks. tryFinishSplash acts only when both are set: it opens login when there
 * is no user id, otherwise MainActivity with a type code derived from the URI host.
 */
package com.cyberia.gartelin.haokanugc.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.transition.Fade;

import com.gartelin.part.login.OneKeyLoginActivity;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.AppConfigModel;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.adplugins.bean.ResponseBody_AdConfig;
import com.cyberia.gartelin.haokanugc.guide.GuideActivity;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.http.RetrofitHelper;
import com.cyberia.gartelin.http.bean.SchemeJumpDataBean;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.cyberia.gartelin.event.EventResetAdConfig;
import com.cyberia.gartelin.haokanugc.adplugins.AdConfigLoadListener;
import unnamed.AppConfig;
import unnamed.AppStatusManager;
import unnamed.CacheCleaner;
import unnamed.ClickUtils;
import unnamed.ConfigKey;
import org.greenrobot.eventbus.EventBus;
import unnamed.LanguageUtil;
import unnamed.Logger;
import com.cyberia.gartelin.event.EventLoginSuccess;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import unnamed.PreferenceUtils;
import unnamed.ScreenStateHelper;
import unnamed.SchemeJumpManager;
import unnamed.LogTags;
import unnamed.UserManager;

/**
 * scheme 跳转专用页面，仅用于处理跳转，打开到目标页面后就finish
 * <p>
 * <p>
 * 跳转示例：[scheme]://[host]?params=value&params2=value
 */

public class SchemeJumpActivity extends BaseActivity {

    /**
     * Query parameter names read from the launching URI for automatic login; they are consulted
     * only when no user id or token is stored and the intent is not BROWSABLE.
     */
    private static final String USER_ID_PARAM = "maguserid";
    private static final String TOKEN_PARAM = "magtoken";
    private static final String NICKNAME_PARAM = "magnickname";
    private static final String IS_GUEST_PARAM = "magisguest";

    /**
     * Set once by onInitComplete when the language init callback fires; together with
     * adLoadSkipped it gates tryFinishSplash.
     */
    private boolean initCompleted = false;
    /**
     * Set once by skipOnAdLoaded on ad config success, failure or timer finish; it is never reset,
     * so only the first of those calls gets through.
     */
    private boolean adLoadSkipped = false;
    /**
     * Passed to tryFinishSplash, which only checks that it is non-negative.
     */
    public final long skipDelayMs = 350;
    /**
     * With countDownMs equal to tickIntervalMs, the timer runs about half a second; onTick is
     * empty, so only onFinish matters.
     */
    public final long tickIntervalMs = 500;
    public final long countDownMs = 500;
    /**
     * Runs the tasks submitted in startInitTasks; onDestroy shuts it down, after which it rejects
     * new submissions.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(4);

    /**
     * The timeout is started before the tasks are submitted, so the half-second budget covers ad
     * config loading; the pool tasks run concurrently in no guaranteed order.
     */
    private void startInitTasks() {
        startCountDown();
        RetrofitHelper.getInstance(7).checkNetDnsEnable(getApplicationContext());

        executor.submit(() -> {
            ClickUtils.delay(GarteLinApplication.instance, 1000);
        });
        executor.submit(this::initAdConfig);
        executor.submit(this::initPrivacySdk);
        shouldShowPrivacyDialog = false;
        executor.submit(this::loadSplashConfigTask);
    }

    /**
     * Latches the ad side at most once, so when the timer's onFinish and a late ad callback both
     * arrive, only the first reaches tryFinishSplash from here.
     */
    private void skipOnAdLoaded() {
        if (!adLoadSkipped) {
            adLoadSkipped = true;
            Logger.log("AdAppUtils", "onAdLoadedSkip:");
            tryFinishSplash(skipDelayMs);
        }
    }

    /**
     * Same once-only latch for language init; onLoadFinish and onUnNeedWait both land here.
     */
    private void onInitComplete() {
        if (!initCompleted) {
            initCompleted = true;
            tryFinishSplash(skipDelayMs);
        }
    }

    private void initSessionState() {
        GarteLinApplication.channelCode = AppConfig.INSTANCE.getPid();
        LogTags.getInstance().reset();
        ScreenStateHelper.getInstance(GarteLinApplication.instance).register();
    }

    /**
     * Opens one-key login with the fade-in and retain animations, then finishes so this screen
     * does not stay in the back stack.
     */
    private void openOneKeyLogin() {
        Intent intent = new Intent(this, OneKeyLoginActivity.class);
        intent.putExtra(OneKeyLoginActivity.KEY_LOGIN_VIEW_TYPE, OneKeyLoginActivity.VIEW_TYPE_ONE_KEY);
        startActivity(intent);
        overridePendingTransition(com.cyberia.gartelin.R.anim.activity_fade_in, com.cyberia.gartelin.R.anim.activity_retain);
        finish();
    }

    private void openGuide() {
        GuideActivity.start(this);
        overridePendingTransition(com.cyberia.gartelin.R.anim.activity_fade_in, com.cyberia.gartelin.R.anim.activity_retain);
        finish();
    }
    /**
     * Stays null until createCountDownTimer runs, which is why start and cancel check for null.
     */
    private CountDownTimer countDownTimer;

    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    private void unregisterAdListener() {
        LogTags.getInstance().unregister(this);
    }

    /**
     * Maps the URI host to the page id requested with the ad config: tag gives 4, user 3,
     * findstory 5, and main, find, any other host or a missing URI give 1. For example, a host of
     * user gives 3. These ids differ from the type codes in openSchemeTarget, where findstory is
     * 2.
     */
    private int resolveJumpType() {
        int jumpType = 1;
        Uri uri = getIntent().getData();
        if (uri != null) {
            String host = uri.getHost();
            if (!"main".equals(host) && !"find".equals(host)) {
                if ("tag".equals(host)) {
                    jumpType = 4;
                } else if ("user".equals(host)) {
                    jumpType = 3;
                } else if ("findstory".equals(host)) {
                    jumpType = 5;
                }
            }
        }
        return jumpType;
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    //启动app时清空剪切板的内容
    private void clearClipboard() {
        Logger.log("test", "clearClipBoard");
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            try {
                // Replaces the primary clip with an empty plain-text clip; exceptions from the
                // clipboard service are caught so the launch continues.
                clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the splash config list with a null callback, then posts the write of the current
     * time under the splash-time preference to mainHandler rather than doing it on the pool thread
     * that calls this.
     */
    private void recordLaunchTime() {
        new AppConfigModel(this).getAllConfigList(ConfigKey.SPLASH, null);
        GarteLinApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 更新最近启动时间
                PreferenceUtils.getPrefs(GarteLinApplication.instance).edit()
                        .putLong(PreferenceKey.INSTANCE.getSPLASH_TIME(), System.currentTimeMillis()).apply();
            }
        });
    }

    //开屏广告预加载
    private void initAdConfig() {
        // Obtains the helper instance before the ad config load starts; the return value is
        // discarded.
        ScreenStateHelper.getInstance(GarteLinApplication.instance);
        // Success and failure both post to mainHandler, cancel the timeout and latch the ad side,
        // so the ad result changes only how soon navigation happens, not where it goes.
        LogTags.getInstance().loadAdConfig(this, this, new AdConfigLoadListener() {//预加载广告
            @Override
            public void onAdLoadConfigSuccess(List<ResponseBody_AdConfig.AdConfigResult> results, boolean isPreLoadAd, boolean isToutiaoSplash) {
                GarteLinApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {//广告跳过loading阶段
                        Logger.log("AdAppUtils", "isPreLoadAd:" + isPreLoadAd);
                        cancelCountDown();
                        skipOnAdLoaded();
                    }
                });
            }

            @Override
            public int requestPageId() {
                return resolveJumpType();
            }

            @Override
            public void onAdLoadConfigFailed(int errorType, String errorMsg, boolean isToutiaoSplash) {
                GarteLinApplication.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cancelCountDown();
                        skipOnAdLoaded();
                    }
                });
            }
        });
    }

    private void createCountDownTimer() {
        countDownTimer = new CountDownTimer(countDownMs, tickIntervalMs) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Timeout path: stops listening for the ad callback and latches the ad side so a
                // slow ad config does not hold up the launch.
                Logger.log("AdAppUtils", " initCountTimer nFinish:" + System.currentTimeMillis());
                unregisterAdListener();
                skipOnAdLoaded();
            }
        };
    }

    private void initPrivacySdk() {
        // Either callback counts as init complete; onUnNeedWait covers the case where there is
        // nothing to wait for.
        MultiLang.getInstance().init(new MultiLang.OnLanguageLoadListener() {
            @Override
            public void onLoadFinish() {
                onInitComplete();
            }

            @Override
            public void onUnNeedWait() {
                onInitComplete();
            }
        });
    }

    /**
     * Records the app-open event, turns the URI host into a type code, broadcasts it via
     * EventResetAdConfig, then opens MainActivity and finishes. The target reaches MainActivity
     * through that event, AppConfig flags and the URI saved in onCreate, since the intent carries
     * no extras.
     */
    private void openSchemeTarget() {
        Intent intent = getIntent();
        Logger.log("上报", "initSchemeJumpActivity oncreate");
        Uri uri = null;
        if (intent != null) {
            uri = intent.getData();
        }
        GarteLinApplication.channelCode = AppConfig.INSTANCE.getPid();
        AppConfig.INSTANCE.setSplashShown(true);
        GarteLinApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> baseInfo = new HashMap<>();
                baseInfo.put("cid_pid_eid", AppConfig.INSTANCE.getCid() + "_" + AppConfig.INSTANCE.getPid() + "_" + AppConfig.INSTANCE.getEid());
                Logger.log("test", "splash cid:" + AppConfig.INSTANCE.getCid());
                String cidPideId = AppConfig.INSTANCE.getCid() + "_" + AppConfig.INSTANCE.getPid() + "_" + AppConfig.INSTANCE.getEid();
                Logger.log("上报", "initSchemeJumpActivity openApp:");
                // Sends tracking action 37, then marks the open as reported both in AppConfig and
                // under the opened-key preference.
                new EventTrackLogBuilder().action("37").sendLog();
                AppConfig.INSTANCE.setAppOpenReported(true);
                PreferenceUtils.getPrefs(getApplicationContext()).edit().putBoolean(PreferenceKey.INSTANCE.getOpenedKey(), true).apply();
            }
        });
        Logger.log("AdAppUtils", "SchemeJumpActivity oncreate main");
        Intent intent1 = new Intent(this, MainActivity.class);
        // Type codes: 0 for no URI, an empty host or an unknown host; 1 only for main or find with
        // a non-empty groupid, so a plain main stays 0; 2 findstory; 3 me or user; 4 tag; 5
        // webview; 6 story; 7 wallpaper; 8 group; 9 page. For example, find with groupid=12 gives
        // 1 and sets the group and tab flags.
        int type = 0;
        if (uri != null) {
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host)) {
                if ("main".equals(host) || "find".equals(host)) {
                    if (!TextUtils.isEmpty(uri.getQueryParameter("groupid"))) {
                        type = 1;
                        AppConfig.INSTANCE.setGroupFlag(true);
                        AppConfig.INSTANCE.setTabFlag(true);
                    }
                } else if ("findstory".equals(host)) {
                    type = 2;
                    //发现-故事页面,
                    AppConfig.INSTANCE.setFindStoryFlag(true);
                    AppConfig.INSTANCE.setTabFlag(true);
                } else if ("me".equals(host) || "user".equals(host)) {
                    type = 3;
                } else if ("tag".equals(host)) {
                    type = 4;
                } else if ("webview".equals(host)) {
                    type = 5;
                } else if ("story".equals(host)) {
                    type = 6;
                } else if ("wallpaper".equals(host)) {
                    type = 7;
                } else if ("group".equals(host)) {
                    type = 8;
                } else if ("page".equals(host)) {
                    type = 9;
                }
            }
        }
        // Posted with a plain post before startActivity, so it is not sticky and only subscribers
        // registered at this point receive the type.
        EventResetAdConfig adConfigResetEvent = new EventResetAdConfig();
        adConfigResetEvent.setType(type);
        EventBus.getDefault().post(adConfigResetEvent);
        // Only a group jump clears the default-tab flag.
        if (type == 1) {
            AppConfig.INSTANCE.setDefaultTab(false);
        }
        startActivity(intent1);
        overridePendingTransition(com.cyberia.gartelin.R.anim.activity_fade_in, com.cyberia.gartelin.R.anim.activity_retain);
        long afterTime = System.currentTimeMillis();
        Logger.log("CLOD_START_TAG", "SchemeJumpActivity oncreate main++++" + (afterTime - GarteLinApplication.appStartTime));
        // The clipboard is cleared after MainActivity is started and just before this screen
        // finishes.
        clearClipboard();
        finish();
    }

    private void loadSplashConfigTask() {
        recordLaunchTime();
    }

    /**
     * Navigates only when both flags are set, so whichever of the ad and language callbacks
     * finishes second triggers it. With no stored user id it opens login instead of the scheme
     * target.
     */
    public void tryFinishSplash(long skipDelayMs) {
        if (skipDelayMs >= 0) {
            if (skipDelayMs >= 0) {
                if (adLoadSkipped && initCompleted) {
                    if (TextUtils.isEmpty(UserManager.getInstance().userId)) {
                        openOneKeyLogin();
                    } else {
                        openSchemeTarget();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        AppStatusManager.getInstance().setStatus(AppStatusManager.STATUS_NORMAL);
        super.onCreate(savedInstanceState);
        getWindow().setEnterTransition(new Fade());
        Intent intent = getIntent();
        Logger.log("上报", "SchemeJumpActivity oncreate");
        //用户信息记录
        long startTime = System.currentTimeMillis();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                SchemeJumpDataBean schemeJumpDataBean = new SchemeJumpDataBean();
                schemeJumpDataBean.setUriStr(data.toString());
                // The full URI is saved before any branch, so it is kept even when the login path
                // is taken later.
                SchemeJumpManager.getInstance().saveBean(schemeJumpDataBean);
                Logger.log("test", "SchemeJumpActivity scheme jump uri:" + data.toString());
                //判断是否需要自动登录：userId和token都为空时视为未登录；网页拉起的链接（BROWSABLE）不带登录信息
                UserManager curUser = UserManager.getInstance();
                boolean needAutoLogin = TextUtils.isEmpty(curUser.userId) && TextUtils.isEmpty(curUser.token) && !intent.hasCategory(Intent.CATEGORY_BROWSABLE);
                if (needAutoLogin) {
                    // Each missing parameter becomes an empty string, so the checks below never
                    // see null.
                    String userId = data.getQueryParameter(USER_ID_PARAM);
                    if (userId == null) {
                        userId = "";
                    }
                    String token = data.getQueryParameter(TOKEN_PARAM);
                    if (token == null) {
                        token = "";
                    }
                    String nickName = data.getQueryParameter(NICKNAME_PARAM);
                    if (nickName == null) {
                        nickName = "";
                    }
                    String isGuest = data.getQueryParameter(IS_GUEST_PARAM);
                    if (isGuest == null) {
                        isGuest = "";
                    }
                    // token 不直接写入日志
                    String maskedToken = TextUtils.isEmpty(token) ? "" : "***";
                    Logger.log("Accept_UserInfo_From_ScreenLock_DeepLink", "maguserid:" + userId + "    magtoken:" + maskedToken + "    magnickname:" + nickName + "    magisguest:" + isGuest);
                    // Recording needs a non-empty id, token and guest flag, none equal to its
                    // literal placeholder value. The nickname is optional: a missing or
                    // placeholder nickname becomes empty. For example, maguserid=42, magtoken=abc
                    // and magisguest=1 record guest user 42 with no nickname.
                    boolean needRecord = (!TextUtils.isEmpty(userId)) && (!TextUtils.isEmpty(token)) && (!TextUtils.isEmpty(isGuest)) && !userId.equals("__USERID__") && !token.equals("__TOKEN__") && !isGuest.equals("__ISGUEST__");
                    if (TextUtils.isEmpty(nickName)) {
                        nickName = "";
                    } else if (nickName.equals("__NICKNAME__")) {
                        nickName = "";
                    }
                    if (needRecord) {
                        UserManager newUser = UserManager.getInstance();
                        newUser.userId = userId;
                        newUser.token = token;
                        newUser.nickname = nickName;
                        // Only the exact string 1 marks a guest; any other non-empty value gives a
                        // normal user.
                        newUser.isGuest = Objects.equals(isGuest, "1");
                        //缓存信息
                        newUser.save(GarteLinApplication.instance, newUser.isGuest, false);
                        EventLoginSuccess loginSuccessEvent = new EventLoginSuccess();
                        loginSuccessEvent.setUserType(1);
                        // The login event with user type 1 is posted right after the user is
                        // saved.
                        EventBus.getDefault().post(loginSuccessEvent);

                        //判断是否是游客用户
                        if (newUser.isGuest) {
                            GarteLinApplication.setTemporaryUidState();
                            List<UserManager> userList;
                            CacheCleaner mCacheCleaner = CacheCleaner.getInstance(GarteLinApplication.instance);
                            userList = mCacheCleaner.getUsers(GarteLinApplication.instance);

                            // For a guest, removal is requested for every cached user whose id
                            // differs from the new one, and then the new user is saved.
                            if (userList.size() > 0) {//如果之前登录过了
                                for (UserManager userManager : userList) {
                                    if (!userManager.userId.equals(newUser.userId)) {//移除之前的非当前用户
                                        CacheCleaner.getInstance(GarteLinApplication.instance).removeUser(GarteLinApplication.instance, userManager.userId, null);
                                    }
                                }
                            }
                            CacheCleaner.getInstance(GarteLinApplication.instance).saveUser(GarteLinApplication.instance, newUser);

                        } else {
                            GarteLinApplication.setNormalUserState();
                        }
                    }
                }

                // Each channel id overwrites AppConfig only when it is non-empty, so a link
                // without it keeps the previous value; the pid check further down depends on this.
                String cid = data.getQueryParameter("cid");
                String pid = data.getQueryParameter("pid");
                String eid = data.getQueryParameter("eid");
                if (!TextUtils.isEmpty(eid)) {
                    AppConfig.INSTANCE.setEid(eid);
                }
                if (!TextUtils.isEmpty(cid)) {
                    AppConfig.INSTANCE.setCid(cid);
                }
                if (!TextUtils.isEmpty(pid)) {
                    AppConfig.INSTANCE.setPid(pid);
                }

                Logger.log("test", "SchemeJumpActivity scheme jump cid:" + cid);
                Logger.log("上报", "SchemeJumpActivity scheme jump pid:" + pid);
                Logger.log("test", "SchemeJumpActivity scheme jump eid:" + eid);
            }

        }
        long time1 = System.currentTimeMillis();
        Logger.log("AdAppUtils", "SchemeJumpActivity onCreate time1：" + (time1 - startTime));

        createCountDownTimer();
        long time2 = System.currentTimeMillis();
        Logger.log("AdAppUtils", "SchemeJumpActivity initCountTimer time：" + (time2 - time1));
        Logger.log("AdAppUtils", "SchemeJumpActivity onCreate");
        Logger.log("AdAppUtils", "SplashActivity onCreate");
        // When tracking is disabled, the screen goes straight to login whatever the URI or stored
        // user.
        if (GarteLinApplication.isTrackingEnabled) {
            createCountDownTimer();
            try {
                // If this is not the task root and the pid equals channelCode, the init tasks are
                // skipped: pid-reset is flagged, the screen helper is reset, and navigation
                // happens at once. openSchemeTarget sets channelCode from AppConfig's pid, so a
                // match means the pid has not changed since then.
                if (!isTaskRoot()) {

                    if (AppConfig.INSTANCE.getPid().equals(GarteLinApplication.channelCode)) {
                        Logger.log("AdAppUtils", "SchemeJumpActivity onCreate equal sOldPid");
                        Logger.log("上报", "SchemeJumpActivity onCreate equal sOldPid");
                        AppConfig.INSTANCE.setPidReset(true);
                        ScreenStateHelper.getInstance(GarteLinApplication.instance).reset();
                        //判断用户是否登录过
                        if (TextUtils.isEmpty(UserManager.getInstance().userId)) {
                            openOneKeyLogin();
                        } else {
                            openSchemeTarget();
                        }
                        finish();
                        // Returning keeps startInitTasks from running for this launch.
                        return;
                    }
                }
            } catch (Exception e) {
                // Any exception in the task-root check falls through to the normal init path.
                e.printStackTrace();
            }
            startInitTasks();
        } else {
            openOneKeyLogin();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the listener, pool and timer; shutdown lets already submitted tasks finish but
        // rejects new ones.
        super.onDestroy();
        ScreenStateHelper.getInstance(GarteLinApplication.instance).unregister(this);
        unregisterAdListener();
        executor.shutdown();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        Logger.log("上报", "SchemeJumpActivity onStart before ");
        super.onStart();
        Logger.log("上报", "SchemeJumpActivity onStart after ");
    }

    @Override
    public void startActivityAnim() {
        // Uses the retain animation for both the entering and the exiting side; the close override
        // below stays empty.
        overridePendingTransition(com.cyberia.gartelin.R.anim.activity_retain, com.cyberia.gartelin.R.anim.activity_retain);
    }

    @Override
    public void closeActivityAnim() {
    }
}

/*
 * Hosts the main slide screen. onCreate starts the splash or guide screen, records the launch
 * source, resolves Prefs.inputImgId, may show that image as a background frame, and installs a
 * FindStoryFragment. It also starts background work: an RxJava io worker runs the token check,
 * then an OSS and config refresh every 25 minutes, and a short-lived pool loads the language and
 * splash config. EventBus subscribers handle pushes, logins, live-wallpaper results and requests
 * to hide the frame. A publish found in onResume flows through handleDetailPublish to a delayed
 * tip. onDestroy disposes the worker, unregisters the locale receiver and resets the shared static
 * state.
 */
package com.gartelin.pictorial.ui.slide;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.gartelin.netmodule.BaseApi;
import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventChoosePageFromScheme;
import com.gartelin.pictorial.ninetwo.events.EventCloseMainImgBg;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.events.EventOpenLiveServiceResult;
import com.gartelin.pictorial.ninetwo.events.EventSetOpenParams;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CheckToken;
import com.gartelin.pictorial.ninetwo.haokanugc.guide.GuideOpen92ActivityV2;
import com.gartelin.pictorial.ninetwo.haokanugc.story.FindStoryFragment;
import com.gartelin.pictorial.ninetwo.haokanugc.main.LocalChangeReceiver;
import com.gartelin.pictorial.ninetwo.haokanugc.publish.PublishUploadActivity;
import com.gartelin.pictorial.ninetwo.http.models.AppConfigModel;
import com.gartelin.pictorial.ninetwo.http.models.SplashModel;
import com.gartelin.pictorial.ui.SplashActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppContext;
import com.cyberia.gartelin.haokanugc.alioss.OssManager;
import unnamed.LaunchController;
import unnamed.AppFlags;
import unnamed.StrategyManager;
import unnamed.LanguageUtil;
import unnamed.ConfigRefresher;
import unnamed.ConfigSource;
import unnamed.ImageCacheManager;
import unnamed.EidHandler;
import unnamed.OpenSourceTracker;
import unnamed.LiveWallpaperHelper;
import unnamed.EventReport;
import unnamed.NotificationPermissionHelper;
import unnamed.PassiveDataModel;
import unnamed.ClickUtils;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import unnamed.Analytics;
import unnamed.BackgroundTask;
import unnamed.MainHandlerHolder;
import unnamed.DetailPageBeanStore;
import unnamed.ToastUtil;
import unnamed.UserContentHelper;
import unnamed.SlideCleanup;
import unnamed.UserManager;
import unnamed.DebugLog;
import unnamed.ShowMode;
import unnamed.UserGroupHelper;
import unnamed.Prefs;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PictorialSlideActivity extends Base92Activity {

    public static final String TAG10 = PictorialSlideActivity.class.getSimpleName();
    public static final String EXTRA_IMAGE_ID = "imageId";

    public static final String EXTRA_FROM_SCHEME = "fromtype_scheme";
    public static final String EXTRA_FROM_SOURCE_OPEN_ACTIVITY = "from_source_open_activity";

    /**
     * Milliseconds within which a second back press exits the screen; see onBackPressed.
     */
    public static final long BACK_PRESS_INTERVAL = 2000;
    /**
     * Produces 14 digits, year down to second, for the launch log in recordLaunchEvent. The single
     * static instance is shared and is not thread-safe.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
    public static String SOURCE_APP_CLICK = "AppClick";
    public static String SCHEME_URI_KEY = "scheme_uri";
    public String SOURCE_ICON = "Icon";
    public String SOURCE_PUSH = "Push";
    public String SOURCE_APP_LEFT = "AppLeft";
    public String SOURCE_APP_MY_LEFT = "AppMyLeft";
    public AppConfigModel appConfigModel;
    public FindStoryFragment homeFragment;
    public ImageView bgImageView;
    /**
     * Set from the intent extra in onCreate and onNewIntent, and forced to true by onHandlePush.
     * refreshStatusBarForCurrentStatus reads it.
     */
    public boolean fromScheme;
    public BackgroundTask task;
    /**
     * Defaults to 0 when the extra is absent. The value 2 skips the background frame, sets a fixed
     * slide source and enables the home-URI check in onCreate. onBackPressed reports 0 as 2.
     */
    public int fromSource = 0;

    public static void onNotificationPermissionDismiss() {
        LogHelper.warn(TAG10, "Notification Permission Dialog dismiss.");
    }

    /**
     * Posted 1500 ms after onCreate ends; it asks only when the helper says a request is needed.
     */
    private void requestNotificationPermission() {
        if (NotificationPermissionHelper.shouldRequest(PictorialSlideActivity.this)) {
            NotificationPermissionHelper.request(PictorialSlideActivity.this, PictorialSlideActivity::onNotificationPermissionDismiss);
        }
    }

    /**
     * Runs on the io worker that onLogin creates for it, and disposes that worker at the end. The
     * catch only prints, so the dispose still runs when a refresh throws.
     */
    public static void onGuestLoginSuccess(Scheduler.Worker task) {
        try {
            //游客登录成功
            UserContentHelper.refresh(AppContext.get());
            UserGroupHelper.refresh(AppContext.get());
            StrategyManager.getInstance().reportEvent("plan_c_guest_login_success", 26);
        } catch (Exception e) {
            e.printStackTrace();
        }
        task.dispose();
    }

    /**
     * Posted by onResume while AppFlags.hasPendingPublish is set. The last detail page is
     * published only if it has a non-empty path. The publish flags and lastDetailPage are then
     * reset either way, so a later resume finds nothing pending.
     */
    private void handlePendingPublish() {
        FindStoryFragment fragment = getHomeFragment();
        fragment.showTip(null);

        DetailPageBean value = PublishUploadActivity.lastDetailPage;
        if (value != null && !TextUtils.isEmpty(value.path)) {
            handleDetailPublish(value);
        }
        AppFlags.hasPendingPublish = false;
        //是否有分组
        AppFlags.publishHasGroups = false;
        //是否显示
        AppFlags.publishGroupVisible = 0;
        AppFlags.publishAuthority = 0;
        PublishUploadActivity.lastDetailPage = null;
    }

    /**
     * Holds a published page while the live wallpaper service is being opened.
     * subscribeWallpaperWhenOpenLiveService shows its tip on success and clears it.
     */
    public DetailPageBean pendingDetailBean;

    /**
     * Returns the bean it just stored.
     */
    public static DetailPageBean setPendingDetailBean(PictorialSlideActivity activity, DetailPageBean detailPageBean) {
        return activity.pendingDetailBean = detailPageBean;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null id matches a bean whose groupId is
     * null.
     */
    public static boolean isSameGroup(String inputImgId, DetailPageBean detailBean) {
        String groudId = detailBean.groupId;
        return TextUtils.equals(inputImgId, groudId);
    }

    /**
     * Same comparison as isSameGroup; initBackground uses it for the full passive list.
     */
    public static boolean isSameGroupPassive(String inputImgId, DetailPageBean detailBean) {
        String groudId = detailBean.groupId;
        return TextUtils.equals(inputImgId, groudId);
    }

    /**
     * backgroundWorker runs this at once and then every 25 minutes. Exceptions are caught here and
     * only printed.
     */
    public static void initBackgroundServices() {
        try {
            OssManager.getInstance().init(AppContext.get());
            ConfigRefresher.getInstance().refresh(AppContext.get());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理从URI中获取的eid。
     *
     * @param eid URI中的eid参数。
     */
    public static void handleEidFromUri(String eid) {
        EidHandler.INSTANCE.handle(eid);
    }

    @Override
    public void reportPageEnd() {
    }

    /**
     * On a scheme launch, the MESSAGE status leaves the status bar as it is; any other status is
     * applied. If homeFragment is null, the exception is caught and printed, and nothing changes.
     */
    public void refreshStatusBarForCurrentStatus() {
        try {
            DebugLog.debug("FindStoryFragment", "refreshStatusBar:" + homeFragment.getCurrentStatus());
            if (fromScheme) {
                // 3、消息
                if (homeFragment.getCurrentStatus() == FindStoryFragment.Status.MESSAGE)  {
                    return ;
                }
            }
            applyStatusBarStyle(homeFragment.getCurrentStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshStatusBar() {
        refreshStatusBarForCurrentStatus();
    }
    /**
     * Keeps system back and home gestures out of a 100 px strip on each side and the bottom 300
     * px, so the app receives those touches. For example, on a 1080x2340 px screen the strips are
     * x 0–100, x 980–1080, and y 2040–2340 across the full width.
     */
    public void setGestureExclusionRects() {
        // 获取内容视图和屏幕尺寸。
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        DisplayMetrics displayMetrics = rootView.getContext().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // 定义左侧排除区域。
        Rect leftRect = new Rect(0, 0, 100, screenHeight);

        // 定义右侧排除区域。
        Rect rightRect = new Rect(screenWidth - 100, 0, screenWidth, screenHeight);

        // 定义底部排除区域。
        Rect bottomRect = new Rect(0, screenHeight - 300, screenWidth, screenHeight);

        // 将以上定义的矩形添加到列表中。
        List<Rect> exclusionRects = new ArrayList<>();
        exclusionRects.add(leftRect);
        exclusionRects.add(rightRect);
        exclusionRects.add(bottomRect);

        // 应用手势排除区域。
        rootView.setSystemGestureExclusionRects(exclusionRects);
    }
    /**
     * NONE and the four page statuses all get the same StatusBarUtil call. Null and any other
     * status leave the bar unchanged.
     */
    public void applyStatusBarStyle(FindStoryFragment.Status status) {
        if (status == null) {
            return;
        }
        switch (status) {
            case NONE:
                StatusBarUtil.setStatusBar(getWindow(), 0, false, true);
                break;
            case ACCOUT:
            case HOME:
            case MESSAGE:
            case FIND:
                StatusBarUtil.setStatusBar(getWindow(), 0, false, true);
                break;
            default:
                break;
        }
    }

    /**
     * The delayed tip reads the AppFlags publish values when it runs, 100 ms later, not when it
     * is posted.
     */
    public final void showPublishSuccessTip(DetailPageBean detailBean) {
        // The page is added to the user's published content and its groupId gets group state 9
        // before the live wallpaper mode is switched. The tip follows later.
        UserContentHelper.addPublished(PictorialSlideActivity.this, detailBean, 99);

        String groupId = detailBean.groupId;
        Prefs.setGroupState(this, groupId, 9);

        LiveWallpaperHelper.setMode(AppContext.get(), 1);
        MainHandlerHolder.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventShowTip eventShowTip = new EventShowTip(3);
                eventShowTip.setCloudTipsType(3);
                //是否有分组
                eventShowTip.setHasGroups(AppFlags.publishHasGroups);
                //是否显示
                eventShowTip.setIsGroupVisible(AppFlags.publishGroupVisible);
                eventShowTip.setAuthority(AppFlags.publishAuthority);
                EventBus.getDefault().post(eventShowTip);
            }
        }, 100);
    }

    @Override
    public void onOpenServiceCanceled() {
        super.onOpenServiceCanceled();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeBg(EventCloseMainImgBg eventCloseMainImgBg) {
        // The argument only tags the log line written by dismissBg.
        dismissBg(2);
    }

    @Override
    public void finish() {
        super.finish();
        // Transitions are cleared after super.finish, so closing shows no exit animation.
        overridePendingTransition(0, 0);
    }
    @Override
    public void setStatusBarStyle() {
        // showBgFrame is set from Prefs before super.onCreate, so it already holds its value if
        // this is called during base-class creation.
        if (showBgFrame) {
            StatusBarUtil.setStatusBar(getWindow(), 0, false, true);
        }
    }

    /**
     * Picks openSource in priority order. A scheme launch gives AppClick with Prefs.inputImgId.
     * Otherwise the push action gives Push with the message id. Otherwise a picture-mode action
     * gives AppLeft with AppFlags.slideSource when slides are on and basic mode is off, or
     * AppMyLeft with no parameter. Icon is the fallback. The result is reported with the strategy
     * id, and a type 37 event is sent.
     */
    public final void recordLaunchEvent(boolean fromScheme, Intent intent) {
        if (Analytics.getInstance().isReportDisabled()) {
            return;
        }

        long now = System.currentTimeMillis();
        String action = null;
        String paramText = null;
        if (intent != null) {
            action = intent.getAction();
        }

        // A scheme launch replaces any openSource already set.
        if (fromScheme) {
            openSource = SOURCE_APP_CLICK;
            paramText = Prefs.inputImgId;
        }

        // openSource is an instance field that is never cleared here, so a value left by an
        // earlier call blocks the push and picture-mode checks below.
        if (TextUtils.isEmpty(openSource)) {
            if (!TextUtils.isEmpty(action) && "com.gartelin.pictorial.intent.action.GARTELIN_ACTIVITY_HANDLE_PUSH_ACTION".equals(action)) {
                openSource = SOURCE_PUSH;
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null && bundle.containsKey("google.message_id")) {
                        paramText = (String) bundle.get("google.message_id");
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(action) && TextUtils.isEmpty(openSource)) {
            if ("com.cyberia.gartelin.pictorial.action.START_PICTURE_MODE".equals(action)
                    || "com.gartelin.pictorial.action.START_PICTURE_MODE".equals(action)) {
                if (Prefs.isSlideEnabled(this, true)
                        && !Prefs.isBasicMode(AppContext.get(), false)) {
                    openSource = SOURCE_APP_LEFT;
                    paramText = AppFlags.slideSource;
                } else {
                    openSource = SOURCE_APP_MY_LEFT;
                }
            }
        }

        if (TextUtils.isEmpty(openSource)) {
            openSource = SOURCE_ICON;
        }
        // A null paramText is written as the text null. For example, an icon launch logs
        // null_<device flag>_<14-digit time>.
        String openSourceLog = paramText + "_" + ClickUtils.getDeviceFlag(AppContext.get()) + "_" + DATE_FORMAT.format(new Date(now));

        Analytics.getInstance().reportLaunch(StrategyManager.getInstance().getStrategyId(), openSourceLog, openSource);

        EventReport jb2 = new EventReport();
        jb2.setType("37")
                .send();
    }

    /**
     * The path is cached first. If the live service checked with 201 is open, the tip shows now
     * and the service is refreshed. If not, a toast shows, and 2000 ms later the bean is stored
     * and the service is opened; the tip then waits for the result event.
     */
    public final void handleDetailPublish(final DetailPageBean detailBean) {
        ImageCacheManager.getInstance().add(detailBean.path, 1);
        if (LiveWallpaperHelper.isLiveServiceOpened(this, 201)) {
            showPublishSuccessTip(detailBean);
            LiveWallpaperHelper.refreshService(this, 201);
        } else {
            ToastUtil.show(AppContext.get(), "\u53d1\u5e03\u6210\u529f\uff0c\u6b63\u5728\u5f00\u542f\u52a8\u6001\u58c1\u7eb8\u670d\u52a1");
            MainHandlerHolder.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setPendingDetailBean(PictorialSlideActivity.this, detailBean);
                    LiveWallpaperHelper.openLiveService(PictorialSlideActivity.this, 201);
                }
            }, 2000);
        }
    }

    /**
     * 验证token有效性并初始化OSS(对象存储服务)实例。
     */
    public void checkTokenAndInitOss() {
        String token = UserManager.getInstance().token;
        if (TextUtils.isEmpty(token)) {
            UserManager.getInstance().login(AppContext.get());
            return;
        }

        SplashModel splashModel = new SplashModel();
        splashModel.checkToken(this, new onDataResponseListener<ResponseBody_CheckToken>() {
            @Override
            public void onDataSucess(ResponseBody_CheckToken data) {
                if (data == null) {
                    return;
                }

                if (data != null && (data.flag == 1 || data.getStatus() == 900009)) {
                    //初始化OSS
                    Scheduler.Worker oss = Schedulers.io().createWorker();
                    oss.schedule(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                OssManager.getInstance().init(AppContext.get());
                                DebugLog.debug("checkToken", "OssManager init error:");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            oss.dispose();
                        }
                    });
                }
            }

            @Override
            public void onDataFailed(String msg) {

            }

            @Override
            public void onDataEmpty() {

            }

            @Override
            public void onNetError() {

            }

            @Override
            public void onBegin() {

            }
        });
    }


    @Override
    public void onBackPressed() {
        // A page pushed over the messages (the letters, a conversation) goes back to the one under it first.
        if (viewContainer != null && viewContainer.isShown() && viewContainer.onBack()) {
            return;
        }
        // lastBackPressTime starts at 0, so the first press always lands in this branch. For
        // example, presses at t=0 and t=1500 ms exit, while presses at t=0 and t=2500 ms just show
        // the toast again.
        long now = System.currentTimeMillis();
        if (now - this.lastBackPressTime > BACK_PRESS_INTERVAL) {
            this.lastBackPressTime = now;
            Toast.makeText(PictorialSlideActivity.this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa", Toast.LENGTH_LONG).show();
        } else {
            super.onBackPressed();
            this.lastBackPressTime = 0;
            // super.onBackPressed may already have started finishing, so finish is called only if
            // it has not.
            if (!PictorialSlideActivity.this.isFinishing()) {
                PictorialSlideActivity.this.finish();
            }
            PageFactory pageFactory = new PageFactory();
            // fromSource 0 is reported as 2; any other value is passed through.
            pageFactory.reportExit(fromSource == 0 ? 2 : fromSource);
        }
    }
    /**
     * Reset to 0 after an exit, so the next press shows the toast again.
     */
    public long lastBackPressTime;


    public String openSource;
    /**
     * Disposed in onDestroy, which stops the periodic refresh and any queued token check.
     */
    public Scheduler.Worker backgroundWorker;
    public boolean showBgFrame;
    /**
     * Registered near the end of onCreate, so it stays null when onCreate finishes early.
     */
    public LocalChangeReceiver localChangeReceiver;
    /**
     * Order matters here. The frame preference and window flag are set before super.onCreate, and
     * the launch is recorded before the early-finish check. inputImgId is resolved before
     * initBackground reads it. The background work is scheduled before the fragment is installed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        showBgFrame = Prefs.isSlideEnabled(this, true);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_retain, R.anim.activity_retain);

        LogHelper.info(TAG10, "onCreate");

        Intent intent = getIntent();
        // Launch state 1 starts SplashActivity; any other value, including the default 0, starts
        // the guide. Either screen opens on top while this activity carries on creating itself.
        boolean showGuide = (Prefs.getLaunchState(getApplicationContext(), 0) == 1);
        if (showGuide) {
            Intent splash = new Intent(this, SplashActivity.class);
            startActivity(splash);
        } else {
            Intent splash = new Intent(this, GuideOpen92ActivityV2.class);
            startActivity(splash);
        }
        fromScheme = intent.getBooleanExtra(EXTRA_FROM_SCHEME, false);
        DebugLog.debug(TAG10, "deeplink onCreate getData :" + intent.getData() + " isFromScheme:" + fromScheme);

        boolean isShowFrame = false;
        // isShowFrame is true only for a scheme launch whose recorded open type is 1.
        if (fromScheme && OpenSourceTracker.openType == 1) {
            isShowFrame = true;
        }

        fromSource = intent.getIntExtra(EXTRA_FROM_SOURCE_OPEN_ACTIVITY, 0);

        ShowMode state = new PageFactory().getShowMode();
        // Only SHOW_ORIGIN sets a slide source. In basic mode the source becomes a_slide_null.
        if (state == ShowMode.SHOW_ORIGIN) {
            if (fromSource == 2) {
                Analytics.setSlideSource("ac_RetentionPage_null");
            } else {
                Analytics.setSlideSource("a_slide_" + (Prefs.isBasicMode(AppContext.get(), false) ? "null" : AppFlags.slideSource));
            }
        }

        recordLaunchEvent(fromScheme, intent);

        // With the frame enabled, the launch never finishes early. Otherwise PageFactory decides,
        // and finishing returns before content, workers or the receiver exist.
        if (!showBgFrame) {
            boolean shouldFinish = shouldFinishOnLaunch(isShowFrame);
            if (shouldFinish) {
                finish();
                return;
            }
        }

        // Resolution order for inputImgId: keep the existing static value, else the intent extra,
        // else AppFlags.savedImageId, else the stored id. It may still end up empty. onDestroy
        // clears it, so the next creation resolves it again.
        if (TextUtils.isEmpty(Prefs.inputImgId)) {
            Prefs.inputImgId = intent.getStringExtra(EXTRA_IMAGE_ID);
            if (!TextUtils.isEmpty(Prefs.inputImgId)) {
                DebugLog.debug(TAG10, " getIntent 左滑进入 inputImgId赋值 getStringExtra :" + Prefs.inputImgId);
            }
        }

        String imgId = "";
        if (TextUtils.isEmpty(Prefs.inputImgId)) {
            if (TextUtils.isEmpty(AppFlags.savedImageId)) {
                imgId = Prefs.getSavedImageId(this, imgId);
            } else {
                imgId = AppFlags.savedImageId;
            }
            Prefs.inputImgId = imgId;
        }
        LogHelper.info(TAG10, "onCreate inputImgId 1111:" + state.name());

        //设置状态条
        if (fromScheme) {
            // Scheme launches get the NONE status bar style before any content is set.
            applyStatusBarStyle(FindStoryFragment.Status.NONE);
        }

        View root = View.inflate(getApplicationContext(), R.layout.pic_home_container, null);
        setContentView(root);

        boolean showBackground = new PageFactory().isShowBackground();
        // The frame is skipped for fromSource 2 or when PageFactory turns it off. dismissBg hides
        // it later.
        if (fromSource != 2 && showBackground) {
            initBackground(root, Prefs.inputImgId);
        }

        backgroundWorker = Schedulers.io().createWorker();
        // Work on one Worker does not run concurrently, so the first OSS and config refresh at
        // delay 0 runs after this token check has returned.
        backgroundWorker.schedule(this::checkTokenAndInitOss);
        backgroundWorker.schedulePeriodically(PictorialSlideActivity::initBackgroundServices, 0, 25, TimeUnit.MINUTES);
        ClickUtils.attach(root);

        //用线程池实现
        ExecutorService executor = Executors.newFixedThreadPool(4);
        executor.submit(this::initLanguage);
        executor.submit(this::loadSplashConfig);
        executor.shutdown();

        PageFactory pageFactory = new PageFactory();
        pageFactory.init(getApplicationContext());

        Prefs.setLastOpenTime(PictorialSlideActivity.this, System.currentTimeMillis());
        PictorialApp.onMainCreated();

        // Open type 2 is recorded only for fromSource 2 with a URI exactly equal to the home
        // literal; onNewIntent does the same for scheme intents.
        if (fromSource == 2) {
            Uri uri = intent.getData();
            if (uri != null && TextUtils.equals("hkmagazine://home", uri.toString())) {
                OpenSourceTracker.recordOpen(2, this, intent);
            }
        }
        PageFactory intentPageFactory = new PageFactory();

        // false here marks a first creation; onNewIntent passes true.
        intentPageFactory.handleIntent(this, intent, false);

        //实例化FindStoryFragment
        homeFragment = FindStoryFragment.newInstance(fromScheme);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, homeFragment)
                .commit();



        boolean parseIntent = intent.getBooleanExtra("login", false);
        if (parseIntent) {
            // Clears the extra on the activity's own intent, so later getIntent() readers see
            // false.
            getIntent().putExtra("login", false);
        }

        if (intent.getData() != null) {
           // For example, ?eid=abc is handled on its own single thread. Calling shutdown right
           // after lets that thread exit once the task is done.
           String eid = intent.getData().getQueryParameter("eid");
           if (!TextUtils.isEmpty(eid)) {
               ExecutorService eidExecutor = Executors.newSingleThreadExecutor();
               eidExecutor.execute(() -> handleEidFromUri(eid));
               eidExecutor.shutdown();
           }
        }

        UserManager.getInstance().sync(AppContext.get());

        localChangeReceiver = new LocalChangeReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        // Not exported, and only senders holding the named permission are accepted.
        registerReceiver(localChangeReceiver, filter, "com.permission.SIGNATURE_OR_SYSTEM_FROM92", null, RECEIVER_NOT_EXPORTED);
        DebugLog.info("CLOD_START_TAG", "MainActivity onCreate end: " + (System.currentTimeMillis() - AppFlags.appStartTime));
        LaunchController.getInstance().attach(this);
        // Marks the main screen as created and the splash and guide as inactive.
        AppFlags.mainCreated = true;
        AppFlags.splashActive = false;
        AppFlags.guideActive = false;

        MainHandlerHolder.handler.postDelayed(PictorialSlideActivity.this::requestNotificationPermission, 1500);
    }

    @Override
    public void onDestroy() {
        // BaseApi is released before super.onDestroy. Clearing Prefs.inputImgId makes the next
        // onCreate resolve it again. The holders, page cache, passive data and slide source are
        // reset for the next instance.
        BaseApi.release();
        super.onDestroy();

        appConfigModel = null;
        bgImageView = null;
        task = null;

        if (backgroundWorker != null) {
            backgroundWorker.dispose();
        }
        backgroundWorker = null;

        // Null when onCreate finished early, so nothing is unregistered then.
        if (localChangeReceiver != null) {
            unregisterReceiver(localChangeReceiver);
        }
        localChangeReceiver = null;
        Prefs.inputImgId = "";
        PictorialApp.onMainDestroyed();
        AppFlags.pageDataHolder = null;
        AppFlags.pageStateHolder = null;
        new PageFactory().getPageCache().clear();

        new PageFactory().release();

        PassiveDataModel.getInstance().clear();

        Analytics.setSlideSource(null);
        new SlideCleanup().run(getApplicationContext());
        LogHelper.info(TAG10, "onDestroy");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandlePush(EventSetOpenParams eventSetOpenParams) {

        // A push sets open type 8 and marks this as a scheme launch, so the MESSAGE status check
        // in refreshStatusBarForCurrentStatus applies from then on.
        OpenSourceTracker.openType = 8;
        fromScheme = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(EventLoginSuccess eventLoginSuccess) {
        DebugLog.debug("StrategyController", "EventLoginSuccess: slideActivity");
        ShowMode show = StrategyManager.getInstance().getShowMode();
        // Stage 2 is always set. SHOW_ORIGIN posts tip 11. SHOW_NONE and SHOW_INFORMATION_FEED run
        // onGuestLoginSuccess on a new io worker, which disposes itself. Other modes do nothing
        // more.
        LaunchController.getInstance().setStage(2);
        if (show == ShowMode.SHOW_ORIGIN) {
            EventBus.getDefault().post(new EventShowTip(11));
        } else if (show == ShowMode.SHOW_NONE || show == ShowMode.SHOW_INFORMATION_FEED) {
            Scheduler.Worker 引导登录 = Schedulers.io().createWorker();
            引导登录.schedule(() -> onGuestLoginSuccess(引导登录));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() is not replaced, so onResume and other readers still see the original
        // intent.
        fromScheme = intent.getBooleanExtra(EXTRA_FROM_SCHEME, false);
        Uri uri = intent.getData();
        if (fromScheme) {
            // The home URI records open type 2 and swaps in a new fragment, then returns without
            // calling handleIntent. Any other scheme intent hides the frame and asks the fragment
            // to choose a page first.
            if (uri != null && TextUtils.equals("hkmagazine://home", uri.toString())) {
                OpenSourceTracker.recordOpen(2, this, intent);
                //实例化FindStoryFragment
                homeFragment = FindStoryFragment.newInstance(fromScheme);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, homeFragment)
                        .commit();
                return;
            }

            dismissBg(3);
            EventBus.getDefault().post(new EventChoosePageFromScheme());
        }

        PageFactory pageFactory = new PageFactory();
        pageFactory.handleIntent(this, intent, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogHelper.info(TAG10, "onPause");

    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.info(TAG10, "onResume");

        Intent intent = getIntent();
        // The flag is checked now; the handling runs 100 ms later on the main handler.
        if (intent != null && AppFlags.hasPendingPublish) {
            MainHandlerHolder.handler.postDelayed(PictorialSlideActivity.this::handlePendingPublish, 100);
        }
    }

    public void dismissBg(int from) {
        // bgImageView is nulled after hiding, so a second call does nothing. from is only logged.
        if (bgImageView != null) {
            bgImageView.setVisibility(View.GONE);
            LogHelper.info(TAG10, "initbg dismissBg from：" + from);
            bgImageView = null;
        }
    }

    public final void loadSplashConfig() {
        DebugLog.debug("getAllConfigList", "getAllConfigList: splash 启动");
        // Runs on a pool thread from onCreate. The model is created on the first call and reused
        // after that.
        if (appConfigModel == null) {
            appConfigModel = new AppConfigModel();
        }
        appConfigModel.getAllConfigList(ConfigSource.SPLASH, this, null);
    }

    public FindStoryFragment getHomeFragment() {
        return homeFragment;
    }
    public FindStoryFragment.Status getCurrentStatus() {
        // Returns null when there is no fragment or it is not yet attached.
        if (homeFragment != null && homeFragment.isAdded()) {
            return homeFragment.getCurrentStatus();
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeWallpaperWhenOpenLiveService(EventOpenLiveServiceResult eventOpenLiveServiceResult) {
        // A failed result leaves pendingDetailBean in place. With nothing pending, success does
        // nothing.
        if (eventOpenLiveServiceResult.isSuccess) {
            DebugLog.debug(TAG10, "onActivityResult RESULT_OK:");
            if (pendingDetailBean != null) {
                showPublishSuccessTip(pendingDetailBean);
                pendingDetailBean = null;
            }
        }
    }

    public final boolean shouldFinishOnLaunch(boolean isShowFrame) {
        PageFactory pageFactory = new PageFactory();
        // Delegates to PageFactory.shouldFinish. onCreate calls it only when the background frame
        // is disabled.
        return pageFactory.shouldFinish(this, isShowFrame);
    }

    public final void initLanguage() {
        // Both callbacks only log, so creation never waits for the language to load.
        LanguageUtil.getInstance().init(new LanguageUtil.Callback() {
            @Override
            public void onLoaded() {
                DebugLog.info("CLOD_START_TAG", "SplashActivity language onFinish");
            }

            @Override
            public void onLoadFailed() {
                DebugLog.info("CLOD_START_TAG", "SplashActivity language onFinish");
            }
        });
    }

    /**
     * In SHOW_ORIGIN, looks for the first bean whose groupId equals inputImgId, searching the sub
     * passive list and then the full passive list. Other modes look the id up in
     * DetailPageBeanStore. A match shows the file at model.path in frame_bg_id. No match, or any
     * Throwable, is only logged.
     */
    public final void initBackground(View contentView, String inputImgId) {
        try {
            DetailPageBean model = null;
            if (StrategyManager.getInstance().getShowMode() == ShowMode.SHOW_ORIGIN) {
                PassiveDataModel bigDataModel = PassiveDataModel.getInstance();
                List<DetailPageBean> subList = bigDataModel.getSubPassiveList();
                LogHelper.info(TAG10, "initbg subPassiveList:" + subList.size());
                model = subList.stream().filter(detailBean -> isSameGroup(inputImgId, detailBean)).findFirst().orElse(null);
                if (model == null) {
                    List<DetailPageBean> list = bigDataModel.getPassiveList();
                    LogHelper.info(TAG10, "initbg passiveList:" + list.size());
                    model = list.stream().filter(detailBean -> isSameGroupPassive(inputImgId, detailBean)).findFirst().orElse(null);
                }
            } else {
                model = DetailPageBeanStore.findByImageId(this, inputImgId);
            }
            if (model != null) {
                LogHelper.info(TAG10, "initbg imgid:" + inputImgId);
                bgImageView = contentView.findViewById(R.id.frame_bg_id);
                bgImageView.setVisibility(View.VISIBLE);
                bgImageView.setImageDrawable(Drawable.createFromPath(model.path));
            } else {
                LogHelper.warn(TAG10, "img is null, not initbg imgid:" + inputImgId);
            }
        } catch (Throwable e) {
            LogHelper.error(TAG10, "initbg exception ", e);
        }
    }

}

/*
 * Hosts the app's main screen: MainView holds the pager, and this activity layers upload-progress
 * and upload-success banners, status bar styling, update prompts and back-press exit over it.
 * onResume is the hub. It fetches wallpaper settings and shows the upload-success guide passed in
 * intent extras. It refreshes config every four hours, routes one pending push, deep link or
 * scheme URI, and checks the clipboard for an album code a second later. When a route opens a
 * screen on top, skipPauseHandling keeps that resume and the next pause from reaching currentView.
 * Delayed main-handler work uses this activity as token so onDestroy can drop it.
 */
package com.cyberia.gartelin.haokanugc.main;

import com.facebook.share.widget.ShareDialog;





import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.gyf.immersionbar.ImmersionBar;
import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.PushActivity;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.DBEventBeanManager;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.eventtracking.EventTrackingBean;
import com.cyberia.gartelin.eventtracking.EventTrackingModel;
import com.cyberia.gartelin.foundation.base.AppConfigModel;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.BaseCustomView;
import com.cyberia.gartelin.foundation.checkupdate.ModelCheckUpdate;
import com.cyberia.gartelin.foundation.checkupdate.ServiceUpdate;
import com.cyberia.gartelin.foundation.customview.CircleProgressBar;
import com.cyberia.gartelin.foundation.webview.ActivityWebview;
import com.cyberia.gartelin.haokanugc.comment.CommentActivity;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckToken;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Update;
import com.cyberia.gartelin.haokanugc.language.LocalChangeReceiver;
import com.cyberia.gartelin.haokanugc.main.fragment.wallpapersettings.periodwork.KeepLiveForegroundService;
import com.cyberia.gartelin.haokanugc.main.group.GroupDetailActivity;
import com.cyberia.gartelin.haokanugc.message_detail.MessageActivity;
import com.cyberia.gartelin.haokanugc.pirvateletter.PrivateLetterActivity;
import com.cyberia.gartelin.haokanugc.singimgdetail.SingImgDetailActivity;
import com.cyberia.gartelin.haokanugc.splash.SplashModel;
import com.cyberia.gartelin.haokanugc.uploadimg.activity.PublishSelectActivity;
import com.cyberia.gartelin.haokanugc.usercenter.myfans.MyFansActivity;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.HttpStatusManager;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.http.api.CreateOrJoinGroupWallpaperApi;
import com.cyberia.gartelin.http.api.GetWallpaperSettingApi;
import com.cyberia.gartelin.http.bean.AlbumInfoBean;
import com.cyberia.gartelin.http.bean.WallpaperSettingListBeanV2;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.exception.ApiException;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.pushmessage.bean.PushInfo;
import com.cyberia.gartelin.wallpaper.WallpaperFullScreenFlowActivity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdIdHelper;
import unnamed.ActivityResultDispatcher;
import unnamed.ActivityStack;
import unnamed.AppConfig;
import unnamed.AlbumInviteDialog;
import unnamed.BottomTipEvent;
import unnamed.LoginRequiredEvent;
import unnamed.CloudPageEvent;
import unnamed.ClickUtils;
import unnamed.ConfigKey;
import unnamed.SchemeJumpManager;
import unnamed.DensityUtil;
import unnamed.GroupRefreshEvent;
import unnamed.GuideDialog;
import com.bumptech.glide.Glide;
import unnamed.LanguageUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import unnamed.LogTags;
import unnamed.Logger;
import androidx.lifecycle.OnLifecycleEvent;
import com.cyberia.gartelin.haokanugc.alioss.OssManager;
import unnamed.PageStatsTracker;
import androidx.core.app.ActivityCompat;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import com.cyberia.gartelin.haokanugc.alioss.STS_Model;
import unnamed.PreferenceUtils;
import unnamed.ScreenStateHelper;
import com.cyberia.gartelin.foundation.values.SharedPreferencesName;
import unnamed.ToastUtils;
import com.cyberia.gartelin.foundation.util.UpdateDialog;
import com.cyberia.gartelin.event.EventUploadImgBegin;
import unnamed.UserManager;
import unnamed.UserState;
import unnamed.VolumeKeyCounter;
import com.cyberia.gartelin.event.EventChangeVolume;

public class MainActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Assigned in initMainView; the routing code null-checks it before opening pages.
     */
    private MainView mainView;
    /**
     * The view that receives onPause/onResume and back-press handling. switchToMainPage sets it
     * back to mainView, and requestCameraPermission starts an upload only while it is mainView.
     */
    public BaseCustomView currentView;

    /**
     * Intent extra holding a Parcelable Uri. onResume routes it only when no push or deep link is
     * pending, then nulls it so it runs once. Its presence also stops onStart's ad-config check
     * from comparing pids.
     */
    public static String KEY_SCHEME_URI = "scheme_uri";
    public static String KEY_FACEBOOK_HEADER_URL = "facebook_header_url";
    /**
     * These upload extras are read in onResume. A true upload_success shows the success toast and
     * guide 100 ms later, after which the success, has-groups and group-visible extras are reset.
     */
    public static String KEY_UPLOAD_SUCCESS = "upload_success";
    public static String KEY_IS_HAS_GROUPS = "is_has_groups";
    public static String KEY_UPLOAD_GROUP_VISIBLE = "upload_group_visible";
    public static String KEY_UPLOAD_AUTHORITY = "upload_authority";

    /**
     * Uptime of the back press that last showed the exit toast; a second press within 1500 ms of
     * it closes the activity.
     */
    public long lastBackPressTime;
    private boolean skipPauseHandling;

    private VolumeKeyCounter volumeKeyCounter;

    private AlbumInviteDialog albumJoinDialog;
    private View tipView;
    private LocalChangeReceiver localChangeReceiver;
    /**
     * Request code compared in onActivityResult, where the result is only logged.
     */
    private final int updateRequestCode = 9001;
    private View uploadLayout;
    private CardView uploadCard0;
    private CardView uploadCard1;
    private ImageView uploadImage0;
    private ImageView uploadImage1;
    private CircleProgressBar uploadProgress0;
    private CircleProgressBar uploadProgress1;
    private TextView uploadProgressText0;
    private TextView uploadProgressText1;
    private View statusBarMask;

    /**
     * Set by checkAppUpdate when the remote code is above 5835; the dialog's yes action and
     * startUpdateService read it.
     */
    public ResponseBody_Update.UpdateBean updateInfo;

    private View uploadSuccessLayout;
    private ImageView uploadSuccessImage;
    /**
     * Guard shared by showUploadSuccTip and hideUploadSuccTip so neither animates twice. It also
     * chooses the find page's status bar text colour.
     */
    public boolean isUploadSuccShowing = false;
    /**
     * Worker created in onCreate for the one-off token check and the 25-minute periodic task;
     * disposing it in onDestroy cancels both.
     */
    public Scheduler.Worker backgroundTask;
    /**
     * Kept as one instance so removeCallbacks in hideUploadSuccTip and onDestroy can remove the
     * queued auto-hide. It is posted without the activity token, so
     * removeCallbacksAndMessages(this) alone would not remove it.
     */
    private final Runnable hideUploadSuccRunnable = () -> hideUploadSuccTip();


    private void onUploadCardClick(View view) {
        showCancelUploadDialog(() -> {
        });
    }

    /**
     * Tapping the banner hides it before the 3000 ms auto-hide fires.
     */
    private void onUploadSuccClick(View view) {
        hideUploadSuccTip();
    }

    /**
     * Called on each page selection with the params captured in initUploadViews. Home and
     * wallpaper-setting pages hide the status bar mask and move the upload cards up by the status
     * bar height. Find and account pages show the mask and make the success banner taller by that
     * height. Example: if dp2px gives 286 px and 160 px and the status bar is 48 px, home gets a
     * 286 px banner and a 112 px margin, and find gets 334 px and 160 px.
     */
    private void updateLayoutForPage(FrameLayout.LayoutParams  uploadSuccParams, FrameLayout.LayoutParams uploadParams, MainView.PagerType pageType) {
        switch (pageType){
            case HOME:
            case WALLPAGER_SETTING:
                uploadSuccParams.height = DensityUtil.dp2px(this, 143.0F);
                statusBarMask.setVisibility(View.GONE);
                uploadParams.topMargin = DensityUtil.dp2px(this, 80.0F) - ImmersionBar.getStatusBarHeight(this);
                break;
            case FIND:
            case ACCOUT:
                uploadSuccParams.height = DensityUtil.dp2px(this, 143.0F) + ImmersionBar.getStatusBarHeight(this);
                statusBarMask.setVisibility(View.VISIBLE);
                uploadParams.topMargin = DensityUtil.dp2px(this, 80.0F);
                break;
        }
        uploadLayout.setLayoutParams(uploadParams);
        uploadSuccessLayout.setLayoutParams(uploadSuccParams);
    }

    /**
     * Starts the container, both upload cards and the success banner hidden. Must run after
     * mainView is found, because it registers the page listener on it. The params objects it
     * captures are the ones updateLayoutForPage mutates and reapplies.
     */
    private void initUploadViews() {
        uploadLayout = findViewById(R.id.rl_upload);
        uploadLayout.setVisibility(View.GONE);
        uploadCard0 = findViewById(R.id.card_upload_0);
        uploadCard0.setVisibility(View.GONE);
        // Only the first card opens the cancel-upload dialog.
        uploadCard0.setOnClickListener(this::onUploadCardClick);
        uploadCard1 = findViewById(R.id.card_upload_1);
        uploadCard1.setVisibility(View.GONE);
        uploadImage0 = findViewById(R.id.img_upload_0);
        uploadProgress0 = findViewById(R.id.progress_upload_0);
        uploadProgressText0 = findViewById(R.id.tv_upload_progress_0);
        uploadImage1 = findViewById(R.id.img_upload_1);
        uploadProgress1 = findViewById(R.id.progress_upload_1);
        uploadProgressText1 = findViewById(R.id.tv_upload_progress_1);
        FrameLayout.LayoutParams uploadParams = (FrameLayout.LayoutParams) uploadLayout.getLayoutParams();
        uploadSuccessLayout = findViewById(R.id.ll_upload_succ);
        uploadSuccessLayout.setVisibility(View.GONE);
        FrameLayout.LayoutParams uploadSuccParams = (FrameLayout.LayoutParams) uploadSuccessLayout.getLayoutParams();
        uploadSuccessLayout.setOnClickListener(this::onUploadSuccClick);
        statusBarMask = findViewById(R.id.view_statusbar_mask);
        ViewGroup.LayoutParams statusBarMaskParams = statusBarMask.getLayoutParams();
        // The mask is sized to the status bar so it can cover that strip on the find and account
        // pages.
        statusBarMaskParams.height = ImmersionBar.getStatusBarHeight(this);
        statusBarMask.setLayoutParams(statusBarMaskParams);
        mainView.setOnSelectPage(pageType -> updateLayoutForPage(uploadSuccParams,uploadParams, pageType));
        uploadSuccessImage = findViewById(R.id.img_upload_succ);
    }

    private void initMainView(Bundle savedInstanceState) {
        /* 初始化主页 */
        mainView = findViewById(R.id.main_view);
        // Runs before mainView.init so the upload views and page listener exist before init.
        initUploadViews();
        mainView.init(this, savedInstanceState);
        currentView = mainView;

    }

    /**
     * Returns true at most once per four hours (14,400,000 ms), and it writes the new stamp itself
     * when it does. The first run reads 0 and is due. With a stamp of 1,000,000 and now at
     * 14,500,000, the gap is 13,500,000, so it is not due.
     */
    private boolean isConfigRefreshDue(long now) {
        SharedPreferences prefs = PreferenceUtils.getPreferences(this);
        PreferenceKey prefKeys = PreferenceKey.INSTANCE;
        if (now - prefs.getLong(prefKeys.getSPLASH_TIME(), 0L) <= 14400000L) {
            return false;
        }
        prefs.edit().putLong(prefKeys.getSPLASH_TIME(), now).apply();
        return true;
    }

    /**
     * Decides in onStart whether to reload ads. A set reset flag is consumed, and that start
     * returns false. Otherwise, only when the intent has no scheme URI, it returns true if the
     * current pid differs from the remembered one and records the new pid. So pid "a" followed by
     * "b" returns true once, then false on the next start.
     */
    private boolean isResetAdConfigNeeded(){
        AppConfig  globalValue = AppConfig.INSTANCE;
        if(globalValue.isResetAdConfig()){
            globalValue.setResetAdConfig(false);
            return  false;
        }
        if (getIntent().getParcelableExtra(KEY_SCHEME_URI) == null) {
            Logger.info("上报","-----MainActivity  isResetAdConfig GlobalValue.INSTANCE.getPid()：" + globalValue.getPid() + ",GarteLinApplication.sOldPid:" + GarteLinApplication.sOldPid);
            if (!globalValue.getPid().equals(GarteLinApplication.sOldPid)) {
                GarteLinApplication.sOldPid = globalValue.getPid();
                return true;
            }
        }
        return false;
    }
    /**
     * Joins through the lazily created API shared with handleClipBoard. On success it closes the
     * invite, posts a group refresh of type 4 and opens the group detail with the album id as a
     * string.
     */
    private void joinAlbum(AlbumInfoBean albumInfoBean) {
        if (createOrJoinGroupApi == null) {
            createOrJoinGroupApi = new CreateOrJoinGroupWallpaperApi(this);
        }
        createOrJoinGroupApi.joinAlbumGroup(albumInfoBean.getAlbumId(),
                new HttpCallback<BaseResultBody>() {
                    @Override
                    public void onSuccess(BaseResultBody result) {
                        if (albumJoinDialog != null
                                && albumJoinDialog.isShowing()) {
                            albumJoinDialog.dismiss();
                        }
                        GroupRefreshEvent refreshEvent = new GroupRefreshEvent();
                        refreshEvent.setType(4);
                        EventBus.getDefault().post(refreshEvent);
                        GroupDetailActivity.startWithOptions(MainActivity.this,
                                String.valueOf(albumInfoBean.getAlbumId()), true,
                                albumInfoBean.getIsLsVisable());
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show(MainActivity.this, "加入失败");
                    }
                });
    }

    /**
     * The version code the app last ran with. Its own key: SWITCH_VERSION is the boolean beta-server
     * switch of the about page, which the update check reads.
     */
    private static final String KEY_LAST_VERSION_CODE = "last_version_code";

    /**
     * Runs on the background executor from onCreate. It sends the version-change event only when
     * the stored and current codes both differ from the default 1 and from each other, and it
     * always stores the current code. The first run stores without logging; stored 40 with current
     * 41 logs once, and the next run sees 41 and 41.
     */
    private void checkVersionUpgrade() {
        SharedPreferences prefs = PreferenceUtils.getPreferences(GarteLinApplication.instance);
        int oldVersion = prefs.getInt(KEY_LAST_VERSION_CODE, 1);
        int newVersion = ClickUtils.getVersionCode(this);

        if (newVersion != 1 && oldVersion != 1 && oldVersion != newVersion) {
            Logger.debug("devA", "version update upload");
            new EventTrackLogBuilder()
                    .action("90")
                    .oldversion(oldVersion)
                    .newversion(newVersion)
                    .sendLog();
        }

        prefs.edit().putInt(KEY_LAST_VERSION_CODE, newVersion).apply();
    }

    /**
     * Locks on the activity and posts the push runnable at current uptime plus 0 with the activity
     * as token. It therefore runs on a later main-loop turn, and onDestroy's
     * removeCallbacksAndMessages(this) drops it if it is still queued.
     */
    private void handlePushInfo(final PushInfo pushInfo) {
        synchronized (this) {
            if (pushInfo != null) {
                new EventTrackLogBuilder().action("78").sendLog();
                GarteLinApplication.mainHandler.postAtTime(new PushInfoRunnable(this, pushInfo), this, SystemClock.uptimeMillis() + DELAYED_TIME_0);
            }
        }
    }

    /**
     * Clears cached ad tags, registers the screen-state helper and reloads ads; onStart calls it
     * when isResetAdConfigNeeded returns true.
     */
    private void resetAdConfig() {
        Logger.info("上报", "-----MainActivity resetAdConfig---- ："+ AppConfig.INSTANCE.getPid());
        LogTags.getInstance().clearCache();
        ScreenStateHelper.getInstance(GarteLinApplication.instance).register();
        LogTags.getInstance().loadAds(this, -1);
    }

    /**
     * Null results and empty album names are ignored. The dialog is reused, so its content and
     * confirm listener are replaced on each call and confirm joins the latest album. show is
     * skipped when it is already visible.
     */
    private void showAlbumInvite(AlbumInfoBean albumInfoBean) {
        if (albumInfoBean != null) {
            if (!TextUtils.isEmpty(albumInfoBean.getAlbumName())) {
                String content = "【" + albumInfoBean.getAlbumName() + "】";
                if (albumJoinDialog == null) {
                    albumJoinDialog = new AlbumInviteDialog(
                            MainActivity.this,
                            content);
                }

                albumJoinDialog.setContent(content);
                albumJoinDialog
                        .setOnConfirmListener(() -> joinAlbum(albumInfoBean));
                if (!albumJoinDialog.isShowing()){
                    albumJoinDialog.show();
                }
            }
        }
    }

    /**
     * Update listener for hideUploadSuccTip: topMargin goes from 0 to minus the height, sliding
     * the banner up out of view.
     */
    private void applyCollapsingTopMargin(FrameLayout.LayoutParams  params, ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        params.topMargin = -value;
        uploadSuccessLayout.setLayoutParams(params);
    }

    /**
     * 隐藏上传成功提示框
     */
    private void hideUploadSuccTip() {
        if (!isUploadSuccShowing) {
            return;
        }
        uploadSuccessLayout.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams  params = (FrameLayout.LayoutParams) uploadSuccessLayout.getLayoutParams();
        // Animates over 200 ms from 0 to the banner height; with a 286 px banner the top margin
        // ends at -286.
        ValueAnimator animator = ValueAnimator.ofInt(0, params.height);
        animator.setDuration(200);
        animator.addUpdateListener(a -> applyCollapsingTopMargin(params,a));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs after the slide, when the flag is already false, so the status bar is
                // restyled for the hidden banner before the view is gone.
                Logger.info("FindStoryFragment","setStatusBarDarkFont: 222222");
                applyStatusBarStyle(getMainView().getPagerType(), isUploadSuccShowing);
                uploadSuccessLayout.setVisibility(View.GONE);
            }
        });
        animator.start();
        // The flag clears as the animation starts, so a second call during the slide returns
        // early. The queued auto-hide is removed because this call already hides the banner.
        isUploadSuccShowing = false;
        GarteLinApplication.mainHandler.removeCallbacks(hideUploadSuccRunnable);
    }

    /**
     * Update listener for showUploadSuccTip: topMargin goes from minus the height to 0, sliding
     * the banner down into place.
     */
    private void applyAnimatedTopMargin(FrameLayout.LayoutParams  params, ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        params.topMargin = -value;
        uploadSuccessLayout.setLayoutParams(params);
    }

    /**
     * 显示上传成功提示框
     */
    private void showUploadSuccTip() {
        if (isUploadSuccShowing) {
            return;
        }
        uploadSuccessLayout.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams  params = (FrameLayout.LayoutParams) uploadSuccessLayout.getLayoutParams();
        // Starts at the full height so the banner begins hidden above; for example the margin runs
        // from -286 px to 0 over 200 ms.
        ValueAnimator animator = ValueAnimator.ofInt(params.height, 0);
        animator.setDuration(200);
        animator.addUpdateListener(a -> applyAnimatedTopMargin(params,a));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The auto-hide counts 3000 ms from the end of the slide, not from the show call.
                GarteLinApplication.mainHandler.postDelayed(hideUploadSuccRunnable, DELAYED_TIME_3000);
            }
        });
        animator.start();
        // The flag is set before restyling so the find page uses dark status bar text while the
        // banner is up.
        isUploadSuccShowing = true;
        Logger.info("FindStoryFragment","setStatusBarDarkFont:1111");
        applyStatusBarStyle(getMainView().getPagerType(), isUploadSuccShowing);
    }

    /**
     * Replaces the primary clip with empty text so handleClipBoard does not act on the same album
     * code again; clipboard exceptions are printed and dropped.
     */
    private void clearClipboard() {
        Logger.info("test", "clearClipBoard");
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            try {
                ClipData clipData = ClipData.newPlainText(null, "");
                clipboardManager.setPrimaryClip(clipData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created on first use by joinAlbum or handleClipBoard and reused afterwards.
     */
    private CreateOrJoinGroupWallpaperApi createOrJoinGroupApi;

    /**
     * Runs 1000 ms after each resume. If there is no clip, the text is null or reading throws,
     * content stays null and the method returns. Otherwise the text goes to the server with the
     * second argument 2. A result with status 0 shows the album invite and clears the clipboard,
     * so each code is acted on once.
     */
    private void handleClipBoard() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        Logger.info("上报", "handleClipBoard:1111111");
        if (!cm.hasPrimaryClip()) {
            Logger.info("上报", "handleClipBoard:222222");
            return;
        }
        String content = null;
        try {
            ClipData clipData = cm.getPrimaryClip();
            content = clipData.getItemAt(0).getText().toString();
            Logger.info("上报", "handleClipBoard:3333333");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (content == null || TextUtils.isEmpty(content)) {
            return;
        }

        Logger.info("上报", "content:" + content);

        if (createOrJoinGroupApi == null) {
            createOrJoinGroupApi = new CreateOrJoinGroupWallpaperApi(this);
        }
        createOrJoinGroupApi.getAlbumGroupDetailFormCode(content, 2,
                new HttpCallback<AlbumInfoBean>() {
                    @Override
                    public void onSuccess(AlbumInfoBean result) {
                        if (result.getStatus() == 0) {
                            showAlbumInvite(result);
                            clearClipboard();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    /**
     * Called from the resume observer when a network is present. It logs every stored event and
     * uploads the whole list in one call. A null or empty list sends nothing, and any exception is
     * printed and dropped.
     */
    private void sendPendingEventLogs() {
        try {
            List<EventTrackingBean> listTemp = DBEventBeanManager.getInstance()
                    .getEventLogBeanList(GarteLinApplication.instance);
            if (listTemp != null && listTemp.size() != 0) {
                for (EventTrackingBean eventTrackingBean : listTemp) {
                    Logger.info("EventTrackLogBuilder", "sendLog:" + eventTrackingBean.toString());
                }

                EventTrackingModel eventTrackingModel = new EventTrackingModel(GarteLinApplication.instance);
                eventTrackingModel.uploadData(listTemp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 远程分发'打开群组'，'加入群组'，'发图片'等页面
    // skipPauseHandling: 跳转到盖在 MainActivity 上的页面时置为 true，使下一次 onPause/onResume 不转发给当前视图
    private void handleSchemeUri(final Uri uri) {
        // Routes by the URI host; a host not matched below does nothing.
        String sid = uri.getHost();
        Logger.info("group", "group:" + sid);
        // For main, a non-empty groupid opens the find page with the URI; otherwise the home page
        // opens.
        if ("main".equals(sid)) {
            if (!TextUtils.isEmpty(uri.getQueryParameter("groupid"))) {
                if (mainView != null) {
                    mainView.openFindPage(uri);
                }
            } else {
                if (mainView != null) {
                    mainView.openHomePage();
                }
            }
        } else if ("group".equals(sid)) { // 打开群组
            String groupId = uri.getQueryParameter("groupid");
            Logger.info("group", "group:" + groupId);
            if (!TextUtils.isEmpty(groupId)) {
                Intent intent = new Intent(this,
                        SingImgDetailActivity.class);
                intent.putExtra("goupid", groupId);
                Logger.info("group", "startActivity group:" + groupId);
                skipPauseHandling = true;
                startActivity(intent);
            }
        } else if ("webview".equals(sid)) {
            // webview needs a url; uid is passed as keyuid only when present.
            String url = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(this,
                        ActivityWebview.class);
                intent.putExtra("url", url);
                String uid = uri.getQueryParameter("uid");
                if(!TextUtils.isEmpty(uid)){
                    intent.putExtra("keyuid", uid);
                }
                skipPauseHandling = true;
                startActivity(intent);
            }
        } else if ("find".equals(sid)) {
            // find is posted to the main handler, so the page opens on a later loop turn instead
            // of during onResume.
            GarteLinApplication.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mainView != null) {
                        mainView.openFindPage(uri);
                    }
                }
            });

        } else if ("findstory".equals(sid)) {
            if (mainView != null) {
                skipPauseHandling = true;
                mainView.openFindPage(uri);
            }
        } else if ("tag".equals(sid)) {
            // 非详情打开时隐藏隐私弹窗
            if (!uri.getBooleanQueryParameter("isopendetails", false)) {
                AppConfig.INSTANCE.setPrivacyShown(false);
                hidePrivacyDialog();
            }
            if (mainView != null) {
                skipPauseHandling = true;
                mainView.openTagPage(uri);
            }
        } else if ("me".equals(sid)) {
            // 非详情打开时隐藏隐私弹窗
            if (!uri.getBooleanQueryParameter("isopendetails", false)) {
                AppConfig.INSTANCE.setPrivacyShown(false);
                hidePrivacyDialog();
            }
            if (mainView != null) {
                skipPauseHandling = true;
                mainView.selectPersonIfLoggedIn();
            }
        } else if ("user".equals(sid)) {
            // 非详情打开时隐藏隐私弹窗
            if (!uri.getBooleanQueryParameter("isopendetails", false)) {
                AppConfig.INSTANCE.setPrivacyShown(false);
                hidePrivacyDialog();
            }
            if (mainView != null) {
                skipPauseHandling = true;
                mainView.openUserPage(uri);
            }
        } else if ("page".equals(sid)) {
            // For page, messagetype 2, 3 or 4 opens the message list with that type, and 1 opens
            // the signed-in user's fans. Both need a non-empty user id, and other values open
            // nothing.
            String messagetype = uri.getQueryParameter("messagetype");

            if (!TextUtils.isEmpty(messagetype) && !TextUtils.isEmpty(UserManager.getInstance().userId)) {
                if ("2".equals(messagetype) || "3".equals(messagetype) || "4".equals(messagetype)) {
                    Intent intent = new Intent(this, MessageActivity.class);
                    intent.putExtra("type", messagetype);
                    skipPauseHandling = true;
                    startActivity(intent);
                } else if ("1".equals(messagetype)) {
                    Intent intent = new Intent(this, MyFansActivity.class);
                    intent.putExtra("uid", UserManager.getInstance().userId);
                    intent.putExtra("from", 1);
                    skipPauseHandling = true;
                    startActivity(intent);
                }
            }
            String pageindex = uri.getQueryParameter("pageindex");
            if (TextUtils.isEmpty(pageindex)) {
                return;
            }
        } else if ("story".equals(sid)) {
            String groupId = uri.getQueryParameter("groupid");
            // 隐藏隐私弹窗
            AppConfig.INSTANCE.setPrivacyShown(false);
            hidePrivacyDialog();
            if (!TextUtils.isEmpty(groupId)) {
                // story and wallpaper launch the same full-screen flow with the groupid, differing
                // only in the third argument (1 versus 2). Without a groupid, only the privacy
                // dialog is hidden.
                WallpaperFullScreenFlowActivity.startWithData(this,
                        5, 2, 1, null, groupId, null, null);
            }
        } else if ("wallpaper".equals(sid)) {
            String groupId = uri.getQueryParameter("groupid");
            // 隐藏隐私弹窗
            AppConfig.INSTANCE.setPrivacyShown(false);
            hidePrivacyDialog();
            if (!TextUtils.isEmpty(groupId)) {
                WallpaperFullScreenFlowActivity.startWithData(this,
                        5, 2, 2, null, groupId, null, null);
            }
        } else if ("publish".equals(sid)) {
            // A non-empty tag gets a '#' prefix, so tagname "cat" becomes "#cat"; an empty or
            // missing tag is passed unchanged.
            String labelName = uri.getQueryParameter("tagname");
            if(!TextUtils.isEmpty(labelName) ){
                labelName = "#"+labelName;
            }
            skipPauseHandling = true;
            PublishSelectActivity.launch(this, null, labelName);
        } else if ("privateLetter".equals(sid)) {
            String keyuid = uri.getQueryParameter("userId");
            String keyname = uri.getQueryParameter("userName");
            String userurl = uri.getQueryParameter("userUrl");
            // A chat opens unless that screen is already on top, and it fades in over the retained
            // main screen.
            if (!"PrivateLetterActivity".equals(BaseActivity.sCurrentTopActivityName)) {
                Intent intent = new Intent(this, PrivateLetterActivity.class);
                intent.putExtra("initdetail", true);
                intent.putExtra("userid", keyuid);
                intent.putExtra("username", keyname);
                intent.putExtra("userurl", userurl);
                skipPauseHandling = true;
                startActivity(intent);
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_retain);
            }

        }
    }

    /**
     * Opens the screen for a push by target type. Types 0 and 3 open comments at targetId, 1 and 6
     * at fromId, and 2 and 10 use the header variant. Type 9 opens the personal center for
     * targetId, and 12 opens a private letter unless one is already on top. Other types open
     * nothing. skipPauseHandling is set so the resulting pause is not forwarded to currentView.
     */
    void handlePushTarget(final PushInfo pushInfo) {
        if (pushInfo.getTargetType() == 0) {
            CommentActivity.launchWithCommentId(this,pushInfo.getGroupId(), 1,
                    pushInfo.getTargetId());
            skipPauseHandling = true;
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_retain);
        } else if (pushInfo.getTargetType() == 1) {
            CommentActivity.launchWithCommentId(this,pushInfo.getGroupId(), 1,
                    pushInfo.getFromId());
            skipPauseHandling = true;
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_retain);
        } else if (pushInfo.getTargetType() == 2) {
            CommentActivity.launchWithHeaderType(this, pushInfo.getGroupId(), 1);
            skipPauseHandling = true;
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_retain);
        } else if (pushInfo.getTargetType() == 3) {
            CommentActivity.launchWithCommentId(this, pushInfo.getGroupId(), 1,
                    pushInfo.getTargetId());
            skipPauseHandling = true;
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_retain);
        } else if (pushInfo.getTargetType() == 6) {
            CommentActivity.launchWithCommentId(this, pushInfo.getGroupId(), 1,
                    pushInfo.getFromId());
            skipPauseHandling = true;
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_retain);
        } else if (pushInfo.getTargetType() == 9) { // 打开主页 targetid为用户id
            Intent intent = new Intent(this, PersonalCenterActivity.class);
            intent.putExtra("uid", pushInfo.getTargetId());
            skipPauseHandling = true;
            startActivity(intent);
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_retain);
        } else if (pushInfo.getTargetType() == 10) {
            CommentActivity.launchWithHeaderType(this, pushInfo.getGroupId(), 1);
            skipPauseHandling = true;
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_retain);
        } else if (pushInfo.getTargetType() == 12) { // 打开私信
            if (!"PrivateLetterActivity".equals(BaseActivity.sCurrentTopActivityName)) {
                Intent intent = new Intent(this, PrivateLetterActivity.class);
                intent.putExtra("initdetail", true);
                intent.putExtra("userid", pushInfo.getCreateuser());
                intent.putExtra("username", pushInfo.getUsername());
                skipPauseHandling = true;
                startActivity(intent);
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_retain);
            }
        }
    }

    /**
     * Sets the layout and mainView first, then starts background work. backgroundTask runs a
     * one-off token check and a periodic OssManager init. An executor clears preferences, reads
     * the ad id, creates the volume counter and checks the version. The locale receiver, the
     * delayed update check and the worker are undone in onDestroy.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug("CLOD_START_TAG", "MainActivity onCreate start: " + (System.currentTimeMillis() - GarteLinApplication.appStartTime));
        super.onCreate(savedInstanceState);
        Logger.debug("CLOD_START_TAG", "BaseActivity onCreate end: " + (System.currentTimeMillis() - GarteLinApplication.appStartTime));
        setContentView(R.layout.activity_main_java);
        Logger.debug("CLOD_START_TAG", "MainActivity onCreate setContentView complete: " + (System.currentTimeMillis() - GarteLinApplication.appStartTime));
        // The observer fires on every resume, and it resends pending logs only when the network
        // type is above 0.
        getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void reSendEventLogOnResume() {
                int netType = HttpStatusManager.getNetworkType(GarteLinApplication.instance);
                Logger.info(DBEventBeanManager.TAG, "reSendEventLog From MainActivity netType: " + netType);
                if (netType > 0) {
                    sendPendingEventLogs();
                }
            }
        });

        ActivityStack.getInstance().push(this);

        Logger.info("AdAppUtils_REQUEST", " MainActivity onCreate");

        if (getIntent().getBooleanExtra("login", false)) {
            getIntent().putExtra("login", false);
        }

        // A launch with a data URI skips the privacy dialog and stores the eid query value on a
        // single-thread executor. shutdown lets that one task finish and then ends the thread.
        if (getIntent().getData() != null) {
            shouldShowPrivacyDialog = false;
            String eid = getIntent().getData().getQueryParameter("eid");
            ExecutorService eidExecutor = Executors.newSingleThreadExecutor();
            eidExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    AppConfig.INSTANCE.setEid(eid);
                }
            });
            eidExecutor.shutdown();
        }

        Logger.debug("CLOD_START_TAG", "MainActivity onCreate initView start: " + (System.currentTimeMillis() - GarteLinApplication.appStartTime));
        initMainView(savedInstanceState);
        Logger.debug("CLOD_START_TAG", "MainActivity onCreate initView end: " + (System.currentTimeMillis() - GarteLinApplication.appStartTime));

        // When the host equals one of two fixed hosts, a visible sign shows a label and the host.
        if (UrlsUtil.URL_HOST != null &&
                (UrlsUtil.URL_HOST.equals("http://social-dev.example")
                        || UrlsUtil.URL_HOST.equals("https://cnapi-test.example"))
        ) {
            final TextView graysign = findViewById(R.id.graysign);
            graysign.setText(LanguageUtil.getString(
                    "greyEnvironment",
                    R.string.greyEnvironment) + " " + "\r\n" + UrlsUtil.URL_HOST);
            graysign.setVisibility(View.VISIBLE);
        }

        UserManager.getInstance().init(GarteLinApplication.instance);
        // The token check is queued first on this worker, then the periodic task; both stop when
        // onDestroy disposes the worker.
        backgroundTask = Schedulers.io().createWorker();
        backgroundTask.schedule(this::checkTokenAndInitOss);

        // 每25分钟初始化一次OSS
        backgroundTask.schedulePeriodically(new Runnable() {
            @Override
            public void run() {
                // Each run reinitializes OssManager and calls STS_Model with true. A failure is
                // logged, and the next run still comes 25 minutes later.
                try {
                    Logger.info("facebookLogin", "OssManager.getInstance().init");
                    OssManager.getInstance().init(GarteLinApplication.instance);
                    STS_Model.getAliYunSTS(true);
                } catch (Exception e) {
                    Logger.info("facebookLogin", "OssManager init error : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, 0, 25, TimeUnit.MINUTES);  // 延迟 0秒开始， 每隔25分钟执行一次

        // volumeKeyCounter is created here off the main thread, so onKeyDown checks it for null
        // until this task has run.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    clearSPwithName(SharedPreferencesName.INSTANCE.getCOMMENT_BIGIMAGEFLOW());
                    GarteLinApplication.mapApiKey = AdIdHelper.getAdId(MainActivity.this.getApplicationContext());

                    volumeKeyCounter = new VolumeKeyCounter();
                    // 版本号变化时上报
                    checkVersionUpgrade();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        localChangeReceiver = new LocalChangeReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        // Registered with a permission string, so only broadcasts from senders holding that
        // permission are delivered; it is unregistered in onDestroy.
        registerReceiver(localChangeReceiver, filter, "com.permission.SIGNATURE_OR_SYSTEM_FROM92", null);

        // The update check runs 2000 ms later on the main handler, tokened with the activity so
        // onDestroy cancels it if it is still waiting.
        GarteLinApplication.mainHandler.postAtTime(this::checkAppUpdate, this, SystemClock.uptimeMillis() + 2000);

        Logger.debug("CLOD_START_TAG", "MainActivity onCreate end: " + (System.currentTimeMillis() - GarteLinApplication.appStartTime));

        startKeepLiveService();

        // Clears the exit flag that the first back press sets.
        GarteLinApplication.exitPending = false;
        if(!TextUtils.isEmpty(UserManager.getInstance().loginSource)) {
            "6".equals(UserManager.getInstance().loginSource);
        }
    }

    /**
     * An empty token only reinitializes the user manager. Otherwise, a token check with flag 1 or
     * status 900009 starts OssManager init on a fresh io worker, which disposes itself after its
     * one task. Other responses do nothing.
     */
    public void checkTokenAndInitOss() {
        if (TextUtils.isEmpty(UserManager.getInstance().token)){
            UserManager.getInstance().init(GarteLinApplication.instance);
            return;
        }
        SplashModel splashModel = new SplashModel(this);
        splashModel.checkToken(new onDataResponseListener<ResponseBody_CheckToken>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(ResponseBody_CheckToken result) {
                if (result == null) {
                    return;
                }

                if (result.flag == 1
                        || result.status == 900009) {

                    Scheduler.Worker task = Schedulers.io().createWorker();
                    task.schedule(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                OssManager.getInstance().init(GarteLinApplication.instance);
                                Logger.info("checkToken", "OssManager init error:");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            task.dispose();
                        }
                    });

                }
            }

            @Override
            public void onDataFailed(String msg) {
            }

            @Override
            public void onNetError() {
            }

            @Override
            public void onDataEmpty() {
            }
        });
    }

    /**
     * Only a remote version code above 5835 counts: remote 5836 goes on, 5835 stops. The bean is
     * saved to updateInfo. A store update then goes to showUpdateNotice; otherwise a non-empty
     * market field shows the update dialog.
     */
    public void checkAppUpdate() {
        ModelCheckUpdate model = new ModelCheckUpdate(this);
        model.checkUpdate(new onDataResponseListener<ResponseBody_Update>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(ResponseBody_Update data) {
                ResponseBody_Update.UpdateBean updateBean = data.getVer();
                if (updateBean == null) {
                    return;
                }
                int remoteVersionCode = updateBean.getVer_code();

                Logger.info("devB", "checkUpdata onDataSucess localVersionCode= 5835, remotecode = " + remoteVersionCode);
                if (remoteVersionCode > 5835) {
                    MainActivity.this.updateInfo = updateBean;
                    if (updateBean.isStoreUpdate()) {
                        showUpdateNotice(updateBean);
                    } else if (!TextUtils.isEmpty(updateBean.getMarket())) {
                        showUpdateDialog(updateBean);
                    }
                }
            }

            @Override
            public void onDataFailed(String msg) {
                Logger.info("devB", "checkUpdata onDataFailed errmsg = " + msg);
            }

            @Override
            public void onNetError() {
                Logger.info("devB", "checkUpdata onNetError");
            }

            @Override
            public void onDataEmpty() {
                Logger.info("devB", "checkUpdata onDataEmpty");
            }
        });
    }

    /**
     * Both branches end the same way: a signed-out user goes to the sign-in guide, and a signed-in
     * user starts an upload only while mainView is current. When hasPermissions reports true, the
     * flow first goes through requestPermissions with code 201. It continues only when every
     * requested permission is in the granted list.
     */
    public void requestCameraPermission(final String action) {
        if (ActivityResultDispatcher.getInstance().hasPermissions(this, ActivityResultDispatcher.getInstance().getPermissions())) {
            ActivityResultDispatcher.getInstance().requestPermissions(this,
                    ActivityResultDispatcher.getInstance().getPermissions(),
                    201,
                    201,
                    true,
                    LanguageUtil.getString("grantCamPermission",
                            R.string.grantCamPermission),
                    LanguageUtil.getString("openSettings",
                            R.string.openSettings),
                    new ActivityResultDispatcher.PermissionCallback() {
                        @Override
                        public void onResult(String[] permissions,
                                             List<String> granted,
                                             List<String> deniedPermissions) {
                            ActivityResultDispatcher.getInstance().handleResult(action, permissions, granted,
                                    deniedPermissions);
                            if (granted != null
                                    && permissions.length == granted.size()) {
                                if (TextUtils.isEmpty(UserManager.getInstance().token)){
                                    Intent intent  = new Intent(MainActivity.this, LoginGuideActivity.class);
                                    MainActivity.this.startActivity(intent);
                                }else{
                                    if (currentView == mainView) {
                                        mainView.clickUpload();
                                    }
                                }
                            }
                        }
                    });
        } else {
            if (TextUtils.isEmpty(UserManager.getInstance().token)){
                Intent intent  = new Intent(MainActivity.this, LoginGuideActivity.class);
                MainActivity.this.startActivity(intent);
            }else{
                if (currentView == mainView) {
                    mainView.clickUpload();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseImg(EventUploadImgBegin uploadEvent) {
    }

    /**
     * Created on the first getShareDialog call and kept for the activity's life.
     */
    private ShareDialog shareDialog;

    /** The Facebook share dialog of this screen (the share sheet's Facebook entry shows it). */
    public ShareDialog getShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        return shareDialog;
    }

    public MainView getMainView() {
        return mainView;
    }

    public void setMainView(MainView mainView) {
        this.mainView = mainView;
    }

    /** The wallpaper page of the main pager (Main_VPAdapter's second page). */
    public com.cyberia.gartelin.wallpaper.wallshow.MainWallPaperView mainWallPaperView;

    public void setMainWallPaperView(com.cyberia.gartelin.wallpaper.wallshow.MainWallPaperView view) {
        this.mainWallPaperView = view;
    }

    /**
     * Does nothing when mainView is already current. Otherwise it shows mainView, makes it current
     * and resets both bars to the top bar colour with dark icons.
     */
    public void switchToMainPage() {
        if (currentView != mainView) {
            mainView.setVisibility(View.VISIBLE);
            currentView = mainView;

            Logger.info("initStatus", "gotoMainPage initStatusBar:------->");

            ImmersionBar.with(this)
                    .reset()
                    .statusBarColor(R.color.topbarbgcolor)
                    .navigationBarColor(R.color.topbarbgcolor)
                    .statusBarDarkFont(true, 0.2f)
                    .navigationBarDarkIcon(true, 0.2f).fitsSystemWindows(true)
                    .init();
        }
    }

    /**
     * Any BottomTipEvent dismisses the bottom tip, whatever its fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void controlBottomTip(BottomTipEvent tipEvent) {
        getDialogManager().dismissBottomTip();
    }

    /**
     * A tab that needs a signed-in user (the person tab) posts LoginRequiredEvent after storing
     * its pending action; the sign-in guide opens here, and the action runs after sign-in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginRequired(LoginRequiredEvent event) {
        startActivity(new Intent(this, LoginGuideActivity.class));
    }

    /**
     * Only the update request code is inspected; OK, cancel and any other result are just logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == updateRequestCode) {
            if (resultCode == RESULT_OK) {
                Logger.debug("devA", "应用内更新成功");
            } else if (resultCode == RESULT_CANCELED) {
                Logger.debug("devA", "应用内更新, 用户取消");
            } else {
                Logger.debug("devA", "应用内更新，遇到错误");
            }
        }
    }

    /**
     * Reapplies the style for the current page, keeping dark find-page text while the success
     * banner is up.
     */
    public void refreshStatusBar() {
        Logger.info("FindStoryFragment","refreshStatusBar:" + getMainView().getPagerType());
        applyStatusBarStyle(getMainView().getPagerType(), isUploadSuccShowing);
    }

    /**
     * Handled in order: a visible tip fades out; a currentView whose isAtTopOfRecyclerView returns
     * true takes the press; a view other than main switches back to main; otherwise two presses
     * within 1500 ms exit. Example: a press at uptime 10,000 shows the toast. A press at 11,200
     * (gap 1,200) flushes page stats and exits. One at 11,600 (gap 1,600) shows the toast again
     * and restarts the window.
     */
    @Override
    public void onBackPressed() {
        if (tipView != null && tipView.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.activity_fade_out);
            tipView.startAnimation(animation);
            tipView.setVisibility(View.GONE);
            return;
        }

        if (currentView != null && currentView.isAtTopOfRecyclerView()) {
            return;
        }
        if (currentView != mainView) {
            switchToMainPage();
            return;
        }

        if (SystemClock.uptimeMillis() - lastBackPressTime < DELAYED_TIME_1500) {
            PageStatsTracker.flush(getApplicationContext());//退出上报
            super.onBackPressed();
            Logger.info("上报", "removeCallbacks");
        } else {
            lastBackPressTime = SystemClock.uptimeMillis();
            // exitPending marks that the exit toast is showing; onCreate clears it.
            GarteLinApplication.exitPending = true;
            ToastUtils.showLong(this, LanguageUtil.getString("exitAgain", R.string.exitAgain));
        }
    }


    /**
     * A flag set by a route that opened a screen on top is consumed here, so only that one pause
     * skips currentView.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (skipPauseHandling) {
            skipPauseHandling = false;
            return;
        }


        if (currentView != null) {
            currentView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialogManager().checkDialogs(this);

        Logger.debug("CLOD_START_TAG", "MainActivity onResume : " + (System.currentTimeMillis() - GarteLinApplication.appStartTime));
        // appReady logs one event and is then cleared, so later resumes skip it.
        if (GarteLinApplication.appReady) {
            GarteLinApplication.appReady = false;
            ActivityResultDispatcher.getInstance().logEvent("0", "89");
        }
        Logger.info("上报", "-----MainActivity onResume----");
        // Wallpaper settings are requested only while the application flag asks for it.
        fetchWallpaperSettings();

        if (getIntent() != null) {
            final boolean uploadsucc = getIntent().getBooleanExtra(KEY_UPLOAD_SUCCESS, false); //上传成功标志
            final boolean is_has_groups = getIntent().getBooleanExtra(KEY_IS_HAS_GROUPS, false);   //是否有群组
            final int group_visible = getIntent().getIntExtra(KEY_UPLOAD_GROUP_VISIBLE, 0);   //当前group是否为公开
            final int authority = getIntent().getIntExtra(KEY_UPLOAD_AUTHORITY, 0);   //权限
            if (uploadsucc) {
                // Posted 100 ms later with the activity token, so onDestroy cancels it. The extras
                // are reset inside the runnable, so later resumes do not repeat the toast and
                // guide.
                GarteLinApplication.mainHandler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(GarteLinApplication.instance, LanguageUtil.getString(
                                "uploadSuccess",
                                R.string.uploadSuccess));
                        getMainView().showTip(null);
                        getIntent().putExtra(KEY_UPLOAD_SUCCESS, false); //上传成功标志
                        getIntent().putExtra(KEY_IS_HAS_GROUPS, false);   //是否有群组
                        getIntent().putExtra(KEY_UPLOAD_GROUP_VISIBLE, 0);   //当前group是否为公开
                        // The guide goes out as an EventBus event of type 3 carrying the
                        // has-groups, visibility and authority values.
                        GuideDialog ud = new GuideDialog(3);
                        ud.setType(3);
                        ud.setHasGroups(is_has_groups); //是否有群组
                        ud.setGroupVisible(group_visible);  //当前group是否为公开
                        ud.setAuthority(authority); //权限
                        EventBus.getDefault().post(ud);
                    }
                }, MainActivity.this, SystemClock.uptimeMillis() + 100);
            }
        }


        AppConfig globalValue = AppConfig.INSTANCE;
        if (globalValue.isPendingRefresh()) {
            globalValue.setPendingRefresh(false);
        }

        // 每4h拉取一次配置
        long now = System.currentTimeMillis();
        // isConfigRefreshDue stamps the time itself, so config is requested at most once per four
        // hours.
        boolean isDue = isConfigRefreshDue(now);
        if (isDue) {
            Logger.info("getAllConfigList", "getAllConfigList: main activity");
            (new AppConfigModel(this)).getAllConfigList(ConfigKey.SPLASH, null);
        }

        // Only one entry route runs per resume: a pending push first, then a stored deep link,
        // then the scheme URI extra. Each is cleared after use so it runs once.
        PushInfo pushInfo = PushActivity.pendingPush;
        if (getIntent().getExtras() != null) {
            Logger.info("MyFirebaseMessagingService", "MainActivity getIntent().getExtras() tongzhi：" + getIntent().getExtras().toString());
            getIntent().getExtras();
        }

        if (pushInfo != null) {
            Logger.info("MyFirebaseMessagingService", "MainActivity tongzhi：" + pushInfo.toString());
            handlePushInfo(pushInfo);
            PushActivity.pendingPush = null;
        } else {
            Uri deepLinkUri = null;
            String deeplinkuriStr = SchemeJumpManager.getInstance().getDeepLinkInfo().getUriStr();
            if (!TextUtils.isEmpty(deeplinkuriStr)) {
                deepLinkUri = Uri.parse(deeplinkuriStr);
            }
            if (deepLinkUri != null) {
                handleSchemeUri(deepLinkUri);
                SchemeJumpManager.getInstance().clear();
            } else {
                Uri schemeUri = getIntent().getParcelableExtra(KEY_SCHEME_URI);
                if (schemeUri != null) {
                    Logger.info("MyFirebaseMessagingService", "MainActivity schemeUri!=null");
                    handleSchemeUri(schemeUri);
                    getIntent().putExtra(KEY_SCHEME_URI, (Parcelable) null);
                }
            }
        }

        // The clipboard check waits 1000 ms and is tokened with the activity.
        GarteLinApplication.mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                handleClipBoard();
            }
        }, MainActivity.this, SystemClock.uptimeMillis() + DELAYED_TIME_1000);

        // When a route above has just opened a screen on top, currentView is not resumed here; the
        // flag stays set for the coming onPause.
        if (currentView != null && !skipPauseHandling) {
            currentView.onResume();
        }

        onResumeHook();

        Logger.info("FindStoryFragment","setStatusBarDarkFont: 3333333");
        // Applied on every resume for the current page and banner state.
        applyStatusBarStyle(getMainView().getPagerType(), isUploadSuccShowing);
    }

    private void onResumeHook() {
    }

    /**
     * Replacing the intent lets the next onResume read the new extras, such as the scheme URI and
     * the upload flags.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    private void showUpdateNotice(final ResponseBody_Update.UpdateBean v) {
    }

    /**
     * Stores the bean and builds the dialog; a forced update keeps the dialog open after yes. Yes
     * opens the deep link when one is present, otherwise the download service. The dialog is shown
     * unless the version name is "212" and there is no deep link.
     */
    private void showUpdateDialog(final ResponseBody_Update.UpdateBean updateBean) {
        updateInfo = updateBean;

        if (updateInfo == null) {
            return;
        }


        final UpdateDialog dialog = new UpdateDialog(this,
                updateInfo.isUpdateForce());
        dialog.titleStr = updateInfo.getTitle() + " " + updateInfo.getVer();
        dialog.messageStr = updateInfo.getDesc();
        dialog.setNoOnclickListener(null, new UpdateDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnYesOnclickLister(new UpdateDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                if (!updateInfo.isUpdateForce()) {
                    dialog.dismiss();
                }

                if (!TextUtils.isEmpty(updateInfo.getDeepLink())) {
                    openAppMarket(updateBean.getDeepLink());
                } else {
                    startUpdateService();
                }
            }
        });

        if (!"212".equals(ClickUtils.getVersionName(this))
                || !TextUtils.isEmpty(updateInfo.getDeepLink())) {
            dialog.show();
        }
    }

    /**
     * Opens the link with a view intent. If that throws, for example when no app handles it, the
     * download service starts instead.
     */
    private void openAppMarket(String deepLink) {
        try {
            Intent intentUrl = new Intent("android.intent.action.VIEW");
            intentUrl.setData(Uri.parse(deepLink));
            startActivity(intentUrl);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("intsall", "openApplicationMarket:" + e.toString());
            startUpdateService();
        }
    }

    /**
     * Starts the download service only when updateInfo has a market value, passing the whole bean
     * under download_info.
     */
    private void startUpdateService() {
        if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getMarket())) {
            Intent intent = new Intent(this, ServiceUpdate.class);
            intent.putExtra("download_info", updateInfo);
            this.startService(intent);
        }
    }

    /**
     * Both parts run on one-shot application flags. The request copies four usage values, then
     * shows at most one guide. That is the wallpaper guide (3) if wallpaper is unused and its flag
     * is set, else the album guide (1) on the same terms, else all dialogs are dismissed. It then
     * posts CloudPageEvent. Each guide flag is cleared when its guide is shown.
     */
    private void fetchWallpaperSettings() {
        if (GarteLinApplication.needCheckWallpaperSetting) {
            GarteLinApplication.needCheckWallpaperSetting = false;
            new GetWallpaperSettingApi(this).getWallpaperSettingConfig(new HttpCallback<WallpaperSettingListBeanV2>() {
                @Override
                public void onSuccess(WallpaperSettingListBeanV2 bean) {
                    if (bean != null) {
                        AppConfig config = AppConfig.INSTANCE;
                        config.setWallpaperUsed(bean.getWallpaperIsUsed());
                        config.setAlbumUsed(bean.getAlbumIsUsed());
                        config.setSubscribeUsed(bean.getSubscribeWallpaperIsUsed());
                        config.setCollectUsed(bean.getCollectWallpaperIsUsed());
                    }

                    // Reads the config even when bean is null, so previously stored values decide
                    // which guide shows.
                    AppConfig config = AppConfig.INSTANCE;
                    if (config.getWallpaperUsed() == 0 && GarteLinApplication.showWallpaperGuide) {
                        GarteLinApplication.showWallpaperGuide = false;
                        GuideDialog ud = new GuideDialog(3);
                        ud.setType(3);
                        EventBus.getDefault().post(ud);
                    } else if (config.getAlbumUsed() == 0
                            && GarteLinApplication.showAlbumGuide) {
                        GarteLinApplication.showAlbumGuide = false;
                        GuideDialog ud = new GuideDialog(1);
                        ud.setType(1);
                        EventBus.getDefault().post(ud);
                    } else {
                        getDialogManager().dismissAll();
                    }
                    Logger.info("上报", "checkLockScreenFromGuide onSuccess:");


                    CloudPageEvent event = new CloudPageEvent();
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onError(ApiException e) {
                    getDialogManager().dismissAll();
                }
            });
        }

        // Posted on its own flag, separate from the request above; with both flags set,
        // CloudPageEvent is posted now and again on success.
        if (GarteLinApplication.needPostCloudPageEvent) {
            GarteLinApplication.needPostCloudPageEvent = false;
            CloudPageEvent event = new CloudPageEvent();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Home and wallpaper-setting pages use white bars with dark icons and fit system windows. Find
     * uses a transparent status bar whose text is dark only while the upload banner shows. Account
     * is transparent with dark text only for the TEMPORARY_NOUID user state.
     */
    public void applyStatusBarStyle(MainView.PagerType pageType, boolean isUploadSuccShowing) {
        Logger.info("FindStoryFragment","setStatusBarDarkFont:" + pageType);
        switch (pageType) {
            case HOME:
            case WALLPAGER_SETTING:
                ImmersionBar.with(this)
                        .reset()
                        .statusBarColor(R.color.bai)
                        .navigationBarColor(R.color.bai)
                        .statusBarDarkFont(true, 0.2f)
                        .navigationBarDarkIcon(true, 0.2f)
                        .fitsSystemWindows(true)
                        .init();
                break;
            case FIND:
                ImmersionBar.with(this)
                        .reset()
                        .transparentStatusBar()
                        .statusBarDarkFont(isUploadSuccShowing)
                        .navigationBarDarkIcon(false)
                        .navigationBarColor(R.color.hei)
                        .init();
                break;
            case ACCOUT:
                ImmersionBar.with(this)
                        .reset()
                        .transparentStatusBar()
                        .statusBarDarkFont(GarteLinApplication.userState == UserState.TEMPORARY_NOUID)
                        .navigationBarDarkIcon(false)
                        .navigationBarColor(R.color.bai)
                        .init();
                break;
        }
    }


    /**
     * Runs on every start, so ads reload whenever isResetAdConfigNeeded sees a new pid.
     */
    @Override
    public void onStart() {
        super.onStart();
        Logger.info("上报", "-----MainActivity onStart---- before isResetAdConfig：");
        if(isResetAdConfigNeeded()){
            resetAdConfig();
        }
    }

    /**
     * Releases mainView and the worker, then the receiver. It then removes every main-handler
     * callback tokened with this activity (push, update check, upload toast, clipboard) plus the
     * untokened auto-hide runnable.
     */
    @Override
    public void onDestroy() {
        if (mainView != null) {
            mainView.destroy();
        }
        if (backgroundTask != null) {
            backgroundTask.dispose();
        }

        if (localChangeReceiver != null) {
            unregisterReceiver(localChangeReceiver);
        }
        GarteLinApplication.mainHandler.removeCallbacksAndMessages(this);
        GarteLinApplication.mainHandler.removeCallbacks(hideUploadSuccRunnable);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.info("FindStoryFragment","onRestart");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mainView != null) {
            mainView.saveState(outState);
        }
    }

    /**
     * Passes the level on so Glide can trim its memory caches.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).trimMemory(level);
    }

    /**
     * Volume-down posts EventChangeVolume only once the counter exists and its count is 0; the key
     * always goes on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && volumeKeyCounter != null && volumeKeyCounter.getCount() == 0) {
            EventBus.getDefault().post(new EventChangeVolume());
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Delays in milliseconds for the banner auto-hide, the back-press exit window, push posting
     * and the clipboard check.
     */
    private final int DELAYED_TIME_3000 = 3000;
    private final int DELAYED_TIME_1500 = 1500;
    private final int DELAYED_TIME_0 = 0;
    private final int DELAYED_TIME_1000 = 1000;

    /**
     * Started at the end of onCreate, on every creation of this activity.
     */
    private void startKeepLiveService() {
        Intent intent = new Intent(this, KeepLiveForegroundService.class);
        startService(intent);
    }
}

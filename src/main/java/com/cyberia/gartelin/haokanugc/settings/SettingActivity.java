/*
 * Runs the settings screen: onCreate inflates the layout, and initViews localizes every label,
 * routes each row's tap to the single onClick dispatcher, shows or hides rows by login state and
 * prepares the in-page update overlay. onStart recomputes a 0/1/2 notification state that onClick
 * later uses to choose where the notification row leads. The update flow goes from checkUpdate,
 * which stores updateBean and shows the overlay, through an install-permission request whose
 * result either starts the download service or shows a dialog, and that dialog's settings round
 * trip returns through onActivityResult to ask again. Logout clears local user data, then leaves
 * for one-key login once a config request ends either way. EventBus events between registration in
 * initViews and unregistration in onDestroy refresh the user header.
 */
package com.cyberia.gartelin.haokanugc.settings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gartelin.part.login.LoginGuideActivity;
import com.gartelin.part.login.OneKeyLoginActivity;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.AppConfigModel;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.checkupdate.ModelCheckUpdate;
import com.cyberia.gartelin.foundation.checkupdate.ServiceUpdate;
import com.cyberia.gartelin.foundation.webview.ActivityWebview;
import com.cyberia.gartelin.haokanugc.account.changelogin.AccountChangeActivity;
import com.cyberia.gartelin.haokanugc.accountbind.AccountMActivity;
import com.cyberia.gartelin.haokanugc.bean.AbortNotify;
import com.cyberia.gartelin.haokanugc.blacklist.BlackListActivity;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_OperateResponseBody;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Update;
import com.cyberia.gartelin.haokanugc.recommendperson.RecommendPersonActivity;
import com.cyberia.gartelin.haokanugc.usercenter.userinfoedit.UserInfoEditActivity;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ToastUtils;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.customview.NormalDialog;
import unnamed.Logger;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.request.BaseRequestOptions;
import io.reactivex.Observable;
import androidx.core.app.ActivityCompat;
import com.cyberia.gartelin.event.EventRefreshAccountsHasLogin;
import androidx.core.text.BidiFormatter;
import io.reactivex.ObservableEmitter;
import unnamed.ConfigKey;
import io.reactivex.ObservableOnSubscribe;
import androidx.core.content.ContextCompat;
import com.cyberia.gartelin.event.EventEditUserInfo;
import unnamed.UserState;
import unnamed.ActivityStack;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import com.bumptech.glide.request.RequestOptions;
import unnamed.AppConfig;
import com.cyberia.gartelin.foundation.customview.GlideCircleWithBorderTransform;
import com.bumptech.glide.Glide;
import unnamed.LocalDataCleaner;
import unnamed.ClickUtils;
import unnamed.UserManager;
import io.reactivex.schedulers.Schedulers;
import com.cyberia.gartelin.event.EventLogoutSuccess;
import unnamed.PermissionManager;
import androidx.core.app.NotificationManagerCompat;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set only by checkUpdate when a newer version code arrives. startUpdateService reads it.
     */
    public ResponseBody_Update.UpdateBean updateBean;
    /**
     * Its selected state mirrors the personalized recommendation switch: set from AppConfig in
     * initViews, flipped before the server answers in setPersonalRecommend, and flipped back when
     * that request fails.
     */
    private TextView personalRecommendState;
    private TextView title;
    private View clearCacheLayout;
    /**
     * Its visibility doubles as the busy flag for clearCache: while the spinner is visible a new
     * tap returns at once, so only one cache clear runs at a time.
     */
    private ProgressBar cacheProgress;
    private View cacheDoneIcon;
    /**
     * Created lazily by the first logout and reused by later ones; exitToOneKeyLogin dismisses it
     * only if it exists.
     */
    private NormalDialog loadingDialog;

    //监测通知栏
    private int notificationState = 0; //0：禁用， 1：低重要性：2、正常
    /**
     * Channel id handed to the system channel settings screen when notificationState is 1;
     * checkNotificationState replaces it with the id of the first channel whose importance is zero
     * or below.
     */
    private String notificationChannelId = "upush_default";
    /**
     * In-layout overlay used as the update dialog instead of a window dialog; checkUpdate shows
     * it, and the close button, the update button and back hide it.
     */
    private View updateDialogView;
    private ImageView avatarView;
    private ConstraintLayout updateLayout;
    private View updateDialogBg;
    private TextView updateTitleText;
    private TextView updateVersionNameText;
    private TextView updateDescText;
    private ImageView updateCloseButton;
    private Button updateNowButton;

    private View userEditLayout;
    private TextView userNameText;
    private TextView exitButton;
    private RelativeLayout myDataLayout;
    private View splitLineMyData;

    private TextView notificationDescText;
    private View blacklistLayout;
    private TextView blacklistText;
    /**
     * Request code given to startActivityForResult when the app notification settings screen opens
     * from the disabled state; onActivityResult only logs results with this code.
     */
    private final int notificationRequestCode = 1002;
    /**
     * Set to true just before the app notification settings screen is launched from state 0.
     */
    private boolean notificationSettingOpened = false;
    //动态请求权限要用
    private final int permissionRequestCode = 202;

    /**
     * Sets the layout before initViews, because initViews and the onStart that follows look up
     * views that exist only after setContentView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ActivityStack.getInstance().addActivity(this);

        // Must run before onStart, which writes the visibility of notificationDescText, a view
        // that initViews looks up.
        initViews();
        ClickUtils.onSettingPageCreated();
    }

    /**
     * Binds the update overlay's child views and wires its buttons; it is called from initViews
     * once, so checkUpdate can fill the texts later without lookups.
     */
    private void initUpdateDialog() {
        updateDialogView = findViewById(R.id.dlg_udapte);

        updateLayout = updateDialogView.findViewById(R.id.constraintlayout);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) updateLayout.getLayoutParams();
        // The card width is 83 percent of the screen's short side, truncated to int: a short side
        // of 1080 px gives (int)(0.83 × 1080) = 896 px.
        lp.width = (int) (0.83f * GarteLinApplication.screenShortSide);
        updateLayout.setLayoutParams(lp);

        updateDialogBg = updateDialogView.findViewById(R.id.bg_dlg_dark);
        updateTitleText = updateDialogView.findViewById(R.id.tv_title);
        updateVersionNameText = updateDialogView.findViewById(R.id.tv_verName);
        updateDescText = updateDialogView.findViewById(R.id.tv_desc);
        updateCloseButton = updateDialogView.findViewById(R.id.img_close);
        updateNowButton = updateDialogView.findViewById(R.id.btn_updateApp);

        // The empty listener makes the dark backdrop clickable, so taps on it are consumed instead
        // of reaching the settings rows below, and tapping outside the card does not close the
        // overlay.
        updateDialogBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        updateCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fade-out is started on the view and the view is then set to GONE in the same
                // frame; back press and the update button hide it the same way.
                Animation alphaAnimation = AnimationUtils.loadAnimation(SettingActivity.this, R.anim.activity_fade_out);
                updateDialogView.startAnimation(alphaAnimation);
                updateDialogView.setVisibility(View.GONE);
            }
        });

        updateNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation alphaAnimation = AnimationUtils.loadAnimation(SettingActivity.this, R.anim.activity_fade_out);
                updateDialogView.startAnimation(alphaAnimation);
                updateDialogView.setVisibility(View.GONE);

                // The overlay is hidden first; the download itself starts only from
                // onRequestPermissionsResult once every install permission is granted.
                startAccountVerify();
            }
        });
    }

    /**
     * Labels come from LanguageUtil.getString, which takes a key plus a fallback string resource.
     * Row visibility is decided twice: first by token in refreshUserInfo, then by userState
     * further down.
     */
    private void initViews() {
        title = (TextView) findViewById(R.id.title);
        title.setText(LanguageUtil.getString("settings", R.string.settings));

        myDataLayout = (RelativeLayout)findViewById(R.id.mydatas);
        myDataLayout.setOnClickListener(this);
        splitLineMyData = (View)findViewById(R.id.split_line_mydatas);

        //userEdit
        ((TextView)findViewById(R.id.edit)).setText(LanguageUtil.getString("editInformation", R.string.editInformation));
        ((TextView)findViewById(R.id.mTvAccount)).setText(LanguageUtil.getString("accountManager", R.string.accountManager));
        ((TextView)findViewById(R.id.creatorsPlan)).setText(LanguageUtil.getString("creatorsPlan", R.string.creatorsPlan));
        ((TextView)findViewById(R.id.mytv_mydatas)).setText(LanguageUtil.getString("myData", R.string.myData));
        ((TextView)findViewById(R.id.mTvAbout)).setText(LanguageUtil.getString("about", R.string.about));
        ((TextView)findViewById(R.id.tv_personal_recommend)).setText(LanguageUtil.getString("personalRecommend", R.string.personalRecommend));
        ((TextView)findViewById(R.id.tv_personal_recommend_desc)).setText(LanguageUtil.getString("personalRecommendTips", R.string.personalRecommendTips));
        personalRecommendState = (TextView)findViewById(R.id. iv_personal_recommend_states);
        blacklistLayout = (View)findViewById(R.id. blacklist_layout);
        blacklistLayout.setOnClickListener(this);
        blacklistText = (TextView)findViewById(R.id.tv_black_list);
        blacklistText.setText(LanguageUtil.getString("theBlacklist", R.string.theBlacklist));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.user_feedback).setOnClickListener(this);//用户反馈
        findViewById(R.id.terms_service).setOnClickListener(this);//用户协议
        findViewById(R.id.info_collection).setOnClickListener(this);//关于
        findViewById(R.id.check_update).setOnClickListener(this);//monitor check update
        findViewById(R.id.user_account).setOnClickListener(this);//账号管理
        findViewById(R.id.findperson).setOnClickListener(this);//找人
        findViewById(R.id.privacy_policy).setOnClickListener(this);//隐私协议
        personalRecommendState.setOnClickListener(this);//推荐
        findViewById(R.id.wallpaper_setting).setOnClickListener(this);
        
        // The creator program row is shown only when lastLaunchUrl is non-empty, since that URL is
        // exactly what onClick opens for this row.
        if(TextUtils.isEmpty(GarteLinApplication.lastLaunchUrl)){
            findViewById(R.id.creatorprogram).setVisibility(View.GONE);
        }else{
            findViewById(R.id.creatorprogram).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.creatorprogram).setOnClickListener(this);//创作者计划
        


        findViewById(R.id.notification_manager).setOnClickListener(this);//消息通知
        notificationDescText = (TextView)findViewById(R.id.notification_desc);
        notificationDescText.setText(LanguageUtil.getString("openNotificationTips", R.string.openNotificationTips));
        clearCacheLayout = (View)findViewById(R.id.clear_cache);
        ((TextView)findViewById(R.id.tv_clear_cache)).setText(LanguageUtil.getString("clearCache", R.string.clearCache));
        ((TextView)findViewById(R.id.tv_privacy_policy)).setText(LanguageUtil.getString("userYinsi", R.string.userYinsi));
        this.cacheProgress = clearCacheLayout.findViewById(R.id.check_progress);
        this.cacheDoneIcon = clearCacheLayout.findViewById(R.id.iv_done);
        clearCacheLayout.setOnClickListener(this);

        TextView tvAccountChange = (TextView)findViewById(R.id.acount_change);
        tvAccountChange.setText(LanguageUtil.getString("changeAccountChange", R.string.changeAccountChange));
        findViewById(R.id.acount_change).setOnClickListener(this);//账号切换
        ((TextView)findViewById(R.id.mTvCheckUpdate)).setText(LanguageUtil.getString("checkUpdate", R.string.checkUpdate));
        ((TextView)findViewById(R.id.tv_user_feedback)).setText(LanguageUtil.getString("userFeedback", R.string.userFeedback));
        ((TextView)findViewById(R.id.tv_terms_service)).setText(LanguageUtil.getString("userAgreement", R.string.userAgreement));
        ((TextView)findViewById(R.id.tv_find_people)).setText(LanguageUtil.getString("findFriends", R.string.findFriends));
        ((TextView)findViewById(R.id.noti_name)).setText(LanguageUtil.getString("noticeManage", R.string.noticeManage));

        exitButton = (TextView)findViewById(R.id.app_exit);
        exitButton.setOnClickListener(this);
        exitButton.setText(LanguageUtil.getString("loginOut", R.string.loginOut));

        userEditLayout = (View) findViewById(R.id.user_edit_layout);
        // Must come after title, exitButton and userEditLayout are found, because refreshUserInfo
        // writes to all three.
        refreshUserInfo();
        initUpdateDialog();

        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // initViews call from failing; onDestroy pairs this with unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // These userState checks run after refreshUserInfo and override its token-based visibility
        // of the logout button. A temporary uid hides account switch and logout and shows the
        // my-data row; a normal user gets the opposite. Any other state keeps what refreshUserInfo
        // chose.
        if (GarteLinApplication.userState == UserState.TEMPORARY_UID) {
            tvAccountChange.setVisibility(View.GONE);
            exitButton.setVisibility(View.GONE);

            myDataLayout.setVisibility(View.VISIBLE);
            splitLineMyData.setVisibility(View.VISIBLE);
        }
        if (GarteLinApplication.userState == UserState.NORMAL_USER) {
            myDataLayout.setVisibility(View.GONE);
            splitLineMyData.setVisibility(View.GONE);
            tvAccountChange.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.VISIBLE);
        }

        // A stored value of 1 means recommendations are on and the state view is drawn selected;
        // any other value draws it unselected.
        if(AppConfig.instance.getPersonalRecommend() == 1){//生效中的状态
            personalRecommendState.setSelected(true);
        }else{//已关闭
            personalRecommendState.setSelected(false);
        }
        
    }

    /**
     * 0：禁用， 1：低重要性：2、正常
     */
    private int checkNotificationState(Context context) {
        // Returns 0 (disabled), 1 (first channel muted) or 2 (normal), using this activity's
        // service; the context argument is used only by the fallback in the catch block. Below API
        // 24 areNotificationsEnabled is not called, the flag stays false, and the result is 0.
        try {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            boolean isAllNotificationEnable = false;
            if (Build.VERSION.SDK_INT >= 24) {
                isAllNotificationEnable = notificationManager.areNotificationsEnabled();
            }

            if (!isAllNotificationEnable) {
                return 0;
            }

            // From API 26 only the first channel in the list decides the result, so other channels
            // with a different importance do not change it.
            if (Build.VERSION.SDK_INT >= 26) {
                List<NotificationChannel> channels = notificationManager.getNotificationChannels();
                Logger.d("SettingActivity", "mIsNotificationEnable channels = " + channels.size());
                if (channels.size() == 0) {
                    // With no channels, a default-importance channel is created and the list
                    // re-read; if the list is still empty the result is 2, as the existing comment
                    // notes a failed creation.
                    notificationManager.createNotificationChannel(new NotificationChannel("upush_default", "ninetwo_china", NotificationManager.IMPORTANCE_DEFAULT));
                    List<NotificationChannel> tempChannels = notificationManager.getNotificationChannels();

                    Logger.d("SettingActivity", "mIsNotificationEnable tempChannels = " + tempChannels.size());

                    if (tempChannels.size() == 0) {
                        //创建失败
                        return 2;
                    } else {
                        NotificationChannel channel = tempChannels.get(0);
                        Logger.d("SettingActivity", "mIsNotificationEnable tempChannels getImportance = " + channel.getImportance());
                        // IMPORTANCE_NONE is 0, so any positive importance counts as normal.
                        // Example: a first channel at importance 0 stores its id in
                        // notificationChannelId and returns 1, which makes onClick open that
                        // channel's settings.
                        if (channel.getImportance() > 0) {
                            return 2;
                        } else {
                            notificationChannelId = channel.getId();
                            return 1;
                        }
                    }
                } else {
                    NotificationChannel channel = channels.get(0);
                    if (channel.getImportance() > 0) {
                        return 2;
                    } else {
                        notificationChannelId = channel.getId();
                        return 1;
                    }
                }
            }

            // Reached on API 24 and 25 once notifications are enabled, since channels exist only
            // from API 26.
            return 2;
        } catch (Exception e) {
            // Any exception in the platform path falls back to areNotificationsEnabled(). True gives 2,
            // false gives 0, and a second exception also gives 0.
            try {
                boolean isNotificationEnabled = NotificationManagerCompat.from(
                        context).areNotificationsEnabled();
                if (isNotificationEnabled) {
                    return 2;
                }
                return 0;
            } catch (Exception ex) {
                return 0;
            }
        }
    }

    /**
     * Fills the user header from UserManager. It runs from initViews and again on the login event,
     * so each call sets every view it shows; the title listener is simply re-attached.
     */
    private void refreshUserInfo() {
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickUtils.onTitleClick();
            }
        });
        // An empty token hides the logout button and the whole header; avatarView and userNameText
        // are then never looked up and stay null.
        if (TextUtils.isEmpty(UserManager.getInstance().token)) {
            exitButton.setVisibility(View.GONE);
            userEditLayout.setVisibility(View.GONE);
        } else {
            exitButton.setVisibility(View.VISIBLE);
            userEditLayout.setVisibility(View.VISIBLE);

            userEditLayout.findViewById(R.id.user_edit).setOnClickListener(this);
            avatarView = (ImageView) userEditLayout.findViewById(R.id.avatar_ivew);
            userNameText = (TextView) userEditLayout.findViewById(R.id.tv_name);

            // In right-to-left languages the nickname is wrapped by BidiFormatter so a name with
            // left-to-right or neutral characters keeps its own direction inside the RTL layout.
            if (LanguageUtil.isRtlLanguage()) {
                userNameText.setText(BidiFormatter.getInstance().unicodeWrap(UserManager.getInstance().nickname));
            } else {
                userNameText.setText(UserManager.getInstance().nickname);
            }
            // The avatar is loaded through Glide with a circle-with-border transform applied as
            // the request options.
            GlideCircleWithBorderTransform transformation = new GlideCircleWithBorderTransform(this);
            BaseRequestOptions<RequestOptions> requestOptions =
                    new RequestOptions();

            requestOptions.transform(transformation);
            Glide.with(this)
                    .load(UserManager.getInstance().avatar)
                    .apply(requestOptions)
                    .into(avatarView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // 检测通知权限
    @Override
    public void onStart() {
        super.onStart();
        // Recomputed on every start, so coming back from the system notification settings
        // refreshes both the hint and where the notification row leads; the hint text is hidden
        // only for state 2.
        notificationState = checkNotificationState(this);
        if (notificationState == 2) {
            notificationDescText.setVisibility(View.GONE);
        } else {
            notificationDescText.setVisibility(View.VISIBLE);
        }

        Logger.d("SettingActivity", "mIsNotificationEnable = " + notificationState);
    }

    /**
     * Asks ModelCheckUpdate for remote version info and either shows the update overlay or a
     * toast; all results come back through the listener below.
     */
    public void checkUpdate() {
        new ModelCheckUpdate(this).checkUpdate(new onDataResponseListener<ResponseBody_Update>() {
            @Override
            public void onDataSucess(ResponseBody_Update data) {
                ResponseBody_Update.UpdateBean updateBean = data.getVer();
                // A response without a version object returns quietly, with no toast and no
                // overlay.
                if (updateBean == null) {
                    return;
                }
                //监测是否需要升级
                int remotecode = updateBean.getVer_code();
                Logger.d("testuser", "checkUpdata onDataSucess localVersionCode= 5835, remotecode = " + remotecode);
                // The remote code is compared with the fixed value 5835: a remote code of 5900
                // fills and shows the overlay, while 5835 or less shows the newest-version toast.
                if (remotecode > 5835) {
                    // Stored on the activity so startUpdateService, reached only after the
                    // permission round trip, can pass it to the download service.
                    SettingActivity.this.updateBean = updateBean;
                    //升级提示
                    if (SettingActivity.this.updateBean != null) {
                        // An empty title falls back to the localized new-version text.
                        if (TextUtils.isEmpty(SettingActivity.this.updateBean.getTitle())) {
                            SettingActivity.this.updateTitleText.setText(LanguageUtil.getString("findNewVersion", R.string.findNewVersion));
                        } else {
                            SettingActivity.this.updateTitleText.setText(SettingActivity.this.updateBean.getTitle());
                        }


                        // An empty version name or description hides its text view; this method
                        // never makes those views visible again on a later check.
                        if (!TextUtils.isEmpty(SettingActivity.this.updateBean.getVer())) {
                            SettingActivity.this.updateVersionNameText.setText(SettingActivity.this.updateBean.getVer());
                        } else {
                            SettingActivity.this.updateVersionNameText.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(SettingActivity.this.updateBean.getDesc())) {
                            SettingActivity.this.updateDescText.setText(SettingActivity.this.updateBean.getDesc());
                        } else {
                            SettingActivity.this.updateDescText.setVisibility(View.GONE);
                        }

                    }
                    SettingActivity.this.updateNowButton.setText(LanguageUtil.getString("dlgUpdateNow", R.string.dlgUpdateNow));
                    Animation alphaAnimation = AnimationUtils.loadAnimation(SettingActivity.this, R.anim.activity_fade_in);
                    SettingActivity.this.updateDialogView.startAnimation(alphaAnimation);
                    SettingActivity.this.updateDialogView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(SettingActivity.this, LanguageUtil.getString("currentIsNewestVersion", R.string.currentIsNewestVersion));
                }
            }

            // An empty response shows the same "newest version" toast as an up-to-date check. A
            // failed response and a network error show their own messages.
            @Override
            public void onDataEmpty() {
                Logger.d("testuser", "checkUpdata onDataEmpty");
                ToastUtils.showToast(SettingActivity.this, LanguageUtil.getString("currentIsNewestVersion", R.string.currentIsNewestVersion));
            }

            @Override
            public void onDataFailed(String errmsg) {
                Logger.d("testuser", "checkUpdata onDataFailed errmsg = " + errmsg);
                ToastUtils.showToast(SettingActivity.this, LanguageUtil.getString("failed", R.string.failed));
            }

            @Override
            public void onNetError() {
                Logger.d("testuser", "checkUpdata onNetError");
                ToastUtils.showNetError(SettingActivity.this);
            }

            @Override
            public void onBegin() {
            }
        });
    }

    /**
     * One handler serves every row; a fast repeat tap on the same view is dropped before the
     * switch by ClickUtils.isFastClick.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.wallpaper_setting:
                startActivity(new Intent(this, SettingsWallpaperActivity.class));
                break;
            case R.id.mydatas://我的资料
                Intent intent_mydatas = new Intent(this, ActivityWebview.class);
                intent_mydatas.putExtra("url", AppConfig.instance.getMyDataUrl());
                startActivity(intent_mydatas);
                break;
            case R.id.user_edit:
                startActivity(new Intent(this, UserInfoEditActivity.class));
                startActivityAnim();
                break;
            case R.id.app_exit:
                logout();
                break;
            case R.id.user_feedback://意见反馈，用webview
                ActivityWebview.launch(this, AppConfig.instance.getFeedbackUrl(), LanguageUtil.getString("feedBackTitle", R.string.feedBackTitle));
                break;
            case R.id.terms_service:
                Intent intent = new Intent(this, ActivityWebview.class);
                intent.putExtra("url", AppConfig.instance.getTermsUrl());
                startActivity(intent);
                break;
            case R.id.info_collection:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.blacklist_layout:
                // The blacklist opens only with a non-empty userId; otherwise the tap does
                // nothing.
                if(!TextUtils.isEmpty(UserManager.getInstance().userId)){
                    startActivity(new Intent(this, BlackListActivity.class));
                }
                break;
            case R.id.privacy_policy:
                Intent policy = new Intent(this, ActivityWebview.class);
                policy.putExtra("url", AppConfig.instance.getPrivacyUrl());
                startActivity(policy);
                break;
            case R.id.user_account:
                startActivity(new Intent(this, AccountMActivity.class));
                break;
            case R.id.notification_manager:
                // Branches on the state stored by onStart: 2 opens the in-app notification screen,
                // 1 opens the system page of the stored channel, 0 opens the app's system
                // notification settings.
                if (notificationState == 2) {
                    startActivity(new Intent(this, NotificationSetActivity.class));
                } else if (notificationState == 1) {
                    try {
                        // Channel settings get the package and channel id as string-keyed extras;
                        // a failed launch is only printed.
                        Intent localIntent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                        localIntent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                        localIntent.putExtra("android.provider.extra.CHANNEL_ID", notificationChannelId);
                        startActivity(localIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Intent intentNotification = new Intent();
                        //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // From API 26 the package goes in EXTRA_APP_PACKAGE.
                            intentNotification.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intentNotification.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            //这种方案适用于 API21——25，即 5.0——7.1之间的版本可以使用
                            intentNotification.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            // For API 21 to 25 the same action is sent with "app_package" and
                            // "app_uid" extras instead.
                            intentNotification.putExtra("app_package", getPackageName());
                            intentNotification.putExtra("app_uid", getApplicationInfo().uid);
                        } else {
                            // 其他低版本，这里采用的是调转到设置界面
                            intentNotification.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // Below API 21 the app details screen is opened through a package URI.
                            intentNotification.setData(Uri.fromParts("package", getPackageName(), null));
                        }
                        // The flag and request code are set before launch; the result arrives in
                        // onActivityResult, which for this code only logs.
                        intentNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        notificationSettingOpened = true;
                        startActivityForResult(intentNotification, notificationRequestCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.clear_cache:
                clearCache();
                break;
            case R.id.check_update:
                checkUpdate();
                break;
            case R.id.acount_change:
                startActivity(new Intent(this, AccountChangeActivity.class));
                break;
            case R.id.findperson:
                // Without a token the user is sent to the login guide instead of the
                // recommendation list.
                if(TextUtils.isEmpty(UserManager.getInstance().token)){
                    startActivity(new Intent(this, LoginGuideActivity.class));
                }else{
                    startActivity(new Intent(this, RecommendPersonActivity.class));
                }
                break;
            case R.id.creatorprogram:
                Intent creatorIntent = new Intent(this, ActivityWebview.class);
                creatorIntent.putExtra("url", GarteLinApplication.lastLaunchUrl);
                startActivity(creatorIntent);
                break;
            case R.id.iv_personal_recommend_states: {
                if (personalRecommendState == null) {
                    return;
                }
                // The value sent is the opposite of the current state: selected (on) sends 0,
                // unselected sends 1. Example: the switch is on, the tap sends 0, and the view
                // turns unselected at once.
                int isSelected = personalRecommendState.isSelected() ? 0 : 1;
                setPersonalRecommend(isSelected);
            }
        }
    }

    /**
     * Returns, in input order, those of the given permissions that are not yet granted; an empty
     * input gives an empty array.
     */
    public String[] getDeniedPermissions(String[] permissions) {
        ArrayList<String> deniedPermissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                deniedPermissionList.add(permissions[i]);
            }
        }
        String[] deniedPermissions = new String[deniedPermissionList.size()];
        deniedPermissionList.toArray(deniedPermissions);
        return deniedPermissions;
    }


    /**
     * Only permissionRequestCode is handled here; any other code goes to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:
                // An empty result array leaves the flow where it is, with no service and no
                // dialog.
                if (grantResults.length > 0) {
                    boolean write = true;
                    // Every permission must be granted; a single denial leads to the explanation
                    // dialog.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            write = false;
                        }
                    }
                    if (write) {
                        startUpdateService();
                    } else {
                        // Posted to the application's handler, so the dialog is built after this
                        // callback returns.
                        GarteLinApplication.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showInstallPermissionDialog();
                            }
                        });
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Explains the missing install permission; cancel only closes it, while the positive button
     * opens the unknown-sources settings for this package under permissionRequestCode, so
     * onActivityResult requests the permissions again.
     */
    private void showInstallPermissionDialog() {
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_layout_asksdpermission, null);
        ((TextView) layout.findViewById(R.id.tv_desc)).setText(LanguageUtil.getString("installPressionTips", R.string.installPressionTips));
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                .setTitle(LanguageUtil.getString("importantTips", R.string.importantTips))
                .setView(layout)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(LanguageUtil.getString("toOpenIt", R.string.toOpenIt), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转设置界面 打开安装未知应用权限
                        try {
                            Intent mIntent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
                            mIntent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivityForResult(mIntent, permissionRequestCode);
                            startActivityAnim();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create();
        // Back and outside taps may close the dialog, which leaves the update unstarted until the
        // user taps update again.
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * Passes the stored updateBean to ServiceUpdate as the "download_info" extra.
     */
    public void startUpdateService() {
        // Needs both an update stored by checkUpdate and a non-empty market value. Otherwise
        // nothing starts.
        if (updateBean != null && !TextUtils.isEmpty(updateBean.getMarket())) {
            Intent download_intent = new Intent(SettingActivity.this, ServiceUpdate.class);
            download_intent.putExtra("download_info", updateBean);
            startService(download_intent);
        }
    }

    /**
     * Back first closes a visible update overlay with the same fade; only with no overlay showing
     * does the screen itself close.
     */
    @Override
    public void onBackPressed() {
        if (updateDialogView != null && updateDialogView.getVisibility() == View.VISIBLE) {
            Animation alphaAnimation = AnimationUtils.loadAnimation(SettingActivity.this, R.anim.activity_fade_out);
            updateDialogView.startAnimation(alphaAnimation);
            updateDialogView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The install permission list comes from PermissionManager; the request uses
     * permissionRequestCode so the answer lands in onRequestPermissionsResult.
     */
    private void startAccountVerify() {
        ActivityCompat.requestPermissions(this, PermissionManager.getInstance().getInstallPermissions(), permissionRequestCode);
    }

    /**
     * Called from every outcome of the logout request; the dialog is dismissed only if logout
     * created it, then this screen finishes behind the one-key login screen.
     */
    private void exitToOneKeyLogin() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        OneKeyLoginActivity.launch(this);
        finish();
    }

    /**
     * Local logout happens before any network call: the loading dialog is shown, user state and
     * local data are cleared, and the app is set to the temporary no-uid state.
     */
    public void logout() {
        getFirebaseBindToken(2);
        if (loadingDialog == null) {
            loadingDialog = new NormalDialog(SettingActivity.this);
        }
        loadingDialog.show();

        // The user id is read before UserManager.logout, so the logout event and the per-user
        // cleanup use the id that was active when the button was tapped.
        String uid = UserManager.getInstance().userId;
        UserManager.getInstance().logout(this);
        EventBus.getDefault().post(new EventLogoutSuccess(uid));
        LocalDataCleaner.getInstance(this).clearUserData(this, uid, null);
        LocalDataCleaner.clearAll(this);
        GarteLinApplication.setTemporaryNoUidState();

        //退出登录的回调
        AppConfigModel appConfigModel = new AppConfigModel(this);
        // Every outcome, success, empty, failure or network error, calls exitToOneKeyLogin;
        // onBegin does nothing, so the loading dialog stays up until one of them arrives.
        appConfigModel.getAllConfigList(ConfigKey.LOGOUT, new onDataResponseListener<List<AbortNotify>>() {
            @Override
            public void onDataSucess(List<AbortNotify> data) {
                exitToOneKeyLogin();
            }

            @Override
            public void onDataEmpty() {
                exitToOneKeyLogin();
            }

            @Override
            public void onDataFailed(String errmsg) {
                exitToOneKeyLogin();
            }

            @Override
            public void onNetError() {
                exitToOneKeyLogin();
            }

            @Override
            public void onBegin() {

            }
        });
    }

    /**
     * Runs on the main thread after a login elsewhere, so the header, logout button and avatar
     * reflect the new token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshAccountDatashasLogin(EventRefreshAccountsHasLogin event) {
        refreshUserInfo(); //登录完毕之后重新刷新用户界面信息
    }

    /**
     * Updates only the nickname and avatar after an edit. The catch covers the case where the
     * header views were never looked up because refreshUserInfo saw no token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditUserInfo(EventEditUserInfo event) {
        try {
            userNameText.setText(UserManager.getInstance().nickname);
            GlideCircleWithBorderTransform transformation = new GlideCircleWithBorderTransform(SettingActivity.this);
            BaseRequestOptions<RequestOptions> requestOptions =
                    new RequestOptions();

            requestOptions.transform(transformation);
            Glide.with(SettingActivity.this)
                    .load(UserManager.getInstance().avatar)
                    .apply(requestOptions)
                    .into(avatarView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the subscriber registered in initViews before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Any result carrying permissionRequestCode requests the install permissions again, whatever
     * the resultCode; results with other codes are only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("settingActivity", "onActivityResult:");
        //再次检测安装未知应用的动态权限
        if (requestCode == permissionRequestCode) {
            startAccountVerify();
        }
    }

    /**
     * Clears Glide's caches while showing the spinner; the visible spinner also keeps a second tap
     * from starting another clear.
     */
    public void clearCache() {
        if (this.cacheProgress.getVisibility() == View.VISIBLE) {
            return;
        }
        //耗时任务放到子线程执行
        this.cacheProgress.setVisibility(View.VISIBLE);
        this.cacheDoneIcon.setVisibility(View.GONE);
        Glide.get(SettingActivity.this).clearMemory();
        // Glide's memory cache is cleared here, its disk cache on Schedulers.io(), where the work
        // also sleeps 500 ms; it reports back on AndroidSchedulers.mainThread() before touching views.
        // Every terminal callback, onError included, shows the same success toast and done icon.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Glide.get(SettingActivity.this).clearDiskCache();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                emitter.onNext(null);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String data) {
                        SettingActivity.this.cacheProgress.setVisibility(View.GONE);
                        SettingActivity.this.cacheDoneIcon.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(SettingActivity.this, LanguageUtil.getString("clearCacheSuccessful", R.string.clearCacheSuccessful));
                    }

                    @Override
                    public void onError(Throwable e) {
                        SettingActivity.this.cacheProgress.setVisibility(View.GONE);
                        SettingActivity.this.cacheDoneIcon.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(SettingActivity.this, LanguageUtil.getString("clearCacheSuccessful", R.string.clearCacheSuccessful));
                    }

                    @Override
                    public void onComplete() {
                        SettingActivity.this.cacheProgress.setVisibility(View.GONE);
                        SettingActivity.this.cacheDoneIcon.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(SettingActivity.this, LanguageUtil.getString("clearCacheSuccessful", R.string.clearCacheSuccessful));
                    }
                });
    }
    /**
     * Updates the switch before the server answers, then sends the "rec"/"recOnOff" config value.
     * Only success writes the value into AppConfig; an empty response keeps the new look without
     * saving it, and a failure or network error restores the old look. Example: tapping an enabled
     * switch sends 0, and if the request fails the view is selected again.
     */
    private void setPersonalRecommend(final int isSelected) {
        final TextView view = personalRecommendState;
        if (view != null) {
            view.setSelected(isSelected == 1);
        }
        AppConfigModel appConfigModel = new AppConfigModel(this);
        appConfigModel.operateConfigList("rec", "recOnOff", isSelected, new onDataResponseListener<ResponseBody_OperateResponseBody>() {
            @Override
            public void onDataSucess(ResponseBody_OperateResponseBody data) {
                dismissAllPromptLayout();
                AppConfig.instance.updateRecOnOff(isSelected);
            }

            @Override
            public void onDataEmpty() {
                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String errmsg) {
                dismissAllPromptLayout();
                if (personalRecommendState != null) {
                    // Restores the state shown before the tap: a request to enable (1) that fails
                    // turns the view unselected again.
                    personalRecommendState.setSelected(isSelected == 1 ? false: true);
                }
            }

            @Override
            public void onNetError() {
                dismissAllPromptLayout();
                ToastUtils.showNetError(SettingActivity.this);
                if (personalRecommendState != null) {
                    personalRecommendState.setSelected(isSelected == 1 ? false: true);
                }
            }

            @Override
            public void onBegin() {
                // The loading layout shown here is dismissed by each of the four outcome callbacks
                // above.
                showLoadingLayout();
            }
        });
    }

}

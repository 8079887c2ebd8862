/*
 * Runs the settings screen: initViews localizes the labels, sends clicks to one onClick switch,
 * and shows or hides rows by user type, login token and package name. The personal-recommendation
 * toggle syncs with the server and reverts on failure; the good-wallpaper toggle is only stored
 * locally. Logout is a chain: onExitClicked shows a loading dialog, a background thread sends the
 * token, FirebaseTokenCallback calls logout, and dismissAndFinish or the EventUpdateDatasEnd
 * subscriber closes the screen. EventBus registration spans initViews to onDestroy, and onStart
 * recomputes notificationStatus, which decides where the notification row leads.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.setting;

import com.cyberia.gartelin.App;
import com.bumptech.glide.Glide;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.http.RemoteApi;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.cyberia.gartelin.event.EventEditUserInfo;
import com.cyberia.gartelin.event.EventLogoutSuccess;
import com.cyberia.gartelin.event.EventRefreshAccountsHasLogin;
import com.gartelin.pictorial.ninetwo.events.EventUpdateDatasEnd;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AccountMActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.account.UserInfoEditActivity;
import com.cyberia.gartelin.haokanugc.bean.AbortNotify;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_OperateResponseBody;
import com.gartelin.pictorial.ninetwo.haokanugc.blacklist.BlackListActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.LoginChecker;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;
import com.gartelin.pictorial.ninetwo.http.models.AppConfigModel;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppFlags;
import unnamed.LocalDataCleaner;
import unnamed.ActivityStack;
import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.AppContext;
import unnamed.ClickUtils;
import unnamed.ConfigSource;
import unnamed.DebugLog;
import unnamed.FeedbackHelper;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import unnamed.LoadingDialog;
import unnamed.LanguageUtil;
import unnamed.Prefs;
import unnamed.AppConfig;
import unnamed.SettingsManager;
import unnamed.ToastUtil;
import unnamed.UserManager;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.text.BidiFormatter;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends Base92Activity implements View.OnClickListener {
    /**
     * Preferences key for the good-wallpaper toggle; initViews reads it with default 1 and
     * setGoodWallpaperRec writes it, so the choice survives restarts.
     */
    public static final String GOOD_WALLPAPER_REC_KEY = "setting_good_wallpaper_rec";

    public TextView titleView;
    public TextView personalRecommendView;
    public TextView goodWallpaperRecView;
    public View clearCacheView;
    public ProgressBar cacheProgress;
    public View cacheArrow;
    public TextView exitButton;
    public View userEditLayout;
    public RelativeLayout myDatasLayout;
    public View myDatasSplitLine;
    public View blacklistLayout;
    public TextView blacklistView;
    public View lockScreenLayout;
    /**
     * Created lazily by showLogoutDialog and dismissed by dismissAndFinish; it stays null if the
     * screen closes without the exit button being pressed.
     */
    public LoadingDialog loginDialog;
    public TextView notificationDescView;
    /**
     * Holds 0, 1 or 2 as returned by checkNotificationStatus; onStart refreshes it and the
     * notification_manager click branches on it.
     */
    public int notificationStatus = 0;
    /**
     * Starts as the id of the channel checkNotificationStatus creates, and is overwritten with the
     * first channel's id when that channel is blocked; the status-1 click passes it as the channel
     * to open.
     */
    public String notificationChannelId = "upush_default";
    /**
     * Request code for the app-notification settings screen opened when status is 0; onStart
     * recomputes the status when the user comes back.
     */
    public final int notificationRequestCode = 1002;
    public volatile boolean isBusy = false;
    public volatile boolean isDone = false;

    /**
     * These four views are assigned only in the token branch of refreshUserInfo, so they stay null
     * for a user with no token.
     */
    public ImageView portraitView;
    public TextView nameView;
    public TextView editView;
    public TextView editArrowView;

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.constraint);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ActivityStack.getInstance().push(this);
        initViews();
        ClickUtils.onSettingPageCreated();
    }

    @Override
    public void onStart() {
        super.onStart();
        notificationStatus = checkNotificationStatus(this);
        if (notificationStatus == 2) {
            notificationDescView.setVisibility(View.GONE);
        } else {
            notificationDescView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds views, sets localized labels and click listeners, and applies the first visibility
     * rules; refreshUserInfo is called here, so titleView, exitButton and userEditLayout must be
     * found before that call.
     */
    public final void initViews() {
        titleView = findViewById(R.id.title);
        titleView.setText(LanguageUtil.getString("settings", R.string.settings));

        myDatasLayout = findViewById(R.id.mydatas);
        myDatasLayout.setOnClickListener(this);
        myDatasSplitLine = findViewById(R.id.split_line_mydatas);

        ((TextView) findViewById(R.id.edit)).setText(LanguageUtil.getString("editInformation", R.string.editInformation));
        ((TextView) findViewById(R.id.mTvAccount)).setText(LanguageUtil.getString("accountManager", R.string.accountManager));
        ((TextView) findViewById(R.id.tv_mydata)).setText(LanguageUtil.getString("myData", R.string.myData));
        ((TextView) findViewById(R.id.mTvAbout)).setText(LanguageUtil.getString("about", R.string.about));

        blacklistLayout = findViewById(R.id.blacklist_layout);
        blacklistLayout.setOnClickListener(this);
        blacklistView = findViewById(R.id.tv_black_list);
        blacklistView.setText(LanguageUtil.getString("theBlacklist", R.string.theBlacklist));
        lockScreenLayout = findViewById(R.id.lockscreen_layout);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.lockscreen_layout).setOnClickListener(this);
        findViewById(R.id.user_feedback).setOnClickListener(this);
        findViewById(R.id.user_agreement).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.user_account).setOnClickListener(this);
        findViewById(R.id.user_policy).setOnClickListener(this);
        clearCacheView = findViewById(R.id.clear_cache);
        ((TextView) findViewById(R.id.clearCache)).setText(LanguageUtil.getString("clearCache", R.string.clearCache));

        ((TextView) findViewById(R.id.tv_user_yinsi)).setText(LanguageUtil.getString("userYinsi", R.string.userYinsi));

        cacheProgress = clearCacheView.findViewById(R.id.progress);
        cacheArrow = clearCacheView.findViewById(R.id.cache_right_arrow);
        clearCacheView.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_user_feedback)).setText(LanguageUtil.getString("userFeedback", R.string.userFeedback));
        ((TextView) findViewById(R.id.tv_user_agreement)).setText(LanguageUtil.getString("userAgreement", R.string.userAgreement));
        exitButton = findViewById(R.id.app_exit);
        exitButton.setOnClickListener(this);
        exitButton.setText(LanguageUtil.getString("loginOut", R.string.loginOut));
        userEditLayout = findViewById(R.id.user_edit_layout);
        // refreshUserInfo sets exitButton by token presence; the user-type block below then
        // overrides it for normal and temporary users, and any other type keeps the token-based
        // result.
        refreshUserInfo();
        // Paired with EventBus.getDefault().unregister(this) in onDestroy; the check keeps a recreated view setup from
        // repeating the call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        findViewById(R.id.myAllPost).setOnClickListener(this);
        findViewById(R.id.myLikedPost).setOnClickListener(this);
        findViewById(R.id.myCollectPost).setOnClickListener(this);
        findViewById(R.id.notification_manager).setOnClickListener(this);
        notificationDescView = findViewById(R.id.notification_desc);
        notificationDescView.setText(LanguageUtil.getString("openNotificationTips", R.string.openNotificationTips));

        // Normal users get the exit button but no My Data row; temporary-uid users get the
        // reverse.
        if (App.user_type == App.USER_TYPE.NORMAL_USER) {
            myDatasLayout.setVisibility(View.GONE);
            myDatasSplitLine.setVisibility(View.GONE);
            exitButton.setVisibility(View.VISIBLE);
        } else if (App.user_type == App.USER_TYPE.TEMPORARY_UID) {
            exitButton.setVisibility(View.GONE);
            myDatasLayout.setVisibility(View.VISIBLE);
            myDatasSplitLine.setVisibility(View.VISIBLE);
        }

        personalRecommendView = findViewById(R.id.iv_personal_recommend_states);
        personalRecommendView.setOnClickListener(this);
        goodWallpaperRecView = findViewById(R.id.iv_good_wallpaper_rec_states);
        goodWallpaperRecView.setOnClickListener(this);
        // Personal recommendation is read only from AppConfig, while the good-wallpaper value is
        // first loaded from preferences below.
        AppConfig sharedPreferencesWrapper = AppConfig.INSTANCE;
        if (sharedPreferencesWrapper.getPersonalRecommend() == 1) {
            personalRecommendView.setSelected(true);
        } else {
            personalRecommendView.setSelected(false);
        }
        // The stored value, default 1, is copied into AppConfig before the view reads it
        // back, so the toggle shows the persisted state.
        int goodWallpaperRec = getIntPreference(GOOD_WALLPAPER_REC_KEY, 1);
        sharedPreferencesWrapper.setGoodWallpaperRec(goodWallpaperRec);
        if (sharedPreferencesWrapper.getGoodWallpaperRec() == 1) {
            goodWallpaperRecView.setSelected(true);
        } else {
            goodWallpaperRecView.setSelected(false);
        }

        // The lock-screen row and its divider are hidden when the app's package is either of the
        // two listed names and shown for any other package.
        if ("com.cyberia.gartelin".equals(ClickUtils.getAppPackageName(this)) || "com.hk.alrevo".equals(ClickUtils.getAppPackageName(this))) {
            lockScreenLayout.setVisibility(View.GONE);
            findViewById(R.id.lock_screen_line).setVisibility(View.GONE);
        } else {
            lockScreenLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.lock_screen_line).setVisibility(View.VISIBLE);
        }
    }

    public final void openLoginPage() {
        LoginChecker.startLogin(this);
    }

    /**
     * Reuses one dialog instance across repeated exit clicks instead of building a new one each
     * time.
     */
    public final void showLogoutDialog() {
        if (loginDialog == null) {
            loginDialog = new LoadingDialog(this);
        }
        loginDialog.show();
    }

    /**
     * Called on the main thread when user info is edited; it updates only the name and avatar, not
     * the visibility rules in refreshUserInfo.
     */
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditUserInfo(EventEditUserInfo event) {
        // If refreshUserInfo never found a token, nameView is null; the NullPointerException this
        // throws is caught and printed, so the event is ignored.
        try {
            nameView.setText(UserManager.getInstance().nickname);
            GlideCircleTransform circleCrop = new GlideCircleTransform(this);
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            requestOptions.transform(circleCrop);
            Glide.with(this).load(UserManager.getInstance().avatar).apply(requestOptions).into(portraitView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The visible progress bar serves as the busy flag: while a run is in flight, extra clicks
     * return at once.
     */
    public void clearCache() {
        if (cacheProgress.getVisibility() == View.VISIBLE) {
            return;
        }
        cacheProgress.setVisibility(View.VISIBLE);
        cacheArrow.setVisibility(View.GONE);

        // Waits 500 ms on an io thread, then emits one empty string; observeOn moves the handlers
        // to the main thread so they can touch the views.
        Observable.create((ObservableEmitter<String> cq) -> {
            try {
                // An interrupt only ends the wait early; the value below is still emitted.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            cq.onNext("");
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull String value) {
                        cacheProgress.setVisibility(View.GONE);
                        cacheArrow.setVisibility(View.VISIBLE);
                        ToastUtil.show(SettingActivity.this, LanguageUtil.getString("clearCacheSuccessful", R.string.clearCacheSuccessful));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        cacheProgress.setVisibility(View.GONE);
                        cacheArrow.setVisibility(View.VISIBLE);
                        ToastUtil.show(SettingActivity.this, LanguageUtil.getString("clearCacheSuccessful", R.string.clearCacheSuccessful));
                    }

                    @Override
                    public void onComplete() {
                        cacheProgress.setVisibility(View.GONE);
                        cacheArrow.setVisibility(View.VISIBLE);
                        ToastUtil.show(SettingActivity.this, LanguageUtil.getString("clearCacheSuccessful", R.string.clearCacheSuccessful));
                    }
                });

    }

    /**
     * Updates the toggle, AppConfig and preferences with no server call. Example: toggle selected,
     * click, isOpen is 0, the view is unselected and the key stores 0.
     */
    public final void setGoodWallpaperRec(int isOpen) {
        if (goodWallpaperRecView != null) {
            goodWallpaperRecView.setSelected(isOpen == 1);
        }
        AppConfig.INSTANCE.setGoodWallpaperRec(isOpen);
        saveIntPreference(GOOD_WALLPAPER_REC_KEY, isOpen);
    }

    public final int getIntPreference(String key, int defValue) {
        return Prefs.getInt(this, key, defValue);
    }

    public final void saveIntPreference(String key, int value) {
        Prefs.putInt(this, key, value);
    }

    /**
     * The selection changes at once; the server call under "rec" and "recOnOff" then confirms it
     * or reverts it. Example: selected toggle clicked, isOpen 0, view unselected; on a network
     * error setSelected(!(0 == 1)) selects it again.
     */
    public final void setPersonalRecommend(int isOpen) {
        if (personalRecommendView != null) {
            personalRecommendView.setSelected(isOpen == 1);
        }

        new AppConfigModel().operateConfigList(SettingActivity.this, "rec", "recOnOff", isOpen, new onDataResponseListener<ResponseBody_OperateResponseBody>() {

            @Override
            public void onBegin() {
                postGuideEventZero();
            }

            @Override
            public void onDataSucess(ResponseBody_OperateResponseBody beans) {
                postGuideEventOne();
                // AppConfig only takes the new value once the server confirms it.
                AppConfig.INSTANCE.updateRecOnOff(isOpen);
            }

            @Override
            public void onDataEmpty() {
                // An empty response keeps the new selection but leaves AppConfig unchanged.
                postGuideEventOne();
            }

            @Override
            public void onDataFailed(String msg) {
                postGuideEventOne();

                if (personalRecommendView != null) {
                    // Reverts only the view; AppConfig was never changed on this path, so no
                    // rollback is needed there.
                    personalRecommendView.setSelected(!(isOpen == 1));
                }

            }

            @Override
            public void onNetError() {
                postGuideEventOne();

                ToastUtil.showNetError(SettingActivity.this);

                if (personalRecommendView != null) {
                    personalRecommendView.setSelected(!(isOpen == 1));
                }

            }
        });
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Repeated taps that ClickUtils counts as too fast are dropped before any action runs.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.mydatas: {
                Intent intent = new Intent(this, ActivityWebview.class);
                intent.putExtra("url", new PageFactory().getMyDataUrl());
                startActivity(intent);
            }
            break;
            case R.id.clear_cache:
                clearCache();
                break;
            case R.id.user_feedback:
                FeedbackHelper.open(this);
                break;
            case R.id.app_exit:
                onExitClicked();
                break;
            case R.id.user_edit:
                // Only normal users can edit their profile; every other user type is sent to login
                // instead.
                if (App.user_type == App.USER_TYPE.NORMAL_USER) {
                    Intent intent = new Intent(this, UserInfoEditActivity.class);
                    startActivity(intent);
                } else {
                    openLoginPage();
                }
                break;

            case R.id.notification_manager:
                // Status 2 opens the app's own notification screen, 1 opens the system page for
                // the blocked channel in notificationChannelId, and 0 opens the app-level system
                // notification page.
                if (notificationStatus == 2) {
                    Intent intent = new Intent(this, NotificationSetActivity.class);
                    startActivity(intent);
                } else if (notificationStatus == 1) {
                    try {
                        Intent intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, this.getPackageName());
                        //跳转到指定渠道的通知设置界面
                        intent.putExtra(Settings.EXTRA_CHANNEL_ID, notificationChannelId);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("android.provider.extra.APP_PACKAGE", this.getPackageName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Started for a result with notificationRequestCode; the status is
                        // recomputed in onStart when the user comes back.
                        startActivityForResult(intent, notificationRequestCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.user_agreement: {
                Intent intent = new Intent(this, ActivityWebview.class);
                intent.putExtra("url", new PageFactory().getUserAgreementUrl());
                startActivity(intent);
            }
            break;
            case R.id.blacklist_layout:
                // With an empty user id the click is ignored and the blacklist does not open.
                if (!TextUtils.isEmpty(UserManager.getInstance().userId)) {
                    Intent intent = new Intent(this, BlackListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.about: {
                Intent intent = new Intent(this, AboutUsActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.lockscreen_layout: {
                Intent intent = new PageFactory().getLockScreenIntent(this);
                startActivity(intent);
            }
            break;
            case R.id.user_account: {
                Intent intentAccountM = new Intent(this, AccountMActivity.class);
                startActivity(intentAccountM);
            }
            break;

            case R.id.myAllPost:
                openMyAllPosts();
                break;

            case R.id.myLikedPost:
                openMyLikedPosts();
                break;
            case R.id.myCollectPost:
                openMyCollectPosts();
                break;
            case R.id.user_policy:
                Intent intent = new Intent(this, ActivityWebview.class);
                intent.putExtra("url", new PageFactory().getUserPolicyUrl());
                startActivity(intent);
                break;

            case R.id.iv_personal_recommend_states: {
                // The new value is the opposite of the current selection: selected sends 0,
                // unselected sends 1.
                if (personalRecommendView == null) return;
                setPersonalRecommend(!personalRecommendView.isSelected() ? 1 : 0);
            }
            break;
            case R.id.iv_good_wallpaper_rec_states: {
                if (goodWallpaperRecView == null) return;
                setGoodWallpaperRec(!goodWallpaperRecView.isSelected() ? 1 : 0);
            }
            break;

            default:
                break;
        }
    }

    public final void openMyAllPosts() {
        startActivity(new Intent(this, MyAllPostActivity.class));
    }
    public final void openMyLikedPosts() {
        startActivity(new Intent(this, MyLikePostActivity.class));
    }
    public final void openMyCollectPosts() {
        startActivity(new Intent(this, MyCollectPostActivity.class));
    }

    public void onExitClicked() {
        // The dialog is shown before the upload starts and stays up until dismissAndFinish closes
        // it.
        showLogoutDialog();
        uploadTokenInBackground();
    }

    public final void uploadTokenInBackground() {
        // The network call runs on a plain new thread, so it does not block the main thread.
        new Thread(this::uploadFirebaseToken).start();
    }

    private void uploadFirebaseToken() {
        try {
            // The same token goes to the request and to the callback, which saves it with the user
            // id on success.
            String myToken = ClickUtils.getFirebaseToken(AppContext.get(), "");
            // Action code 2 goes with the token; if the token fetch or the call throws, the
            // exception is only printed and no callback reaches logout, so the dialog stays open.
            RemoteApi.get().bindApi().handleFirebaseTokenWithAction(myToken, 2, new FirebaseTokenCallback(SettingActivity.this, myToken));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshAccountDatashasLogin(EventRefreshAccountsHasLogin event) {
        refreshUserInfo();
    }

    /**
     * Reads the old uid first, because UserManager.logout below can replace it; the logout event,
     * page cleanup, data clearing and the later comparison all need the old id.
     */
    public final void logout() {
        String uid = UserManager.getInstance().userId;
        EventBus.getDefault().post(new EventLogoutSuccess(uid));

        new PageFactory().onLogout(this, uid);
        LocalDataCleaner.getInstance(this).clearUserData(this, uid, null);
        LocalDataCleaner.clearAll(this);

        UserManager.getInstance().logout(this);
        // Fetches config with the LOGOUT source; empty, failed and network-error replies close the
        // screen here, while a successful reply does not close it.
        new AppConfigModel().getAllConfigList(ConfigSource.LOGOUT, AppContext.get(), new onDataResponseListener<List<AbortNotify>>() {
            @Override
            public void onBegin() {
            }
            @Override
            public void onDataSucess(List<AbortNotify> beans) {
                // Example: old uid u1; if the refetch leaves UserManager with u2, u1's cached
                // settings are cleared; if the id is null or still u1, nothing is cleared.
                String newUid = UserManager.getInstance().userId;
                if (newUid != null && !newUid.equals(uid)) {
                    SettingsManager.getInstance().clearUserCache(uid);
                }
            }
            @Override
            public void onDataEmpty() {
                dismissAndFinish();
            }
            @Override
            public void onDataFailed(String msg) {
                dismissAndFinish();
            }
            @Override
            public void onNetError() {
                dismissAndFinish();
            }
        });
    }

    /**
     * The null check is needed because EventUpdateDatasEnd can arrive when no exit click ever
     * created the dialog.
     */
    public final void dismissAndFinish() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        finish();
    }

    /**
     * Can run more than once (from initViews and on account refresh), so every listener and view
     * it sets is simply reassigned.
     */
    @SuppressLint("CheckResult")
    public final void refreshUserInfo() {
        titleView.setOnClickListener((v) -> ClickUtils.onTitleClick());

        // Whether a token exists decides whether the exit button and the profile block are shown.
        if (TextUtils.isEmpty(UserManager.getInstance().token)) {
            exitButton.setVisibility(View.GONE);
            userEditLayout.setVisibility(View.GONE);
        } else {
            exitButton.setVisibility(View.VISIBLE);
            userEditLayout.setVisibility(View.VISIBLE);
            userEditLayout.findViewById(R.id.user_edit).setOnClickListener(this);
            portraitView = userEditLayout.findViewById(R.id.iv_portrait);
            nameView = userEditLayout.findViewById(R.id.tv_name);
            editView = userEditLayout.findViewById(R.id.edit);
            editArrowView = userEditLayout.findViewById(R.id.tv_edit_arrow);
            if (App.user_type == App.USER_TYPE.NORMAL_USER) {
                editArrowView.setVisibility(View.VISIBLE);
                editView.setText(LanguageUtil.getString("editInformation", R.string.editInformation));
            } else {
                // INVISIBLE rather than GONE keeps the arrow's space, so the layout does not shift
                // between user types.
                editArrowView.setVisibility(View.INVISIBLE);
                editView.setText(LanguageUtil.getString("clickToLogin", R.string.clickToLogin));
            }
            if (LanguageUtil.isRtl()) {
                // In right-to-left layouts the nickname is wrapped so its own text direction does
                // not mix with the layout's.
                nameView.setText(BidiFormatter.getInstance().unicodeWrap(UserManager.getInstance().nickname));
            } else {
                nameView.setText(UserManager.getInstance().nickname);
            }
            GlideCircleTransform circleCrop = new GlideCircleTransform(this);
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            requestOptions.transform(circleCrop);
            Glide.with(this).load(UserManager.getInstance().avatar).apply(requestOptions).into(portraitView);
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

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the guarded register call in initViews,
        // so the bus no longer delivers events to this finished screen.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDatasEnd(EventUpdateDatasEnd event) {
        dismissAndFinish();
    }

    // 0: notifications off, 1: the first channel is blocked, 2: notifications on
    public final int checkNotificationStatus(Context context) {
        // Only the first channel decides the result. Example: notifications on and that channel at
        // IMPORTANCE_NONE gives status 1 with its id saved; any higher importance gives 2.
        int status;
        try {
            //获取NotificationManager实例
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            boolean isOpened = notificationManager.areNotificationsEnabled();
            // Notifications disabled for the whole app gives 0 before any channel is checked.
            if (!isOpened) {
                return 0;
            }
            //是否关闭了指定渠道的通知
            List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
            DebugLog.d("SettingActivity", "mIsNotificationEnable channels = " + notificationChannels.size());
            // With no channels, it creates the default channel and checks again; if the list is
            // still empty, the result is 2.
            if (notificationChannels.size() == 0) {
                NotificationChannel channel = new NotificationChannel("upush_default", "lock_screen_channel", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
                List<NotificationChannel> tempChannels = notificationManager.getNotificationChannels();
                DebugLog.d("SettingActivity", "mIsNotificationEnable tempChannels = " + tempChannels.size());
                if (tempChannels.size() == 0) return 2;
                NotificationChannel tempChannel = tempChannels.get(0);
                DebugLog.d("SettingActivity", "mIsNotificationEnable tempChannels getImportance = " + tempChannel.getImportance());
                // Any importance above IMPORTANCE_NONE means the channel can show notifications.
                if (tempChannel.getImportance() > NotificationManager.IMPORTANCE_NONE) return 2;
                notificationChannelId = tempChannel.getId();
                status = 1;
                return status;
            }
            NotificationChannel channel = notificationChannels.get(0);
            if (channel.getImportance() > NotificationManager.IMPORTANCE_NONE) return 2;
            notificationChannelId = channel.getId();
            status = 1;
            return status;
        } catch (Exception e) {
            // Fallback through NotificationManagerCompat: 2 only if it reports enabled; otherwise 0, also when it
            // throws.
            try {
                NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
                boolean isOpened = managerCompat.areNotificationsEnabled();
                if (isOpened) return 2;
            } catch (Exception e1) {
            }
            return 0;
        }
    }

}

/*
 * Builds the settings screen: it routes row taps to other screens and actions, clears Glide's
 * image cache, checks for a newer app version and starts a download service once storage
 * permissions are granted. Login state is read once in initView, so the logout row, the profile
 * row and the profile views exist only when a token is present. The update prompt is an overlay
 * inside the activity layout. A newer version stores mUpdateBean and shows that overlay, and its
 * confirm button requests permissions. A full grant starts ServiceUpdate, and a denial leads to
 * the system app-settings page and back to another request. The activity registers on the default
 * EventBus so profile edits made elsewhere refresh the header.
 */
package com.gartelin.haokanugc.settings;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.bumptech.glide.Glide;
import com.gartelin.event.EventEditUserInfo;
import com.gartelin.event.EventLogoutSuccess;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.checkupdate.ModelCheckUpdata;
import com.gartelin.foundation.checkupdate.ResponseBody_Update;
import com.gartelin.foundation.checkupdate.ServiceUpdate;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.foundation.webview.ActivityWebview;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.accountbind.AccountMActivity;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.recommendperson.RecommendPersonActivity;
import com.gartelin.haokanugc.usercenter.userinfoedit.UserInfoEditActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
    private TextView mTitle;

    private View mCacheClear;
    /**
     * Its visibility also serves as the busy flag for clearCache: while it is VISIBLE a second tap
     * returns at once.
     */
    private ProgressBar mProgressBarCache;
    private TextView mClearCacheArrow;

    private TextView mQuitLogin;

    private View mUserEditLayout;

    /**
     * The update prompt is a view inside this activity's layout, not a Dialog, so it is shown and
     * hidden by visibility and closed by the back key through onBackPressed.
     */
    private View mDlgUpdate;
    private View mUpdateBgDlgDark; // 去除单击，其它控件拦截
    private TextView mUpdateDlgDes;
    private TextView mNoIngnore;
    private TextView mYesUpdateNow;

    private ImageView mIvPortrait;
    private TextView mTvName;

    /**
     * Holds the version info from the last check that found a newer build.
     * runAfterInstallPermission reads it after the permission round trip. Dismissing the prompt
     * leaves it set.
     */
    ResponseBody_Update.UpdateBean mUpdateBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the status bar helpers and initView run, since initView
        // looks up views from it.
        setContentView(R.layout.activity_setting);
        StatusBarUtil.setStatusBarBgColor(this, R.color.action_bar_fans);
        // 状态栏
        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        // 导航栏
        StatusBarUtil.hideNavigation(this);
        initView();
    }

    private void initView(){
        mTitle = findViewById(R.id.title);
        mTitle.setText(R.string.settings);

        findViewById(R.id.back).setOnClickListener(this);

        findViewById(R.id.user_feedback).setOnClickListener(this);
        findViewById(R.id.user_agreement).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.check_update).setOnClickListener(this);

        findViewById(R.id.user_account).setOnClickListener(this);
        findViewById(R.id.findperson).setOnClickListener(this);

        mCacheClear = findViewById(R.id.clear_cache);
        mProgressBarCache = mCacheClear.findViewById(R.id.progress);
        mClearCacheArrow = mCacheClear.findViewById(R.id.cache_right_arrow);
        mCacheClear.setOnClickListener(this);

        mQuitLogin = findViewById(R.id.app_exit);
        mQuitLogin.setOnClickListener(this);

        mUserEditLayout = findViewById(R.id.user_edit_layout);
        // An empty or null token counts as logged out. The two rows are hidden, and the profile
        // views and their click listener are never set up, so mTvName and mIvPortrait stay null in
        // that case.
        if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
            mQuitLogin.setVisibility(View.GONE);
            mUserEditLayout.setVisibility(View.GONE);
        } else {
            mQuitLogin.setVisibility(View.VISIBLE);
            mUserEditLayout.setVisibility(View.VISIBLE);

            mUserEditLayout.findViewById(R.id.user_edit).setOnClickListener(this);

            mIvPortrait = mUserEditLayout.findViewById(R.id.iv_portrait);
            mTvName = mUserEditLayout.findViewById(R.id.tv_name);
            mTvName.setText(HkAccount.getInstance().mNickName);
            GlideCircleTransform glideCircleTransform = new GlideCircleTransform(SettingActivity.this);
            Glide.with(this).load(HkAccount.getInstance().mHeadUrl).bitmapTransform(glideCircleTransform).into(mIvPortrait);
        }
        // Runs for both login states, so the update overlay is wired even when the profile rows
        // are hidden.
        initUpdateDlgView();

        // Registration here pairs with the unregister in onDestroy. onEditUserInfo only receives
        // events between the two.
        EventBus.getDefault().register(this);
    }

    private void initUpdateDlgView(){
        mDlgUpdate = findViewById(R.id.dlg_udapte);
        mUpdateBgDlgDark = mDlgUpdate.findViewById(R.id.bg_dlg_dark);
        mUpdateDlgDes = mDlgUpdate.findViewById(R.id.tv_title_des);
        mNoIngnore = mDlgUpdate.findViewById(R.id.ingore_no);
        // Adding the underline flag to the existing paint flags would keep anti-aliasing. Setting
        // it outright replaces every other flag on this view's paint.
        mNoIngnore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mYesUpdateNow = mDlgUpdate.findViewById(R.id.updatge_yes);

        // A listener that does nothing still makes the dark backdrop clickable. Taps land on it
        // and stop there instead of reaching the settings rows behind the overlay.
        mUpdateBgDlgDark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //不再更新
        mNoIngnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(SettingActivity.this, R.anim.activity_fade_out);
                mDlgUpdate.startAnimation(animation);
                mDlgUpdate.setVisibility(View.GONE);
            }
        });

        //更新
        mYesUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(SettingActivity.this, R.anim.activity_fade_out);
                mDlgUpdate.startAnimation(animation);
                mDlgUpdate.setVisibility(View.GONE);

                // The prompt is hidden first, and the download itself waits for
                // onRequestPermissionsResult to report a full grant.
                checkInstallPermission();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This start call and the end call in onPause bracket each time the page is in the
        // foreground. Keep them paired when moving either one.
        UmengMaiDianManager.onPageStart(mPageName);
    }

    @Override
    protected void onPause() {
        super.onPause();

        UmengMaiDianManager.onPageEnd(mPageName);
    }

    @Override
    public void onBackPressed() {
        // While the update overlay is showing, back only fades it out and the activity stays open.
        // The back row and quitLogin go through this same path.
        if (null != mDlgUpdate && mDlgUpdate.getVisibility() == View.VISIBLE) {
            // 升级对话框消失
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_fade_out);
            mDlgUpdate.startAnimation(animation);
            mDlgUpdate.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A tap that CommonUtil.isQuickClick flags is dropped before any action runs, so repeated
        // taps do not open a screen twice.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }

        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;
            case R.id.user_feedback:
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.user_agreement:
                {
                    Intent webIntent = new Intent(this, ActivityWebview.class);
                    webIntent.putExtra("url", "https://h5.example/html/app_user_agreement.html");
                    startActivity(webIntent);
                }
                break;
            case R.id.about:
                {
                    startActivity(new Intent(this, AboutUsActivity.class));
                }
                break;
            case R.id.clear_cache:
                {
                    clearCache();
                }
                break;
            case R.id.check_update:
                {
                    checkUpdata();
                }
                break;
            case R.id.app_exit:
                {
                    // 退出登录
                    quitLogin();
                }
                break;
            case R.id.findperson:
                {
                    // The people-finder row stays visible when logged out, so this case sends the
                    // user to the login guide instead.
                    if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                        startActivity(new Intent(this, LoginGuideActivity.class));
                    } else {
                        startActivity(new Intent(this, RecommendPersonActivity.class));
                    }
                }
                break;
            case R.id.user_account:
                {
                    startActivity(new Intent(this, AccountMActivity.class));
                }
                break;
            case R.id.user_edit:
                {
                    Intent intent = new Intent(this, UserInfoEditActivity.class);
                    startActivity(intent);
                    // Called right after startActivity, as the positive button in
                    // askToOpenInstallPermissions also does.
                    startActivityAnim();
                }
                break;
        }
    }

    /**
     * 清除缓存
     */
    public void clearCache(){
        // Prevents overlapping clears while the previous disk clear and its 500 ms wait are still
        // running.
        if (View.VISIBLE == mProgressBarCache.getVisibility()) {
            return;
        }

        // Glide's memory cache is cleared here on the main thread. The observable below clears
        // the disk cache on an io thread and adds a fixed 500 ms wait before the views are
        // reset.
        Glide.get(SettingActivity.this).clearMemory();

        // 显示progress
        mProgressBarCache.setVisibility(View.VISIBLE);
        mClearCacheArrow.setVisibility(View.GONE);

        // The subscription is not kept or cancelled, so the callbacks can still run after the
        // activity has been finished.
        rx.Observable.create(new rx.Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Glide.get(SettingActivity.this).clearDiskCache();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Completes without emitting an item, so only onCompleted resets the views and
                // shows the toast once per clear.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        mProgressBarCache.setVisibility(View.GONE);
                        mClearCacheArrow.setVisibility(View.VISIBLE);

                        ToastManager.showCenter(SettingActivity.this, "缓存清理成功");
                    }

                    // A failure resets the views the same way as success, so the progress bar
                    // never stays stuck, and the user sees the same toast either way.
                    @Override
                    public void onError(Throwable e) {
                        mProgressBarCache.setVisibility(View.GONE);
                        mClearCacheArrow.setVisibility(View.VISIBLE);

                        ToastManager.showCenter(SettingActivity.this, "缓存清理成功");
                    }

                    // Included to satisfy Subscriber. The source above never emits an item, so
                    // only onCompleted or onError ends a clear.
                    @Override
                    public void onNext(String s) {
                        mProgressBarCache.setVisibility((View.GONE));
                        mClearCacheArrow.setVisibility(View.VISIBLE);

                        ToastManager.showCenter(SettingActivity.this, "缓存清理成功");
                    }
                });
    }

    /**
     * 检查更新
     */
    public void checkUpdata() {
        // The result arrives through the listener callbacks below. No state changes until
        // onDataSucess decides there is an update.
        ModelCheckUpdata modelCheckUpdata = new ModelCheckUpdata();
        modelCheckUpdata.checkUpdate(this, new onDataResponseListener<ResponseBody_Update>() {
            @Override
            public void onDataSucess(ResponseBody_Update data) {
                final ResponseBody_Update.UpdateBean updateBean = data.getVer();
                // A response without version info ends the check silently, with no toast, unlike
                // onDataEmpty.
                if (null == updateBean)
                    return;
                int remotecode = updateBean.getVer_code();
                int localVersionCode = App.APP_VERSION_CODE;
                LogHelper.d("appdev", "checkUpdata onDataSucess localVersionCode= "+ localVersionCode + ", remotecode = "+ remotecode);
                // Only a strictly higher remote code counts as an update. For example, remote 12
                // against local 11 shows the prompt, while remote 11 against local 11 shows the
                // up-to-date toast.
                if (remotecode > localVersionCode) {
                    // 有更新
                    mUpdateBean = updateBean;
                    mUpdateDlgDes.setText(updateBean.getDesc());
                    Animation animation = AnimationUtils.loadAnimation(SettingActivity.this, R.anim.activity_fade_in);
                    mDlgUpdate.startAnimation(animation);
                    mDlgUpdate.setVisibility(View.VISIBLE);
                } else {
                    //是最新版本
                    ToastManager.showCenter(SettingActivity.this, "当前已是最新版本");
                }

            }

            // An empty response reports the app as up to date. A server failure and a network
            // error show different messages.
            @Override
            public void onDataEmpty() {
                //未获取到数据
                LogHelper.d("appdev", "checkUpdata onDataEmpty");
                ToastManager.showCenter(SettingActivity.this, "当前已是最新版本");
            }

            @Override
            public void onDataFailed(String errmsg) {
                LogHelper.d("appdev", "checkUpdata onDataFailed errmsg = "+ errmsg);
                ToastManager.showCenter(SettingActivity.this, "检查更新失败");
            }

            @Override
            public void onNetError() {
                LogHelper.d("appdev", "checkUpdata onNetError");
                // Network errors use the shared net-error toast rather than the update-failed text
                // shown for server failures.
                ToastManager.showNetErrorToast(SettingActivity.this);
            }

            @Override
            public void onBegin() {

            }
        });
    }

    // 退出登录
    public void quitLogin() {
        // Account data is cleared before the event is posted, so subscribers that react to logout
        // already see the logged-out HkAccount state.
        HkAccount.getInstance().clearAll(getApplicationContext());
        EventBus.getDefault().post(new EventLogoutSuccess());
        // Leaves the screen through the same back handling as the back row.
        onBackPressed();
    }

    public void runAfterInstallPermission() {
        // Does nothing unless a prompted update exists and has a non-empty market value, so a late
        // permission grant with no pending update starts nothing.
        if (null == mUpdateBean || TextUtils.isEmpty(mUpdateBean.getMarket())) {
            return;
        }

        Intent intent = new Intent(this, ServiceUpdate.class);
        // The whole UpdateBean travels to ServiceUpdate in the intent under "download_info".
        intent.putExtra("download_info", mUpdateBean);
        startService(intent);
    }

    /**
     * Checks each permission with ContextCompat and returns the ungranted ones in input order.
     * Empty input, or all granted, gives an empty array.
     */
    public String[] getDenyPermission(String[] permissions) {
        ArrayList<String> permissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            int checkSelfPermission= ContextCompat.checkSelfPermission(this, permissions[i]);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permissions[i]);
            }
        }
        String[] result = new String[permissionList.size()];
        permissionList.toArray(result);
        return result;
    }

    /**
     * The same code tags both the permission request and the app-settings activity result, which
     * is how onActivityResult knows to ask again.
     */
    private final int CODE_PERMISSION_INSTALL = 202;

    private void checkInstallPermission(){
        // Requests both storage permissions together. The outcome arrives in
        // onRequestPermissionsResult under CODE_PERMISSION_INSTALL.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, CODE_PERMISSION_INSTALL);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CODE_PERMISSION_INSTALL: {
                // An empty results array, which Android delivers when a request is interrupted,
                // does nothing: no download and no explanation dialog.
                if (grantResults.length > 0) {
                    boolean allGrant = true;
                    // PackageManager.PERMISSION_GRANTED is 0, so any nonzero entry is a denial.
                    // For example, results {0, -1} leave allGrant false.
                    for (int i = 0; i < grantResults.length; i++) {
                        //未被授权
                        if (grantResults[i]!=0) {
                            allGrant = false;
                        }
                    }
                    // With a full grant the download starts at once; any single denial shows the
                    // explanation dialog instead.
                    if (allGrant) {
                        runAfterInstallPermission();
                    } else {
                        //存在被拒绝的危险权限，弹框说明
                        App.sMainHanlder.post(new Runnable() {
                            @Override
                            public void run() {
                                askToOpenInstallPermissions();
                            }
                        });
                    }
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void askToOpenInstallPermissions() {
        // Inflating with a null parent means the root view's layout parameters from the XML are
        // not applied. The dialog's own layout sizes the view instead.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_layout_asksdpermission, null);
        ((TextView)view.findViewById(R.id.tv_desc)).setText("没有授予安装应用权限, 无法自升级, 请授予允许未知来源安装权限");
        // Cancel and a tap outside, allowed by setCancelable below, both just close the dialog, so
        // the update waits for the next confirm tap.
        AlertDialog builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                .setTitle("重要提示")
                .setView(view)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Opens this app's details page in system settings, where the user can
                            // grant the permissions by hand.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            // Started for a result under the permission code, so returning from
                            // settings leads to onActivityResult and another permission request.
                            startActivityForResult(intent, CODE_PERMISSION_INSTALL);
                            startActivityAnim();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                })
                .create();
        builder.setCancelable(true);
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings page asks again. If the user still has not granted the
        // permissions, the explanation dialog shows again, and the loop repeats until they grant
        // them or press cancel.
        if (CODE_PERMISSION_INSTALL == requestCode) {
            checkInstallPermission();
        }
    }

    /**
     * Runs on the main thread because it updates views, whichever thread posted the
     * EventEditUserInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditUserInfo(EventEditUserInfo event) {
        try {
            // Re-reads the nickname and head URL from HkAccount and does not use the event's
            // contents. If the profile views were never set up, the catch below takes the
            // resulting exception.
            mTvName.setText(HkAccount.getInstance().mNickName);
            GlideCircleTransform glideCircleTransform = new GlideCircleTransform(SettingActivity.this);
            Glide.with(this).load(HkAccount.getInstance().mHeadUrl).bitmapTransform(glideCircleTransform).into(mIvPortrait);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

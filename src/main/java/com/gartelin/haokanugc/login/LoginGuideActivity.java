/*
 * Shows the login guide screen: a pager with a three-point indicator and buttons for phone or
 * third-party login. Third-party taps go through LoginHelper.getThirdPartInfo and then
 * LoginModel.loginByThird, and the outcome returns as EventBus events on the main thread that
 * dismiss prompts and either open MainActivity or just close. Half a second after creation it asks
 * for READ_PHONE_STATE through ReqPermissionHelper, and permission and activity results are
 * forwarded to that helper. Back must be pressed twice within 1500 ms to leave.
 */
package com.gartelin.haokanugc.login;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.gartelin.event.EventLoginFailed;
import com.gartelin.event.EventLoginSuccess;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.customview.ViewPagerIndicatePointsView;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.LoginActivity;
import com.gartelin.haokanugc.maidian.AliyunMaidianManager;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.main.MainActivity;
import com.gartelin.haokanugc.permission.ReqPermissionHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

    private ViewPager mViewPager;
    private LoginGuideVPAdapter mVpAdapter;
    private ViewPagerIndicatePointsView mVpIndicater;

    /**
     * Uptime of the last back press that showed the toast; 0 until then.
     */
    protected long mExitTime; //记录第一次点击的毫秒数
    /**
     * Created only when the delayed permission check runs, so earlier result callbacks skip it.
     */
    private ReqPermissionHelper mPermissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loginguide);

        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.statusBarOverrideContent(this);

        // Registered here and unregistered in onDestroy, so login events are received for the
        // screen's whole life.
        EventBus.getDefault().register(this);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        mVpAdapter = new LoginGuideVPAdapter(this);
        mViewPager.setAdapter(mVpAdapter);
        //设置标签切换监听
        mViewPager.addOnPageChangeListener(this);

        mVpIndicater = (ViewPagerIndicatePointsView) findViewById(R.id.vpindicater);
        // The indicator gets its two colours and three points, and onPageSelected moves the
        // selection.
        mVpIndicater.setPaintColor(0x66cccccc, Color.LTGRAY);
        mVpIndicater.setPoints(3, DisplayUtil.dip2px(this, 6), DisplayUtil.dip2px(this, 2), 0);

        // WEIXIN login is offered only if that app is installed; otherwise its button turns
        // invisible and the phone button takes its place.
        boolean isInstall = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
        View weixin = findViewById(R.id.login_weixin);
        if (isInstall) {
            weixin.setOnClickListener(this);
        } else {
            weixin.setVisibility(View.INVISIBLE);
            View phone = findViewById(R.id.login_phone);
            phone.setVisibility(View.VISIBLE);
            phone.setOnClickListener(this);
        }

        findViewById(R.id.tv_login).setOnClickListener(this);

        findViewById(R.id.login_other).setOnClickListener(this);

        App.sMainHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPermission();
            }
        }, 500); //先让UI显示出来，再弹出权限

        // Prompts attach to the window's decor view; the footer callbacks do nothing and
        // isFooterPrompt returns false, so only non-footer prompts appear.
        setPromptLayoutHelper(this, (ViewGroup) this.getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void onPromptClick(int clickReason) {

            }

            @Override
            public void showFooterLoading() {

            }

            @Override
            public void hideFooter() {

            }

            @Override
            public void showFooterError() {

            }

            @Override
            public void showFooterNoMore() {

            }
        });
    }

    private void checkPermission() {
        mPermissionHelper = new ReqPermissionHelper();
        String[] reqs = {Manifest.permission.READ_PHONE_STATE};
        mPermissionHelper.reqPermission(this, reqs, 101, 102, false, "",  "" , new ReqPermissionHelper.AfterPerListener() {
            @Override
            public void onResult(String[] requestPermissions, List<String> grantedPermissions, List<String> deniedPermissions) {

                // On grant the IMEI goes into App.sImei and a granted log is sent; a null granted
                // list or a denial sends the denied log.
                if (grantedPermissions!= null && grantedPermissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                    App.sImei = CommonUtil.getIMEI(LoginGuideActivity.this);

                    //数据统计
                    AliyunMaidianManager.sendPermisionLog(LoginGuideActivity.this, "29", true);
                } else {
                    AliyunMaidianManager.sendPermisionLog(LoginGuideActivity.this, "-29", false);
                }

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper stays null until the delayed checkPermission has run.
        if (mPermissionHelper != null) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPermissionHelper != null) {
            mPermissionHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil.isQuickClick(v)) {
            return;
        }

        // The flag string given to getThirdPartInfo for each platform is passed unchanged to
        // LoginModel.loginByThird.
        switch (v.getId()) {
            case R.id.tv_login:
            case R.id.login_phone:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);

                startActivityAnim();
                break;
            case R.id.login_weixin:
                getThirdPartInfo(SHARE_MEDIA.WEIXIN, "2");
                break;
            case R.id.login_other:
                // The dialog offers phone, SINA and QQ, leading to the same paths as the buttons
                // here.
                LoginGuideAlertDialog dialog = new LoginGuideAlertDialog(this, this, new LoginGuideAlertDialog.onDialogItemClik() {
                    @Override
                    public void clickPhone() {
                        Intent intent = new Intent(LoginGuideActivity.this, LoginActivity.class);
                        startActivity(intent);

                        startActivityAnim();
                    }

                    @Override
                    public void clickSina() {
                        getThirdPartInfo(SHARE_MEDIA.SINA, "5");
                    }

                    @Override
                    public void clickQQ() {
                        getThirdPartInfo(SHARE_MEDIA.QQ, "4");
                    }
                });
                dialog.show();
                break;
        }
    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator in step with the visible page.
        mVpIndicater.setSelectPoint(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Page start and end are reported in pairs with onPause.
        UmengMaiDianManager.onPageStart(mPageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(mPageName);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super means no event arrives during teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void getThirdPartInfo(SHARE_MEDIA type, String flag) {
        // Error and cancel clear prompts here, with the error message as a toast; success goes on
        // to LoginModel.loginByThird, and the login events clear prompts later.
        LoginHelper.getThirdPartInfo(LoginGuideActivity.this, type, new LoginHelper.onThirdPartInfoListener() {
            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                dismissAllPromptLayout();
                ToastManager.showShort(LoginGuideActivity.this, t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                dismissAllPromptLayout();
            }

            @Override
            public void onSuccess(SHARE_MEDIA media, int action, String openid, String accessToken, String userName, int sex, String userHeadUrl) {
                LoginModel.loginByThird(LoginGuideActivity.this, flag, openid, accessToken, userName, sex, userHeadUrl, null);
            }

            @Override
            public void onStart(SHARE_MEDIA media) {

            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucess(EventLoginSuccess event) {
        // A registration with flag "1" only closes this screen; any other success opens
        // MainActivity first, and either way prompts are dismissed and the activity finishes.
        if (event.mIsRegister && event.mFlag.equals("1")) {

        } else {
            this.startActivity(new Intent(this, MainActivity.class));
        }

        dismissAllPromptLayout();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFailed(EventLoginFailed event) {
        dismissAllPromptLayout();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Clears any prompt still showing whenever the activity becomes visible again.
        dismissAllPromptLayout();
    }

    @Override
    public void onBackPressed() {
        long l = SystemClock.uptimeMillis();
        // The first press, or one 1500 ms or more after the last toast, shows the toast and
        // records the time, while a press sooner exits. Presses at 10000 and 10900 exit; at 10000
        // and 12000 the toast shows again.
        if (l - mExitTime >= 1500) {
            mExitTime = SystemClock.uptimeMillis();
            ToastManager.showShort(this, "再按一次退出");
        } else {
            super.onBackPressed();
        }
    }

}

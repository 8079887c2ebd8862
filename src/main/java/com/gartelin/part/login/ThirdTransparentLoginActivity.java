/*
 * Runs a third-party login inside an invisible activity. onCreate makes the window fully
 * transparent, maps the intent's "click_type" to a share platform and a login type code, and asks
 * LoginHelper for that platform's user info. A successful info result goes to
 * LoginModel.loginByThird. A server success opens GuideActivity and finishes shortly after, while
 * each cancel, error, empty or network failure goes through onThirdLoginFailed, which closes the
 * dialog, toasts and finishes. The thirdInfoReceived flag is shared with the onRestart timer and
 * the dialog's dismiss listener, and both of them finish the activity only while it is still
 * false.
 */
package com.gartelin.part.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.guide.GuideActivity;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.haokanugc.logincommon.LoginModel;
import com.cyberia.gartelin.http.onDataResponseListener;

import unnamed.LanguageUtil;
import unnamed.LoadingDialog;
import unnamed.Logger;
import com.cyberia.gartelin.haokanugc.logincommon.LoginHelper;
import unnamed.ToastUtils;

/**
 * 描述：在onrestart来回跳转时间超过一定时间 拦截
 */

public class ThirdTransparentLoginActivity extends BaseActivity {

    /**
     * Holds the intent's "click_type" extra, defaulting to 0; only the QQ, SINA and WEIXIN
     * constants of ThirdLoginView start a login.
     */
    private int clickType;

    private LoadingDialog loginDialog;

    /**
     * Read later by Runnables posted to GarteLinApplication.mainHandler; nothing here sets it back
     * to false, so once info arrives those timers stop closing the activity.
     */
    private boolean thirdInfoReceived;// 收到第三方信息后为true 没有则为false

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An alpha of 0 leaves this window fully transparent while the third-party flow runs on
        // top of it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0;
        getWindow().setAttributes(lp);

        // With a null intent no branch runs, so neither a login nor finish() is started here.
        if (getIntent() != null) {
            clickType = getIntent().getIntExtra("click_type", 0);
            // Each platform is paired with a fixed loginType string that is forwarded unchanged to
            // loginByThird; any other click type finishes at once.
            if (clickType == ThirdLoginView.QQ_TYPE) {
                loginWithThirdParty(LoginModel.TempAccountAction.LOGIN, SHARE_MEDIA.QQ, "4");
            } else if (clickType == ThirdLoginView.SINA_TYPE) {
                loginWithThirdParty(LoginModel.TempAccountAction.LOGIN, SHARE_MEDIA.SINA, "5");
            } else if (clickType == ThirdLoginView.WEIXIN_TYPE) {
                loginWithThirdParty(LoginModel.TempAccountAction.LOGIN, SHARE_MEDIA.WEIXIN, "2");
            } else {
                finish();
            }
        }
    }

    private void loginWithThirdParty(LoginModel.TempAccountAction tempAccountAction, SHARE_MEDIA media, final String loginType) {
        LoginHelper.getThirdPartInfo(ThirdTransparentLoginActivity.this, media, new LoginHelper.onThirdPartInfoListener() {
            @Override
            public void onSuccess(SHARE_MEDIA share_media, int i, String name, String uid, String iconurl, int gender, String accessToken) {
                // Set before the isDestory() check, so the delayed checks see that info arrived
                // even when the server login is then skipped.
                thirdInfoReceived = true;

                if (isDestory()) {
                    return;
                }
                Logger.d("oneKeyLoginTouming", "getThirdPartInfo onSuccess:");
                LoginModel loginModel = new LoginModel(ThirdTransparentLoginActivity.this);
                // Every outcome except success ends in onThirdLoginFailed with a tag naming the
                // callback; erromsg is not passed on.
                loginModel.loginByThird(tempAccountAction, loginType, name, uid, iconurl, gender, accessToken,new onDataResponseListener<ResponseBody_Login>() {
                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onDataSucess(ResponseBody_Login responseBody_login) {
                        onThirdLoginSuccess(responseBody_login);
                    }

                    @Override
                    public void onDataEmpty() {
                        onThirdLoginFailed("登录onDataEmpty");
                    }

                    @Override
                    public void onDataFailed(String erromsg) {
                        onThirdLoginFailed("登录onDataFailed");
                    }

                    @Override
                    public void onNetError() {
                        onThirdLoginFailed("登录onNetError");
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                onThirdLoginFailed("onCancel:");
                Logger.d("oneKeyLoginTouming", "getThirdPartInfo onCancel:");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // The throwable text only reaches the log; the user sees the generic loginFailed
                // string.
                onThirdLoginFailed("throwable:" + throwable.toString());
                Logger.d("oneKeyLoginTouming", "getThirdPartInfo onError:");
            }

            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // Shows the loading dialog, whose dismiss listener later closes the activity if no
                // info has arrived by then.
                onThirdLoginStart();
            }
        });
    }

    private void onThirdLoginFailed(String errorMsg) {
        Logger.d("oneKeyLoginTouming", "onThirdLoginFailed:" + errorMsg);

        // Dismissing nulls loginDialog, so a later showLoginDialog would build a new one.
        dismissLoginDialog();

        ToastUtils.show(ThirdTransparentLoginActivity.this, LanguageUtil.getString("loginFailed", R.string.loginFailed));
        finish();
    }

    private void onThirdLoginStart() {
        Logger.d("oneKeyLoginTouming", "onThirdLoginStart:");
        showLoginDialog("正在登录");
    }

    private void onThirdLoginSuccess(ResponseBody_Login responseBody_login) {
        Logger.d("oneKeyLoginTouming", "onThirdLoginSuccess newUser:" + responseBody_login.newUser);

        dismissLoginDialog();

        skipToNextView(responseBody_login.newUser);// 会finish自己
    }

    private void skipToNextView(int newUser) {
        Logger.d("上报", "skipNextView newUser：" + newUser);

        GuideActivity.start(ThirdTransparentLoginActivity.this, newUser);
        // finish() is deferred 500 ms after GuideActivity is started instead of being called right
        // away.
        GarteLinApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    @Override
    public void startActivityAnim() {
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_retain);
    }

    /**
     * Left empty, so no custom close transition is applied from here.
     */
    @Override
    public void closeActivityAnim() {

    }

    /**
     * 描述：onRestart 来回跳转时间超过3s 拦截
     */
    @Override
    public void onRestart() {
        super.onRestart();

        Logger.d("oneKeyLoginTouming", "onRestart:");
        // Example: the user returns from the platform's screen and no info callback has fired;
        // 3000 ms after onRestart the flag is still false, so the dialog is dismissed and the
        // activity finishes.
        GarteLinApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!thirdInfoReceived) {
                    Logger.d("oneKeyLoginTouming", "onRestart 22222:");

                    if (isDestory()) {
                        return;
                    }

                    dismissLoginDialog();

                    finish();
                }
            }
        }, 3000);
    }

    public void dismissLoginDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }
    }

    /**
     * msg is used only when the dialog is first created; an existing dialog is dismissed and
     * reused with its old text.
     */
    public void showLoginDialog(String msg) {
        if (loginDialog == null) {
            loginDialog = new LoadingDialog(this, msg, true);
        } else {
            loginDialog.dismiss();
        }

        // The listener is replaced on each call, so only the latest one is active.
        loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.d("oneKeyLoginTouming", "onDismiss");

                // The 100 ms delayed check means closing the dialog before the platform returns
                // info ends the activity.
                GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!thirdInfoReceived) {
                            finish();
                        }
                    }
                }, 100);
            }
        });

        // Guards against calling show() on a dialog that is already visible.
        if (!loginDialog.isShowing()) {
            loginDialog.show();
        }
    }
}

/*
 * A login chooser screen that offers one-key phone login, WeChat, the platforms shown by
 * ThirdLoginView and password login, and lets each start only while the policy checkbox is
 * selected. Every tap passes through ClickUtils.isFastClick first. Most login actions are then
 * posted to the main handler and checked again before they open the next activity or start
 * LoginChecker's third-party flow. That flow's callback drives one shared loading dialog. Activity
 * results go to LoginChecker, and any EventLoginSuccess on the event bus closes the screen.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.loginviews.ThirdLoginView;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;
import com.gartelin.pictorial.ninetwo.http.models.LoginModel;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import unnamed.ClickUtils;
import unnamed.LoadingDialog;
import unnamed.LanguageUtil;
import unnamed.ThirdPlatform;
import unnamed.LoginSdkHelper;
import unnamed.MainHandlerHolder;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import unnamed.ToastUtil;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.Subscribe;

public class LoginFirstActivity extends Base92Activity {


    public ImageView backButton;
    public TextView tvBack;
    public ImageView checkBox;
    public View checkContainer;
    public LinearLayout loginByPhoneView;
    public LinearLayout loginByWeixinView;
    public TextView privacyText;
    public TextView passwordWayLoginView;
    public ThirdLoginView thirdLoginView;

    /**
     * Created on the first showLoadingDialog call and reused after that, so the msg argument only
     * reaches LoadingDialog when the dialog is built; onDestroy dismisses it.
     */
    public LoadingDialog messageLoadingDialog;

    public static final String oneKeyLoginTag = "oneKeyLogin";

    /**
     * Intent extra key under which the launchers store typeTwo or typeThree; readLoginViewType
     * reads it back into loginViewType.
     */
    public static String loginViewTypeKey = "key_login_view_type";
    public static final int typeTwo = 2;
    public static final int typeThree = 3;
    /**
     * Defaults to typeThree when the extra is absent, and stays 0 if getIntent() returned null.
     */
    public int loginViewType;

    /**
     * Does nothing until showLoadingDialog has created the dialog.
     */
    public void dismissLoadingDialog() {
        if (messageLoadingDialog != null) {
            messageLoadingDialog.dismiss();
        }
    }

    @Override
    public void setStatusBarStyle() {
        StatusBarUtil.setStatusBar(getWindow(), Color.TRANSPARENT, false);
    }

    /**
     * One listener for every button on this screen. ClickUtils.isFastClick drops repeated taps
     * before any branch runs.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            switch (v.getId()) {
                case R.id.back:
                case R.id.tv_back:
                    finish();
                    break;
                case R.id.login_by_phone:
                    // The checkbox's selected state is the agreement flag; only the check and
                    // check_container taps flip it, and it starts however the layout defines it.
                    if (checkBox.isSelected()) {
                        // Posting runs loginWithOneKey as a later message on the main looper
                        // instead of inside this click dispatch.
                        MainHandlerHolder.handler.post(this::loginWithOneKey);
                    } else {
                        ToastUtil.showToast(LoginFirstActivity.this, getString(R.string.agreePrivacyTips));
                    }
                    break;
                case R.id.login_by_winxi:
                    if (checkBox.isSelected()) {
                        MainHandlerHolder.handler.post(this::loginWithWechat);
                    } else {
                        ToastUtil.showToast(LoginFirstActivity.this, getString(R.string.agreePrivacyTips));
                    }
                    break;
                case R.id.iv_bg:
                    ClickUtils.hideSoftInput(v);
                    break;
                case R.id.check:
                case R.id.check_container:
                    // Flip the agreement flag and copy it into thirdLoginView, so the platform
                    // buttons inside that view see the same state as the buttons here.
                    checkBox.setSelected(!checkBox.isSelected());
                    if (thirdLoginView != null) {
                        thirdLoginView.setSelectPolicy(checkBox.isSelected());
                    }
                    break;
                case R.id.password_way_login:
                    if (checkBox.isSelected()) {
                        if (loginViewType == typeTwo) {

                        } else if (loginViewType == typeThree) {

                        }
                        PhonePasswordLoginActivity2.startDefaultLogin(LoginFirstActivity.this);
                    } else {
                        ToastUtil.showToast(LoginFirstActivity.this, getString(R.string.agreePrivacyTips));
                    }

                    break;
            }
        }

        private void loginWithOneKey() {
            // The argument is thirdLoginView, not the tapped view; loginWithWechat and
            // handlePlatform pass the same argument to this second check.
            if (ClickUtils.isFastClick(thirdLoginView)) {
                return;
            }
            OneKeyLoginActivity.startWithType3(LoginFirstActivity.this);
        }

        private void loginWithWechat() {
            if (ClickUtils.isFastClick(thirdLoginView)) {
                return;
            }
            loginWithThirdParty(ThirdPlatform.WECHAT);
        }
    };

    /**
     * Starts LoginChecker's third-party login in LOGIN mode. The callback only shows and hides the
     * loading dialog and toasts errors; no success method is overridden here, so the screen closes
     * through onLoginSuccess when an EventLoginSuccess arrives.
     */
    public final void loginWithThirdParty(ThirdPlatform shareMedia) {
        LoginChecker.loginWithThirdAccount(this, shareMedia, LoginModel.ThirdAccountCase.LOGIN, new LoginChecker.LoginCallback() {

            @Override
            public void onStart() {
                showLoadingDialog(LanguageUtil.getString("logining",R.string.logining));
            }

            @Override
            public void onCancelled() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(String errorStr) {
                dismissLoadingDialog();
                ToastUtil.showToast(LoginFirstActivity.this, errorStr);
            }

        });
    }

    /**
     * Must run before anything reads loginViewType; onCreate calls it before bindViews.
     */
    public final void readLoginViewType() {
        if (getIntent() != null) {
            loginViewType = getIntent().getIntExtra(loginViewTypeKey, typeThree);
        }
    }

    public static void launchWithTypeTwo(Context context) {
        Intent intent = new Intent(context, LoginFirstActivity.class);
        intent.putExtra(loginViewTypeKey, typeTwo);
        context.startActivity(intent);
    }

    public static void launchWithTypeThree(Context context) {
        Intent intent = new Intent(context, LoginFirstActivity.class);
        intent.putExtra(loginViewTypeKey, typeThree);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as launchWithTypeThree.
     */
    public static void launchWithTypeThreeCallback(Context context, LoginChecker.BusinessType businessType) {
        Intent intent = new Intent(context, LoginFirstActivity.class);
        intent.putExtra(loginViewTypeKey, typeThree);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_first_layout);

        // Registered here and unregistered in onDestroy, so onLoginSuccess can fire for the whole
        // life of the screen.
        registerEventBus();

        readLoginViewType();
        bindViews();
        initData();

        LoginSdkHelper.getInstance().prepare();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initData() {
    }

    public final void bindViews() {
        backButton = findViewById(R.id.back);
        tvBack = findViewById(R.id.tv_back);
        passwordWayLoginView = findViewById(R.id.password_way_login);
        checkBox = findViewById(R.id.check);
        checkContainer = findViewById(R.id.check_container);
        loginByPhoneView = findViewById(R.id.login_by_phone);
        loginByPhoneView.setOnClickListener(clickListener);
        loginByWeixinView = findViewById(R.id.login_by_winxi);
        // The WeChat row is shown and clickable only when UMShareAPI reports WeChat installed;
        // otherwise it is hidden and its listener is cleared.
        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            loginByWeixinView.setVisibility(View.VISIBLE);
            loginByWeixinView.setOnClickListener(clickListener);
        } else {
            loginByWeixinView.setVisibility(View.GONE);
            loginByWeixinView.setOnClickListener(null);
        }
        backButton.setOnClickListener(clickListener);
        tvBack.setOnClickListener(clickListener);
        passwordWayLoginView.setOnClickListener(clickListener);
        checkBox.setOnClickListener(clickListener);
        checkContainer.setOnClickListener(clickListener);

        findViewById(R.id.iv_bg).setOnClickListener(clickListener);

        privacyText = findViewById(R.id.tv_privacy);
        // ClickableSpan only receives taps when the TextView has LinkMovementMethod; the
        // transparent highlight stops a coloured box from appearing over a pressed link.
        privacyText.setMovementMethod(new LinkMovementMethod());
        privacyText.setHighlightColor(Color.TRANSPARENT);
        String bottomUserPolicyTips = getResources().getString(R.string.bottomUserPolicyTips);
        int protolStartIndex = bottomUserPolicyTips.indexOf(getString(R.string.bottomUserProtol));
        int privacyStartIndex = bottomUserPolicyTips.indexOf(getString(R.string.bottomDataPolicy));
        int protolLength = getString(R.string.bottomUserProtol).length();
        int privacyLength = getString(R.string.bottomDataPolicy).length();
        SpannableStringBuilder spBuilder = new SpannableStringBuilder(bottomUserPolicyTips);

        spBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (ClickUtils.isFastClick(widget)) {
                    return;
                }
                // Opens ActivityWebview and passes the page address from PageFactory under the
                // "url" extra; the second span does the same with the privacy policy address.
                Intent intent = new Intent(LoginFirstActivity.this, ActivityWebview.class);
                intent.putExtra("url", new PageFactory().getUserAgreementUrl());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding updateDrawState without calling super sets only the colour, so the
                // link text gets no underline.
                ds.setColor(0xFF214ECB);
            }
        }, protolStartIndex, protolStartIndex + protolLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (ClickUtils.isFastClick(widget)) {
                    return;
                }
                Intent intent = new Intent(LoginFirstActivity.this, ActivityWebview.class);
                intent.putExtra("url", new PageFactory().getPrivacyPolicyUrl());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xFF214ECB);
            }
        }, privacyStartIndex, privacyStartIndex + privacyLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        privacyText.setText(spBuilder);

        thirdLoginView = findViewById(R.id.third_part_view);
        // Copies the checkbox's initial state into thirdLoginView before any toggle happens.
        thirdLoginView.setSelectPolicy(checkBox.isSelected());
        // Platform taps from thirdLoginView are posted to the main handler and then run through
        // handlePlatform's fast-click check.
        thirdLoginView.setClickListener(shareMedia -> MainHandlerHolder.handler.post(() -> handlePlatform(shareMedia)));

        // Every guide callback is empty and hasData reports false, so this screen never supplies
        // list data to the guide.
        initGuide(this, (ViewGroup) getWindow().getDecorView(), new Base92Callbacks.Callback() {
            @Override
            public void hideFooter() {

            }

            @Override
            public void showFooterLoading() {

            }

            @Override
            public void onRetry(int i) {

            }

            @Override
            public void showFooterNoMore() {

            }

            @Override
            public void showFooterError() {

            }

            @Override
            public boolean hasData() {
                return false;
            }
        });
    }

    private void handlePlatform(ThirdPlatform shareMedia) {
        if (ClickUtils.isFastClick(thirdLoginView)) {
            return;
        }
        loginWithThirdParty(shareMedia);
    }

    /**
     * Returns early once the activity is destroyed, so no dialog is created or shown on a dead
     * window.
     */
    public void showLoadingDialog(String msg) {
        if (isDestroyed()) {
            return;
        }
        if (messageLoadingDialog == null) {
            messageLoadingDialog = new LoadingDialog(LoginFirstActivity.this, msg);
        }
        if (!messageLoadingDialog.isShowing()) {
            messageLoadingDialog.show();
        }
        messageLoadingDialog.show();
    }

    @Override
    public void onDestroy() {
        // Dismiss before super.onDestroy so the dialog's window is not left attached to a finished
        // activity.
        dismissLoadingDialog();
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to LoginChecker first, whatever its request and result codes; only
        // RESULT_OK results continue to handleThirdResult below.
        LoginChecker.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The case stays null for request codes other than 101. For 101 it is LOGIN unless the
            // "AccountActionCase" extra equals the string form of ThirdAccountCase.BIND, in which
            // case it becomes BIND.
            LoginModel.ThirdAccountCase thirdAccountCase = null;
            if (requestCode == 101) {//第三方登录
                String action = data.getStringExtra("AccountActionCase");
                thirdAccountCase = LoginModel.ThirdAccountCase.LOGIN;
                if (!TextUtils.isEmpty(action)) {
                    LoginModel.ThirdAccountCase bindCase = LoginModel.ThirdAccountCase.BIND;
                    if (String.valueOf(bindCase).equals(action)) {//第三方绑定
                        thirdAccountCase = bindCase;
                    }
                }
            }
            LoginChecker.handleThirdResult(this, requestCode, resultCode, thirdAccountCase, data);
        }

    }

    /**
     * Uses the default thread mode, so it runs on whichever thread posts the event; any non-null
     * event closes this screen.
     */
    @Subscribe
    public void onLoginSuccess(EventLoginSuccess eventLoginSuccess) {
        if (eventLoginSuccess != null) {
            finish();
        }
    }
}

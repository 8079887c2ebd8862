/*
 * Runs the screen where a user types the SMS verification code sent to a phone number and logs in
 * with it. start() puts the phone number and its prefix code into the intent, and onCreate reads
 * them back, masks the number for display and starts a resend countdown from SendMsgTimerCount.
 * Typing at least four characters turns on the confirm button, which calls login(); on success it
 * opens GuideActivity, posts EventLoginSuccess and finishes. Countdown tick and finish events
 * arrive over EventBus and drive the resend label, which is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.gartelin.part.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.customview.MobileVerifyCodeView;
import com.cyberia.gartelin.haokanugc.guide.GuideActivity;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SendSms;
import com.cyberia.gartelin.haokanugc.logincommon.LoginModel;
import com.cyberia.gartelin.http.HttpStatusManager;
import com.cyberia.gartelin.http.onDataResponseListener;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ClickUtils;
import unnamed.LanguageUtil;
import unnamed.LoadingDialog;
import unnamed.Logger;
import com.cyberia.gartelin.event.EventLoginSuccess;
import unnamed.ToastUtils;
import org.greenrobot.eventbus.EventBus;
import androidx.core.text.BidiFormatter;
import org.greenrobot.eventbus.Subscribe;

/**
 * 验证码确认
 */
public class LoginPhoneVerifyCodeActivity extends BaseActivity {

    /**
     * Log tag used when the login request succeeds.
     */
    private String tag = "LoginPhoneVerifyCodeActivity";
    /**
     * The two extra keys are shared by start() and readIntentExtras(), so they must stay equal on
     * both sides.
     */
    private static String preCodeKey = "key_pre_phone_code";
    private static String phoneNumberKey = "key_phone_number";
    /**
     * Both values come from the intent and are sent with the login and SMS requests;
     * getStringExtra can leave them null when an extra is missing.
     */
    private String preCode = "";
    private String phoneNumber = "";

    private TextView verifyCodeContentView;
    private MobileVerifyCodeView verifyCodeView;
    private TextView sureView;
    private TextView resendView;//重新发送

    /**
     * Written by the code view's listener on every change; login() rejects it when null, empty or
     * shorter than four characters.
     */
    private String verifyCode;//用户输入的验证码
    private LoadingDialog loadingDialog;

    /**
     * Reused on every countdown tick and cleared before each rebuild, so the label never grows.
     */
    private StringBuilder resendTextBuilder = new StringBuilder();
    /**
     * For example, start(ctx, "+86", "13812345678") opens this screen with those two extras.
     */
    public static void start(Context context, String preCode, String phone_number) {
        Intent intent = new Intent(context, LoginPhoneVerifyCodeActivity.class);
        intent.putExtra(phoneNumberKey, phone_number);
        intent.putExtra(preCodeKey, preCode);
        context.startActivity(intent);
    }
    /**
     * Taken from SendMsgTimerCount.getInstance(); its tick and finish events, not this field,
     * update the resend label.
     */
    public SendMsgTimerCount countdownManager;//重发倒计时
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone_verify_code_layout);

        // Order matters: the bus is registered before the timer starts, extras are read before
        // initViews masks the number, and initCountdown runs last because it touches resendView.
        registerEventBus();
        readIntentExtras();
        initViews();
        initCountdown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus delivery so timer events no longer reach this finished screen.
        unRegisterEventBus();
    }

    /**
     * 登录
     */
    private void login() {
        String account = phoneNumber;
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(this, LanguageUtil.getString("accountEmptyTips",R.string.accountEmptyTips));
            return;
        }
        // The check comes down to "null, empty or under four characters"; "123" is rejected while
        // "1234" passes.
        if (TextUtils.isEmpty(this.verifyCode) || !TextUtils.isEmpty(this.verifyCode) && this.verifyCode.length() < 4) {
            ToastUtils.show(this, LanguageUtil.getString("verifyCodeInputSure", R.string.verifyCodeInputSure));
            return;
        }

        // Network is checked before any request so an offline user gets a toast instead of a
        // spinner.
        if(!HttpStatusManager.checkNetWorkConnect(this)){
            ToastUtils.show(this, LanguageUtil.getString("netErrorTips",R.string.netErrorTips));
            return;
        }

        LoginModel loginModel = new LoginModel(this);
        loginModel.loginByPhoneVerifyCode(preCode, account, verifyCode, new onDataResponseListener<ResponseBody_Login>() {
            @Override
            public void onBegin() {
                showLoading("正在登录");
            }

            @Override
            public void onDataSucess(ResponseBody_Login data) {
                // Loading is dismissed before navigating, because skipToNextView finishes this
                // activity.
                dismissLoading();

                Logger.debug(tag, "verifyCodeLogin onDataSucess");
                skipToNextView(data.newUser);
            }

            @Override
            public void onDataEmpty() {
                // An empty response only hides the loading dialog; no toast is shown and the user
                // stays on this screen.
                dismissLoading();
            }

            @Override
            public void onDataFailed(String message) {
                ToastUtils.show(LoginPhoneVerifyCodeActivity.this, LanguageUtil.getString("loginFailed", R.string.loginFailed));

                dismissLoading();
            }

            @Override
            public void onNetError() {
                ToastUtils.show(LoginPhoneVerifyCodeActivity.this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
                dismissLoading();
            }
        }, true);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        verifyCodeView = findViewById(R.id.verify_code_view);
        sureView = findViewById(R.id.tv_sure);
        // The selected state doubles as the enabled flag: the click handler ignores taps while it
        // is false, and clickability is kept equal to it.
        sureView.setSelected(false);
        sureView.setClickable(sureView.isSelected());
        verifyCodeView.setTextWatcher(new MobileVerifyCodeView.TextChangeListener() {
            @Override
            public void onCodeChanged(String text) {
                Logger.debug("verifyCode", "text length:" + (text == null ? 0 : text.length()));

                verifyCode = text;
                // The flag is true while the code is too short, so the button is selected by its
                // negation; "12345" gives false here and a selected, clickable button.
                boolean enable = TextUtils.isEmpty(text) || text.length() < 4;

                sureView.setSelected(!enable);

                sureView.setClickable(sureView.isSelected());
            }

        });
        sureView.setOnClickListener(clickListener);
        verifyCodeContentView = findViewById(R.id.tv_verify_code_content);
        findViewById(R.id.iv_back).setOnClickListener(clickListener);

        // 手机号中间四位显示为 ****
        if (!TextUtils.isEmpty(phoneNumber)) {
            StringBuilder sb = new StringBuilder();
            sb.append(preCode);
            sb.append(phoneNumber);
            sb.append(" ");
            int start = 3;
            int end = 7;
            if (!TextUtils.isEmpty(preCode)) {
                start += preCode.length();
                end += preCode.length();
            }
            // Both bounds must fall inside the text, so numbers too short to mask are shown in
            // full.
            if (start < sb.length() && end < sb.length()) {
                sb.replace(start, end, "****");
            }

            // unicodeWrap isolates the number so digits and the plus sign keep their order inside
            // right-to-left text; in RTL layouts the whole sentence is wrapped again.
            String value = LanguageUtil.getFormatString("verifyCodeContent", R.string.verifyCodeContent, BidiFormatter.getInstance().unicodeWrap(sb.toString()));
            if (LanguageUtil.isRtl()) {
                verifyCodeContentView.setText(BidiFormatter.getInstance().unicodeWrap(value));
            } else {
                verifyCodeContentView.setText(value);
            }

        }

        resendView = findViewById(R.id.tv_resend);
        resendView.setOnClickListener(clickListener);
    }

    /**
     * 读取入参
     */
    private void readIntentExtras() {
        // A missing extra leaves the field null, which the later TextUtils.isEmpty checks treat as
        // empty.
        if (getIntent() != null) {
            Intent intentLast = getIntent();
            phoneNumber = intentLast.getStringExtra(phoneNumberKey);
            preCode = getIntent().getStringExtra(preCodeKey);
        }
    }

    /**
     * 初始化计时器
     */
    private void initCountdown() {
        countdownManager = SendMsgTimerCount.getInstance();
        // The timer is started on every call, so both onCreate and a resend tap begin a fresh
        // countdown.
        countdownManager.start();
        if (countdownManager != null) {
            long currentVal = countdownManager.getLeftTime();
            // With time left the label shows the remaining seconds at once instead of waiting for
            // the first tick event; otherwise resend is simply made clickable.
            if (currentVal > 0) {
                updateResendText(countdownManager.getLeftTime());
            } else {
                resendView.setClickable(true);
            }
        }
    }

    /**
     * 重置计时器
     */
    private void resetCountdown() {
        // Cancels the running countdown before initCountdown starts it again, so two countdowns
        // never run together.
        if (countdownManager != null) {
            countdownManager.cancel();
        }
        initCountdown();
    }

    /**
     * 请求发送验证码
     */
    private void sendVerifyCode() {
        String phoneNumber = this.phoneNumber;
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(this, LanguageUtil.getString("phoneNumError", R.string.phoneNumError));
            return;
        }

        if(!HttpStatusManager.checkNetWorkConnect(this)){
            ToastUtils.show(this, LanguageUtil.getString("netErrorTips",R.string.netErrorTips));
            return;
        }

        LoginModel loginModel = new LoginModel(this);
        loginModel.sendSms(preCode, phoneNumber, "4", new onDataResponseListener<ResponseBody_SendSms>() {
            @Override
            public void onBegin() {
                showLoading("发送验证码");
                // The resend link is hidden while the request runs; each result callback below
                // shows it again.
                resendView.setVisibility(View.GONE);
            }

            @Override
            public void onDataSucess(ResponseBody_SendSms data) {
                // Callbacks can arrive after the activity is destroyed, so this guard stops them
                // from touching its views or dialog.
                if (isDestory()) {
                    return;
                }
                dismissLoading();
                resendView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDataEmpty() {
                if (isDestory()) {
                    return;
                }
                dismissLoading();
                resendView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDataFailed(String message) {
                if (isDestory()) {
                    return;
                }
                dismissLoading();
                resendView.setVisibility(View.VISIBLE);
                ToastUtils.show(LoginPhoneVerifyCodeActivity.this, message);
            }

            @Override
            public void onNetError() {
                if (isDestory()) {
                    return;
                }
                dismissLoading();
                resendView.setVisibility(View.VISIBLE);
                ToastUtils.show(LoginPhoneVerifyCodeActivity.this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that come too soon after the last one are dropped, so double taps cannot send
            // two requests.
            if (ClickUtils.isFastClick(v)) {
                return;
            }

            switch (v.getId()) {
                case R.id.iv_back://返回
                    onBackPressed();
                    break;
                case R.id.tv_sure://确认
                    // Guards against taps while the code is still under four characters, matching
                    // the selected state set by the text listener.
                    if (!sureView.isSelected()) {
                        return;
                    }
                    ClickUtils.hideSoftInput(v);
                    login();
                    break;
                case R.id.tv_resend://重发验证码
                    ClickUtils.hideSoftInput(v);
                    // The countdown restarts before the request is sent, so the label starts
                    // counting at once even if sending then fails.
                    resetCountdown();
                    sendVerifyCode();
                    break;
            }
        }

    };

    /**
     * 跳转到下一页
     */
    private void skipToNextView(int newUser) {
        Logger.debug("上报", "skipNextView newUser：" + newUser);
        // The guide screen opens first, EventLoginSuccess is posted for other subscribers, and
        // only then does this screen finish.
        GuideActivity.start(LoginPhoneVerifyCodeActivity.this, newUser);
        EventBus.getDefault().post(new EventLoginSuccess());
        finish();
    }


    /**
     * MAIN thread mode makes the label updates below run on the UI thread, whatever thread the
     * timer posts from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeFinsh(SendMsgTimerCount.EventSendMsgTimerFinish event) {
        showResendReady();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeTick(SendMsgTimerCount.EventSendMsgTimerTick event) {
        updateResendText(event.millisUntilFinished);
    }

    /**
     * 显示加载中
     */
    public void showLoading(String tvDes) {
        // The dialog is built again on each call so that it shows the text passed in.
        if(loadingDialog != null){
            // Any dialog still showing is closed first so two dialogs never stack.
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(this, tvDes);
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }

        loadingDialog.show();
    }

    /**
     * 关闭加载中的显示
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 刷新发送按钮的倒计时文案
     */
    public void updateResendText(long millisUntilFinished) {
        // Resend stays unclickable while counting down; for example 59500 ms gives 59 by integer
        // division and the label reads the resend text followed by "(59s)".
        resendView.setClickable(false);
        if (!TextUtils.isEmpty(resendTextBuilder.toString())) {
            resendTextBuilder.delete(0, resendTextBuilder.toString().length());
        }
        resendTextBuilder.append(LanguageUtil.getString("resend", R.string.resend));
        resendTextBuilder.append("(");
        resendTextBuilder.append((millisUntilFinished / 1000) + "");
        resendTextBuilder.append("s");
        resendTextBuilder.append(")");
        resendView.setTextColor(getResources().getColor(R.color.color9999));
        resendView.setText(resendTextBuilder.toString());
    }

    /**
     * 倒计时结束，可再次发送
     */
    public void showResendReady() {
        // Restores the plain label and highlight color and makes resend clickable again after the
        // countdown finishes.
        resendView.setText(LanguageUtil.getString("resend", R.string.resend));
        resendView.setTextColor(getResources().getColor(R.color.color_3476FF));
        resendView.setClickable(true);
    }

}

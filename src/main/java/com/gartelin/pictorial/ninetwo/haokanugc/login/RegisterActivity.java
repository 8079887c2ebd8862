/*
 * Drives a screen where the user enters an SMS code and a new password, either to recover a
 * password (registerType 1) or to change it from the account area (registerType 2). A mode of 0
 * closes the screen at once. onCreate reads the phone number, prefix, SMS flag and mode from the
 * intent, then binds the views and relabels them for the mode. The send button requests a code
 * through LoginModel.sendSms and starts a 90-second countdown that blocks resending. The commit
 * button validates both fields and calls changePassword, which signs in with the new password once
 * the change succeeds. Each request is bracketed by postGuideEventZero and postGuideEventOne, and
 * a login success event closes the screen.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.cyberia.gartelin.event.EventLoginFailed;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.http.models.LoginModel;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ClickUtils;
import android.os.CountDownTimer;
import unnamed.LanguageUtil;
import unnamed.MainHandlerHolder;
import unnamed.ToastUtil;
import unnamed.TraditionalConverter;
import unnamed.UserManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegisterActivity extends Base92Activity implements View.OnClickListener {

    /**
     * initData reads the phone number, prefix and SMS flag as strings under these keys, and the
     * mode as an int under EXTRA_IS_REGISTER.
     */
    public static final String EXTRA_PHONE_NUM = "phone_num_extra";
    public static final String EXTRA_PRE_CODE = "phone_pre_code_extra";
    public static final String EXTRA_SMS_FLAG = "phone_sms_flag_extra";
    public static final String EXTRA_IS_REGISTER = "phone_is_register_extra";
    /**
     * Tracks whether the password field currently shows plain text. Every press of the
     * show-password control flips it, and the click handler reads it before the flip to choose the
     * new input type.
     */
    public boolean passwordVisible = false;

    /**
     * These static accessors let the anonymous listeners and the inner timer reach the activity's
     * fields. They return the live field, so a later change is seen by the caller.
     */
    public static String getPhoneCode(RegisterActivity activity) {
        return activity.phoneNumber;
    }

    public static EditText getPasswordInput(RegisterActivity activity) {
        return activity.passwordInput;
    }

    public static String getPreCode(RegisterActivity activity) {
        return activity.preCode;
    }

    public static TextView getSendSmsButton(RegisterActivity activity) {
        return activity.sendSmsButton;
    }

    public static RegisterCountdownTimer getResendTimer(RegisterActivity activity) {
        return activity.resendTimer;
    }

    /**
     * Checks the trimmed SMS code and password in two passes: first that neither is empty, then
     * that each has at least four characters. It stops at the first failure and shows a localized
     * toast. Example: a code "12" with an empty password reports the empty password, not the short
     * code, because both empty checks run before any length check.
     */
    public final boolean validateInput() {
        if (TextUtils.isEmpty(smsCodeInput.getText().toString().trim())) {
            ToastUtil.show(this, LanguageUtil.getString("captchaEmptyTips", R.string.captchaEmptyTips));
            return false;
        }
        if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
            ToastUtil.show(this, LanguageUtil.getString("passwordEmptyTips", R.string.passwordEmptyTips));
            return false;
        }


        if (smsCodeInput.getText().toString().trim().length() < 4) {
            ToastUtil.show(this, LanguageUtil.getString("captchaTooShort", R.string.captchaTooShort));
            return false;
        }
        if (passwordInput.getText().toString().trim().length() < 4) {
            ToastUtil.show(this, LanguageUtil.getString("passwordTooShort", R.string.passwordTooShort));
            return false;
        }
        return true;
    }

    /**
     * initData overwrites these defaults from the intent. getStringExtra returns null for an
     * absent extra, so the fields can end up null rather than "".
     */
    public String phoneNumber = "";
    public String smsFlag = "1";
    /**
     * The default 0 makes onCreate finish before any view is set up.
     */
    public int registerType = 0;//1找回密码,2个人中心修改密码
    public String preCode = "";


    /**
     * Submits the SMS code and new password, and on status 0 signs in again. With changeType "1"
     * it logs in at once, using an empty prefix and the trimmed text still in the password field.
     * With changeType "2" it waits 500 ms on the main handler, then logs in with the password
     * argument and preCode. userId and token are filled only for changeType "2"; recovery passes
     * empty strings.
     */
    public final void changePassword(String smsCode, String password, String changeType, String userId, String token) {
        //请求注册或者找回密码
        //changeType：1找回密码;2个人中心修改密码
        //修改密码的函数
        LoginModel.changePassWord(RegisterActivity.this, changeType, userId, token, "",
                phoneNumber, smsCode, password, new onDataResponseListener<BaseResultBody>() {
                    @Override
                    public void onBegin() {
                        // Each terminal callback below posts postGuideEventOne, except a status 0
                        // reply with changeType "1". In that case onLoginSucess or onLoginFailed
                        // posts it when a login event arrives.
                        postGuideEventZero();
                    }

                    @Override
                    public void onDataSucess(BaseResultBody object) {
                        // Skips all UI work once the activity is closing, since the reply can
                        // arrive after the user has left the screen.
                        if (isActivityClosed()) {
                            return;
                        }
                        if (object.status == 0) {
                            // The two branches test changeType separately, so a status 0 reply
                            // with any other value does nothing further.
                            if (changeType.equals("1")) {
                                postGuideEventZero();
                                //找回密码成功，直接登录
                                LoginModel.loginByPhone(RegisterActivity.this,
                                        "", getPhoneCode(RegisterActivity.this), getPasswordInput(RegisterActivity.this).getText().toString().trim(),
                                        "", null, true);
                            }
                            // The lambda captures the password argument, so the login uses the
                            // submitted value even if the field is edited during the delay.
                            if (changeType.equals("2")) {
                                //修改密码成功
                                //延时500ms后用新密码登录
                                MainHandlerHolder.handler.postDelayed(() -> loginWithNewPassword(password), 500);
                            }
                        } else {
                            // A non-zero status keeps the user on the screen and shows the
                            // server's err text.
                            postGuideEventOne();
                            ToastUtil.show(RegisterActivity.this, object.err);
                        }
                    }

                    // Starts the login, shows the success toast and closes the screen with
                    // onBackPressed right away, without waiting for the login result.
                    private void loginWithNewPassword(String password) {
                        LoginModel.loginByPhone(RegisterActivity.this,
                                getPreCode(RegisterActivity.this), getPhoneCode(RegisterActivity.this), password,
                                "", null, false);
                        ToastUtil.show(RegisterActivity.this, LanguageUtil.getString("changeSuccess", R.string.changeSuccess));
                        postGuideEventOne();
                        onBackPressed();
                    }

                    @Override
                    public void onDataFailed(String message) {
                        if (isActivityClosed()) {
                            return;
                        }
                        postGuideEventOne();
                    }

                    @Override
                    public void onDataEmpty() {
                        if (isActivityClosed()) {
                            return;
                        }
                        postGuideEventOne();
                    }

                    @Override
                    public void onNetError() {
                        if (isActivityClosed()) {
                            return;
                        }
                        postGuideEventOne();
                        ToastUtil.showNetError(RegisterActivity.this);
                    }
                });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Registering before the mode check means onDestroy, which always unregisters, finds this
        // subscriber registered even when the screen finishes immediately.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        // A missing or zero mode ends the screen before initView and setupViews run. resendTimer
        // therefore stays null, which the null check in onDestroy handles.
        if (registerType == 0) {
            finish();
            return;
        }
        initView();
        setupViews();
        // Every callback here is a no-op, and hasData returns false.
        initGuide(this, (ViewGroup) getWindow().getDecorView(), new Base92Callbacks.Callback() {
            @Override
            public void hideFooter() {
            }

            @Override
            public boolean hasData() {
                return false;
            }

            @Override
            public void showFooterLoading() {
            }

            @Override
            public void showFooterNoMore() {
            }

            @Override
            public void onRetry(int step) {
            }

            @Override
            public void showFooterError() {
            }
        });
    }

    /**
     * Copies all four extras. A missing string extra leaves its field null, and sendSms and
     * setupViews treat that as empty through TextUtils.isEmpty.
     */
    private void initData() {
        if (this.getIntent() != null) {
            phoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUM);
            preCode = getIntent().getStringExtra(EXTRA_PRE_CODE);
            smsFlag = getIntent().getStringExtra(EXTRA_SMS_FLAG);
            registerType = getIntent().getIntExtra(EXTRA_IS_REGISTER, 0);//1找回密码,2个人中心修改密码

        }

    }

    /**
     * Binds every view field and click listener. It must run before setupViews, which reads
     * commitButton, titleText, inputTitle and both action bars.
     */
    private void initView() {
        findViewById(R.id.img_cancel).setOnClickListener(RegisterActivity.this);
        commitButton = findViewById(R.id.btn_commit);
        inputTitle = findViewById(R.id.intput_title);

        smsCodeInput = findViewById(R.id.et_sms);
        smsCodeInput.setHint(LanguageUtil.getString("pleaseInputVerifyCode", R.string.pleaseInputVerifyCode));

        passwordInput = findViewById(R.id.et_password);
        passwordInput.setHint(LanguageUtil.getString("setPassword", R.string.setPassword));

        sendSmsButton = findViewById(R.id.send_sms);
        sendSmsButton.setText(LanguageUtil.getString("send", R.string.send));

        showPasswordIcon = findViewById(R.id.img_show_password);
        showPasswordLayout = findViewById(R.id.img_show_password_ly);
        titleText = findViewById(R.id.title);
        // The recovery title is set here by default. setupViews sets it again for mode 1 and
        // writes the mode 2 title into a different view.
        titleText.setText(LanguageUtil.getString("findPassword", R.string.findPassword));

        registerActionBar = findViewById(R.id.register_actionbar);
        accountActionBar = findViewById(R.id.account_actionbar);

        backButton = findViewById(R.id.back);
        commitButton.setOnClickListener(RegisterActivity.this);
        sendSmsButton.setOnClickListener(RegisterActivity.this);
        showPasswordLayout.setOnClickListener(RegisterActivity.this);
        backButton.setOnClickListener(RegisterActivity.this);
        commitButton.setText(LanguageUtil.getString("submit", R.string.submit));

    }

    public RegisterCountdownTimer resendTimer;
    public EditText smsCodeInput;
    public View registerActionBar;
    public View accountActionBar;
    public TextView commitButton;
    public View backButton;
    public TextView inputTitle;
    public TextView sendSmsButton;
    public View showPasswordLayout;
    public View showPasswordIcon;
    public EditText passwordInput;
    public TextView titleText;

    public final void setupViews() {
        // Runs 90 000 ms in total with 1 000 ms ticks. The timer is only started after a
        // successful send, not here.
        resendTimer = new RegisterCountdownTimer(90 * 1000, 1000);
        // Masks the number before showing it in the prompt. Example: "12345678901" plus the
        // trailing space becomes "123****8901 ", since characters 3 to 6 are replaced.
        if (!TextUtils.isEmpty(phoneNumber)) {
            StringBuilder phone = new StringBuilder();
            phone.append(phoneNumber).append(" ");
            phone.replace(3, 7, "****");
            String tipText = LanguageUtil.formatString("inputReceiveFourCode", R.string.inputReceiveFourCode, TraditionalConverter.getInstance().convert(phone.toString()));
            // In traditional-script mode the whole formatted tip is converted again, not just the
            // masked number.
            if (LanguageUtil.isTraditional()) {
                inputTitle.setText(TraditionalConverter.getInstance().convert(tipText));
            } else {
                inputTitle.setText(tipText);
            }
        }
        // Mode 2 writes its title into title_bar and swaps the register action bar for the account
        // action bar. Mode 1 keeps the register action bar.
        if (registerType == 1) {
            titleText.setText(LanguageUtil.getString("findPassword", R.string.findPassword));
        } else if (registerType == 2) {
            TextView mTitTxt = findViewById(R.id.title_bar);
            mTitTxt.setText(LanguageUtil.getString("changePassword", R.string.changePassword));
            commitButton.setText(LanguageUtil.getString("surePasswordChange", R.string.surePasswordChange));

            registerActionBar.setVisibility(View.GONE);
            accountActionBar.setVisibility(View.VISIBLE);

        }

    }

    /**
     * The parameter named String is the SMS type, which onClick passes as the text of
     * registerType. A missing phone number closes the screen instead of sending. With no network,
     * only a toast is shown and nothing is sent.
     */
    public final void sendSms(String String) {
        //发送短信，验证码，注册或者找回密码
        if (TextUtils.isEmpty(phoneNumber)) {
            onBackPressed();
            return;
        }
        if (!ClickUtils.isNetworkAvailable()) {
            ToastUtil.show(RegisterActivity.this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            return;
        }
        //请求注册或者找回密码
        //String为短信类型：1找回密码,2修改密码
        LoginModel.sendSms(RegisterActivity.this, preCode, phoneNumber, String, new onDataResponseListener<BaseResultBody>() {
            @Override
            public void onBegin() {
                postGuideEventZero();
            }

            @Override
            public void onDataSucess(BaseResultBody object) {
                if (isActivityClosed()) {
                    return;
                }
                postGuideEventOne();

                // Only status 0 starts the countdown; any other status just ends the guide event.
                // The "90s" text covers the moment before the first tick, after which onTick
                // writes the whole seconds left.
                if (object.status == 0) {
                    sendSmsButton.setText("90s");
                    ToastUtil.show(RegisterActivity.this, LanguageUtil.getString("sendSuccessful", R.string.sendSuccessful));
                    resendTimer.start();
                }

            }

            @Override
            public void onDataFailed(String message) {
                if (isActivityClosed()) {
                    return;
                }
                postGuideEventOne();
            }

            @Override
            public void onDataEmpty() {
                if (isActivityClosed()) {
                    return;
                }
                postGuideEventOne();
            }

            @Override
            public void onNetError() {
                if (isActivityClosed()) {
                    return;
                }
                postGuideEventOne();
                ToastUtil.showNetError(RegisterActivity.this);
            }
        });
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Drops clicks that ClickUtils judges too fast, before any case runs.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.img_cancel:
                onBackPressed();
                break;
            case R.id.btn_commit:
                //提交
                if (!validateInput()) {
                    return;
                }

                // Mode 1 sends changeType "1" with an empty user id and token. Mode 2 sends "2"
                // with the signed-in user's id and token from UserManager. Any other mode
                // validates the fields but submits nothing.
                if (registerType == 1) {
                    changePassword(smsCodeInput.getText().toString().trim(),
                            passwordInput.getText().toString().trim(),
                            "1", "", "");
                } else if (registerType == 2) {
                    changePassword(smsCodeInput.getText().toString().trim(),
                            passwordInput.getText().toString().trim(),
                            "2", UserManager.getInstance().userId, UserManager.getInstance().token);
                }

                break;
            // Requests a code with the mode as the SMS type; for example, registerType 2 sends
            // type "2". While the countdown runs, the button is not clickable.
            case R.id.send_sms:
                //重新发送验证码
                sendSms(String.valueOf(registerType));

                break;
            case R.id.img_show_password_ly:
                // When the field has text, the selection is read first and restored after
                // setInputType, so the cursor and selection survive the type change.
                int length = passwordInput.getText().length();
                if (length > 0) {
                    int start = passwordInput.getSelectionStart();
                    int end = passwordInput.getSelectionEnd();
                    if (!passwordVisible) {
                        showPasswordIcon.setSelected(true);
                        //显示密码
                        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        passwordInput.setSelection(start, end);
                    } else {
                        showPasswordIcon.setSelected(false);
                        //隐藏密码
                        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        passwordInput.setSelection(start, end);
                    }
                    passwordVisible = !passwordVisible;

                } else {
                    // With an empty field the input type, the icon and the flag all switch together.
                    showPasswordIcon.setSelected(!passwordVisible);
                    // Reads passwordVisible before it flips: false switches the field to visible
                    // text, true switches it back to hidden.
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | (passwordVisible
                            ? InputType.TYPE_TEXT_VARIATION_PASSWORD
                            : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
                    passwordVisible = !passwordVisible;
                }
                break;
            default:
                break;

        }

    }


    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.constraint);
    }

    @Override
    public void onDestroy() {
        // Unregisters and cancels the countdown so that no tick writes to sendSmsButton after the
        // screen is gone. resendTimer is null when onCreate finished early.
        EventBus.getDefault().unregister(this);
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Delivered on the main thread. Any EventLoginSuccess posted while this screen is registered
     * closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucess(EventLoginSuccess event) {
        //登录成功
        postGuideEventOne();
        onBackPressed();
    }

    /**
     * Ends the guide event and appends the event's msg to the localized failure text, keeping the
     * user on the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFailed(EventLoginFailed event) {
        //登录失败
        postGuideEventOne();
        ToastUtil.show(this, LanguageUtil.getString("loginFailed", R.string.loginFailed) + ":" + event.msg);
    }


    /**
     * 重新获取验证码的定时器
     */
    public class RegisterCountdownTimer extends CountDownTimer {

        public RegisterCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Runs on each interval: it blocks clicks and shows the whole seconds left, truncated.
         * Example: 45 300 ms left shows "45s".
         */
        @Override
        public void onTick(long millisUntilFinished) {

            sendSmsButton.setClickable(false);
            sendSmsButton.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            sendSmsButton.setClickable(true);
            sendSmsButton.setText(LanguageUtil.getString("resend", R.string.resend));
        }
    }


}

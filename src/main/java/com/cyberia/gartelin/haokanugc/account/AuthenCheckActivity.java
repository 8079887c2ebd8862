/*
 * Identity-check screen that confirms a phone number by SMS code. The user enters a phone
 * (prefilled from UserManager when known) and taps send, which validates the number, requests a
 * code and, when the server answers status 0, starts a 90-second countdown that locks the send
 * button. Commit validates the phone and the code again, then asks LoginModel to check the user
 * and bind the phone. On success it stores the verified state and the number in UserManager and
 * closes the screen. Every network callback shows or clears the shared loading prompt, and all but
 * onBegin first check that the activity is not already destroyed.
 */
package com.cyberia.gartelin.haokanugc.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_AuthenBindPhone;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SendSms;
import com.cyberia.gartelin.haokanugc.logincommon.LoginModel;
import com.cyberia.gartelin.http.HttpStatusManager;
import com.cyberia.gartelin.http.onDataResponseListener;

import com.cyberia.gartelin.foundation.util.TimerCountUtil;
import unnamed.ToastUtils;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import unnamed.ClickUtils;
import unnamed.UserManager;

public class AuthenCheckActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneInput;
    private EditText smsInput;
    private TextView sendSmsButton;
    private TextView commitButton;
    private SmsCountdownTimer countDownTimer;

    /**
     * Static accessors let the inner timer and the anonymous callbacks reach these private fields.
     */
    public static TextView getSendSmsButton(AuthenCheckActivity activity) {
        return activity.sendSmsButton;
    }

    public static SmsCountdownTimer getCountDownTimer(AuthenCheckActivity activity) {
        return activity.countDownTimer;
    }

    @Override
    public void initStatusBar() {
        // Transparent status bar with dark icons at 0.2 alpha and a coloured navigation bar with
        // dark icons, so the layout draws under the status bar.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.topbarbgcolor).navigationBarDarkIcon(true, 0.2f).init();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_authencheck);
        initViews();
    }

    @Override
    public void onDestroy() {
        // Cancelled before teardown so that later ticks do not keep updating the send button of a
        // finished activity.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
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

    @Override
    public void onClick(View view) {
        // Ignores repeated taps that ClickUtils reports as too fast, so one burst of taps sends
        // only one SMS or bind request.
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        int id = view.getId();
        // Routing: the back icon leaves, the send button requests a code only after the phone
        // passes validation, and any other id reaches the else branch only when it is the commit
        // button.
        if (id == R.id.img_back) {
            onBackPressed();
        } else if (id != R.id.btn_commit) {
            if (id == R.id.send_sms && validatePhone()) {
                sendSmsCode("3");
            }
        } else {
            bindPhone(this.phoneInput.getText().toString().trim(), this.smsInput.getText().toString().trim());
        }
    }

    /**
     * Trims before checking, so input made only of spaces counts as empty. Each failure shows its
     * own tip and returns false.
     */
    private boolean validatePhone() {
        String phone = this.phoneInput.getText().toString().trim();
        if (phone.isEmpty()) {
            ToastUtils.showTip(this, LanguageUtil.getString("phoneNumTips", R.string.phoneNumTips));
            return false;
        } else if (!ClickUtils.isPhoneNumber(phone)) {
            ToastUtils.showTip(this, LanguageUtil.getString("pleaseCheckPhone", R.string.pleaseCheckPhone));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Requires at least four characters: "123" is rejected as too short, and "1234" passes.
     */
    private boolean validateSmsCode(String smsCode) {
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showTip(this, LanguageUtil.getString("captchaEmptyTips", R.string.captchaEmptyTips));
            return false;
        } else if (smsCode.length() < 4) {
            ToastUtils.showTip(this, LanguageUtil.getString("captchaTooShort", R.string.captchaTooShort));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Both checks run again here because commit can be tapped without a code ever being sent. The
     * phone check reads the input field, not the phone argument.
     */
    private void bindPhone(final String phone, String smsCode) {
        if (!validatePhone() || !validateSmsCode(smsCode)) {
            return;
        }
        new LoginModel(this).checkUserAndBindPhone(phone, "1", smsCode, new onDataResponseListener<ResponseBody_AuthenBindPhone>() {
            @Override
            public void onDataEmpty() {
                if (AuthenCheckActivity.this.isDestory()) {
                    return;
                }
                AuthenCheckActivity.this.dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String errmsg) {
                if (AuthenCheckActivity.this.isDestory()) {
                    return;
                }
                AuthenCheckActivity.this.dismissAllPromptLayout();
            }

            @Override
            public void onBegin() {
                AuthenCheckActivity.this.showLoadingLayout();
            }

            // On success the verified state "1" and the bound number are saved before finish(), so
            // screens that read UserManager later see the new values.
            @Override
            public void onDataSucess(ResponseBody_AuthenBindPhone responseBody_AuthenBindPhone) {
                if (AuthenCheckActivity.this.isDestory()) {
                    return;
                }
                AuthenCheckActivity.this.dismissAllPromptLayout();
                UserManager userManager = UserManager.getInstance();
                userManager.saveAuthenState(AuthenCheckActivity.this, "1");
                userManager.saveMobile(AuthenCheckActivity.this, phone);
                AuthenCheckActivity.this.finish();
            }

            @Override
            public void onNetError() {
                if (AuthenCheckActivity.this.isDestory()) {
                    return;
                }
                AuthenCheckActivity.this.dismissAllPromptLayout();
                ToastUtils.showTip(AuthenCheckActivity.this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            }
        });
    }

    /**
     * Finds the views, applies the localised texts and click listeners, and installs a prompt
     * helper on the window's decor view. initData runs last, after phoneInput exists, so it can
     * fill in the stored number.
     */
    private void initViews() {
        this.phoneInput = (EditText) findViewById(R.id.et_phone);
        this.phoneInput.setHint(LanguageUtil.getString("pleasePhoneNum", R.string.pleasePhoneNum));
        this.smsInput = (EditText) findViewById(R.id.et_sms);
        this.sendSmsButton = (TextView) findViewById(R.id.send_sms);
        this.sendSmsButton.setText(LanguageUtil.getString("send", R.string.send));
        this.commitButton = (TextView) findViewById(R.id.btn_commit);
        this.commitButton.setText(LanguageUtil.getString("finishVerify", R.string.finishVerify));
        ((TextView) findViewById(R.id.txt_info)).setText(LanguageUtil.getString("authenCheckInfo", R.string.authenCheckInfo));
        findViewById(R.id.img_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_bar)).setText(LanguageUtil.getString("idVerified", R.string.idVerified));
        this.sendSmsButton.setOnClickListener(this);
        this.commitButton.setOnClickListener(this);
        this.smsInput.setHint(LanguageUtil.getString("smsCode", R.string.smsCode));
        // This screen has no list footer, so the footer callbacks do nothing and isFooterPrompt
        // reports false.
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void hideFooter() {
            }

            @Override
            public void showFooterError() {
            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void onPromptClick(int state) {
            }

            @Override
            public void showFooterNoMore() {
            }

            @Override
            public void showFooterLoading() {
            }
        });
        initData();
    }

    private void initData() {
        // The timer is built once with a 90 000 ms span and a 1000 ms step, then reused by each
        // successful send.
        this.countDownTimer = new SmsCountdownTimer(90000L, 1000L);
        String phone = UserManager.getInstance().mobile;
        // With no stored mobile number the phone field keeps its hint.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        this.phoneInput.setText(phone);
    }

    /**
     * Sends the flag through to LoginModel.sendSms with an empty first argument. It leaves the
     * screen on an empty phone and shows a network tip without calling the server when the
     * connectivity check fails.
     */
    private void sendSmsCode(final String flag) {
        String phone = this.phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            onBackPressed();
        } else if (!HttpStatusManager.checkNetWorkConnect(this)) {
            ToastUtils.show(this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
        } else {
            new LoginModel(this).sendSms("", phone, flag, new onDataResponseListener<ResponseBody_SendSms>() {
                @Override
                public void onDataEmpty() {
                    if (AuthenCheckActivity.this.isDestory()) {
                        return;
                    }
                    AuthenCheckActivity.this.dismissAllPromptLayout();
                }

                @Override
                public void onDataFailed(String errmsg) {
                    if (AuthenCheckActivity.this.isDestory()) {
                        return;
                    }
                    AuthenCheckActivity.this.dismissAllPromptLayout();
                }

                @Override
                public void onBegin() {
                    AuthenCheckActivity.this.showLoadingLayout();
                }

                @Override
                public void onDataSucess(ResponseBody_SendSms responseBody_SendSms) {
                    if (AuthenCheckActivity.this.isDestory()) {
                        return;
                    }
                    AuthenCheckActivity.this.dismissAllPromptLayout();
                    // Any status other than 0 only clears the prompt: no success toast is shown,
                    // and the countdown does not start.
                    if (responseBody_SendSms.status != 0) {
                        return;
                    }
                    // The label shows the full 90 s span at once, and onTick then overwrites it as
                    // the countdown runs.
                    AuthenCheckActivity.getSendSmsButton(AuthenCheckActivity.this).setText("90s");
                    ToastUtils.show(AuthenCheckActivity.this, LanguageUtil.getString("sendSuccessful", R.string.sendSuccessful));
                    AuthenCheckActivity.getCountDownTimer(AuthenCheckActivity.this).start();
                }

                @Override
                public void onNetError() {
                    if (AuthenCheckActivity.this.isDestory()) {
                        return;
                    }
                    AuthenCheckActivity.this.dismissAllPromptLayout();
                    ToastUtils.showNetError(AuthenCheckActivity.this);
                }
            });
        }
    }

    /**
     * Locks the send button while counting and shows the remaining whole seconds. onFinish makes
     * it clickable again with a fixed resend label.
     */
    public class SmsCountdownTimer extends TimerCountUtil {
        public SmsCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            AuthenCheckActivity.getSendSmsButton(AuthenCheckActivity.this).setClickable(true);
            AuthenCheckActivity.getSendSmsButton(AuthenCheckActivity.this).setText("重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            AuthenCheckActivity.getSendSmsButton(AuthenCheckActivity.this).setClickable(false);
            // Integer division drops the remainder: 89500 ms left shows as "89s".
            AuthenCheckActivity.getSendSmsButton(AuthenCheckActivity.this).setText((millisUntilFinished / 1000) + "s");
        }
    }
}

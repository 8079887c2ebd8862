/*
 * Screen where the user types the SMS code sent to a phone number and logs in with it. launch
 * passes the country prefix and number as Intent extras; onCreate reads them, shows the number
 * with four digits masked, and syncs the resend button with a shared countdown timer. Timer tick
 * and finish events arrive over EventBus and rewrite the resend label, while typing enables the
 * confirm button once four or more characters are entered. Confirm starts the phone-code login,
 * and the screen finishes only when an EventLoginSuccess event is delivered.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Login;
import com.gartelin.pictorial.ninetwo.http.models.LoginModel;
import com.gartelin.pictorial.ninetwo.views.loginviews.MobileVerifyCodeView;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.UserManager;
import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ClickUtils;
import unnamed.SmsCountdownTimer;
import unnamed.DebugLog;
import unnamed.LoadingDialog;
import unnamed.LanguageUtil;
import androidx.core.text.BidiFormatter;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.Subscribe;

public class LoginPhoneVerifyCodeActivity extends Base92Activity {

    public static final String TAG4 = "LoginPhoneVerifyCodeActivity";

    /**
     * Extra keys written by launch and read back by loadIntentExtras; both sides must use the same
     * constants.
     */
    public static final String KEY_PHONE_NUMBER = "key_phone_number";
    public static final String KEY_PRE_PHONE_CODE = "key_pre_phone_code";

    public MobileVerifyCodeView verifyCodeView;
    public TextView resendButton;
    public TextView sureButton;
    public TextView verifyCodeContentView;

    public LoadingDialog messageLoadingDialog;

    /**
     * Start empty, but loadIntentExtras overwrites them with getStringExtra, which returns null
     * for an extra that was not supplied.
     */
    public String prePhoneCode = "";
    public String phoneNumber = "";
    /**
     * Null until the code view reports its first change through onVerifyCodeChanged; login rejects
     * null or fewer than four characters.
     */
    public String verifyCode;
    public SmsCountdownTimer timer;
    /**
     * Reused for every tick: cleared and rebuilt in updateResendCountdown instead of allocating a
     * new builder each second.
     */
    public StringBuilder resendText = new StringBuilder();


    public static void launch(Context context, String prePhoneCode, String phoneNumber) {
        Intent intent = new Intent(context, LoginPhoneVerifyCodeActivity.class);
        intent.putExtra(KEY_PHONE_NUMBER, phoneNumber);
        intent.putExtra(KEY_PRE_PHONE_CODE, prePhoneCode);
        context.startActivity(intent);
    }

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.constraint);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initViews needs phoneNumber from loadIntentExtras to build the masked
        // label, and initCountdown touches resendButton, which initViews assigns.
        setContentView(R.layout.activity_login_phone_verify_code_layout);
        registerEventBus();
        loadIntentExtras();
        initViews();
        initCountdown();

    }

    @Override
    public void onDestroy() {
        // Closes any loading dialog still open so it does not outlive the activity window.
        dismissLoading();
        super.onDestroy();
        unregisterEventBus();
    }

    public final void loadIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        phoneNumber = intent.getStringExtra(KEY_PHONE_NUMBER);
        prePhoneCode = intent.getStringExtra(KEY_PRE_PHONE_CODE);

    }

    /**
     * The timer is a shared instance, so a countdown started before this screen opened carries
     * over. refresh runs first so getRemainingMillis is current. With time left the resend button shows
     * the countdown and stays unclickable; otherwise it is enabled at once.
     */
    public final void initCountdown() {
        timer = SmsCountdownTimer.getInstance();
        timer.refresh();
        if (timer != null) {
            // With 42500 ms remaining the button shows the resend text followed by "(42s)" and
            // stays unclickable until ticks reach the finish event.
            long curLeftTime = timer.getRemainingMillis();
            if (curLeftTime > 0) {
                updateResendCountdown(curLeftTime);
            } else {
                resendButton.setClickable(true);
            }
        }
    }



    public final void initViews() {
        verifyCodeView = findViewById(R.id.verify_code_view);
        sureButton = findViewById(R.id.tv_sure);
        sureButton.setSelected(false);
        verifyCodeView.setTextWatcher(text -> onVerifyCodeChanged(text));
        sureButton.setOnClickListener(clickListener);
        verifyCodeContentView = findViewById(R.id.tv_verify_code_content);
        findViewById(R.id.iv_back).setOnClickListener(clickListener);
        // The label is built only when a number exists; an empty number leaves the content view
        // untouched.
        if (!TextUtils.isEmpty(phoneNumber)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(prePhoneCode);
            stringBuilder.append(phoneNumber);
            stringBuilder.append(" ");
            // Positions 3 to 7 of the bare number are masked, shifted by the prefix length.
            // Example: "+86" and "13812345678" give "+8613812345678 ", start 6, end 10, and the
            // result "+86138****5678 ".
            int start = 3;
            int end = 7;
            if (!TextUtils.isEmpty(prePhoneCode)) {
                start = start + prePhoneCode.length();
                end = end + prePhoneCode.length();
            }
            // StringBuilder.replace throws when start exceeds the length but clamps an end that is
            // too large. For prefix "+1" and number "1" the text "+11 " has length 4 and start 5,
            // so start falls back to 2 and the result is "+1****".
            if (start > stringBuilder.length()) {
                start = prePhoneCode.length();
            }
            stringBuilder.replace(start, end, "****");
            // The masked number is wrapped by BidiFormatter so its digits keep their order inside
            // translated text; right-to-left locales wrap the whole sentence as well.
            String contentText =
                    LanguageUtil.formatString("verifyCodeContent", R.string.verifyCodeContent, BidiFormatter.getInstance().unicodeWrap(stringBuilder.toString()));
            if (LanguageUtil.isRtl()) {
                verifyCodeContentView.setText(BidiFormatter.getInstance().unicodeWrap(contentText));
            } else {
                verifyCodeContentView.setText(contentText);
            }

        }
        resendButton = findViewById(R.id.tv_resend);
        resendButton.setOnClickListener(clickListener);


    }


    /**
     * Called once from initCountdown and on every tick event; the seconds come from integer
     * division, so 999 ms shows as "(0s)".
     */
    public void updateResendCountdown(long leftTime) {
        resendButton.setClickable(false);
        if (!TextUtils.isEmpty(resendText.toString())) {
            resendText.delete(0, resendText.toString().length());
        }
        resendText.append(LanguageUtil.getString("resend", R.string.resend));
	    resendText.append("(");
        resendText.append(leftTime / 1000 + "");
	    resendText.append("s");
        resendText.append(")");
        resendButton.setTextColor(getResources().getColor(R.color.color9999));
        resendButton.setText(resendText.toString());
    }

    /**
     * Runs on the timer's finish event, restoring the normal label, the active colour and
     * clickability.
     */
    public void resetResendButton() {
        resendButton.setText(LanguageUtil.getString("resend", R.string.resend));
        resendButton.setTextColor(getResources().getColor(R.color.color_3476FF));
        resendButton.setClickable(true);
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SuppressLint("NonConstantResourceId")
        public void onClick(View v) {
            // Taps that ClickUtils treats as too quick are dropped, so a double tap cannot fire
            // two requests.
            if (ClickUtils.isFastClick(v)) {
                return;
            }
            switch (v.getId()) {
                case R.id.iv_back:
                    onBackPressed();
                    break;
                case R.id.tv_resend:
                    sendVerifyCode();
                    break;
                case R.id.tv_sure:
                    // The selected state is set only by onVerifyCodeChanged, so it means the typed
                    // code has at least four characters.
                    if (!sureButton.isSelected()) {
                        return;
                    }
                    login();
                    break;
                default:
                    break;
            }
        }
    };

    private void onVerifyCodeChanged(String text) {
        DebugLog.log("verifyCode", "text:" + text);
        verifyCode = text;
        // Example: "123" gives false and "1234" gives true; any length of four or more counts as
        // legal.
        boolean isLegal = !(TextUtils.isEmpty(text) || text.length() < 4);
        sureButton.setSelected(isLegal);
        // Clickability follows the selected state, so a short code leaves the confirm button
        // inert.
        sureButton.setClickable(sureButton.isSelected());

    }

    public final void sendVerifyCode() {
        String phone = phoneNumber;
        // 手机号不能为空
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, LanguageUtil.getString("phoneNumError", R.string.phoneNumError));
            return;
        }
        // 检测网络
        if (!ClickUtils.isNetworkAvailable()) {
            ToastUtil.showToast(this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            return;
        }
        // onBegin hides the resend button while the request runs, and each of the four outcomes
        // shows it again after closing the loading dialog.
        LoginModel.sendSms(this, prePhoneCode, phone, "3", new onDataResponseListener<BaseResultBody>() {
            @Override
            public void onBegin() {
                showLoading("发送验证码");
                resendButton.setVisibility(View.GONE);
            }

            @Override
            public void onDataSucess(BaseResultBody info) {
                // Once the activity is closed the callback returns without touching views or the
                // dialog.
                if (isActivityClosed()) return;
                dismissLoading();
                resendButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDataEmpty() {
                if (isActivityClosed()) return;
                dismissLoading();
                resendButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDataFailed(String errorMsg) {
                if (isActivityClosed()) return;
                dismissLoading();
                resendButton.setVisibility(View.VISIBLE);
                ToastUtil.showToast(LoginPhoneVerifyCodeActivity.this, errorMsg);
            }

            @Override
            public void onNetError() {
                if (isActivityClosed()) return;
                dismissLoading();
                resendButton.setVisibility(View.VISIBLE);
                ToastUtil.showNetError(LoginPhoneVerifyCodeActivity.this);
            }
        });
    }

    /**
     * Repeats the phone and length checks from the click path, since login can also be called
     * directly.
     */
    public final void login() {
        String phone = phoneNumber;
        // 手机号不能为空
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, LanguageUtil.getString("accountEmptyTips", R.string.accountEmptyTips));
            return;
        }
        if (TextUtils.isEmpty(verifyCode)
                || (!TextUtils.isEmpty(verifyCode) && verifyCode.length() < 4)) {
            ToastUtil.showToast(this, LanguageUtil.getString("verifyCodeInputSure", R.string.verifyCodeInputSure));
            return;
        }
        LoginModel.loginByPhoneVerifyCode(this, prePhoneCode, phone, verifyCode, new onDataResponseListener<ResponseBody_Login>() {
            @Override
            public void onBegin() {
                showLoading(LanguageUtil.getString("logining", R.string.logining));
            }

            // Records the login type and hands the new-user flag on; the screen itself stays open
            // until an EventLoginSuccess event arrives.
            @Override
            public void onDataSucess(ResponseBody_Login data) {
                DebugLog.log(TAG4, "verifyCodeLogin onDataSucess");
                dismissLoading();
                UserManager.getInstance().setLoginType("phone");
                handleNewUserFlag(data.newUser);
            }

            @Override
            public void onDataEmpty() {
                if (isActivityClosed()) return;
                dismissLoading();
            }

            @Override
            public void onDataFailed(String errorMsg) {
                if (isActivityClosed()) return;
                dismissLoading();
                // The server's error message is not shown here; a generic login-failed tip is used
                // instead.
                ToastUtil.showTip(LoginPhoneVerifyCodeActivity.this, LanguageUtil.getString("loginFailed", R.string.loginFailed));
            }

            @Override
            public void onNetError() {
                if (isActivityClosed()) return;
                dismissLoading();
                ToastUtil.showTip(LoginPhoneVerifyCodeActivity.this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            }
        }, true);


    }

    /**
     * ThreadMode.MAIN delivers timer events on the main thread, which these view updates require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeFinsh(SmsCountdownTimer.FinishEvent finishEvent) {
        resetResendButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeTick(SmsCountdownTimer.TickEvent tickEvent) {
        updateResendCountdown(tickEvent.millisUntilFinished);
    }

    /**
     * Any earlier dialog is dismissed and replaced, so messageLoadingDialog always refers to the
     * latest one, and dismissLoading closes only that dialog.
     */
    public void showLoading(String msg) {
        if (messageLoadingDialog != null) {
            messageLoadingDialog.dismiss();
        }
        messageLoadingDialog = new LoadingDialog(this, msg);
        if (!messageLoadingDialog.isShowing()) {
            messageLoadingDialog.show();
        }
        messageLoadingDialog.show();
    }

    public void dismissLoading() {
        if (messageLoadingDialog != null) {
            messageLoadingDialog.dismiss();
        }
    }

    public final void handleNewUserFlag(int newUser) {
        // A newUser value of exactly 1 marks a new account; any other value is treated as an
        // existing user.
        LoginChecker.onLoginSuccess(newUser == 1);
    }

    /**
     * Without a threadMode, EventBus runs this on the posting thread; any non-null event closes
     * the screen.
     */
    @Subscribe
    public void onLoginSuccess(EventLoginSuccess event) {
        if (event != null) {
            finish();
        }
    }
}

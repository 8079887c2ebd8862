/*
 * Runs the screen for resetting a forgotten password with a phone number, an SMS code and a new
 * password. A tap on the send link requests a reset code for the current country code and number,
 * then runs a 60-second countdown on the link. A tap on submit validates the fields and calls the
 * password-change request. When that request succeeds, it logs in with the new password, and the
 * EventLoginSuccess or EventLoginFailed event that arrives on EventBus either closes the screen or
 * shows a toast. The fields countryCode, phoneCode and phoneNumber are shared by the loader
 * callback, the EventBus handlers and the network calls. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy, so the subscriber methods only run between those two
 * calls.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.login;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.gartelin.pictorial.ninetwo.events.EventCountryCode;
import com.cyberia.gartelin.event.EventLoginFailed;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.CountryCodeBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Login;
import com.gartelin.pictorial.ninetwo.http.models.LoginModel;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppFlags;
import unnamed.AppContext;
import com.cyberia.gartelin.http.onDataResponseListener;
import android.os.CountDownTimer;
import unnamed.ClickUtils;
import unnamed.CountryCodeLoader;
import unnamed.LanguageUtil;
import unnamed.Prefs;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FindPswdActivity extends Base92Activity implements View.OnClickListener {

    /**
     * Intent extra key; if the extra is present and not empty, onCreate pre-fills the phone field
     * with its value.
     */
    public static final String PHONE_NUM_KEY = "phone_num";

    public EditText phoneEdit, smsEdit, passwordEdit;

    public TextView commitButton, sendSmsView;

    /**
     * Flipped on each tap of the show-password icon, and decides which input type the next tap
     * applies.
     */
    public boolean passwordVisible = false;

    /**
     * Holds the phone text read by sendSmsCode or by the submit branch, and is read again by the
     * login that follows a successful reset.
     */
    public String phoneNumber = "";

    public TextView countryCodeView;
    public View showPasswordView;

    /**
     * Created in onCreate with 60000 ms in total and a 1000 ms tick.
     */
    public SmsCountDownTimer countDownTimer;

    /**
     * Shown in front of phoneCode in the country view; only phoneCode is sent to the server.
     */
    public String countryCode;
    public String phoneCode;

    /**
     * Set once the user picks a country through EventCountryCode, so that a later default from the
     * loader does not overwrite the user's choice.
     */
    public boolean countryCodeSelected;


    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.constraint);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Drops taps that come too quickly, so a double tap does not send two SMS or reset
        // requests.
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_cancel:
                onBackPressed();
                break;
            case R.id.tv_country_code:
                Intent intent = new Intent(this, CountryCodeSelectActivity.class);
                startActivity(intent);
                break;
            case R.id.img_show_password:
                // The selection is saved because setInputType can move the caret, and it is
                // restored in both branches below.
                int start = passwordEdit.getSelectionStart();
                int end = passwordEdit.getSelectionEnd();
                if (!passwordVisible) {
                    showPasswordView.setSelected(true);
                    // 设置为可见密码
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // 选中，防止选择中断
                    passwordEdit.setSelection(start, end);
                } else {
                    showPasswordView.setSelected(false);
                    // 设置为不可见密码
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // 选中，防止选择中断
                    passwordEdit.setSelection(start, end);
                }
                // Flipped only after the input type is applied, so the next tap reverses whichever
                // branch just ran.
                passwordVisible = !passwordVisible;
                break;
            case R.id.btn_commit:
                //重新设置密码
                if (!validateInputs()) {
                    return;
                }
                // The assignment inside the test stores the untrimmed phone text in the field,
                // which the login after the reset reads.
                if (TextUtils.isEmpty(phoneNumber = phoneEdit.getText().toString())) {
                    ToastUtil.show(FindPswdActivity.this, LanguageUtil.getString("phoneNumError", R.string.phoneNumError));
                    return;
                }
                // phoneCode, such as "+86", goes in as the countryCode argument; type "1" makes
                // resetPassword log in after success, and the invite and help codes are left
                // empty.
                resetPassword(phoneCode, phoneNumber, smsEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(), "1", "", "");
                break;
            case R.id.send_sms:
                //获取验证码
                sendSmsCode();
                break;
            default:
                break;
        }
    }

    /**
     * Runs its checks in order and stops at the first failure, which shows its toast and returns
     * false; for example, code "123" with an empty password fails the password-empty check, and
     * code "  12 " is trimmed to "12" and fails the length-4 check.
     */
    public final boolean validateInputs() {
        if (TextUtils.isEmpty(smsEdit.getText().toString().trim())) {
            ToastUtil.show(this, LanguageUtil.getString("captchaEmptyTips", R.string.captchaEmptyTips));
            return false;
        }
        if (TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
            ToastUtil.show(this, LanguageUtil.getString("passwordEmptyTips", R.string.passwordEmptyTips));
            return false;
        }
        if (smsEdit.getText().toString().trim().length() < 4) {
            ToastUtil.show(this, LanguageUtil.getString("captchaTooShort", R.string.captchaTooShort));
            return false;
        }
        if (passwordEdit.getText().toString().trim().length() < 4) {
            ToastUtil.show(this, LanguageUtil.getString("passwordTooShort", R.string.passwordTooShort));
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpswd);
        // The registration check avoids registering the same instance twice; the @Subscribe
        // methods below depend on this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (getIntent() != null) {
            // getStringExtra returns null when the extra is missing; the TextUtils.isEmpty test
            // below treats null as empty, so nothing is pre-filled.
            phoneNumber = getIntent().getStringExtra(PHONE_NUM_KEY);
        }

        ((TextView) (findViewById(R.id.title))).setText(LanguageUtil.getString("findPassword", R.string.findPassword));

        findViewById(R.id.img_cancel).setOnClickListener(this);
        phoneEdit = findViewById(R.id.et_phone);
        phoneEdit.setHint(LanguageUtil.getString("pleasePhoneNum", R.string.pleasePhoneNum));
        smsEdit = findViewById(R.id.et_sms);
        smsEdit.setHint(LanguageUtil.getString("pleaseInputVerifyCode", R.string.pleaseInputVerifyCode));
        passwordEdit = findViewById(R.id.et_password);
        passwordEdit.setHint(LanguageUtil.getString("setPassword", R.string.setPassword));
        commitButton = findViewById(R.id.btn_commit);
        sendSmsView = findViewById(R.id.send_sms);
        sendSmsView.setText(LanguageUtil.getString("send", R.string.send));
        showPasswordView = findViewById(R.id.img_show_password);
        commitButton.setOnClickListener(this);
        commitButton.setText(LanguageUtil.getString("submit", R.string.submit));
        sendSmsView.setOnClickListener(this);
        showPasswordView.setOnClickListener(this);

        // Ticks once per second over 60 seconds, and the link's label counts down in whole
        // seconds.
        countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);

        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneEdit.setText(phoneNumber);
        }

        // Every footer callback does nothing and hasData reports false.
        initGuide(this, (ViewGroup) (getWindow().getDecorView()), new Base92Callbacks.Callback() {

            @Override
            public void hideFooter() {
            }

            @Override
            public void onRetry(int step) {
            }

            @Override
            public void showFooterLoading() {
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
        }
        );

        countryCodeView = findViewById(R.id.tv_country_code);
        countryCodeView.setOnClickListener(this);
        // These are the defaults until loadCountryCodes finishes; if it finds no matching entry,
        // or the load fails, they stay in place.
        countryCode = "CN";
        phoneCode = "+86";
        loadCountryCodes();
        // The country view shows "CN+86" right away, before the asynchronous load can change it.
        refreshCountryCodeText();
    }

    /**
     * Calls prepare before load. When the list arrives, onLoaded looks for the entry whose code
     * equals AppFlags.DEFAULT_COUNTRY, ignoring case, and stops at the first match. onFailed
     * leaves the current codes untouched.
     */
    public final void loadCountryCodes() {
        CountryCodeLoader countryCodeLoader = new CountryCodeLoader(this);
        countryCodeLoader.prepare();
        countryCodeLoader.load(new CountryCodeLoader.Listener() {
            @Override
            public void onLoaded() {
                List<CountryCodeBean> list = countryCodeLoader.getCountryCodes();
                // Only the entry matching AppFlags.DEFAULT_COUNTRY is applied. If no entry
                // matches, the "CN"/"+86" values from onCreate stay.
                String countryCode = AppFlags.DEFAULT_COUNTRY;
                boolean has = false;
                for (int i = 0; i < list.size(); i++) {
                    CountryCodeBean countryCodeBean = list.get(i);
                    if (countryCode.equalsIgnoreCase(countryCodeBean.countryCode)) {
                        has = true;
                        // a country picked by the user is not overridden by the default
                        if (FindPswdActivity.this.countryCodeSelected) {
                            return;
                        }
                        if (has && !FindPswdActivity.this.countryCodeSelected) {
                            FindPswdActivity.this.phoneCode = countryCodeBean.phoneCode;
                            FindPswdActivity.this.countryCode = countryCodeBean.countryCode;
                            refreshCountryCodeText();
                            return;
                        }
                        break;
                    }
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    public final void sendSmsCode() {
        // The phone text is stored untrimmed, the same way as in the submit branch; an empty field
        // stops the request before the network check.
        if (TextUtils.isEmpty(phoneNumber = phoneEdit.getText().toString())) {

            ToastUtil.show(FindPswdActivity.this, LanguageUtil.getString("phoneNumError", R.string.phoneNumError));
            return;
        }

        if (!ClickUtils.isNetworkAvailable()) {
            ToastUtil.show(this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            return;
        }

        //发送重置密码短信码
        LoginModel.sendSms(this, phoneCode, phoneNumber, "1", new onDataResponseListener<BaseResultBody>() {
            @Override
            public void onBegin() {
                // Each outcome callback below posts the matching guide event one, closing the pair
                // that onBegin opens.
                postGuideEventZero();
            }

            @Override
            public void onDataSucess(BaseResultBody resp) {
                // If the screen has closed by the time the response arrives, the views are not
                // touched.
                if (FindPswdActivity.this.isActivityClosed()) {
                    return;
                }
                postGuideEventOne();
                if (resp.status == 0) {
                    // The label is set at once, so it reads "60s" before the first tick lands.
                    sendSmsView.setText("60s");
                    ToastUtil.show(FindPswdActivity.this, LanguageUtil.getString("sendSuccessful", R.string.sendSuccessful));
                    countDownTimer.start();
                }
            }

            @Override
            public void onDataEmpty() {
                if (FindPswdActivity.this.isActivityClosed()) {
                    return;
                }
                postGuideEventOne();
            }

            @Override
            public void onDataFailed(String errMsg) {
                if (FindPswdActivity.this.isActivityClosed()) {
                    return;
                }
                postGuideEventOne();
                ToastUtil.show(FindPswdActivity.this, errMsg);
            }

            @Override
            public void onNetError() {
                if (FindPswdActivity.this.isActivityClosed()) {
                    return;
                }
                postGuideEventOne();
                ToastUtil.showNetError(FindPswdActivity.this);
            }
        });
    }


    /**
     * An inner class, so that it can reach the outer activity's sendSmsView.
     */
    public class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // Kept unclickable for the whole countdown, so taps cannot request another code until
            // onFinish makes the link clickable again.
            sendSmsView.setClickable(false);
            // Integer division drops the milliseconds; for example, 45300 ms left gives 45, shown
            // as "45s".
            sendSmsView.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            sendSmsView.setClickable(true);
            sendSmsView.setText(LanguageUtil.getString("resend", R.string.resend));
        }
    }


    /**
     * Its parameters arrive in a different order from the one changePassWord takes. With status 0
     * and Type "1", it goes straight on to a phone login. Any other status shows resp.err and ends
     * the loading state.
     */
    public final void resetPassword(String countryCode, String phoneNumber, String checkWord, String password, String Type, String inviteCode, String helpCode) {
        LoginModel.changePassWord(this, Type, inviteCode, helpCode, countryCode, phoneNumber, checkWord, password, new onDataResponseListener<BaseResultBody>() {
            @Override
            public void onBegin() {
                postGuideEventZero();
            }

            @Override
            public void onDataSucess(BaseResultBody resp) {
                if (FindPswdActivity.this.isActivityClosed()) {
                    return;
                }
                if (resp.status == 0) {
                    if (Type.equals("1")) {
                        // The guide event is posted again because a second request, the login, now
                        // starts, and its callbacks below post no guide event themselves.
                        postGuideEventZero();
                        // FindPswdActivity.this.phoneNumber is written out because the parameter
                        // phoneNumber shadows the field; the password is read again from the field
                        // and trimmed, just as it was for the reset.
                        LoginModel.loginByPhone(FindPswdActivity.this, countryCode, FindPswdActivity.this.phoneNumber, passwordEdit.getText().toString().trim(), "", new onDataResponseListener<ResponseBody_Login>() {
                            @Override
                            public void onBegin() {
                            }

                            @Override
                            public void onDataSucess(ResponseBody_Login bean) {
                                if (bean == null) {
                                    return;
                                }
                                // Records whether the server reports the account as new; a null
                                // bean leaves the recorded value unchanged.
                                LoginChecker.setNewUser(bean.newUser == 1);
                            }

                            @Override
                            public void onDataEmpty() {
                            }

                            @Override
                            public void onDataFailed(String errMsg) {
                            }

                            @Override
                            public void onNetError() {
                            }
                        }, true);
                    }
                } else {
                    postGuideEventOne();
                    // The server's error text is shown when the reset request returns a non-zero
                    // status.
                    ToastUtil.show(FindPswdActivity.this, resp.err);
                }
            }

            @Override
            public void onDataEmpty() {
                if (FindPswdActivity.this.isActivityClosed()) {
                    return;
                }
                postGuideEventOne();
            }

            @Override
            public void onDataFailed(String errMsg) {
                if (FindPswdActivity.this.isActivityClosed()) {
                    return;
                }
                postGuideEventOne();
                ToastUtil.show(FindPswdActivity.this, errMsg);
            }

            @Override
            public void onNetError() {
                if (FindPswdActivity.this.isActivityClosed()) {
                    return;
                }
                postGuideEventOne();
                ToastUtil.showNetError(FindPswdActivity.this);
            }
        });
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
        // Unregisters before super.onDestroy so that no bus event reaches the closing activity.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // CountDownTimer.cancel does not call onFinish, so it is called by hand to make the
            // link clickable again and reset its label to the resend text.
            countDownTimer.onFinish();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucess(EventLoginSuccess event) {
        postGuideEventOne();
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFailed(EventLoginFailed event) {
        postGuideEventOne();
        // The failure text and the event message are joined with a colon; for example, msg
        // "timeout" gives the loginFailed string, then ":timeout".
        ToastUtil.show(FindPswdActivity.this, LanguageUtil.getString("loginFailed", R.string.loginFailed) + ":" + event.msg);
    }

    @SuppressLint("SetTextI18n")
    public final void refreshCountryCodeText() {
        // The two codes are joined with no separator; for example, "CN" and "+86" give "CN+86".
        countryCodeView.setText(countryCode + phoneCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCountryCode(EventCountryCode eventCountryCode) {
        if (eventCountryCode != null) {
            countryCodeSelected = true;
            countryCode = eventCountryCode.getCountryCodeBean().countryCode;
            phoneCode = eventCountryCode.getCountryCodeBean().phoneCode;
            refreshCountryCodeText();

            if (AppContext.get() != null) {
                Prefs.putString(AppContext.get(), Prefs.KEY_PHONE_CODE, phoneCode);
            }
        }
    }
}

/*
 * Lets a user reset a forgotten password with a phone number, an SMS code and a new password, then
 * logs straight in with the new password. The phone watcher enables the send button, sendSmsCode
 * asks the server for a code and starts a countdown, and the countdown's tick and finish events
 * come back over the event bus to relabel the button. On commit the inputs are checked,
 * changePassWord is called, and on status 0 loginByPhone follows; the screen closes on
 * EventLoginSuccess or shows a toast on EventLoginFailed. countryCode and phoneCode start as
 * CN/+86, may be replaced by the default-country lookup, and are replaced for good once the user
 * picks a country on the selection screen.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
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
import unnamed.LanguageUtil;
import unnamed.ClickUtils;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import unnamed.CountryCodeLoader;
import unnamed.Prefs;
import unnamed.SmsCountdownTimer;
import unnamed.LoadingDialog;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.Subscribe;

/**
 * One onClick serves every control on the screen; the activity is also an event-bus subscriber
 * from onCreate until onDestroy.
 */
public class FindPswdActivity2 extends Base92Activity implements View.OnClickListener {
    /**
     * Intent extra key read by readPhoneFromIntent so the phone field can open prefilled.
     */
    public static final String PHONE_NUM_EXTRA = "phone_num";
    /**
     * At most one dialog is tracked: showLoading dismisses the old one before creating the next,
     * and dismissLoading does nothing when none was shown.
     */
    public LoadingDialog messageLoadingDialog;
    public ImageView backButton;
    public ImageView clearButton;
    public TextView tvBack;
    public TextView countryCodeView;
    public TextView sendSmsView;
    public ImageView showPasswordButton;
    public EditText etPhone;
    public EditText etSms;
    public EditText etPassword;
    public TextView btnCommit;

    /**
     * Shown together in countryCodeView; phoneCode is the prefix sent with the SMS,
     * password-change and login requests.
     */
    public String countryCode;
    public String phoneCode;
    /**
     * Set once the user picks a country, so the asynchronous default lookup in loadCountryCodes no
     * longer overwrites the choice.
     */
    public boolean countryCodeSelected;
    /**
     * Filled from the intent, then overwritten from the phone field on send and on commit; the
     * follow-up login reads this field, not a parameter.
     */
    public String phoneNum = "";
    public SmsCountdownTimer smsTimer;

    /**
     * Reused for every countdown tick; updateResendCountdown empties it before appending the new
     * label.
     */
    public StringBuilder resendText = new StringBuilder();

    @Override
    public void setStatusBarStyle() {
        StatusBarUtil.setStatusBar(getWindow(), 0, false);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick reports as too quick are dropped for every control,
        // back buttons included.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_country_code:
                // No result is read here; the chosen country comes back as an EventCountryCode
                // handled by onSelectCountryCode.
                startActivity(new Intent(this, CountryCodeSelectActivity.class));
                break;
            case R.id.edit_clear_register:
                etPhone.setText("");
                break;
            case R.id.img_show_password:
                // The eye button's selected state is the toggle: selected means the password is
                // shown as plain text.
                if (v.isSelected()) {
                    v.setSelected(false);
                    showPasswordButton.setImageResource(R.drawable.ic_login_eye_close2);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    v.setSelected(true);
                    showPasswordButton.setImageResource(R.drawable.ic_login_eye_open2);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.btn_commit:
                // Captcha and password are checked before the phone number, so an empty phone is
                // only reported once both are valid.
                if (!checkInputs()) {
                    return;
                }
                phoneNum = etPhone.getText().toString();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtil.show(this, LanguageUtil.getString("phoneNumError", R.string.phoneNumError));
                    return;
                }
                String captcha = etSms.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                // Type "1" with empty id and token; the success path of submitPasswordChange only
                // goes on to log in when the type is "1".
                submitPasswordChange(phoneCode, phoneNum, captcha, password, "1", "", "");
                break;
            case R.id.send_sms:
                // The keyboard is hidden before the request so the loading dialog is not covered.
                ClickUtils.hideSoftInput(v);
                sendSmsCode();
                break;
            case R.id.iv_bg:
                // Tapping the background only hides the keyboard.
                ClickUtils.hideSoftInput(v);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpswd2);
        // Registered first so country and timer events reach this screen; readPhoneFromIntent must
        // run before initViews, which prefills from phoneNum, and the views must exist before the
        // watchers and defaults use them.
        registerEventBus();
        readPhoneFromIntent();
        initViews();
        initTextWatchers();
        initDefaults();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops bus events from reaching the destroyed activity.
        unregisterEventBus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // LoginChecker sees every result, including cancelled ones, before the base class handles
        // it.
        LoginChecker.dispatchActivityResult(requestCode, resultCode, data);
        // Every result reaches LoginChecker and the base class; only RESULT_OK gets the extra
        // handling below.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            LoginModel.ThirdAccountCase thirdAccountCase = null;
            // Request 101 returns a third-party account result, either login or bind
            if (requestCode == 101) {
                thirdAccountCase = LoginModel.ThirdAccountCase.LOGIN;
                // Example: an extra equal to String.valueOf(BIND) selects BIND; a missing, empty
                // or any other value leaves LOGIN.
                String authType = data.getStringExtra("AccountActionCase");
                if (!TextUtils.isEmpty(authType)) {
                    if (String.valueOf(LoginModel.ThirdAccountCase.BIND).equals(authType)) {
                        thirdAccountCase = LoginModel.ThirdAccountCase.BIND;
                    }
                }
            }
            // For request codes other than 101 the case stays null.
            LoginChecker.handleActivityResult(this, requestCode, resultCode, thirdAccountCase, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCountryCode(EventCountryCode event) {
        if (event != null) {
            // Marked before the codes change so a later default lookup will not replace this
            // choice.
            countryCodeSelected = true;
            countryCode = event.getCountryCodeBean().countryCode;
            phoneCode = event.getCountryCodeBean().phoneCode;
            updateCountryCodeText();
            // The chosen prefix is stored under KEY_PHONE_CODE only when an application context is
            // available.
            if (AppContext.get() != null) {
                Prefs.putString(AppContext.get(), Prefs.KEY_PHONE_CODE, phoneCode);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeFinsh(SmsCountdownTimer.FinishEvent event) {
        // When the countdown ends the button is re-enabled with the plain resend label, whatever
        // the phone field holds.
        resetResendButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeTick(SmsCountdownTimer.TickEvent event) {
        updateResendCountdown(event.millisUntilFinished);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucess(EventLoginSuccess event) {
        // Closing via onBackPressed ends the reset flow once the follow-up login succeeds.
        dismissLoading();
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFailed(EventLoginFailed event) {
        dismissLoading();
        // Example: a failure message "bad token" shows as the localized loginFailed text, a colon,
        // then "bad token".
        String prefix = LanguageUtil.getString("loginFailed", R.string.loginFailed);
        ToastUtil.show(this, prefix + ":" + event.msg);
    }

    public final void readPhoneFromIntent() {
        if (getIntent() != null) {
            // getStringExtra gives null when the extra is absent; initViews uses
            // TextUtils.isEmpty, which treats null as empty.
            phoneNum = getIntent().getStringExtra(PHONE_NUM_EXTRA);
        }
    }

    /**
     * Hard-coded CN/+86 is shown until loadCountryCodes finds AppFlags.DEFAULT_COUNTRY_CODE,
     * and it stays if that lookup fails. Sending an SMS starts enabled only if the phone field
     * already holds a number; afterwards the phone watcher keeps it in step.
     */
    public final void initDefaults() {
        countryCode = "CN";
        phoneCode = "+86";
        loadCountryCodes();
        updateCountryCodeText();
        // Needed because the phone watcher is added after initViews prefills the field, so the
        // prefill never triggered it.
        sendSmsView.setSelected(ClickUtils.isNotEmpty(etPhone.getText().toString()));
        sendSmsView.setClickable(sendSmsView.isSelected());
    }

    public final void initTextWatchers() {
        TextWatcher phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both the send button and the clear button follow whether the phone field has
                // text.
                String phone = etPhone.getText().toString();
                boolean canSend = ClickUtils.isNotEmpty(phone);
                sendSmsView.setSelected(canSend);
                sendSmsView.setClickable(sendSmsView.isSelected());
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the clear button's space so the field does not shift when it
                    // appears.
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        };
        etPhone.addTextChangedListener(phoneWatcher);

        // One watcher is shared by the SMS and password fields, so a change to either re-checks
        // both.
        TextWatcher commitWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String sms = etSms.getText().toString();
                String pwd = etPassword.getText().toString();
                boolean enabled = ClickUtils.isNotEmpty(sms) && ClickUtils.isNotEmpty(pwd);
                btnCommit.setSelected(enabled);
                btnCommit.setClickable(btnCommit.isSelected());
                // Enabled commit text is white; disabled uses the bai_40 colour.
                btnCommit.setTextColor(btnCommit.isSelected() ? Color.WHITE : getColor(R.color.bai_40));
            }
        };
        etSms.addTextChangedListener(commitWatcher);
        etPassword.addTextChangedListener(commitWatcher);
    }

    public final void initViews() {
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        tvBack = findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        clearButton = findViewById(R.id.edit_clear_register);
        clearButton.setOnClickListener(this);
        countryCodeView = findViewById(R.id.tv_country_code);
        countryCodeView.setOnClickListener(this);
        etSms = findViewById(R.id.et_sms);
        etPassword = findViewById(R.id.et_password);
        etPhone = findViewById(R.id.et_phone);
        // This setText runs before any watcher is attached, so it triggers no button updates.
        if (!TextUtils.isEmpty(phoneNum)) {
            etPhone.setText(phoneNum);
        }
        showPasswordButton = findViewById(R.id.img_show_password);
        showPasswordButton.setOnClickListener(this);
        btnCommit = findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(this);
        sendSmsView = findViewById(R.id.send_sms);
        sendSmsView.setOnClickListener(this);

        findViewById(R.id.iv_bg).setOnClickListener(this);

        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        // The callback reports no data and ignores every footer and retry request.
        initGuide(this, decorView, new Base92Callbacks.Callback() {
            @Override
            public boolean hasData() {
                return false;
            }

            @Override
            public void hideFooter() {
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
            public void onRetry(int state) {
            }
        }
        );

        // Each field clears the current focus on its first layout pass and then removes its own
        // listener, so this runs once per field.
        etPhone.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                clearCurrentFocus();
                etPhone.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        etSms.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                clearCurrentFocus();
                etSms.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        etPassword.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                clearCurrentFocus();
                etPassword.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public final void clearCurrentFocus() {
        // Skips when the activity is destroyed or nothing holds focus, since getCurrentFocus can
        // return null.
        if (isDestroyed() || getCurrentFocus() == null)
            return;

        getCurrentFocus().clearFocus();
    }

    /**
     * Example: 59400 ms remaining truncates to 59, giving the localized resend word followed by
     * "(59s)"; the button stays disabled while ticking.
     */
    public void updateResendCountdown(long millisRemaining) {
        sendSmsView.setSelected(false);
        sendSmsView.setClickable(false);
        if (!TextUtils.isEmpty(resendText.toString())) {
            resendText.delete(0, resendText.toString().length());
        }
        resendText.append(LanguageUtil.getString("resend", R.string.resend));
        resendText.append("(")
                .append(millisRemaining / 1000 + "")
                .append("s")
                .append(")");
        sendSmsView.setText(resendText.toString());
    }

    public void resetResendButton() {
        sendSmsView.setText(LanguageUtil.getString("resend", R.string.resend));
        sendSmsView.setSelected(true);
        sendSmsView.setClickable(true);
    }

    public final void sendSmsCode() {
        // The field is read again here because it may have changed since any earlier send or
        // commit.
        phoneNum = etPhone.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.show(this, LanguageUtil.getString("phoneNumError", R.string.phoneNumError));
            return;
        }
        if (!ClickUtils.isNetworkAvailable()) {
            ToastUtil.show(this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            return;
        }
        // "1" is passed as the request type, matching the type used for the password change.
        LoginModel.sendSms(FindPswdActivity2.this, phoneCode, phoneNum, "1", new onDataResponseListener<BaseResultBody>() {
            @Override
            public void onDataSucess(BaseResultBody sendSms) {
                // Responses arriving after the activity has closed are ignored, dialog included.
                if (isActivityClosed())
                    return;

                // Only status 0 starts the countdown; any other status just dismisses the dialog
                // without a message.
                if (sendSms.status == 0) {
                    smsTimer = SmsCountdownTimer.getInstance();
                    smsTimer.start();

                    if (smsTimer != null) {
                        // If time remains the label switches to the countdown at once instead of
                        // waiting for the first tick; otherwise the button is re-enabled.
                        if (smsTimer.getRemainingMillis() > 0) {
                            updateResendCountdown(smsTimer.getRemainingMillis());
                        } else {
                            sendSmsView.setSelected(true);
                            sendSmsView.setClickable(true);
                        }
                    }
                }
                dismissLoading();
            }

            @Override
            public void onDataEmpty() {
                if (isActivityClosed())
                    return;

                dismissLoading();
            }

            @Override
            public void onNetError() {
                if (isActivityClosed())
                    return;

                dismissLoading();
                ToastUtil.showNetError(FindPswdActivity2.this);
            }

            @Override
            public void onDataFailed(String msg) {
                if (isActivityClosed())
                    return;

                dismissLoading();
                ToastUtil.show(FindPswdActivity2.this, msg);
            }

            @Override
            public void onBegin() {
                // The dialog appears as the request begins; each other callback dismisses it.
                showLoading(getString(R.string.sendNow));
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void updateCountryCodeText() {
        // Example: CN and +86 are shown as "CN+86".
        countryCodeView.setText(countryCode + phoneCode);
    }

    public void showLoading(String msg) {
        if (isDestroyed())
            return;

        // A dialog still open from an earlier request is dismissed before a new one with the new
        // message is created.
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

    /**
     * Both values are trimmed and must have at least 4 characters; example: captcha "12" with
     * password "abcd" fails with captchaTooShort.
     */
    public final boolean checkInputs() {
        String check = etSms.getText().toString().trim();
        if (TextUtils.isEmpty(check)) {
            ToastUtil.show(this, LanguageUtil.getString("captchaEmptyTips", R.string.captchaEmptyTips));
            return false;
        }
        String opassword = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(opassword)) {
            ToastUtil.show(this, LanguageUtil.getString("passwordEmptyTips", R.string.passwordEmptyTips));
            return false;
        }
        if (etSms.getText().toString().trim().length() < 4) {
            ToastUtil.show(this, LanguageUtil.getString("captchaTooShort", R.string.captchaTooShort));
            return false;
        }
        if (etPassword.getText().toString().trim().length() < 4) {
            ToastUtil.show(this, LanguageUtil.getString("passwordTooShort", R.string.passwordTooShort));
            return false;
        }
        return true;
    }

    /**
     * Looks for AppFlags.DEFAULT_COUNTRY_CODE ignoring case and takes the first match. On
     * failure the CN/+86 defaults stay.
     */
    public final void loadCountryCodes() {
        // The lookup runs asynchronously; until onLoaded fires the CN/+86 defaults from
        // initDefaults are shown.
        final CountryCodeLoader provider = new CountryCodeLoader(this);
        provider.load();
        provider.setCallback(new CountryCodeLoader.Callback() {
            @Override
            public void onLoaded() {
                List<CountryCodeBean> list = provider.getCountryCodes();
                String country = AppFlags.DEFAULT_COUNTRY_CODE;
                // A linear scan stops at the first code equal to the default, ignoring case.
                for (int index = 0; index < list.size(); index++) {
                    CountryCodeBean countryCodeBean = list.get(index);
                    if (country.equalsIgnoreCase(countryCodeBean.countryCode)) {
                        // A code the user picked by hand is not overwritten
                        if (!countryCodeSelected) {
                            phoneCode = countryCodeBean.phoneCode;
                            countryCode = countryCodeBean.countryCode;
                            updateCountryCodeText();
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


    /**
     * id and access_token are passed through unchanged; the button path sends both as empty
     * strings.
     */
    public final void submitPasswordChange(String phoneCode, String phone, String captcha, String password, String type, String id, String access_token) {
        LoginModel.changePassWord(FindPswdActivity2.this, type, id, access_token, phoneCode, phone, captcha, password,
                new onDataResponseListener<BaseResultBody>() {
                    @Override
                    public void onDataSucess(BaseResultBody body) {
                        if (isActivityClosed())
                            return;

                        // A non-zero status shows the server's err text and ends the flow here.
                        if (body.status != 0) {
                            dismissLoading();
                            ToastUtil.show(FindPswdActivity2.this, body.err);
                        } else {
                            if (type.equals("1")) {
                                // The dialog is replaced rather than dismissed; it is closed later
                                // by onLoginSucess or onLoginFailed.
                                showLoading(LanguageUtil.getString("logining", R.string.logining));
                                // Logs in with the phoneNum field and the password read again from
                                // the field, not with this method's parameters.
                                LoginModel.loginByPhone(FindPswdActivity2.this, phoneCode, phoneNum,
                                        etPassword.getText().toString().trim(), "",
                                        new onDataResponseListener<ResponseBody_Login>() {
                                            @Override
                                            public void onDataSucess(ResponseBody_Login data) {
                                                if (null == data)
                                                    return;
                                                // Records whether the server flagged the account as
                                                // new: newUser 1 gives true, any other value false.
                                                LoginChecker.setNewUser(data.newUser == 1 ? true : false);
                                            }

                                            @Override
                                            public void onDataEmpty() {
                                            }

                                            @Override
                                            public void onNetError() {
                                            }

                                            @Override
                                            public void onDataFailed(String msg) {
                                            }

                                            @Override
                                            public void onBegin() {
                                            }
                                        }, true);
                            }
                        }
                    }

                    // An empty response closes the dialog silently, without a toast.
                    @Override
                    public void onDataEmpty() {
                        if (isActivityClosed())
                            return;

                        dismissLoading();
                    }

                    @Override
                    public void onNetError() {
                        if (isActivityClosed())
                            return;

                        dismissLoading();
                        // A network failure closes the dialog and shows the shared network-error
                        // toast.
                        ToastUtil.showNetError(FindPswdActivity2.this);
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        if (isActivityClosed())
                            return;

                        dismissLoading();
                        ToastUtil.show(FindPswdActivity2.this, msg);
                    }

                    @Override
                    public void onBegin() {
                        // The dialog shows the logging-in text from the start of the
                        // password-change request.
                        showLoading(LanguageUtil.getString("logining", R.string.logining));
                    }
                });
    }
}

/*
 * Drives one of three phone-number flows chosen by an int extra: registration or login with an SMS
 * code (0), password reset (1), or password change for the logged-in user (2). onCreate reads the
 * phone number, country code and flow from the launching intent and binds the views. initViews
 * then adapts the titles and action bars to the flow. The send button requests an SMS code and
 * starts a 90-second countdown that keeps the button unclickable, and the submit button validates
 * both fields before calling LoginModel for the chosen flow. Login results arrive through
 * LoginModel callbacks or as EventBus events, which this activity receives between onCreate and
 * onDestroy and which close the screen on success.
 */
package com.cyberia.gartelin.haokanugc.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ChangPass;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SendSms;
import com.cyberia.gartelin.haokanugc.logincommon.LoginModel;
import com.cyberia.gartelin.haokanugc.main.MainActivity;
import com.cyberia.gartelin.http.HttpStatusManager;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.onDataResponseListenerAdapter;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.LanguageUtil;
import com.cyberia.gartelin.event.EventLoginSuccess;
import unnamed.Logger;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import org.greenrobot.eventbus.EventBus;
import androidx.core.text.BidiFormatter;
import unnamed.UserState;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ClickUtils;
import unnamed.UserManager;
import unnamed.ToastUtils;
import com.cyberia.gartelin.foundation.util.TimerCountUtil;
import com.cyberia.gartelin.event.EventLoginFailed;

/**
 * Every click listener set in onCreate is this activity itself, and onClick dispatches on the view
 * id.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in onCreate; callers put the phone number, SMS flag, flow type and
     * country code under these names.
     */
    public static final String PHONE_NUM_EXTRA = "phone_num_extra";
    public static final String PHONE_SMS_FLAG_EXTRA = "phone_sms_flag_extra";

    /**
     * Read with getIntExtra, so this key carries the int flow type (0, 1 or 2) and not a boolean.
     */
    public static final String PHONE_IS_REGISTER_EXTRA = "phone_is_register_extra";

    public static final String PHONE_PRE_CODE_EXTRA = "phone_pre_code_extra";



    private EditText smsEditText;
    private EditText passwordEditText;
    private TextView sendSmsButton;
    private TextView submitButton;
    private View showPasswordLayout;
    private View showPasswordImage;
    /**
     * Whether the password is shown as plain text; flipped on each tap of the eye toggle and
     * mirrored by the eye image's selected state.
     */
    private boolean passwordVisible = false;
    /**
     * Created in initViews, started only after a successful SMS send, and cancelled in onDestroy
     * so it stops updating the button once the screen goes away.
     */
    private SmsCountDownTimer countDownTimer;

    /**
     * Filled from the intent in onCreate; an empty or missing value makes initViews skip the
     * masked title and makes sendSmsCode close the screen.
     */
    private String phoneNumber = "";
    private String smsFlag = "1";

    private TextView inputTitle;
    private TextView titleText;
    private int pageType = 0;// 标记当前页面是注册，找回密码，修改密码

    private View registerActionBar;

    private View accountActionBar;
    private View backButton;

    /**
     * Sent with SMS requests and with the change-password re-login; the registration and reset
     * logins pass an empty country code instead.
     */
    private String countryCode = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);


        // Subscribes before any request is made so login success and failure events reach
        // onLoginSucess and onLoginFailed; the isRegistered check keeps EventBus from rejecting a
        // duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Any extra may be absent: getStringExtra then yields null, which TextUtils.isEmpty treats
        // as empty, and the flow falls back to 0.
        if (getIntent() != null) {

            phoneNumber = getIntent().getStringExtra(PHONE_NUM_EXTRA);

            countryCode=getIntent().getStringExtra(PHONE_PRE_CODE_EXTRA);

            smsFlag = getIntent().getStringExtra(PHONE_SMS_FLAG_EXTRA);

            pageType = getIntent().getIntExtra(PHONE_IS_REGISTER_EXTRA, 0);
        }


        findViewById(R.id.img_cancel).setOnClickListener(RegisterActivity.this);

        submitButton = (TextView) findViewById(R.id.btn_commit);

        inputTitle = (TextView) findViewById(R.id.intput_title);
        smsEditText = (EditText) findViewById(R.id.et_sms);
        smsEditText.setHint(LanguageUtil.getString("pleaseInputVerifyCode", R.string.pleaseInputVerifyCode));


        passwordEditText = (EditText) findViewById(R.id.et_password);

        passwordEditText.setHint(LanguageUtil.getString("setPassword", R.string.setPassword));

        sendSmsButton = (TextView) findViewById(R.id.send_sms);
        sendSmsButton.setText(LanguageUtil.getString("send", R.string.send));

        showPasswordImage=  findViewById(R.id.img_show_password);
        showPasswordLayout = findViewById(R.id.img_show_password_ly);

        titleText = (TextView)findViewById(R.id.title);

        // Default title; initViews sets it again for flow 1, while flow 2 writes its title into a
        // different view, title_bar.
        titleText.setText(LanguageUtil.getString("findPassword", R.string.findPassword));



        registerActionBar = findViewById(R.id.register_actionbar);

        accountActionBar = findViewById(R.id.account_actionbar);

        backButton = findViewById(R.id.lyMainback);

        submitButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        showPasswordLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

        submitButton.setText(LanguageUtil.getString("submit", R.string.submit));

        initViews();

        // Attaches the prompt helper to the decor view so showLoadingLayout and
        // dismissAllPromptLayout can cover the whole window; this screen has no list footer, so
        // the footer callbacks do nothing and isFooterPrompt returns false.
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void showFooterNoMore() {

            }

            @Override
            public void showFooterLoading() {

            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void onPromptClick(int c) {

            }

            @Override
            public void showFooterError() {

            }

            @Override
            public void hideFooter() {

            }
        });
    }

    private void initViews() {

        // 90 seconds in total with a one-second tick; onTick writes the whole seconds left onto
        // the send button.
        countDownTimer = new SmsCountDownTimer(90 * 1000, 1000);

        if (!TextUtils.isEmpty(phoneNumber)) {
            StringBuilder sb = new StringBuilder();
            sb.append(phoneNumber).append(" ");
            // Replaces characters 3 to 6 with four asterisks, so 0123456789 becomes 012****789
            // followed by the trailing space.
            sb.replace(3,7,"****");
            // The masked number is wrapped so its digits keep their order inside translated text;
            // in a right-to-left language the whole title is wrapped once more.
            String title  = LanguageUtil.getFormatString("inputReceiveFourCode",R.string.inputReceiveFourCode,BidiFormatter.getInstance().unicodeWrap(sb.toString()));

            if (LanguageUtil.isRtlLanguage()) {
                inputTitle.setText(BidiFormatter.getInstance().unicodeWrap(title));
            }else {
                inputTitle.setText(title);
            }
        }

        // Flow 1 keeps the register action bar and only sets its title; flow 2 swaps in the
        // account action bar and relabels the submit button.
        if (pageType == 1) {
            titleText.setText(LanguageUtil.getString("findPassword", R.string.findPassword));
        }else if (pageType == 2) {
            TextView titleTextView = (TextView) this.findViewById(R.id.title_bar);
            titleTextView.setText(LanguageUtil.getString("changePassword", R.string.changePassword));
            submitButton.setText(LanguageUtil.getString("surePasswordChange", R.string.surePasswordChange));
            registerActionBar.setVisibility(View.GONE);
            accountActionBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The flag is the flow type as text, "0", "1" or "2", passed in from onClick.
     */
    private void sendSmsCode(String flag) {
        // Without a phone number there is nothing to send a code to, so the screen is closed
        // instead.
        if (TextUtils.isEmpty(phoneNumber)) {
            onBackPressed();
            return;
        }

        if (!HttpStatusManager.checkNetWorkConnect(this)) {
            ToastUtils.showToast(this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            return;
        }

        LoginModel model = new LoginModel(this);

        model.sendSms(countryCode, phoneNumber, flag, new onDataResponseListener<ResponseBody_SendSms>() {

            @Override
            public void onDataSucess(ResponseBody_SendSms resposeBody) {

                // Callbacks can arrive after the activity is destroyed; each one then returns
                // early so no view or toast is touched.
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
                // Only status 0 counts as sent: the button shows 90s at once, before the first
                // tick, and the countdown begins. Any other status only removes the loading layout
                // and leaves the button clickable.
                if (resposeBody.status == 0) {
                    sendSmsButton.setText("90s");
                    ToastUtils.showToast(RegisterActivity.this, LanguageUtil.getString("sendSuccessful", R.string.sendSuccessful));
                    countDownTimer.start();
                }
            }

            @Override
            public void onDataEmpty() {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String code) {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
            }

            @Override
            public void onNetError() {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
                ToastUtils.showNetErrorToast(RegisterActivity.this);
            }

            // Shown when the request starts; each other callback dismisses it unless the activity
            // is already destroyed.
            @Override
            public void onBegin() {
                showLoadingLayout();
            }

        });
    }

    @Override
    public void onClick(View v) {

        // Taps that ClickUtils reports as too fast are dropped, so a double tap does not fire two
        // requests.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.lyMainback:
                onBackPressed();
                break;
            case R.id.img_cancel:
                onBackPressed();
                break;
            case R.id.send_sms:
                sendSmsCode(String.valueOf(pageType));
                break;
            case R.id.btn_commit:
                // validateInput shows its own toast when it fails, so the tap simply ends here.
                if (!validateInput()) {
                    return;
                }
                // Flow 1 resets the password without a session and passes an empty uid and token;
                // flow 2 sends the logged-in user's id and token.
                if (pageType == 1) {
                    changePassword(smsEditText.getText().toString().trim(),
                            passwordEditText.getText().toString().trim(), "1", "","");
                } else if (pageType == 2) {
                    changePassword(smsEditText.getText().toString().trim(),
                            passwordEditText.getText().toString().trim(), "2", UserManager.getInstance().userId,UserManager.getInstance().token);
                } else {

                    String password = passwordEditText.getText().toString().trim();
                    String sms = smsEditText.getText().toString().trim();
                    // The login event handlers dismiss this loading layout; an error status that
                    // posts no event reaches onDataEmpty below, which dismisses it too.
                    showLoadingLayout();

                    //临时账户
                    if (GarteLinApplication.userState== UserState.TEMPORARY_UID){

                        // While the user holds a temporary account, registration goes through the
                        // temp-account bind call with the REGIST action, sending the stored token
                        // or an empty string when none is stored.
                        String token="";
                        if(!TextUtils.isEmpty(UserManager.getInstance().token)){
                            token=UserManager.getInstance().token;
                        }

                        LoginModel model = new LoginModel(this);

                        model.loginByBindPhoneWhenTempAccount(LoginModel.TempAccountAction.REGIST,"", phoneNumber, password, sms,token,new onDataResponseListenerAdapter<ResponseBody_Login>(){
                            @Override
                            public void onDataSucess(ResponseBody_Login resposeBody) {
                                super.onDataSucess(resposeBody);

                                // Opens the main screen after the adapter's own onDataSucess has
                                // run; a login success event, when posted, closes this screen.
                                Intent intent=new Intent(RegisterActivity.this, MainActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onDataEmpty() {
                                dismissAllPromptLayout();
                            }
                        });

                        // Skips the plain phone login below, so each tap makes only one login
                        // request.
                        return;
                    }


                    LoginModel model = new LoginModel(this);
                    // Ordinary registration or login by phone, with an empty country code plus the
                    // typed password and SMS code.
                    model.loginByPhone("",phoneNumber, password, sms, new onDataResponseListenerAdapter<ResponseBody_Login>(){
                        @Override
                        public void onDataSucess(ResponseBody_Login resposeBody) {
                            super.onDataSucess(resposeBody);


                            Intent intent=new Intent(RegisterActivity.this, MainActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onDataEmpty() {
                            dismissAllPromptLayout();
                        }
                    },false);
                }
                break;
            case R.id.img_show_password_ly:
                // With an empty field only the input type and eye image change; there is no
                // selection to keep.
                if (passwordEditText.getText().length() <= 0) {
                    if (!passwordVisible) {

                        showPasswordImage.setSelected(true);
                        passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    } else {

                        showPasswordImage.setSelected(false);
                        passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    }
                    passwordVisible = !passwordVisible;
                } else {
                    // Changing the input type can move the cursor, so the selection is saved here
                    // and restored after the switch; a cursor at position 5 stays at 5.
                    int start = passwordEditText.getSelectionStart();
                    int end = passwordEditText.getSelectionEnd();

                    if (!passwordVisible) {
                        showPasswordImage.setSelected(true);
                        passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);

                        passwordEditText.setSelection(start, end);
                    } else {
                        showPasswordImage.setSelected(false);
                        passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

                        passwordEditText.setSelection(start, end);
                    }
                    passwordVisible = !passwordVisible;
                }
            default:
                break;
        }
    }

    /**
     * Runs on the main thread for any login success event while registered: it clears the loading
     * layout and leaves this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucess(EventLoginSuccess event) {
        dismissAllPromptLayout();
        onBackPressed();
    }

    /**
     * Shows the localized failure text, a colon and the event's message; the screen stays open so
     * the user can try again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFailed(EventLoginFailed loginFailedEvent) {

        dismissAllPromptLayout();

        ToastUtils.showToast(this,
                LanguageUtil.getString("loginFailed",R.string.loginFailed) + ":" + loginFailedEvent.msg);
    }


    @Override
    public void onDestroy() {
        // Unregisters before the base class tears down, and cancels the countdown so its callbacks
        // stop touching the send button.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Checks run in a fixed order and stop at the first problem with one toast: empty SMS code,
     * empty password, then each one shorter than 4 characters after trimming. A code of 123 with a
     * non-empty password passes both empty checks and fails as captchaTooShort.
     */
    private boolean validateInput() {

        if (TextUtils.isEmpty(smsEditText.getText().toString().trim())) {
            ToastUtils.showToast(this, LanguageUtil.getString("captchaEmptyTips", R.string.captchaEmptyTips));
            return false;
        } else if (TextUtils.isEmpty(passwordEditText.getText().toString().trim())) {
            ToastUtils.showToast(this, LanguageUtil.getString("passwordEmptyTips", R.string.passwordEmptyTips));
            return false;
        } else if (smsEditText.getText().toString().trim().length() < 4) {
            ToastUtils.showToast(this, LanguageUtil.getString("captchaTooShort", R.string.captchaTooShort));
            return false;
        } else if (passwordEditText.getText().toString().trim().length() < 4) {
            ToastUtils.showToast(this, LanguageUtil.getString("passwordTooShort", R.string.passwordTooShort));
            return false;
        }
        return true;
    }

    /**
     * Inner class so its callbacks can reach sendSmsButton directly.
     */
    public class SmsCountDownTimer extends TimerCountUtil {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Makes the button clickable again after the 90 seconds and offers a resend.
            sendSmsButton.setClickable(true);
            sendSmsButton.setText(LanguageUtil.getString("resend", R.string.resend));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendSmsButton.setClickable(false);
            // Integer division drops the fraction, so 45300 ms left shows as 45s.
            sendSmsButton.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * Sends the reset or change request for the stored phone number; pageFlag is "1" for a reset
     * and "2" for a change, and uid and token are empty for a reset.
     */
    private void changePassword(String smsCode, final String password, final String pageFlag,String uid,String token) {

        LoginModel model = new LoginModel(RegisterActivity.this);
        model.changePassWord(pageFlag,uid,token,"",phoneNumber, smsCode, password, new onDataResponseListener<ResponseBody_ChangPass>() {

            @Override
            public void onDataSucess(final ResponseBody_ChangPass changePass) {

                if (isDestory()) {
                    return;
                }

                // A non-zero status means the request was refused; the response's err text is
                // shown as it comes.
                if (changePass.status != 0) {

                    dismissAllPromptLayout();
                    ToastUtils.showToast(RegisterActivity.this, changePass.err);
                } else {

                    // After a reset the user is logged in with the new password read back from the
                    // field, with an empty country code. The loading layout shown here is dismissed
                    // by the login event handlers, or by onDataEmpty on an error status.
                    if (pageFlag.equals("1")) {

                        showLoadingLayout();
                        LoginModel model = new LoginModel(RegisterActivity.this);
                        model.loginByPhone("",
                                getPhoneNumber(RegisterActivity.this),
                                getPasswordEditText(RegisterActivity.this).getText().toString().trim(), "", new onDataResponseListenerAdapter<ResponseBody_Login>() {
                                    @Override
                                    public void onDataEmpty() {
                                        dismissAllPromptLayout();
                                    }
                                },true);

                    }
                    // Flow 2 waits 500 ms on the main handler, then logs in again with the country
                    // code and new password without a listener, shows the success toast and closes
                    // the screen.
                    if (pageFlag.equals("2")) {

                        GarteLinApplication.mainHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                LoginModel model = new LoginModel(RegisterActivity.this);
                                model.loginByPhone( getCountryCode(RegisterActivity.this),
                                        getPhoneNumber(RegisterActivity.this),
                                        password, "", null,false);
                                ToastUtils.showToast(RegisterActivity.this, LanguageUtil.getString("changeSuccess", R.string.changeSuccess));
                                Logger.log("devuser", "findPassWord onDataSucess");
                                dismissAllPromptLayout();
                                onBackPressed();
                            }

                        }, 500);
                    }

                }
            }

            @Override
            public void onDataEmpty() {
                // Like the other failure callbacks, this only clears the loading layout; no toast
                // is shown for an empty or failed response.
                if (isDestory()) {
                    return;
                }

                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String code) {
                if (isDestory()) {
                    return;
                }

                dismissAllPromptLayout();
            }

            @Override
            public void onNetError() {
                if (isDestory()) {
                    return;
                }

                dismissAllPromptLayout();
                ToastUtils.showNetErrorToast(RegisterActivity.this);
            }

            @Override
            public void onBegin() {
                showLoadingLayout();
            }

        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static accessors for an instance's fields; the callbacks in changePassword read the phone
     * number, the password field and the country code through them.
     */
    public static String getPhoneNumber(RegisterActivity activity) {
        return activity.phoneNumber;
    }

    public static EditText getPasswordEditText(RegisterActivity activity) {
        return activity.passwordEditText;
    }

    public static String getCountryCode(RegisterActivity activity) {
        return activity.countryCode;
    }

    public static TextView getSendSmsButton(RegisterActivity activity) {
        return activity.sendSmsButton;
    }

    public static SmsCountDownTimer getCountDownTimer(RegisterActivity activity) {
        return activity.countDownTimer;
    }
}

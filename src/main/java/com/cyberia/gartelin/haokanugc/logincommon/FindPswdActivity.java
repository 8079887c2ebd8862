/*
 * Password reset screen. The user picks a country calling code, requests an SMS code for a phone
 * number, then submits that code with a new password. After a successful reset with login type
 * "1", it starts a phone login and waits for EventBus login success or failure events, closing
 * itself on success. It registers with EventBus in onCreate and unregisters in onDestroy, and it
 * also receives CountryCodeEvent from the country picker it launches. A 60-second countdown on the
 * send button blocks resending until it ends.
 */
package com.cyberia.gartelin.haokanugc.logincommon;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.cyberia.gartelin.haokanugc.bean.CountryCodeBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ChangPass;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SendSms;
import com.cyberia.gartelin.haokanugc.selectcountrycode.CountryCodeSelectActivity;
import com.cyberia.gartelin.http.HttpStatusManager;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.onDataResponseListenerAdapter;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.foundation.util.TimerCountUtil;
import unnamed.ToastUtils;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.haokanugc.selectcountrycode.CountryCodeController;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import org.greenrobot.eventbus.EventBus;
import unnamed.CountryCodeEvent;
import org.greenrobot.eventbus.Subscribe;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import unnamed.PreferenceUtils;
import unnamed.ClickUtils;
import com.cyberia.gartelin.event.EventLoginFailed;
import com.cyberia.gartelin.event.EventLoginSuccess;

public class FindPswdActivity extends BaseActivity implements  View.OnClickListener{

    private EditText phoneEdit;
    private EditText smsEdit;
    private EditText passwordEdit;
    private TextView countryCodeView;

    private TextView sendSmsView;
    private View    showPasswordView;
    private TextView commitButton;
    /**
     * Whether the password field shows plain text; toggled by the eye icon.
     */
    private boolean passwordVisible = false;

    /**
     * Starts empty, but may become null from the intent extra. Later it is overwritten with the
     * edit text's contents.
     */
    private String phoneNum = "";
    /**
     * Letter code shown ahead of phoneCode in the country view. Only phoneCode is sent with
     * requests.
     */
    private String countryCode;
    private String phoneCode; // 电话区号

    /**
     * Created in onCreate, started only after an SMS send succeeds, and cancelled in onDestroy.
     */
    private SmsCountDownTimer countDownTimer;
    public static final String EXTRA_PHONE_NUM = "phone_num";

    /**
     * Set once a CountryCodeEvent arrives. It stops the loaded country list from overwriting the
     * user's pick.
     */
    private boolean countryCodeSelected;

    /**
     * Checks the SMS code and then the password, each on its trimmed text. Emptiness is tested
     * before the minimum length of 4, and the first failure shows a toast and returns false.
     * Example: code "12" with an empty password fails on the empty password before any length
     * check. The phone number is checked separately by the caller.
     */
    private boolean isInputValid(){


        if(TextUtils.isEmpty(smsEdit.getText().toString().trim())){
            ToastUtils.showToast(this, LanguageUtil.getString("captchaEmptyTips", R.string.captchaEmptyTips));
            return false;
        }

        if(TextUtils.isEmpty(passwordEdit.getText().toString().trim())){
            ToastUtils.showToast(this, LanguageUtil.getString("passwordEmptyTips", R.string.passwordEmptyTips));
            return false;
        }
        if(smsEdit.getText().toString().trim().length() < 4){
            ToastUtils.showToast(this, LanguageUtil.getString("captchaTooShort", R.string.captchaTooShort));
            return false;
        }
        if(passwordEdit.getText().toString().trim().length() < 4){
            ToastUtils.showToast(this, LanguageUtil.getString("passwordTooShort", R.string.passwordTooShort));
            return false;
        }


        return true;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpswd);


        // The guard avoids registering the same instance a second time, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if(getIntent() != null){
            // getStringExtra returns null when the extra is absent. The isEmpty check below treats
            // null and empty alike.
            phoneNum = getIntent().getStringExtra(EXTRA_PHONE_NUM);
        }

        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText(LanguageUtil.getString("findPassword", R.string.findPassword));


        findViewById(R.id.img_cancel).setOnClickListener(this);

        phoneEdit = (EditText) findViewById(R.id.et_phone);
        phoneEdit.setHint(LanguageUtil.getString("pleasePhoneNum", R.string.pleasePhoneNum));

        smsEdit = (EditText) findViewById(R.id.et_sms);
        smsEdit.setHint(LanguageUtil.getString("pleaseInputVerifyCode", R.string.pleaseInputVerifyCode));

        passwordEdit = (EditText) findViewById(R.id.et_password);
        passwordEdit.setHint(LanguageUtil.getString("setPassword", R.string.setPassword));


        commitButton = (TextView) findViewById(R.id.btn_commit);

        sendSmsView = (TextView) findViewById(R.id.send_sms);
        sendSmsView.setText(LanguageUtil.getString("send", R.string.send));
        showPasswordView = findViewById(R.id.img_show_password);


        commitButton.setOnClickListener(this);
        commitButton.setText(LanguageUtil.getString("submit", R.string.submit));
        sendSmsView.setOnClickListener(this);
        showPasswordView.setOnClickListener(this);
        // 60 seconds in total with 1-second ticks. The timer drives the send button's label and
        // whether it can be clicked.
        countDownTimer = new SmsCountDownTimer(60000, 1000);

        if(!TextUtils.isEmpty(phoneNum)){
            phoneEdit.setText(phoneNum);
        }


        // This screen has no list footer, so each footer callback does nothing and isFooterPrompt
        // returns false.
        PromptLayoutHelper.onPromptListener callback = new PromptLayoutHelper.onPromptListener() {

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void hideFooter() {

            }

            @Override
            public void showFooterLoading() {

            }



            @Override
            public void onPromptClick(int state) {

            }

            @Override
            public void showFooterNoMore() {

            }

            @Override
            public void showFooterError() {

            }
        };


        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), callback);



        countryCodeView = (TextView) findViewById(R.id.tv_country_code);
        countryCodeView.setOnClickListener(this);


        // 初始化手机区号
        countryCode = "CN";
        phoneCode = "+86";

        // The country list listener may change the codes later. showCountryCode here shows the
        // defaults set above.
        loadCountryCodes();
        showCountryCode();
    }



    /**
     * An inner class so it can update sendSmsView directly. Each tick disables the button and
     * shows the whole seconds left; for example, 42500 ms shows "42s". onFinish re-enables the
     * button with the resend label.
     */
    public class SmsCountDownTimer extends TimerCountUtil{



        public SmsCountDownTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {
            sendSmsView.setClickable(true);
            sendSmsView.setText(LanguageUtil.getString("resend", R.string.resend));
        }

        @Override
        public void onTick(long time)
        {
            sendSmsView.setClickable(false);
            sendSmsView.setText(time / 1000 + "s");
        }
    };


    /**
     * Sends the change-password request with the calling code, phone number, SMS code and new
     * password. loginType, openId and token are passed through; this screen passes "1", "" and "".
     * Every callback returns early once the activity is destroyed, so no view is touched after
     * that.
     */
    private void resetPassword(String codeNum, String mobileNum, String code, String password, final String loginType, String openId, String token) {

        final LoginModel model = new LoginModel(this);
        model.changePassWord(loginType, openId, token, codeNum, mobileNum, code, password, new onDataResponseListener<ResponseBody_ChangPass>() {
            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(ResponseBody_ChangPass bean) {
                if(isDestory()){
                    return;
                }
                // On status 0 with type "1", the login reuses the same calling code, the stored
                // phone number and the trimmed password field. The loading layout stays up until a
                // login event or an empty result arrives.
                if (bean.status == 0) {
                    if (loginType.equals("1")){
                        //登录

                        showLoadingLayout();
                        // onLoginSucess or onLoginFailed dismisses the loading layout, or
                        // onDataEmpty on an error status that posts no event.
                        new LoginModel(FindPswdActivity.this).loginByPhone(codeNum, getPhoneNum(FindPswdActivity.this), getPasswordEdit(FindPswdActivity.this).getText().toString().trim(), "", new onDataResponseListenerAdapter<ResponseBody_Login>() {
                            @Override
                            public void onDataEmpty() {
                                dismissAllPromptLayout();
                            }
                        }, true);
                    }


                }else{
                    // A nonzero status dismisses the loading layout and shows the server's err
                    // text.
                    dismissAllPromptLayout();
                    ToastUtils.showToast(FindPswdActivity.this, bean.err);
                }

            }

            @Override
            public void onDataEmpty() {
                if(isDestory()){
                    return;
                }
                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String errMsg) {
                if(isDestory()){
                    return;
                }
                dismissAllPromptLayout();
                ToastUtils.showToast(FindPswdActivity.this, errMsg);
            }

            @Override
            public void onNetError() {
                if(isDestory()){
                    return;
                }
                dismissAllPromptLayout();
                ToastUtils.showNetError(FindPswdActivity.this);
            }
        });
    }


    /**
     * On success, scans the loaded list for the first entry whose countryCode equals
     * GarteLinApplication.deviceToken, ignoring case. That entry's codes are adopted only if the
     * user has not already picked one. A failure keeps the current codes.
     */
    private void loadCountryCodes(){
        final CountryCodeController countryCodeHelper = new CountryCodeController(this);
        countryCodeHelper.setCountryCodeListener(new CountryCodeController.ICountryCodeListener(){
            @Override
            public void onCountryCodeSuccess() {

                List<CountryCodeBean> list = countryCodeHelper.getData();
                String deviceCode = GarteLinApplication.deviceToken;
                for(int i = 0; i< list.size() ; i++) {
                    CountryCodeBean bean = list.get(i);
                    if (deviceCode.equalsIgnoreCase(bean.countryCode)){

                        if(!isCountryCodeSelected(FindPswdActivity.this)){
                            // 目前未选择国家区号，则采用系统显示的国家
                            setPhoneCode(FindPswdActivity.this, bean.phoneCode);
                            setCountryCode(FindPswdActivity.this, bean.countryCode);
                            showCountryCodeFrom(FindPswdActivity.this);
                        }
                        break;
                    }
                }

            }

            @Override
            public void onCountryCodeFailed() {

            }
        });
        countryCodeHelper.loadData();

    }


    /**
     * Reads the phone number without trimming, unlike the code and password. It requires the
     * number to be non-empty and a network connection, then asks LoginModel to send an SMS of type
     * "1" to phoneCode plus the number.
     */
    private void sendSmsCode(){

        phoneNum = phoneEdit.getText().toString();
        if(TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showToast(this, LanguageUtil.getString("phoneNumError", R.string.phoneNumError));
            return;
        }
        if (!HttpStatusManager.checkNetWorkConnect(this))
        {
            ToastUtils.showToast(this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            return;
        }

        final LoginModel model = new LoginModel(this);
        model.sendSms(phoneCode, phoneNum, "1", new onDataResponseListener<ResponseBody_SendSms>() {
            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(ResponseBody_SendSms bean) {
                if(isDestory()){
                    return;
                }
                dismissAllPromptLayout();
                // Only status 0 starts the countdown. Any other status just dismisses the loading
                // layout, with no toast.
                if(bean.status == 0) {

                    // Shows the full 60 s at once, matching the timer length set in onCreate.
                    getSendSmsView(FindPswdActivity.this).setText("60s");
                    ToastUtils.showToast(FindPswdActivity.this, LanguageUtil.getString("sendSuccessful", R.string.sendSuccessful));
                    getCountDownTimer(FindPswdActivity.this).start();
                }

            }

            @Override
            public void onDataEmpty() {
                if(isDestory()){
                    return;
                }
                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String errMsg) {
                if(isDestory()){
                    return;
                }
                dismissAllPromptLayout();
                ToastUtils.showToast(FindPswdActivity.this, errMsg);
            }

            @Override
            public void onNetError() {
                if(isDestory()){
                    return;
                }
                dismissAllPromptLayout();
                ToastUtils.showNetError(FindPswdActivity.this);
            }
        });
    }

    private void showCountryCode(){
        // Letters and calling code are joined with nothing between them; for example, "CN" and
        // "+86" give "CN+86".
        countryCodeView.setText(countryCode + phoneCode);
    }

    /**
     * These static accessors let the anonymous listeners reach this activity's private state.
     */
    public static boolean isCountryCodeSelected(FindPswdActivity activity) {
        return activity.countryCodeSelected;
    }

    public static String setPhoneCode(FindPswdActivity activity, String s) {
        activity.phoneCode = s;
        return s;
    }
    public static String setCountryCode(FindPswdActivity activity, String s) {
        activity.countryCode = s;
        return s;
    }

    public static void showCountryCodeFrom(FindPswdActivity activity) {
        activity.showCountryCode();

    }

    public static String getPhoneNum(FindPswdActivity activity) {
        return activity.phoneNum;
    }

    public static EditText getPasswordEdit(FindPswdActivity activity) {
        return activity.passwordEdit;
    }
    public static TextView getSendSmsView(FindPswdActivity activity) {
        return activity.sendSmsView;
    }

    public static SmsCountDownTimer getCountDownTimer(FindPswdActivity activity) {
        return activity.countDownTimer;
    }



    @Override
    public void onClick(View view) {
        // Fast repeat taps on any view are dropped before the switch.
        if(ClickUtils.isFastDoubleClick(view)){
            return;
        }

        switch (view.getId())
        {
            case R.id.send_sms:
                sendSmsCode();
                break;
            case R.id.btn_commit:
                //reset password

                if(!isInputValid()){
                    return;
                }


                // Read again here because isInputValid does not check the phone number. It uses
                // the untrimmed text, as sendSmsCode does.
                phoneNum = phoneEdit.getText().toString();
                if(TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(this, LanguageUtil.getString("phoneNumError", R.string.phoneNumError));
                    return;
                }

                // The new password is sent trimmed. The login after a reset reads the trimmed
                // field again, so both use the same value.
                resetPassword(phoneCode, phoneNum, smsEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(),
                        "1",
                        "",
                        "");
                break;
            case R.id.img_show_password:
                // The selection is saved before the input type changes and restored afterwards, so
                // the cursor stays where the user left it.
                int selectionStart = passwordEdit.getSelectionStart();
                int selectionEnd = passwordEdit.getSelectionEnd();
                if (!passwordVisible)
                {
                    showPasswordView.setSelected(true);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                    passwordEdit.setSelection(selectionStart, selectionEnd);
                }
                else
                {
                    showPasswordView.setSelected(false);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordEdit.setSelection(selectionStart, selectionEnd);
                }
                passwordVisible = !passwordVisible;
                break;

            case R.id.img_cancel:
                onBackPressed();
                break;


            case R.id.tv_country_code:
                // The chosen country comes back as a CountryCodeEvent, not as an activity result.
                Intent intent = new Intent(this, CountryCodeSelectActivity.class);
                startActivity(intent);
                break;

        }
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null)
        {
            // cancel stops the ticks. The explicit onFinish then puts the button back to its
            // clickable resend state.
            countDownTimer.cancel();
            countDownTimer.onFinish();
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
     * Login events are delivered on the main thread. Success dismisses the loading layout and
     * leaves this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucess(EventLoginSuccess event){
        dismissAllPromptLayout();
        onBackPressed();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFailed(EventLoginFailed event){
        dismissAllPromptLayout();
        String tip = LanguageUtil.getString("loginFailed", R.string.loginFailed);
        // Shows the localized failure text, a colon, then the event's message.
        ToastUtils.showToast(this,  tip +":" + event.msg);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCountryCode(CountryCodeEvent eventCountryCode){

        if(eventCountryCode != null){
            // Marks the code as the user's choice so a later country list load will not replace
            // it. Only the calling code is saved to shared preferences, under the phone-code key;
            // the letter code is not stored.
            countryCodeSelected = true;
            countryCode = eventCountryCode.getBean().countryCode;
            phoneCode = eventCountryCode.getBean().phoneCode;
            showCountryCode();

            GarteLinApplication context = GarteLinApplication.instance;
            if(context != null){
                SharedPreferences pref = PreferenceUtils.getPreferences(context);
                if(pref != null){
                    pref.edit().putString(PreferenceKey.INSTANCE.getKEY_PHONE_CODE(), phoneCode).apply();
                }

            }

        }
    }


}

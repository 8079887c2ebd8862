/*
 * Drives a phone-number panel with a register tab, which uses an SMS code, and a login tab, which
 * uses a password, inside a LoginGuideActivity. The constructor binds every view, attaches text
 * watchers that keep each submit button's selected flag in step with its form, and sends all
 * clicks through one onClick switch. Login, registration and SMS sending each first ask
 * LoginModel.checkUser about the number, then branch on the returned flag. The activity owns the
 * SMS countdown timer and calls onTick and onFinsh here, and it passes country picks to
 * onSetPhoneCode. Each tab keeps its own country and dial code pair, which feeds its prefix label
 * and every request made from that tab.
 */
package com.gartelin.part.login;

import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.onDataResponseListenerAdapter;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import unnamed.ClickUtils;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.foundation.values.GlobalValue;
import com.cyberia.gartelin.foundation.webview.ActivityWebview;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckUserPhone;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SendSms;
import com.cyberia.gartelin.haokanugc.logincommon.FindPswdActivity;
import com.cyberia.gartelin.haokanugc.logincommon.LoginModel;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.cyberia.gartelin.haokanugc.register.CompleteRegisterInfoActivity;
import com.cyberia.gartelin.haokanugc.selectcountrycode.CountryCodeController;
import com.cyberia.gartelin.haokanugc.selectcountrycode.CountryCodeSelectActivity;
import com.cyberia.gartelin.haokanugc.bean.CountryCodeBean;

import java.util.List;

/**
 * Holds the views of both tabs and is the single click listener for them. No pending request is
 * tracked, so the network callbacks check mActivity.isDestory() before they touch any view.
 */
public class PhoneLoginLayoutHolder implements View.OnClickListener {
    LoginGuideActivity mActivity;

    public ImageView mIvFacebookLogin;
    // 填写手机号布局
    View mRegistLayout;
    TextView mTvRegist;
    View mRegisterClear;
    TextView mTvRegistSendMsg;
    EditText mEtRegistPhoneNum;
    EditText mEtRegistValidCode;
    EditText mEtRegistPassWord;
    ImageView mIvRegistEye;

    View mRegistProgress;

    TextView mTvCountryCodeRegister;
    /**
     * Selected means the registration form is not ready: the watcher sets the flag, and onClick
     * ignores taps while it is set.
     */
    public TextView mTvRegistBtn;

   // 登录布局
    View mLoginLayout;
    TextView mTvLogin;
    EditText mEtLoginPhoneNum;
    EditText mEtLoginPassWord;
    ImageView mIvLoginEye;
    TextView mTvLoginBtn;
    View mLoginClear;

    TextView mTvCountryCodeLogin;

    /**
     * Country code and dial prefix for each tab. They are stored separately, so picking a country
     * on one tab leaves the other tab alone. Each pair is drawn as one label, and the prefix is
     * sent with every checkUser, loginByPhone and sendSms call from that tab.
     */
    String registerCountryCode;
    String registerPhonePreCode;
    String loginCountryCode;
    String loginPhonePreCode;

    private TextView tvAgree;
    View rootView;
    /**
     * Takes the inflated panel and the owning activity. The root view also gets this click
     * listener, so taps on its empty area pass through onClick as well.
     */
    public PhoneLoginLayoutHolder(LoginGuideActivity activity, View layout) {
        mActivity = activity;
        rootView = layout;
        rootView.setOnClickListener(this);

        rootView.findViewById(R.id.iv_close).setOnClickListener(this);

        mRegistLayout = rootView.findViewById(R.id.regist_layout);
        mTvRegist = rootView.findViewById(R.id.tv_regist);
        mRegisterClear = rootView.findViewById(R.id.edit_clear_register);
        mTvRegistSendMsg = rootView.findViewById(R.id.send_sms);
        mEtRegistPhoneNum = rootView.findViewById(R.id.regist_phone);
        mEtRegistValidCode = rootView.findViewById(R.id.regist_validcode);
        mEtRegistPassWord = rootView.findViewById(R.id.regist_pswd);
        mIvRegistEye = rootView.findViewById(R.id.regist_eye);
        mTvRegistBtn = rootView.findViewById(R.id.regist_btn);
        mRegistProgress = rootView.findViewById(R.id.regist_progress);

        mTvCountryCodeRegister = rootView.findViewById(R.id.tv_country_code_register);
        mTvCountryCodeRegister.setOnClickListener(this);

        // Shared by all three registration inputs, so an edit to any one of them rechecks the
        // whole form, not just the field that changed.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The form counts as complete only when the trimmed password and the trimmed code
                // are non-empty and CommonUtil.checkPhoneNum accepts the raw phone text. Take a
                // valid number, code 1234 and a password of two spaces: the trim gives an empty
                // string, formComplete is false and the button stays selected, so onClick drops
                // the tap.
                boolean formComplete = !TextUtils.isEmpty(mEtRegistPassWord.getText().toString().trim()) && CommonUtil.checkPhoneNum(mEtRegistPhoneNum.getText().toString()) &&
                        !TextUtils.isEmpty(mEtRegistValidCode.getText().toString().trim());
                // The selected flag is the inverse of completeness, and onClick reads it that way.
                mTvRegistBtn.setSelected(!formComplete);

                // Debug output only; none of these lines changes form or button state.
                LogHelper.d("test", "registTextWatcher mTvLoginBtn:" + (mTvLoginBtn.getVisibility() == View.VISIBLE));
                LogHelper.d("test", "registTextWatcher mLoginLayout:" + (mLoginLayout.getVisibility() == View.VISIBLE));
                LogHelper.d("test", "registTextWatcher mTvRegistBtn:" + (mTvRegistBtn.getVisibility() == View.VISIBLE));
                LogHelper.d("test", "registTextWatcher mRegistLayout:" + (mRegistLayout.getVisibility() == View.VISIBLE));
                LogHelper.d("test", "------------------------------**---------------------------");
            }
        };


        mEtRegistPassWord.addTextChangedListener(watcher);
        mEtRegistValidCode.addTextChangedListener(watcher);
        mEtRegistPhoneNum.addTextChangedListener(watcher);
        // A second watcher on the same phone field shows the clear icon while there is any text
        // and hides it when the field is empty. Clearing through the icon therefore also hides the
        // icon, through this path.
        mEtRegistPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mRegisterClear.setVisibility(View.VISIBLE);
                } else {
                    mRegisterClear.setVisibility(View.GONE);
                }
            }
        });

        mRegisterClear.setOnClickListener(this);

        mLoginLayout = rootView.findViewById(R.id.login_layout);

        rootView.findViewById(R.id.tv_forgetpswd).setOnClickListener(this);

        mTvLogin = rootView.findViewById(R.id.tv_login);
        mEtLoginPhoneNum = rootView.findViewById(R.id.login_phone);
        mEtLoginPassWord = rootView.findViewById(R.id.login_pswd);
        mIvLoginEye = rootView.findViewById(R.id.login_eye);
        mTvLoginBtn = rootView.findViewById(R.id.login_btn);
        mLoginClear = rootView.findViewById(R.id.edit_clear_login);
        mTvCountryCodeLogin = rootView.findViewById(R.id.tv_country_code_login);
        mTvCountryCodeLogin.setOnClickListener(this);

        // Login counterpart of the registration watcher, covering only password and phone because
        // this tab has no code field.
        TextWatcher loginWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule minus the code check: a non-empty trimmed password and a phone number
                // that CommonUtil.checkPhoneNum accepts.
                boolean formComplete = !TextUtils.isEmpty(mEtLoginPassWord.getText().toString().trim()) &&
                        CommonUtil.checkPhoneNum(mEtLoginPhoneNum.getText().toString());
                mTvLoginBtn.setSelected(!formComplete);
                LogHelper.d("test", "loginTextWatcher mTvLoginBtn:" + (mTvLoginBtn.getVisibility() == View.VISIBLE));
                LogHelper.d("test", "loginTextWatcher mLoginLayout:" + (mLoginLayout.getVisibility() == View.VISIBLE));
                LogHelper.d("test", "loginTextWatcher mTvRegistBtn:" + (mTvRegistBtn.getVisibility() == View.VISIBLE));
                LogHelper.d("test", "loginTextWatcher mRegistLayout:" + (mRegistLayout.getVisibility() == View.VISIBLE));
                LogHelper.d("test", "------------------------------**---------------------------");
            }
        };
        mEtLoginPassWord.addTextChangedListener(loginWatcher);
        mEtLoginPhoneNum.addTextChangedListener(loginWatcher);
        // Shows the login clear icon only while the login phone field has text.
        mEtLoginPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mLoginClear.setVisibility(View.VISIBLE);
                } else {
                    mLoginClear.setVisibility(View.GONE);
                }
            }
        });

        mLoginClear.setOnClickListener(this);

        mTvRegist.setOnClickListener(this);
        mTvRegistSendMsg.setOnClickListener(this);
        mIvRegistEye.setOnClickListener(this);
        mTvRegistBtn.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mIvLoginEye.setOnClickListener(this);
        mTvLoginBtn.setOnClickListener(this);


        rootView.findViewById(R.id.login_sina).setOnClickListener(this);
        mIvFacebookLogin = rootView.findViewById(R.id.login_facebook);
        rootView.findViewById(R.id.login_facebook).setOnClickListener(this);

        // These standalone agreement and policy views open the same two web pages as the clickable
        // spans built in setAgreeState.
        rootView.findViewById(R.id.agreement).setOnClickListener(this);
        rootView.findViewById(R.id.policy).setOnClickListener(this);

        tvAgree = rootView.findViewById(R.id.tv_agree);
        setAgreeState();

        // The timer lives on the activity, not here. A holder built mid-countdown therefore
        // resumes the remaining seconds on the send button. If no time is left, the button is made
        // clickable again. If the timer is null, nothing changes here.
        if (mActivity.countdownTimer != null) {
            if (mActivity.countdownTimer.getLeftTime() > 0) {
                onTick(mActivity.countdownTimer.getLeftTime());
            } else {
                mTvRegistSendMsg.setClickable(true);
            }
        }

        // Both buttons start selected, meaning not ready, because no watcher has yet run to judge
        // either form.
        mTvRegistBtn.setSelected(true);
        mTvLoginBtn.setSelected(true);

        // Defaults shown until formatCountryCode finds a match for App.sCountryCode. The labels
        // are drawn from these values right away below.
        registerCountryCode = "ZH";
        registerPhonePreCode = "+86";
        loginCountryCode = "ZH";
        loginPhonePreCode = "+86";

        // The country lookup can replace the codes later from its callback, so the two setters
        // after it first show the defaults.
        formatCountryCode();
        setRegisterPhonePreCode();
        setLoginPhonePreCode();
    }

    /**
     * Loads the country list through CountryCodeController. On success it looks for the entry
     * whose countryCode equals App.sCountryCode, ignoring case. The first match overwrites both
     * tabs' country and dial codes and redraws both labels. With no match, or on failure, the
     * defaults stay. For App.sCountryCode "zh" and an entry "ZH", the match succeeds and the
     * entry's own spelling is what gets shown.
     */
    private void formatCountryCode(){
        CountryCodeController countryCodeController = new CountryCodeController(mActivity);
        countryCodeController.loadData();
        countryCodeController.setCountryCodeListener(new CountryCodeController.ICountryCodeListener() {
            @Override
            public void onCountryCodeSuccess() {
                List<CountryCodeBean> data = countryCodeController.getData();
                String countryCode = App.sCountryCode;
                // The loop stops at the first match, so duplicate codes later in the list are
                // never used.
                for (int i = 0; i < data.size(); i++) {
                    CountryCodeBean countryCodeBean = data.get(i);
                    if (countryCode.equalsIgnoreCase(countryCodeBean.countryCode)) {
                        registerCountryCode = countryCodeBean.countryCode;
                        loginCountryCode = countryCodeBean.countryCode;
                        registerPhonePreCode = countryCodeBean.phoneCode;
                        loginPhonePreCode = countryCodeBean.phoneCode;

                        setRegisterPhonePreCode();
                        setLoginPhonePreCode();
                        break;
                    }
                }
            }

            // A failed load is silent and leaves the constructor's defaults in place.
            @Override
            public void onCountryCodeFailed() {
            }
        });
    }

    /**
     * Builds the consent line from three string resources and turns the agreement and privacy
     * words into links. Each link opens ActivityWebview with its own URL from GlobalValue.
     */
    private void setAgreeState(){
        String agree_gartelin = mActivity.getResources().getString(R.string.register_to_agree_gartelin);
        String user_agreement = mActivity.getResources().getString(R.string.user_agreement);
        String user_yinsi = mActivity.getResources().getString(R.string.user_yinsi);
        // The click ranges are derived from this exact layout: agree text, one space, agreement,
        // one space, privacy. If agree_gartelin has 10 chars and user_agreement has 4, the first
        // span covers [11, 15) and the second starts at 10 + 2 + 4 = 16. Changing the separators
        // shifts both spans.
        SpannableString ss = new SpannableString(agree_gartelin + " " + user_agreement + " " + user_yinsi);

        // Opens the user agreement page. updateDrawState keeps the underline set by super and only
        // replaces the colour.
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {//设置文字的点击事件
                Intent intent =new Intent(mActivity, ActivityWebview.class);
                intent.putExtra(ActivityWebview.URL_KEY, GlobalValue.INSTANCE.getUserAgreementUrl());
                mActivity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mActivity.getResources().getColor(R.color.color262626));//设置文字颜色
            }
        };

        // Same as the agreement span, but it loads the privacy URL.
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {//设置文字的点击事件
                Intent intent =new Intent(mActivity, ActivityWebview.class);
                intent.putExtra(ActivityWebview.URL_KEY, GlobalValue.INSTANCE.getUserPrivacyUrl());
                mActivity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mActivity.getResources().getColor(R.color.color262626));//设置文字颜色
            }
        };
        //设置部分文字点击事件，多个部分可以通过多次setSpan
        ss.setSpan(agreementSpan,agree_gartelin.length() + 1, agree_gartelin.length() + 1 + user_agreement.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The privacy span starts after the agree text, both single spaces and the agreement text,
        // and runs for the privacy text's length.
        ss.setSpan(privacySpan,agree_gartelin.length() + 2 + user_agreement.length(), agree_gartelin.length() + 2 + user_agreement.length() + user_yinsi.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvAgree.setText(ss);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans,
        // and the links would not respond.
        tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Single dispatcher for every view wired in the constructor, keyed by view id.
     */
    @Override
    public void onClick(View v) {
        // Taps that CommonUtil.isQuickClick flags are dropped before any branch runs, so a
        // repeated tap it flags starts no second request.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.agreement:
                Intent intent =new Intent(mActivity, ActivityWebview.class);
                intent.putExtra(ActivityWebview.URL_KEY, GlobalValue.INSTANCE.getUserAgreementUrl());
                mActivity.startActivity(intent);
                break;
            case R.id.edit_clear_login:
                mEtLoginPhoneNum.setText("");
                break;
            case R.id.edit_clear_register:
                mEtRegistPhoneNum.setText("");
                break;
            // Closes through the activity's back handling, then hides the keyboard using the
            // panel's root view.
            case R.id.iv_close:
                mActivity.onBackPressed();
                ClickUtils.hideKeyboard(rootView);
                break;
            case R.id.login_btn:
                LogHelper.d("login", "login_btn");
                // Selected means the login watcher judged the form incomplete. The tap is ignored
                // without any toast; login() shows its own toasts only when it is reached.
                if(v.isSelected()){
                    return;
                }
                login();
                break;
            // Selected here means the password is shown in plain text. Each tap flips the flag,
            // the icon and the transformation: HideReturnsTransformationMethod shows the
            // characters, and PasswordTransformationMethod masks them.
            case R.id.login_eye:
                if (v.isSelected()) {
                    v.setSelected(false);
                    mIvLoginEye.setImageResource(R.drawable.ic_login_eye_close);
                    mEtLoginPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    v.setSelected(true);
                    mIvLoginEye.setImageResource(R.drawable.ic_login_eye_open);
                    mEtLoginPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                break;
            case R.id.login_facebook:
                // Third-party logins are handed to the activity with LOGIN as the action, and this
                // holder does no further work for them.
                mActivity.loginWithThird(LoginModel.TempAccountAction.LOGIN, SHARE_MEDIA.FACEBOOK, "6");
                break;
            case R.id.login_qq:
                mActivity.loginWithThird(LoginModel.TempAccountAction.LOGIN, SHARE_MEDIA.QQ, "4");
                break;
            case R.id.login_sina:
                mActivity.loginWithThird(LoginModel.TempAccountAction.LOGIN, SHARE_MEDIA.SINA, "5");
                break;
            case R.id.login_weixin:
                mActivity.loginWithThird(LoginModel.TempAccountAction.LOGIN, SHARE_MEDIA.WEIXIN, "2");
                break;
            case R.id.policy:
                Intent policyIntent =new Intent(mActivity, ActivityWebview.class);
                policyIntent.putExtra(ActivityWebview.URL_KEY, GlobalValue.INSTANCE.getUserPrivacyUrl());
                mActivity.startActivity(policyIntent);
                break;
            case R.id.regist_btn:
                // Same gate as the login button, driven by the registration watcher.
                if(v.isSelected()){
                    return;
                }
                regist();
                break;
            case R.id.regist_eye:
                // Same plain-text toggle as the login eye, applied to the registration password.
                if (v.isSelected()) {
                    v.setSelected(false);
                    mIvRegistEye.setImageResource(R.drawable.ic_login_eye_close);
                    mEtRegistPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    v.setSelected(true);
                    mIvRegistEye.setImageResource(R.drawable.ic_login_eye_open);
                    mEtRegistPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            // Only reachable while the send button is clickable; onTick turns clicks off for the
            // length of the countdown.
            case R.id.send_sms:
                sendSms();
                break;
            // Both tabs open the same picker. The chosen code comes back through onSetPhoneCode,
            // which picks the tab by which layout is visible.
            case R.id.tv_country_code_login:
                intent = new Intent(mActivity, CountryCodeSelectActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.tv_country_code_register:
                intent = new Intent(mActivity, CountryCodeSelectActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.tv_forgetpswd:
                // Passes the current login phone text under phone_num; an empty field passes an
                // empty string.
                intent = new Intent(mActivity, FindPswdActivity.class);
                intent.putExtra("phone_num", mEtLoginPhoneNum.getText().toString());
                mActivity.startActivity(intent);
                break;
            case R.id.tv_login:
                toogleRegistLogin(false);
                break;
            case R.id.tv_regist:
                toogleRegistLogin(true);
                break;
            default:
                break;
        }
    }

    private void startCompleteRegisterActivity() {
        Intent intent = new Intent(mActivity, CompleteRegisterInfoActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Switches tabs by layout visibility and title styling, and copies phone and password across
     * so typed input carries over. The copied text fires the target fields' watchers, which
     * recompute that tab's button state and clear icon. The verification code is not copied.
     * Leaving the register tab makes its layout INVISIBLE, not GONE, and onSetPhoneCode treats
     * both as the login tab.
     */
    private void toogleRegistLogin(boolean regist) {
        if (regist) {
            mRegistLayout.setVisibility(View.VISIBLE);
            mLoginLayout.setVisibility(View.GONE);

            // 23 marks the active tab title and 16 the inactive one, with fake bold only on the
            // active title.
            mTvRegist.setTextSize(23);
            mTvRegist.getPaint().setFakeBoldText(true);

            mTvLogin.setTextSize(16);
            mTvLogin.getPaint().setFakeBoldText(false);

            mEtRegistPhoneNum.setText(mEtLoginPhoneNum.getText());
            mEtRegistPassWord.setText(mEtLoginPassWord.getText());

            mTvRegistBtn.setVisibility(View.VISIBLE);
            mTvLoginBtn.setVisibility(View.GONE);
        } else {
            mRegistLayout.setVisibility(View.INVISIBLE);
            mLoginLayout.setVisibility(View.VISIBLE);

            mTvRegist.setTextSize(16);
            mTvRegist.getPaint().setFakeBoldText(false);

            mTvLogin.setTextSize(23);
            mTvLogin.getPaint().setFakeBoldText(true);

            mEtLoginPhoneNum.setText(mEtRegistPhoneNum.getText());
            mEtLoginPassWord.setText(mEtRegistPassWord.getText());

            mTvRegistBtn.setVisibility(View.GONE);
            mTvLoginBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rejects an empty phone or password with a toast, then asks checkUser about the number under
     * loginPhonePreCode. A flag of "0" shows the not-registered message; any other flag starts
     * loginByPhone with an empty code and no listener. The loading layout shown in onBegin is
     * dismissed on every outcome. In the success branch this happens right after loginByPhone is
     * called, not when that call finishes.
     */
    private void login() {
        String phoneNum = mEtLoginPhoneNum.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastManager.showShort(mActivity, mActivity.getResources().getString(R.string.account_empty_tips));
            return;
        }
        final String passWord = mEtLoginPassWord.getText().toString();
        if (TextUtils.isEmpty(passWord)) {
            ToastManager.showShort(mActivity, mActivity.getResources().getString(R.string.password_empty_tips));
            return;
        }

        new LoginModel(mActivity).checkUser(loginPhonePreCode, phoneNum, new onDataResponseListener<ResponseBody_CheckUserPhone>() {
            @Override
            public void onBegin() {
                mActivity.showLoadingLayout();
            }

            @Override
            public void onDataSucess(ResponseBody_CheckUserPhone responseBody_checkUserPhone) {
                // Callbacks can arrive after the activity is gone; this check stops them from
                // touching views or showing toasts then.
                if(mActivity.isDestory()){
                    return;
                }
                // Only the exact string "0" takes the not-registered path. Every other value goes
                // on to log in.
                if (responseBody_checkUserPhone.flag.equals("0")) {
                    ToastManager.showShort(mActivity, mActivity.getResources().getString(R.string.account_not_register));
                    mActivity.dismissAllPromptLayout();
                } else {
                    // The empty code, null listener and trailing true go straight to LoginModel,
                    // so anything that follows a successful login happens there, not here.
                    new LoginModel(mActivity).loginByPhone(loginPhonePreCode, phoneNum, passWord, "", null, true);
                    mActivity.dismissAllPromptLayout();
                }
            }

            @Override
            public void onDataEmpty() {
                if(mActivity.isDestory()){
                    return;
                }
                mActivity.dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String errorMessage) {
                if(mActivity.isDestory()){
                    return;
                }
                mActivity.dismissAllPromptLayout();
                ToastManager.showShort(mActivity, errorMessage);
            }

            @Override
            public void onNetError() {
                if(mActivity.isDestory()){
                    return;
                }
                mActivity.dismissAllPromptLayout();
                ToastManager.showNetErrorToast(mActivity);
            }
        });
    }

    /**
     * Requires a non-empty phone, code and password, then checks the number under
     * registerPhonePreCode. Here a flag of "0" is the case that proceeds: the loading layout is
     * shown and loginByPhone is called with the typed code. Any other flag reports the number as
     * already registered. Unlike login, onBegin shows nothing, so a failed check only shows a
     * toast.
     */
    private void regist() {
        String phoneNum = mEtRegistPhoneNum.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastManager.showShort(mActivity, mActivity.getResources().getString(R.string.account_empty_tips));
            return;
        }
        final String valiton = mEtRegistValidCode.getText().toString();
        if (TextUtils.isEmpty(valiton)) {
            ToastManager.showShort(mActivity, mActivity.getResources().getString(R.string.verify_code_empty_tips));
            return;
        }
        final String passWord = mEtRegistPassWord.getText().toString();
        if (TextUtils.isEmpty(passWord)) {
            ToastManager.showShort(mActivity, mActivity.getResources().getString(R.string.password_empty_tips));
            return;
        }

        new LoginModel(mActivity).checkUser(registerPhonePreCode, phoneNum, new onDataResponseListener<ResponseBody_CheckUserPhone>() {
            @Override
            public void onDataSucess(ResponseBody_CheckUserPhone responseBody_checkUserPhone) {
                if(mActivity.isDestory()){
                    return;
                }
                if (responseBody_checkUserPhone.flag.equals("0")) {
                    mActivity.showLoadingLayout();
                    // Only onDataEmpty is handled here, by dismissing the loading layout. Success
                    // and the other outcomes run the handling that onDataResponseListenerAdapter
                    // provides.
                    new LoginModel(mActivity).loginByPhone(registerPhonePreCode, phoneNum, passWord, valiton, new onDataResponseListenerAdapter<ResponseBody_Login>() {
                        @Override
                        public void onDataSucess(ResponseBody_Login responseBody_login) {
                            super.onDataSucess(responseBody_login);
                        }

                        @Override
                        public void onDataEmpty() {
                            mActivity.dismissAllPromptLayout();
                        }
                    }, true);
                } else {
                    ToastManager.showShort(mActivity, mActivity.getResources().getString(R.string.account_already_register));
                }
            }

            // An empty check result changes nothing on screen.
            @Override
            public void onDataEmpty() {
                if(mActivity.isDestory()){
                    return;
                }
            }

            @Override
            public void onDataFailed(String errorMessage) {
                if(mActivity.isDestory()){
                    return;
                }
                ToastManager.showShort(mActivity, errorMessage);
            }

            @Override
            public void onNetError() {
                if(mActivity.isDestory()){
                    return;
                }
                ToastManager.showNetErrorToast(mActivity);
            }

            @Override
            public void onBegin() {

            }
        });
    }

    /**
     * Called by the activity's countdown and directly by sendSms. It shows whole seconds by
     * integer division, so 59,999 ms reads "59s" and 60,000 reads "60s", and it keeps the send
     * button unclickable until onFinsh.
     */
    public void onTick(long millisUntilFinished) {
        mTvRegistSendMsg.setClickable(false);
        mTvRegistSendMsg.setText(millisUntilFinished / 1000 + "s");
    }

    /**
     * Applies a pick from the country screen to whichever tab is showing. The register pair is
     * updated when its layout is VISIBLE; otherwise the login pair is updated.
     */
    public void onSetPhoneCode(String countryCode, String phoneCode) {
        if (mRegistLayout.getVisibility() == View.VISIBLE) {
            registerCountryCode = countryCode;
            registerPhonePreCode = phoneCode;
            setRegisterPhonePreCode();
        } else {
            loginCountryCode = countryCode;
            loginPhonePreCode = phoneCode;
            setLoginPhonePreCode();
        }
    }

    /**
     * The label is the country code followed directly by the prefix, so the defaults "ZH" and
     * "+86" read "ZH+86".
     */
    public void setRegisterPhonePreCode(){
        mTvCountryCodeRegister.setText(registerCountryCode + registerPhonePreCode);
    }

    public void setLoginPhonePreCode(){
        mTvCountryCodeLogin.setText(loginCountryCode + loginPhonePreCode);
    }

    /**
     * Restores the resend text and makes the button clickable again. It runs when the countdown
     * ends and when a send is rejected.
     */
    public void onFinsh() {
        mTvRegistSendMsg.setText(mActivity.getResources().getString(R.string.resend));
        mTvRegistSendMsg.setClickable(true);
    }

    /**
     * Checks only that the phone field is non-empty, then checks the number. A flag of "0" means
     * the number is free, and sendSms requests a code. Otherwise the already-registered toast is
     * shown and no code is sent. From onBegin the progress view replaces the send button, and
     * every outcome of either request swaps them back.
     */
    private void sendSms() {
        String phoneNum = mEtRegistPhoneNum.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastManager.showShort(mActivity, mActivity.getResources().getString(R.string.account_empty_tips));
            return;
        }

        new LoginModel(mActivity).checkUser(registerPhonePreCode, phoneNum, new onDataResponseListener<ResponseBody_CheckUserPhone>() {
            @Override
            public void onBegin() {
                mRegistProgress.setVisibility(View.VISIBLE);
                mTvRegistSendMsg.setVisibility(View.GONE);
            }

            @Override
            public void onDataSucess(ResponseBody_CheckUserPhone responseBody_checkUserPhone) {
                if(mActivity.isDestory()){
                    return;
                }
                if (responseBody_checkUserPhone.flag.equals("0")) {
                    // The "0" argument is passed through as given. This listener repeats the
                    // progress swap from its own onBegin.
                    new LoginModel(mActivity).sendSms(registerPhonePreCode, phoneNum, "0", new onDataResponseListener<ResponseBody_SendSms>() {
                        @Override
                        public void onBegin() {
                            mRegistProgress.setVisibility(View.VISIBLE);
                            mTvRegistSendMsg.setVisibility(View.GONE);
                        }

                        @Override
                        public void onDataSucess(ResponseBody_SendSms responseBody_sendSms) {
                            if(mActivity.isDestory()){
                                return;
                            }
                            mRegistProgress.setVisibility(View.GONE);
                            mTvRegistSendMsg.setVisibility(View.VISIBLE);
                            // Status 0 counts as sent. onTick(60 * 1000) shows "60s" and disables
                            // the button at once, before the activity's timer first ticks, and
                            // then the timer starts. Any other status shows a failure toast, and
                            // onFinsh makes sending available again straight away.
                            if (responseBody_sendSms.status == 0) {
                                onTick(60 * 1000);
                                ToastManager.showShort(mActivity, mActivity.getResources().getString(R.string.send_successful));
                                mActivity.countdownTimer.start();

                            } else {
                                ToastManager.showShort(mActivity, mActivity.getResources().getString(R.string.send_failed));
                                onFinsh();
                            }
                        }

                        @Override
                        public void onDataEmpty() {
                            if(mActivity.isDestory()){
                                return;
                            }
                            mRegistProgress.setVisibility(View.GONE);
                            mTvRegistSendMsg.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onDataFailed(String errorMessage) {
                            if(mActivity.isDestory()){
                                return;
                            }
                            mRegistProgress.setVisibility(View.GONE);
                            mTvRegistSendMsg.setVisibility(View.VISIBLE);
                            ToastManager.showShort(mActivity, errorMessage);
                        }

                        @Override
                        public void onNetError() {
                            if(mActivity.isDestory()){
                                return;
                            }
                            mRegistProgress.setVisibility(View.GONE);
                            mTvRegistSendMsg.setVisibility(View.VISIBLE);
                            ToastManager.showNetErrorToast(mActivity);
                        }
                    });
                } else {
                    // An already-registered number ends the flow here, after the send button is
                    // restored.
                    mRegistProgress.setVisibility(View.GONE);
                    mTvRegistSendMsg.setVisibility(View.VISIBLE);
                    ToastManager.showShort(mActivity, mActivity.getResources().getString(R.string.account_already_register));
                }
            }

            // An empty check result only restores the send button, with no toast.
            @Override
            public void onDataEmpty() {
                if(mActivity.isDestory()){
                    return;
                }
                mRegistProgress.setVisibility(View.GONE);
                mTvRegistSendMsg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDataFailed(String errorMessage) {
                if(mActivity.isDestory()){
                    return;
                }
                mRegistProgress.setVisibility(View.GONE);
                mTvRegistSendMsg.setVisibility(View.VISIBLE);
                ToastManager.showShort(mActivity, errorMessage);
            }

            @Override
            public void onNetError() {
                if(mActivity.isDestory()){
                    return;
                }
                mRegistProgress.setVisibility(View.GONE);
                mTvRegistSendMsg.setVisibility(View.VISIBLE);
                ToastManager.showNetErrorToast(mActivity);
            }
        });
    }
}

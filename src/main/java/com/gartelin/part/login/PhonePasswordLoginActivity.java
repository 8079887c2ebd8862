/*
 * Shows a phone-number-plus-password login screen and carries the user from input to either the
 * guide screen or an error toast. onCreate reads the launch extras, binds views, installs text
 * watchers and then fills in the phone, country code and agreement state, in that order. The
 * submit view is enabled only while the password is non-blank and the phone passes
 * ClickUtils.isPhoneNumber, and pressing it also needs the agreement checkbox selected.
 * attemptLogin validates again and calls LoginModel.loginByPhone; the outcome comes back as
 * EventBus events, which close the loading dialog and either open GuideActivity or show the
 * failure message. countryCode and phoneCode are shared state, set from the intent, from the
 * default loader or from a CountryCodeEvent.
 */
package com.gartelin.part.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.webview.ActivityWebview;
import com.cyberia.gartelin.haokanugc.bean.CountryCodeBean;
import com.cyberia.gartelin.haokanugc.guide.GuideActivity;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.haokanugc.logincommon.FindPswdActivity;
import com.cyberia.gartelin.haokanugc.logincommon.LoginModel;
import com.cyberia.gartelin.haokanugc.selectcountrycode.CountryCodeSelectActivity;
import com.cyberia.gartelin.http.HttpStatusManager;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppConfig;
import unnamed.ClickUtils;
import unnamed.CountryCodeEvent;
import com.cyberia.gartelin.haokanugc.selectcountrycode.CountryCodeController;
import unnamed.LanguageUtil;
import unnamed.LoadingDialog;
import com.cyberia.gartelin.event.EventLoginFailed;
import com.cyberia.gartelin.event.EventLoginSuccess;
import unnamed.Logger;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;

/**
 * 描述:密码登录页面
 */
public class PhonePasswordLoginActivity extends BaseActivity {
    /**
     * Intent extra key for the screen type; its value is typeLoginOneKey or
     * typeLoginForgetPassword in the launchers below.
     */
    private static String loginViewTypeKey = "key_login_view_type";
    private static int typeLoginPhone = 1;
    /**
     * Set by launchLoginWithCode; it is the only type that makes the back button visible and that
     * sends the switch button to OneKeyLoginActivity.launchWithPhone.
     */
    private static int typeLoginOneKey = 2;
    /**
     * Set by launchLoginWithPassword, and also the fallback in readIntentExtras when the extra is
     * missing.
     */
    private static int typeLoginForgetPassword = 3;

    private ImageView backImage;
    private ImageView clearImage;
    private TextView passwordWayLoginView;
    private TextView countryCodeView;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private TextView getCodeView;
    private ImageView checkBox;
    private View checkContainer;
    private TextView privacyView;
    private ImageView eyeImage;
    private ThirdLoginView thirdLoginView;
    private int loginViewType;//登录页面类型
    private LoadingDialog loadingDialog;

    private String loginTag = "oneKeyLogin";
    /**
     * Prefill from the "key_phonenum" extra; it becomes null when the extra was not put, which
     * setupData tolerates through TextUtils.isEmpty.
     */
    private String phoneNum = "";
    private boolean isAgree = false;
    /**
     * Region code such as "CN", shown in front of phoneCode in countryCodeView.
     */
    public String countryCode = "";
    /**
     * Dialing prefix such as "+86"; it is the value sent with the number in loginByPhone.
     */
    public String phoneCode = "";

    /**
     * Opens the screen in the one-key type. Empty strings are left out of the intent, so the new
     * screen reads null for them and setupData falls back to CN/+86; isSelected carries the
     * agreement checkbox state across.
     */
    public static void launchLoginWithCode(Context fromContext, String telphone, String countryorder, String phoneorder, boolean isSelected) {
        Intent intent = new Intent(fromContext, PhonePasswordLoginActivity.class);
        intent.putExtra(loginViewTypeKey, typeLoginOneKey);
        if (!TextUtils.isEmpty(telphone)) intent.putExtra("key_phonenum", telphone);
        if (!TextUtils.isEmpty(countryorder)) intent.putExtra("key_countrycode", countryorder);
        if (!TextUtils.isEmpty(phoneorder)) intent.putExtra("key_phonecode", phoneorder);
        intent.putExtra("key_isAgree", isSelected);
        fromContext.startActivity(intent);
    }

    /**
     * Same extras as launchLoginWithCode, but the screen opens in the forget-password type.
     */
    public static void launchLoginWithPassword(Context fromContext, String telphone, String countryorder, String phoneorder, boolean isSelected) {
        Intent intent = new Intent(fromContext, PhonePasswordLoginActivity.class);
        intent.putExtra(loginViewTypeKey, typeLoginForgetPassword);
        if (!TextUtils.isEmpty(telphone)) intent.putExtra("key_phonenum", telphone);
        if (!TextUtils.isEmpty(countryorder)) intent.putExtra("key_countrycode", countryorder);
        if (!TextUtils.isEmpty(phoneorder)) intent.putExtra("key_phonecode", phoneorder);
        intent.putExtra("key_isAgree", isSelected);
        fromContext.startActivity(intent);
    }

    /**
     * Binds views and wires most clicks to the shared clickListener; the eye icon, the
     * forget-password link and the background get their listeners in setupListeners.
     */
    private void initViews() {
        backImage = findViewById(R.id.iv_back);
        clearImage = findViewById(R.id.edit_clear_register);
        passwordWayLoginView = findViewById(R.id.password_way_login);
        countryCodeView = findViewById(R.id.tv_country_code_register);
        phoneEdit = findViewById(R.id.regist_phone);
        getCodeView = findViewById(R.id.get_code);
        checkBox = findViewById(R.id.check);
        checkContainer = findViewById(R.id.check_container);
        passwordEdit = findViewById(R.id.login_password);
        eyeImage = findViewById(R.id.regist_eye);
        backImage.setOnClickListener(clickListener);
        passwordWayLoginView.setOnClickListener(clickListener);
        getCodeView.setOnClickListener(clickListener);
        checkBox.setOnClickListener(clickListener);
        clearImage.setOnClickListener(clickListener);
        countryCodeView.setOnClickListener(clickListener);
        checkContainer.setOnClickListener(clickListener);
        privacyView = (TextView) findViewById(R.id.tv_privacy);
        // LinkMovementMethod is what lets the ClickableSpans below receive taps, and the
        // transparent highlight stops a colored block showing while a link is pressed.
        privacyView.setMovementMethod(new LinkMovementMethod());
        privacyView.setHighlightColor(Color.TRANSPARENT);
        String privacyStr = getResources().getString(R.string.bottomUserPolicyTips);
        // Both link texts must occur inside the tip string: indexOf returns -1 otherwise, and
        // setSpan with a negative start throws. Example: if the tip is "Agree to User Agreement"
        // and the link text "User Agreement" starts at 9, the end is 9 + 14 = 23.
        int startIndexUser = privacyStr.indexOf(getString(R.string.bottomUserProtol));
        int endIndexUser = startIndexUser + getString(R.string.bottomUserProtol).length();
        int startIndexPrivacy = privacyStr.indexOf(getString(R.string.bottomDataPolicy));
        int endIndexPrivacy = startIndexPrivacy + getString(R.string.bottomDataPolicy).length();
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(privacyStr);
        ClickableSpan spanUser = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Drops repeated taps so the web page is not opened twice.
                if (ClickUtils.isFastClick(view)) return;
                Intent intent = new Intent(PhonePasswordLoginActivity.this, ActivityWebview.class);
                intent.putExtra(ActivityWebview.URL_KEY, AppConfig.instance.getUserProtocolUrl());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Opaque link colour in ARGB form; overriding updateDrawState also drops the
                // default underline styling that the base span would apply.
                ds.setColor(0xff719fff);
            }
        };
        ClickableSpan spanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (ClickUtils.isFastClick(view)) return;
                Intent intent = new Intent(PhonePasswordLoginActivity.this, ActivityWebview.class);
                intent.putExtra(ActivityWebview.URL_KEY, AppConfig.instance.getDataPolicyUrl());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xff719fff);
            }
        };
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at a span's end would join the link while
        // text at its start would not.
        spannableBuilder.setSpan(spanUser, startIndexUser, endIndexUser, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableBuilder.setSpan(spanPrivacy, startIndexPrivacy, endIndexPrivacy, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        privacyView.setText(spannableBuilder);
        thirdLoginView = findViewById(R.id.third_part_view);
        // Third-party login is gated by the same agreement checkbox as the password login.
        thirdLoginView.setClickListener(new ThirdLoginView.OnThirdLoginClickListener() {
            @Override
            public void onLoginTypeClick(int type) {
                if (checkBox.isSelected()) {
                    thirdLoginView.loginWith(type);
                } else {
                    ToastUtils.showToast(PhonePasswordLoginActivity.this, getResources().getString(R.string.agreePrivacyTips));
                }
            }
        });
    }

    /**
     * One listener for all the screen's buttons; the fast-click guard runs before any case, so a
     * quick second tap on any button is ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (ClickUtils.isFastClick(view)) {
                return;
            }
            switch (view.getId()) {
                // The "get_code" view serves as the login submit button here; the keyboard is
                // hidden first so toasts and the dialog are not covered.
                case R.id.get_code:
                    ClickUtils.hideSoftInput(view);
                    if (checkBox.isSelected()) {
                        attemptLogin();
                    } else {
                        ToastUtils.showToast(PhonePasswordLoginActivity.this, getResources().getString(R.string.agreePrivacyTips));
                    }
                    break;
                // The icon and its surrounding container both toggle the selected state, and that
                // selected state is the agreement flag read by every gated action.
                case R.id.check_container:
                case R.id.check:
                    if (getCheckBox(PhonePasswordLoginActivity.this).isSelected()) {
                        getCheckBox(PhonePasswordLoginActivity.this).setSelected(false);
                    } else {
                        getCheckBox(PhonePasswordLoginActivity.this).setSelected(true);
                    }
                    break;
                // Tapping the background only dismisses the keyboard.
                case R.id.iv_bg:
                    ClickUtils.hideSoftInput(view);
                    break;
                // Switches to OneKeyLoginActivity with the typed number, country code, dialing
                // code and agreement state, then finishes this screen. The one-key type goes to
                // launchWithPhone and any other type goes to launchPhoneLogin.
                case R.id.password_way_login:
                    // Local variable that shadows the phoneNum field; the field is not changed.
                    String phoneNum = getPhoneEdit(PhonePasswordLoginActivity.this).getText().toString();
                    if (TextUtils.isEmpty(phoneNum)) phoneNum = "";
                    if (getLoginViewType(PhonePasswordLoginActivity.this) == getPhoneLoginType()) {
                        OneKeyLoginActivity.launchWithPhone(PhonePasswordLoginActivity.this, phoneNum, countryCode, phoneCode, checkBox.isSelected());
                    } else {
                        OneKeyLoginActivity.launchPhoneLogin(PhonePasswordLoginActivity.this, phoneNum, countryCode, phoneCode, checkBox.isSelected());
                    }
                    finish();
                    break;
                // Opens FindPswdActivity with the typed number under "phone_num", only when the
                // agreement is selected.
                case R.id.tv_forgetpswd:
                    ClickUtils.hideSoftInput(view);
                    if (checkBox.isSelected()) {
                        Intent forgetIntent = new Intent(PhonePasswordLoginActivity.this, FindPswdActivity.class);
                        forgetIntent.putExtra("phone_num", getPhoneEdit(PhonePasswordLoginActivity.this).getText().toString());
                        PhonePasswordLoginActivity.this.startActivity(forgetIntent);
                    } else {
                        ToastUtils.showToast(PhonePasswordLoginActivity.this, getResources().getString(R.string.agreePrivacyTips));
                    }
                    break;
                case R.id.iv_back://返回
                    onBackPressed();
                    break;
                // The chosen code is not returned as an activity result; it arrives as a
                // CountryCodeEvent in onSelectCountryCode.
                case R.id.tv_country_code_register://选择国家区号
                    Intent countryCodeIntent = new Intent(PhonePasswordLoginActivity.this, CountryCodeSelectActivity.class);
                    PhonePasswordLoginActivity.this.startActivity(countryCodeIntent);
                    break;
                case R.id.edit_clear_register://清空账号
                    getPhoneEdit(PhonePasswordLoginActivity.this).setText("");
                    break;
                // The eye's selected state means "password visible"; the icon and the
                // transformation method are switched together so they stay in step.
                case R.id.regist_eye://密码可见
                    if (view.isSelected()) {
                        view.setSelected(false);
                        getEyeImage(PhonePasswordLoginActivity.this).setImageResource(R.drawable.ic_login_eye_close);
                        getPasswordEdit(PhonePasswordLoginActivity.this).setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        view.setSelected(true);
                        getEyeImage(PhonePasswordLoginActivity.this).setImageResource(R.drawable.ic_login_eye_open);
                        getPasswordEdit(PhonePasswordLoginActivity.this).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    break;
            }
        }
    };

    /**
     * Static accessors that read private views and state from a given instance; the anonymous
     * listeners call them with the outer activity.
     */
    public static EditText getPasswordEdit(PhonePasswordLoginActivity activity) {
        return activity.passwordEdit;
    }

    public static EditText getPhoneEdit(PhonePasswordLoginActivity activity) {
        return activity.phoneEdit;
    }

    public static TextView getGetCodeView(PhonePasswordLoginActivity activity) {
        return activity.getCodeView;
    }

    public static ImageView getClearImage(PhonePasswordLoginActivity activity) {
        return activity.clearImage;
    }

    public static ImageView getCheckBox(PhonePasswordLoginActivity activity) {
        return activity.checkBox;
    }

    public static ThirdLoginView getThirdLoginView(PhonePasswordLoginActivity activity) {
        return activity.thirdLoginView;
    }

    public static int getLoginViewType(PhonePasswordLoginActivity activity) {
        return activity.loginViewType;
    }

    /**
     * Returns typeLoginOneKey, the value compared against the current type when switching login
     * screens.
     */
    public static int getPhoneLoginType() {
        return typeLoginOneKey;
    }

    public static void attemptLoginFromClick(PhonePasswordLoginActivity activity) {
        activity.attemptLogin();
    }

    public static ImageView getEyeImage(PhonePasswordLoginActivity activity) {
        return activity.eyeImage;
    }

    /**
     * Loads the country list asynchronously. setupData has already set CN/+86 before calling this,
     * so a failure or a list with no match keeps that default.
     */
    private void loadDefaultCountryCode() {
        CountryCodeController countryCodeLoader = new CountryCodeController(this);
        countryCodeLoader.setCountryCodeListener(new CountryCodeController.ICountryCodeListener() {

            @Override
            public void onCountryCodeSuccess() {
                List<CountryCodeBean> countryCodes = countryCodeLoader.getData();
                String countryAcronym = GarteLinApplication.deviceToken;
                int i = 0;
                while (i < countryCodes.size()) {
                    CountryCodeBean countryCodeBean = countryCodes.get(i);
                    // Matching is case-insensitive against GarteLinApplication.deviceToken, and the
                    // first matching entry wins.
                    if (countryAcronym.equalsIgnoreCase(countryCodeBean.countryCode)) {
                        countryCode = countryCodeBean.countryCode;
                        phoneCode = countryCodeBean.phoneCode;
                        updateCountryCodeView();
                        break;
                    }
                    i++;
                }
            }

            // Failure is left silent, so the default code set in setupData stays in place.
            @Override
            public void onCountryCodeFailed() {

            }
        });
        countryCodeLoader.loadData();
    }

    /**
     * Runs before initViews and setupData, which read the fields filled here; a missing type falls
     * back to typeLoginForgetPassword and a missing agreement flag to false.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            loginViewType = getIntent().getIntExtra(loginViewTypeKey, typeLoginForgetPassword);
            phoneNum = getIntent().getStringExtra("key_phonenum");
            countryCode = getIntent().getStringExtra("key_countrycode");
            phoneCode = getIntent().getStringExtra("key_phonecode");
            isAgree = getIntent().getBooleanExtra("key_isAgree", false);
        }
    }

    /**
     * Shows the two codes joined, e.g. "CN" + "+86" gives "CN+86".
     */
    public void updateCountryCodeView() {
        countryCodeView.setText(countryCode + phoneCode);
    }

    /**
     * Runs after setupListeners, so setting the prefilled number already fires the watchers,
     * showing the clear icon and re-evaluating the submit state.
     */
    private void setupData() {
        if (!TextUtils.isEmpty(phoneNum)) phoneEdit.setText(phoneNum);
        // If either code is empty, both are replaced so the pair stays consistent; the async
        // loader may overwrite them later.
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phoneCode)) {
            countryCode = "CN";
            phoneCode = "+86";
            loadDefaultCountryCode();
        }
        updateCountryCodeView();
        checkBox.setSelected(isAgree);
        // With an empty phone the submit view is deselected and made unclickable; clickability
        // always mirrors the selected state.
        if (getPhoneEdit(this) != null && getGetCodeView(this) != null) {
            if (TextUtils.isEmpty(getPhoneEdit(this).getText().toString())) {
                getGetCodeView(this).setSelected(false);
                getGetCodeView(this).setClickable(getGetCodeView(this).isSelected());
            }
        }
        // Only the one-key type forces the back button visible; other types keep its visibility
        // from the layout.
        if (loginViewType == typeLoginOneKey) {
            backImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Installs the input watchers and the click listeners that initViews leaves out.
     */
    private void setupListeners() {
        // Shared by both fields, so editing either one re-checks both. Example: a password of only
        // spaces trims to empty and keeps the submit view disabled even with a valid number.
        TextWatcher inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean isValid = !TextUtils.isEmpty(getPasswordEdit(PhonePasswordLoginActivity.this).getText().toString().trim()) && ClickUtils.isPhoneNumber(getPhoneEdit(PhonePasswordLoginActivity.this).getText().toString());
                getGetCodeView(PhonePasswordLoginActivity.this).setSelected(isValid);
                getGetCodeView(PhonePasswordLoginActivity.this).setClickable(getGetCodeView(PhonePasswordLoginActivity.this).isSelected());
            }
        };
        passwordEdit.addTextChangedListener(inputWatcher);
        phoneEdit.addTextChangedListener(inputWatcher);
        // Second watcher on the phone field only: the clear icon shows while the field has any
        // text and is removed from layout when empty.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable musicSearch) {
                if (musicSearch.length() > 0) {
                    getClearImage(PhonePasswordLoginActivity.this).setVisibility(View.VISIBLE);
                } else {
                    getClearImage(PhonePasswordLoginActivity.this).setVisibility(View.GONE);
                }
            }
        });
        eyeImage.setOnClickListener(clickListener);
        findViewById(R.id.tv_forgetpswd).setOnClickListener(clickListener);
        findViewById(R.id.iv_bg).setOnClickListener(clickListener);
    }

    /**
     * Validates in order: empty phone, phone format, empty password, network. The first failing
     * check shows its toast and returns before any request is made.
     */
    private void attemptLogin() {
        //用户登录
        String phonenum = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phonenum)) {
            ToastUtils.showTipToast(PhonePasswordLoginActivity.this, LanguageUtil.getString("accountEmptyTips", R.string.accountEmptyTips));
            return;
        }
        if (!ClickUtils.isPhoneNumber(phonenum)) {
            ToastUtils.showTipToast(PhonePasswordLoginActivity.this, LanguageUtil.getString("pleaseCheckPhone", R.string.pleaseCheckPhone));
            return;
        }

        String pswd = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(pswd)) {
            ToastUtils.showTipToast(PhonePasswordLoginActivity.this, LanguageUtil.getString("passwordEmptyTips", R.string.passwordEmptyTips));
            return;
        }

        if (!HttpStatusManager.checkNetWorkConnect(PhonePasswordLoginActivity.this)) {
            ToastUtils.showTipToast(PhonePasswordLoginActivity.this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            return;
        }

        // onBegin shows the loading dialog; on a non-empty result the dialog is closed by the
        // login event handlers rather than by this listener.
        LoginModel loginModel = new LoginModel(PhonePasswordLoginActivity.this);
        onDataResponseListener loginListener = new onDataResponseListener<ResponseBody_Login>() {

            @Override
            public void onBegin() {
                showLoadingDialog("正在登录");
            }

            @Override
            public void onDataSucess(ResponseBody_Login response) {

            }

            @Override
            public void onDataFailed(String mes) {

            }

            // Only the empty response closes the dialog here. The event handlers below close it on
            // EventLoginSuccess and EventLoginFailed.
            @Override
            public void onDataEmpty() {
                dismissLoadingDialog();
            }

            @Override
            public void onNetError() {

            }
        };
        // Sends the dialing prefix with the typed number and password; the result is delivered
        // later through EventLoginSuccess or EventLoginFailed.
        loginModel.loginByPhone(phoneCode, phonenum, pswd, "", loginListener, true);
    }

    /**
     * 显示加载框
     *
     * @param hint 显示内容
     */
    public void showLoadingDialog(String hint) {
        // The dialog is created once and reused, so the hint given on the first call is the one it
        // keeps.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(PhonePasswordLoginActivity.this, hint);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        loadingDialog.show();
    }

    /**
     * Draws under a transparent status bar and sets a dark navigation bar colour with light icons.
     */
    @Override
    public void initStatusBar() {
        ImmersionBar
                .with(PhonePasswordLoginActivity.this)
                .reset()
                .transparentStatusBar()
                .navigationBarDarkIcon(false)
                .navigationBarColor(R.color.hei)
                .init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window flags are added before super.onCreate and setContentView so the first layout
        // already runs translucent and fullscreen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_password_login_layout);
        // Registers for events before the views are built; onDestroy unregisters so a finished
        // screen no longer receives login or country-code events.
        registerEventBus();
        readIntentExtras();
        initViews();
        setupListeners();
        setupData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterEventBus();
    }

    /**
     * Delivered on the main thread so the dialog and toast can be touched directly; the server
     * message is appended after a colon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFailed(EventLoginFailed eventLoginFailed) {
        dismissLoadingDialog();
        ToastUtils.showErrorToast(PhonePasswordLoginActivity.this, LanguageUtil.getString("loginFailed", R.string.loginFailed) + ":" + eventLoginFailed.msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucess(EventLoginSuccess eventLoginSuccess) {
        dismissLoadingDialog();
        // A new user is passed to the guide as 1 and a returning user as 0.
        skipToGuide(eventLoginSuccess.getNewUser() ? 1 : 0);
    }

    /**
     * Applies a country chosen in CountryCodeSelectActivity; both codes are taken from the same
     * bean so they stay paired.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCountryCode(CountryCodeEvent eventCountryCode) {
        if (eventCountryCode != null) {
            countryCode = eventCountryCode.getCountryCodeBean().countryCode;
            phoneCode = eventCountryCode.getCountryCodeBean().phoneCode;
            updateCountryCodeView();
        }
    }

    /**
     * Finishes after starting the guide so the login screen is not left on the back stack.
     */
    private void skipToGuide(int newUser) {
        Logger.log("上报", "skipNextView newUser：" + newUser);
        GuideActivity.start(PhonePasswordLoginActivity.this, newUser);
        finish();
    }

    /**
     * Fade-in entry while the previous screen stays in place.
     */
    @Override
    public void startActivityAnim() {
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_retain);
    }

    @Override
    public void closeActivityAnim() {
    }

    /**
     * 关闭加载框
     */
    public void dismissLoadingDialog() {
        // Safe to call before any dialog exists, as the failure handler may do.
        if (loadingDialog != null) loadingDialog.dismiss();
    }
}

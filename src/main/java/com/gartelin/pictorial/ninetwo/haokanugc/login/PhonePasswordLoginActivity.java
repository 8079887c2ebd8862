/*
 * Shows a phone-number-and-password login screen that can also start third-party logins. On
 * creation it registers for bus events, reads the view type from the launching intent, binds views
 * and listeners, seeds a default country code and reports a page view. The login button is enabled
 * only while the password is non-blank and the phone passes a validity check, and a tap sends the
 * request only when the policy checkbox is ticked. Phone login goes through
 * LoginModel.loginByPhone and third-party login through LoginChecker, and both drive one shared
 * loading dialog. The screen finishes when a login-success event arrives, and country-code events
 * update the shown prefix.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.login;

import com.cyberia.gartelin.App;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.loginviews.ThirdLoginView;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.events.EventCountryCode;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.CountryCodeBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Login;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;
import com.gartelin.pictorial.ninetwo.http.models.LoginModel;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.LanguageUtil;
import unnamed.ClickUtils;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import unnamed.EventReporter;
import unnamed.ThirdPlatform;
import unnamed.CountryCodeLoader;
import unnamed.ToastUtil;
import unnamed.LoadingDialog;
import androidx.annotation.NonNull;
import org.greenrobot.eventbus.Subscribe;

public class PhonePasswordLoginActivity extends Base92Activity {
    public static final String ONE_KEY_LOGIN_EXTRA = "oneKeyLogin";
    /**
     * Intent extra read by readLoginViewType; its values are the VIEW_TYPE_* constants below.
     */
    public static final String EXTRA_LOGIN_VIEW_TYPE = "key_login_view_type";
    public static final int VIEW_TYPE_ONE = 1;
    public static final int VIEW_TYPE_TWO = 2;
    public static final int VIEW_TYPE_THREE = 3;
    /**
     * Type two shows the back arrow and makes the switch-login link just close this screen; any
     * other value makes that link open the one-key login screen before closing.
     */
    public int loginViewType;

    /**
     * Launches in type two, so the back arrow is visible and the switch-login link only finishes
     * this activity.
     */
    public static void startWithViewTypeTwo(Context context) {
        Intent intent = new Intent(context, PhonePasswordLoginActivity.class);
        intent.putExtra(EXTRA_LOGIN_VIEW_TYPE, VIEW_TYPE_TWO);
        context.startActivity(intent);
    }

    /**
     * Launches in type three, which is also the type used when the extra is missing; the
     * switch-login link then opens the one-key login screen first.
     */
    public static void startWithViewTypeThree(Context context) {
        Intent intent = new Intent(context, PhonePasswordLoginActivity.class);
        intent.putExtra(EXTRA_LOGIN_VIEW_TYPE, VIEW_TYPE_THREE);
        context.startActivity(intent);
    }

    public ImageView ivBack;
    public ImageView editClearView;
    public TextView passwordWayLoginView;
    public TextView countryCodeView;
    public EditText phoneEdit;
    public EditText passwordEdit;
    public TextView getCodeView;
    public ImageView checkView;
    public View checkContainer;
    public TextView privacyView;
    public ImageView eyeView;
    /**
     * Country code such as "CN" and dialing prefix such as "+86"; phoneCode is sent with the login
     * request and both are shown together in countryCodeView.
     */
    public String countryCode, phoneCode;
    public ThirdLoginView thirdLoginView;
    /**
     * Created lazily by the first showLoading call with that call's message and reused afterwards,
     * so later messages do not change the dialog's text.
     */
    public LoadingDialog messageLoadingDialog;

    @Override
    public void setStatusBarStyle() {
        StatusBarUtil.setStatusBar(getWindow(), View.SYSTEM_UI_FLAG_VISIBLE, false);
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so a showing dialog is closed while the
        // activity's window still exists.
        dismissLoading();
        super.onDestroy();
        unregisterEventBus();
    }

    public final void readLoginViewType() {
        // Without an intent the field keeps its default 0, which every check treats like any type
        // other than two.
        if (getIntent() != null) {
            // A missing extra falls back to type three.
            loginViewType = getIntent().getIntExtra(EXTRA_LOGIN_VIEW_TYPE, VIEW_TYPE_THREE);
        }
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            // Rapid repeated taps are ignored for all of the buttons below.
            if (ClickUtils.isFastClick(view)) return;
            switch (view.getId()) {
                case R.id.check:
                case R.id.check_container:
                    // The checkbox's selected state is the policy-agreement flag read by the login
                    // button; it is copied into the third-party login view on every toggle.
                    if (checkView.isSelected()) {
                        checkView.setSelected(false);
                    } else {
                        checkView.setSelected(true);
                    }
                    if (thirdLoginView != null) {
                        thirdLoginView.setSelectPolicy(checkView.isSelected());
                    }
                    break;
                // Tapping the background only hides the soft keyboard.
                case R.id.iv_bg:
                    ClickUtils.hideKeyboard(view);
                    break;
                case R.id.iv_back:
                    PhonePasswordLoginActivity.this.onBackPressed();
                    break;
                case R.id.edit_clear_register:
                    phoneEdit.setText("");
                    break;
                // Started without a request code, so no result reaches onActivityResult; the
                // chosen code is picked up by onSelectCountryCode.
                case R.id.tv_country_code_register: {
                    Intent intent = new Intent(PhonePasswordLoginActivity.this, CountryCodeSelectActivity.class);
                    PhonePasswordLoginActivity.this.startActivity(intent);
                    break;
                }
                case R.id.password_way_login: {
                    // In type two the screen just closes and returns to its caller; otherwise the
                    // one-key login screen is opened before this one finishes.
                    if (loginViewType != VIEW_TYPE_TWO) {
                        OneKeyLoginActivity.startWithType3(PhonePasswordLoginActivity.this);
                    }
                    PhonePasswordLoginActivity.this.finish();
                    break;
                }
                // get_code acts as the login button here; the keyboard is hidden first, and
                // without policy agreement only a toast is shown and no request is sent.
                case R.id.get_code: {
                    ClickUtils.hideKeyboard(view);
                    if (checkView.isSelected()) {
                        login();
                    } else {
                        //提示阅读协议
                        ToastUtil.show(PhonePasswordLoginActivity.this, getResources().getString(R.string.agreePrivacyTips));
                    }
                    break;
                }
                case R.id.tv_forgetpswd:
                    ClickUtils.hideKeyboard(view);
                    // The current phone text, which may be empty, is passed to the reset screen
                    // under "phone_num".
                    Intent intent = new Intent(PhonePasswordLoginActivity.this, FindPswdActivity.class);
                    intent.putExtra("phone_num", phoneEdit.getText().toString());
                    PhonePasswordLoginActivity.this.startActivity(intent);
                    break;
                case R.id.regist_eye: {
                    // Selected means the password is visible: HideReturnsTransformationMethod
                    // shows plain text, and PasswordTransformationMethod masks it again.
                    if (view.isSelected()) {
                        view.setSelected(false);
                        eyeView.setImageResource(R.drawable.ic_login_eye_close);
                        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        view.setSelected(true);
                        eyeView.setImageResource(R.drawable.ic_login_eye_open);
                        passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // LoginChecker sees every result, including cancelled ones, before the RESULT_OK filter
        // below.
        LoginChecker.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            LoginModel.ThirdAccountCase accountCase;
            // For request code 101 the "AccountActionCase" extra picks the case: only a string
            // equal to the BIND constant's name selects BIND, and a missing or other value means
            // LOGIN. Any other request code passes a null case.
            if (requestCode == 101) {
                // 根据返回的操作类型区分登录或绑定
                String asStr = data.getStringExtra("AccountActionCase");
                accountCase = LoginModel.ThirdAccountCase.LOGIN;
                if (!TextUtils.isEmpty(asStr) && String.valueOf(LoginModel.ThirdAccountCase.BIND).equals(asStr)) {
                    accountCase = LoginModel.ThirdAccountCase.BIND;
                }
            } else {
                accountCase = null;
            }
            LoginChecker.handleThirdAccountResult(this, requestCode, resultCode, accountCase, data);
        }
    }

    /**
     * With no thread mode, EventBus delivers this on the posting thread; any success event closes
     * the screen.
     */
    @Subscribe
    public void onLoginSuccess(EventLoginSuccess event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * Delivered on the main thread because updateCountryCodeText writes to a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCountryCode(EventCountryCode event) {
        if (event != null) {
            countryCode = event.getCountryCodeBean().countryCode;
            phoneCode = event.getCountryCodeBean().phoneCode;
            updateCountryCodeText();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views must be bound before listeners and initData touch them, and
        // readLoginViewType must run before initData, which checks the type.
        setContentView(R.layout.activity_phone_password_login_layout);
        registerEventBus();
        readLoginViewType();
        initViews();
        initListeners();
        initData();
        EventReporter.getInstance().reportLoginPageShow();
    }

    public final void initData() {
        //国家码
        countryCode = "CN";
        phoneCode = "+86";

        loadCountryCodes();

        updateCountryCodeText();
        if (loginViewType == VIEW_TYPE_TWO) {
            ivBack.setVisibility(View.VISIBLE);
        }
    }

    public final void initListeners() {
        // Shared by both fields, it re-checks both inputs whichever one changed.
        TextWatcher phoneAndPasswordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password is trimmed, so an all-space password counts as empty; the phone
                // text is checked untrimmed.
                boolean isValid = !TextUtils.isEmpty(passwordEdit.getText().toString().trim());
                isValid = isValid && ClickUtils.isValidPhone(phoneEdit.getText().toString());
                getCodeView.setSelected(isValid);
                // Clickability follows the selected state: e.g. password "abc" with a phone that
                // fails the check leaves the button unselected and unclickable.
                getCodeView.setClickable(getCodeView.isSelected());
            }
        };

        passwordEdit.addTextChangedListener(phoneAndPasswordWatcher);
        phoneEdit.addTextChangedListener(phoneAndPasswordWatcher);

        // The clear icon is visible only while the phone field has text.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    editClearView.setVisibility(View.VISIBLE);
                } else {
                    editClearView.setVisibility(View.GONE);
                }
            }
        });

        // The eye and forgot-password views are wired here; the remaining buttons get the same
        // listener in initViews.
        eyeView.setOnClickListener(clickListener);
        findViewById(R.id.tv_forgetpswd).setOnClickListener(clickListener);
    }

    public final void initViews() {
        ivBack = findViewById(R.id.iv_back);
        editClearView = findViewById(R.id.edit_clear_register);
        passwordWayLoginView = findViewById(R.id.password_way_login);
        countryCodeView = findViewById(R.id.tv_country_code_register);
        phoneEdit = findViewById(R.id.regist_phone);
        getCodeView = findViewById(R.id.get_code);
        checkView = findViewById(R.id.check);
        checkContainer = findViewById(R.id.check_container);
        passwordEdit = findViewById(R.id.login_password);
        eyeView = findViewById(R.id.regist_eye);

        ivBack.setOnClickListener(clickListener);
        passwordWayLoginView.setOnClickListener(clickListener);
        getCodeView.setOnClickListener(clickListener);
        checkView.setOnClickListener(clickListener);
        editClearView.setOnClickListener(clickListener);
        countryCodeView.setOnClickListener(clickListener);
        checkContainer.setOnClickListener(clickListener);

        findViewById(R.id.iv_bg).setOnClickListener(clickListener);

        privacyView = findViewById(R.id.tv_privacy);
        // LinkMovementMethod is what routes taps to the ClickableSpans, and the transparent
        // highlight removes the tap background.
        privacyView.setMovementMethod(new LinkMovementMethod());
        privacyView.setHighlightColor(Color.TRANSPARENT);
        String privacyContent = getResources().getString(R.string.bottomUserPolicyTips);
        // indexOf finds the first occurrence of each link label in the full sentence, and each
        // span covers start to start plus the label length; e.g. label "Terms" at index 9 is
        // spanned over 9 to 14.
        int protocolStart = privacyContent.indexOf(getString(R.string.bottomUserProtol));
        int policyStart = privacyContent.indexOf(getString(R.string.bottomDataPolicy));
        int protocolLength = getString(R.string.bottomUserProtol).length();
        int policyLength = getString(R.string.bottomDataPolicy).length();
        SpannableStringBuilder builder = new SpannableStringBuilder(privacyContent);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (ClickUtils.isFastClick(widget)) return;
                Intent intent = new Intent(PhonePasswordLoginActivity.this, ActivityWebview.class);
                intent.putExtra("url", new PageFactory().getUserProtocolUrl());
                PhonePasswordLoginActivity.this.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding updateDrawState without calling super sets only the link color, so
                // the default underline is not applied.
                ds.setColor(0xFF719FFF);
            }
        }, protocolStart, protocolStart + protocolLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (ClickUtils.isFastClick(widget)) return;
                Intent intent = new Intent(PhonePasswordLoginActivity.this, ActivityWebview.class);
                intent.putExtra("url", new PageFactory().getDataPolicyUrl());
                PhonePasswordLoginActivity.this.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xFF719FFF);
            }
        }, policyStart, policyStart + policyLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        privacyView.setText(builder);

        thirdLoginView = findViewById(R.id.third_part_view);
        // Pushes the initial checkbox state so the third-party view starts in step with it.
        thirdLoginView.setSelectPolicy(checkView.isSelected());
        thirdLoginView.setClickListener(new ThirdLoginView.LoginPlatformCallback() {
            @Override
            public void onPlatformSelected(ThirdPlatform platform) {
                // Debounced on the third-party view itself, so quick taps on different platforms
                // are also dropped.
                if (ClickUtils.isFastClick(thirdLoginView)) return;
                loginWithThirdAccount(platform);
            }
        });

        // One-shot listener: after the first layout it clears whatever focus the screen started
        // with, then removes itself so later layouts do not steal focus while typing.
        phoneEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                clearInputFocus();
                phoneEdit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Looks up the device's country in the loaded list and, on a match, replaces the defaults set
     * in initData.
     */
    public final void loadCountryCodes() {
        CountryCodeLoader loader = new CountryCodeLoader(this);
        loader.load();
        loader.setListener(new CountryCodeLoader.Listener() {
            @Override
            public void onLoaded() {
                List<CountryCodeBean> list = loader.getCountryCodes();
                // App.sCountryCode is compared case-insensitively and the first match wins, e.g.
                // "cn" matches a bean with "CN" and takes its phone code.
                String country = App.sCountryCode;
                for (int i = 0; i < list.size(); i++) {
                    CountryCodeBean bean = list.get(i);
                    if (country.equalsIgnoreCase(bean.countryCode)) {
                        countryCode = bean.countryCode;
                        phoneCode = bean.phoneCode;
                        updateCountryCodeText();
                        break;
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    public final void clearInputFocus() {
        // Returns early when the activity is destroyed or nothing has focus.
        if (isDestroyed() || getCurrentFocus() == null) return;
        getCurrentFocus().clearFocus();
    }

    /**
     * Checks the phone first, then the password, showing a localized tip and stopping on the first
     * empty one; validity was already enforced through the button's clickable state.
     */
    public final void login() {
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showTip(this, LanguageUtil.getString("accountEmptyTips", R.string.accountEmptyTips));
            return;
        }
        // The login type is always sent as an empty string from this screen.
        String type = "";
        String passwordStr = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(passwordStr)) {
            ToastUtil.showTip(this, LanguageUtil.getString("passwordEmptyTips", R.string.passwordEmptyTips));
            return;
        }
        LoginModel.loginByPhone(this, phoneCode, phone, passwordStr, type, new onDataResponseListener<ResponseBody_Login>() {
            @Override
            public void onDataSucess(ResponseBody_Login strEntity) {
                // Every outcome except onBegin dismisses the loading dialog.
                dismissLoading();
                if (strEntity == null) return;
                EventReporter.getInstance().reportLoginSuccess("phone");
                // newUser equal to 1 marks a freshly created account for LoginChecker.
                LoginChecker.onLoginSucceeded(strEntity.newUser == 1);
            }

            @Override
            public void onDataFailed(String err) {
                dismissLoading();
            }

            @Override
            public void onBegin() {
                showLoading(LanguageUtil.getString("logining", R.string.logining));
            }

            @Override
            public void onDataEmpty() {
                dismissLoading();
            }

            @Override
            public void onNetError() {
                dismissLoading();
            }
        }, true);
    }

    @SuppressLint("SetTextI18n")
    public void updateCountryCodeText() {
        // Shows both values joined, e.g. "CN" and "+86" give "CN+86".
        countryCodeView.setText(countryCode + phoneCode);
    }

    /**
     * Reuses the existing dialog when there is one, so the message argument matters only on the
     * first call.
     */
    public void showLoading(String msg) {
        if (messageLoadingDialog == null) {
            messageLoadingDialog = new LoadingDialog(this, msg);
        }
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
     * Starts a third-party login in the LOGIN case; the callback shows the loading dialog on
     * start, and on error or cancel dismisses it, with errors also shown as a toast.
     */
    public final void loginWithThirdAccount(ThirdPlatform platform) {
        LoginChecker.loginWithThirdAccount(this, platform, LoginModel.ThirdAccountCase.LOGIN, new LoginChecker.LoginCallback() {
            @Override
            public void onError(String tips) {
                dismissLoading();
                ToastUtil.show(PhonePasswordLoginActivity.this, tips);
            }

            @Override
            public void onCancelled() {
                dismissLoading();
            }

            @Override
            public void onStart() {
                showLoading(LanguageUtil.getString("logining", R.string.logining));
            }
        });
    }
}

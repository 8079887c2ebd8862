/*
 * Runs the phone-and-password login screen, which also offers third-party platform login and links
 * to one-key login, country code selection and password recovery. onCreate must call initViews
 * before addTextWatchers and initDefaults, because both use the view fields that initViews fills
 * in. The chosen dialing prefix lives in countryCode and phoneCode. It starts as CN/+86, may be
 * replaced when the country list loads, and is replaced again by EventCountryCode events.
 * loginByPhone and performThirdPartyLogin share one lazily created loading dialog. Login success
 * is broadcast by LoginChecker and comes back here as EventLoginSuccess, which closes the screen.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.login;

import com.cyberia.gartelin.App;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.loginviews.ThirdLoginView;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.gartelin.pictorial.ninetwo.events.EventCountryCode;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.CountryCodeBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Login;
import com.gartelin.pictorial.ninetwo.http.models.LoginModel;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ClickUtils;
import unnamed.SmsCountdownTimer;
import unnamed.CountryCodeLoader;
import unnamed.LoadingDialog;
import unnamed.LanguageUtil;
import unnamed.Tracker;
import unnamed.MainHandlerHolder;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import unnamed.ThirdPlatform;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.Subscribe;

public class PhonePasswordLoginActivity2 extends Base92Activity {
    public static final String ONE_KEY_LOGIN_TAG = "oneKeyLogin";
    public static final int VIEW_TYPE_CODE = 1;
    public static final int VIEW_TYPE_PASSWORD = 2;
    public static final int VIEW_TYPE_OTHER = 3;
    public static String loginViewTypeKey = "key_login_view_type";

    public ImageView backButton;
    public TextView tvBack;
    public EditText phoneEdit;
    public ImageView clearButton;
    public TextView passwordWayLoginView;
    public String countryCode;
    public String phoneCode;
    public TextView countryCodeView;
    public StringBuilder resendText = new StringBuilder();
    public TextView getCodeView;
    public EditText passwordEdit;
    public ImageView eyeView;

    public ThirdLoginView thirdLoginView;

    public LoadingDialog messageLoadingDialog;
    public int loginViewType;

    /**
     * Tags the launch with VIEW_TYPE_PASSWORD, which readLoginViewType later reads back into
     * loginViewType.
     */
    public static void startPasswordLogin(Context context) {
        Intent intent = new Intent(context, PhonePasswordLoginActivity2.class);
        intent.putExtra(loginViewTypeKey, VIEW_TYPE_PASSWORD);
        context.startActivity(intent);
    }

    /**
     * Uses VIEW_TYPE_OTHER, the same value readLoginViewType falls back to when the extra is
     * absent.
     */
    public static void startDefaultLogin(Context context) {
        Intent intent = new Intent(context, PhonePasswordLoginActivity2.class);
        intent.putExtra(loginViewTypeKey, VIEW_TYPE_OTHER);
        context.startActivity(intent);
    }

    /**
     * Puts the same VIEW_TYPE_OTHER extra as startDefaultLogin.
     */
    public static void startLoginWithCallback(Context context, LoginChecker.BusinessType businessType) {
        Intent intent = new Intent(context, PhonePasswordLoginActivity2.class);
        intent.putExtra(loginViewTypeKey, VIEW_TYPE_OTHER);
        context.startActivity(intent);
    }

    @Override
    public void setStatusBarStyle() {
        StatusBarUtil.setStatusBar(getWindow(), 0, false);
    }

    /**
     * Called from the one-shot layout listeners set in initViews. It does nothing once the
     * activity is destroyed, and nothing when no view holds focus, since getCurrentFocus then
     * returns null.
     */
    public final void clearCurrentFocus() {
        if (isDestroyed()) {
            return;
        }
        if (getCurrentFocus() != null) {
            getCurrentFocus().clearFocus();
        }
    }

    /**
     * When the list loads, the first entry whose country code matches App.sCountryCode
     * (ignoring case) replaces the CN/+86 defaults. With no match or a failed load, the defaults
     * stay.
     */
    public final void loadCountryCodes() {
        final CountryCodeLoader countryCodeLoader = new CountryCodeLoader(this);
        countryCodeLoader.load();
        countryCodeLoader.setCallback(new CountryCodeLoader.LoadCallback() {
            @Override
            public void onLoaded() {
                List<CountryCodeBean> countries = countryCodeLoader.getCountryCodes();
                String currentCountry = App.sCountryCode;
                for (int i = 0; i < countries.size(); i++) {
                    CountryCodeBean countryCodeBean = countries.get(i);
                    // Because of the break below, only the first matching entry is applied, even
                    // if the list holds duplicates.
                    if (currentCountry.equalsIgnoreCase(countryCodeBean.countryCode)) {
                        countryCode = countryCodeBean.countryCode;
                        phoneCode = countryCodeBean.phoneCode;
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

    /**
     * The dialog is created only inside showLoadingDialog, so a callback that fires before any
     * show would otherwise meet a null field.
     */
    public void dismissLoadingDialog() {
        if (messageLoadingDialog != null) {
            messageLoadingDialog.dismiss();
        }
    }

    /**
     * If the intent lacks the extra, the type becomes VIEW_TYPE_OTHER. If getIntent() is null,
     * loginViewType keeps its field default of 0, which matches none of the three constants.
     */
    public final void readLoginViewType() {
        if (getIntent() != null) {
            loginViewType = getIntent().getIntExtra(loginViewTypeKey, VIEW_TYPE_OTHER);
        }
    }

    /**
     * The loading dialog follows the LoginChecker callbacks: it is shown on onStart and dismissed
     * on onFinish or onFailed. On failure the error text is also shown as a toast.
     */
    public final void performThirdPartyLogin(ThirdPlatform account) {
        LoginChecker.thirdLogin(this, account, LoginModel.ThirdAccountCase.LOGIN, new LoginChecker.ThirdLoginCallback() {
            @Override
            public void onFailed(String error) {
                dismissLoadingDialog();
                ToastUtil.showText(PhonePasswordLoginActivity2.this, error);
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }

            @Override
            public void onStart() {
                showLoadingDialog(LanguageUtil.getString("logining", R.string.logining));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to LoginChecker first, whatever the result code. The branch
        // below handles only RESULT_OK.
        LoginChecker.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // For any RESULT_OK request code other than 101, accountCase stays null when passed
            // on.
            LoginModel.ThirdAccountCase accountCase = null;
            if (requestCode == 101) {
                String caseIntent = data.getStringExtra("AccountActionCase");
                accountCase = LoginModel.ThirdAccountCase.LOGIN;
                // BIND is chosen only when the AccountActionCase extra equals the enum's string
                // form. For example, "BIND" selects BIND, while an empty or any other value keeps
                // LOGIN.
                if (!TextUtils.isEmpty(caseIntent) && String.valueOf(LoginModel.ThirdAccountCase.BIND).equals(caseIntent)) {
                    accountCase = LoginModel.ThirdAccountCase.BIND;
                }
            }
            LoginChecker.handleActivityResult(this, requestCode, resultCode, accountCase, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_password_login_layout_2);
        // Registers before the views exist, so any event delivered in this window must not depend
        // on view fields. onDestroy unregisters.
        registerEventBus();

        readLoginViewType();
        initViews();
        addTextWatchers();
        initDefaults();

        Tracker.getInstance().reportLoginPageShow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in onCreate, so countdown and country events stop reaching
        // this instance after it is destroyed.
        unregisterEventBus();
    }

    /**
     * No thread mode is given, so EventBus uses its default and delivers on the thread that posted
     * the event. finish() is then called from that thread.
     */
    @Subscribe
    public void onLoginSuccess(EventLoginSuccess event) {
        if (event != null) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCountryCode(EventCountryCode eventCountryCode) {
        if (eventCountryCode != null) {
            countryCode = eventCountryCode.getCountryCodeBean().countryCode;
            phoneCode = eventCountryCode.getCountryCodeBean().phoneCode;
            updateCountryCodeText();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeFinsh(SmsCountdownTimer.FinishEvent event) {
        onCountdownFinished();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeTick(SmsCountdownTimer.TickEvent event) {
        updateResendText(event.millisUntilFinished);
    }

    public final void initViews() {
        backButton = findViewById(R.id.back);
        tvBack = findViewById(R.id.tv_back);
        backButton.setOnClickListener(clickListener);
        tvBack.setOnClickListener(clickListener);

        clearButton = findViewById(R.id.edit_clear_register);
        clearButton.setOnClickListener(clickListener);

        passwordWayLoginView = findViewById(R.id.password_way_login);
        passwordWayLoginView.setOnClickListener(clickListener);

        countryCodeView = findViewById(R.id.tv_country_code_register);
        countryCodeView.setOnClickListener(clickListener);

        getCodeView = findViewById(R.id.get_code);
        getCodeView.setOnClickListener(clickListener);

        phoneEdit = findViewById(R.id.regist_phone);
        passwordEdit = findViewById(R.id.login_password);
        eyeView = findViewById(R.id.regist_eye);
        eyeView.setOnClickListener(clickListener);

        findViewById(R.id.tv_forgetpswd).setOnClickListener(clickListener);
        findViewById(R.id.iv_bg).setOnClickListener(clickListener);

        thirdLoginView = findViewById(R.id.third_part_view);
        thirdLoginView.setSelectPolicy(true);
        thirdLoginView.setClickListener(new ThirdLoginView.LoginPlatformCallback() {
            @Override
            public void onPlatformSelected(final ThirdPlatform account) {
                // Posting to the main handler runs the login after the current callback returns,
                // always on the main thread.
                MainHandlerHolder.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleThirdLogin(account);
                    }
                });
            }

            private void handleThirdLogin(ThirdPlatform account) {
                // The fast-click check is keyed on the whole thirdLoginView rather than each
                // platform button, so quick taps on two different platforms count as repeats of
                // one another.
                if (ClickUtils.isFastClick(thirdLoginView)) {
                    return;
                }
                performThirdPartyLogin(account);
            }
        });

        // Every callback given to initGuide is empty, and hasData reports false.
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
            public void onRetry(int state) {
            }

            @Override
            public void showFooterError() {
            }
        });

        // Each listener removes itself on its first call, so focus is cleared once after the
        // initial layout. Later layouts, such as when the keyboard opens, leave the user's focus
        // alone.
        phoneEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                clearCurrentFocus();
                phoneEdit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        passwordEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                clearCurrentFocus();
                passwordEdit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Sets the defaults before the load starts, so the label reads CN+86 at once. The load
     * callback may overwrite it later.
     */
    public final void initDefaults() {
        countryCode = "CN";
        phoneCode = "+86";
        loadCountryCodes();
        updateCountryCodeText();
    }

    public final void addTextWatchers() {
        TextWatcher phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ClickUtils.isNotEmpty(phoneEdit.getText().toString());
                // INVISIBLE rather than GONE keeps the clear button's space in the layout, so the
                // phone field does not shift as text comes and goes.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        };
        phoneEdit.addTextChangedListener(phoneWatcher);

        TextWatcher passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit view (get_code) is enabled only while the password passes
                // ClickUtils.isNotEmpty. Selected state drives both clickability and text color,
                // and the click handler checks it again.
                boolean isValid = ClickUtils.isNotEmpty(passwordEdit.getText().toString());
                // Only the password decides whether get_code is enabled. An empty phone number is
                // caught later by loginByPhone's own check, which shows a tip instead.
                getCodeView.setSelected(isValid);
                getCodeView.setClickable(getCodeView.isSelected());
                getCodeView.setTextColor(getCodeView.isSelected() ? Color.WHITE : getColor(R.color.bai_40));
            }
        };
        passwordEdit.addTextChangedListener(passwordWatcher);
    }

    /**
     * The checks run in order: an empty phone shows its tip and stops before the password is
     * checked. No request is sent unless both fields are non-empty.
     */
    public final void loginByPhone() {
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showTip(this, LanguageUtil.getString("accountEmptyTips", R.string.accountEmptyTips));
            return;
        }
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showTip(this, LanguageUtil.getString("passwordEmptyTips", R.string.passwordEmptyTips));
            return;
        }

        // The selected phoneCode, such as +86, is sent separately from the typed number, so the
        // number field holds only the local part.
        LoginModel.loginByPhone(this, phoneCode, phone, password, "", new onDataResponseListener<ResponseBody_Login>() {
            @Override
            public void onBegin() {
                showLoadingDialog(LanguageUtil.getString("logining", R.string.logining));
            }

            @Override
            public void onDataSucess(ResponseBody_Login data) {
                dismissLoadingDialog();
                if (data == null) {
                    return;
                }
                Tracker.getInstance().reportLoginSuccess("phone");
                // newUser is compared with 1. Any other value, including 0, is reported as an
                // existing user. Closing this screen relies on the EventLoginSuccess handled in
                // onLoginSuccess.
                LoginChecker.notifyLoginSuccess(data.newUser == 1);
            }

            @Override
            public void onDataEmpty() {
                dismissLoadingDialog();
            }

            @Override
            public void onNetError() {
                dismissLoadingDialog();
            }

            // The server's error message is not shown. Failure and empty results only close the
            // dialog.
            @Override
            public void onDataFailed(String errorMsg) {
                dismissLoadingDialog();
            }
        }, true);
    }

    /**
     * Every click first goes through ClickUtils.isFastClick for that view, so repeat taps are
     * dropped before the switch.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View view) {
            if (ClickUtils.isFastClick(view)) {
                return;
            }
            switch (view.getId()) {
                case R.id.back:
                case R.id.tv_back:
                    finish();
                    break;
                case R.id.password_way_login:
                    // The one-key screen is started first, and this one is finished 800 ms later
                    // by the posted finishScreen rather than at once.
                    OneKeyLoginActivity.startWithType3(PhonePasswordLoginActivity2.this);
                    new Handler().postDelayed(this::finishScreen, 800);
                    break;
                case R.id.edit_clear_register:
                    phoneEdit.setText("");
                    break;
                case R.id.regist_eye:
                    // The eye's selected state records whether the password is shown. Selected
                    // means plain text through HideReturnsTransformationMethod; unselected means
                    // masked through PasswordTransformationMethod.
                    if (view.isSelected()) {
                        view.setSelected(false);
                        eyeView.setImageResource(R.drawable.ic_login_eye_close2);
                        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        view.setSelected(true);
                        eyeView.setImageResource(R.drawable.ic_login_eye_open2);
                        passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    break;
                case R.id.tv_country_code_register:
                    Intent intent = new Intent(PhonePasswordLoginActivity2.this, CountryCodeSelectActivity.class);
                    startActivity(intent);
                    break;
                case R.id.get_code:
                    // This repeats the check made by the password watcher. Selected state is set
                    // only when the password text passes ClickUtils.isNotEmpty.
                    if (!getCodeView.isSelected()) {
                        return;
                    }
                    loginByPhone();
                    break;
                case R.id.tv_forgetpswd:
                    ClickUtils.hideKeyboard(view);
                    intent = new Intent(PhonePasswordLoginActivity2.this, FindPswdActivity2.class);
                    // The current phone text is passed under phone_num even when it is empty.
                    intent.putExtra("phone_num", phoneEdit.getText().toString());
                    startActivity(intent);
                    break;
                case R.id.iv_bg:
                    ClickUtils.hideKeyboard(view);
                    break;
            }
        }

        private void finishScreen() {
            finish();
        }
    };

    /**
     * Clears and rebuilds the shared builder on each tick. The seconds come from integer division,
     * so 59999 ms gives "(59s)" and 999 ms gives "(0s)", each after the localized resend string.
     */
    public void updateResendText(long millisUntilFinished) {
        if (!TextUtils.isEmpty(resendText.toString())) {
            resendText.delete(0, resendText.toString().length());
        }
        resendText.append(LanguageUtil.getString("resend", R.string.resend));
        resendText.append("(");
        resendText.append((millisUntilFinished / 1000) + "");
        resendText.append("s");
        resendText.append(")");
    }

    public void onCountdownFinished() {
    }

    @SuppressLint("SetTextI18n")
    public void updateCountryCodeText() {
        // Joins the two values with no separator; for example, CN and +86 become "CN+86".
        countryCodeView.setText(countryCode + phoneCode);
    }

    /**
     * The message is used only when the dialog is first created. Later calls reuse that dialog
     * with its original text. A destroyed activity gets no dialog at all.
     */
    public void showLoadingDialog(String message) {
        if (isDestroyed()) {
            return;
        }
        if (messageLoadingDialog == null) {
            messageLoadingDialog = new LoadingDialog(PhonePasswordLoginActivity2.this, message);
        }
        if (!messageLoadingDialog.isShowing()) {
            messageLoadingDialog.show();
        }
        messageLoadingDialog.show();
    }
}

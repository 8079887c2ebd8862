/*
 * Login screen where the user signs in with a phone number and an SMS code, signs in through a
 * third-party platform, or moves on to the password login page. onCreate registers the page on
 * EventBus, reads the view type, binds the views, and attaches text watchers that enable the
 * get-code and login buttons. It then shows a default country code and replaces it once the
 * country list loads. A successful SMS request starts the shared SmsCountdownTimer, whose tick and
 * finish events come back through EventBus to relabel the get-code button. Login results go to
 * LoginChecker, and an EventLoginSuccess event closes this page.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.login;

import com.cyberia.gartelin.App;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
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
import unnamed.CountryCodeLoader;
import unnamed.DebugLog;
import unnamed.LoadingDialog;
import unnamed.LanguageUtil;
import unnamed.Tracker;
import unnamed.MainHandlerHolder;
import unnamed.SmsCountdownTimer;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import unnamed.ThirdPlatform;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.Subscribe;

/**
 * 一键登录页
 */
public class OneKeyLoginActivity extends Base92Activity {
    /**
     * Log tag, used when a phone login succeeds.
     */
    public static final String TAG5 = "oneKeyLogin";

    public ImageView backButton;
    public TextView backTextView;
    public ImageView clearPhoneButton;
    public TextView countryCodeView, loginByPhoneView;
    public EditText phoneEditText;
    public EditText verifyCodeEditText;
    public TextView passwordWayLoginView, getCodeView;
    public LoadingDialog messageLoadingDialog;
    public ThirdLoginView thirdLoginView;
    /**
     * Region code shown on the country label, such as the default "CN". It is set at startup, by
     * the country list load, or by an EventCountryCode selection.
     */
    public String countryCode;
    /**
     * Dialing prefix, such as the default "+86". It is sent with both the SMS request and the
     * login request, so it must match the country shown.
     */
    public String phoneCode;
    /**
     * Reused for every countdown tick: it is emptied and rebuilt each time instead of allocating a
     * new builder.
     */
    public StringBuilder resendTextBuilder = new StringBuilder();
    /**
     * Set only after the server accepts an SMS request; it holds the shared instance from
     * SmsCountdownTimer.getInstance().
     */
    public SmsCountdownTimer countdownTimer;

    /**
     * Read from the launch intent, falling back to type 3 when the extra is absent.
     */
    public int loginViewType; // 1，2，3

    public static String EXTRA_LOGIN_VIEW_TYPE = "key_login_view_type";
    public static final int LOGIN_VIEW_TYPE_1 = 1;
    public static final int LOGIN_VIEW_TYPE_2 = 2;
    public static final int LOGIN_VIEW_TYPE_3 = 3;

    public static void startWithType2(Context context) {
        Intent intent = new Intent(context, OneKeyLoginActivity.class);
        intent.putExtra(EXTRA_LOGIN_VIEW_TYPE, LOGIN_VIEW_TYPE_2);
        context.startActivity(intent);
    }

    public static void startWithType3(Context context) {
        Intent intent = new Intent(context, OneKeyLoginActivity.class);
        intent.putExtra(EXTRA_LOGIN_VIEW_TYPE, LOGIN_VIEW_TYPE_3);
        context.startActivity(intent);
    }

    /**
     * Launches the page in view type 3, with the same intent as startWithType3.
     */
    public static void startWithType3Listener(Context context, LoginChecker.BusinessType businessType) {
        Intent intent = new Intent(context, OneKeyLoginActivity.class);
        intent.putExtra(EXTRA_LOGIN_VIEW_TYPE, LOGIN_VIEW_TYPE_3);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_login_layout_92);
        // Registration comes first so countdown and country-selection events can reach the page.
        // It is paired with unregisterEventBus in onDestroy.
        registerEventBus();

        initData();
        // initViews must run before the watchers and the default country code, because both use
        // views found here (getCodeView, countryCodeView, the edit texts).
        initViews();
        initPhoneTextWatchers(); // 初始化EditText监听器
        initDefaultCountryCode(); // 初始化国家区号
        // The page-show report is sent only after setup has finished.
        Tracker.getInstance().reportLoginPageShow();
    }

    @Override
    public void setStatusBarStyle() {
        StatusBarUtil.setStatusBar(this.getWindow(), Color.TRANSPARENT, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without unregistering, the bus would keep delivering tick and login events to a
        // destroyed activity.
        unregisterEventBus();
    }

    private void initData() {
        readLoginViewTypeFromIntent();
    }

    // 清除当前焦点
    public final void clearCurrentFocus() {
        // getCurrentFocus is read twice, so the null check here protects the clearFocus call
        // below.
        if (this.isDestroyed() || getCurrentFocus() == null) {
            return;
        }

        getCurrentFocus().clearFocus();
    }

    public final void initViews() {
        // 初始化视图
        backButton = findViewById(R.id.back);
        backTextView = findViewById(R.id.tv_back);
        clearPhoneButton = findViewById(R.id.edit_clear_register);
        countryCodeView = findViewById(R.id.tv_country_code_register);
        phoneEditText = findViewById(R.id.regist_phone);
        verifyCodeEditText = findViewById(R.id.edittext_verify_code);
        loginByPhoneView = findViewById(R.id.tv_login_by_phone);

        loginByPhoneView.setOnClickListener(onClickListener);
        backButton.setOnClickListener(onClickListener);
        backTextView.setOnClickListener(onClickListener);
        getCodeView = findViewById(R.id.get_code);
        getCodeView.setOnClickListener(onClickListener);
        clearPhoneButton.setOnClickListener(onClickListener);
        countryCodeView.setOnClickListener(onClickListener);
        passwordWayLoginView = findViewById(R.id.password_way_login);
        passwordWayLoginView.setOnClickListener(onClickListener);
        // Tapping the background only hides the soft keyboard; it is routed through the shared
        // click listener below.
        findViewById(R.id.iv_bg).setOnClickListener(onClickListener);

        // 初始化第三方登录相关
        thirdLoginView = findViewById(R.id.third_part_view);
        thirdLoginView.setSelectPolicy(true);
        thirdLoginView.setClickListener(new ThirdLoginView.LoginPlatformCallback() {
            @Override
            public void onPlatformSelected(ThirdPlatform account) {
                // Posting to the main handler makes both the fast-click check and the login start
                // run on the main thread. A repeated tap within the ClickUtils window is dropped.
                MainHandlerHolder.handler.post(() -> {
                    if (ClickUtils.isFastClick(thirdLoginView)) {
                        return;
                    }
                    loginWithThirdAccount(account);
                });
            }
        });

        // The guide callback does nothing for the footer or retry methods and reports no data.
        this.initGuide(this, (ViewGroup) getWindow().getDecorView(), new Base92Callbacks.Callback() {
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
            public void onRetry(int status) {

            }

            @Override
            public void showFooterError() {

            }
        });

        // 首次布局完成后清除焦点
        phoneEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                clearCurrentFocus();
                phoneEditText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        verifyCodeEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                clearCurrentFocus();
                verifyCodeEditText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // LoginChecker sees every result, whatever the request or result code, before the
        // superclass and the RESULT_OK branch below.
        LoginChecker.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        // For request 101, the account case defaults to LOGIN and switches to BIND only when the
        // "AccountActionCase" extra equals the string form of BIND. A missing or empty extra stays
        // LOGIN. Any other request code passes a null case.
        if (resultCode == Activity.RESULT_OK) {
            LoginModel.ThirdAccountCase accountCase = null;
            if (requestCode == 101) {
                String casetype = data.getStringExtra("AccountActionCase");
                accountCase = LoginModel.ThirdAccountCase.LOGIN;
                if (!TextUtils.isEmpty(casetype)) {
                    if (String.valueOf(LoginModel.ThirdAccountCase.BIND).equals(casetype)) {
                        accountCase = LoginModel.ThirdAccountCase.BIND;
                    }
                }
            }

            LoginChecker.handleThirdAccountResult(this, requestCode, resultCode, accountCase, data);
        }
    }

    @Subscribe
    public void onLoginSuccess(EventLoginSuccess event) {
        if (event != null) {
            finish();
        }
    }

    @Subscribe
    public void onLoginSuccess2(EventLoginSuccess event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * Runs on the main thread because it updates the get-code view; the remaining milliseconds are
     * passed through unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeTick(SmsCountdownTimer.TickEvent eventCountDownTick) {
        this.startResendCountdown(eventCountDownTick.millisUntilFinished);
    }

    // 计时结束
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeFinsh(SmsCountdownTimer.FinishEvent event) {
        // When the countdown ends, the button is restored to a clickable "resend" label.
        this.resetResendButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCountryCode(EventCountryCode event) {
        if (event != null) {
            this.countryCode = event.getCountryCodeBean().countryCode;
            this.phoneCode = event.getCountryCodeBean().phoneCode;
            showCountryCode();
        }
    }

    public void showLoadingDialog(String msg) {
        // A dialog cannot be shown on a destroyed activity, so the call is skipped.
        if (isDestroyed()) { // 已经结束了
            return;
        }

        // The dialog is built once; later calls reuse it with their own message.
        if (messageLoadingDialog == null) {
            messageLoadingDialog = new LoadingDialog(this, msg);
        } else {
            messageLoadingDialog.setMessage(msg);
        }

        if (!messageLoadingDialog.isShowing()) {
            messageLoadingDialog.show();
        }
        messageLoadingDialog.show();
    }

    /**
     * This does nothing if no loading dialog has been created yet.
     */
    public void dismissLoadingDialog() {
        if (messageLoadingDialog != null) {
            messageLoadingDialog.dismiss();
        }
    }

    public final void readLoginViewTypeFromIntent() {
        // If the intent is null, loginViewType keeps its default value of 0.
        if (this.getIntent() != null) {
            loginViewType = this.getIntent().getIntExtra(EXTRA_LOGIN_VIEW_TYPE, LOGIN_VIEW_TYPE_3);
        }
    }

    public final void initDefaultCountryCode() {
        // These defaults are shown at once, so the label is filled while the country list loads; a
        // successful load may then replace them.
        countryCode = "CN";  // 国家代码
        phoneCode = "+86"; // 国家区号
        this.loadCountryCodes();
        showCountryCode();

        // The get-code button starts unselected and unclickable; the phone watcher enables it once
        // a number is typed. Clickability always follows the selected state.
        getCodeView.setSelected(false);
        getCodeView.setClickable(getCodeView.isSelected());
    }

    /**
     * 加载国家信息，用于确定默认国家和默认手机区号
     */
    public final void loadCountryCodes() {
        final CountryCodeLoader countryCodeLoader = new CountryCodeLoader(this);
        countryCodeLoader.load();
        countryCodeLoader.setCallback(new CountryCodeLoader.Callback() {
            @Override
            public void onLoaded() {
                // Scans for the first entry whose countryCode matches App.sCountryCode, ignoring
                // case. On a match, both codes are replaced and the label is redrawn. If nothing
                // matches, or the load fails, the CN/+86 defaults stay.
                List<CountryCodeBean> countryCodeList = countryCodeLoader.getCountryCodes();
                // 获取偏好国家的code
                final String defaultCountry = App.sCountryCode;
                CountryCodeBean t;
                for (int i = 0; i < countryCodeList.size(); i++) {
                    t = countryCodeList.get(i);
                    if (defaultCountry.equalsIgnoreCase(t.countryCode)) {
                        countryCode = t.countryCode;
                        phoneCode = t.phoneCode;
                        showCountryCode();
                        break;
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void showCountryCode() {
        // The label is the two codes joined with no separator, for example "CN" and "+86" give
        // "CN+86".
        countryCodeView.setText(countryCode + phoneCode);
    }

    public final void initPhoneTextWatchers() {
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The get-code button is selected and clickable only when the phone field is not
                // empty, as judged by ClickUtils.isNotEmpty.
                boolean ready = ClickUtils.isNotEmpty(getPhoneEditText().getText().toString());
                getGetCodeView().setSelected(ready);
                getGetCodeView().setClickable(getGetCodeView().isSelected());

                // INVISIBLE hides the clear button without giving up its layout space, so the row
                // does not shift as the user types.
                if (s.length() > 0) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        this.verifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The login button is enabled only when the code field has text. Its text color is
                // white when enabled and the bai_40 color when not.
                boolean ready = ClickUtils.isNotEmpty(getVerifyCodeEditText().getText().toString());
                getLoginByPhoneView().setSelected(ready);
                getLoginByPhoneView().setClickable(getLoginByPhoneView().isSelected());
                int color = getLoginByPhoneView().isSelected() ? Color.WHITE : OneKeyLoginActivity.this.getColor(R.color.bai_40);
                getLoginByPhoneView().setTextColor(color);
            }
        });
    }

    /**
     * One listener serves every button. Each tap first passes the per-view fast-click guard, so
     * double taps cannot send two requests.
     */
    public final View.OnClickListener onClickListener = new View.OnClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick(v)) {
                return;
            }

            Intent intent = null;
            switch (v.getId()) {
                case R.id.iv_bg: // 点击背景
                    ClickUtils.hideSoftInput(v);
                    break;
                case R.id.back:
                case R.id.tv_back:
                    finish();
                    break;
                case R.id.get_code: // 获取验证码
                    ClickUtils.hideSoftInput(v);
                    // Sends the SMS through the private wrapper, which calls sendVerifyCode on
                    // this activity.
                    requestSmsCodeStatic(OneKeyLoginActivity.this);
                    break;
                case R.id.tv_login_by_phone:// 登录
                    // The login request runs only while the button is selected, which the
                    // code-field watcher allows only when a code has been typed.
                    if (getLoginByPhoneView().isSelected()) {
                        submitPhoneLoginStatic(OneKeyLoginActivity.this);
                    }
                    break;
                case R.id.edit_clear_register:
                    // Clearing the text triggers the phone watcher, which disables the get-code
                    // button and hides the clear button.
                    getPhoneEditText().setText("");
                    break;
                case R.id.tv_country_code_register:
                    // The chosen country comes back as an EventCountryCode on the bus, not as an
                    // activity result.
                    intent = new Intent(OneKeyLoginActivity.this, CountryCodeSelectActivity.class);
                    OneKeyLoginActivity.this.startActivity(intent);
                    break;
                case R.id.password_way_login:
                    getLoginViewType();
                    // 跳入手机号密码登录
                    PhonePasswordLoginActivity2.startDefaultLogin(OneKeyLoginActivity.this);
                    // 过渡,关闭当前页
                    new Handler().postDelayed(() -> {
                        finishActivity();
                    }, 800);
                    break;

            }
        }

        private void finishActivity() {
            OneKeyLoginActivity.this.finish();
        }
    };

    // 验证码倒计时结束
    public void resetResendButton() {
        // Restores the "resend" text and makes the button clickable again.
        this.getCodeView.setText(LanguageUtil.getString("resend", R.string.resend));
        this.getCodeView.setSelected(true);
        this.getCodeView.setClickable(true);
    }

    // 验证码发送倒计时
    public void startResendCountdown(long millis) {
        // The button stays disabled for the whole countdown.
        this.getCodeView.setSelected(false);
        this.getCodeView.setClickable(false);
        if (!TextUtils.isEmpty(this.resendTextBuilder.toString())) {
            this.resendTextBuilder.delete(0, this.resendTextBuilder.toString().length());
        }
        this.resendTextBuilder.append(LanguageUtil.getString("resend", R.string.resend));
        this.resendTextBuilder.append("(");
        // Integer division drops the fraction, so 59,999 ms shows as 59: the label is the resend
        // text followed by "(59s)".
        long seconds = millis / 1000;
        this.resendTextBuilder.append("" + seconds + "s");
        this.resendTextBuilder.append(")");
        this.getCodeView.setText(this.resendTextBuilder.toString());
    }

    /**
     * 登录成功后按是否新用户处理
     */
    public final void setNewUserFlag(int newUser) {
        // Only a newUser value of exactly 1 counts as a new user; any other value is passed on as
        // false.
        LoginChecker.handleLoginSuccess(newUser == 1);
    }

    /**
     * 第三方登录
     */
    private void loginWithThirdAccount(ThirdPlatform loginImpl) {
        doThirdAccountLogin(loginImpl);
    }

    public final void doThirdAccountLogin(ThirdPlatform account) {
        // LoginChecker runs the whole third-party flow. These callbacks show the loading dialog on
        // start, close it on finish, and close it plus show the message on failure.
        LoginChecker.thirdLogin(this, account, LoginModel.ThirdAccountCase.LOGIN,
                new LoginChecker.ThirdLoginCallback() {
                    @Override
                    public void onStart() {
                        showLoadingDialog(LanguageUtil.getString("logining", R.string.logining));
                    }

                    @Override
                    public void onFinish() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFailed(String msg) {
                        dismissLoadingDialog();
                        ToastUtil.showMessage(OneKeyLoginActivity.this, msg);
                    }
                });
    }

    /**
     * 发送验证码
     */
    public final void sendVerifyCode() {
        String phoneNumber = getPhoneEditText().getText().toString();
        // Only an empty number is rejected here; the number's format is not checked before the
        // request.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.show(OneKeyLoginActivity.this,
                    LanguageUtil.getString("phoneNumError", R.string.phoneNumError));
            return;
        }

        // Checking the network before the request avoids starting the loading dialog when the call
        // cannot go through.
        if (!ClickUtils.isNetworkAvailable()) {
            ToastUtil.show(OneKeyLoginActivity.this,
                    LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            return;
        }

        // The request sends the selected dialing prefix and the raw typed number, together with
        // the fixed argument "3".
        LoginModel.sendSms(OneKeyLoginActivity.this, phoneCode,
                phoneNumber, "3", new onDataResponseListener<BaseResultBody>() {
                    @Override
                    public void onBegin() {
                        showLoadingDialog(getString(R.string.sendNow));
                    }

                    @Override
                    public void onDataSucess(BaseResultBody data) {
                        // Each response callback returns early once the page has closed, so no
                        // view or dialog is touched afterwards.
                        if (isActivityClosed()) { // 如果页面已退出，不需要计时
                            return;
                        }

                        // Only status 0 starts the shared timer. If time remains, the countdown
                        // label is drawn at once instead of waiting for the first tick; otherwise
                        // the button is re-enabled. Any other status just closes the dialog.
                        if (data.status == 0) {
                            countdownTimer = SmsCountdownTimer.getInstance();
                            countdownTimer.start();
                            if (countdownTimer != null) {
                                if (countdownTimer.getRemainingMillis() > 0) {
                                    startResendCountdown(countdownTimer.getRemainingMillis());
                                } else { // 重新设置为默认值
                                    getGetCodeView().setSelected(true);
                                    getGetCodeView().setClickable(true);
                                }
                            }
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onDataEmpty() {
                        if (isActivityClosed()) { // 如果页面已退出，直接返回
                            return;
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onDataFailed(String errorMsg) {
                        if (isActivityClosed()) { // 如果页面已退出，直接返回
                            return;
                        }
                        dismissLoadingDialog();
                        ToastUtil.show(OneKeyLoginActivity.this, errorMsg);
                    }

                    @Override
                    public void onNetError() {
                        if (isActivityClosed()) { // 如果页面已退出，直接返回
                            return;
                        }
                        dismissLoadingDialog();
                        ToastUtil.showNetError(OneKeyLoginActivity.this);
                    }
                });
    }

    public final void openPhoneVerifyCodeActivity() {
        // Passes the current prefix and the raw phone text to the verify-code screen.
        LoginPhoneVerifyCodeActivity.launch(OneKeyLoginActivity.this, phoneCode, getPhoneEditText().getText().toString());
    }

    /**
     * 登录网络请求
     */
    public final void loginByPhoneVerifyCode() {
        // The phone number is checked first, so an empty number is reported before any problem
        // with the code.
        String phoneNumber = getPhoneEditText().getText().toString();

        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.show(OneKeyLoginActivity.this,
                    LanguageUtil.getString("accountEmptyTips", R.string.accountEmptyTips));
            return;
        }

        String verifyCode = getVerifyCodeEditText().getText().toString();

        // An empty code or a code shorter than 4 characters is rejected, for example "123" fails
        // and "1234" passes. Longer codes are not capped here.
        if (TextUtils.isEmpty(verifyCode) || (!TextUtils.isEmpty(verifyCode) && verifyCode.length() < 4)) {
            ToastUtil.show(OneKeyLoginActivity.this,
                    LanguageUtil.getString("verifyCodeInputSure", R.string.verifyCodeInputSure));
            return;
        }

        LoginModel.loginByPhoneVerifyCode(OneKeyLoginActivity.this, phoneCode,
                phoneNumber, verifyCode, new onDataResponseListener<ResponseBody_Login>() {
                    @Override
                    public void onBegin() {
                        showLoadingDialog(LanguageUtil.getString("logining", R.string.logining));
                    }

                    @Override
                    public void onDataSucess(ResponseBody_Login data) {
                        // On success, the dialog is closed and the login type is recorded as
                        // "phone" before newUser is handed to LoginChecker.
                        DebugLog.d(TAG5, "verifyCodeLogin onDataSucess");
                        dismissLoadingDialog();
                        Tracker.getInstance().setLoginType("phone");
                        setNewUserFlag(data.newUser);
                    }

                    @Override
                    public void onDataEmpty() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onDataFailed(String errorMsg) {
                        // The server's error text is discarded and a generic login-failed message
                        // is shown instead.
                        dismissLoadingDialog();
                        ToastUtil.showMessage(OneKeyLoginActivity.this,
                                LanguageUtil.getString("loginFailed", R.string.loginFailed));
                    }

                    @Override
                    public void onNetError() {
                        dismissLoadingDialog();
                        ToastUtil.showMessage(OneKeyLoginActivity.this,
                                LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
                    }
                }, true);
    }

    /**
     * These package-private accessors are used by the watchers and the click listener to reach the
     * views and the view type.
     */
    EditText getPhoneEditText() {
        return phoneEditText;
    }

    EditText getVerifyCodeEditText() {
        return verifyCodeEditText;
    }

    TextView getGetCodeView() {
        return getCodeView;
    }

    TextView getLoginByPhoneView() {
        return loginByPhoneView;
    }

    int getLoginViewType() {
        return loginViewType;
    }

    /**
     * 手机号登录
     */
    private void submitPhoneLoginStatic(OneKeyLoginActivity self) {
        // Both private wrappers are called only from the click listener, which passes this
        // activity as self.
        self.loginByPhoneVerifyCode();
    }

    /**
     * 发送验证码
     */
    private void requestSmsCodeStatic(OneKeyLoginActivity self) {
        self.sendVerifyCode();
    }
}

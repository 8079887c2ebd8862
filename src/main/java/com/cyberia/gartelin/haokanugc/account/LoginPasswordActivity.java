/*
 * Shows a password screen for a phone number passed in the launching Intent. It is used either to
 * log in with that phone and password or, when the login-mode extra is false, to set a password
 * while binding the phone to the account. onCreate reads the extras, binds the views and calls
 * updateInputTitle, which picks the action bar and prompt for the mode. The login button either
 * sends a login request through LoginModel, whose outcome reaches this screen as EventBus login
 * events, or a bind request whose outcome arrives in a callback. A loading layout is shown before
 * each request and dismissed when a result or error comes back.
 */
package com.cyberia.gartelin.haokanugc.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.accountbind.AccountMActivity;
import com.cyberia.gartelin.haokanugc.accountbind.AccountModel;
import com.cyberia.gartelin.haokanugc.accountbind.BindPhoneActivity;
import com.cyberia.gartelin.haokanugc.accountbind.ValiCodeActivity;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_BindAccount;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.haokanugc.logincommon.LoginModel;
import com.cyberia.gartelin.haokanugc.register.RegisterActivity;
import com.cyberia.gartelin.haokanugc.settings.SettingActivity;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.onDataResponseListenerAdapter;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityStack;
import com.cyberia.gartelin.event.EventBindPhoneSuccess;
import unnamed.ClickUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.LanguageUtil;
import unnamed.Logger;
import com.cyberia.gartelin.event.EventLoginFailed;
import com.cyberia.gartelin.event.EventLoginSuccess;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import unnamed.PreferenceUtils;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import unnamed.UserManager;
import unnamed.UserState;

public class LoginPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Boolean extra; true or absent means log in with a password, false means set a password as
     * part of binding.
     */
    public static final String EXTRA_LOGIN_PSW_TAG = "input_login_psw_tag"; // 是否为登录模式

    /**
     * Area code placed before the phone number, both in the masked prompt and in the account id
     * sent when binding.
     */
    public static final String EXTRA_LOGIN_PHONE_CODE = "input_login_phone_code";  // 用户区号

    /**
     * Verification code, forwarded only to the temporary-account bind request; it is null when the
     * extra is absent.
     */
    public static final String EXTRA_LOGIN_VALI_CODE = "input_login_valiCode";
    private EditText passwordEdit;

    private ImageView showPasswordIcon;
    private TextView loginButton, inputTitle, titleText;
    private View findPasswordView, showPasswordLayout, loginActionBar, accountActionBar;

    /**
     * Whether the password is currently shown as plain text; each tap on the show-password area
     * flips it.
     */
    private boolean passwordVisible = false;
    private boolean isLoginMode = true;     // 当前是否是登录模式{登录和绑定不同逻辑}，默认是

    /**
     * Filled from the "phone_num_extra" extra; if it ends up null or empty, updateInputTitle
     * closes the screen at once.
     */
    private String phoneNum = "";
    private String valiCode = "";
    private String phoneCode = "";
    /**
     * Sends the bind request made by bindAccount.
     */
    private AccountModel accountModel;

    private String tempText;
    private boolean tempFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password);
        // The guard avoids a second registration, which EventBus rejects with an exception; the
        // matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        accountModel = new AccountModel(this);

        if (getIntent() != null) {
            phoneNum = getIntent().getStringExtra("phone_num_extra");
            isLoginMode = getIntent().getBooleanExtra(EXTRA_LOGIN_PSW_TAG, true);
            phoneCode = getIntent().getStringExtra(EXTRA_LOGIN_PHONE_CODE);
            valiCode = getIntent().getStringExtra(EXTRA_LOGIN_VALI_CODE);
        }

        // A null area code becomes an empty string so that concatenation never inserts the text
        // "null" into the prompt or the account id.
        if (TextUtils.isEmpty(phoneCode)) {
            phoneCode = "";
        }

        ((TextView) findViewById(R.id.et_password)).setHint(LanguageUtil.getString("password", R.string.password));
        ((TextView) findViewById(R.id.findPassword)).setText(LanguageUtil.getString("findPassword", R.string.findPassword));
        ((TextView) findViewById(R.id.title)).setText(LanguageUtil.getString("loginWithPassword", R.string.loginWithPassword));
        ((TextView) findViewById(R.id.title_bar)).setText(LanguageUtil.getString("setPassword", R.string.setPassword));

        passwordEdit = findViewById(R.id.et_password);
        findPasswordView = findViewById(R.id.find_password);
        showPasswordIcon = findViewById(R.id.img_show_password);
        loginButton = findViewById(R.id.login_btn);
        inputTitle = findViewById(R.id.intput_title);
        showPasswordLayout = findViewById(R.id.img_show_password_ly);
        loginActionBar = findViewById(R.id.login_actionbar);
        accountActionBar = findViewById(R.id.account_actionbar);

        findViewById(R.id.img_cancel).setOnClickListener(this);
        findPasswordView.setOnClickListener(this);
        showPasswordLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);

        // Must run after the views above are found, since it changes their visibility and text.
        updateInputTitle();
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {

            @Override
            public void onPromptClick(int errorcode) {

            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void showFooterNoMore() {

            }

            @Override
            public void showFooterError() {

            }

            @Override
            public void showFooterLoading() {

            }

            @Override
            public void hideFooter() {

            }
        });
        Logger.d("test", "currentBindPhone:" + PreferenceUtils.getPreferences(this).getString(PreferenceKey.INSTANCE.getACCOUNT_BIND_PHONE(), ""));
    }

    /**
     * In bind mode, swaps the login action bar for the account action bar, hides find-password and
     * relabels the button as OK; in both modes the prompt shows the phone number with part of it
     * masked.
     */
    private void updateInputTitle() {
        if (!isLoginMode) {
            // 绑定手机号{和输入密码复用界面}，确认更改登录信息页面
            loginActionBar.setVisibility(View.GONE);
            accountActionBar.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(phoneNum)) {
            StringBuilder phoneStr = new StringBuilder();
            phoneStr.append(phoneCode);
            phoneStr.append(phoneNum);
            // Replaces characters 3 to 6 of the area code plus number with four asterisks; with an
            // empty area code, 13812345678 becomes 138****5678. The positions count from the start
            // of the combined string, so a non-empty area code shifts which digits are hidden.
            phoneStr.replace(3, 7, "****");
            if (isLoginMode) {
                inputTitle.setText("输入账号" + phoneStr.toString() + "的密码");
            } else {
                inputTitle.setText("设置" + phoneStr.toString() + "的登录密码");
                findPasswordView.setVisibility(View.GONE);
                loginButton.setText(LanguageUtil.getString("ok", R.string.ok));
            }
        } else {
            // Without a phone number there is nothing to log in to or bind, so the screen closes
            // straight away.
            onBackPressed();
        }
        showPasswordLayout.setSelected(false);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread: it dismisses the loading layout shown by the login button and
     * appends the event's message to the failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFailed(EventLoginFailed event) {
        dismissAllPromptLayout();
        ToastUtils.show(LoginPasswordActivity.this, LanguageUtil.getString("loginFailed", R.string.loginFailed) + ":" + event.msg);
    }

    /**
     * A successful login dismisses the loading layout and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucess(EventLoginSuccess event) {
        dismissAllPromptLayout();
        onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        // Taps in quick succession are ignored, so one press cannot send two login or bind
        // requests.
        if (ClickUtils.isFastClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.img_cancel:
                onBackPressed();
                break;
            case R.id.img_back:
                onBackPressed();
                break;
            // Opens the register screen with the phone number and the value 1 under
            // "phone_is_register_extra".
            case R.id.find_password: {
                Intent intent = new Intent(LoginPasswordActivity.this, RegisterActivity.class);
                intent.putExtra("phone_num_extra", phoneNum);
                intent.putExtra("phone_is_register_extra", 1);
                startActivity(intent);
                break;
            }
            case R.id.img_show_password_ly: {
                // The selection is saved first because changing the input type can move the
                // cursor; restoring it keeps the caret where the user left it.
                int start = passwordEdit.getSelectionStart();
                int end = passwordEdit.getSelectionEnd();
                if (!passwordVisible) {
                    showPasswordIcon.setSelected(true);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordEdit.setSelection(start, end);
                } else {
                    showPasswordIcon.setSelected(false);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordEdit.setSelection(start, end);
                }
                passwordVisible = !passwordVisible;
                break;
            }
            // Both modes need a phone number and a password that is non-empty after trimming;
            // otherwise only the empty-password toast is shown. The trimmed text is what gets
            // sent.
            case R.id.login_btn:
                // 登录逻辑
                // 绑定逻辑
                if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
                    // 根据isLoginMode标记判断
                    if (isLoginMode) {
                        // 立即登录
                        showLoadingLayout();
                        // No callback is passed here, so in login mode this screen leaves the
                        // loading state only through the login event handlers above.
                        new LoginModel(this).loginByPhone(phoneCode, phoneNum, passwordEdit.getText().toString().trim(), "", null, true);
                        Logger.d("test", " LoginModel.loginByPhone");
                    } else {
                        // 绑定逻辑
                        SharedPreferences preferences = PreferenceUtils.getPreferences(this);
                        // opFlag is 1 when no bind phone is stored or the stored one equals the
                        // entered number, and 2 when a different number is stored. For example,
                        // stored 13800000000 with entered 13911111111 gives 2.
                        String tmpPhoneNum = preferences.getString(PreferenceKey.INSTANCE.getACCOUNT_BIND_PHONE(), "");
                        String opFlag = "1";
                        if (!TextUtils.isEmpty(tmpPhoneNum) && !tmpPhoneNum.equals(phoneNum)) {
                            opFlag = "2";
                        }
                        // A temporary-uid user whose flag is 1 binds through LoginModel, sending
                        // the verification code and a uid read from the current user's avatar
                        // field; every other case goes through bindAccount.
                        if (GarteLinApplication.userState == UserState.TEMPORARY_UID && "1".equals(opFlag)) {
                            String tempUid = "";
                            if (!TextUtils.isEmpty(UserManager.getInstance().avatar)) {
                                tempUid = UserManager.getInstance().avatar;
                            }
                            new LoginModel(this).loginByBindPhoneWhenTempAccount(LoginModel.TempAccountAction.BIND, phoneCode, phoneNum
                                    , passwordEdit.getText().toString().trim(), valiCode, tempUid, new onDataResponseListenerAdapter<ResponseBody_Login>() {
                                        @Override
                                        public void onDataSucess(ResponseBody_Login responseBody_login) {
                                            super.onDataSucess(responseBody_login);
                                            dismissAllPromptLayout();

                                            // On success, the bind-flow and settings screens are
                                            // finished before this one closes.
                                            ActivityStack.getInstance().finishActivity(ValiCodeActivity.class);
                                            ActivityStack.getInstance().finishActivity(BindPhoneActivity.class);
                                            ActivityStack.getInstance().finishActivity(AccountMActivity.class);
                                            ActivityStack.getInstance().finishActivity(SettingActivity.class);
                                            onBackPressed();
                                        }
                                    });
                        } else {
                            // The account id and the user code are both the area code plus the
                            // number; opType and action are 1, and no verification code is sent.
                            bindAccount(phoneCode + phoneNum, phoneCode + phoneNum, "1", "", opFlag, "1", passwordEdit.getText().toString().trim());
                        }
                        Logger.d("test", "currentBindPhone:" + tmpPhoneNum);
                        Logger.d("test", "mCurrentPhoneNum:" + phoneNum);
                        Logger.d("test", " opFlag:" + opFlag);
                        Logger.d("test", " bindUnbindAccount");
                    }
                } else {
                    ToastUtils.show(this, LanguageUtil.getString("passwordEmptyTips", R.string.passwordEmptyTips));
                }
                break;
        }
    }

    /**
     * Sends the bind request through AccountModel and drives the loading layout from its
     * callbacks. Each result callback returns early once the activity is destroyed, so nothing
     * touches a closed window.
     */
    private void bindAccount(final String accountId, final String userCode, final String opType, final String valiCode, final String opFlag
            , final String action, final String password) {
        accountModel.bindAndUnbindAccount(LoginPasswordActivity.this, accountId, userCode, opType, valiCode, opFlag, action, password, "", new onDataResponseListener<ResponseBody_BindAccount>() {
            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(ResponseBody_BindAccount account) {
                if (isDestory()) {
                    return;
                }
                // Status 0 counts as success: a bind-success event is posted and, when opType is
                // 1, the phone number and a has-password value of 1 are saved on the user.
                if (account.getStatus() == 0) {
                    EventBus.getDefault().post(new EventBindPhoneSuccess());
                    if (opType.equals("1")) {
                        UserManager.getInstance().saveMobile(LoginPasswordActivity.this, accountId);
                        UserManager.getInstance().saveHasPassword(LoginPasswordActivity.this, "1");
                    }
                    // The app's main handler runs the closing step 500 ms later; it shows the
                    // success toast, dismisses the loading layout and goes back.
                    GarteLinApplication.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(LoginPasswordActivity.this, LanguageUtil.getString("bindOrSuccessful", R.string.bindOrSuccessful));
                            Logger.d("lixiaoyu", "loogin onDataSucess");
                            dismissAllPromptLayout();
                            onBackPressed();
                        }
                    }, 500);


                } else {
                    // Any non-zero status shows the server's error text and leaves the screen open
                    // for another try.
                    ToastUtils.show(LoginPasswordActivity.this, account.getErr());
                    dismissAllPromptLayout();
                }
            }

            @Override
            public void onNetError() {
                if (isDestory()) {
                    return;
                }
                ToastUtils.showNetError(LoginPasswordActivity.this);
                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String errmsg) {
                // Failed and empty results only dismiss the loading layout, with no message shown.
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
            }

            @Override
            public void onDataEmpty() {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
            }
        });
    }

}

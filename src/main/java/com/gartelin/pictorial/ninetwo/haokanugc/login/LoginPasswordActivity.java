/*
 * A password screen with two modes, chosen by the boolean extra under pswTagKey: enter the
 * password for a phone number to log in, or set a login password for it. The number, country code
 * and validation code come from intent extras. refreshPhoneDisplay then switches the action bars
 * and texts for the mode, and it leaves the screen when there is no number. In login mode the
 * button calls LoginModel.loginByPhone, and the outcome comes back through the main-thread event
 * subscribers. In set mode it either binds the phone through a temporary-account login or calls
 * bindAccount; the login and bindAccount paths pair postGuideEventZero at the start with
 * postGuideEventOne at each ending.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.login;

import com.cyberia.gartelin.App;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.cyberia.gartelin.event.EventBindPhoneSuccess;
import com.cyberia.gartelin.event.EventLoginFailed;
import com.gartelin.pictorial.ninetwo.events.EventLoginSuccess;
import com.gartelin.pictorial.ninetwo.haokanugc.account.AccountMActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_BindAccount;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Login;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;
import com.gartelin.pictorial.ninetwo.http.models.AccountModel;
import com.gartelin.pictorial.ninetwo.http.models.LoginModel;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppFlags;
import unnamed.ActivityStack;
import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.AppContext;
import unnamed.ClickUtils;
import unnamed.DebugLog;
import unnamed.LanguageUtil;
import unnamed.MainHandlerHolder;
import unnamed.SimpleApiCallback;
import unnamed.Prefs;
import unnamed.ToastUtil;
import unnamed.UserManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 输入密码 or 设置密码
 *
 */
public class LoginPasswordActivity extends Base92Activity implements View.OnClickListener {

    /**
     * Read from "phone_num_extra", so it can be null when the extra is absent; every use checks it
     * with TextUtils.isEmpty first.
     */
    public String phoneNumber = "";

    //输入密码 or 密码登录的标记；false:设置密码
    public static final String pswTagKey = "input_login_psw_tag";
    /**
     * Stays true when the extra is missing, so the screen defaults to password login.
     */
    public boolean isPasswordLogin = true;

    public String pendingMessage;

    public boolean pendingFlag2;

    public AccountModel accountModel;

    /**
     * Reset to "" after reading, because it is concatenated into the masked title and the bound
     * account, and a null would add the text "null".
     */
    public String phoneCode = "";
    public static final String phoneCodeKey = "input_login_phone_code";

    public static final String valiCodeKey = "input_login_valiCode";
    /**
     * Passed on as read and used only by the temporary-account bind login.
     */
    public String validationCode = "";

    public EditText passwordInput;
    public TextView inputTitle;
    public TextView loginButton;
    public ImageView showPasswordIcon;
    public View showPasswordLayout;
    public View loginActionBar;
    public View accountActionBar;
    public TextView titleView;
    public View findPasswordView;

    public boolean passwordVisible = false;

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.constraint);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password);
        // The isRegistered check keeps EventBus from throwing on a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        accountModel = new AccountModel();

        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra("phone_num_extra");
            isPasswordLogin = getIntent().getBooleanExtra(pswTagKey, true);
            phoneCode = getIntent().getStringExtra(phoneCodeKey);
            validationCode = getIntent().getStringExtra(valiCodeKey);
        }
        if (TextUtils.isEmpty(phoneCode)) {
            phoneCode = "";
        }

        // This is the same EditText that is later kept in passwordInput; here it only gets its
        // hint.
        TextView inputPasswordHintText = findViewById(R.id.et_password);
        inputPasswordHintText.setHint(LanguageUtil.getString("password",R.string.password));

        TextView findPasswordButtonText = findViewById(R.id.findPassword);
        findPasswordButtonText.setText(LanguageUtil.getString("findPassword",R.string.findPassword));

        TextView pageTitleText = findViewById(R.id.title);
        pageTitleText.setText(LanguageUtil.getString("loginWithPassword",R.string.loginWithPassword));

        TextView pageTittleBarText = findViewById(R.id.title_bar);
        pageTittleBarText.setText(LanguageUtil.getString("setPassword",R.string.setPassword));

        passwordInput = findViewById(R.id.et_password);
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
        findViewById(R.id.back).setOnClickListener(this);

        // Runs after all the views it touches are bound; when the number is empty it backs out at
        // once.
        refreshPhoneDisplay();
        initGuide(this, (ViewGroup) getWindow().getDecorView(), new Base92Callbacks.Callback() {
            @Override
            public void hideFooter() {

            }

            @Override
            public void showFooterLoading() {

            }

            @Override
            public void onRetry(int i) {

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
        });
        // The stored bind phone is read here only for the debug log; onClick reads it again when
        // it decides opFlag.
        String currentBindPhone = Prefs.getString(this, Prefs.KEY_BIND_PHONE, "");
        DebugLog.d("test", "currentBindPhone:" + currentBindPhone);
    }

    @Override
    public void onDestroy() {
        // Unregister first, so no login event is delivered while the screen is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 绑定账号
     */
    public final void bindAccount(String phone, String account, String type, String phoneCode, String flag, String area, String phonePwd) {
        // The arguments pass straight through in order, plus one extra empty string before the
        // listener. A status of 0 counts as success, and every other ending except success calls
        // postGuideEventOne right away.
        accountModel.bindAndUnbindAccount(this, phone, account, type, phoneCode, flag, area, phonePwd, "", new onDataResponseListener<ResponseBody_BindAccount>() {
            @Override
            public void onBegin() {
                postGuideEventZero();
            }

            @Override
            public void onDataSucess(ResponseBody_BindAccount bindAccount) {
                // Responses can arrive after the screen has closed, so each callback checks this
                // and returns before touching the UI.
                if (isActivityClosed()) {
                    return;
                }
                if (bindAccount.getStatus() == 0) {
                    EventBus.getDefault().post(new EventBindPhoneSuccess());

                    // Type "1", the only value onClick passes, also stores the phone and a bind
                    // type of "1" in UserManager before finishAndBack runs.
                    if (type.equals("1")) {
                        UserManager.getInstance().saveMobile(LoginPasswordActivity.this, phone);
                        UserManager.getInstance().saveBindType(LoginPasswordActivity.this, "1");
                    }
                    MainHandlerHolder.handler.postDelayed(this::finishAndBack, 500L);
                } else {
                    ToastUtil.showMessage(LoginPasswordActivity.this, bindAccount.getErr());
                    postGuideEventOne();
                }
            }

            @Override
            public void onDataEmpty() {
                if (isActivityClosed()) {
                    return;
                }
                postGuideEventOne();
            }

            @Override
            public void onDataFailed(String errorMessage) {
                if (isActivityClosed()) {
                    return;
                }
                postGuideEventOne();
            }

            @Override
            public void onNetError() {
                if (isActivityClosed()) {
                    return;
                }
                ToastUtil.showNetError(LoginPasswordActivity.this);
                postGuideEventOne();
            }

            // Runs 500 ms after success on the main handler. Unless the activity is closed, it
            // shows the toast, ends the guide pairing, then goes back.
            private void finishAndBack() {
                if (isActivityClosed()) {
                    return;
                }
                ToastUtil.showMessage(LoginPasswordActivity.this, LanguageUtil.getString("bindOrSuccessful", R.string.bindOrSuccessful));
                postGuideEventOne();
                onBackPressed();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public final void refreshPhoneDisplay() {
        if (!isPasswordLogin) {
            loginActionBar.setVisibility(View.GONE);
            accountActionBar.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            StringBuilder mobileNumStr = new StringBuilder();
            mobileNumStr.append(phoneCode).append(phoneNumber);
            mobileNumStr.replace(3, 7, "****");
            if (isPasswordLogin) {
                // In login mode the title reads "enter the password for account X"; in set mode it
                // reads "set the login password for X", and the find-password link is hidden.
                inputTitle.setText("输入账号" + mobileNumStr.toString() + "的密码");
            } else {
                inputTitle.setText("设置" + mobileNumStr.toString() + "的登录密码");
                findPasswordView.setVisibility(View.GONE);
                loginButton.setText(LanguageUtil.getString("ok",R.string.ok));
            }
        } else {
            onBackPressed();
        }
        showPasswordLayout.setSelected(false);
    }

    /**
     * Runs for every EventLoginSuccess on the bus, not only one from this screen's request; it
     * closes the guide pairing and leaves.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucess(EventLoginSuccess suc) {
        postGuideEventOne();
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFailed(EventLoginFailed failed) {
        postGuideEventOne();
        ToastUtil.showMessage(this, LanguageUtil.getString("loginFailed",R.string.loginFailed) + ":" + failed.msg);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick(view)) {//防抖
            return;
        }
        switch (view.getId()) {
            case R.id.img_cancel:
            case R.id.back:
                onBackPressed();
                break;

            case R.id.find_password:
                // Opens RegisterActivity with the current number and "phone_is_register_extra" set
                // to 1.
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("phone_num_extra", phoneNumber);
                intent.putExtra("phone_is_register_extra", 1);
                startActivity(intent);
                break;

            case R.id.img_show_password_ly:
                // The selection is saved first and restored after setInputType, which can move the
                // cursor.
                int start = passwordInput.getSelectionStart();
                int stop = passwordInput.getSelectionEnd();
                if (!passwordVisible) {
                    showPasswordIcon.setSelected(true);
                    // VISIBLE_PASSWORD shows the typed characters; switching back to PASSWORD
                    // masks them again, and passwordVisible records which mode is active.
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    passwordInput.setSelection(start, stop);
                } else {
                    showPasswordIcon.setSelected(false);
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    passwordInput.setSelection(start, stop);
                }
                passwordVisible = !passwordVisible;
                break;

            case R.id.login_btn:
                // The password is trimmed for the emptiness check and for every request below, so
                // leading and trailing spaces are never sent.
                if (TextUtils.isEmpty(phoneNumber)
                        || TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                    ToastUtil.showMessage(this, LanguageUtil.getString("passwordEmptyTips",R.string.passwordEmptyTips));
                    return;
                }
                if (isPasswordLogin) {
                    postGuideEventZero();
                    // The screen does not read a result from this call; it reacts only through
                    // onLoginSucess and onLoginFailed.
                    LoginModel.loginByPhone(this, phoneCode, phoneNumber, passwordInput.getText().toString().trim(), "", null, true);
                    DebugLog.d("test", " LoginModel.loginByPhone");
                } else {
                    String currentBindPhone = Prefs.getString(this, Prefs.KEY_BIND_PHONE, "");
                    String opFlag;
                    // opFlag is "1" when no bound phone is stored or it equals the entered number,
                    // and "2" when a different number is already bound. For example, stored A and
                    // entered B gives "2".
                    if (TextUtils.isEmpty(currentBindPhone) || currentBindPhone.equals(phoneNumber)) {
                        opFlag = "1";
                    } else {
                        opFlag = "2";
                    }
                    // Only a temporary-UID user with opFlag "1" takes the bind-login path. The
                    // nickname falls back to "", and on success the validation, bind, account and
                    // settings screens are finished before this one backs out.
                    if (App.user_type == App.USER_TYPE.TEMPORARY_UID && "1".equals(opFlag)) {
                        String nickName = "";
                        if (!TextUtils.isEmpty(UserManager.getInstance().nickname)) {
                            nickName = UserManager.getInstance().nickname;
                        }
                        LoginModel.loginByBindPhoneWhenTempAccount(LoginModel.ThirdAccountCase.BIND, AppContext.get(), phoneCode, phoneNumber, passwordInput.getText().toString().trim(),
                                validationCode, nickName, new SimpleApiCallback<ResponseBody_Login>() {
                                    @Override
                                    public void onDataSucess(ResponseBody_Login responseBody_login) {
                                        super.onDataSucess(responseBody_login);
                                        postGuideEventOne();
                                        ActivityStack.getInstance().finishActivity(ValiCodeActivity.class);
                                        ActivityStack.getInstance().finishActivity(BindPhoneActivity.class);
                                        ActivityStack.getInstance().finishActivity(AccountMActivity.class);
                                        ActivityStack.getInstance().finishActivity(SettingActivity.class);
                                        onBackPressed();
                                    }
                                });
                    } else {
                        // Phone and account are both code plus number, for example "86" and
                        // "138..." give "86138..."; the fourth argument is an empty phoneCode and
                        // the area is "1".
                        bindAccount(phoneCode + phoneNumber, phoneCode + phoneNumber, "1", "", opFlag, "1", passwordInput.getText().toString().trim());
                    }

                    DebugLog.d("test", "currentBindPhone:" + currentBindPhone);
                    DebugLog.d("test", "mCurrentPhoneNum:" + phoneNumber);
                    DebugLog.d("test", " opFlag:" + opFlag);
                    DebugLog.d("test", " bindUnbindAccount");
                }
                break;

        }
    }


}

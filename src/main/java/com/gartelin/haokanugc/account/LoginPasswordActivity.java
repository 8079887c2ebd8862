/*
 * Takes a password for a phone number passed in by Intent, and either logs in with it or sets it
 * as the account's login password. The INPUT_LOGIN_PSW_TAG extra picks the mode and defaults to
 * true. onViewCreated swaps the action bar and labels to match the mode, and closes the screen
 * when no number arrived. In login mode, LoginModel.loginByPhone runs with no listener, and the
 * EventBus subscribers close the screen or show the failure; in set-password mode,
 * bindUnbindAccount calls AccountModel and handles its reply directly. EventBus registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.gartelin.haokanugc.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.event.EventBindPhoneSuccess;
import com.gartelin.event.EventLoginFailed;
import com.gartelin.event.EventLoginSuccess;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.accountbind.AccountModel;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_BindAccount;
import com.gartelin.haokanugc.login.LoginModel;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.register.RegisterActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the mode flag; LoginActivity does not set it, so a screen opened from
     * there logs in.
     */
    public static final String INPUT_LOGIN_PSW_TAG = "input_login_psw_tag";
    private EditText mEdPassWord;
    private TextView mBtnLogin;
    private View mFindPassWordTxt;
    private ImageView mImgBtnShowPassword;
    private View mImgBtnShowPasswordLy;
    /**
     * Tracks whether the password is shown as plain text; it flips after each toggle.
     */
    private boolean mPasswordVisible = false;
    private TextView mInputInfo;
    /**
     * Digits-only number from the phone_num_extra extra. It becomes null if the Intent lacks that
     * extra, and onViewCreated's isEmpty check treats null the same as empty.
     */
    private String mCurrentPhoneNum = "";
    private View mLoginActionBar;
    private View mAccountActionbar;
    //根据它来决定是否是登录还是设置密码
    private boolean mIsInputLoginPSW = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.statusBarOverrideContent(this);
        StatusBarUtil.setStatusBarBgColor(this, R.color.action_bar_fans);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        setContentView(R.layout.activity_login_password);
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            mCurrentPhoneNum = getIntent().getStringExtra("phone_num_extra");
            mIsInputLoginPSW = getIntent().getBooleanExtra(INPUT_LOGIN_PSW_TAG, true);
        }

        mEdPassWord = (EditText) findViewById(R.id.et_password);
        mFindPassWordTxt = findViewById(R.id.find_password);
        mImgBtnShowPassword = (ImageView) findViewById(R.id.img_show_password);
        mBtnLogin = (TextView) findViewById(R.id.login_btn);
        mInputInfo = (TextView) findViewById(R.id.intput_title);
        mImgBtnShowPasswordLy = findViewById(R.id.img_show_password_ly);
        mLoginActionBar = findViewById(R.id.login_actionbar);
        mAccountActionbar = findViewById(R.id.account_actionbar);

        View btn_close = findViewById(R.id.img_cancel);
        btn_close.setOnClickListener(this);
        mFindPassWordTxt.setOnClickListener(this);
        mImgBtnShowPasswordLy.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);

        // Runs after the mode and the number are read from the Intent, because both decide the
        // labels and the visibility set there.
        onViewCreated();

        // Needed for showLoadingLayout and dismissAllPromptLayout; there is no footer, so the
        // footer callbacks are empty.
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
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
            public void showFooterNoMore() {

            }

            @Override
            public void showFooterError() {

            }

            @Override
            public void onPromptClick(int type) {

            }
        });
    }

    private void onViewCreated() {
        // Set-password mode replaces the login action bar with the account action bar.
        if (!mIsInputLoginPSW) {
            mLoginActionBar.setVisibility(View.GONE);
            mAccountActionbar.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(mCurrentPhoneNum)) {
            StringBuilder sbuilder = new StringBuilder();
            sbuilder.append(mCurrentPhoneNum);
            // Masks characters 3 to 6 for display; for example, 13812345678 becomes 138****5678.
            String verifyPhone = sbuilder.replace(3, 7, "****").toString();
            if (mIsInputLoginPSW) {
                mInputInfo.setText("输入账号" + verifyPhone + "的密码");
            } else {
                // Set-password mode also hides the find-password link and relabels the button.
                mInputInfo.setText("设置" + verifyPhone + "的登录密码");
                mFindPassWordTxt.setVisibility(View.GONE);
                mBtnLogin.setText("确认");
            }
        } else {
            // Without a number neither mode can proceed, so the screen closes.
            onBackPressed();
        }
        mImgBtnShowPasswordLy.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Ignores a click that CommonUtil treats as a quick repeat, so one tap cannot send two
        // requests.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_cancel:
                onBackPressed();
                break;
            case R.id.find_password:
                // Find password opens registration with the current number and with the extra
                // phone_is_register_extra set to 1.
                Intent intent = new Intent(LoginPasswordActivity.this, RegisterActivity.class);
                intent.putExtra("phone_num_extra", mCurrentPhoneNum);
                intent.putExtra("phone_is_register_extra", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in_right2left, R.anim.activity_out_right2left);
                break;
            case R.id.img_show_password_ly:
                //切换输入类型后恢复光标位置
                int selectionStart = mEdPassWord.getSelectionStart();
                int selectionEnd = mEdPassWord.getSelectionEnd();
                if (!mPasswordVisible) {
                    //明文显示
                    mImgBtnShowPassword.setSelected(true);
                    mEdPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEdPassWord.setSelection(selectionStart, selectionEnd);
                } else {
                    mImgBtnShowPassword.setSelected(false);
                    //密文显示
                    mEdPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEdPassWord.setSelection(selectionStart, selectionEnd);
                }
                // The flag flips only after the input type is applied, so the next tap takes the
                // other branch.
                mPasswordVisible = !mPasswordVisible;
                break;
            case R.id.login_btn:
                // A missing number and a password that is blank after trimming both show the same
                // empty-password toast; the trimmed text is what gets sent.
                if (TextUtils.isEmpty(mCurrentPhoneNum) || TextUtils.isEmpty(mEdPassWord.getText().toString().trim())) {
                    ToastManager.showShort(this, "密码不能为空");
                    return;
                }
                if (mIsInputLoginPSW) {
                    // loginByPhone gets a null listener, so this loading layout is dismissed by
                    // the EventLoginSuccess or EventLoginFailed subscriber.
                    showLoadingLayout();
                    LoginModel.loginByPhone(this, mCurrentPhoneNum, mEdPassWord.getText().toString().trim(), "", null);
                } else {
                    final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                    // bindFlag is "2" only when a bound phone is already stored and differs from
                    // this number; with none stored, or with the same number, it is "1". Example:
                    // a stored 13800000000 with a current 13911111111 gives "2".
                    String bindPhone = sp.getString("account_bind_phone", "");
                    String bindFlag = "";
                    if (!TextUtils.isEmpty(bindPhone) && !bindPhone.equals(mCurrentPhoneNum)) {
                        bindFlag = "2";
                    } else {
                        bindFlag = "1";
                    }

                    // The number is passed as both unionId and mobile, with flag "1", pwdFlag "1"
                    // and an empty verification code.
                    bindUnbindAccount(mCurrentPhoneNum, mCurrentPhoneNum, "1", "", bindFlag, "1", mEdPassWord.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Sends the bind request and handles every reply callback here; each callback after onBegin
     * returns early if the activity is already destroyed.
     */
    private void bindUnbindAccount(final String unionId, String mobile, final String flag, String vCode, String bindFlag, String pwdFlag, String passwd) {
        AccountModel.bindAndUnbindAccount(this, unionId, mobile, flag, vCode, bindFlag, pwdFlag, passwd, "", new onDataResponseListener<ResponseBody_BindAccount>() {
            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(ResponseBody_BindAccount mBody) {
                if (isDestory()) return;

                // Only status 0 counts as success; any other status shows mBody.err and dismisses
                // the loading layout.
                if (mBody.status == 0) {
                    EventBus.getDefault().post(new EventBindPhoneSuccess());

                    // With flag "1", the account stores unionId as its mobile and stores the
                    // validate flag "1"; on this screen, unionId is the phone number.
                    if (flag.equals("1")) {
                        HkAccount.getInstance().storeMobile(LoginPasswordActivity.this, unionId);
                        HkAccount.getInstance().storeValidateFlag(LoginPasswordActivity.this, "1");
                    }

                    // After EventBindPhoneSuccess has been posted, the toast, the prompt dismissal
                    // and the closing of the screen run 500 ms later on the main handler.
                    App.sMainHanlder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.showShort(LoginPasswordActivity.this, "绑定或解绑成功");
                            LogHelper.d("devlog", "loogin onDataSucess");
                            dismissAllPromptLayout();
                            LoginPasswordActivity.this.onBackPressed();
                        }
                    }, 500);
                } else {
                    ToastManager.showShort(LoginPasswordActivity.this, mBody.err);
                    dismissAllPromptLayout();
                }
            }

            @Override
            public void onDataEmpty() {
                if (isDestory()) return;

                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String errorMsg) {
                if (isDestory()) return;

                ToastManager.showShort(LoginPasswordActivity.this, errorMsg);
                dismissAllPromptLayout();
            }

            @Override
            public void onNetError() {
                if (isDestory()) return;

                ToastManager.showNetErrorToast(LoginPasswordActivity.this);
                dismissAllPromptLayout();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengMaiDianManager.onPageStart(mPageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(mPageName);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucess(EventLoginSuccess event) {
        dismissAllPromptLayout();
        // Any successful login closes this screen, including logins started elsewhere while the
        // screen is registered.
        LoginPasswordActivity.this.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFailed(EventLoginFailed event) {
        dismissAllPromptLayout();
        // Shows the event's message after a fixed prefix and leaves the screen open for another
        // try.
        ToastManager.showShort(LoginPasswordActivity.this, "登录失败:" + event.msg);
    }
}

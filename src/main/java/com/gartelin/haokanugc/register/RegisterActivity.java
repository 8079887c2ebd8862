/*
 * Runs one screen that takes an SMS code and a password for a phone number passed in by intent. An
 * integer mode from the intent picks the path: 1 resets the password, 2 changes it for the
 * signed-in account, and any other value logs in by phone with the code. Tapping send requests a
 * code and starts a 90-second countdown on the send button. Reset and change results come back
 * through a response listener. Login outcomes arrive as EventBus events, so registration in
 * onCreate is paired with unregistration, and the timer is cancelled, in onDestroy.
 */
package com.gartelin.haokanugc.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gartelin.event.EventLoginFailed;
import com.gartelin.event.EventLoginSuccess;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.onDataResponseListenerAdapter;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.foundation.util.TimerCountUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ChangPass;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SendSms;
import com.gartelin.haokanugc.login.LoginModel;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    public static final String PHONE_NUM_EXTRA = "phone_num_extra";
    public static final String PHONE_SMS_FLAG_EXTRA = "phone_sms_flag_extra";

    /**
     * Value 1 selects password reset and 2 selects password change; a missing extra or any other
     * value runs SMS login.
     */
    public static final String IS_REGISTER_EXTRA = "phone_is_register_extra";

    private EditText mEditSms;
    private EditText mEdPassWord;
    private TextView mBtnSendSmsTxt;
    private TextView mBtnCommit;
    /**
     * Tracks whether the password field currently shows plain text; the show-password handler
     * flips it after applying the new input type.
     */
    private boolean mPasswordVisible = false;
    private View mBtnShowPsw;
    /**
     * Overwritten in onCreate by the intent extra, which is null when the extra is absent, so
     * later code tests it with TextUtils.isEmpty.
     */
    private String mCurrentPhoneNum = "13000000000";
    private String mFlag = "1";
    /**
     * Locks the send button between requests; built in onViewCreated, started only after a
     * successful send and cancelled in onDestroy.
     */
    private TimerCount mTimerCount;

    private TextView mTxtInputInfo;

    /**
     * Besides choosing the commit path, this number is sent as the SMS flag through
     * String.valueOf, e.g. mode 2 sends "2".
     */
    private int mIsRegitserFlag = 0;
    private TextView mTitleTxt;

    //改密码相关
    private View mRegisterActionBar,mChangePSWActionBar,mChangePSWBackBtn,mImgBtnShowPasswordLy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.statusBarOverrideContent(RegisterActivity.this);
        StatusBarUtil.setStatusBarBgColor(this,R.color.action_bar_fans);
        StatusBarUtil.setStatusBarTxtColorDark(this,true);
        setContentView(R.layout.activity_register);

        // Registration comes before any request is made so login events cannot arrive unheard;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Intent values replace the field defaults; getIntExtra falls back to 0, which selects the
        // login path.
        if (getIntent() != null) {
            mCurrentPhoneNum = getIntent().getStringExtra(PHONE_NUM_EXTRA);
            mFlag = getIntent().getStringExtra(PHONE_SMS_FLAG_EXTRA);
            mIsRegitserFlag = getIntent().getIntExtra(IS_REGISTER_EXTRA, 0);
        }
        findViewById(R.id.img_cancel).setOnClickListener(this);
        mBtnCommit = findViewById(R.id.btn_commit);
        mTxtInputInfo = findViewById(R.id.intput_title);
        mEditSms = findViewById(R.id.et_sms);
        mEdPassWord = findViewById(R.id.et_password);
        mBtnSendSmsTxt = findViewById(R.id.send_sms);
        mBtnShowPsw = findViewById(R.id.img_show_password);
        mImgBtnShowPasswordLy = findViewById(R.id.img_show_password_ly);
        mTitleTxt = findViewById(R.id.title);

        mRegisterActionBar = findViewById(R.id.register_actionbar);
        mChangePSWActionBar = findViewById(R.id.account_actionbar);
        mChangePSWBackBtn = findViewById(R.id.back);

        mBtnCommit.setOnClickListener(this);
        mBtnSendSmsTxt.setOnClickListener(this);
        mImgBtnShowPasswordLy.setOnClickListener(this);
        mChangePSWBackBtn.setOnClickListener(this);

        // Must run after every findViewById above, because it writes to the title, info text,
        // button and both action bars.
        onViewCreated();

        // The helper spans the whole decor view so showLoadingLayout and dismissAllPromptLayout
        // can cover the window; every footer callback is empty and isFooterPrompt returns false.
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void hideFooter() {

            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void onPromptClick(int httpStatus) {

            }

            @Override
            public void showFooterError() {

            }

            @Override
            public void showFooterLoading() {

            }

            @Override
            public void showFooterNoMore() {

            }
        });
    }

    private void onViewCreated() {
        // 90 000 ms in 1 000 ms steps, matching the "90s" label written when a send succeeds.
        mTimerCount = new TimerCount(90 * 1000, 1000);

        if (!TextUtils.isEmpty(mCurrentPhoneNum)) {
            StringBuilder fehoneNum = new StringBuilder();
            fehoneNum.append(mCurrentPhoneNum);
            // Characters 3 to 6 become four asterisks, so a number like 12345678901 is shown as
            // 123****8901.
            fehoneNum.replace(3, 7, "****");
            mTxtInputInfo.setText("输入" + fehoneNum.toString() + "收到的4位验证码");
        }

        // Mode 1 only changes the title; mode 2 relabels the commit button and swaps in the
        // account action bar; other modes keep the layout defaults.
        if(mIsRegitserFlag == 1){
            mTitleTxt.setText("找回密码");
        }else if(mIsRegitserFlag == 2){
            mBtnCommit.setText("确认修改密码");
            mRegisterActionBar.setVisibility(View.GONE);
            mChangePSWActionBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Repeated taps in quick succession are dropped, so a double tap cannot start two
        // requests.
        if (CommonUtil.isQuickClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_cancel:
            case R.id.back:
                this.onBackPressed();
                break;

            case R.id.img_show_password_ly:
                // The selection is captured before setInputType and restored after it, so toggling
                // visibility keeps the cursor or highlighted range where the user left it.
                int startSelection = mEdPassWord.getSelectionStart();
                int endSelection = mEdPassWord.getSelectionEnd();
                if (!mPasswordVisible) {//如果按钮状态是隐藏
                    //设置EditText的字符可见
                    mBtnShowPsw.setSelected(true);
                    mEdPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEdPassWord.setSelection(startSelection, endSelection);
                } else {
                    //设置EditText的字符隐藏
                    mBtnShowPsw.setSelected(false);
                    mEdPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEdPassWord.setSelection(startSelection, endSelection);
                }
                mPasswordVisible = !mPasswordVisible;

                break;

            case R.id.btn_commit:
                // Nothing is sent until both fields pass checkInputValid; a failure has already
                // shown its own toast.
                if (!checkInputValid()) {
                    return;
                }
                if(mIsRegitserFlag == 1){//忘记密码
                    findPassWord(mEditSms.getText().toString().trim(), mEdPassWord.getText().toString().trim(),"1","","");
                }else if(mIsRegitserFlag == 2){//修改密码
                    // Change mode sends the current account's uid and token; reset mode passes
                    // empty strings in their place.
                    findPassWord(mEditSms.getText().toString().trim(), mEdPassWord.getText().toString().trim(),"2",HkAccount.getInstance().mUID,HkAccount.getInstance().mToken);
                }else{//短信验证码登录
                    String mPassWord = mEdPassWord.getText().toString().trim();
                    String mSmsCode = mEditSms.getText().toString().trim();
                    // The overlay is shown here by hand because this adapter overrides only
                    // onDataSucess, which opens CompleteRegisterInfoActivity; other outcomes get
                    // the adapter's own behaviour.
                    showLoadingLayout();
                    LoginModel.loginByPhone(RegisterActivity.this, mCurrentPhoneNum, mPassWord, mSmsCode, new onDataResponseListenerAdapter<ResponseBody_Login>() {
                        @Override
                        public void onDataSucess(ResponseBody_Login responseBody_login) {
                            super.onDataSucess(responseBody_login);

                            Intent intent = new Intent(RegisterActivity.this,CompleteRegisterInfoActivity.class);
                            RegisterActivity.this.startActivity(intent);
                        }
                    });
                }

                break;

            case R.id.send_sms:
                sendSms(String.valueOf(mIsRegitserFlag));
                break;

        }
    }

    /**
     * Checks run in order and stop at the first failure: empty code, empty password, code under 4
     * characters, password under 4 characters, all after trim. A code "12" with password "abcd"
     * fails at the third check.
     */
    private boolean checkInputValid() {
        if (TextUtils.isEmpty(mEditSms.getText().toString().trim())) {
            ToastManager.showShort(this, "验证码不能为空");
            return false;
        }

        if (TextUtils.isEmpty(mEdPassWord.getText().toString().trim())) {
            ToastManager.showShort(this, "密码不能为空");
            return false;
        }

        if (mEditSms.getText().toString().trim().length() < 4) {
            ToastManager.showShort(this, "验证码太短");
            return false;
        }

        if (mEdPassWord.getText().toString().trim().length() < 4) {
            ToastManager.showShort(this, "密码太短");
            return false;
        }

        return true;
    }

    // flag  --1 忘记密码 --2 修改密码
    private void findPassWord(final String smsCode, final String password, final String flag, String uid, String token) {
        // onBegin raises the overlay; each result callback first checks isDestory, so a response
        // that lands after the activity is gone touches no views.
        LoginModel.changePassWord(RegisterActivity.this,flag, uid, token, mCurrentPhoneNum, smsCode, password, new onDataResponseListener<ResponseBody_ChangPass>() {
            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(ResponseBody_ChangPass responseBody_changPass) {
                if (isDestory()) {
                    return;
                }
                // A nonzero status is a failure reported in a normal response: the overlay is
                // cleared and the server's err text is toasted.
                if(responseBody_changPass.status != 0){//修改密码失败
                    dismissAllPromptLayout();
                    ToastManager.showShort(RegisterActivity.this, responseBody_changPass.err);
                    return;
                }

                if(flag.equals("1")){//忘记密码
                    // 处理成功 -- 登录
                    showLoadingLayout();
                    // Reset succeeded, so this logs in with the new password, an empty SMS code
                    // and a null listener; in this class the overlay shown above is cleared by
                    // onLoginSucess or onLoginFailed.
                    LoginModel.loginByPhone(RegisterActivity.this, mCurrentPhoneNum, mEdPassWord.getText().toString().trim(), "", null);
                }
                if(flag.equals("2")){//修改密码

                    // Waits 500 ms, then toasts, clears the overlay and goes back.
                    App.sMainHanlder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.showShort(RegisterActivity.this, "修改成功");

                            LogHelper.d("devlog","findPassWord onDataSucess");
                            dismissAllPromptLayout();
                            //自动返回
                            RegisterActivity.this.onBackPressed();
                        }
                    },500);
                }
            }

            @Override
            public void onDataEmpty() {
                if (isDestory()) {
                    return;
                }
                // An empty response just clears the overlay with no message.
                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String errormsg) {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
                ToastManager.showShort(RegisterActivity.this, errormsg);
            }

            @Override
            public void onNetError() {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
                ToastManager.showNetErrorToast(RegisterActivity.this);
            }
        });
    }

    private void sendSms(String flag) {
        // With no phone number there is nowhere to send a code, so the screen closes instead.
        if (TextUtils.isEmpty(mCurrentPhoneNum)) {
            onBackPressed();
            return;
        }
        // Connectivity is checked first, so an offline tap shows a toast and never raises the
        // overlay.
        if (!HttpStatusManager.checkNetWorkConnect(this)) {
            ToastManager.showShort(this, "网络异常，请重试");
            return;
        }

        LoginModel.sendSms(this, mCurrentPhoneNum, flag, new onDataResponseListener<ResponseBody_SendSms>() {
            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(ResponseBody_SendSms smsModel) {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
                if (smsModel.status == 0) {
                    // The label is set to "90s" at once so it reads correctly before the timer's
                    // first tick.
                    mBtnSendSmsTxt.setText("90" + "s");
                    ToastManager.showShort(RegisterActivity.this, "发送成功");
                    mTimerCount.start();
                } else {
                    ToastManager.showShort(RegisterActivity.this, "发送失败，请重试");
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
            public void onDataFailed(String errormsg) {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
                ToastManager.showShort(RegisterActivity.this, errormsg);
            }

            @Override
            public void onNetError() {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
                ToastManager.showNetErrorToast(RegisterActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts here and is closed in onPause with the same mPageName.
        UmengMaiDianManager.onPageStart(mPageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(mPageName);
    }

    @Override
    protected void onDestroy() {
        // Unregistering and cancelling the timer before super.onDestroy keeps late events and
        // ticks from writing to views of a destroyed screen.
        EventBus.getDefault().unregister(this);
        if (mTimerCount != null) {
            mTimerCount.cancel();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucess(EventLoginSuccess loginSuccess) {
        dismissAllPromptLayout();
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFailed(EventLoginFailed loginFailed) {
        dismissAllPromptLayout();
        ToastManager.showShort(this, "登录失败:" + loginFailed.msg);
    }

    /**
     * An inner class so its callbacks can reach mBtnSendSmsTxt of the enclosing activity.
     */
    class TimerCount extends TimerCountUtil {

        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends the button becomes tappable again and offers a resend.
            mBtnSendSmsTxt.setClickable(true);
            mBtnSendSmsTxt.setText("重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mBtnSendSmsTxt.setClickable(false);
            // Each tick keeps the button disabled and shows whole seconds left, e.g. 45 300 ms
            // remaining shows "45s".
            mBtnSendSmsTxt.setText(millisUntilFinished / 1000 + "s");
        }
    }

}

/*
 * Runs the phone verification step: the previous screen passes a phone number and a mode flag as
 * intent extras, the user asks for an SMS code and types it, and "next" checks the code on the
 * server. Sending a code starts a 90 second countdown on the send button. A code that passes leads
 * to BindPhoneActivity when the currently bound phone is being checked, and to
 * LoginPasswordActivity otherwise. The screen is registered with EventBus from onCreate until
 * onDestroy, so an EventBindPhoneSuccess closes it. Every network callback returns early once the
 * activity is destroyed.
 */
package com.gartelin.haokanugc.accountbind;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartelin.event.EventBindPhoneSuccess;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.foundation.util.TimerCountUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.LoginPasswordActivity;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckValiCode;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SendSms;
import com.gartelin.haokanugc.login.LoginModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ValiCodeActivity extends BaseActivity implements View.OnClickListener {
    public static final String PHONE_NUM_EXTRA = "phone_num_extra";
    public static final String CHECK_BIND_PHONE_TAG = "check_bind_phone_extra";

    /**
     * Read from CHECK_BIND_PHONE_TAG; when true, the title changes and an accepted code opens
     * BindPhoneActivity instead of LoginPasswordActivity.
     */
    private boolean mIsCheckBindPhone = false;//是否为验证当前绑定的手机
    private EditText mEditValiCode;
    private TextView mSendSms;
    private View mBtnNext;
    /**
     * 90000 ms in total with 1000 ms ticks, which matches the "90s" label that sendSms sets just
     * before starting it; onDestroy cancels it.
     */
    private TimerCount mTimerCount = new TimerCount(90000, 1000);
    /**
     * Starts empty and may become null if the extra is missing; the TextUtils.isEmpty checks in
     * initView, onClick and sendSms treat both cases as no phone.
     */
    private String mCurrentPhoneNum = "";
    private TextView mTxtTitle;
    private TextView mTxtInputInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_valicode);
        StatusBarUtil.setStatusBarBgColor(this, R.color.action_bar_fans);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.hideNavigation(this);

        // Registered here and unregistered in onDestroy, so onBindSuccess gets events only while
        // this screen exists.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            mIsCheckBindPhone = getIntent().getBooleanExtra(CHECK_BIND_PHONE_TAG, false);
            mCurrentPhoneNum = getIntent().getStringExtra(PHONE_NUM_EXTRA);
        }

        initView();
    }

    private void initView() {
        mTxtTitle = findViewById(R.id.title_bar);
        mTxtInputInfo = findViewById(R.id.intput_title);
        mBtnNext = findViewById(R.id.btn_next);
        mSendSms = findViewById(R.id.send_sms);
        mEditValiCode = findViewById(R.id.et_sms);

        findViewById(R.id.back).setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mSendSms.setOnClickListener(this);
        if (!TextUtils.isEmpty(mCurrentPhoneNum)) {
            //提示文字中显示打码后的手机号
            StringBuilder phoneNum = new StringBuilder();
            phoneNum.append(mCurrentPhoneNum);
            // Replaces the characters at indices 3 to 6, e.g. 12345678901 becomes 123****8901.
            phoneNum.replace(3, 7, "****");
            mTxtInputInfo.setText("输入" + phoneNum.toString() + "收到的4位验证码");
        }
        if (mIsCheckBindPhone) {
            mTxtTitle.setText("验证当前绑定手机");
        }

        mEditValiCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phoneText = s.toString().trim();
                // A length above 3 means at least 4 characters after trimming; onClick checks the
                // length again, so a request needs 4 characters whatever state the button is in.
                if (phoneText.length() > 3 ){//输入满4位后启用下一步按钮
                    mBtnNext.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that CommonUtil.isQuickClick flags are ignored, so a rapid double tap does not fire
        // two requests.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }
        switch (v.getId()) {

            case R.id.back: {
                onBackPressed();
            }
            break;

            case R.id.btn_next: {
                String verifyCode = mEditValiCode.getText().toString().trim();
                if(TextUtils.isEmpty(mCurrentPhoneNum)  || verifyCode.length() < 4){
                  ToastManager.showShort(this,  "手机号或验证码无效");
                }else{
                    // Type "3" is the same value sendSms passes as its tag, so the code is checked
                    // under the type it was sent for.
                    checkValiCode(mCurrentPhoneNum, verifyCode, "3");
                }
            }
            break;

            case R.id.send_sms: {
                sendSms("3", true);
            }
            break;
        }
    }

    private void checkValiCode(final String phoneNum, String valiCode, String type) {
        AccountModel.checkValiCode(this, phoneNum, valiCode, type, new onDataResponseListener<ResponseBody_CheckValiCode>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(ResponseBody_CheckValiCode body) {
                // The response can arrive after the activity is destroyed; returning early keeps
                // it from starting screens or showing toasts on a dead activity.
                if (isDestory()) {
                    return;
                }
                // Status 0 means the code was accepted; any other status shows the server's err
                // text and stays on this screen.
                if(body.status == 0){
                    if(mIsCheckBindPhone){
                        Intent inputPswIntent = new Intent(ValiCodeActivity.this, BindPhoneActivity.class);
                        inputPswIntent.putExtra("phone_bind_tag_extra", false);
                        startActivity(inputPswIntent);
                        overridePendingTransition(R.anim.activity_in_right2left, R.anim.activity_out_right2left);
                     }else{
                        Intent inputPswIntent = new Intent(ValiCodeActivity.this, LoginPasswordActivity.class);
                        inputPswIntent.putExtra("phone_num_extra", mCurrentPhoneNum);
                        inputPswIntent.putExtra("input_login_psw_tag", false);
                        startActivity(inputPswIntent);
                        overridePendingTransition(R.anim.activity_in_right2left, R.anim.activity_out_right2left);
                     }
                    }else{
                    ToastManager.showShort(ValiCodeActivity.this, body.err);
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
            public void onDataFailed(String errorMsg) {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
                ToastManager.showShort(ValiCodeActivity.this,  errorMsg);
            }

            @Override
            public void onNetError() {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
                ToastManager.showNetErrorToast(ValiCodeActivity.this);
            }
        });
    }


    // 发送短信验证码，并开始计时
    private void sendSms(String tag, boolean isShowLoad) {
        // With no phone number there is nowhere to send a code, so the screen closes instead.
        if (TextUtils.isEmpty(mCurrentPhoneNum)) {
            onBackPressed();
            return;
        }
        // Checked before the request, so an offline device only gets a toast and no loading
        // layout.
        if (!HttpStatusManager.checkNetWorkConnect(this)) {
            ToastManager.showShort(this, "网络异常，请重试");
            return;
        }
        LoginModel.sendSms(this, mCurrentPhoneNum, tag, new onDataResponseListener<ResponseBody_SendSms>() {
            @Override
            public void onBegin() {
                // Each result callback below calls dismissAllPromptLayout to hide this loading
                // layout, unless the activity is already destroyed.
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(ResponseBody_SendSms sms) {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
                if (sms.status == 0) {
                    // When isShowLoad is false, a successful send leaves the label and timer
                    // alone; the only caller here passes true.
                    if (isShowLoad) {
                        ToastManager.showShort(ValiCodeActivity.this, "发送成功");
                        mSendSms.setText("90s");
                        mTimerCount.start();// 开始计时
                    }
                } else {
                    ToastManager.showShort(ValiCodeActivity.this, "发送失败，请重试");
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
            public void onDataFailed(String errorMsg) {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
                ToastManager.showShort(ValiCodeActivity.this,  errorMsg);
            }

            @Override
            public void onNetError() {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
                ToastManager.showNetErrorToast(ValiCodeActivity.this);
            }
        });
    }


    // 短信发送后，开始计时类
    class TimerCount extends TimerCountUtil {
        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Makes the button clickable again after the countdown so a new code can be requested.
            mSendSms.setClickable(true);
            mSendSms.setText("重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button stays unclickable while ticking, and the label shows whole seconds, e.g.
            // 45300 ms left reads "45s".
            mSendSms.setClickable(false);
            mSendSms.setText(millisUntilFinished / 1000 + "s");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindSuccess(EventBindPhoneSuccess event) {
        if (isDestory()) {
            return;
        }
        // Binding finished on another screen, so this verification step is no longer needed and
        // closes itself.
        finish();
    }


    @Override
    protected void onDestroy() {
        if (null != mTimerCount) {
            // Cancelling keeps later ticks from writing to mSendSms after the activity is gone.
            mTimerCount.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

/*
 * Runs the SMS verification step for a phone number handed in through the intent extras read in
 * onCreate. The send button calls sendSms, which asks LoginModel for a code and starts the
 * 90-second ResendCountDownTimer; the timer relabels and locks the button until onFinish. The next
 * button calls checkValiCode, which sends the entered code with country code and number to
 * AccountModel. A status of 0 opens BindPhoneActivity when the bind-check flag is set, or else
 * LoginPasswordActivity with the number, country code and entered code; other statuses only show a
 * toast. The activity registers with EventBus in onCreate, unregisters in onDestroy, and finishes
 * on EventBindPhoneSuccess.
 */
package com.cyberia.gartelin.haokanugc.accountbind;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.account.LoginPasswordActivity;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckValiCode;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SendSms;
import com.cyberia.gartelin.haokanugc.logincommon.LoginModel;
import com.cyberia.gartelin.http.HttpStatusManager;
import com.cyberia.gartelin.http.onDataResponseListener;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.foundation.util.TimerCountUtil;
import com.cyberia.gartelin.event.EventBindPhoneSuccess;
import unnamed.ClickUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.LanguageUtil;
import unnamed.Logger;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import androidx.core.text.BidiFormatter;

/**
 * Verifies the SMS code for the phone number passed in the extras. On success it opens
 * BindPhoneActivity when CHECK_BIND_PHONE is set, and LoginPasswordActivity otherwise. It finishes
 * itself when a EventBindPhoneSuccess arrives.
 */
public class ValiCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys read in onCreate; PHONE_NUM_EXTRA is also reused as the key when the number is
     * forwarded to LoginPasswordActivity.
     */
    public static final String PHONE_CODE = "phone_code";
    public static final String PHONE_NUM_EXTRA = "phone_num_extra";
    public static final String CHECK_BIND_PHONE = "check_bind_phone_extra";
    private AccountModel mAccountModel;
    private TextView mTitleBar;
    private TextView mInputTitle;
    private TextView mNextButton;
    private TextView mSendSmsButton;
    private EditText mSmsEditText;
    /**
     * Sets both the title text and which screen follows a successful check; it stays false when
     * the extra is absent.
     */
    private boolean mIsCheckBindPhone = false;
    /**
     * Counts down 90 000 ms in 1 000 ms ticks, so the send button shows falling whole seconds
     * until onFinish restores it; it is created with the activity so onDestroy can always cancel
     * it.
     */
    private ResendCountDownTimer mCountDownTimer = new ResendCountDownTimer(90 * 1000, 1000);
    /**
     * Filled from the extras, and getStringExtra yields null when the key is missing; sendSms and
     * the next button both treat a null or empty number as nothing to verify.
     */
    private String mPhoneNum = "";
    private String mPhoneCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valicode);

        // The isRegistered guard keeps a second register call from reaching EventBus, which
        // rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mAccountModel = new AccountModel(this);
        if (getIntent()!=null){
            mIsCheckBindPhone = getIntent().getBooleanExtra(CHECK_BIND_PHONE, false);
            mPhoneNum = getIntent().getStringExtra(PHONE_NUM_EXTRA);
            mPhoneCode = getIntent().getStringExtra(PHONE_CODE);

        }

        Logger.log("test","mIsCheckBindPhone:手机是否绑定mIsCheckBindPhone:"+mIsCheckBindPhone);
        // Runs after the extras are read because initViews masks mPhoneNum and picks the title
        // from mIsCheckBindPhone.
        initViews();
    }

    @Override
    public void onDestroy() {

        // Cancelling before the activity goes away stops later ticks from writing to its send
        // button.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * userCode is the country code joined to the number, and the listener routes by model.status.
     * Each callback returns early once isDestory() is true, so a late reply doesn't start
     * activities or show toasts on a closed screen.
     */
    private void checkValiCode(String userCode, String valiCode, String smsFlag) {

        mAccountModel.checkValiCode(this, userCode, valiCode, smsFlag, new onDataResponseListener<ResponseBody_CheckValiCode>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(ResponseBody_CheckValiCode model) {
                if (isDestory()) {
                    return;
                }
                int status = model.status;
                // On success, the flag read in onCreate decides between binding a new number and
                // going on to the password step.
                if (status == 0) {
                    if (isCheckBindPhone(ValiCodeActivity.this)) {
                        Logger.log("test","ValiCodeActivity:换绑跳转新手机号");
                        Intent intent = new Intent(ValiCodeActivity.this, BindPhoneActivity.class);
                        intent.putExtra("phone_bind_tag_extra", false);
                        startActivity(intent);
                    } else {
                        Logger.log("test","ValiCodeActivity:验证码成功，去输入密码");
                        Intent intent = new Intent(ValiCodeActivity.this, LoginPasswordActivity.class);
                        intent.putExtra(PHONE_NUM_EXTRA, getPhoneNum(ValiCodeActivity.this));
                        intent.putExtra("input_login_psw_tag", false);
                        intent.putExtra("input_login_phone_code", getPhoneCode(ValiCodeActivity.this));
                        // The entered code travels on with the number and country code, so the
                        // password screen receives every input checked here.
                        intent.putExtra("input_login_valiCode", valiCode);
                        startActivity(intent);
                    }
                }else if (status==300101){
                    ToastUtils.show(ValiCodeActivity.this,LanguageUtil.getString("codeError",R.string.codeError));
                }else if (status==900014){
                    ToastUtils.show(ValiCodeActivity.this,LanguageUtil.getString("pleaseVerifyData",R.string.pleaseVerifyData));
                }else {
                    ToastUtils.show(ValiCodeActivity.this,model.err);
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
            public void onDataFailed(String errMsg) {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
                ToastUtils.show(ValiCodeActivity.this, errMsg);
            }

            @Override
            public void onNetError() {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
                ToastUtils.showNetError(ValiCodeActivity.this);
            }
        });
    }

    /**
     * Looks up the views, sets the localized labels, and routes the next, send and back buttons to
     * onClick.
     */
    private void initViews() {

        mTitleBar = (TextView) findViewById(R.id.title_bar);
        mTitleBar.setText(LanguageUtil.getString("inputVerifyCode", R.string.inputVerifyCode));
        mInputTitle = (TextView) findViewById(R.id.intput_title);
        mNextButton = (TextView) findViewById(R.id.btn_next);
        mNextButton.setText(LanguageUtil.getString("carryOn", R.string.carryOn));
        mSendSmsButton = (TextView) findViewById(R.id.send_sms);
        mSmsEditText = (EditText) findViewById(R.id.et_sms);
        mSmsEditText.setHint(LanguageUtil.getString("pleaseInputVerifyCode", R.string.pleaseInputVerifyCode));
        findViewById(R.id.title_back).setOnClickListener(this);
        mSendSmsButton.setText(LanguageUtil.getString("send", R.string.send));
        mNextButton.setOnClickListener(this);
        mSendSmsButton.setOnClickListener(this);
        // The prompt is built only when a number is present: country code, number and a trailing
        // space, then characters 3 to 6 are replaced. For example, "86" + "13812345678" becomes
        // "861****345678 ". StringBuilder.replace throws when the text is shorter than 3
        // characters and clamps the end when it is shorter than 7.
        if (!TextUtils.isEmpty(mPhoneNum)) {// 输入验证码
            StringBuilder phoneNumber = new StringBuilder();
            phoneNumber.append(mPhoneCode);
            phoneNumber.append(mPhoneNum);
            phoneNumber.append(" ");
            // mask the middle digits of the number shown
            phoneNumber.replace(3, 7, "****");

            // BidiFormatter wraps the masked number so its digits keep their order inside the
            // formatted sentence, and in right-to-left locales the whole sentence is wrapped
            // again.
            String inputReceiveFourCode = LanguageUtil.getFormatString("inputReceiveFourCode", R.string.inputReceiveFourCode, BidiFormatter.getInstance().unicodeWrap(phoneNumber.toString()));
            if (LanguageUtil.isRtl()) {
                mInputTitle.setText(BidiFormatter.getInstance().unicodeWrap(inputReceiveFourCode));
            } else {
                mInputTitle.setText(inputReceiveFourCode);
            }
        }

        // Overrides the title set above when this screen verifies the current phone before a
        // rebind.
        if (mIsCheckBindPhone) {
            mTitleBar.setText(LanguageUtil.getString("verifyPhone", R.string.verifyPhone));
        }

        mSmsEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Enables next once the trimmed input reaches 4 characters; onClick repeats the
                // length check, so the button state alone doesn't decide whether a request is
                // sent.
                if (s.toString().trim().length() > 3) {
                    getNextButton(ValiCodeActivity.this).setEnabled(true);
                }
            }
        });
    }

    /**
     * An empty number leaves the screen and a missing connection only shows a toast, so neither
     * path reaches LoginModel. postNum decides whether a successful send shows a toast and starts
     * the countdown.
     */
    private void sendSms(final String smsFlag, final boolean postNum) {
        if (TextUtils.isEmpty(mPhoneNum)) {
            onBackPressed();
            return;
        }
        if (!HttpStatusManager.checkNetWorkConnect(this)) {
            ToastUtils.show(this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            return;
        }
        LoginModel loginModel = new LoginModel(this);

        loginModel.sendSms(mPhoneCode, mPhoneNum, smsFlag, new onDataResponseListener<ResponseBody_SendSms>() {

            @Override
            public void onDataSucess(ResponseBody_SendSms model) {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
                // For a non-zero status, only the loading layout is dismissed.
                if (model.status == 0) {
                    if (postNum) {
                        ToastUtils.show(ValiCodeActivity.this, LanguageUtil.getString("sendSuccessful", R.string.sendSuccessful));
                        // Labels the button with the full 90s before the timer's own ticks take
                        // over the text.
                        getSendSmsButton(ValiCodeActivity.this).setText("90s");
                        getCountDownTimer(ValiCodeActivity.this).start();
                    }
                }
            }

            @Override
            public void onBegin() {
                // Shows the loading layout that the other callbacks dismiss; unlike them, it has
                // no isDestory() check.
                showLoadingLayout();
            }

            @Override
            public void onDataEmpty() {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String errMsg) {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
                ToastUtils.show(ValiCodeActivity.this, errMsg);
            }

            @Override
            public void onNetError() {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
                ToastUtils.showNetError(ValiCodeActivity.this);
            }
        });
    }

    /**
     * These static accessors give the anonymous listeners and the timer the activity's fields
     * through an explicit instance; each returns the field directly.
     */
    public static TextView getNextButton(ValiCodeActivity activity) {
        return activity.mNextButton;
    }

    public static boolean isCheckBindPhone(ValiCodeActivity activity) {

        return activity.mIsCheckBindPhone;
    }

    public static String getPhoneNum(ValiCodeActivity activity) {

        return activity.mPhoneNum;
    }

    public static String getPhoneCode(ValiCodeActivity activity) {

        return activity.mPhoneCode;
    }

    public static TextView getSendSmsButton(ValiCodeActivity activity) {

        return activity.mSendSmsButton;
    }

    public static ResendCountDownTimer getCountDownTimer(ValiCodeActivity activity) {

        return activity.mCountDownTimer;
    }

    /**
     * As an inner class it reaches the enclosing activity's send button: ticks lock the button and
     * show the seconds left, and finishing unlocks it with the resend label.
     */
    public class ResendCountDownTimer extends TimerCountUtil {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getSendSmsButton(ValiCodeActivity.this).setClickable(true);
            getSendSmsButton(ValiCodeActivity.this).setText(LanguageUtil.getString("resend", R.string.resend));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getSendSmsButton(ValiCodeActivity.this).setClickable(false);
            // Integer division truncates, so 89 400 ms left shows "89s".
            getSendSmsButton(ValiCodeActivity.this).setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks are dropped before any branch runs, so a quick double tap can't
        // send two requests.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_next:
                String valiCode = mSmsEditText.getText().toString().trim();
                // A number and at least 4 trimmed characters of code are required; otherwise only
                // a toast is shown.
                if (TextUtils.isEmpty(mPhoneNum) || valiCode.length() < 4) {
                    ToastUtils.show(this, LanguageUtil.getString("phoneCodeNull", R.string.phoneCodeNull));
                    return;
                }
                // Country code and number are joined with no separator to form the user code, and
                // "3" is the same flag that sendSms passes.
                checkValiCode(mPhoneCode + mPhoneNum, valiCode, "3");
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.send_sms:
                sendSms("3", true);
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread, so finish() runs there and closes this step once binding
     * succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindSuccess(EventBindPhoneSuccess event) {
        if (isDestory()) {
            return;
        }
        finish();
    }
}

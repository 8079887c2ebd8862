/*
 * Runs an SMS-code check for a phone number passed in the intent. On success it opens
 * BindPhoneActivity when the check-bind flag is set, and otherwise LoginPasswordActivity carrying
 * the number, prefix and accepted code. The send button calls LoginModel.sendSms and starts a
 * 90-second countdown, and the next button checks the code through AccountModel.checkValiCode;
 * both use SMS type "3". The activity subscribes to EventBindPhoneSuccess and finishes itself when
 * that event arrives, which closes it behind the bind flow it started.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.cyberia.gartelin.event.EventBindPhoneSuccess;
import com.gartelin.pictorial.ninetwo.http.models.AccountModel;
import com.gartelin.pictorial.ninetwo.http.models.LoginModel;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ClickUtils;
import android.os.CountDownTimer;
import unnamed.DebugLog;
import unnamed.LanguageUtil;
import unnamed.ToastUtil;
import unnamed.TraditionalConverter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ValiCodeActivity extends Base92Activity implements View.OnClickListener {

    /**
     * initData reads these keys. The boolean defaults to false, so without it a successful check
     * leads to the password screen.
     */
    public static final String EXTRA_CHECK_BIND_PHONE = "check_bind_phone_extra";//是否跳转换绑操作
    public static final String EXTRA_PHONE_NUM = "phone_num_extra";
    public static final String EXTRA_PHONE_CODE = "phone_code";
    public boolean mIsCheckBindPhone = false;
    /**
     * Built when the activity is constructed, so it exists before the views are bound. Its ticks
     * write to sendSmsButton, which setupViews assigns.
     */
    public ValiCodeCountdownTimer resendTimer = new ValiCodeCountdownTimer(90 * 1000, 1000);

    public String phoneNumber = "";
    /**
     * The prefix for phoneNumber. sendSms passes the two separately, while checkValiCode receives
     * them joined into one string.
     */
    public String phoneCode = "";
    public TextView sendSmsButton;
    public EditText smsCodeInput;

    public AccountModel accountModel;
    public TextView titleBar;
    public TextView inputTitle;

    public TextView nextButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valicode);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Created before initData and setupViews, because checkValiCode depends on it from the
        // first click.
        accountModel = new AccountModel();
        initData();
        setupViews();
    }

    /**
     * These static accessors let the anonymous listeners and the timer reach the activity's
     * current field values.
     */
    public static TextView getNextButton(ValiCodeActivity activity) {
        return activity.nextButton;
    }

    public static boolean isCheckBindPhone(ValiCodeActivity activity) {
        return activity.mIsCheckBindPhone;
    }

    public static String getPhoneNumber(ValiCodeActivity activity) {
        return activity.phoneNumber;
    }

    public static String getPhoneCode(ValiCodeActivity activity) {
        return activity.phoneCode;
    }

    public static TextView getSendSmsButton(ValiCodeActivity activity) {
        return activity.sendSmsButton;
    }

    public static ValiCodeCountdownTimer getResendTimer(ValiCodeActivity activity) {
        return activity.resendTimer;
    }

    /**
     * Reads the bind flag and both phone parts. Absent string extras become null, which
     * TextUtils.isEmpty treats as empty in sendSms, setupViews and onClick.
     */
    private void initData() {
        if (this.getIntent() != null) {
            //检验是否是验证手机，跳转绑定手机
            mIsCheckBindPhone = getIntent().getBooleanExtra(EXTRA_CHECK_BIND_PHONE, false);//是否跳转换绑

            phoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUM);
            phoneCode = getIntent().getStringExtra(EXTRA_PHONE_CODE);
        }
        DebugLog.log("test", "mIsCheckBindPhone:手机是否绑定mIsCheckBindPhone:" + mIsCheckBindPhone);
    }

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.constraint);
    }


    /**
     * The phoneNumber parameter is the joined string built in onClick, not the field of the same
     * name. Status 0 opens the next screen without finishing this one. Statuses 300101 and 900014
     * show fixed localized messages, and any other status shows the server's err.
     */
    public final void checkValiCode(String phoneNumber, String smsCode, String Type) {
        //phoneNumber就是phoneCode加上phoneNumber
        accountModel.checkValiCode(ValiCodeActivity.this, phoneNumber, smsCode, Type, new onDataResponseListener<BaseResultBody>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(BaseResultBody object) {
                if (isActivityClosed()) {
                    return;
                }

                if (object.status == 0) {
                    //验证成功
                    if (isCheckBindPhone(ValiCodeActivity.this)) {
                        //换绑跳转
                        DebugLog.log("test", "ValiCodeActivity:换绑跳转新手机号");
                        // The bind flow opens BindPhoneActivity with phone_bind_tag_extra false,
                        // and this screen stays open until onBindSuccess finishes it.
                        Intent intent = new Intent(ValiCodeActivity.this, BindPhoneActivity.class);
                        intent.putExtra("phone_bind_tag_extra", false);
                        startActivity(intent);
                    } else {
                        //跳转去输入密码界面
                        DebugLog.log("test", "ValiCodeActivity:验证码成功，去输入密码");
                        // The password screen receives the bare number, the prefix and the
                        // accepted code under its own keys, with input_login_psw_tag false.
                        Intent intent = new Intent(ValiCodeActivity.this, LoginPasswordActivity.class);
                        //intent带上验证码和手机号
                        intent.putExtra("phone_num_extra", getPhoneNumber(ValiCodeActivity.this));
                        intent.putExtra("input_login_psw_tag", false);
                        intent.putExtra("input_login_phone_code", getPhoneCode(ValiCodeActivity.this));
                        intent.putExtra("input_login_valiCode", smsCode);
                        startActivity(intent);
                    }
                } else if (object.status == 300101) {
                    //验证失败
                    ToastUtil.show(ValiCodeActivity.this, LanguageUtil.getString("codeError", R.string.codeError));
                } else if (object.status == 900014) {
                    ToastUtil.show(ValiCodeActivity.this, LanguageUtil.getString("pleaseVerifyData", R.string.pleaseVerifyData));
                } else {
                    ToastUtil.show(ValiCodeActivity.this, object.err);
                }

            }

            @Override
            public void onDataFailed(String message) {
                // Failures end the guide event and show the message as given.
                if (isActivityClosed()) {
                    return;
                }
                postGuideEventOne();
                ToastUtil.show(ValiCodeActivity.this, message);
            }

            @Override
            public void onDataEmpty() {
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
                postGuideEventOne();
                ToastUtil.showNetError(ValiCodeActivity.this);
            }
        });

    }

    public final void setupViews() {
        // onCreate calls this after initData because the prompt and title depend on phoneNumber
        // and mIsCheckBindPhone.
        titleBar = findViewById(R.id.title_bar);
        titleBar.setText(LanguageUtil.getString("inputVerifyCode", R.string.inputVerifyCode));
        inputTitle = findViewById(R.id.intput_title);

        nextButton = findViewById(R.id.btn_next);
        nextButton.setText(LanguageUtil.getString("carryOn", R.string.carryOn));

        sendSmsButton = findViewById(R.id.send_sms);
        smsCodeInput = findViewById(R.id.et_sms);
        smsCodeInput.setHint(LanguageUtil.getString("pleaseInputVerifyCode", R.string.pleaseInputVerifyCode));

        findViewById(R.id.back).setOnClickListener(ValiCodeActivity.this);
        sendSmsButton.setText(LanguageUtil.getString("send", R.string.send));

        nextButton.setOnClickListener(ValiCodeActivity.this);
        sendSmsButton.setOnClickListener(ValiCodeActivity.this);

        // Masks prefix and number together, so the mask is placed by character position. With a
        // three-character prefix, positions 3 to 6 cover the first four digits of the number; for
        // example, "+00" with "12345678901" gives "+00****5678901 ".
        if (!TextUtils.isEmpty(phoneNumber)) {

            StringBuilder phone = new StringBuilder();
            phone.append(phoneCode).append(phoneNumber).append(" ");
            phone.replace(3, 7, "****");
            String tipText = LanguageUtil.formatString("inputReceiveFourCode", R.string.inputReceiveFourCode, TraditionalConverter.getInstance().convert(phone.toString()));

            if (LanguageUtil.isTraditional()) {
                inputTitle.setText(TraditionalConverter.getInstance().convert(tipText));
            } else {
                inputTitle.setText(tipText);
            }
        }
        // Replaces the default title only in the bind flow.
        if (mIsCheckBindPhone) {
            titleBar.setText(LanguageUtil.getString("verifyPhone", R.string.verifyPhone));
        }


        smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the next button once the trimmed code reaches four characters.
                // Shortening the text does not disable it again, so onClick repeats the length
                // check.
                String smsCode = s.toString().trim();

                //验证码至少4位时启用下一步按钮
                if (smsCode.length() > 3) {
                    getNextButton(ValiCodeActivity.this).setEnabled(true);
                }

            }
        });

    }

    /**
     * Uses the same guards as RegisterActivity: no number closes the screen, and no network only
     * shows a toast. isHuoQuYanZhengMa decides whether a status 0 reply shows the success toast
     * and starts the countdown. With false, a successful send leaves the button unchanged.
     */
    public final void sendSms(String type, boolean isHuoQuYanZhengMa) {
        //发送短信，验证码，注册或者找回密码
        if (TextUtils.isEmpty(phoneNumber)) {
            onBackPressed();
            return;
        }
        if (!ClickUtils.isNetworkAvailable()) {
            ToastUtil.show(ValiCodeActivity.this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            return;
        }

        LoginModel.sendSms(ValiCodeActivity.this, phoneCode, phoneNumber, type, new onDataResponseListener<BaseResultBody>() {
            @Override
            public void onBegin() {
                postGuideEventZero();
            }

            @Override
            public void onDataSucess(BaseResultBody object) {
                if (isActivityClosed()) {
                    return;
                }
                postGuideEventOne();
                if (object.status == 0) {
                    if (isHuoQuYanZhengMa) {
                        ToastUtil.show(ValiCodeActivity.this, LanguageUtil.getString("sendSuccessful", R.string.sendSuccessful));

                        sendSmsButton.setText("90s");
                        resendTimer.start();
                    }

                }

            }

            @Override
            public void onDataFailed(String message) {
                if (isActivityClosed()) {
                    return;
                }
                postGuideEventOne();
                ToastUtil.show(ValiCodeActivity.this, message);
            }

            @Override
            public void onDataEmpty() {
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
                postGuideEventOne();
                ToastUtil.showNetError(ValiCodeActivity.this);
            }
        });
    }

    /**
     * Any bind success event closes this screen, which stayed open underneath after starting
     * BindPhoneActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindSuccess(EventBindPhoneSuccess event) {
        if (isActivityClosed()) {
            return;
        }
        //成功关闭当前页面
        finish();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        // The same SMS type, "3", is used both to request the code and to check it.
        final String FOGETPASSWORD_TYPE = "3";
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_next:
                //验证手机号和验证码是否一致
                String mPhoneCode = smsCodeInput.getText().toString().trim();//验证码

                // Rejects a missing number, or a trimmed code under four characters, with one
                // shared message before any request is made.
                if (TextUtils.isEmpty(phoneNumber) || mPhoneCode.length() < 4) {
                    ToastUtil.show(ValiCodeActivity.this, LanguageUtil.getString("phoneCodeNull", R.string.phoneCodeNull));
                    return;
                }

                // Example: prefix "+00" and number "12345678901" are sent as "+0012345678901".
                checkValiCode(phoneCode + phoneNumber, mPhoneCode, FOGETPASSWORD_TYPE);
                break;
            case R.id.send_sms:
                //重新发送验证码
                sendSms(FOGETPASSWORD_TYPE, true);
                break;

            default:
                break;

        }

    }

    @SuppressLint("SetTextI18n")
    public class ValiCodeCountdownTimer extends CountDownTimer {

        public ValiCodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Shows the countdown the same way as RegisterActivity: clicks are blocked and whole
         * seconds are shown. Example: 30 999 ms left shows "30s".
         */
        @Override
        public void onTick(long millisUntilFinished) {
            sendSmsButton.setClickable(false);
            sendSmsButton.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores clicks and the resend label after 90 s. CountDownTimer.cancel in onDestroy
            // skips this callback.
            sendSmsButton.setClickable(true);

            sendSmsButton.setText(LanguageUtil.getString("resend", R.string.resend));
        }
    }


    @Override
    public void onDestroy() {
        // Cancelling stops further ticks from touching sendSmsButton after destruction.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}

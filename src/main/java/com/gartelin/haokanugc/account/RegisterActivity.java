/*
 * Runs one screen for three phone-number account flows, chosen by an int mode from the launching
 * intent: registration (0 or any other value), password recovery (1) and password change (2).
 * onCreate reads the intent, binds the views and calls onViewCreated, which starts the resend
 * countdown and, in modes 1 and 2, requests a text-message code through sendSms. The commit button
 * runs checkInputValid and then either findPassWord or register, both of which call LoginModel
 * with listeners that toggle the base class's loading layout and report the outcome by toast.
 * After a successful registration or recovery, the returned account fields are copied into the
 * HkAccount singleton and stored, and an EventLoginSuccess is posted on EventBus before the screen
 * closes.
 */
package com.gartelin.haokanugc.account;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gartelin.commonmodel.ModelFollow;
import com.gartelin.event.EventLoginSuccess;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ChangPass;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SendSms;
import com.gartelin.pubic.App;
import com.gartelin.pubic.base.BaseActivity;
import com.gartelin.pubic.http.HttpStatusManager;
import com.gartelin.pubic.http.onDataResponseListener;
import com.gartelin.pubic.http.onDataResponseListenerAdapter;
import com.gartelin.pubic.logsys.LogHelper;
import com.gartelin.pubic.util.JsonUtil;
import com.gartelin.pubic.util.StatusBarUtil;
import com.gartelin.pubic.util.TimerCountUtil;
import com.gartelin.pubic.util.ToastManager;

import org.greenrobot.eventbus.EventBus;

/**
  * @desc : 修改密码、找回密码、注册等
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Keys for the intent extras read in onCreate: the phone number, the code type later sent as
     * mFlag when registering, and the int mode described by IS_REGISTER_EXTRA.
     */
    public static final String PHONE_NUM_EXTRA = "phone_num_extra";
    public static final String PHONE_SMS_FLAG_EXTRA = "phone_sms_flag_extra";
    public static final String IS_REGISTER_EXTRA = "phone_is_register_extra"; //是 注册、找回密码、修改密码
    private EditText mEditSms, mEdPassWord;
    private boolean mPasswordVisible = false;
    private TextView mBtnCommit;
    private View mImgBtnShowPasswordLy;
    private View mBtnShowPsw;//密码显示切换按钮
    private TextView mBtnSendSmsTxt, mTxtInputInfo, mTitleTxt;
    private TimerCount mTimerCount; //发送短信验证码的倒计时
    /**
     * Overwritten in onCreate by the phone number extra whenever an intent is present, so it
     * becomes null if the caller omitted that extra; the masking step and sendSms both check for
     * emptiness before using it.
     */
    private String mCurrentPhoneNum= "13800000000";//手机号码
    /**
     * Passed unchanged as the flag argument of the registration request only; recovery and change
     * send the fixed flags "1" and "2" instead.
     */
    private String mFlag= "1"; //验证码类型
    /**
     * Read by onViewCreated, onClick and sendSms to pick the flow; its string form is also the
     * flag of a resent code, so a resend in registration mode sends "0".
     */
    private int mIsRegitserFlag = 0; //注册、找回密码、修改密码
    //找回密码、注册
    private View mRegisterActionBar;
    //修改密码
    private View mChangePSWActionBar, mChangePSWBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.statusBarOverrideContent(this);
        StatusBarUtil.setStatusBarBgColor(this, R.color.action_bar_fans);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        setContentView(R.layout.activity_register);
        View mLayoutLoading = findViewById(R.id.layout_loading);
        // Hands the loading view to BaseActivity, whose showLoadingLayout and
        // dismissAllPromptLayout are called around every request in this class.
        setPromptLayout(mLayoutLoading, null, null, null);

        // Done before any view setup so that onViewCreated, called last, already sees the caller's
        // phone number, code type and mode.
        if(getIntent()!=null) { //读取上个界面传递的信息
            mCurrentPhoneNum = getIntent().getStringExtra(PHONE_NUM_EXTRA);
            mFlag = getIntent().getStringExtra(PHONE_SMS_FLAG_EXTRA);
            mIsRegitserFlag = getIntent().getIntExtra(IS_REGISTER_EXTRA, 0);
        }

        //公共
        findViewById(R.id.img_cancel).setOnClickListener(this);
        mBtnCommit = (TextView) findViewById(R.id.btn_commit);//注册、修改
        mTxtInputInfo = (TextView) findViewById(R.id.intput_title);
        mEditSms = (EditText) findViewById(R.id.et_sms);
        mEdPassWord = (EditText) findViewById(R.id.et_password);
        mBtnSendSmsTxt = (TextView) findViewById(R.id.send_sms);
        mBtnShowPsw = findViewById(R.id.img_show_password);
        mImgBtnShowPasswordLy = findViewById(R.id.img_show_password_ly);
        mTitleTxt = (TextView) findViewById(R.id.title);
        //注册、找回密码视图 修改密码视图
        mRegisterActionBar = findViewById(R.id.register_actionbar);
        mChangePSWActionBar = findViewById(R.id.account_actionbar);
        mChangePSWBackBtn = findViewById(R.id.back);

        mBtnCommit.setOnClickListener(this);
        mBtnSendSmsTxt.setOnClickListener(this);
        mImgBtnShowPasswordLy.setOnClickListener(this);
        mChangePSWBackBtn.setOnClickListener(this);

        onViewCreated();
    }

    /**
     * Starts the countdown immediately, so the resend button is locked from the moment the screen
     * opens. Modes 1 and 2 then request a code with flag "1" or "2"; registration mode sends none
     * from here and only requests one when the user taps resend.
     */
    private void onViewCreated() {
        // 90000 ms in total with a 1000 ms step, which matches the "90s" label written after each
        // successful send.
        mTimerCount = new TimerCount(90000, 1000);//构造发送短信的倒计时对象
        mTimerCount.start();
        if (!TextUtils.isEmpty(mCurrentPhoneNum)) {
            StringBuilder mSmsFlagBuilder = new StringBuilder();
            mSmsFlagBuilder.append(mCurrentPhoneNum);
            // Replaces characters 3 to 6 with four asterisks, so "12345678901" becomes
            // "123****8901". A number shorter than 3 characters would make StringBuilder.replace
            // throw, and one shorter than 7 has only its tail replaced.
            mSmsFlagBuilder.replace(3, 7, "****");
            mTxtInputInfo.setText("输入" + mSmsFlagBuilder.toString() + "收到的4位验证码");
        }

        if(mIsRegitserFlag==1) { //忘记密码
            mTitleTxt.setText("找回密码");
            sendSms("1");
        } else if(mIsRegitserFlag==2) { //修改密码
            mBtnCommit.setText("确认修改密码");
            mRegisterActionBar.setVisibility(View.GONE);
            mChangePSWActionBar.setVisibility(View.VISIBLE);

            sendSms("2");
        }
    }

    @Override
    public void onClick(View v) {
        // Both the cancel icon and the change-password back button leave through onBackPressed;
        // the resend button reuses the current mode as its code flag.
        switch (v.getId()) {
            case R.id.img_cancel:
                onBackPressed();
                break;
            case R.id.send_sms:
                sendSms(String.valueOf(mIsRegitserFlag));
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.img_show_password_ly:
                // The selection is read before switching the input type and restored after it,
                // because changing an EditText's input type can move the cursor, and this keeps it
                // where the user left it.
                int start = mEdPassWord.getSelectionStart();
                int end = mEdPassWord.getSelectionEnd();
                if (!mPasswordVisible) {
                    mBtnShowPsw.setSelected(true);
                    mEdPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEdPassWord.setSelection(start, end);
                } else {
                    mBtnShowPsw.setSelected(false);
                    mEdPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEdPassWord.setSelection(start, end);
                }
                // Flipped only after the input type and the button's selected state have changed,
                // so the flag always matches what is currently shown.
                mPasswordVisible = !mPasswordVisible;
                break;
            case R.id.btn_commit:
                // Nothing is sent unless both fields pass validation; checkInputValid has already
                // shown the reason as a toast.
                if (!checkInputValid()) {
                    return;
                }

                // Recovery sends empty user id and token, while change sends the signed-in
                // account's mUID and mToken from HkAccount. Both flows send the trimmed code and
                // password.
                if(mIsRegitserFlag==1) { //忘记密码
                    findPassWord(mEditSms.getText().toString().trim(), mEdPassWord.getText().toString().trim(), "1","","");
                } else if(mIsRegitserFlag ==2) { //修改密码
                    findPassWord(mEditSms.getText().toString().trim(), mEdPassWord.getText().toString().trim(), "2", HkAccount.getInstance().mUID, HkAccount.getInstance().mToken);
                } else { // 注册
                    // The phone number fills both the nickname and weixinid arguments; the head
                    // URL is empty and sex is 0.
                    register("",  mCurrentPhoneNum,  mCurrentPhoneNum, 0, mFlag, mEdPassWord.getText().toString().trim(), mEditSms.getText().toString().trim());
                }

                break;
            default:
                break;
        }
    }


    /**
     * Checks run in a fixed order and only the first failure is reported: empty code, empty
     * password, code shorter than 4, password shorter than 4, all measured after trimming. For
     * example, a 3-character code with an empty password reports the empty password first.
     */
    private boolean checkInputValid() {
        boolean isValid = false;
        if (TextUtils.isEmpty(mEditSms.getText().toString().trim())) {
            ToastManager.showShort(this, "验证码不能为空");
        } else if (TextUtils.isEmpty(mEdPassWord.getText().toString().trim())) {
            ToastManager.showShort(this, "密码不能为空");
        } else if (mEditSms.getText().toString().trim().length() < 4) {
            ToastManager.showShort(this, "验证码太短");
        } else if (mEdPassWord.getText().toString().trim().length() < 4) {
            ToastManager.showShort(this, "密码太短");
        } else {
            isValid = true;
        }

        return isValid;
    }

    /**
     * Sends the code and new password for the number in mCurrentPhoneNum. A status other than 0
     * shows the server's err text. On success, flag "1" signs in with the new password, and flag
     * "2" closes the screen.
     */
    private void findPassWord(final String valiCode, String newPassWord, final String flag, String userid, String token) {
        LoginModel.changePassWord(this, flag, userid, token, mCurrentPhoneNum, valiCode, newPassWord, new onDataResponseListener<ResponseBody_ChangPass>() {
            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(ResponseBody_ChangPass changePass) {
                // Responses can arrive after the activity has been destroyed, and returning early
                // keeps the callbacks from touching its views or showing toasts.
                if (isDestory()) return;

                if (changePass.status != 0) {
                    dismissAllPromptLayout();
                    ToastManager.showShort(RegisterActivity.this, changePass.err);
                } else {
                    // Recovery then signs in straight away through login with the new password, an
                    // empty code and flag "1". The loading layout shown by onBegin stays up
                    // throughout because login's own onBegin does nothing and its callbacks
                    // dismiss it.
                    if (flag.equals("1")) {//找回密码，直接登录
                        login("", mCurrentPhoneNum,  mCurrentPhoneNum, 1,  "1", mEdPassWord.getText().toString().trim(), "");
                    }

                    if (flag.equals("2")) { //修改密码
                        // After 500 ms on App.sMainHanlder, the runnable shows the success toast,
                        // hides the loading layout and leaves the screen.
                        App.sMainHanlder.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastManager.showShort(RegisterActivity.this, "修改成功");
                                LogHelper.d("devlog", "findPassWord onDataSucess");
                                dismissAllPromptLayout();
                                onBackPressed();

                            }
                        }, 500L);

                    }
                }
            }

            @Override
            public void onDataEmpty() {
                if (isDestory()) return;
                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String errmsg) {
                if (isDestory()) return;
                dismissAllPromptLayout();
                ToastManager.showShort(RegisterActivity.this, errmsg);
            }

            @Override
            public void onNetError() {
                if (isDestory()) return;
                dismissAllPromptLayout();
                ToastManager.showNetErrorToast(RegisterActivity.this);
            }
        });
    }

    /**
     * Drives the resend button's label and clickability: each tick disables it and shows the
     * seconds left, and finishing re-enables it with the resend text.
     */
    class TimerCount extends TimerCountUtil {

        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mBtnSendSmsTxt.setClickable(true);
            mBtnSendSmsTxt.setText("重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mBtnSendSmsTxt.setClickable(false);
            // Integer division drops the fraction, so 89500 ms remaining is shown as "89s".
            mBtnSendSmsTxt.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * Leaves the screen when there is no phone number and stops at a toast when HttpStatusManager
     * reports no connection, so in neither case does a request or loading layout start.
     */
    private void sendSms(String flag) {
        if (TextUtils.isEmpty(mCurrentPhoneNum)) {
            onBackPressed();
            return;
        }

        boolean isNetConneted = HttpStatusManager.checkNetWorkConnect(this);
        if (!isNetConneted) {
            ToastManager.showShort(this, "网络异常，请重试");
            return;
        }

        LoginModel.sendSms(this,  mCurrentPhoneNum, flag, new onDataResponseListener<ResponseBody_SendSms>() {
            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(ResponseBody_SendSms sms) {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
                // Only status 0 counts as sent. The label is reset to "90s" and mTimerCount is
                // started again, so the button is locked once more after each accepted request.
                // Any other status just shows a generic failure toast.
                if (sms.status == 0) {
                    mBtnSendSmsTxt.setText("90s");
                    ToastManager.showShort(RegisterActivity.this, "发送成功");
                    mTimerCount.start();
                } else
                    ToastManager.showShort(RegisterActivity.this, "发送失败，请重试");
            }

            @Override
            public void onDataEmpty() {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String errmsg) {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
                ToastManager.showShort(RegisterActivity.this, errmsg);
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

    private void register(String headurl, String nickname, String weixinid, int sex,String flag,  String passWord, String valiCode) {
        // LoginModel.login takes weixinid, nickname and head URL in that order, which is the
        // reverse of this method's parameter order.
        LoginModel.login(this, weixinid, nickname, headurl, sex, flag,  passWord, valiCode,new onDataResponseListener<ResponseBody_Login>() {

            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(ResponseBody_Login responseBody_login) {
                if (isDestory()) return;

                // On status 0, each account field is copied from the response before storeAll is
                // called, so the stored account reflects this response as a whole.
                if (responseBody_login.status == 0) {
                    //保存账号信息
                    HkAccount account = HkAccount.getInstance();
                    account.mToken = responseBody_login.token;
                    account.mHeadUrl = responseBody_login.userUrl;
                    account.mNickName = responseBody_login.userName;
                    account.mUID = responseBody_login.userId;
                    account.mUserDesc = responseBody_login.userSign;
                    account.mUserSex = responseBody_login.sex;
                    // A null or empty signExtra is stored as an empty string; otherwise it is
                    // saved as its JSON text.
                    if (responseBody_login.signExtra != null && responseBody_login.signExtra.size() > 0) {
                        account.mUserDescExtra = JsonUtil.toJson(responseBody_login.signExtra);
                    } else {
                        account.mUserDescExtra = "";
                    }
                    account.storeAll(RegisterActivity.this);

                    LogHelper.d("devlog", "LoginActivity loogin success userName = " + responseBody_login.userName);

                    // Follows the new user's own id; the response goes to a new
                    // onDataResponseListenerAdapter instead of to code in this class, so closing
                    // the screen does not wait for it.
                    ModelFollow.followUser(RegisterActivity.this, HkAccount.getInstance().mUID, true, new onDataResponseListenerAdapter<>());

                    // Posted before the delayed close so that EventBus subscribers learn of the
                    // sign-in right away.
                    EventBus.getDefault().post(new EventLoginSuccess());
                    App.sMainHanlder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.showShort(RegisterActivity.this, "注册成功");
                            LogHelper.d("devlog", "loogin onDataSucess");
                            dismissAllPromptLayout();
                            onBackPressed();
                        }
                    }, 500L);

                } else {
                    // Failure keeps the user on this screen with the server's err text, so the
                    // code and password can be corrected and sent again.
                    ToastManager.showShort(RegisterActivity.this, "注册失败:" + responseBody_login.err);
                    dismissAllPromptLayout();
                }
            }

            @Override
            public void onDataEmpty() {
                if (isDestory()) return;
                LogHelper.d("devlog", "LoginActivity loogin onDataEmpty");
                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String errmsg) {
                if (isDestory()) return;
                ToastManager.showShort(RegisterActivity.this, "注册失败:" + errmsg);
                LogHelper.d("devlog", "LoginActivity loogin onError throwable = " + errmsg);
                dismissAllPromptLayout();
            }

            @Override
            public void onNetError() {
                ToastManager.showNetErrorToast(RegisterActivity.this);
                dismissAllPromptLayout();
            }
        });
    }

    /**
     * Used after a successful recovery with the new password. It repeats register's account-saving
     * steps with sign-in wording, and its onBegin is empty so the loading layout already shown by
     * findPassWord remains visible.
     */
    private void login(String headurl, String nickname, String weixinid, int sex,String flag,  String passWord, String valiCode) {
        LoginModel.login(this, weixinid, nickname, headurl, sex, flag,  passWord, valiCode,new onDataResponseListener<ResponseBody_Login>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void onDataSucess(ResponseBody_Login responseBody_login) {
                if (isDestory()) return;

                if (responseBody_login.status == 0) {
                    //保存账号信息
                    HkAccount account = HkAccount.getInstance();
                    account.mToken = responseBody_login.token;
                    account.mHeadUrl = responseBody_login.userUrl;
                    account.mNickName = responseBody_login.userName;
                    account.mUID = responseBody_login.userId;
                    account.mUserDesc = responseBody_login.userSign;
                    account.mUserSex = responseBody_login.sex;
                    if (responseBody_login.signExtra != null && responseBody_login.signExtra.size() > 0) {
                        account.mUserDescExtra = JsonUtil.toJson(responseBody_login.signExtra);
                    } else {
                        account.mUserDescExtra = "";
                    }
                    account.storeAll(RegisterActivity.this);

                    LogHelper.d("devlog", "LoginActivity loogin success userName = " + responseBody_login.userName);

                    // As in register, the user's own id is followed right after the account is
                    // stored.
                    ModelFollow.followUser(RegisterActivity.this, HkAccount.getInstance().mUID, true, new onDataResponseListenerAdapter<>());

                    EventBus.getDefault().post(new EventLoginSuccess());
                    App.sMainHanlder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.showShort(RegisterActivity.this, "登录成功");
                            LogHelper.d("devlog", "loogin onDataSucess");
                            dismissAllPromptLayout();
                            onBackPressed();
                        }
                    }, 500L);

                } else {
                    // A sign-in failure here leaves the password already changed on the server;
                    // the user stays on this screen with the error shown.
                    ToastManager.showShort(RegisterActivity.this, "登录失败:" + responseBody_login.err);
                    LogHelper.d("devlog", "LoginActivity loogin onError = " + responseBody_login.err);
                    dismissAllPromptLayout();
                }
            }

            @Override
            public void onDataEmpty() {
                if (isDestory()) return;
                LogHelper.d("devlog", "LoginActivity loogin onDataEmpty");
                dismissAllPromptLayout();
            }
            @Override
            public void onDataFailed(String errmsg) {
                if (isDestory()) return;
                ToastManager.showShort(RegisterActivity.this, "登录失败:" + errmsg);
                LogHelper.d("devlog", "LoginActivity loogin onError throwable = " + errmsg);
                dismissAllPromptLayout();
            }

            @Override
            public void onNetError() {
                if (isDestory()) return;
                ToastManager.showNetErrorToast(RegisterActivity.this);
                dismissAllPromptLayout();
                LogHelper.d("devlog", "LoginActivity loogin onNetError");
            }
        });
    }


    /**
     * Cancelling the countdown stops its ticks from updating mBtnSendSmsTxt after the activity is
     * gone. The null check covers a destroy that happens before onViewCreated has created the
     * timer.
     */
    @Override
    protected void onDestroy() {
        if(mTimerCount!=null) {
            mTimerCount.cancel();
        }
        super.onDestroy();
    }
}

/*
 * Collects a phone number or a third-party sign-in choice and sends the user on to the next
 * screen. onCreate wires the buttons and hides the WeChat and QQ buttons when their apps are not
 * installed. It also attaches a watcher that groups the number as 3-4-4 digits and enables Next
 * only for a number that CommonUtil accepts. Next asks LoginModel.checkUser whether the number is
 * new, and nextAction then opens RegisterActivity or LoginPasswordActivity with that number.
 * Third-party logins pass no result listener, so their outcome reaches this screen through the
 * EventBus subscribers, which depend on the register call in onCreate and the unregister call in
 * onDestroy.
 */
package com.gartelin.haokanugc.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gartelin.event.EventLoginFailed;
import com.gartelin.event.EventLoginSuccess;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.PromptLayoutHelper;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.foundation.webview.ActivityWebview;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckUserPhone;
import com.gartelin.haokanugc.login.LoginHelper;
import com.gartelin.haokanugc.login.LoginModel;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.register.RegisterActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private View mTxtBtnNext;
    private EditText mEtPhoneNum;
    /**
     * Digits-only number, set by the watcher only after an 11-digit number passes
     * CommonUtil.checkPhoneNum; it is what Next sends and what nextAction forwards. It starts
     * empty, so the empty check in onClick catches a press before any valid input.
     */
    private String mCurrentPhoneNum = "";
    private TextView mJumpWebviewLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtil.statusBarOverrideContent(this);
        StatusBarUtil.setStatusBarBgColor(this, R.color.action_bar_fans);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);

        // Registers before any login can start so that the EventLoginSuccess and EventLoginFailed
        // subscribers receive the results; onDestroy unregisters.
        EventBus.getDefault().register(this);
        View btn_close = findViewById(R.id.img_cancel);
        mEtPhoneNum = findViewById(R.id.et_invite);
        mTxtBtnNext = findViewById(R.id.next_btn);
        mJumpWebviewLink = findViewById(R.id.phone_login_info_jump);
        View login_weixin = findViewById(R.id.login_weixin);
        // A platform button stays clickable only when UMShareAPI reports its app as installed;
        // otherwise it is removed from the layout. The Weibo button is wired whether or not its
        // app is installed.
        if (UMShareAPI.get(LoginActivity.this).isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
            login_weixin.setOnClickListener(this);
        } else {
            login_weixin.setVisibility(View.GONE);
        }
        View login_qq = findViewById(R.id.login_qq);
        if (UMShareAPI.get(LoginActivity.this).isInstall(LoginActivity.this, SHARE_MEDIA.QQ)) {
            login_qq.setOnClickListener(this);
        } else {
            login_qq.setVisibility(View.GONE);
        }
        View login_sina = findViewById(R.id.login_sina);
        login_sina.setOnClickListener(this);

        btn_close.setOnClickListener(this);
        mTxtBtnNext.setOnClickListener(this);
        mJumpWebviewLink.setOnClickListener(this);

        // Next starts disabled, and the watcher below is the only code that enables it.
        mTxtBtnNext.setEnabled(false);
        addPhoneNumSpace(mEtPhoneNum);

        // The prompt helper backs showLoadingLayout and dismissAllPromptLayout; this screen has no
        // list footer, so isFooterPrompt returns false and the footer and click callbacks do
        // nothing.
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

    @Override
    public void onClick(View v) {
        // Returns early when CommonUtil flags the click as a quick repeat, so one tap cannot start
        // two requests or two activities.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.login_qq:
                // Each platform button passes its own fixed login type string, which
                // getThirdPartInfo hands unchanged to LoginModel.loginByThird.
                getThirdPartInfo(SHARE_MEDIA.QQ, "4");
                break;
            case R.id.login_sina:
                getThirdPartInfo(SHARE_MEDIA.SINA, "5");
                break;
            case R.id.login_weixin:
                getThirdPartInfo(SHARE_MEDIA.WEIXIN, "2");
                break;
            case R.id.img_cancel:
                onBackPressed();
                break;
            case R.id.phone_login_info_jump:
                Intent webIntent = new Intent(LoginActivity.this, ActivityWebview.class);
                webIntent.putExtra("url", "https://cdn.example/html/app_user_agreement.html");
                startActivity(webIntent);
                overridePendingTransition(R.anim.activity_in_right2left, R.anim.activity_out_right2left);
                break;
            case R.id.next_btn:
                // Next is normally disabled until a valid number exists, but the empty check and
                // the network check still run before any request is sent.
                if (TextUtils.isEmpty(mCurrentPhoneNum)) {
                    ToastManager.showShort(this, "手机号不能为空");
                    return;
                }
                if (!HttpStatusManager.checkNetWorkConnect(this)) {
                    ToastManager.showShort(this, "网络异常，请检查");
                    return;
                }
                checkUser();
                break;
        }
    }

    /**
     * 判断是否为新用户
     *
     * @param newUser
     */
    public void nextAction(boolean newUser) {
        Intent intent = null;
        // newUser is true when checkUser reports a flag of "0", which opens registration; any
        // other flag opens the password screen. That screen gets no INPUT_LOGIN_PSW_TAG extra, so
        // it uses its default login mode.
        if (newUser) {
            intent = new Intent(LoginActivity.this, RegisterActivity.class);
        } else {
            intent = new Intent(LoginActivity.this, LoginPasswordActivity.class);
        }
        intent.putExtra("phone_num_extra", mCurrentPhoneNum);
        intent.putExtra("phone_sms_flag_extra", "1");
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_right2left, R.anim.activity_out_right2left);
    }

    /**
     * 三方登录
     *
     * @param share_media
     */
    public void getThirdPartInfo(SHARE_MEDIA share_media, final String loginType) {
        // LoginHelper fetches the platform profile. On success, the uid, name, icon, gender and
        // token go to LoginModel.loginByThird with a null listener, so the login outcome arrives
        // here only as an EventLoginSuccess or EventLoginFailed event.
        LoginHelper.getThirdPartInfo(this, share_media, new LoginHelper.onThirdPartInfoListener() {
            @Override
            public void onSuccess(SHARE_MEDIA share_media, int i, String uid, String name, String iconurl, int gender, String token) {
                LoginModel.loginByThird(LoginActivity.this, loginType, uid, name, iconurl, gender, token, null);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Error and cancel both clear any prompt layout; only an error also shows a toast
                // with the throwable's message.
                dismissAllPromptLayout();
                ToastManager.showShort(LoginActivity.this, throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                dismissAllPromptLayout();
            }

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }
        });
    }

    /**
     * Sends the current number with the fixed argument "0". onBegin shows the loading layout, and
     * every later callback returns early if the activity is already destroyed; otherwise the
     * callback dismisses the layout.
     */
    public void checkUser() {
        LoginModel.checkUser(this, mCurrentPhoneNum, "0", new onDataResponseListener<ResponseBody_CheckUserPhone>() {
            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(ResponseBody_CheckUserPhone checkUser) {
                if (isDestory()) return;

                dismissAllPromptLayout();
                // Only the exact string "0" counts as a new user; any other value continues to the
                // password screen.
                if (checkUser.flag.equals("0")) {
                    nextAction(true);
                } else {
                    nextAction(false);
                }
            }

            // An empty reply only clears the loading layout, and the user stays on this screen.
            @Override
            public void onDataEmpty() {
                if (isDestory()) return;

                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String errorMsg) {
                if (isDestory()) return;
                dismissAllPromptLayout();
                ToastManager.showShort(LoginActivity.this, errorMsg);
            }

            @Override
            public void onNetError() {
                if (isDestory()) return;
                dismissAllPromptLayout();
                ToastManager.showNetErrorToast(LoginActivity.this);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 在第3位和第8位插入空格   13812345678->138 1234 5678
     */
    private void addPhoneNumSpace(EditText editText) {
        // Rebuilds the text after each user edit. beforeTextChanged counts the old spaces,
        // onTextChanged copies the new text into buffer, and afterTextChanged strips the spaces,
        // reinserts them, sets the text and moves the cursor.
        editText.addTextChangedListener(new TextWatcher() {

            private char[] tempChar;
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;

            int location = 0;//记录光标的位置
            private StringBuffer buffer = new StringBuffer();
            // Number of spaces in the text before the edit; it is compared with konggeNumberC to
            // shift the cursor past spaces the rebuild adds.
            int konggeNumberB = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeTextLength = s.length();
                // buffer is cleared here because onTextChanged appends to it; without this, the
                // old text would sit in front of the new text.
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // Every edit triggers a rebuild, so the Next state and mCurrentPhoneNum always
                // follow the shown text. The rebuild's own setText is skipped through isChanged.
                if (!isChanged) {
                    isChanged = true;
                    return;
                }
                isChanged = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field disables Next at once, and this check runs even on a pass
                // where no rebuild happens.
                if (editText.getText().length() == 0) {
                    mTxtBtnNext.setEnabled(false);
                }
                if (isChanged) {
                    // Cursor position in the edited text, read before the rebuild and adjusted
                    // further below.
                    location = editText.getSelectionEnd();
                    int index = 0;
                    // Removes every space so the digits can be regrouped from scratch. index
                    // advances only when no character was deleted, so adjacent spaces are all
                    // caught.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    // index counts positions in the growing buffer, so 3 falls after three digits
                    // and 8 falls after seven digits plus the first space. Example: 13812345678
                    // becomes 138 1234 5678, with konggeNumberC at 2.
                    while (index < buffer.length()) {
                        if (index == 3 || index == 8) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // Moves the cursor right past any spaces the rebuild added. Example: typing 5
                    // at the end of 138 1234 gives 138 12345 with the cursor at 9. The rebuild
                    // makes 138 1234 5, and since konggeNumberC 2 exceeds konggeNumberB 1, the
                    // cursor moves to 10, just after the 5.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Clamps the cursor into the rebuilt text so that setSelection receives a
                    // valid index.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    editText.setText(str);
                    Editable etable = editText.getText();
                    // 13 is the length of a full 11-digit number with its two spaces.
                    Selection.setSelection(etable, location > 13 ? 13 : location);
                    isChanged = false;
                    // Spaces are removed so that the length check and CommonUtil.checkPhoneNum see
                    // only digits.
                    final String phoneNum = etable.toString().replace(" ", "");

                    // Fewer than 11 characters keeps Next disabled and leaves mCurrentPhoneNum as
                    // it was.
                    if (phoneNum.getBytes().length < 11) {
                        mTxtBtnNext.setEnabled(false);
                    } else {
                        if (CommonUtil.checkPhoneNum(phoneNum)) {
                            mCurrentPhoneNum = phoneNum;
                            mTxtBtnNext.setEnabled(true);
                        } else {
                            // An invalid 11-digit number shows a toast and disables Next, so the
                            // stored mCurrentPhoneNum of an earlier number cannot be sent.
                            mTxtBtnNext.setEnabled(false);
                            ToastManager.showCenter(LoginActivity.this, "请检查手机号格式");
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end tracking are paired in onResume and onPause, using the base
        // class's mPageName.
        UmengMaiDianManager.onPageStart(mPageName);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears any loading prompt left over from a third-party login or checkUser whenever the
        // screen becomes visible again.
        dismissAllPromptLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengMaiDianManager.onPageEnd(mPageName);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the subscribers registered in onCreate and releases the UMShareAPI instance
        // used for the install checks and the third-party login.
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(this).release();
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucess(EventLoginSuccess event) {
        // A successful login from any source closes this screen through onBackPressed.
        dismissAllPromptLayout();
        LoginActivity.this.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFailed(EventLoginFailed event) {
        dismissAllPromptLayout();
        // Shows the event's failure message after a fixed label and leaves the screen open for
        // another try.
        ToastManager.showShort(LoginActivity.this, "登录失败:" + event.msg);
    }
}

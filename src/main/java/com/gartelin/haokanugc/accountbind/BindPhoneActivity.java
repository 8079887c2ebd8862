/*
 * Screen where the user types a phone number to bind, or a new number when the PHONE_BIND_TAG
 * extra is false; that extra only changes the title and the info line. A TextWatcher regroups the
 * digits as 3-4-4 with spaces and keeps the cursor in place. When the number passes
 * CommonUtil.checkPhoneNum, the watcher stores it in mCurrentPhoneNum and enables Next. Next asks
 * LoginModel.checkUser whether the number is free and, on flag "0", opens ValiCodeActivity with
 * the number. The activity stays registered on the EventBus from onCreate to onDestroy and
 * finishes when an EventBindPhoneSuccess arrives.
 */
package com.gartelin.haokanugc.accountbind;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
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
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckUserPhone;
import com.gartelin.haokanugc.login.LoginModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra read in onCreate; a missing extra or a null intent leaves mIsBind true.
     */
    public static final String PHONE_BIND_TAG = "phone_bind_tag_extra";

    private View mBackBtn;
    private EditText mEtPhoneNum;
    private TextView mTxtBtnNext, mTitle, mTxtInputInfo;
    private boolean mIsBind = true; // 手机绑定 为 true 改变手机绑定为 false
    /**
     * Spaceless number last accepted by the text watcher; onClick reads this instead of the field
     * text, and an empty value makes Next refuse.
     */
    private String mCurrentPhoneNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);

        StatusBarUtil.setStatusBarBgColor(this, R.color.action_bar_fans);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.hideNavigation(this);
        // This registration must be matched by the unregister in onDestroy, or the bus keeps a
        // reference to the finished activity.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            mIsBind = getIntent().getBooleanExtra(PHONE_BIND_TAG, true);
        }
        initView();
    }

    private void initView() {
        mTitle = findViewById(R.id.title_bar);
        mTxtInputInfo = findViewById(R.id.input_info);
        mBackBtn = findViewById(R.id.back);
        mEtPhoneNum = findViewById(R.id.et_invite);
        mTxtBtnNext = findViewById(R.id.next_btn);

        mBackBtn.setOnClickListener(this);
        mTxtBtnNext.setOnClickListener(this);
        if (mIsBind) {
            mTitle.setText(getResources().getString(R.string.phone_bind));
            mTxtInputInfo.setVisibility(View.VISIBLE);
        } else {
            mTitle.setText(getResources().getString(R.string.set_new_phone));
            mTxtInputInfo.setVisibility(View.GONE);
        }
        // Next starts disabled and is enabled only by the text watcher once a valid number has
        // been typed.
        mTxtBtnNext.setEnabled(false);
        addPhoneNumSpace(mEtPhoneNum);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Taps that CommonUtil.isQuickClick flags return here, before any check or request.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.next_btn:
                // Both guards show a toast and stop before checkUser, so no request or loading
                // layout appears for an empty number or while offline.
                if (TextUtils.isEmpty(mCurrentPhoneNum)) {
                    ToastManager.showShort(BindPhoneActivity.this, "手机号不能为空");
                    return;
                }
                if (!HttpStatusManager.checkNetWorkConnect(BindPhoneActivity.this)) {
                    ToastManager.showShort(BindPhoneActivity.this, "网络异常，请检查");
                    return;
                }
                checkUser();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the current spaceless number with the type string "3". onBegin shows the loading
     * layout and each other callback hides it, after first returning if the activity is already
     * destroyed, since the response can arrive after the user has left.
     */
    public void checkUser() {
        // 判断手机号是否注册
        LoginModel.checkUser(BindPhoneActivity.this, mCurrentPhoneNum, "3", new onDataResponseListener<ResponseBody_CheckUserPhone>() {
            @Override
            public void onBegin() {
                BindPhoneActivity.this.showLoadingLayout();
            }

            @Override
            public void onDataSucess(ResponseBody_CheckUserPhone responseBody_checkUserPhone) {
                if (isDestory()) {
                    return;
                }
                BindPhoneActivity.this.dismissAllPromptLayout();
                // Only flag "0" continues to code entry, passing check_bind_phone_extra as false;
                // any other flag shows a toast that the number is already registered.
                if (responseBody_checkUserPhone.flag.equals("0")) {
                    Intent intent = new Intent(BindPhoneActivity.this, ValiCodeActivity.class);
                    intent.putExtra("check_bind_phone_extra", false);
                    intent.putExtra("phone_num_extra", mCurrentPhoneNum);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in_right2left, R.anim.activity_out_right2left);
                } else {
                    ToastManager.showShort(BindPhoneActivity.this, "手机号已注册!");
                }
            }

            @Override
            public void onDataEmpty() {
                if (isDestory()) {
                    return;
                }
                BindPhoneActivity.this.dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String resMsg) {
                if (isDestory()) {
                    return;
                }
                BindPhoneActivity.this.dismissAllPromptLayout();
                ToastManager.showShort(BindPhoneActivity.this, resMsg);
            }

            @Override
            public void onNetError() {
                if (isDestory()) {
                    return;
                }
                BindPhoneActivity.this.dismissAllPromptLayout();
                ToastManager.showNetErrorToast(BindPhoneActivity.this);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindSuccess(EventBindPhoneSuccess mEventBindPhoneSuccess) {
        if (isDestory()) {
            return;
        }
        finish();
    }

    private void addPhoneNumSpace(EditText mEditText) {
        mEditText.addTextChangedListener(new TextWatcher() {
            // State shared by the three callbacks of one edit: beforeTextChanged counts the old
            // spaces into konggeNumberB, onTextChanged copies the new text into buffer, and
            // afterTextChanged rebuilds from both.
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;
            int location = 0;
            int konggeNumberB = 0;
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeTextLength = s.length();
                // buffer is emptied before every change, including the nested one caused by
                // setText, so it only ever holds the latest text.
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ')
                        konggeNumberB++;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // Every edit but the rebuild's own setText triggers a rebuild, so Next follows the shown number.
                if (isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field disables Next here, before either branch below runs.
                if (mEditText.getText().length() == 0) {
                    mTxtBtnNext.setEnabled(false);
                }
                if (isChanged) {
                    // location is the cursor after the user's edit, measured with the old spacing;
                    // it is adjusted below once the new spaces are counted.
                    location = mEditText.getSelectionEnd();
                    int index = 0;
                    // All spaces are stripped first, so spaces the user typed or deleted cannot
                    // shift the grouping.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    while (index < buffer.length()) {
                        // Spaces go in at positions 3 and 8 of the growing buffer, giving 3-4-4
                        // groups: "13800138000" becomes "138 0013 8000", 13 characters, which is
                        // why the cursor is capped at 13.
                        if (index == 3 || index == 8) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // The cursor moves right only by the number of spaces added. Typing a fourth
                    // digit after "138" gives "1380" with the cursor at 4; the rebuild makes "138
                    // 0", one space against none before, so the cursor goes to 5. When spaces are
                    // removed the cursor is not moved back, and the clamp below keeps it inside
                    // the text.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // setText re-enters this watcher while isChanged is still true, so the nested
                    // onTextChanged only resets it and the nested afterTextChanged takes the else
                    // branch instead of rebuilding again.
                    mEditText.setText(str);
                    Editable etable = mEditText.getText();
                    Selection.setSelection(etable, location > 13 ? 13 : location);
                    isChanged = false;
                    String phoneNumber = etable.toString().replace(" ", "");
                    // Validation waits for at least 11 bytes of spaceless text; below that Next
                    // stays disabled. A full-length number that fails the check clears
                    // mCurrentPhoneNum and shows a centred toast.
                    if (phoneNumber.getBytes().length >= 11) {
                        if (CommonUtil.checkPhoneNum(phoneNumber)) {
                            BindPhoneActivity.this.mCurrentPhoneNum = phoneNumber;
                            BindPhoneActivity.this.mTxtBtnNext.setEnabled(true);
                        } else {
                            BindPhoneActivity.this.mCurrentPhoneNum = "";
                            BindPhoneActivity.this.mTxtBtnNext.setEnabled(false);
                            ToastManager.showCenter(BindPhoneActivity.this, "请检查手机号格式");
                        }
                    } else {
                        BindPhoneActivity.this.mTxtBtnNext.setEnabled(false);
                    }
                } else {
                    // Runs inside the rebuild's setText, before the outer call checks the same
                    // text, and shows no toast. For 11 or more bytes the outer result replaces
                    // this one; for shorter input the mCurrentPhoneNum set here remains.
                    String phoneNumber = s.toString().replace(" ", "");
                    if (CommonUtil.checkPhoneNum(phoneNumber)) {
                        BindPhoneActivity.this.mCurrentPhoneNum = phoneNumber;
                        BindPhoneActivity.this.mTxtBtnNext.setEnabled(true);
                    } else {
                        BindPhoneActivity.this.mCurrentPhoneNum = "";
                        BindPhoneActivity.this.mTxtBtnNext.setEnabled(false);
                    }
                }
            }
        });
    }
}

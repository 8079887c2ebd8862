/*
 * Lets the user enter a phone number with a selectable country code and asks the server whether it
 * is already registered before moving on to verification-code entry. A TextWatcher regroups the
 * digits as 3-4-4 with spaces, stores the space-free number in phoneNumber once
 * ClickUtils.isValidPhone accepts it, and enables the next button only then. The country starts as
 * CN/+86, may be replaced by the default that loadDefaultCountry finds, and is overridden by an
 * EventCountryCode posted from CountryCodeSelectActivity. The activity stays on EventBus from
 * onCreate to onDestroy so it gets that event, and EventBindPhoneSuccess, which closes it, while
 * other screens are on top.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.login;

import com.cyberia.gartelin.App;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.cyberia.gartelin.event.EventBindPhoneSuccess;
import com.gartelin.pictorial.ninetwo.events.EventCountryCode;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.CountryCodeBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CheckUserPhone;
import com.gartelin.pictorial.ninetwo.http.models.LoginModel;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppContext;
import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.ClickUtils;
import unnamed.CountryCodeLoader;
import unnamed.LanguageUtil;
import unnamed.Prefs;
import unnamed.ToastUtil;
import unnamed.DebugLog;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BindPhoneActivity extends Base92Activity implements View.OnClickListener {
    private TextView titleBar;
    private TextView inputInfo;
    private View backView;
    private EditText inviteEditText;
    private ImageView clearButton;
    private TextView nextButton;
    private TextView countryCodeView;
    /**
     * Set once the user picks a country through EventCountryCode; it keeps loadDefaultCountry's
     * later result from overwriting that choice.
     */
    private boolean countrySelected;
    /**
     * 进入此页面 判断绑定手机号还是重置手机号
     */
    public static final String PHONE_BIND_TAG_EXTRA = "phone_bind_tag_extra";
    /**
     * 此页面默认是绑定手机号
     */
    private boolean isBindMode = true;

    /**
     * Space-free number last accepted by ClickUtils.isValidPhone; it is written only in the
     * formatting pass of afterTextChanged and is what checkPhoneRegistered sends.
     */
    private String phoneNumber = "";
    /**
     * Prefix with its plus sign, shown after countryCode, e.g. "CN" and "+86" display as "CN+86".
     */
    private String phoneCode = "";
    private String countryCode = "";

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.constraint);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Unregistering only in onDestroy keeps the subscription alive while
        // CountryCodeSelectActivity or a later screen is in front, which is when the events
        // arrive; the isRegistered check avoids a second registration, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getIntent() != null) {
            // A missing extra keeps bind mode; false makes initViews show the new-phone title and
            // hide the tip.
            isBindMode = getIntent().getBooleanExtra(PHONE_BIND_TAG_EXTRA, true);
        }
        initViews();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setupPhoneFormatting(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            // State shared by the three callbacks of one edit: beforeTextChanged records the old
            // length and space count, onTextChanged copies the new text into digits and decides
            // isFormatting, and afterTextChanged rewrites the field from digits.
            private int lastLength = 0;
            private int currentLength = 0;
            // Also stops re-entry: it is still true while afterTextChanged calls setText, so the
            // nested onTextChanged sets it false and the nested afterTextChanged skips the
            // formatting pass.
            private boolean isFormatting = false;
            private int cursorPos = 0;//光标位置
            private int spaceCount = 0;

            private StringBuffer digits = new StringBuffer();
            private char[] chars;

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

                // Text of three characters or fewer never reaches the formatting pass below, so
                // this is what turns the button off once the field is emptied.
                if (editText.getText().length() == 0) {
                    nextButton.setEnabled(false);
                }
                if (isFormatting) {//是写入的格式化过程中
                    // Cursor position in the text as typed; it is shifted below by the number of
                    // spaces added.
                    cursorPos = editText.getSelectionEnd();//返回当前选择的结束位置
                    //去掉空格
                    for (int i = 0; i < digits.length(); ) {
                        if (digits.charAt(i) == ' ') {
                            digits.deleteCharAt(i);
                        } else {
                            ++i;
                        }
                    }
                    //取最新的数字 加空格 重新数字
                    int newLength = 0;
                    // Inserting at index 3 and then at index 8 of the growing buffer gives groups
                    // of 3-4-4: "13812345678" becomes "138 12345678", then "138 1234 5678", 13
                    // characters, which is why the selection is capped at 13.
                    for (int i = 0; i < digits.length(); ++i) {
                        if (i == 3 || i == 8) {
                            digits.insert(i, ' ');
                            ++newLength;
                        }
                    }
                    // Typing a fourth digit: "1381" had 0 spaces and now gets 1, so the cursor
                    // moves from 4 to 5 and stays after the digit. When spaces drop the cursor is
                    // not moved back and the clamp handles the overshoot: deleting from "138 1234
                    // 5" leaves "138 1234 " with cursor 9, regrouped to "138 1234" and clamped to
                    // 8.
                    if (newLength > spaceCount) {
                        cursorPos += newLength - spaceCount;
                    }
                    chars = new char[digits.length()];
                    digits.getChars(0, digits.length(), chars, 0);
                    String formatted = digits.toString();
                    //setSelection 定位格式化后的光标位置
                    if (cursorPos > formatted.length()) {
                        cursorPos = formatted.length();
                    } else if (cursorPos < 0) {
                        cursorPos = 0;
                    }
                    editText.setText(formatted);

                    Editable editable = editText.getText();
                    Selection.setSelection(editable, cursorPos > 13 ? 13 : cursorPos);
                    isFormatting = false;


                    // Validity is judged on the digits alone; phoneNumber changes only when the
                    // check passes.
                    String phoneNumber = editable.toString().replace(" ", "");
                    if (ClickUtils.isValidPhone(phoneNumber)) {
                        BindPhoneActivity.this.phoneNumber = phoneNumber;
                        //电话号码有效
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Clearing the buffer left by the previous edit means digits holds only this
                // edit's text once onTextChanged appends it.
                lastLength = s.length();
                //清空缓存并统计变化前的空格数
                if (digits.length() > 0) digits.delete(0, digits.length());
                spaceCount = 0;
                for (int i = 0; i < s.length(); ++i) {
                    if (s.charAt(i) == ' ') {
                        ++spaceCount;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentLength = s.length();
                //长度变化且超过3位时需要格式化
                digits.append(s.toString());
                // Formatting runs only when the length changed, so a same-length replace is
                // skipped, and the text is longer than three characters, so "138" stays unspaced
                // and the fourth character brings the first space.
                if (currentLength != lastLength && currentLength > 3 && !isFormatting) {
                    isFormatting = true;
                } else {
                    isFormatting = false;
                }
            }
        });
    }

    public void initViews() {
        titleBar = findViewById(R.id.title_bar);
        inputInfo = findViewById(R.id.input_info);
        inputInfo.setText(LanguageUtil.getString("phoneNumBindTips", R.string.phoneNumBindTips));
        backView = findViewById(R.id.back);
        inviteEditText = findViewById(R.id.et_invite);
        inviteEditText.setHint(LanguageUtil.getString("pleasePhoneNum", R.string.pleasePhoneNum));
        nextButton = findViewById(R.id.next_btn);
        clearButton = findViewById(R.id.edit_clear_login);
        clearButton.setOnClickListener(this);
        nextButton.setText(LanguageUtil.getString("carryOn", R.string.carryOn));
        backView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        if (isBindMode) {
            titleBar.setText(LanguageUtil.getString("bindPhoneNum", R.string.bindPhoneNum));
            inputInfo.setVisibility(View.VISIBLE);
        } else {
            titleBar.setText(LanguageUtil.getString("setNewPhone", R.string.setNewPhone));
            inputInfo.setVisibility(View.GONE);
        }
        nextButton.setEnabled(false);
        setupPhoneFormatting(inviteEditText);
        countryCodeView = findViewById(R.id.tv_country_code);
        countryCodeView.setOnClickListener(this);
        // CN/+86 is shown at once; loadDefaultCountry may replace it when its list loads, unless
        // the user has chosen already.
        countryCode = "CN";
        phoneCode = "+86";
        loadDefaultCountry();
        updateCountryCodeText();
    }

    @SuppressLint("SetTextI18n")
    private void updateCountryCodeText() {
        countryCodeView.setText(countryCode + phoneCode);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Clicks that ClickUtils.isFastClick rejects are dropped before any branch runs.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.next_btn:
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.show(this,
                            LanguageUtil.getString("phoneNumTips", R.string.phoneNumTips));
                    return;
                }
                if (!ClickUtils.isNetworkAvailable()) {
                    ToastUtil.show(BindPhoneActivity.this
                            , LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
                    return;
                }
                checkPhoneRegistered();
                break;
            case R.id.tv_country_code:
                // The choice comes back as an EventCountryCode handled by onSelectCountryCode, not
                // as an activity result.
                Intent intent = new Intent(this, CountryCodeSelectActivity.class);
                startActivity(intent);
                break;
            case R.id.edit_clear_login:
                // Emptying the field runs the watcher, which hides this button and disables next.
                inviteEditText.setText("");
                break;
            case R.id.back:
                BindPhoneActivity.this.onBackPressed();
                break;
        }
    }

    /**
     * 检查手机号是否已注册，未注册时进入验证码页面
     */
    private void checkPhoneRegistered() {
        // onBegin posts guide event zero and each other callback posts guide event one, unless
        // isActivityClosed is true first, in which case that callback does nothing.
        LoginModel.checkUser(this, phoneCode, phoneNumber, new onDataResponseListener<ResponseBody_CheckUserPhone>() {
            @Override
            public void onBegin() {
                postGuideEventZero();
            }

            @Override
            public void onDataEmpty() {
                if (isActivityClosed()) {
                    return;
                }
                postGuideEventOne();
            }

            @Override
            public void onDataSucess(ResponseBody_CheckUserPhone checkUserPhone) {
                if (isActivityClosed()) {
                    return;
                }
                postGuideEventOne();
                // Flag "0" opens ValiCodeActivity with check_bind_phone_extra false plus the
                // number and prefix; any other flag only shows the already-registered toast and
                // stays here.
                if (checkUserPhone.flag.equals("0")) {
                    Intent intent = new Intent(BindPhoneActivity.this, ValiCodeActivity.class);
                    intent.putExtra("check_bind_phone_extra", false);
                    intent.putExtra("phone_num_extra", phoneNumber);
                    intent.putExtra("phone_code", phoneCode);
                    startActivity(intent);
                    DebugLog.d("test", "未注册");
                } else {
                    ToastUtil.show(BindPhoneActivity.this
                            , LanguageUtil.getString("phoneNumAlready", R.string.phoneNumAlready));
                    DebugLog.d("test", "已注册");
                }
            }

            @Override
            public void onDataFailed(String msg) {
                if (isActivityClosed()) {
                    return;
                }
                postGuideEventOne();
                ToastUtil.show(BindPhoneActivity.this, msg);
            }

            @Override
            public void onNetError() {
                if (isActivityClosed()) {
                    return;
                }
                postGuideEventOne();
                ToastUtil.showNetError(BindPhoneActivity.this);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCountryCode(EventCountryCode event) {
        if (event != null) {
            countrySelected = true;
            countryCode = event.getCountryCodeBean().countryCode;
            phoneCode = event.getCountryCodeBean().phoneCode;
            updateCountryCodeText();
            if (AppContext.get() != null) {
                // The chosen prefix is saved under Prefs.KEY_PHONE_CODE, but only when
                // AppContext.get() returns a context.
                Prefs.putString(AppContext.get(), Prefs.KEY_PHONE_CODE, phoneCode);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindSuccess(EventBindPhoneSuccess event) {
        // Finishes on EventBindPhoneSuccess so this screen leaves the back stack once binding
        // succeeds elsewhere; an already-closed activity is skipped.
        if (isActivityClosed()) {
            return;
        }
        finish();
    }

    /**
     * Replaces CN/+86 with the country in App.sCountryCode once the list loads; the match
     * ignores case, the first match wins, and no match keeps the defaults.
     */
    private void loadDefaultCountry() {
        final CountryCodeLoader loader = new CountryCodeLoader(this);
        loader.load();
        loader.setListener(new CountryCodeLoader.Listener() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onLoaded() {
                List<CountryCodeBean> pageList = loader.getCountryCodes();
                String defaultC = App.sCountryCode;
                for (int i = 0; i < pageList.size(); i++) {
                    CountryCodeBean bean = pageList.get(i);
                    if (defaultC.equalsIgnoreCase(bean.countryCode)) {
                        // A country the user already picked wins over the default; the loop still
                        // stops at the first match.
                        if (!countrySelected) {
                            phoneCode = bean.phoneCode;
                            countryCode = bean.countryCode;
                            updateCountryCodeText();
                        }
                        break;
                    }
                }
            }
        });
    }
}

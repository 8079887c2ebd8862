/*
 * Screen where the user enters a phone number to bind, or to set as a new number, depending on the
 * intent extra. A TextWatcher groups the digits as "XXX XXXX XXXX", enables the next button only
 * for numbers accepted by ClickUtils.isValidPhone, and stores the last accepted number in
 * phoneNum. The country prefix defaults to CN +86, can be replaced by a loaded entry matching
 * GarteLinApplication.deviceToken, and is overridden by a CountryCodeEvent from the picker screen.
 * Pressing next asks LoginModel whether the number is already registered, and opens
 * ValiCodeActivity only if it is not. An EventBindPhoneSuccess closes this screen.
 */
package com.cyberia.gartelin.haokanugc.accountbind;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.bean.CountryCodeBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckUserPhone;
import com.cyberia.gartelin.haokanugc.logincommon.LoginModel;
import com.cyberia.gartelin.haokanugc.selectcountrycode.CountryCodeSelectActivity;
import com.cyberia.gartelin.http.HttpStatusManager;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ToastUtils;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.haokanugc.selectcountrycode.CountryCodeController;
import unnamed.Logger;
import org.greenrobot.eventbus.EventBus;
import unnamed.CountryCodeEvent;
import org.greenrobot.eventbus.Subscribe;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import com.cyberia.gartelin.event.EventBindPhoneSuccess;
import unnamed.PreferenceUtils;
import unnamed.ClickUtils;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A false value switches the title to the new-phone text and hides the tips line; a missing
     * extra means bind mode.
     */
    public static final String PHONE_BIND_TAG_EXTRA = "phone_bind_tag_extra";

    private TextView titleBar;
    private TextView inputInfo;
    private EditText phoneEdit;
    private View backButton;
    private TextView nextButton;
    private ImageView clearButton;

    private boolean isBindMode = true;
    /**
     * Holds the digits without spaces, and is written only when they pass ClickUtils.isValidPhone.
     */
    private String phoneNum = "";
    private String phoneCode = "";
    private String countryCode = "";
    private TextView countryCodeView;

    /**
     * Set once the user picks a code in the picker, so that the asynchronously loaded default
     * cannot overwrite that choice.
     */
    private boolean countryCodeSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_phone);

        // Registering twice would make EventBus throw, so the instance is registered only when it
        // is not already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (getIntent() != null) {
            isBindMode = getIntent().getBooleanExtra(PHONE_BIND_TAG_EXTRA, true);
        }

        initViews();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindSuccess(EventBindPhoneSuccess event) {
        // A bind finished further along the flow closes this screen, unless it is already being
        // destroyed.
        if (isDestory()) return;

        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCountryCode(CountryCodeEvent eventCountryCode) {
        if (eventCountryCode == null) return;
        countryCodeSelected = true;
        // The country and phone code come from the picked bean, and the phone code is also saved
        // to preferences for later use.
        countryCode = eventCountryCode.getBean().countryCode;
        phoneCode = eventCountryCode.getBean().phoneCode;
        updateCountryCodeView();
        // remember the chosen phone code
        GarteLinApplication app = GarteLinApplication.instance;
        if (app != null) {
            SharedPreferences preferences = PreferenceUtils.getPreferences(app);
            if (preferences != null) {
                preferences.edit().putString(PreferenceKey.INSTANCE.getKEY_PHONE_CODE(), this.phoneCode).apply();
            }
        }
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        inputInfo = findViewById(R.id.input_info);
        inputInfo.setText(LanguageUtil.getString("phoneNumBindTips", R.string.phoneNumBindTips));
        backButton = findViewById(R.id.iv_back);
        phoneEdit = findViewById(R.id.et_invite);
        phoneEdit.setHint(LanguageUtil.getString("pleasePhoneNum", R.string.pleasePhoneNum));
        nextButton = findViewById(R.id.next_btn);
        clearButton = findViewById(R.id.edit_clear_login);
        clearButton.setOnClickListener(this);

        nextButton.setText(LanguageUtil.getString("carryOn", R.string.carryOn));


        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        if (isBindMode) {
            titleBar.setText(LanguageUtil.getString("bindPhoneNum", R.string.bindPhoneNum));
            inputInfo.setVisibility(View.VISIBLE);
        } else {
            titleBar.setText(LanguageUtil.getString("setNewPhone", R.string.setNewPhone));
            inputInfo.setVisibility(View.GONE);
        }

        nextButton.setEnabled(false);

        addPhoneTextWatcher(phoneEdit);

        countryCodeView = findViewById(R.id.tv_country_code);
        countryCodeView.setOnClickListener(this);

        // These defaults are shown until loadCountryCodes finds a match or the user picks another
        // code.
        countryCode = "CN";
        phoneCode = "+86";

        loadCountryCodes();

        updateCountryCodeView();
    }

    private void updateCountryCodeView() {
        // The country and phone code are joined with no separator, for example "CN" and "+86" give
        // "CN+86".
        countryCodeView.setText(countryCode + phoneCode);
    }

    private void loadCountryCodes() {
        final CountryCodeController countryCodeLoader = new CountryCodeController(this);

        countryCodeLoader.setCountryCodeListener(new CountryCodeController.ICountryCodeListener() {
            @Override
            public void onCountryCodeSuccess() {
                List<CountryCodeBean> countryCodeList = countryCodeLoader.getData();

                // The list entry whose countryCode equals this value, ignoring case, becomes the
                // default. The loop stops at the first match.
                String country = GarteLinApplication.deviceToken;
                for (int i = 0; i < countryCodeList.size(); i++) {
                    CountryCodeBean bean = countryCodeList.get(i);
                    if (country.equalsIgnoreCase(bean.countryCode)) {
                        // A match found after the user has already picked a code is ignored.
                        if (!countryCodeSelected) {
                            phoneCode = bean.phoneCode;
                            countryCode = bean.countryCode;
                            updateCountryCodeView();
                        }
                        break;
                    }
                }

            }

            @Override
            public void onCountryCodeFailed() {

            }
        });
        // The listener is attached before loading starts so that the success callback is not
        // missed.
        countryCodeLoader.loadData();
    }

    /*
     * 文本输入框格式美化
     * */
    private void addPhoneTextWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            // The state is kept across the three callbacks of a single edit: the length and space
            // count before the edit, the new text in buffer, and whether this edit should be
            // reformatted.
            public int lastLength = 0;
            public int currentLength = 0;
            public boolean formatting = false;
            public int cursorPos = 0;
            public int spaceCountBefore = 0;
            private StringBuffer buffer = new StringBuffer();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged clears buffer and counts the spaces in the old text, so that
                // afterTextChanged can move the cursor past any spaces it adds.
                lastLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                spaceCountBefore = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        spaceCountBefore++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentLength = s.length();
                buffer.append(s.toString());

                // No reformat happens when the length is unchanged, when the text has 3 characters
                // or fewer, or when formatting is already set. The last case is the nested call
                // caused by editText.setText below, which here resets the flag and returns instead
                // of formatting again.
                if (currentLength == lastLength || currentLength <= 3
                        || formatting) {
                    formatting = false;
                    return;
                } else {
                    formatting = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                int spaceCountAfter = 0;
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (editText.getText().length() == 0) {
                    nextButton.setEnabled(false);
                }
                if (formatting) {
                    // The cursor position is read before setText, because setText would move the
                    // cursor.
                    cursorPos = editText.getSelectionEnd();
                    // remove all spaces
                    for (int i = 0; i < buffer.length(); i++) {
                        if (buffer.charAt(i) == ' ') {
                            buffer.deleteCharAt(i);
                            i--;
                        }
                    }

                    // insert spaces
                    for (int i = 0; i < buffer.length(); i++) {
                        if (i == 3 || i == 8) {
                            buffer.insert(i, ' ');
                            spaceCountAfter++;
                        }
                    }

                    // If formatting added spaces before the cursor, for example typing the 4th
                    // digit of "138" creates "138 1", the cursor moves right by the number of new
                    // spaces so it stays after the typed digit.
                    if (spaceCountAfter > spaceCountBefore) {
                        cursorPos += (spaceCountAfter - spaceCountBefore);
                    }
                    char[] chars = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), chars, 0);
                    String txt = buffer.toString();
                    if (cursorPos > txt.length()) {
                        cursorPos = txt.length();
                    } else if (cursorPos < 0) {
                        cursorPos = 0;
                    }

                    editText.setText(txt);
                    Editable e = editText.getText();
                    // The cursor is capped at 13, the length of a fully grouped 11-digit number.
                    Selection.setSelection(e, cursorPos > 13 ? 13 : cursorPos);
                    formatting = false;
                    // Validity is judged on the digits alone. phoneNum is set only to a number
                    // that passes ClickUtils.isValidPhone.
                    String afterStr = e.toString().replace(" ", "");
                    if (ClickUtils.isValidPhone(afterStr)) {
                        nextButton.setEnabled(true);
                        phoneNum = afterStr;
                    } else {
                        nextButton.setEnabled(false);
                    }
                } else {
                    // An edit left unformatted (same length, or 3 characters or fewer) is judged
                    // too, so the button never stays enabled for a number no longer shown.
                    String afterStr = s.toString().replace(" ", "");
                    nextButton.setEnabled(ClickUtils.isValidPhone(afterStr));
                    if (nextButton.isEnabled()) {
                        phoneNum = afterStr;
                    }
                }
            }

        });
    }


    @Override
    public void onClick(View view) {
        // Taps that ClickUtils.isFastClick treats as too quick are ignored.
        if (ClickUtils.isFastClick(view)) return;
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_country_code:
                Intent intent = new Intent(this, CountryCodeSelectActivity.class);
                startActivity(intent);
                break;
            case R.id.edit_clear_login:
                phoneEdit.setText("");
                break;
            case R.id.next_btn:
                // This guards against a next tap when no valid number has been accepted yet, and
                // against sending while offline.
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.show(this, LanguageUtil.getString("phoneNumTips", R.string.phoneNumTips));
                    return;
                }
                if (!HttpStatusManager.checkNetWorkConnect(this)) {
                    ToastUtils.show(this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
                    return;
                }
                checkPhoneRegistered();
                break;
        }
    }

    public void checkPhoneRegistered() {
        // The registration check uses the currently chosen phoneCode together with the digits
        // stored in phoneNum.
        new LoginModel(this).checkUser(phoneCode, phoneNum, new onDataResponseListener<ResponseBody_CheckUserPhone>() {
            @Override
            public void onDataSucess(ResponseBody_CheckUserPhone entity) {
                if (isDestory()) return;
                dismissAllPromptLayout();
                // A flag of "0" means the number is not registered, so the flow goes on to
                // ValiCodeActivity with the number and its code. Any other value shows the
                // already-bound message and stays on this screen.
                if (entity.flag.equals("0")) {
                    //未注册
                    Intent intent = new Intent(BindPhoneActivity.this, ValiCodeActivity.class);
                    intent.putExtra("check_bind_phone_extra", false);
                    intent.putExtra("phone_num_extra", phoneNum);
                    intent.putExtra("phone_code", phoneCode);
                    startActivity(intent);
                    Logger.d("test", "未注册");
                } else {
                    ToastUtils.show(BindPhoneActivity.this, LanguageUtil.getString("phoneNumAlready", R.string.phoneNumAlready));
                    Logger.d("test", "已注册");
                }
            }

            @Override
            public void onDataFailed(String errmsg) {
                if (isDestory()) return;
                dismissAllPromptLayout();
                ToastUtils.show(BindPhoneActivity.this, errmsg);
            }

            @Override
            public void onNetError() {
                if (isDestory()) return;
                dismissAllPromptLayout();
                ToastUtils.showNetError(BindPhoneActivity.this);
            }

            @Override
            public void onDataEmpty() {
                if (isDestory()) return;
                dismissAllPromptLayout();
            }

            @Override
            public void onBegin() {
                // Each result callback checks isDestory first, then dismisses this loading layout
                // before showing any message.
                showLoadingLayout();
            }
        });
    }
}

/*
 * Runs a phone-number login screen that can also start a one-key login through OneKeyLoginHelper
 * and hand off to password, code, third-party or verification-code screens. onCreate reads the
 * intent extras, binds the views and adds the phone watcher. When
 * GarteLinApplication.isAnalyticsOn is set, a privacy dialog gates startupTasks and initLoginFlow;
 * otherwise only initLoginFlow runs. The countryCode and phoneCode fields are shared state: they
 * are filled from extras, from CN/+86 defaults with a lookup, or from the country picker's
 * CountryCodeEvent, then shown and sent with the SMS request. Login-success events and the one-key
 * callback close this screen.
 */
package com.gartelin.part.login;

import com.cyberia.gartelin.eventtracking.ActionId;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.AppConfigModel;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import com.cyberia.gartelin.foundation.webview.ActivityWebview;
import com.cyberia.gartelin.haokanugc.adplugins.AdConfigLoadListener;
import com.cyberia.gartelin.haokanugc.adplugins.bean.ResponseBody_AdConfig;
import com.cyberia.gartelin.haokanugc.bean.CountryCodeBean;
import com.cyberia.gartelin.haokanugc.guide.GuideActivity;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_SendSms;
import com.cyberia.gartelin.haokanugc.logincommon.LoginModel;
import com.cyberia.gartelin.haokanugc.selectcountrycode.CountryCodeController;
import com.cyberia.gartelin.haokanugc.selectcountrycode.CountryCodeSelectActivity;
import com.cyberia.gartelin.http.HttpStatusManager;
import com.cyberia.gartelin.http.RetrofitHelper;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppConfig;
import unnamed.ClickUtils;
import com.cyberia.gartelin.foundation.customview.NormalDialog;
import unnamed.ConfigKey;
import unnamed.CountryCodeEvent;
import unnamed.LanguageUtil;
import unnamed.LoadingDialog;
import unnamed.LogTags;
import unnamed.Logger;
import com.cyberia.gartelin.event.EventLoginSuccess;
import androidx.annotation.NonNull;
import unnamed.OneKeyLoginHelper;
import unnamed.PhoneVerifyCodeSuccessEvent;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import unnamed.PreferenceUtils;
import unnamed.ScreenStateHelper;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;

public class OneKeyLoginActivity extends BaseActivity {
    /**
     * Read back in readIntentExtras; when the extra is absent the view type falls back to
     * VIEW_TYPE_LAUNCH.
     */
    public static String KEY_LOGIN_VIEW_TYPE = "key_login_view_type";
    /**
     * ONE_KEY makes initLoginFlow start the one-key login, PHONE shows the back button and routes
     * password_way_login to code login, and LAUNCH does neither of these.
     */
    public static int VIEW_TYPE_ONE_KEY = 1;
    private static int VIEW_TYPE_PHONE = 2;
    private static int VIEW_TYPE_LAUNCH = 3;
    /**
     * Becomes null when the intent has no phone extra; initLoginFlow checks it with
     * TextUtils.isEmpty, so null and empty act the same.
     */
    private String phoneNum = "";
    /**
     * Initial state of the agreement checkbox and of the get-code button, applied once in
     * initLoginFlow.
     */
    private boolean isAgree = false;
    private int viewType;
    private EditText etPhone;
    private TextView tvGetCode;
    private LoadingDialog loadingDialog;
    private TextView tvCountryCode;
    private TextView tvPrivacy;
    private View checkContainer;
    private ImageView ivCheck;
    /**
     * countryCode and phoneCode are always set together, displayed concatenated by
     * updateCountryCodeText, and phoneCode goes into the SMS request.
     */
    public String countryCode = "";
    public String phoneCode = "";
    private NormalDialog exitDialog;
    private AppConfigModel appConfigModel;
    /**
     * Runs the background startup tasks; with four threads, the four tasks submitted in
     * startupTasks all start without queuing. Shut down in onDestroy.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private ThirdLoginView thirdLoginView;

    private ImageView ivBack;
    private TextView tvPasswordWayLogin;
    private ImageView ivClearPhone;

    /**
     * Created lazily in startOneKeyLogin, so it stays null unless the ONE_KEY view type was used;
     * onResume and onLoginSucess both check for null.
     */
    private OneKeyLoginHelper oneKeyHelper;
    /**
     * Set by the one-key auth callback and read in onLoginSucess to decide whether the helper must
     * be released before finishing.
     */
    private boolean isOneKeyAuthSuccess;
    private String tag = "oneKeyLogin";

    /**
     * One handler for every clickable view; taps that ClickUtils.isFastClick rejects are dropped
     * before the id switch.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (ClickUtils.isFastClick(view)) {
                return;
            }

            switch (view.getId()) {
                case R.id.edit_clear_register:
                    etPhone.setText("");
                    break;
                case R.id.get_code:
                    ClickUtils.hideKeyboard(view);
                    // The checkbox's selected state is the only agreement record read here, so
                    // sending a code is refused with a toast until it is ticked.
                    if (ivCheck.isSelected()) {
                        sendVerifyCode();
                    } else {
                        ToastUtils.show(OneKeyLoginActivity.this, getResources().getString(R.string.agreePrivacyTips));
                    }
                    break;
                case R.id.iv_back:
                    onBackPressed();
                    break;
                case R.id.iv_bg:
                    ClickUtils.hideKeyboard(view);
                    break;
                // Both the container and the icon toggle the same selected flag.
                case R.id.check_container:
                case R.id.check:
                    if (ivCheck.isSelected()) {
                        ivCheck.setSelected(false);
                    } else {
                        ivCheck.setSelected(true);
                    }
                    break;
                case R.id.tv_country_code_register:
                    // The picker's choice comes back as a CountryCodeEvent handled in
                    // onSelectCountryCode, not through an activity result.
                    Intent intent = new Intent(OneKeyLoginActivity.this, CountryCodeSelectActivity.class);
                    startActivity(intent);
                    break;
                case R.id.password_way_login:
                    String phone = etPhone.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        phone = "";
                    }

                    // The PHONE view type forwards to code login and every other type to password
                    // login, passing the typed number, country fields and checkbox state; this
                    // screen then finishes.
                    if (viewType == VIEW_TYPE_PHONE) {
                        // 密码登录
                        PhonePasswordLoginActivity.launchLoginWithCode(OneKeyLoginActivity.this, phone, countryCode, phoneCode, ivCheck.isSelected());
                    } else {
                        PhonePasswordLoginActivity.launchLoginWithPassword(OneKeyLoginActivity.this, phone, countryCode, phoneCode, ivCheck.isSelected());
                    }
                    OneKeyLoginActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * Loads the country list asynchronously; on success it takes the first entry whose countryCode
     * matches GarteLinApplication.deviceToken ignoring case, so "cn" matches "CN". On failure or
     * no match the CN/+86 defaults set by initLoginFlow remain.
     */
    private void initCountryCode() {

        CountryCodeController countryCodeHelper = new CountryCodeController(this);
        countryCodeHelper.setCountryCodeListener(new CountryCodeController.ICountryCodeListener() {
            @Override
            public void onCountryCodeFailed() {
            }

            @Override
            public void onCountryCodeSuccess() {
                List<CountryCodeBean> countryCodes = countryCodeHelper.getData();
                String localCountryCode = GarteLinApplication.deviceToken;
                for (int i = 0; i < countryCodes.size(); i++) {
                    CountryCodeBean countryCodeBean = countryCodes.get(i);
                    if (localCountryCode.equalsIgnoreCase(countryCodeBean.countryCode)) {
                        countryCode = countryCodeBean.countryCode;
                        phoneCode = countryCodeBean.phoneCode;
                        updateCountryCodeText();
                        break;
                    }
                }
            }
        });
        countryCodeHelper.loadData();
    }

    /**
     * Requests the config list for ConfigKey.SPLASH, then stores the current time under the
     * SPLASH_TIME preference. It runs on an executor thread via runStartupTasks, so the preference
     * write is posted to the main handler.
     */
    private void requestAppConfig() {
        Logger.d("getAllConfigList", "getAllConfigList: splash 启动");
        if (appConfigModel == null) {
            appConfigModel = new AppConfigModel(this);
        }
        appConfigModel.getAllConfigList(ConfigKey.SPLASH, null);

        GarteLinApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PreferenceUtils.getPrefs(GarteLinApplication.instance).edit().putLong(PreferenceKey.INSTANCE.getSPLASH_TIME(), System.currentTimeMillis()).apply();
            }
        });
    }

    /**
     * Marks the splash as started, sends the openApp tracking event, then marks it ended.
     */
    private void trackSplashLaunch() {
        AppConfig appConfig = AppConfig.instance;
        appConfig.setSplashStarted(true);
        Map<String, Object> map = new HashMap<>();
        String entry = "cid_pid_eid";
        String text = appConfig.getCid() + "_" + appConfig.getPid() + "_" + appConfig.getEid();
        map.put(entry, text);
        Logger.d("test", "splash cid:" + appConfig.getCid());
        new EventTrackLogBuilder().action(ActionId.openApp).sendLog();
        appConfig.setSplashEnded(true);
    }

    /**
     * Makes sure the ScreenStateHelper instance exists, then asks LogTags to load ad config with
     * requestPageId returning 1; both result callbacks ignore the outcome.
     */
    private void initAdConfig() {
        ScreenStateHelper.getInstance(GarteLinApplication.instance);
        LogTags.getInstance().loadAd(this, this, new AdConfigLoadListener() {
            @Override
            public int requestPageId() {
                return 1;
            }

            @Override
            public void onAdLoadConfigFailed(int errCode, String errMsg, boolean isPreloadAd) {
            }

            @Override
            public void onAdLoadConfigSuccess(List<ResponseBody_AdConfig.AdConfigResult> list, boolean isPreloadAd, boolean isFromCache) {
            }
        });
    }

    /**
     * String extras that were not put come back as null; the launch helpers skip empty strings, so
     * empty values also arrive as null here.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            viewType = getIntent().getIntExtra(KEY_LOGIN_VIEW_TYPE, VIEW_TYPE_LAUNCH);
            phoneNum = intent.getStringExtra("key_phonenum");
            countryCode = intent.getStringExtra("key_countrycode");
            phoneCode = intent.getStringExtra("key_phonecode");
            isAgree = intent.getBooleanExtra("key_isAgree", false);
        }
    }

    /**
     * Runs after privacy agreement, or directly when no dialog is shown, and needs initViews to
     * have bound the views.
     */
    private void initLoginFlow() {
        // 显示电话号码
        if (!TextUtils.isEmpty(phoneNum)) {
            etPhone.setText(phoneNum);
        }

        // 加载国家码
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(phoneCode)) {
            countryCode = "CN";
            phoneCode = "+86";
            initCountryCode();
        }
        updateCountryCodeText();

        // 更新协议选中和发送验证码按钮状态
        ivCheck.setSelected(isAgree);
        tvGetCode.setSelected(isAgree);
        // Clickable mirrors selected, so an unselected button ignores taps.
        tvGetCode.setClickable(tvGetCode.isSelected());

        if (thirdLoginView != null) {
            thirdLoginView.updateShareIcons();
        }

        if (viewType == VIEW_TYPE_ONE_KEY) {
            startOneKeyLogin();
        } else if (viewType == VIEW_TYPE_PHONE) {
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnClickListener(clickListener);
        }
    }

    /**
     * After every edit the get-code button is enabled only when ClickUtils.isValidPhone accepts
     * the text, regardless of the checkbox; the clear icon shows whenever the field is non-empty.
     */
    private void addPhoneTextWatcher() {
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean isValidPhone = ClickUtils.isValidPhone(etPhone.getText().toString());
                tvGetCode.setSelected(isValidPhone);
                tvGetCode.setClickable(tvGetCode.isSelected());

                if (editable.length() > 0) {
                    ivClearPhone.setVisibility(View.VISIBLE);
                } else {
                    ivClearPhone.setVisibility(View.GONE);
                }
            }
        };
        etPhone.addTextChangedListener(mTextWatcher);
    }

    /**
     * Initializes the one-key SDK with the application context on an executor thread; both
     * callbacks are empty, so a failed init only shows up when login is tried.
     */
    private void initQuickLoginSdk() {
        OneKeyLoginHelper.init(GarteLinApplication.instance, new OneKeyLoginHelper.InitListener() {
            @Override
            public void onInitSuccess() {
            }

            @Override
            public void onInitFailed() {
            }
        });
    }

    /**
     * Reuses an existing helper. On login success the helper is released and the guide opens with
     * the newUser flag; failure is only logged, leaving the phone form usable; auth success only
     * sets the flag read by onLoginSucess.
     */
    private void startOneKeyLogin() {
        if (oneKeyHelper == null) {
            oneKeyHelper = new OneKeyLoginHelper();
        }
        oneKeyHelper.login(this, new OneKeyLoginHelper.LoginListener() {
            @Override
            public void onLoginFailed(String errMsg) {
                Logger.d(tag, "oneKey登录失败:" + errMsg);
            }

            @Override
            public void onLoginSuccess(ResponseBody_Login body) {
                Logger.d(tag, "oneKey登录成功：" + body.newUser);

                oneKeyHelper.release();
                skipToGuide(body.newUser);
            }

            @Override
            public void onAuthSuccess() {
                isOneKeyAuthSuccess = true;
            }
        });
    }

    /**
     * Uses only the first clip item. Any exception while reading it leaves content null, which
     * leads to the reset branch.
     */
    private void checkClipboardLink() {
        boolean isSuccess = false;
        // 读取剪贴板中的推广链接参数 pid/cid/eid
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb.hasPrimaryClip()) {
            String content = null;
            ClipData item;
            try {
                item = cmb.getPrimaryClip();
                ClipData.Item itemAt = item.getItemAt(0);
                content = itemAt.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (content != null && content.startsWith("hkugc://")) {
                Logger.d("clip", "content:" + content);
                Uri uri = Uri.parse(content);
                String pid = uri.getQueryParameter("pid");
                String cid = uri.getQueryParameter("cid");
                String eid = uri.getQueryParameter("eid");

                // 更新到AppConfig
                if (!TextUtils.isEmpty(pid)) {
                    AppConfig.instance.setPid(pid);
                }

                if (!TextUtils.isEmpty(cid)) {
                    AppConfig.instance.setCid(cid);
                }

                if (!TextUtils.isEmpty(eid)) {
                    AppConfig.instance.setEid(eid);
                }

                isSuccess = true;
            }
        }

        // Runs when there is no clip, it cannot be read, or it lacks the prefix; a matching link
        // with no parameters counts as success and keeps the previous values.
        if (!isSuccess) {
            // 重置
            AppConfig appConfig = AppConfig.instance;
            appConfig.setEid(appConfig.getDefaultEid());
            appConfig.setPid("");
            appConfig.setCid("");
        }
    }

    private void runStartupTasks() {
        requestAppConfig();
    }

    /**
     * Order matters: the clipboard is read first so that the posted trackSplashLaunch and
     * checkUserChanged see the updated pid, cid and eid. The posted tracking runs only after this
     * method returns to the main looper.
     */
    private void startupTasks() {
        // dns检测接口
        RetrofitHelper.getInstance(4).checkNetDnsEnable(getApplicationContext());

        // 首先检测剪贴板内容
        checkClipboardLink();

        shouldShowPrivacyDialog = false;

        GarteLinApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                trackSplashLaunch();
            }
        });

        // Example: after a reset pid is "", so a channelCode of "abc" differs and triggers the
        // refresh.
        checkUserChanged();
        ScreenStateHelper.getInstance(GarteLinApplication.instance).onResumeCheck();

        // Reset pendingPrivacy
        AppConfig.instance.setPendingPrivacy(false);

        // These tasks run concurrently and are not ordered with respect to each other or to
        // initLoginFlow, which runs right after startupTasks returns.
        executor.submit(() -> {
            ClickUtils.delay(GarteLinApplication.instance, 1000);
        });
        executor.submit(this::initAdConfig);
        executor.submit(this::initQuickLoginSdk);
        executor.submit(this::runStartupTasks);
    }

    /**
     * When the AppConfig pid differs from GarteLinApplication.channelCode, the pid is stored as
     * the new channel code and the ad and screen-state helpers are refreshed; a null channelCode
     * also counts as different.
     */
    private void checkUserChanged() {
        AppConfig appConfig = AppConfig.instance;
        if (!appConfig.getPid().equals(GarteLinApplication.channelCode)) {
            GarteLinApplication.channelCode = appConfig.getPid();
            LogTags.getInstance().refreshAd();
            ScreenStateHelper.getInstance(GarteLinApplication.instance).refresh();
        }
    }

    /**
     * Rejects an empty number and a lost network with error toasts before any request is made; the
     * agreement check is done by the caller.
     */
    private void sendVerifyCode() {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showError(this, LanguageUtil.getString("phoneNumError", R.string.phoneNumError));
            return;
        }

        if (!HttpStatusManager.checkNetWorkConnect(this)) {
            ToastUtils.showError(this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            return;
        }

        // onBegin shows the loading layout; every other callback first returns if the activity is
        // destroyed, then dismisses the prompt layout, and only success opens the verification
        // screen.
        new LoginModel(this).sendSms(phoneCode, phone, "4", new onDataResponseListener<ResponseBody_SendSms>() {
            @Override
            public void onNetError() {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
                ToastUtils.showError(OneKeyLoginActivity.this, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            }

            @Override
            public void onDataFailed(String errMsg) {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
                ToastUtils.showError(OneKeyLoginActivity.this, errMsg);
            }

            @Override
            public void onDataEmpty() {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
            }

            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(ResponseBody_SendSms responseBody) {
                if (isDestory()) {
                    return;
                }
                openVerifyCodeScreen();
                dismissAllPromptLayout();
            }
        });
    }

    /**
     * Opens the guide with the server's new-user flag and closes this screen so back does not
     * return to login.
     */
    private void skipToGuide(int newUser) {
        Logger.d("上报", "skipNextView newUser：" + newUser);
        GuideActivity.start(this, newUser);
        finish();
    }

    @Override
    public void closeActivityAnim() {
    }

    /**
     * Resets ImmersionBar, makes the status bar transparent and colors the navigation bar from
     * R.color.hei with dark navigation icons turned off.
     */
    @Override
    public void initStatusBar() {
        ImmersionBar.with(this).reset().transparentStatusBar().navigationBarDarkIcon(false).navigationBarColor(R.color.hei).init();
    }

    /**
     * Opens the PHONE view type with no prefilled number, country or agreement.
     */
    public static void launch(Context ctx) {
        launchWithPhone(ctx, "", "", "", false);
    }

    /**
     * Empty strings are left out of the intent, but isAgree is always written.
     */
    public static void launchWithPhone(Context ctx, String phoneNum, String countryCode, String phoneCode, boolean isAgree) {
        Intent intent = new Intent(ctx, OneKeyLoginActivity.class);
        intent.putExtra(KEY_LOGIN_VIEW_TYPE, VIEW_TYPE_PHONE);
        if (!TextUtils.isEmpty(phoneNum)) {
            intent.putExtra("key_phonenum", phoneNum);
        }
        if (!TextUtils.isEmpty(countryCode)) {
            intent.putExtra("key_countrycode", countryCode);
        }
        if (!TextUtils.isEmpty(phoneCode)) {
            intent.putExtra("key_phonecode", phoneCode);
        }
        intent.putExtra("key_isAgree", isAgree);

        ctx.startActivity(intent);
    }

    /**
     * Builds the same extras as launchWithPhone but with VIEW_TYPE_LAUNCH, so the screen neither
     * starts one-key login nor shows the back button.
     */
    public static void launchPhoneLogin(Context ctx, String phoneNum, String countryCode, String phoneCode, boolean isAgree) {
        Intent intent = new Intent(ctx, OneKeyLoginActivity.class);
        intent.putExtra(KEY_LOGIN_VIEW_TYPE, VIEW_TYPE_LAUNCH);
        if (!TextUtils.isEmpty(phoneNum)) {
            intent.putExtra("key_phonenum", phoneNum);
        }
        if (!TextUtils.isEmpty(countryCode)) {
            intent.putExtra("key_countrycode", countryCode);
        }
        if (!TextUtils.isEmpty(phoneCode)) {
            intent.putExtra("key_phonecode", phoneCode);
        }
        intent.putExtra("key_isAgree", isAgree);

        ctx.startActivity(intent);
    }

    /**
     * NEW_TASK with CLEAR_TASK clears the existing task and makes this activity its root; no phone
     * or country extras are passed, so initLoginFlow uses CN/+86 and the lookup.
     */
    public static void launchOneKey(Context ctx) {
        Intent intent = new Intent(ctx, OneKeyLoginActivity.class);
        intent.putExtra(KEY_LOGIN_VIEW_TYPE, VIEW_TYPE_ONE_KEY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
    }

    private void openVerifyCodeScreen() {
        // Reads the field when the SMS response arrives, so edits made during the request change
        // the number handed on.
        LoginPhoneVerifyCodeActivity.start(this, phoneCode, etPhone.getText().toString());
    }

    /**
     * Unregisters this activity from LogTags, which initAdConfig passed it to.
     */
    private void unregisterOneKeyHelper() {
        LogTags.getInstance().unregister(this);
    }

    private void unregisterAdHelper() {
        ScreenStateHelper.getInstance(GarteLinApplication.instance).unregister(this);
    }

    @Override
    public void startActivityAnim() {
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_retain);
    }

    /**
     * Only logs the result extra for request code 1002 with result code 1; other results are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1002:
                if (resultCode == 1) {
                    Logger.d(tag, "登陆成功：" + data.getStringExtra("result"));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.d(tag, "onBackPressed");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flags are added before super.onCreate and setContentView so the window is
        // full screen and translucent from its first layout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_login_layout);
        registerEventBus();

        // Extras are read before views are bound, and the watcher is added before initLoginFlow
        // sets any prefilled number.
        readIntentExtras();
        initViews();
        addPhoneTextWatcher();

        if (GarteLinApplication.isAnalyticsOn) {
            showPrivacyDialog(new PrivacyPolicyListener() {
                @Override
                public void onAgree() {
                    // On agreement, app readiness is flagged, the ACTION_94 event is sent on its
                    // own thread, and startup tasks run before the login flow.
                    GarteLinApplication.appReady = true;
                    Logger.d("上报", "OneKeyLoginActivity  agree:");

                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            new EventTrackLogBuilder().action(ActionId.ACTION_94).sendLog();
                        }
                    }.start();

                    startupTasks();
                    initLoginFlow();
                }

                @Override
                public void onDecline() {
                    // The exit dialog is built once and reused; the isShowing check stops repeated
                    // declines from stacking dialogs. Confirming ends the process with
                    // System.exit(0), cancelling does nothing.
                    if (exitDialog == null) {
                        exitDialog = new NormalDialog(OneKeyLoginActivity.this, "", LanguageUtil.getString("exitAfterClose", R.string.exitAfterClose),
                                LanguageUtil.getString("cancel", R.string.cancel), LanguageUtil.getString("sure", R.string.sure), true,
                                new NormalDialog.OnNormalDialogListener() {
                                    @Override
                                    public void rightListener(View v) {
                                        System.exit(0);
                                    }

                                    @Override
                                    public void leftListener(View v) {
                                    }
                                });
                    }
                    if (!exitDialog.isShowing()) {
                        exitDialog.show();
                    }
                }
            });
        } else {
            // Without the privacy dialog startupTasks is never run here, only the login flow.
            initLoginFlow();
        }
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        ivClearPhone = findViewById(R.id.edit_clear_register);
        tvPasswordWayLogin = findViewById(R.id.password_way_login);
        tvCountryCode = findViewById(R.id.tv_country_code_register);
        etPhone = findViewById(R.id.regist_phone);
        tvGetCode = findViewById(R.id.get_code);
        ivCheck = findViewById(R.id.check);
        checkContainer = findViewById(R.id.check_container);

        ivBack.setOnClickListener(clickListener);
        tvPasswordWayLogin.setOnClickListener(clickListener);
        tvGetCode.setOnClickListener(clickListener);
        ivCheck.setOnClickListener(clickListener);
        checkContainer.setOnClickListener(clickListener);
        ivClearPhone.setOnClickListener(clickListener);
        tvCountryCode.setOnClickListener(clickListener);
        findViewById(R.id.iv_bg).setOnClickListener(clickListener);

        tvPrivacy = findViewById(R.id.tv_privacy);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps; the transparent
        // highlight hides the press background.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacy.setHighlightColor(Color.TRANSPARENT);
        String content = getResources().getString(R.string.bottomUserPolicyTips);
        // Both phrases must appear inside bottomUserPolicyTips in every language; indexOf returns
        // -1 otherwise and setSpan rejects the negative range.
        int protocol = content.indexOf(getString(R.string.bottomUserProtol));
        int privacy = content.indexOf(getString(R.string.bottomDataPolicy));
        int protocolLen = getString(R.string.bottomUserProtol).length();
        int privacyLen = getString(R.string.bottomDataPolicy).length();

        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        // Each span covers [start, start + length) of its phrase and opens the matching URL from
        // AppConfig in ActivityWebview, with fast clicks filtered.
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        if (ClickUtils.isFastClick(widget)) {
                                            return;
                                        }
                                        Intent intent = new Intent(OneKeyLoginActivity.this, ActivityWebview.class);
                                        intent.putExtra(ActivityWebview.URL_KEY, AppConfig.instance.getUserAgreementUrl());
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        // Not calling super keeps the default underline and link
                                        // color off, leaving only this fixed color.
                                        ds.setColor(0xFF719FFF);
                                    }
                                }, protocol,
                protocol + protocolLen,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        if (ClickUtils.isFastClick(widget)) {
                                            return;
                                        }
                                        Intent intent = new Intent(OneKeyLoginActivity.this, ActivityWebview.class);
                                        intent.putExtra(ActivityWebview.URL_KEY, AppConfig.instance.getPrivacyPolicyUrl());
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        ds.setColor(0xFF719FFF);
                                    }
                                }, privacy,
                privacy + privacyLen,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvPrivacy.setText(spannableString);

        thirdLoginView = (ThirdLoginView) findViewById(R.id.third_part_view);
        // Third-party login is gated on the agreement checkbox the same way as sending a code.
        thirdLoginView.setClickListener(new ThirdLoginView.OnThirdLoginClickListener() {
            @Override
            public void onLoginTypeClick(int type) {
                if (ivCheck.isSelected()) {
                    thirdLoginView.loginWith(type);
                } else {
                    ToastUtils.show(OneKeyLoginActivity.this, getResources().getString(R.string.agreePrivacyTips));
                }
            }
        });

        // Attaches the prompt layout to the window's decor view; showLoadingLayout and
        // dismissAllPromptLayout in sendVerifyCode draw into it, and the footer callbacks here do
        // nothing.
        setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public void onPromptClick(int errorCode) {
            }

            @Override
            public void hideFooter() {

            }

            @Override
            public void showFooterLoading() {

            }

            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void showFooterNoMore() {

            }

            @Override
            public void showFooterError() {

            }
        });
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * No separator is added, so "CN" and "+86" display as "CN+86".
     */
    public void updateCountryCodeText() {
        tvCountryCode.setText(countryCode + phoneCode);
    }

    /**
     * The dialog is created with the first content only; later calls reuse it and do not apply a
     * new content string.
     */
    public void showLoadingDialog(String content) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, content);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        loadingDialog.show();
    }

    /**
     * Undoes the registrations made in onCreate and the ad setup; shutdown lets running tasks
     * finish but accepts no new ones.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterEventBus();
        unregisterOneKeyHelper();
        unregisterAdHelper();
        executor.shutdown();
    }

    /**
     * Waits 500 ms on the main handler before finishing, and releases the one-key helper only when
     * its auth had succeeded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucess(EventLoginSuccess eventLoginSuccess) {
        Logger.d(tag, "EventLoginSuccess isOneKeyAuthSuccess:" + isOneKeyAuthSuccess);
        GarteLinApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestory()) {
                    return;
                }
                if (oneKeyHelper != null && isOneKeyAuthSuccess) {
                    oneKeyHelper.release();
                }
                finish();
            }
        }, 500);
    }

    // 手机登录，输入验证码成功之后
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneVerifyCodeLoginSuccess(PhoneVerifyCodeSuccessEvent eventPhoneVerifyCodeSuccess) {
        // Closes this screen once phone code login completes elsewhere, unless it is already
        // destroyed.
        if (isDestory()) {
            return;
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Forwards resume only when a one-key login was started.
        if (oneKeyHelper != null) {
            oneKeyHelper.resume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCountryCode(CountryCodeEvent eventCountryCode) {
        // A null event is ignored; the bean is read twice and both fields are replaced together
        // before the label refreshes.
        if (eventCountryCode != null) {
            countryCode = eventCountryCode.getBean().countryCode;
            phoneCode = eventCountryCode.getBean().phoneCode;
            updateCountryCodeText();
        }
    }
}

/*
 * Shows the signed-in user's linked accounts and lets the user change the phone, set a password,
 * open account cancellation, or link and unlink third-party platforms. loadAccounts fetches the
 * list into accountList. updateAccountViews then renders the phone entry in the phone row and
 * hands every other entry to thirdAccountBindView. A third-party tap goes through
 * checkLoginAndBind and a SceneChecker check, then either to ThirdAuthHelper authorization
 * followed by a bind or login request, or to an unbind confirmation that calls the same bind
 * endpoint with action "2". loadAccounts and requestThirdLogin post the zero guide event when they
 * begin, and every request posts the one guide event when it ends; successful binds patch
 * accountList in place, while a phone-bind event reloads the whole list.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.account;

import com.cyberia.gartelin.App;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.accountbind.ThirdAccountBindView;
import com.gartelin.pictorial.base.PictorialApp;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.base.Base92Callbacks;
import com.cyberia.gartelin.event.EventBindPhoneSuccess;
import com.cyberia.gartelin.event.EventLoginFailed;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.AccountBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Accounts;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_BindAccount;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Login;
import com.gartelin.pictorial.ninetwo.haokanugc.login.BindPhoneActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.RegisterActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.login.ValiCodeActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.setting.SettingActivity;
import com.gartelin.pictorial.ninetwo.haokanugc.web.ActivityWebview;
import com.gartelin.pictorial.ninetwo.http.models.AccountModel;
import com.gartelin.pictorial.ninetwo.http.models.LoginModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityStack;
import com.cyberia.gartelin.http.onDataResponseListener;
import unnamed.AppFlags;
import unnamed.DebugLog;
import unnamed.LanguageUtil;
import unnamed.SceneChecker;
import unnamed.ThirdAuthHelper;
import unnamed.ThirdPlatform;
import unnamed.ToastUtil;
import unnamed.UserManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountMActivity extends Base92Activity implements View.OnClickListener {
    public TextView titleView;
    public View changePwdSplitLine, cancelAccountSplitLine;
    public View phoneBindLayout;
    public View userPswBindView;
    public View cancelAccountView;
    public TextView phoneBindStateView;
    public TextView cancelAccountText;

    public ThirdAccountBindView thirdAccountBindView;

    /**
     * Filled only by loadAccounts and patched by requestBindAccount. The phone and password click
     * handlers read the account of index 0 as the phone number, while updateAccountViews finds the
     * phone entry by accountType 1.
     */
    public ArrayList<AccountBean> accountList = new ArrayList<>();
    /**
     * Set by updateAccountViews to the phone number when the phone entry has flag 1, otherwise to
     * an empty string; here it is only written to the log.
     */
    public String bindMobile = "";

    @Override
    public View getTopOverlayView() {
        return findViewById(R.id.constraint);
    }

    /**
     * Created in onCreate before initViews, because initViews calls loadAccounts, which uses it at
     * once.
     */
    public AccountModel accountModel;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The four handled ids are exactly the views initViews registers with this listener; any
        // other id falls through to default.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.cancel_account:
                Intent intentCancelAccount = new Intent(this, ActivityWebview.class);
                // Account cancellation is a web page, opened in ActivityWebview with the URL from
                // PageFactory under the "url" extra.
                intentCancelAccount.putExtra("url", new PageFactory().getCancelAccountUrl());
                startActivity(intentCancelAccount);
                break;
            case R.id.phone_bind_ly:
                // Must run before get(0): until loadAccounts has delivered at least four entries,
                // the check shows a data error and the tap does nothing.
                if (!hasEnoughAccountData()) {
                    return;
                }

                // A non-empty account in the first entry means a phone number exists, so the user
                // goes to code verification for that number; an empty one opens BindPhoneActivity
                // to bind a new number.
                if (!TextUtils.isEmpty(accountList.get(0).account)) {
                    Intent intent = new Intent(AccountMActivity.this, ValiCodeActivity.class);
                    intent.putExtra("check_bind_phone_extra", true);
                    intent.putExtra("phone_num_extra", accountList.get(0).account);
                    intent.putExtra("phone_code", "");
                    startActivity(intent);
                    DebugLog.log("test", "换绑定：" + bindMobile);
                } else {
                    DebugLog.log("test", "绑定新手机");
                    Intent intent = new Intent(AccountMActivity.this, BindPhoneActivity.class);
                    intent.putExtra("phone_bind_tag_extra", true);
                    startActivity(intent);
                }
                break;
            case R.id.user_psw_bind:
                if (!hasEnoughAccountData()) {
                    return;
                }

                // Setting a password needs the phone: RegisterActivity receives the number, its
                // country code from phoneCode and the mode value 2; without a number, a toast asks
                // for one.
                if (!TextUtils.isEmpty(accountList.get(0).account)) {
                    Intent intent = new Intent(this, RegisterActivity.class);
                    intent.putExtra("phone_num_extra", accountList.get(0).account);
                    intent.putExtra("phone_pre_code_extra", accountList.get(0).phoneCode);
                    intent.putExtra("phone_is_register_extra", 2);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(this, LanguageUtil.getString("pleasePhoneNum", R.string.pleasePhoneNum));
                }

                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the list exists and holds at least four entries. For example, a
     * response with three entries shows the dataError toast and returns false. Every guarded
     * action calls this first.
     */
    public final boolean hasEnoughAccountData() {
        if (accountList == null || accountList.size() < 4) {
            ToastUtil.showToast(this, LanguageUtil.getString("dataError", R.string.dataError));
            return false;
        }
        return true;
    }

    // 是否有至少两个已经绑定的账号
    public boolean hasTwoBoundAccounts() {
        // Counts entries whose flag is 1, the value updateAccountViews treats as bound. With the
        // phone and WeChat both bound, the count is 2 and unbinding is allowed; with only WeChat
        // bound, it is 1 and checkLoginAndBind shows the tips dialog instead.
        int count = 0;
        for (int i = 0; i < accountList.size(); i++) {
            if (accountList.get(i).flag == 1) {
                count++;
            }
        }
        return count >= 2;
    }

    /**
     * Created lazily in bindThirdPlatform, so it stays null until the first bind attempt;
     * onActivityResult checks for that before forwarding results.
     */
    public ThirdAuthHelper thirdAccountHelper;

    // Keeps the scene check callback reachable; the checker only holds it weakly.
    private SceneChecker.Callback sceneCheckCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onBindSuccess and onLoginFailed
        // receive events only between the two.
        registerEventBus();
        // The layout must be set before initViews, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.activity_accountm);

        // Adds this screen to the shared ActivityStack, the same stack requestThirdLogin uses to
        // finish SettingActivity.
        ActivityStack.getInstance().addActivity(this);
        accountModel = new AccountModel();

        // initGuide gets the window's decor view and a callback whose footer and retry hooks do
        // nothing and whose hasData always reports false.
        initGuide(this, (ViewGroup) (getWindow().getDecorView()), new Base92Callbacks.Callback() {
            @Override
            public void hideFooter() {

            }

            @Override
            public void showFooterLoading() {

            }

            @Override
            public void onRetry(int status) {

            }

            @Override
            public void showFooterNoMore() {

            }

            @Override
            public void showFooterError() {

            }

            @Override
            public boolean hasData() {
                return false;
            }
        });

        // Runs last because it needs both the content view and accountModel.
        initViews();
    }

    /**
     * Matches on the string form of accountType, so the code "2" from platformCode finds an entry
     * with accountType 2. Returns the first match, or null when no entry has that type, which
     * onPass checks.
     */
    public final AccountBean findAccountByType(String type) {
        for (int i = 0; i < accountList.size(); i++) {
            AccountBean account = accountList.get(i);
            if (String.valueOf(account.accountType).equals(type)) {
                return account;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper sees every result first, whatever the result code, before the base class and
        // the OK-only handling below.
        if (thirdAccountHelper != null) {
            thirdAccountHelper.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results go on. For request code 101, the AccountActionCase extra picks
        // the case: BIND when it equals the string form of BIND, and LOGIN otherwise, including
        // when the extra is missing. For any other request code, the case passed to handleResult
        // stays null.
        if (resultCode == Activity.RESULT_OK) {
            LoginModel.ThirdAccountCase accountCase = null;
            if (requestCode == 101) {
                String type = data.getStringExtra("AccountActionCase");
                accountCase = LoginModel.ThirdAccountCase.LOGIN;
                if (!TextUtils.isEmpty(type)) {
                    if (String.valueOf(LoginModel.ThirdAccountCase.BIND).equals(type)) {
                        accountCase = LoginModel.ThirdAccountCase.BIND;
                    }
                }
            }
            if (thirdAccountHelper != null) {
                thirdAccountHelper.handleResult(this, requestCode, resultCode, accountCase, data);
            }
        }
    }

    /**
     * Delivered on the main thread; a successful phone bind elsewhere triggers a full reload, so
     * the phone row shows the new number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindSuccess(EventBindPhoneSuccess event) {
        if (isActivityClosed()) return;
        loadAccounts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginFailed(EventLoginFailed event) {
        // Ends the guide state and shows the failure text carried by the event.
        postGuideEventOne();
        ToastUtil.showToast(AccountMActivity.this, event.msg);
    }

    // Maps a third-party platform to its account type code
    public final String platformCode(ThirdPlatform platform) {
        // Platforms not listed keep the default "1". Example: GOOGLE maps to "11", which
        // findAccountByType compares against String.valueOf(accountType).
        String type = "1";
        switch (platform) {
            case WECHAT:
                type = "2";
                break;
            case QQ:
                type = "4";
                break;
            case SINA:
                type = "5";
                break;
            case FACEBOOK:
                type = "6";
                break;
            case GOOGLE:
                type = "11";
                break;
            default:

                break;
        }

        return type;
    }

    public final void initViews() {
        titleView = findViewById(R.id.title);
        titleView.setText(LanguageUtil.getString("accountManager", R.string.accountManager));

        changePwdSplitLine = findViewById(R.id.split_line_changepwd);
        cancelAccountSplitLine = findViewById(R.id.split_line_cancelaccount);

        TextView tvChangePwd = findViewById(R.id.changePassword);
        tvChangePwd.setText(LanguageUtil.getString("changePassword", R.string.changePassword));
        ((TextView) findViewById(R.id.phoneBound)).setText(LanguageUtil.getString("phoneBound", R.string.phoneBound));

        phoneBindLayout = findViewById(R.id.phone_bind_ly);
        userPswBindView = findViewById(R.id.user_psw_bind);
        cancelAccountView = findViewById(R.id.cancel_account);
        phoneBindStateView = findViewById(R.id.phone_bind_state);

        cancelAccountText = findViewById(R.id.tv_account_cancel);

        thirdAccountBindView = findViewById(R.id.third_account_bind_view);

        findViewById(R.id.back).setOnClickListener(this);
        userPswBindView.setOnClickListener(this);
        phoneBindLayout.setOnClickListener(this);
        cancelAccountView.setOnClickListener(this);

        TextView tvThirdAccountBind = findViewById(R.id.tv_third_account_bind);
        tvThirdAccountBind.setText(LanguageUtil.getString("thirdAccountBind", R.string.thirdAccountBind));

        cancelAccountText.setText(LanguageUtil.getString("logOff", R.string.logOff));

        // Every third-party row tap is routed through checkLoginAndBind, which decides between
        // binding and unbinding.
        thirdAccountBindView.setThirdPartClickListener(new ThirdAccountBindView.ThirdPartyClickListener() {
            @Override
            public void onBindClick(ThirdPlatform platform) {
                checkLoginAndBind(platform);
            }
        });

        // Temporary users get no password, change-password divider or cancellation rows; normal
        // users get them shown; any other user type keeps the visibility set in the layout.
        if (App.user_type == App.USER_TYPE.TEMPORARY_UID) {
            userPswBindView.setVisibility(View.GONE);
            changePwdSplitLine.setVisibility(View.GONE);
            cancelAccountView.setVisibility(View.GONE);
            cancelAccountSplitLine.setVisibility(View.GONE);
        }
        if (App.user_type == App.USER_TYPE.NORMAL_USER) {
            userPswBindView.setVisibility(View.VISIBLE);
            changePwdSplitLine.setVisibility(View.VISIBLE);
            cancelAccountView.setVisibility(View.VISIBLE);
            cancelAccountSplitLine.setVisibility(View.VISIBLE);
        }

        // Starts the asynchronous load; the rows keep their layout defaults until onDataSucess
        // calls updateAccountViews.
        loadAccounts();

        View lineThirdAccount = findViewById(R.id.other_account_bind_line);
        // The third-party section header and divider follow AppFlags.showThirdAccountBind. The
        // bind view itself is not toggled here.
        if (AppFlags.showThirdAccountBind) {
            tvThirdAccountBind.setVisibility(View.VISIBLE);
            lineThirdAccount.setVisibility(View.VISIBLE);
        } else {
            tvThirdAccountBind.setVisibility(View.GONE);
            lineThirdAccount.setVisibility(View.GONE);
        }
    }

    /**
     * Entries of accountType 1 drive the phone row. With flag 1, the row shows the number, stores
     * it in bindMobile and saves it through UserManager; with any other flag, it shows the unbound
     * text and clears bindMobile. Every other entry is passed to thirdAccountBindView to update
     * its own row.
     */
    public final void updateAccountViews() {
        for (int i = 0; i < accountList.size(); i++) {
            AccountBean account = accountList.get(i);
            if (account.accountType == 1) {
                phoneBindStateView.setText(account.flag == 1 ? account.account :
                        LanguageUtil.getString("unbound", R.string.unbound));
                bindMobile = account.flag == 1 ? account.account : "";
                if (account.flag == 1) {
                    UserManager.getInstance().saveMobile(AccountMActivity.this, account.account);
                    DebugLog.log("test", "storeBindMobile:" + account.account);
                }
            } else {
                if (thirdAccountBindView != null) {
                    thirdAccountBindView.updateAccountState(account);
                }
            }
        }
    }

    /**
     * Each call replaces the list rather than merging into it: onBegin posts the zero guide event,
     * and every outcome posts the one guide event.
     */
    public final void loadAccounts() {
        accountModel.getAccounts(this, new onDataResponseListener<ResponseBody_Accounts>() {
            @Override
            public void onDataSucess(ResponseBody_Accounts accounts) {
                // Callbacks can arrive after the screen has finished; these checks skip view
                // updates in that case.
                if (isActivityClosed()) return;
                postGuideEventOne();

                // Cleared first so that a reload after a phone bind does not duplicate entries; a
                // null list from the server leaves it empty, which makes hasEnoughAccountData
                // fail.
                accountList.clear();
                if (accounts.getList() != null) {
                    accountList.addAll(accounts.getList());
                }
                updateAccountViews();
            }

            @Override
            public void onBegin() {
                postGuideEventZero();
            }

            @Override
            public void onDataEmpty() {
                if (isActivityClosed()) return;

                postGuideEventOne();
            }

            @Override
            public void onDataFailed(String err) {
                if (isActivityClosed()) return;

                ToastUtil.showToast(AccountMActivity.this, err);
                postGuideEventOne();
            }

            @Override
            public void onNetError() {
                if (isActivityClosed()) return;

                ToastUtil.showNetError(AccountMActivity.this);
                postGuideEventOne();
            }
        });
    }

    /**
     * Sends both bind and unbind requests to the same endpoint; action "1" binds and "2" unbinds,
     * matching the success toasts below.
     */
    public final void requestBindAccount(final String openId, final String account,
                                    final String type, final String nickname,
                                    final int gender, final String avatar,
                                    final String location, final String action,
                                    final String token, final String accessTokenSecret) {
        accountModel.bindAndUnbindAccount(this, openId,
                account, type, avatar, location, action, token, accessTokenSecret,
                new onDataResponseListener<ResponseBody_BindAccount>() {
                    @Override
                    public void onDataSucess(ResponseBody_BindAccount result) {
                        if (isActivityClosed()) return;
                        postGuideEventOne();

                        // Status 0 is success; any other status shows the server's error text and
                        // leaves accountList unchanged.
                        if (result.getStatus() == 0) {
                            if ("1".equals(action)) {
                                ToastUtil.showToast(AccountMActivity.this, LanguageUtil.getString("bindSuccessful", R.string.bindSuccessful));
                            } else if ("2".equals(action)) {
                                ToastUtil.showToast(AccountMActivity.this, LanguageUtil.getString("unbindSuccessful", R.string.unbindSuccessful));
                            }

                            // Instead of reloading, the local entry for the type is patched:
                            // action "1" sets flag 1 and stores the passed account, any other
                            // action sets flag 0 and clears it, so hasTwoBoundAccounts sees the
                            // change at once.
                            AccountBean accountBean = findAccountByType(type);
                            if (accountBean != null) {
                                if ("1".equals(action)) {
                                    accountBean.flag = 1;
                                    accountBean.account = account;
                                } else {
                                    accountBean.flag = 0;
                                    accountBean.account = "";
                                }
                            }
                            if (thirdAccountBindView != null) {
                                thirdAccountBindView.updateAccountState(accountBean);
                            }
                        } else {
                            ToastUtil.showToast(AccountMActivity.this, result.getErr());
                        }
                    }

                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void onDataEmpty() {
                        if (isActivityClosed()) return;
                        postGuideEventOne();
                    }

                    @Override
                    public void onDataFailed(String errInfo) {
                        if (isActivityClosed()) return;

                        ToastUtil.showToast(AccountMActivity.this, errInfo);
                        postGuideEventOne();
                    }

                    @Override
                    public void onNetError() {
                        if (isActivityClosed()) return;

                        ToastUtil.showNetError(AccountMActivity.this);
                        postGuideEventOne();
                    }
                });
    }

    /**
     * Shown when the tapped platform is the only bound account; its single button just closes the
     * dialog.
     */
    public void showBindTipsDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                .setTitle(LanguageUtil.getString("tips", R.string.tips))
                .setMessage(LanguageUtil.getString("accountBindTips", R.string.accountBindTips))
                .setPositiveButton(LanguageUtil.getString("ok", R.string.ok), (dialogInterface, i) -> {
                })
                .create();
        alertDialog.setCancelable(true);
        alertDialog.show();
        // The button is fetched after show(), once the dialog has built its views, and then tinted
        // blue.
        TextView okBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okBtn.setTextColor(Color.BLUE);
    }

    /**
     * The helper is reused across attempts and kept in the field so that onActivityResult can
     * forward platform results to it.
     */
    public final void bindThirdPlatform(ThirdPlatform platform, String type) {
        if (thirdAccountHelper == null) {
            thirdAccountHelper = new ThirdAuthHelper();
        }

        // Authorization always runs in the BIND case; what follows depends on the user type, not
        // on that case.
        thirdAccountHelper.authorize(this, platform, LoginModel.ThirdAccountCase.BIND, new ThirdAuthHelper.Callback() {
            @Override
            public void onAuthComplete(ThirdPlatform platform, LoginModel.ThirdAccountCase thirdLoginType,
                          int openId, String accessToken, String refreshToken, String snsName, int gender, String headImgUrl) {
                postGuideEventOne();
                // Temporary users log in with the third-party account instead of binding it
                if (App.user_type == App.USER_TYPE.TEMPORARY_UID) {
                    requestThirdLogin(thirdLoginType, type, refreshToken, accessToken,
                            headImgUrl, snsName);
                } else {
                    // Non-temporary users send a bind request with action "1" and the platform
                    // code as the type.
                    requestBindAccount(refreshToken, accessToken, type, snsName, gender,
                            "", "", "1", "", headImgUrl);
                }
            }

            @Override
            public void onAuthCancel(ThirdPlatform platform, int event) {
                postGuideEventOne();
            }

            @Override
            public void onAuthError(ThirdPlatform platform, int status, Throwable error) {
                // For WeChat, an error whose message contains "2008" is shown as it is; every
                // other error, from any platform, shows the generic bind-failed text.
                if (platform == ThirdPlatform.WECHAT) {
                    if (error != null && error.getMessage() != null && error.getMessage().contains("2008")) {
                        ToastUtil.showMessage(AccountMActivity.this, error.getMessage());
                    } else {
                        ToastUtil.showMessage(AccountMActivity.this, LanguageUtil.getString("bindFailed", R.string.bindFailed));
                    }

                } else {
                    ToastUtil.showMessage(AccountMActivity.this, LanguageUtil.getString("bindFailed", R.string.bindFailed));
                }
                postGuideEventOne();
            }

            @Override
            public void onAuthStart(ThirdPlatform platform) {
            }
        });
    }

    /**
     * Used when a temporary user has authorized a platform: the user is logged in with that
     * platform instead of binding it.
     */
    public final void requestThirdLogin(LoginModel.ThirdAccountCase thirdAccountCase,
                                   String type, String openId,
                                   String accessToken, String refreshToken, String secret) {
        LoginModel.loginByThird(thirdAccountCase, this,
                type, accessToken, openId,
                secret, 0, refreshToken,
                new onDataResponseListener<ResponseBody_Login>() {
                    @Override
                    public void onDataSucess(ResponseBody_Login loginBean) {
                        postGuideEventOne();
                        // On success, the settings screen is finished through ActivityStack and
                        // this screen is left through onBackPressed. Failures here only end the
                        // guide state and show no message.
                        ActivityStack.getInstance().finishActivity(SettingActivity.class);
                        onBackPressed();
                        DebugLog.log("Login", "login onDataSucess:" + loginBean.userUrl);
                    }

                    @Override
                    public void onBegin() {
                        postGuideEventZero();
                    }

                    @Override
                    public void onDataEmpty() {
                        postGuideEventOne();
                    }

                    @Override
                    public void onDataFailed(String err) {
                        postGuideEventOne();
                    }

                    @Override
                    public void onNetError() {
                        postGuideEventOne();
                    }
                });
    }

    public final void checkLoginAndBind(ThirdPlatform platform) {
        // Needs the loaded account list, since onPass looks up the tapped platform's entry in it.
        if (!hasEnoughAccountData()) {
            return;
        }

        // The scene check runs before any bind or unbind; all the work happens in onPass, while
        // onCancel and onShow do nothing.
        PictorialApp.getSharedHelper().check(
                this, SceneChecker.Scene.ACCOUNT_MANAGER_PAGE_BIND_GOOGLE,
                new WeakReference<>(sceneCheckCallback = new SceneChecker.Callback() {
                    @Override
                    public void onPass() {
                        // Example: a WeChat tap gives "2". If that entry has flag 0, the bind flow
                        // starts; otherwise, unbinding needs at least two bound entries. When no
                        // entry has the code, nothing happens.
                        String type = platformCode(platform);
                        AccountBean accountBean = findAccountByType(type);
                        if (accountBean != null) {
                            if (accountBean.flag == 0) {
                                //未绑定
                                bindThirdPlatform(platform, type);
                            } else {
                                // 已经绑定，解绑
                                if (!hasTwoBoundAccounts()) {//只剩下一个绑定， 不需要解绑
                                    showBindTipsDialog();
                                    return;
                                }
                                // Passes the entry's uid and name, which the unbind request sends
                                // in its open id and account slots.
                                showUnbindDialog(type, accountBean.uid, accountBean.name);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                }));
    }

    /**
     * The message is chosen by platform code: WeChat, QQ and Sina have their own texts, Facebook
     * and Google share one formatted text with the platform name, and any other code keeps the
     * generic unbind text.
     */
    public void showUnbindDialog(final String type, final String uid, final String name) {
        String content = LanguageUtil.getString("unbindTips", R.string.unbindTips);
        if (type.equals("2")) {
            content = LanguageUtil.getString("unbindTipsWeixin", R.string.unbindTipsWeixin);
        } else if (type.equals("4")) {
            content = LanguageUtil.getString("unbindTipsQq", R.string.unbindTipsQq);
        } else if (type.equals("5")) {
            content = LanguageUtil.getString("unbindTipsSina", R.string.unbindTipsSina);
        } else if (type.equals("6")) {
            content = LanguageUtil.formatString("sureUnbind", R.string.sureUnbind, "Facebook");
        } else if (type.equals("11")) {
            content = LanguageUtil.formatString("sureUnbind", R.string.sureUnbind, "Google");
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                .setTitle(LanguageUtil.getString("tips", R.string.tips))
                .setMessage(content)
                .setNegativeButton(LanguageUtil.getString("cancel", R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(LanguageUtil.getString("sure", R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming sends action "2" with uid and name in the open id and account
                        // slots and empty values for the rest.
                        requestBindAccount(uid, name, type, "", 0, "", "", "2", "", "");
                    }
                })
                .create();
        alertDialog.setCancelable(true);
        alertDialog.show();
        // Both buttons are styled after show(), as in showBindTipsDialog.
        TextView confirmBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        TextView cancelBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        confirmBtn.setTextColor(Color.BLUE);
        cancelBtn.setTextColor(Color.GRAY);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, pairing with registerEventBus in onCreate so no
        // event handler runs on a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}

/*
 * Shows and edits which sign-in accounts are linked to the current user: a phone number, a
 * password and the Weixin, QQ, Sina and Facebook logins. On creation the screen asks the server
 * for the account list, caches it in accountList and writes each account's bound or unbound label.
 * Row clicks read that cached list: an unbound social account goes through the platform's
 * authorization and then a bind request, and a bound one is unbound after a confirm dialog, but
 * only while at least two accounts are bound. A successful bind or unbind patches the cached entry
 * and its label in place, while a phone-bind success event reloads the whole list from the server.
 */
package com.cyberia.gartelin.haokanugc.accountbind;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.webview.ActivityWebview;
import com.cyberia.gartelin.haokanugc.bean.AccountBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Accounts;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_BindAccount;
import com.cyberia.gartelin.haokanugc.register.RegisterActivity;
import com.cyberia.gartelin.http.onDataResponseListener;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppConfig;
import unnamed.ActivityStack;
import com.cyberia.gartelin.event.EventBindPhoneSuccess;
import org.greenrobot.eventbus.EventBus;
import unnamed.LanguageUtil;
import unnamed.Logger;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import unnamed.PreferenceUtils;
import com.cyberia.gartelin.foundation.base.PromptLayoutHelper;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import com.cyberia.gartelin.http.UrlsUtil;
import com.cyberia.gartelin.haokanugc.logincommon.LoginHelper;
import unnamed.UserManager;
import unnamed.UserState;

/**
 * Account entries are matched by their accountType: 1 is the phone, 2 Weixin, 4 QQ, 5 Sina and 6
 * Facebook. An entry's flag is 1 when bound and 0 when not, and its account field holds the shown
 * name or number.
 */
public class AccountMActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private View userPswBindLayout, phoneBindLayout, weixinBindLayout, qqBindLayout, sinaBindLayout, facebookBindLayout, googleBindLayout;
    private TextView phoneBindState, weixinBindState, qqBindState, sinaBindState, facebookBindState;
    private View cancelAccountLayout, cancelAccountSplitLine, changePwdSplitLine;
    private View weixinLine, qqLine, sinaLine, googleLine;
    private TextView cancelAccountText;
    private AccountModel accountModel;
    private TextView weixinNameText;

    /**
     * Platform for the next authorization or unbind; each social row's click sets it before
     * starting either, and both startThirdPartyBind and the unbind dialog's deleteOauth read it
     * later.
     */
    private SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN;

    /**
     * Filled only by loadAccounts and patched in place by bind and unbind responses; click
     * handlers and hasEnoughBoundAccounts read it, so it must stay in step with what the labels
     * show.
     */
    private ArrayList<AccountBean> accountList = new ArrayList<>();
    /**
     * Set by refreshBindStates to the bound phone number, or to empty when the phone is unbound;
     * within this class it is read only for logging.
     */
    private String bindPhoneNum = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed so onBindSuccess receives phone-bind events; onDestroy undoes it.
        registerEventBus();
        setContentView(R.layout.activity_accountm);
        ActivityStack.getInstance().addActivity(this);
        accountModel = new AccountModel(this);

        // The prompt helper is used here only for its loading layout over the window's decor view;
        // the listener reports no footer prompts, and its footer and click callbacks do nothing.
        this.setPromptLayoutHelper(this, (ViewGroup) getWindow().getDecorView(), new PromptLayoutHelper.onPromptListener() {
            @Override
            public boolean isFooterPrompt() {
                return false;
            }

            @Override
            public void onPromptClick(int state) {

            }

            @Override
            public void showFooterError() {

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
        });


        // initViews also starts the first account load, so the list arrives asynchronously after
        // this returns.
        initViews();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Posted on the main thread, so it can touch views; another screen reporting a new phone
     * binding makes this one fetch the full list again rather than patch one entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindSuccess(EventBindPhoneSuccess event) {
        if (isDestory()) {
            return;
        }
        loadAccounts();
    }

    /**
     * Picks a message by the bind type, falling back to the general unbind tip for any type other
     * than 2, 4, 5 or 6 such as the phone. The caller must set shareMedia first, because the
     * positive button removes the authorization of whatever platform shareMedia holds at that
     * moment.
     */
    public void showUnbindConfirm(final String bindtype, final String id, final String name) {
        String alertMessage = LanguageUtil.getString("unbindTips", R.string.unbindTips);
        if (bindtype.equals("2")) {
            alertMessage = LanguageUtil.getString("unbindTipsWeixin", R.string.unbindTipsWeixin);
        } else if (bindtype.equals("4")) {
            alertMessage = LanguageUtil.getString("unbindTipsQq", R.string.unbindTipsQq);
        } else if (bindtype.equals("5")) {
            alertMessage = LanguageUtil.getString("unbindTipsSina", R.string.unbindTipsSina);
        } else if (bindtype.equals("6")) {
            alertMessage = LanguageUtil.getString("unbindFacebook", R.string.unbindFacebook);
        }
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                .setTitle(LanguageUtil.getString("tips", R.string.tips))
                .setMessage(alertMessage)
                .setNegativeButton(LanguageUtil.getString("cancel", R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .setPositiveButton(LanguageUtil.getString("ok", R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the unbind with action "2" and no code, token or password;
                                // the cached list and label change only when the server answers
                                // with success.
                                bindOrUnbindAccount(id, name, bindtype, "", 0, "", "", "2", "", "");

                                // Runs right after the request is queued and does not wait for the
                                // server's reply, so the platform authorization is deleted even if
                                // the unbind later fails.
                                UMShareAPI.get(AccountMActivity.this).deleteOauth(AccountMActivity.this, shareMedia, new UMAuthListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA platform) {

                                    }

                                    @Override
                                    public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {
                                        Logger.d("linfeng", "LoginActivity getPlatformInfo 删除授权成功");
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA platform, int i, Throwable t) {

                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA platform, int i) {

                                    }
                                });
                            }

                        }).create();
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Shown instead of the unbind dialog when unbinding would leave fewer than two bound accounts;
     * its only button just closes it.
     */
    public void showCancelBindTips() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                .setTitle(LanguageUtil.getString("tips", R.string.tips))
                .setMessage(LanguageUtil.getString("accountBindTips", R.string.accountBindTips))
                .setPositiveButton(LanguageUtil.getString("ok", R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Counts entries with flag 1. For example, with the phone and Weixin bound the count is 2 and
     * Weixin may be unbound; with only Weixin bound the count is 1 and the tips dialog appears
     * instead.
     */
    public boolean hasEnoughBoundAccounts() {
        int cnt = 0;
        for (int i = 0; i < accountList.size(); i++) {
            if (accountList.get(i).flag == 1) {
                cnt++;
            }
        }
        // Unbinding is allowed only when at least two accounts are bound. After unbinding, at
        // least one account is still linked.
        return cnt >= 2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            // The first list entry's account and phoneCode are sent to the register screen as the
            // phone number; with no number a toast asks for one.
            case R.id.user_psw_bind://绑定设置用户密码
                if (hasAccountData()) {
                    AccountBean acc = accountList.get(0);
                    if (!TextUtils.isEmpty(acc.account)) {
                        Intent intent = new Intent(this, RegisterActivity.class);
                        intent.putExtra("phone_num_extra", acc.account);
                        intent.putExtra("phone_pre_code_extra", acc.phoneCode);
                        // The value 2 is passed through to RegisterActivity as the register mode;
                        // how that screen reads it is defined there.
                        intent.putExtra("phone_is_register_extra", 2);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(this, LanguageUtil.getString("pleasePhoneNum", R.string.pleasePhoneNum));
                    }
                }
                break;
            // With a number already present this is a rebind: the old number is saved in
            // preferences and the code check screen opens. Without one the plain bind-phone screen
            // opens. Either way, a later EventBindPhoneSuccess reloads this screen.
            case R.id.phone_bind_ly://绑定新手机号码
                if (hasAccountData()) {
                    AccountBean acc = accountList.get(0);
                    if (!TextUtils.isEmpty(acc.account)) {
                        PreferenceUtils.getPreferences(this).edit().putString(PreferenceKey.INSTANCE.getACCOUNT_BIND_PHONE(), acc.account).apply();
                        Intent intent = new Intent(this, ValiCodeActivity.class);
                        intent.putExtra("check_bind_phone_extra", true);
                        intent.putExtra("phone_num_extra", acc.account);
                        intent.putExtra("phone_code", "");
                        startActivity(intent);
                        Logger.d("test", "换绑定：" + bindPhoneNum);
                    } else {
                        Logger.d("test", "绑定新手机");
                        Intent intent = new Intent(this, BindPhoneActivity.class);
                        intent.putExtra("phone_bind_tag_extra", true);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.wexin_bind_ly:
                // Weixin, QQ and Sina each stop with a toast when their app is not installed,
                // before any list check. The Facebook branch has no such check.
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    ToastUtils.showToast(this, LanguageUtil.getString("appIsNotInstall", R.string.appIsNotInstall));
                    return;
                }
                // Takes no action when the list is short or has no Weixin entry; hasAccountData
                // already shows the data-error toast for the first case.
                if (hasAccountData()) {
                    AccountBean weixinBean = findAccountOfType("2");
                    if (weixinBean != null) {
                        shareMedia = SHARE_MEDIA.WEIXIN;
                        if (weixinBean.flag == 0) {
                            //绑定
                            startThirdPartyBind(true, "2");
                        } else {
                            //解绑,判断是不是绑定了两个账号
                            if (hasEnoughBoundAccounts()) {
                                showUnbindConfirm("2", weixinBean.uid, weixinBean.name);
                            } else {
                                showCancelBindTips();
                            }
                        }
                    }
                }
                break;
            case R.id.qq_bind_ly:
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                    ToastUtils.showToast(this, LanguageUtil.getString("appIsNotInstall", R.string.appIsNotInstall));
                    return;
                }
                if (hasAccountData()) {
                    AccountBean qqBean = findAccountOfType("4");
                    if (qqBean != null) {
                        shareMedia = SHARE_MEDIA.QQ;
                        if (qqBean.flag == 0) {
                            //绑定
                            startThirdPartyBind(true, "4");
                        } else {
                            //解绑
                            if (hasEnoughBoundAccounts()) {
                                showUnbindConfirm("4", qqBean.uid, qqBean.name);
                            } else {
                                showCancelBindTips();
                            }
                        }
                    }
                }
                break;
            case R.id.sina_bind_ly:
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA)) {
                    ToastUtils.showToast(this, LanguageUtil.getString("appIsNotInstall", R.string.appIsNotInstall));
                    return;
                }
                if (hasAccountData()) {
                    AccountBean sinaBean = findAccountOfType("5");
                    if (sinaBean != null) {
                        shareMedia = SHARE_MEDIA.SINA;
                        if (sinaBean.flag == 0) {
                            //绑定
                            startThirdPartyBind(true, "5");
                        } else {
                            //解绑
                            if (hasEnoughBoundAccounts()) {
                                showUnbindConfirm("5", sinaBean.uid, sinaBean.name);
                            } else {
                                showCancelBindTips();
                            }
                        }
                    }
                }
                break;
            case R.id.facebook_bind_ly:
                if (hasAccountData()) {
                    AccountBean facebookBean = findAccountOfType("6");
                    if (facebookBean != null) {
                        shareMedia = SHARE_MEDIA.FACEBOOK;
                        if (facebookBean.flag == 0) {
                            //绑定
                            startThirdPartyBind(true, "6");
                        } else {
                            //解绑
                            if (hasEnoughBoundAccounts()) {
                                showUnbindConfirm("6", facebookBean.uid, facebookBean.name);
                            } else {
                                showCancelBindTips();
                            }
                        }
                    }
                }
                break;
            // Account removal happens in a web page, and this screen only opens it with the URL
            // from UrlsUtil.
            case R.id.cancel_account://注销账号
                Intent intent = new Intent(AccountMActivity.this, ActivityWebview.class);
                intent.putExtra("url", UrlsUtil.H5_CLEARDATAS_OR_CANCELACCOUNT);
                startActivity(intent);
                break;
        }
    }

    /**
     * Finds every view, writes localized labels from LanguageUtil, sets row visibility by user
     * state and starts the account load.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(LanguageUtil.getString("accountManager", R.string.accountManager));

        changePwdSplitLine = findViewById(R.id.split_line_changepwd);
        cancelAccountSplitLine = findViewById(R.id.split_line_cancelaccount);

        TextView changePwdTitle = (TextView) findViewById(R.id.changePassword);
        changePwdTitle.setText(LanguageUtil.getString("changePassword", R.string.changePassword));

        TextView phoneBindTitle = (TextView) findViewById(R.id.phoneBound);
        phoneBindTitle.setText(LanguageUtil.getString("phoneBound", R.string.phoneBound));
        phoneBindLayout = findViewById(R.id.phone_bind_ly);
        userPswBindLayout = findViewById(R.id.user_psw_bind);
        weixinBindLayout = findViewById(R.id.wexin_bind_ly);
        qqBindLayout = findViewById(R.id.qq_bind_ly);
        sinaBindLayout = findViewById(R.id.sina_bind_ly);
        facebookBindLayout = findViewById(R.id.facebook_bind_ly);
        cancelAccountLayout = findViewById(R.id.cancel_account);
        phoneBindState = (TextView) findViewById(R.id.phone_bind_state);
        weixinBindState = (TextView) findViewById(R.id.weixin_bind_state);
        qqBindState = (TextView) findViewById(R.id.qq_bind_state);
        sinaBindState = (TextView) findViewById(R.id.sina_bind_state);
        facebookBindState = (TextView) findViewById(R.id.facebook_bind_state);
        googleBindLayout = findViewById(R.id.google_bind_ly);
        weixinLine = findViewById(R.id.weixin_line);
        qqLine = findViewById(R.id.qq_line);
        sinaLine = findViewById(R.id.sina_line);
        googleLine = findViewById(R.id.google_line);
        cancelAccountText = (TextView) findViewById(R.id.tv_account_cancel);

        findViewById(R.id.back).setOnClickListener(this);
        userPswBindLayout.setOnClickListener(this);
        phoneBindLayout.setOnClickListener(this);
        weixinBindLayout.setOnClickListener(this);
        qqBindLayout.setOnClickListener(this);
        sinaBindLayout.setOnClickListener(this);
        facebookBindLayout.setOnClickListener(this);
        cancelAccountLayout.setOnClickListener(this);

        weixinNameText = (TextView) findViewById(R.id.tv_wei_xin);
        weixinNameText.setText(LanguageUtil.getString("weixinName", R.string.weixinName));
        ((TextView) findViewById(R.id.tv_wei_bo)).setText(LanguageUtil.getString("tpWebo", R.string.tpWebo));

        TextView thirdAccountTitle = (TextView) findViewById(R.id.tv_third_account_bind);
        thirdAccountTitle.setText(LanguageUtil.getString("thirdAccountBind", R.string.thirdAccountBind));
        cancelAccountText.setText(LanguageUtil.getString("logOff", R.string.logOff));

        // Temporary users lose the password and cancel-account rows and their dividers. Normal
        // users get them shown. Any other state keeps what the layout declares.
        if (GarteLinApplication.userState == UserState.TEMPORARY_UID) {
            userPswBindLayout.setVisibility(View.GONE);
            changePwdSplitLine.setVisibility(View.GONE);
            cancelAccountLayout.setVisibility(View.GONE);
            cancelAccountSplitLine.setVisibility(View.GONE);
        }

        if (GarteLinApplication.userState == UserState.NORMAL_USER) {
            userPswBindLayout.setVisibility(View.VISIBLE);
            changePwdSplitLine.setVisibility(View.VISIBLE);
            cancelAccountLayout.setVisibility(View.VISIBLE);
            cancelAccountSplitLine.setVisibility(View.VISIBLE);
        }
        // Called only after every bind-state TextView has been looked up, since the response
        // handler writes into those fields.
        loadAccounts();

        View view = findViewById(R.id.facebook_bind_line);
        View thirdAccountBindLine = findViewById(R.id.other_account_bind_line);
        // After this block the Facebook and Google rows, the third-party title and their dividers
        // are hidden, and the Weixin, QQ and Sina rows and dividers are shown, whatever the user
        // state.
        facebookBindLayout.setVisibility(View.GONE);
        thirdAccountTitle.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        thirdAccountBindLine.setVisibility(View.GONE);
        googleLine.setVisibility(View.GONE);
        googleBindLayout.setVisibility(View.GONE);
        weixinBindLayout.setVisibility(View.VISIBLE);
        qqBindLayout.setVisibility(View.VISIBLE);
        sinaBindLayout.setVisibility(View.VISIBLE);

        weixinLine.setVisibility(View.VISIBLE);
        qqLine.setVisibility(View.VISIBLE);
        sinaLine.setVisibility(View.VISIBLE);
    }

    /**
     * Requires at least four cached entries, so a failed or partial load blocks every bind action;
     * the user sees a data-error toast, and the method returns false.
     */
    private boolean hasAccountData() {
        if (accountList == null || accountList.size() < 4) {
            ToastUtils.showToast(this, LanguageUtil.getString("dataError", R.string.dataError));
            return false;
        }
        return true;
    }

    /**
     * The numeric accountType is turned into text to compare with the string codes used by clicks
     * and requests; for example, an accountType of 4 becomes "4" and matches QQ. The first match
     * is returned, or null when none matches.
     */
    private AccountBean findAccountOfType(String type) {
        for (int i = 0; i < accountList.size(); i++) {
            AccountBean acc = accountList.get(i);
            if (String.valueOf(acc.accountType).equals(type)) {
                return acc;
            }
        }
        return null;
    }

    /**
     * Writes each known type's label: the account text when flag is 1, otherwise the localized
     * "unbound". Types other than 1, 2, 4, 5 and 6 are skipped, and a type missing from the list
     * leaves its label unchanged.
     */
    private void refreshBindStates() {
        for (int i = 0; i < accountList.size(); i++) {
            AccountBean acc = accountList.get(i);
            if (acc.accountType == 1) {
                phoneBindState.setText(acc.flag == 1 ? acc.account : LanguageUtil.getString("unbound", R.string.unbound));
                bindPhoneNum = acc.flag == 1 ? acc.account : "";
                // Only a bound phone is saved through UserManager; an unbound phone leaves any
                // stored mobile as it was.
                if (acc.flag == 1) {
                    UserManager.getInstance().saveMobile(AccountMActivity.this, acc.account);
                    Logger.d("test", "storeBindMobile:" + acc.account);
                }
            } else if (acc.accountType == 2) {
                weixinBindState.setText(acc.flag == 1 ? acc.account : LanguageUtil.getString("unbound", R.string.unbound));
            } else if (acc.accountType == 4) {
                qqBindState.setText(acc.flag == 1 ? acc.account : LanguageUtil.getString("unbound", R.string.unbound));
            } else if (acc.accountType == 5) {
                sinaBindState.setText(acc.flag == 1 ? acc.account : LanguageUtil.getString("unbound", R.string.unbound));
            } else if (acc.accountType == 6) {
                facebookBindState.setText(acc.flag == 1 ? acc.account : LanguageUtil.getString("unbound", R.string.unbound));
            }
        }
    }

    // action: "1" binds, "2" unbinds
    private void bindOrUnbindAccount(final String unionid, final String name, final String type, final String iconurl, int gender, final String
            valiCode, final String opFlag, final String action, final String pass, String
                                             accessToken) {
        // The icon URL and gender parameters are not forwarded to the model call.
        accountModel.bindAndUnbindAccount(this, unionid, name, type, valiCode, opFlag, action, pass,
                accessToken, new onDataResponseListener<ResponseBody_BindAccount>() {

                    @Override
                    public void onDataSucess(ResponseBody_BindAccount t) {
                        // Responses can arrive after the activity is gone, so every callback
                        // returns early rather than touch its views or show toasts.
                        if (isDestory()) {
                            return;
                        }
                        dismissAllPromptLayout();
                        // A status of 0 means the server accepted the request; any other status
                        // shows the server's error text and leaves the cache and labels unchanged.
                        if (t.getStatus() == 0) {
                            if ("1".equals(action)) {
                                ToastUtils.showToast(AccountMActivity.this, LanguageUtil.getString("bindSuccessful", R.string.bindSuccessful));
                            } else if ("2".equals(action)) {
                                ToastUtils.showToast(AccountMActivity.this, LanguageUtil.getString("unbindSuccessful", R.string.unbindSuccessful));
                            }
                            // Patching the cached entry keeps hasEnoughBoundAccounts correct for
                            // the next click without reloading the list. An unbind clears the
                            // account text, so the passed name matters only when binding.
                            AccountBean acc = findAccountOfType(type);
                            if (acc != null) {
                                if ("1".equals(action)) {
                                    acc.flag = 1;
                                    acc.account = name;
                                } else {
                                    acc.flag = 0;
                                    acc.account = "";
                                }
                            }

                            // Mirrors refreshBindStates for the single changed type; the phone
                            // type "1" has no case here, so its label is changed only by a reload.
                            if (type.equals("2")) {
                                if ("1".equals(action)) {
                                    weixinBindState.setText(name);
                                } else {
                                    weixinBindState.setText(LanguageUtil.getString("unbound", R.string.unbound));
                                }
                            } else if (type.equals("4")) {
                                if ("1".equals(action)) {
                                    qqBindState.setText(name);
                                } else {
                                    qqBindState.setText(LanguageUtil.getString("unbound", R.string.unbound));
                                }
                            } else if (type.equals("5")) {
                                if ("1".equals(action)) {
                                    sinaBindState.setText(name);
                                } else {
                                    sinaBindState.setText(LanguageUtil.getString("unbound", R.string.unbound));
                                }
                            } else if (type.equals("6")) {
                                if ("1".equals(action)) {
                                    facebookBindState.setText(name);
                                } else {
                                    facebookBindState.setText(LanguageUtil.getString("unbound", R.string.unbound));
                                }
                            }
                        } else {
                            ToastUtils.showToast(AccountMActivity.this, t.getErr());
                        }
                    }

                    @Override
                    public void onNetError() {
                        if (isDestory()) {
                            return;
                        }
                        ToastUtils.showNetErrorToast(AccountMActivity.this);
                        dismissAllPromptLayout();
                    }

                    @Override
                    public void onDataFailed(String err) {
                        if (isDestory()) {
                            return;
                        }
                        ToastUtils.showToast(AccountMActivity.this, err);
                        dismissAllPromptLayout();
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

                    }
                });
    }

    /**
     * Gets the user's identity from the platform in shareMedia and, on success, sends a bind
     * request with action "1" using the platform's id, name and access token. When bind is false
     * the result is dropped.
     */
    public void startThirdPartyBind(final boolean bind, final String type) {
        LoginHelper.getThirdPartInfo(this, shareMedia, new LoginHelper.onThirdPartInfoListener() {
            @Override
            public void onSuccess(SHARE_MEDIA platform, int action, String name, String id, String icon, int sex, String access_token) {
                if (bind) {
                    bindOrUnbindAccount(id, name, type, icon, sex, "",
                            "", "1", "", access_token);
                }
            }

            // Error and cancel close the loading layout shown by onStart here. On success the
            // layout stays up until the bind request's own callbacks dismiss it.
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                ToastUtils.showToast(AccountMActivity.this, t.getMessage());
                Logger.d("linfeng", "LoginActivity getPlatformInfo onError throwable = " + t.getMessage());
                dismissAllPromptLayout();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ToastUtils.showToast(AccountMActivity.this, LanguageUtil.getString("cancelled", R.string.cancelled));
                Logger.d("linfeng", "LoginActivity getPlatformInfo onCancel");
                dismissAllPromptLayout();
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
                Logger.d("linfeng", "LoginActivity getPlatformInfo start");
                showLoadingLayout();
            }
        });
    }

    /**
     * Fetches the account list, replaces the cache and refreshes all labels. The loading layout
     * appears in onBegin, and every other outcome dismisses it.
     */
    private void loadAccounts() {
        accountModel.getAccounts(AccountMActivity.this, new onDataResponseListener<ResponseBody_Accounts>() {
            @Override
            public void onBegin() {
                // Unlike the other callbacks this one has no destroyed check, as it only shows the
                // loading layout.
                AccountMActivity.this.showLoadingLayout();
            }

            @Override
            public void onDataSucess(ResponseBody_Accounts t) {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
                // Cleared before adding so that repeated loads, such as after a EventBindPhoneSuccess,
                // replace the list rather than append duplicates. A null server list leaves it
                // empty.
                accountList.clear();
                if (t.getList() != null) {
                    accountList.addAll(t.getList());
                }
                refreshBindStates();
            }

            @Override
            public void onNetError() {
                if (isDestory()) {
                    // On a network error, a failure or an empty reply, the previous cache and
                    // labels stay as they were.
                    return;
                }
                ToastUtils.showNetErrorToast(AccountMActivity.this);
                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String err) {
                if (isDestory()) {
                    return;
                }
                ToastUtils.showToast(AccountMActivity.this, err);
                dismissAllPromptLayout();
            }

            @Override
            public void onDataEmpty() {
                if (isDestory()) {
                    return;
                }
                dismissAllPromptLayout();
            }
        });
    }
}

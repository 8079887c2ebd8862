/*
 * Shows which login accounts (phone, WeChat, QQ and Sina) are bound to the user, and lets the user
 * bind or unbind them. On creation it registers with EventBus and loads the list through
 * AccountModel.getAccounts into mAccountsData, which refreshData turns into the state labels. For
 * a third-party row, an unbound account goes through Umeng authorization in getThirdPartInfo and
 * then bindUnbindAccount with action "1". A bound one, once checkAccountsValidNum finds at least
 * two bound accounts, is confirmed in unBind and sent with action "2". The click handler and the
 * bind callback read mAccountsData by position (0 phone, 1 WeChat, 2 QQ, 3 Sina), so that order is
 * shared state both rely on.
 */
package com.gartelin.haokanugc.accountbind;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gartelin.event.EventBindPhoneSuccess;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.StatusBarUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Accounts;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_BindAccount;
import com.gartelin.haokanugc.register.RegisterActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountMActivity extends BaseActivity implements View.OnClickListener {

    private View mPhoneBind;
    private View mChangePswBind;
    private View mWeixXinBind;
    private View mQQBind;
    private View mSinaBind;
    private TextView mTitle;

    /**
     * Platform used by getThirdPartInfo and by deleteOauth in unBind; each third-party row click
     * sets it before starting either, and it defaults to WEIXIN.
     */
    private SHARE_MEDIA mCurrentShareLogin = SHARE_MEDIA.WEIXIN;

    private TextView mTxtPhoneBindState;
    private TextView mWeixinBindState;
    private TextView mQQBindState;
    private TextView mSinaBindState;

    /**
     * Holds the accounts in the order the server returns them; refreshData matches entries by
     * accountType, while onClick and bindUnbindAccount index them by position 0 to 3.
     */
    private ArrayList<AccountBean> mAccountsData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarBgColor(this, R.color.action_bar_fans);
        StatusBarUtil.setStatusBarTxtColorDark(this, true);
        StatusBarUtil.hideNavigation(this);
        // Needed for the @Subscribe method onBindSuccess to receive events; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_accountm);
        initView();
    }

    private void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setText(R.string.account_manager);
        mPhoneBind = findViewById(R.id.phone_bind_ly);

        mChangePswBind = findViewById(R.id.user_psw_bind);
        mWeixXinBind = findViewById(R.id.wexin_bind_ly);
        mQQBind = findViewById(R.id.qq_bind_ly);
        mSinaBind = findViewById(R.id.sina_bind_ly);

        mTxtPhoneBindState = findViewById(R.id.phone_bind_state);

        mWeixinBindState = findViewById(R.id.weixin_bind_state);
        mQQBindState = findViewById(R.id.qq_bind_state);
        mSinaBindState = findViewById(R.id.sina_bind_state);

        findViewById(R.id.back).setOnClickListener(this);
        mChangePswBind.setOnClickListener(this);
        mPhoneBind.setOnClickListener(this);

        mWeixXinBind.setOnClickListener(this);
        mQQBind.setOnClickListener(this);
        mSinaBind.setOnClickListener(this);

        //先获取当前账号信息
        getAccounts();

    }

    /**
     * Loads the bound-account list: onBegin shows the loading layout, and every result callback
     * dismisses it. Each result callback returns early once the activity is destroyed, so it never
     * touches released views.
     */
    private void getAccounts() {
        AccountModel.getAccounts(this, new onDataResponseListener<ResponseBody_Accounts>() {
            @Override
            public void onBegin() {
                showLoadingLayout();
            }

            @Override
            public void onDataSucess(ResponseBody_Accounts body) {
                if (isDestory()) return;
                dismissAllPromptLayout();
                // Clearing first makes a reload from onBindSuccess replace the list rather than
                // append duplicates.
                mAccountsData.clear();
                mAccountsData.addAll(body.getList());
                refreshData();
            }

            @Override
            public void onDataEmpty() {
                if (isDestory()) return;
                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String errMsg) {
                if (isDestory()) return;
                ToastManager.showShort(AccountMActivity.this, errMsg);
                dismissAllPromptLayout();
            }

            @Override
            public void onNetError() {
                if (isDestory()) return;
                ToastManager.showNetErrorToast(AccountMActivity.this);
                dismissAllPromptLayout();
            }
        });
    }

    /**
     * Sets labels by accountType (1 phone, 2 WeChat, 4 QQ, 5 Sina) and skips any other type. A
     * bound entry (flag 1) shows its account, and any other flag shows the not-bound text. For
     * example, {accountType 4, flag 0} sets the QQ label to not-bound; labels for types missing
     * from the list keep their current text.
     */
    private void refreshData() {
        for (int i=0;i<mAccountsData.size();i++) {
            AccountBean bean = mAccountsData.get(i);
            if (bean.accountType == 1) { // 手机号
                mTxtPhoneBindState.setText(bean.flag == 1 ? bean.account : "未绑定");
            } else if (bean.accountType == 2) { // 微信
                mWeixinBindState.setText(bean.flag == 1 ? bean.account : "未绑定");
            } else if (bean.accountType == 4) { // qq
                mQQBindState.setText(bean.flag == 1 ? bean.account : "未绑定");
            } else if (bean.accountType == 5) { // 微博
                mSinaBindState.setText(bean.flag == 1 ? bean.account : "未绑定");
            }
        }
    }

    //添加绑定第三方
    public void getThirdPartInfo(boolean isBind, String flag) {
        // Requests the user's profile from Umeng for mCurrentShareLogin. The loading layout shown
        // in onStart is dismissed here on error or cancel, and on success by bindUnbindAccount's
        // response. flag is the server's platform code, passed through unchanged.
        UMShareAPI.get(this).getPlatformInfo(AccountMActivity.this, mCurrentShareLogin, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogHelper.d("devlog", "LoginActivity getPlatformInfo start");
                showLoadingLayout();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                CommonUtil.transMapToString(map);

                // uid identifies the third-party account, and name becomes the label text and
                // stored account after a successful bind.
                String avatar = map.get("iconurl");
                String userCode = map.get("name");
                String uid = map.get("uid");
                //string类型，用户性别
                String gender = map.get("gender");
                if ("男".equals(gender)) {
                } else if ("女".equals(gender)) {
                }

                // The token can come under either key, so accessToken falls back to access_token
                // when it is empty or missing.
                String accessToken = map.get("accessToken");
                if (TextUtils.isEmpty(accessToken)) {
                    accessToken = map.get("access_token");
                }

                // With isBind false the fetched profile goes no further.
                if (isBind) {
                    //调第三方绑定
                    bindUnbindAccount(uid, userCode, flag, "", "", "1", "", accessToken);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                throwable.printStackTrace();
                ToastManager.showShort(AccountMActivity.this, throwable.getMessage());
                LogHelper.d("devlog", "LoginActivity getPlatformInfo onError throwable = " + throwable.getMessage());
                dismissAllPromptLayout();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastManager.showShort(AccountMActivity.this, "已取消");
                LogHelper.d("devlog", "LoginActivity getPlatformInfo onCancel");
                dismissAllPromptLayout();
            }
        });
    }

    //绑定或取消绑定第三方
    private void bindUnbindAccount(String uid, String userCode, final String flag, String headUrl, String blurName, final String aciton, String gender, String accessToken) {
        // Sends a bind (aciton "1") or unbind (aciton "2") for platform code 2, 4 or 5. On status
        // 0 it updates the label and the mAccountsData entry in place instead of reloading, so
        // checkAccountsValidNum sees the new count on the next click.
        AccountModel.bindAndUnbindAccount(this, uid, userCode, flag, headUrl, blurName, aciton, gender, accessToken, new onDataResponseListener<ResponseBody_BindAccount>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(ResponseBody_BindAccount body) {
                if (isDestory())
                    return;

                // Closes any loading layout, such as the one opened in getThirdPartInfo's onStart.
                dismissAllPromptLayout();
                if (body.status == 0) {
                    if ("1".equals(aciton)) {
                        ToastManager.showShort(AccountMActivity.this, "绑定成功");
                    } else if ("2".equals(aciton)) {
                        ToastManager.showShort(AccountMActivity.this, "解绑成功");
                    }

                    // The code picks the list position (2 gives index 1, 4 gives 2, 5 gives 3),
                    // matching the entries onClick checked before the request. Binding sets flag 1
                    // with userCode as the account; unbinding resets the entry to flag 0 with an
                    // empty account.
                    if (flag.equals("2")) { //微信
                        if ("1".equals(aciton)) {
                            mWeixinBindState.setText(userCode);
                            mAccountsData.get(1).flag = 1;
                            mAccountsData.get(1).account = userCode;
                        } else {
                            mWeixinBindState.setText("未绑定");
                            mAccountsData.get(1).flag = 0;
                            mAccountsData.get(1).account = "";
                        }
                    } else if (flag.equals("4")) { // qq
                        if ("1".equals(aciton)) {
                            mQQBindState.setText(userCode);
                            mAccountsData.get(2).flag = 1;
                            mAccountsData.get(2).account = userCode;
                        } else {
                            mQQBindState.setText("未绑定");
                            mAccountsData.get(2).flag = 0;
                            mAccountsData.get(2).account = "";
                        }
                    } else if (flag.equals("5")) { // 新浪
                        if ("1".equals(aciton)) {
                            mSinaBindState.setText(userCode);
                            mAccountsData.get(3).flag = 1;
                            mAccountsData.get(3).account = userCode;
                        } else {
                            mSinaBindState.setText("未绑定");
                            mAccountsData.get(3).flag = 0;
                            mAccountsData.get(3).account = "";
                        }
                    }
                } else {
                    // A non-zero status leaves the labels and list unchanged and shows the
                    // server's err text.
                    ToastManager.showShort(AccountMActivity.this, body.err);
                }

            }

            @Override
            public void onDataEmpty() {
                if (isDestory()) return;

                dismissAllPromptLayout();
            }

            @Override
            public void onDataFailed(String errMsg) {
                if (isDestory()) return;

                ToastManager.showShort(AccountMActivity.this, errMsg);
                dismissAllPromptLayout();
            }

            @Override
            public void onNetError() {
                if (isDestory()) return;

                ToastManager.showNetErrorToast(AccountMActivity.this);
                dismissAllPromptLayout();
            }
        });
    }

    /**
     * Runs on the main thread after a phone bind succeeds. The reload replaces the whole list, so
     * the phone entry at index 0 picks up the new number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindSuccess(EventBindPhoneSuccess event) {
        if (isDestory()) return;

        //重新获取当前账号信息
        getAccounts();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Guards the fixed-index reads in onClick. With fewer than four entries, for example an empty
     * list before getAccounts has returned, it shows a data-error toast and returns false.
     */
    private boolean checkAccountsData() {
        if (mAccountsData == null || mAccountsData.size() < 4) {
            ToastManager.showShort(this, "数据异常");
            return false;
        }

        return true;
    }

    /**
     * flag 解绑的第三方  2 微信  4 QQ  5 微博
     * uid 解绑的第三方的id
     * name 解绑的第三方的名称
     */
    public void unBind(final String flag, final String uid,final String name){
        // The confirmation text is chosen from flag, with a generic message for any other value.
        // Nothing is sent unless the positive button is pressed; the negative button only closes
        // the dialog.
        String msg = "";
        if (flag.equals("2")) { //微信
            msg = "您确认要解除当前微信的绑定吗?";
        } else if (flag.equals("4")) { // qq
            msg = "您确认要解除当前QQ的绑定吗?";

        } else if (flag.equals("5")) { // 新浪
            msg = "您确认要解除当前新浪的绑定吗?";
        } else {
            msg = "您确认要解除当前的绑定吗?";
        }
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                .setTitle("提示").setMessage(msg).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    // On confirm, the unbind is sent with an empty token. In the same step the
                    // local Umeng authorization for mCurrentShareLogin is deleted without waiting
                    // for the server result; its callbacks only log success.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //调解绑
                        bindUnbindAccount(uid, name, flag, "", "", "2", "", "");

                        //删除第三方授权
                        UMShareAPI.get(AccountMActivity.this).deleteOauth(AccountMActivity.this, mCurrentShareLogin, new UMAuthListener() {
                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                LogHelper.d("devlog", "LoginActivity getPlatformInfo 删除授权成功");
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {
                            }

                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }
                        });
                    }
                })
                .create();
        // The back key can dismiss the dialog, which leaves the binding as it is.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     *
     * @return true 绑定账号数不少于两个  false 绑定账号数少于两个
     */
    public boolean checkAccountsValidNum(){
        // Counts entries with flag 1 across all types, phone included. For example, phone and QQ
        // bound gives 2, so QQ may be unbound; QQ alone gives 1, and the caller shows the limit
        // dialog instead.
        boolean ret = false;
        int count = 0;
        for (int i = 0;i < mAccountsData.size();i++){
            if (mAccountsData.get(i).flag == 1) {
                count++;
            }
        }
        if (count >= 2)
            ret = true;
        return ret;
    }

    /**
     * Informational only: the single button just closes the dialog, and the caller has already
     * returned without unbinding.
     */
    public void showAccountLimitDlg(){
        String msg = "必须保证至少一个账号，否则解绑后将无法登录";
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                .setTitle("提示").setMessage(msg)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Every account row first passes checkAccountsData, then reads its entry by fixed
        // position.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.phone_bind_ly: // 手机号
                if (!checkAccountsData()) return;
                // The phone counts as bound when its account is non-empty and exactly 11
                // characters. In that case the number is stored in default preferences under
                // account_bind_phone and passed to ValiCodeActivity. Otherwise BindPhoneActivity
                // opens to bind one.
                AccountBean phoneBean = mAccountsData.get(0);
                if (!TextUtils.isEmpty(phoneBean.account) && phoneBean.account.length() == 11) { // 校验码
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putString("account_bind_phone", phoneBean.account).apply();

                    Intent intentVali = new Intent(this, ValiCodeActivity.class);
                    intentVali.putExtra("check_bind_phone_extra", true);
                    intentVali.putExtra("phone_num_extra", phoneBean.account);
                    startActivity(intentVali);
                    overridePendingTransition(R.anim.activity_in_right2left, R.anim.activity_out_right2left);
                } else {
                    Intent intentPhone = new Intent(this, BindPhoneActivity.class);
                    intentPhone.putExtra("phone_bind_tag_extra", true);
                    startActivity(intentPhone);
                    overridePendingTransition(R.anim.activity_in_right2left, R.anim.activity_out_right2left);
                }

                break;

            case R.id.user_psw_bind: // 设置密码
                if (!checkAccountsData()) return;
                // Setting a password needs a bound phone. With an 11-character number,
                // RegisterActivity opens with phone_is_register_extra set to 2; otherwise a toast
                // asks the user to bind a phone first.
                AccountBean phoneBean1 = mAccountsData.get(0);
                if (!TextUtils.isEmpty(phoneBean1.account) && phoneBean1.account.length() == 11) {
                    Intent intentVali = new Intent(this, RegisterActivity.class);
                    intentVali.putExtra("phone_num_extra",phoneBean1.account);
                    intentVali.putExtra("phone_is_register_extra",2);
                    startActivity(intentVali);
                    overridePendingTransition(R.anim.activity_in_right2left, R.anim.activity_out_right2left);
                } else {
                    ToastManager.showShort(this, "请先绑定手机号");
                }
                break;

            case R.id.wexin_bind_ly: //微信
                if (!checkAccountsData()) return;
                AccountBean WeixinBean = mAccountsData.get(1);
                // The row acts only when index 1 holds accountType 2; otherwise the click does
                // nothing. The platform is set before either call so that both authorization and
                // deleteOauth target WEIXIN. flag 0 starts authorization and binding; otherwise
                // the account is unbound, but only while at least two accounts are bound.
                if (WeixinBean.accountType == 2){
                    mCurrentShareLogin = SHARE_MEDIA.WEIXIN;
                    if (WeixinBean.flag == 0) {
                        getThirdPartInfo(true, "2");
                    } else {
                        if (!checkAccountsValidNum()) {
                            showAccountLimitDlg();
                            return;
                        }

                        unBind("2", WeixinBean.uid, WeixinBean.name);
                    }
                }
                break;
            case R.id.qq_bind_ly: // qq
                if (!checkAccountsData()) return;
                AccountBean qqBean = mAccountsData.get(2);
                // Same pattern for index 2, requiring accountType 4 and using the QQ platform with
                // code 4.
                if (qqBean.accountType == 4){
                    mCurrentShareLogin = SHARE_MEDIA.QQ;
                    if (qqBean.flag == 0) {
                        getThirdPartInfo(true, "4");
                    } else {
                        if (!checkAccountsValidNum()) {
                            showAccountLimitDlg();
                            return;
                        }

                        unBind("4", qqBean.uid, qqBean.name);
                    }
                }
                break;
            case R.id.sina_bind_ly: //新浪微博
                if (!checkAccountsData()) return;
                AccountBean sinaBean = mAccountsData.get(3);
                // Same pattern for index 3, requiring accountType 5 and using the SINA platform
                // with code 5.
                if (sinaBean.accountType == 5){
                    mCurrentShareLogin = SHARE_MEDIA.SINA;
                    if (sinaBean.flag == 0) {
                        getThirdPartInfo(true, "5");
                    } else {
                        if (!checkAccountsValidNum()) {
                            showAccountLimitDlg();
                            return;
                        }

                        unBind("5", sinaBean.uid, sinaBean.name);
                    }
                }

                break;
        }
    }

}

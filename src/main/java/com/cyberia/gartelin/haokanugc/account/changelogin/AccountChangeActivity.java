/*
 * Lists the accounts stored on the device and lets the user switch to one, remove one, or add
 * another through one-key login. Each account row carries its user id as its view tag. Tapping a
 * row switches to that account after LoginModel checks its stored login status; a long press opens
 * a delete dialog, which leads to a confirm dialog. selectedUid is the shared state that tells the
 * dialogs which account they act on. A successful switch copies the chosen account into the
 * UserManager singleton, saves it and posts events, one of which makes this screen rebuild its
 * list.
 */
package com.cyberia.gartelin.haokanugc.account.changelogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartelin.part.login.OneKeyLoginActivity;
import com.umeng.message.PushAgent;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CheckToken;
import com.cyberia.gartelin.haokanugc.logincommon.LoginModel;
import com.cyberia.gartelin.http.onDataResponseListener;

import org.greenrobot.eventbus.ThreadMode;

import com.cyberia.gartelin.foundation.customview.GlideCircleWithBorderTransform;
import org.greenrobot.eventbus.EventBus;
import unnamed.LanguageUtil;
import unnamed.LocalDataCleaner;
import unnamed.Logger;
import com.cyberia.gartelin.event.EventLoginSuccess;
import com.cyberia.gartelin.event.EventLogoutSuccess;
import com.cyberia.gartelin.event.EventRefreshAccountsHasLogin;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class AccountChangeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AccountChangeActivity.class.getSimpleName();

    private RelativeLayout changingLayout;//头部的切账号中
    private LinearLayout accountsLayout;
    private View addAccountView, changingAccountView;
    private String selectedUid = "";    // 删除or退出的uid

    private DialogForChangeAccount deleteDialog; // 删除or退出的确认弹框
    /**
     * The confirm dialog follows the delete dialog. The relogin dialog appears when a switch is
     * refused and, if accepted, removes the account and opens login.
     */
    private DialogForChangeAccount deleteConfirmDialog, reloginDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_change);

        initDialogs();
        initViews();

        // Registration comes after the views exist, so a refresh event can rebuild the list; the
        // matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A successful switch below posts this event, so the list and its check mark are redrawn for
     * the new current account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshAccountDatashasLogin(EventRefreshAccountsHasLogin event) {
        loadAccounts(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initDialogs() {

        // Confirming in this first dialog only opens the second one; nothing is deleted until the
        // confirm dialog's right button is pressed.
        deleteDialog = new DialogForChangeAccount(this, DialogForChangeAccount.TYPE.TYPE_ACCOUNT_DELETE);
        deleteDialog.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                if (deleteConfirmDialog != null) {
                    deleteConfirmDialog.show();
                }
            }
        });

        deleteConfirmDialog = new DialogForChangeAccount(this, DialogForChangeAccount.TYPE.TYPE_ACCOUNT_DELETE_MAKESURE
                , LanguageUtil.getString("accountDelete", R.string.accountDelete));
        deleteConfirmDialog.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteConfirmDialog.dismiss();
            }
        });
        deleteConfirmDialog.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteConfirmDialog.dismiss();
                // The local account is removed first; if it was the current user and other
                // accounts remain, the app switches to the first one in the stored list.
                removeAccount(selectedUid, false);
                if (!TextUtils.isEmpty(selectedUid) && selectedUid.equals(UserManager.getInstance().userId)) {
                    int accountCount = LocalDataCleaner.getInstance(AccountChangeActivity.this).getAccountCount(getApplicationContext());
                    if (accountCount > 0) {
                        switchAccount(LocalDataCleaner.getInstance(AccountChangeActivity.this).getAccounts(getApplicationContext()).get(0));
                    }
                }
            }
        });

        // Its right button removes the selected account and then launches one-key login so the
        // user can sign in again.
        reloginDialog = new DialogForChangeAccount(this, DialogForChangeAccount.TYPE.TYPE_ACCOUNT_RELOGIN, LanguageUtil.getString("loginAgain", R.string.loginAgain));
        reloginDialog.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloginDialog.dismiss();
            }
        });
        reloginDialog.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloginDialog.dismiss();
                removeAccount(selectedUid, true);
            }
        });
    }

    private void initViews() {
        findViewById(R.id.img_back).setOnClickListener(this);
        accountsLayout = findViewById(R.id.ll_accounts);

        // The list is loaded 200 ms later through a main-looper Handler, using the application
        // context.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAccounts(getApplicationContext());
            }
        }, 200);

        addAccountView = findViewById(R.id.action_add_account);
        ImageView bgImg = addAccountView.findViewById(R.id.img_accounticon);
        TextView tvAddAccount = addAccountView.findViewById(R.id.tv_accountname);

        bgImg.setImageResource(R.drawable.change_account_add);
        tvAddAccount.setText(LanguageUtil.getString("changeAccountAdd", R.string.changeAccountAdd));
        addAccountView.setOnClickListener(this);

        // The switching overlay starts hidden and is shown while a switch request is in progress.
        changingLayout = findViewById(R.id.rl_changing_account);
        hideChangingLayout();
        changingLayout.setOnClickListener(this);

        changingAccountView = findViewById(R.id.changing_account);
        TextView switching = changingAccountView.findViewById(R.id.tv_tip);
        switching.setText(LanguageUtil.getString("switchingAccounts", R.string.switchingAccounts));
        ((TextView) findViewById(R.id.title)).setText(LanguageUtil.getString("changeAccountChange", R.string.changeAccountChange));
    }

    /**
     * Clears every row before adding one per stored account, so repeated calls never duplicate
     * entries.
     */
    private void loadAccounts(Context context) {

        accountsLayout.removeAllViews();
        for (UserManager user : LocalDataCleaner.getInstance(context).getAccounts(context)) {
            addAccountItem(user);
        }
    }

    private void hideChangingLayout() {
        if (changingLayout != null) {
            changingLayout.setVisibility(View.GONE);
        }
    }


    private void showChangingLayout() {
        if (changingLayout != null && changingLayout.getVisibility() != View.VISIBLE) {
            changingLayout.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("CheckResult")
    private void addAccountItem(final UserManager user) {
        View accountItemView = LayoutInflater.from(this).inflate(R.layout.item_account_inchange, accountsLayout, false);
        ImageView avatarImg = accountItemView.findViewById(R.id.img_accounticon);
        ImageView selectedImg = accountItemView.findViewById(R.id.img_current);
        TextView tvName = accountItemView.findViewById(R.id.tv_accountname);
        // This user-id tag is how removeAccount later finds the row.
        accountItemView.setTag(user.userId);
        selectedImg.setVisibility(View.GONE);
        UserManager curAccount = UserManager.getInstance();
        // The singleton is initialised with this activity before its userId is compared; the row
        // whose id matches gets the check mark.
        curAccount.init(this);
        if (curAccount.userId.equals(user.userId)) {
            selectedImg.setVisibility(View.VISIBLE);
        }
        GlideCircleWithBorderTransform roundBitmap = new GlideCircleWithBorderTransform(this);
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.transform(roundBitmap);
        // Avatars load through Glide with a circular, bordered transform.
        Glide.with(this).load(user.avatar).apply(options).into(avatarImg);

        tvName.setText(user.nickname);

        accountItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the account already marked as current does nothing.
                if (selectedImg.getVisibility() == View.VISIBLE) {
                    return;
                }
                showChangingLayout();
                selectedUid = user.userId;
                switchAccount(user);
            }
        });

        accountItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With one account or none stored, the long press is consumed but no dialog opens,
                // so the last account cannot be removed from here.
                if (LocalDataCleaner.getInstance(AccountChangeActivity.this).getAccountCount(getApplicationContext()) <= 1) {
                    return true;
                }
                selectedUid = user.userId;
                if (deleteDialog != null) {
                    deleteDialog.show();
                }
                return true;
            }
        });

        accountsLayout.addView(accountItemView);
    }


    private void switchAccount(final UserManager userManager) {
        showChangingLayout();
        new LoginModel(this).changeAccountWithLoginStatusCheck(userManager, new onDataResponseListener<ResponseBody_CheckToken>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(ResponseBody_CheckToken responseBody_checkToken) {
                hideChangingLayout();
                // The overlay is hidden before any outcome is examined, including a null body.
                if (responseBody_checkToken == null) {
                    return;
                }
                if (responseBody_checkToken.status == 0) {
                    // Status 0 with flag 1 accepts the stored login. Status 0 with any other flag,
                    // or status 900009, opens the relogin dialog instead. Any other status is
                    // ignored.
                    if (responseBody_checkToken.flag == 1) {
                        // The previous user id must be read before the singleton's userId is
                        // overwritten, because it is the push alias to delete.
                        final String lastAlias = UserManager.getInstance().userId;
                        UserManager user = UserManager.getInstance();
                        user.token = userManager.token;
                        user.loginSource = userManager.loginSource;
                        user.avatar = userManager.avatar;
                        user.nickname = userManager.nickname;
                        user.userId = userManager.userId;
                        user.sign = userManager.sign;
                        user.sex = userManager.sex;
                        user.mobile = userManager.mobile;
                        user.birthday = userManager.birthday;
                        user.region = userManager.region;
                        user.bgImage = userManager.bgImage;
                        user.vipLevel = userManager.vipLevel;

                        user.validateFlag = userManager.validateFlag;
                        // Each copied field overwrites the current user, and the guest flag is
                        // cleared before the user is saved.
                        user.isGuest = false;

                        user.save(getApplicationContext(), false, true);
                        new EventTrackLogBuilder().sendAppInitLog(getApplicationContext());
                        // The login and refresh events are posted only inside the alias-deletion
                        // callback, so they come after the push service replies, whatever its
                        // result.
                        PushAgent.getInstance(AccountChangeActivity.this).deleteAlias(lastAlias, "uid", (b, s) -> {
                            Logger.d("PushAgent", "deleteAlias b = " + b + " , s = " + s);
                            EventBus.getDefault().post(new EventLoginSuccess());
                            EventBus.getDefault().post(new EventRefreshAccountsHasLogin());
                        });
                    } else {
                        if (reloginDialog != null) {
                            reloginDialog.show();
                        }
                        return;
                    }
                } else if (responseBody_checkToken.status == 900009) {
                    if (reloginDialog != null) {
                        reloginDialog.show();
                    }
                    return;
                }
            }

            @Override
            public void onNetError() {
                hideChangingLayout();
            }

            @Override
            public void onDataFailed(String errmsg) {
                hideChangingLayout();
            }

            @Override
            public void onDataEmpty() {

            }
        });

    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.action_add_account:
                openOneKeyLogin();
                break;
        }
    }

    private void removeAccount(String selectedUid, boolean isGoLogin) {
        // Finds rows whose tag equals the given uid and asks LocalDataCleaner to delete that
        // account. The row is removed from the layout through the main handler once deletion
        // reports success; a failure leaves the row in place.
        for (int index = 0; index < accountsLayout.getChildCount(); index++) {
            final View childView = accountsLayout.getChildAt(index);
            if (!TextUtils.isEmpty(selectedUid) && childView.getTag().toString().equals(selectedUid)) {
                LocalDataCleaner.getInstance(AccountChangeActivity.this).deleteAccount(getApplicationContext(), selectedUid, new LocalDataCleaner.DeleteCallback() {
                    @Override
                    public void onDeleted(java.util.List<UserManager> accounts) {
                        GarteLinApplication.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                accountsLayout.removeView(childView);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String err) {
                    }
                });
            }
        }

        // Login opens right away, without waiting for the deletion callback.
        if (isGoLogin) {
            openOneKeyLogin();
        }
    }

    private void openOneKeyLogin() {
        OneKeyLoginActivity.launch(this);
    }

    /**
     * Posts a logout event carrying the current user id, then leaves the screen.
     */
    private void postCurrentAccountEvent() {
        EventBus.getDefault().post(new EventLogoutSuccess(UserManager.getInstance().userId));
        onBackPressed();
    }


}

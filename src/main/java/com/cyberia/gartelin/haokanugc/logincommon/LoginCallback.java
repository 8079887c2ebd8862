/*
 * Turns the response of a normal login request into listener calls, EventLoginFailed posts on the
 * EventBus, toasts or dialogs. The header resCode is checked first; with 0, the body's status
 * picks the outcome. Status 0 either hands the body to LoginModel.canlogin, which stores the
 * session and notifies, or, for userStatus 3, opens a restore dialog. That dialog's
 * LoginRestoreListener reads this object's public final fields to call LoginModel.resumeAccount.
 * Known error statuses end in onDataEmpty with a localized toast, a ban status shows a dialog, and
 * other failures post EventLoginFailed and call onDataFailed. Every call on the optional listener
 * is null-checked.
 */
package com.cyberia.gartelin.haokanugc.logincommon;

import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.http.HttpStatusManager;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.response.ResponseEntity;

import unnamed.ToastUtils;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.customview.NormalDialog;
import unnamed.Logger;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.disposables.Disposable;
import unnamed.TimeUtil;
import com.cyberia.gartelin.event.EventLoginFailed;

public class LoginCallback implements HttpV1Callback<ResponseBody_Login> {
    /**
     * Caller's listener; may be null, so each use is guarded. LoginRestoreListener also reads it
     * to end or continue the restore flow.
     */
    public final onDataResponseListener callbackListener;
    /**
     * Login type constant from LoginModel; canlogin stores it as UserManager.loginSource and
     * compares it against LOGIN_TYPE_SINA_WEIBO.
     */
    public final String flag;
    /**
     * Passed through to canlogin, which uses it only for the contact upload of a new
     * LOGIN_TYPE_SINA_WEIBO user.
     */
    public final String uid;
    public final String accessToken;
    /**
     * Passed to canlogin as isNeedSendEvent: it controls the tracking log and, on canlogin's usual
     * branch, the EventLoginSuccess post.
     */
    public final boolean isEvent;

    /**
     * Provides mContext for the dialogs, toasts and connectivity check. LoginRestoreListener also
     * reads it.
     */
    public final LoginModel loginModel;

    public LoginCallback(final LoginModel tloginModel, final onDataResponseListener tcallbackListener,
                         final String tflag, final String tuid, final String taccessToken, final boolean tisEvent) {
        loginModel = tloginModel;
        callbackListener = tcallbackListener;
        flag = tflag;
        uid = tuid;
        accessToken = taccessToken;
        isEvent = tisEvent;
    }


    @Override
    public void onSuccess(ResponseEntity<ResponseBody_Login> response) {
        Logger.debug("test", "EventLoginSuccess:" + response.getHeader().resCode);
        // Only a zero header resCode lets the body's status decide. Any other resCode is a plain
        // failure, handled by the final else.
        if (response.getHeader().resCode == 0) {
            // With resCode 0 and no body, an EventLoginFailed "BodyNull" is posted and the listener gets
            // the header message.
            if (response.getBody() == null) {
                EventBus.getDefault().post(new EventLoginFailed("BodyNull"));
                if (callbackListener != null) {
                    callbackListener.onDataFailed(response.getHeader().resMsg);
                }
                return;
            }

            if (response.getBody().status == 0) {
                //userStatus为3，就代表是注销账号，会有一个恢复账号的弹框
                if (response.getBody().userStatus == 3) {
                    // No session is stored yet. The dialog's leftListener resumes the account and
                    // then logs in through resumeAccount. Its rightListener only reports
                    // onDataEmpty.
                    NormalDialog commonDialog = new NormalDialog(loginModel.mContext, "",
                            LanguageUtil.getText("logOffClick", R.string.logOffClick),
                            LanguageUtil.getString("restoreAccount", R.string.restoreAccount),
                            LanguageUtil.getString("back", R.string.back), true, new LoginRestoreListener(this, response));
                    commonDialog.show();
                } else {
                    final ResponseBody_Login body = response.getBody();
                    // canlogin writes the body into UserManager, saves it, switches the
                    // application user state and notifies the listener and/or the event bus.
                    LoginModel.canlogin(loginModel.mContext, body, flag, uid, accessToken, callbackListener, isEvent);
                }
            } else if (response.getBody().status == 900001) {
                // Listed error statuses report onDataEmpty, not onDataFailed, and post no
                // EventLoginFailed. The toast carries the message to the user instead.
                if (callbackListener != null) {
                    callbackListener.onDataEmpty();
                }
                ToastUtils.showMessage(loginModel.mContext, LanguageUtil.getString("parameterEmpty", R.string.parameterEmpty));
            } else if (response.getBody().status == 100203) {
                if (callbackListener != null) {
                    callbackListener.onDataEmpty();
                }
                ToastUtils.showMessage(loginModel.mContext, LanguageUtil.getString("userNameError", R.string.userNameError));
            } else if (response.getBody().status == 100105) {
                if (callbackListener != null) {
                    callbackListener.onDataEmpty();
                }
                ToastUtils.showMessage(loginModel.mContext, LanguageUtil.getString("userFormatError", R.string.userFormatError));
            } else if (response.getBody().status == 300101) {
                if (callbackListener != null) {
                    callbackListener.onDataEmpty();
                }
                ToastUtils.showMessage(loginModel.mContext, LanguageUtil.getString("codeError", R.string.codeError));
            } else if (response.getBody().status == 100106) {
                if (callbackListener != null) {
                    callbackListener.onDataEmpty();
                }
                ToastUtils.showMessage(loginModel.mContext, LanguageUtil.getString("userPhoneExist", R.string.userPhoneExist));
            } else if (response.getBody().status == 100233) {
                // The ban end time is formatted by TimeUtil and inserted, with a contact string,
                // into the accountBanned text. The listener hears onDataEmpty only once the
                // dialog's single button is pressed.
                String cancelBanTime = TimeUtil.formatDuration(response.getBody().cancelBanTime);
                String email = LanguageUtil.getString("email92", R.string.email92);
                String str = LanguageUtil.getFormattedString("accountBanned", R.string.accountBanned, cancelBanTime, email);
                NormalDialog commonDialog = new NormalDialog(loginModel.mContext, str, LanguageUtil.getString("sure", R.string.sure), true, (v) -> {
                    if (callbackListener != null) {
                        callbackListener.onDataEmpty();
                    }
                });
                commonDialog.show();
            } else {
                // The EventLoginFailed and the listener both receive the body's err text.
                EventBus.getDefault().post(new EventLoginFailed(response.getBody().err));
                if (callbackListener != null) {
                    callbackListener.onDataFailed(response.getBody().err);
                }
            }
        } else {
            // A non-zero resCode uses the header's resMsg for both the event and the listener.
            EventBus.getDefault().post(new EventLoginFailed(response.getHeader().resMsg));
            if (callbackListener != null) {
                callbackListener.onDataFailed(response.getHeader().resMsg);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // The connectivity check picks the report. With a connection, the exception message goes
        // to the event and to onDataFailed. Without one, a localized network message is posted and
        // the listener gets onNetError.
        if (HttpStatusManager.checkNetWorkConnect(loginModel.mContext)) {
            e.printStackTrace();
            EventBus.getDefault().post(new EventLoginFailed(e.getMessage()));
            if (callbackListener != null) {
                callbackListener.onDataFailed(e.getMessage());
            }
        } else {
            EventBus.getDefault().post(new EventLoginFailed(LanguageUtil.getString("netErrorTips", R.string.netErrorTips)));
            if (callbackListener != null) {
                callbackListener.onNetError();
            }
        }
        Logger.debug("test", "onError:" + e.toString());
    }

    @Override
    public void onDataFailed(String message) {
        if (callbackListener != null) {
            callbackListener.onDataFailed(message);
        }
    }

    @Override
    public void onNetError() {
        // Unlike onDataFailed, a network error also posts an EventLoginFailed.
        EventBus.getDefault().post(new EventLoginFailed(LanguageUtil.getString("netErrorTips", R.string.netErrorTips)));
        if (callbackListener != null) {
            callbackListener.onNetError();
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public ResponseEntity<ResponseBody_Login> dealResponse(ResponseEntity<ResponseBody_Login> responseBodyLoginResponseEntity) {
        return responseBodyLoginResponseEntity;
    }


}

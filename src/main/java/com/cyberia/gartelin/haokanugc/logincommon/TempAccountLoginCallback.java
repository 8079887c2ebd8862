/*
 * Handles the response of the guest endpoint called by loginForTemporaryAccount. With a zero
 * resCode and status 0, it either opens the restore dialog through TempAccountRestoreListener or
 * finishes the login through canlogin. Listed error statuses end in onDataEmpty with a toast, and
 * the ban status shows a dialog. The remaining statuses post EventLoginFailed with the body's err
 * while the listener receives the header's resMsg. onDataFailed and onNetError only forward to the
 * optional listener.
 */
package com.cyberia.gartelin.haokanugc.logincommon;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.http.HttpV1Callback;
import com.cyberia.gartelin.http.onDataResponseListener;
import com.cyberia.gartelin.http.response.ResponseEntity;

import unnamed.ToastUtils;
import unnamed.LanguageUtil;
import com.cyberia.gartelin.foundation.customview.NormalDialog;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.disposables.Disposable;
import unnamed.TimeUtil;
import com.cyberia.gartelin.event.EventLoginFailed;
import unnamed.CacheCleaner;

/**
 * Like LoginCallback, but it clears the cache before canlogin, forces loginOrRegister to 0, uses
 * the returned userId as uid and always sends the event. onError neither checks connectivity nor
 * posts an EventLoginFailed.
 */
public class TempAccountLoginCallback implements HttpV1Callback<ResponseBody_Login> {
    /**
     * May be null; every use is guarded. TempAccountRestoreListener also reads it.
     */
    public final onDataResponseListener callbackListener;
    /**
     * Login type, passed to canlogin and stored as loginSource.
     */
    public final String flag;
    public final String accessToken;
    public final LoginModel loginModel;

    public TempAccountLoginCallback(final LoginModel tloginModel, final onDataResponseListener tcallbackListener, final String tflag, final String taccessToken) {
        loginModel = tloginModel;
        callbackListener = tcallbackListener;
        flag = tflag;
        accessToken = taccessToken;
    }


    @Override
    public void onSuccess(ResponseEntity<ResponseBody_Login> response) {
        if (response.getHeader().resCode == 0) {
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
                    // On the restore path the cache is not cleared and loginOrRegister is left as
                    // the server sent it.
                    NormalDialog commonDialog = new NormalDialog(loginModel.mContext, "",
                            LanguageUtil.getText("logOffClick", R.string.logOffClick),
                            LanguageUtil.getString("restoreAccount", R.string.restoreAccount),
                            LanguageUtil.getString("back", R.string.back), true, new TempAccountRestoreListener(this, response));
                    commonDialog.show();
                } else {
                    CacheCleaner.of(GarteLinApplication.instance).clear(GarteLinApplication.instance);
                    ResponseBody_Login body = response.getBody();
                    // With loginOrRegister at 0, canlogin stays on its plain branch, so the
                    // contact upload is skipped and both the listener and the event fire.
                    body.loginOrRegister = 0;
                    // canlogin needs uid only on the branch just excluded.
                    LoginModel.canlogin(loginModel.mContext, body, flag, body.userId, accessToken, callbackListener, true);

                }

            } else if (response.getBody().status == 900001) {
                // Compared with LoginCallback, statuses 900009, 100206, 100209 and 900012 also get
                // their own toasts here, shown with ToastUtils.show instead of showMessage.
                if (callbackListener != null) {
                    callbackListener.onDataEmpty();
                }
                ToastUtils.show(loginModel.mContext, LanguageUtil.getString("parameterEmpty", R.string.parameterEmpty));
            } else if (response.getBody().status == 900009) {
                if (callbackListener != null) {
                    callbackListener.onDataEmpty();
                }
                ToastUtils.show(loginModel.mContext, LanguageUtil.getString("userTokenNull", R.string.userTokenNull));

            } else if (response.getBody().status == 100203) {
                if (callbackListener != null) {
                    callbackListener.onDataEmpty();
                }
                ToastUtils.show(loginModel.mContext, LanguageUtil.getString("userNameError", R.string.userNameError));

            } else if (response.getBody().status == 100105) {
                if (callbackListener != null) {
                    callbackListener.onDataEmpty();
                }
                ToastUtils.show(loginModel.mContext, LanguageUtil.getString("userFormatError", R.string.userFormatError));

            } else if (response.getBody().status == 300101) {
                if (callbackListener != null) {
                    callbackListener.onDataEmpty();
                }
                ToastUtils.show(loginModel.mContext, LanguageUtil.getString("codeError", R.string.codeError));

            } else if (response.getBody().status == 100106) {
                if (callbackListener != null) {
                    callbackListener.onDataEmpty();
                }
                ToastUtils.show(loginModel.mContext, LanguageUtil.getString("userPhoneExist", R.string.userPhoneExist));

            } else if (response.getBody().status == 100206) {
                if (callbackListener != null) {
                    callbackListener.onDataEmpty();
                }
                ToastUtils.show(loginModel.mContext, LanguageUtil.getString("accountBinded", R.string.accountBinded));
            } else if (response.getBody().status == 100209) {
                if (callbackListener != null) {
                    callbackListener.onDataEmpty();
                }
                ToastUtils.show(loginModel.mContext, LanguageUtil.getString("userPhoneBind", R.string.userPhoneBind));
            } else if (response.getBody().status == 900012) {
                if (callbackListener != null) {
                    callbackListener.onDataEmpty();
                }
                ToastUtils.show(loginModel.mContext, LanguageUtil.getString("dataError", R.string.dataError));
            } else if (response.getBody().status == 100233) {
                String cancelBanTime = TimeUtil.formatDuration(response.getBody().cancelBanTime);
                String email = LanguageUtil.getString("email92", R.string.email92);

                String str = LanguageUtil.getFormattedString("accountBanned", R.string.accountBanned, cancelBanTime, email);
                // The listener hears onDataEmpty only after the single button is pressed.
                NormalDialog commonDialog = new NormalDialog(loginModel.mContext, str, LanguageUtil.getString("sure", R.string.sure), true, (v) -> {
                    if (callbackListener != null) {
                        callbackListener.onDataEmpty();
                    }
                });
                commonDialog.show();
            } else {
                // The event carries err, but the listener gets the header's resMsg; in
                // LoginCallback both receive err.
                EventBus.getDefault().post(new EventLoginFailed(response.getBody().err));
                if (callbackListener != null) {
                    callbackListener.onDataFailed(response.getHeader().resMsg);
                }
            }
        } else {
            // A non-zero resCode uses resMsg for both the event and the listener.
            EventBus.getDefault().post(new EventLoginFailed(response.getHeader().resMsg));
            if (callbackListener != null) {
                callbackListener.onDataFailed(response.getHeader().resMsg);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Reports only the exception message, with no EventLoginFailed and no connectivity check.
        if (callbackListener != null) {
            callbackListener.onDataFailed(e.getMessage());
        }
    }

    @Override
    public void onDataFailed(String message) {
        if (callbackListener != null) {
            callbackListener.onDataFailed(message);
        }
    }

    @Override
    public void onNetError() {
        // Unlike LoginCallback.onNetError, no EventLoginFailed is posted.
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
        // Passes the response through unchanged.
        return responseBodyLoginResponseEntity;
    }
}

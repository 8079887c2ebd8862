package com.cyberia.gartelin.haokanugc.logincommon;

import android.view.View;

import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.http.response.ResponseEntity;

import unnamed.CommonDialog;

/**
 * Buttons of the restore-account dialog in LoginCallback. Back ends the flow with onDataEmpty.
 * Restore resumes the account with the original login arguments.
 */
public class LoginRestoreListener implements CommonDialog.ButtonClickListener {
    public final LoginCallback loginCallback;
    public final ResponseEntity response;

    public LoginRestoreListener(final LoginCallback tloginCallback, final ResponseEntity tresponse) {
        loginCallback = tloginCallback;
        response = tresponse;
    }

    @Override
    public void onNegativeClick(View view) {
        if (loginCallback.callbackListener != null) {
            loginCallback.callbackListener.onDataEmpty();
        }
    }

    @Override
    public void onPositiveClick(View view) {
        ResponseBody_Login res = (ResponseBody_Login) response.getBody();
        LoginModel.resumeAccount(loginCallback.loginModel.mContext, res, loginCallback.flag, loginCallback.uid, loginCallback.accessToken, loginCallback.callbackListener);
    }
}

/*
 * Handles the two buttons of the restore dialog that LoginCallback shows for an account with
 * userStatus 3. leftListener passes the stored login body, plus the callback's flag, uid, access
 * token and listener, to LoginModel.resumeAccount. rightListener ends the attempt with onDataEmpty
 * on the callback's listener, if there is one.
 */
package com.cyberia.gartelin.haokanugc.logincommon;

import android.view.View;

import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.http.response.ResponseEntity;

import com.cyberia.gartelin.foundation.customview.NormalDialog;

public class LoginRestoreListener implements NormalDialog.OnNormalDialogListener {
    public final LoginCallback loginCallback;
    /**
     * Raw type; leftListener casts its body to ResponseBody_Login.
     */
    public final ResponseEntity response;

    public LoginRestoreListener(final LoginCallback tloginCallback, final ResponseEntity tresponse) {
        loginCallback = tloginCallback;
        response = tresponse;
    }

    @Override
    public void rightListener(View view) {
        if (loginCallback.callbackListener != null) {
            loginCallback.callbackListener.onDataEmpty();
        }
    }

    @Override
    public void leftListener(View view) {
        ResponseBody_Login res = (ResponseBody_Login) response.getBody();
        LoginModel.resumeAccount(loginCallback.loginModel.mContext, res, loginCallback.flag, loginCallback.uid, loginCallback.accessToken, loginCallback.callbackListener);
    }
}

/*
 * Handles the restore dialog buttons that TempAccountLoginCallback shows for an account with
 * userStatus 3. leftListener calls LoginModel.resumeAccount with the stored body, using the body's
 * own userId as uid together with the callback's flag, access token and listener. rightListener
 * ends with onDataEmpty if a listener exists. The resume path clears no cache.
 */
package com.cyberia.gartelin.haokanugc.logincommon;

import android.view.View;

import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.http.response.ResponseEntity;

import com.cyberia.gartelin.foundation.customview.NormalDialog;

public class TempAccountRestoreListener implements NormalDialog.OnNormalDialogListener {
    /**
     * Raw type; leftListener casts its body to ResponseBody_Login.
     */
    public final ResponseEntity response;
    public final TempAccountLoginCallback tempAccountLoginCallback;

    public TempAccountRestoreListener(final TempAccountLoginCallback ttempAccountLoginCallback, final ResponseEntity tresponse) {
        tempAccountLoginCallback = ttempAccountLoginCallback;
        response = tresponse;
    }

    @Override
    public void rightListener(View view) {
        if (tempAccountLoginCallback.callbackListener != null) {
            tempAccountLoginCallback.callbackListener.onDataEmpty();
        }
    }

    @Override
    public void leftListener(View view) {
        ResponseBody_Login res = (ResponseBody_Login) response.getBody();
        LoginModel.resumeAccount(tempAccountLoginCallback.loginModel.mContext, res, tempAccountLoginCallback.flag, res.userId,
                tempAccountLoginCallback.accessToken, tempAccountLoginCallback.callbackListener);
    }
}

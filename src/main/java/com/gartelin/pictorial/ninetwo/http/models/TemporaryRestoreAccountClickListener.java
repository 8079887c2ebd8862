/*
 * Handles the buttons of the restore dialog that TemporaryLoginCallback shows. Confirming restores
 * the account through LoginModel.resumeAccount and then logs in again; cancelling ends the
 * caller's wait with onDataEmpty.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.view.View;

import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Login;

import unnamed.CommonDialog;

public class TemporaryRestoreAccountClickListener implements CommonDialog.DialogListener {

    public final TemporaryLoginCallback outer;
    public final BaseBean bean;

    public TemporaryRestoreAccountClickListener(TemporaryLoginCallback outer, BaseBean bean) {
        this.outer = outer;
        this.bean = bean;
    }


    @Override
    public void onConfirm(View view) {
        ResponseBody_Login body = (ResponseBody_Login) bean.getBody();
        // The reply's own userId is passed as the id, because TemporaryLoginCallback keeps no
        // third-party id.
        LoginModel.resumeAccount(outer.context, body, outer.loginType, body.userId, outer.accessToken, outer.callback);
    }

    @Override
    public void onCancel(View view) {
        if (outer.callback != null) {
            outer.callback.onDataEmpty();
        }
    }

}

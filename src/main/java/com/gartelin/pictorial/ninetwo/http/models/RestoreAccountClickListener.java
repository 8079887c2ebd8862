/*
 * Click handler for the dialog that LoginCallback shows when a login reply has userStatus 3.
 * Confirming restores the account through LoginModel.resumeAccount using the callback's stored
 * fields; cancelling ends the caller's wait with onDataEmpty.
 */
package com.gartelin.pictorial.ninetwo.http.models;

import android.view.View;

import com.gartelin.netmodule.basebeans.BaseBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_Login;

import unnamed.CommonDialog;

public class RestoreAccountClickListener implements CommonDialog.DialogListener {

    public final LoginCallback outer;
    public final BaseBean bean;

    public RestoreAccountClickListener(LoginCallback outer, BaseBean bean) {
        this.outer = outer;
        this.bean = bean;
    }


    @Override
    public void onConfirm(View view) {
        // bean is a raw BaseBean, so its body needs a cast; LoginCallback passes in the login
        // reply.
        ResponseBody_Login body = (ResponseBody_Login) bean.getBody();
        LoginModel.resumeAccount(outer.context, body, outer.loginType, outer.thirdId, outer.accessToken, outer.callback);
    }

    @Override
    public void onCancel(View view) {
        if (outer.callback != null) {
            outer.callback.onDataEmpty();
        }
    }

}

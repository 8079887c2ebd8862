/*
 * Receives the profile that LoginHelper fetches from a third-party platform and turns it into a
 * server login. It keeps the activity, account action and flag, so the response listener it
 * creates can reach them.
 */
package com.gartelin.part.login;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.cyberia.gartelin.haokanugc.logincommon.LoginModel;

import com.cyberia.gartelin.haokanugc.logincommon.LoginHelper;

public class ThirdPartyLoginListener implements LoginHelper.onThirdPartInfoListener {

    public final LoginGuideActivity activity;
    public final LoginModel.TempAccountAction accountAction;
    public final String flag;

    public ThirdPartyLoginListener(LoginGuideActivity activity, LoginModel.TempAccountAction accountAction, String flag) {
        this.activity = activity;
        this.accountAction = accountAction;
        this.flag = flag;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    /**
     * Builds a LoginModel bound to the activity and sends the profile fields together with the
     * stored account action and flag. The reply goes to a new LoginResponseListener that carries
     * the profile name. Start, error and cancel callbacks leave the screen unchanged.
     */
    @Override
    public void onSuccess(SHARE_MEDIA platform, int authAction, final String name, String uid, String iconurl, int gender, String accessToken) {
        LoginModel loginModel = new LoginModel(activity);
        loginModel.loginByThird(accountAction, flag, name, uid, iconurl, gender, accessToken,
                new LoginResponseListener(this, name));
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {

    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {

    }

}

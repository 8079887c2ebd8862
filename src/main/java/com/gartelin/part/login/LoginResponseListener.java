/*
 * Receives the server reply to a third-party login and drives the loading prompt on the
 * LoginGuideActivity reached through the ThirdPartyLoginListener. onBegin shows the prompt, and
 * every other callback dismisses it.
 */
package com.gartelin.part.login;

import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_Login;
import com.cyberia.gartelin.http.onDataResponseListener;

public class LoginResponseListener implements onDataResponseListener<ResponseBody_Login> {

    public final ThirdPartyLoginListener listener;
    public final String name;

    public LoginResponseListener(ThirdPartyLoginListener listener, String name) {
        this.listener = listener;
        this.name = name;
    }

    @Override
    public void onBegin() {
        listener.activity.showLoadingLayout();
    }

    @Override
    public void onDataEmpty() {
        listener.activity.dismissAllPromptLayout();
    }

    @Override
    public void onNetError() {
        listener.activity.dismissAllPromptLayout();
    }

    @Override
    public void onDataSucess(ResponseBody_Login body) {
        listener.activity.dismissAllPromptLayout();
        // Only loginOrRegister equal to 1 moves on to MainActivity. Other values, empty data,
        // network errors and failures all leave the user on the login screen.
        if (body.loginOrRegister == 1) {
            listener.activity.startMainActivity(listener.flag, name);
        }
    }

    @Override
    public void onDataFailed(String msg) {
        listener.activity.dismissAllPromptLayout();
    }
}

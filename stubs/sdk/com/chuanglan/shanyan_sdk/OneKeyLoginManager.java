// Stand-in for the ShanYan/Chuanglan one-key sign-in SDK (com.chuanglan.shanyan_sdk) OneKeyLoginManager. There is no
// carrier service here: the pre-fetch succeeds only when the device reports a ready SIM with its own number
// (TelephonyManager), and then the sign-in hands the token "shanyan-standin:<number>" (the number with its +country
// code), which the API server stand-in turns back into that number. Codes as the SDK gives them: 1022 init /
// pre-fetch success, 1000 page opened / sign-in success, 1023 pre-fetch failure, 1003 sign-in failure.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private Context context;
    private String appId;
    private boolean debug;
    private ShanYanUIConfig uiConfig;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Context context, String appId, InitListener listener) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        if (appId == null || appId.trim().isEmpty()) {
            listener.getInitStatus(1004, result("appId is empty"));
        } else {
            listener.getInitStatus(1022, result("init success"));
        }
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (localNumber() == null) {
            listener.getPhoneInfoStatus(1023, result("no SIM number available for one-key sign-in"));
        } else {
            listener.getPhoneInfoStatus(1022, result("pre-fetch success"));
        }
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.uiConfig = config;
    }

    public void openLoginAuth(boolean finishOnSuccess, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        String number = localNumber();
        if (number == null) {
            openListener.getOpenLoginAuthStatus(1023, result("no SIM number available for one-key sign-in"));
            return;
        }
        openListener.getOpenLoginAuthStatus(1000, result("authorization page opened"));
        try {
            JSONObject json = new JSONObject();
            json.put("token", "shanyan-standin:" + number);
            loginListener.getOneKeyLoginStatus(1000, json.toString());
        } catch (JSONException e) {
            loginListener.getOneKeyLoginStatus(1003, result(e.getMessage()));
        }
    }

    /** The device's own number with its +country code, or null without a ready SIM that reports one. */
    private String localNumber() {
        if (context == null || appId == null || appId.trim().isEmpty()) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return null;
        }
        String number;
        try {
            number = tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
        if (number == null) {
            return null;
        }
        number = number.replaceAll("[\\s-]", "");
        if (number.isEmpty()) {
            return null;
        }
        return number.startsWith("+") ? number : "+86" + number;
    }

    private static String result(String message) {
        try {
            return new JSONObject().put("message", message).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}

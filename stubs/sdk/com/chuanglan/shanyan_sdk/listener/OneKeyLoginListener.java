// Stand-in for the ShanYan/Chuanglan one-key sign-in SDK (com.chuanglan.shanyan_sdk) OneKeyLoginListener: one-key sign-in result (token in the JSON result).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}

// Stand-in for the ShanYan/Chuanglan one-key sign-in SDK (com.chuanglan.shanyan_sdk) OpenLoginAuthListener: authorization page opening result.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}

// Stand-in for the ShanYan/Chuanglan one-key sign-in SDK (com.chuanglan.shanyan_sdk) InitListener: init result.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}

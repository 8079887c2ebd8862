// Stand-in for Umeng push (com.umeng.message.api) register callback: the device token, or an error code
// and message.
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMessage);
}

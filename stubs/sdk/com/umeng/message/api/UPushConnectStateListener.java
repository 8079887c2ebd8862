// Stand-in for Umeng push (com.umeng.message.api): told when the push channel connects or drops.
package com.umeng.message.api;

public interface UPushConnectStateListener {
    void onConnectStateChanged(boolean connected);
}

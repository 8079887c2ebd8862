package com.gartelin.pictorial.ninetwo.events;

/**
 * 退出登录成功*
 */

public class EventLogoutSuccess {
    public String mUid;

    /**
     * Keeps the given uid unchanged; null is not rejected.
     */
    public EventLogoutSuccess(String Uid) {
        mUid = Uid;
    }
}

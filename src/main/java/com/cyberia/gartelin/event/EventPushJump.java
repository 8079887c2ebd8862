/*
 * Wraps a PushInfo. With only the default constructor, mPushInfo stays null until setPushInfo
 * runs.
 */
package com.cyberia.gartelin.event;

import com.cyberia.gartelin.pushmessage.bean.PushInfo;

/**
 * 推送关键字跳转*
 */
public class EventPushJump {

    public PushInfo mPushInfo;

    public PushInfo getPushInfo() {
        return mPushInfo;
    }

    public void setPushInfo(PushInfo pushInfo) {
        mPushInfo = pushInfo;
    }
}

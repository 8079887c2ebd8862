/*
 * Holds the fields of a push token bind request, which PushTokenBindModel fills and sends both as
 * the request body and inside the request header. userId stays at 0 when there is no numeric user
 * id.
 */
package com.cyberia.gartelin.pushmessage.bean;

public class RequestBody_PushBind {
    private String deviceId;
    private String pushToken;
    private int action;
    private int userId;

    public int getAction() {
        return action;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPushToken() {
        return pushToken;
    }

    public int getUserId() {
        return userId;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}

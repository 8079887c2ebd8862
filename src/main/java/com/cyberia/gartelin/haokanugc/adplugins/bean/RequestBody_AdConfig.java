package com.cyberia.gartelin.haokanugc.adplugins.bean;

/**
 * Body of the ad configuration request: the request time, and the signed-in user's token and
 * numeric id when there is one (both left out of the JSON otherwise).
 */
public class RequestBody_AdConfig {
    private long time;
    private String token;
    private Integer userId;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}

/*
 * Keeps its four fields private behind plain getters and setters that store values as given, so
 * nothing limits option to the documented codes; the three ints read 0 and token reads null until
 * their setters run.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * @des 添加 or 移除黑名单
 */
public class RequestBody_OperateBlack {

    /**
     * 操作的类型，1:加入黑名单，2:移除黑名单
     */
    private int option;
    /**
     * 目标用户id
     */
    private int targetUserId;
    /**
     * 操作人
     */
    private int userId;
    private String token;

    public int getOption() {
        return option;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}

/*
 * Follow-relationship body for two users, kept in private int fields reached through getters and
 * setters. Both fields read 0 until they are set.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * 类 名 称：RequestBody_UserRelationship
 * 类 描 述：用户关注关系
 */

public class RequestBody_UserRelationship {
    private int fromUid;
    private int targetUid;

    public int getFromUid() {
        return fromUid;
    }

    public int getTargetUid() {
        return targetUid;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public void setTargetUid(int targetUid) {
        this.targetUid = targetUid;
    }
}

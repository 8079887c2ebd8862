/*
 * Asks for the unread message count of one msgType for a user.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * 描述：获取未读消息数量
 */
public class RequestBody_UnreadMessage {
    public String userId;
    public String token;
    public int msgType;
}

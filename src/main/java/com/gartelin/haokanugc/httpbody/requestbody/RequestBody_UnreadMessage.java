/*
 * Unread-message request: user id, token and an int message type.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_UnreadMessage {

    public String userId;
    public String token;
    /**
     * 消息类型
     */
    public int msgType;

}

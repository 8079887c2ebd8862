/*
 * flag is held as a string and msgType as an int; messageId and messageIds are separate strings,
 * both null until set.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_ReadMessage {
    /**
     * 1： 表示将某条消息时为已读状态 0 表示将某类消息设置为已读状态
     */
    public String flag;
    public int msgType;
    public String messageId;
    /**
     * 可以批量请求,用,隔开
     */
    public String messageIds;

    public String userId;
    public String token;
}

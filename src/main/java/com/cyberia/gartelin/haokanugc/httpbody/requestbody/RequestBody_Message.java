/*
 * msgType is an int, so a body that never sets it carries 0, the first listed kind.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_Message {
    public String userId;
    /**
     * 0.评论消息 1.72小时消息 2.文章点赞消息 3.评论点赞消息 4.被@消息
     */
    public int msgType;
    public int pageIndex;
    public int pageSize;

    public String token;
}

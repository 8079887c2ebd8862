/*
 * Paged request for the replies under one comment of a group.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * 描述：回复列表body
 */
public class RequestBody_ReplyList {
    public String userId;
    public String token;
    public String commentId;
    public String groupId;
    public int          pageIndex;
    public int          pageSize;
}

/*
 * Holds the fields for posting a reply: group, comment, target reply and user ids, with content
 * and replyType.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_ReleaseReply {
    public String userId;
    public String token;
    public String groupId;
    public String content;
    public String fromUid;
    public int replyType;
    //评论组图id
    public String commentId;
    //回复id
    public String targetReplyId;
    public String targetUid;
}

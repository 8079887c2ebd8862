/*
 * Every field, the ids and messageType included, is a string that stays null unless set.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_CommentDetail {
    public String userId;
    public String groupId;
    public String commentId;
    public String replayId;
    public String messageType;
    public String token;
}

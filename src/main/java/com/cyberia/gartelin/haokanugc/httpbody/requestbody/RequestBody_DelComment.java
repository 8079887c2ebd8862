/*
 * Holds userId, groupId, commentId, replyId and flag strings and no token field.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_DelComment {
    public String userId;
    public String groupId;
    public String commentId;
    public String replyId;
    public String flag;
}

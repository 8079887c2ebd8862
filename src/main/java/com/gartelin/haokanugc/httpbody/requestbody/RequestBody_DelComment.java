/*
 * Request payload of five strings; unlike most payloads here, it has userId but no token field.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_DelComment {
    public String userId;
    public String commentId;
    public String replyId;
    public String groupId;
    public String flag;
}

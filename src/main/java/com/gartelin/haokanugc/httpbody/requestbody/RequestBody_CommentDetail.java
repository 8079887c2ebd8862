/*
 * Request payload of six strings: userId and token plus groupId, commentId, replayId and
 * messageType.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_CommentDetail {

    public String userId;
    public String token;
    public String groupId ;
    public String commentId ;
    public String replayId;
    public String messageType ;
}

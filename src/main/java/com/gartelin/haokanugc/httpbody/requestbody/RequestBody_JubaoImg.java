/*
 * Request payload of five strings: targetId, userId, token, reportContent and groupId.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_JubaoImg {
    public String targetId;
    public String userId;
    public String token;
    public String reportContent;
    public String groupId;
}

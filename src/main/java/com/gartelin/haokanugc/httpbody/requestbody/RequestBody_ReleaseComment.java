/*
 * Request payload of five strings plus an int flag that starts at 0 unless it is set.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_ReleaseComment {
    public String userId;
    public String token;
    public String targetId;
    public String targetUid;
    public String content;
    public int flag = 0;
}

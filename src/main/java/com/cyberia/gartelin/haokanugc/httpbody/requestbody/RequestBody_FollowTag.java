/*
 * Holds tagId and type strings with the token and userId pair.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_FollowTag {
    public String tagId;
    public String type;

    public String token;
    public String userId;
}

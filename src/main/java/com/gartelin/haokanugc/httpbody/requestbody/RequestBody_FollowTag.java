/*
 * Request payload of four strings: userId, token, type and tagId.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_FollowTag {

    public String userId;
    public String token;
    public String type;
    public String tagId;

}

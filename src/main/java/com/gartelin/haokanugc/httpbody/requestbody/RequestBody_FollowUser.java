/*
 * Request payload of four strings: userId, token, followedId and operate.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_FollowUser {
    public String userId;
    public String token;
    public String followedId;
    public String operate;
}

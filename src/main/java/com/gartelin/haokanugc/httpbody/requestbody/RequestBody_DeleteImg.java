/*
 * Request payload of three strings: userId, groupId and token.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_DeleteImg {
    public String userId;
    public String groupId;
    public String token;

}

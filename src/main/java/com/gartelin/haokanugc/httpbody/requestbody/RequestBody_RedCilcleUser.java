/*
 * Request payload of three strings: userId, redUserId and token.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_RedCilcleUser {
    public String userId;
    public String redUserId;
    public String token;
}

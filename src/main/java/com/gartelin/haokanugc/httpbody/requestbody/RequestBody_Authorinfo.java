/*
 * Request payload naming an authorId alongside the caller's userId and token strings.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_Authorinfo {
    public String authorId;
    public String userId;
    public String token;
}

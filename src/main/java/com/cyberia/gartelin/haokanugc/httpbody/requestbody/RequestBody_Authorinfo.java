/*
 * Holds token, userId and an authorId as plain public strings.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_Authorinfo {
    public String token;
    public String userId;
    public String authorId;
}

/*
 * Holds only the token and userId strings, both null until assigned.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_CheckToken {
    public String token;
    public String userId;
}

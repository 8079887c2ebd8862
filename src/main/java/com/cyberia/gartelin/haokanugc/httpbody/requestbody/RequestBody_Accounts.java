/*
 * Plain holder of the token and userId strings, which callers set directly.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_Accounts {
    public String token;
    public String userId;
}

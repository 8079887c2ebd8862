/*
 * Request payload holding only userId and token, the same shape as RequestBody_Accounts.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_CheckUserBind {
    public String userId;
    public String token;
}

/*
 * Carries just token and userId, two public strings that stay null until a caller sets them.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_CheckUserBind {
    public String token;
    public String userId;
}

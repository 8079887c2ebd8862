/*
 * Carries just userId and token, two strings left null until set.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_PrivateLetterNotRead {

    public String userId;
    public String token;
}

/*
 * Holds a userCode with its valiCode and flag, plus the token and userId pair.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_AuthenBindPhone {
    public String userCode;
    public String valiCode;
    public String flag;
    public String token;
    public String userId;
}

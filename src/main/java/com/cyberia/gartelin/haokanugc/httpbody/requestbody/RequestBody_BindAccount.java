/*
 * Holds ten public strings, token and userId among them; any field a caller leaves unset stays
 * null.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_BindAccount {
    public String token;
    public String userId;
    public String unionid;
    public String accessToken;
    public String userCode;
    public String valiCode;
    public String flag;
    public String pass;
    public String opFlag;
    public String action;
}

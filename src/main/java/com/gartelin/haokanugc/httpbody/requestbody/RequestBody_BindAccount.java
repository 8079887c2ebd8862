/*
 * Request payload of ten public String fields with no defaults, so every field left unset stays
 * null.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_BindAccount {
    public String userId;
    public String userCode;
    public String token;
    public String flag;
    public String action;
    public String valiCode;
    public String accessToken;
    public String unionid;
    public String opFlag;
    public String pass;

}

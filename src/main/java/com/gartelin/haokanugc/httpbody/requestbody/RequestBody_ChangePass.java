/*
 * Request payload of six strings pairing userId and token with flag, phone, valiCode and pass.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_ChangePass {
    public String userId;
    public String token;
    public String flag;
    public String phone;
    public String valiCode;
    public String pass;

}

/*
 * Holds phone, pass, valiCode and flag strings with the token and userId pair.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_ChangePass {
    public String phone;
    public String pass;
    public String valiCode;
    public String flag;
    public String token;
    public String userId;
}

/*
 * Pairs a userCode with its valiCode and an smsFlag; it has no token field.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_CheckValiCode {
    public String userCode;
    public String valiCode;
    public String smsFlag;
}

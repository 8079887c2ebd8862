/*
 * Request payload of userCode, smsFlag and valiCode strings, with no userId or token.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_CheckValiCode {
    public String userCode;
    public String smsFlag;
    public String valiCode;
}

/*
 * Request payload of three strings, userCode, smsFlag and flag, with no userId or token.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_CheckUser {
    public String userCode;
    public String smsFlag;
    public String flag;
}

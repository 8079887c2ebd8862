/*
 * Request payload of five strings: userCode, valiCode and flag plus userId and token.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_AuthenBindPhone {

    public String userCode;
    public String valiCode;
    public String flag;
    public String userId;
    public String token;
}

/*
 * Holds eight public strings, with imgUrls as one string rather than a list, beside type, userId
 * and token.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_EditUserAttestinfo {

    public String realName;
    public String mobile;
    public String cardNo;
    public String authInfo;
    public String imgUrls;
    public String type;
    public String userId;
    public String token;
}

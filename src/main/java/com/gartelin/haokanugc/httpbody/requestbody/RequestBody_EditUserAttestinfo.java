/*
 * Request payload of eight strings: userId and token plus realName, cardNo, mobile, type, authInfo
 * and imgUrls.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_EditUserAttestinfo {

    public String userId;
    public String token;
    public String realName;
    public String cardNo;
    public String mobile;
    public String type;
    public String authInfo;

    public String imgUrls;

}

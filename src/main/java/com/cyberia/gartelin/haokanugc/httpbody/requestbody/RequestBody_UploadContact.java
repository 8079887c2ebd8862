/*
 * Body for uploading contacts as one string, with a type and third-party account fields.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_UploadContact {
    public String userId;
    public String token;
    public int type;
    public String weiboUid;
    public String accessToken;
    public String contacts;

}

/*
 * Holds AccessKeyId, AccessKeySecret, SecurityToken and Expiration strings alongside err and
 * status.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_OssSts {
    public String AccessKeyId;
    public String AccessKeySecret;
    public String SecurityToken;
    public String Expiration;
    public String err;
    public int status;
}

/*
 * Holds temporary storage credentials: an access key id and secret, a security token and an expiry
 * time, plus a status and message.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_OssSts {
    /**
     * {"err":"200","AccessKeySecret":"<ACCESS_KEY_SECRET>","Expiration":1483242539000,"SecurityToken":"<SECURITY_TOKEN>","AccessKeyId":"<ACCESS_KEY_ID>"}
     */

    public String err;
    public int status;
    /**
     * Field names match the reply's capitalised keys exactly.
     */
    public String AccessKeyId;
    public String AccessKeySecret;
    public long Expiration;
    public String SecurityToken;
}

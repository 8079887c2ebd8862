/*
 * Bind-phone result carrying only an error string and an int status.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_AuthenBindPhone {
    public String err;
    public int status;
}

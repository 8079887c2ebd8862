/*
 * Verification-code check result with only err and an int status.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_CheckValiCode {
    public String err;
    public int status;
}

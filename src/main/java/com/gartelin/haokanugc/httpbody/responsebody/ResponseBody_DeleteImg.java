/*
 * Delete-image result with only err and an int status.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_DeleteImg {
    public String err;
    public int status;
}

/*
 * Comment-post result: err, int status and a resultId string.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_ReleaseComment {
    public String err;
    public String resultId;//回复唯一标识
    public int status;
}

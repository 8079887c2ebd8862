/*
 * Image-post result: err, int status and a groupId string.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_ReleaseImg {

    public String err;
    public String groupId;
    public int status;
}

/*
 * Follow-user result with only err and an int status.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_FollowUser {
    public String err;
    public int status;	//返回HTTP状态码
}

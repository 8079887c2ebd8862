/*
 * Reply to posting a comment: status, error text and a result id string.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_ReleaseComment {

    public int status;
    public String resultId;// 评论id
    public String err;
}

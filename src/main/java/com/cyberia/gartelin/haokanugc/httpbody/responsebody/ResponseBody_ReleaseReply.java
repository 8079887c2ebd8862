/*
 * Reply to posting a reply: status, error text and a result id string.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_ReleaseReply {

    /**
     * status : 1
     * err :
     * resultId : 4
     */

    public int status;
    public String err;
    public String resultId;
}

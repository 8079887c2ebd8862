/*
 * Reply to publishing an image: status, error text and a group id string.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_ReleaseImg {

    /**
     * status : 1
     * err :
     * groupId :2u
     */

    public int status;
    public String err;
    public String groupId;
}

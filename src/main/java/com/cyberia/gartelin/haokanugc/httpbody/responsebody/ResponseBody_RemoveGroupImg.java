/*
 * Reply to removing an image from a group: status and error text.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_RemoveGroupImg {

    /**
     * status : 1
     * err :
     */

    public int status;
    public String err;
}

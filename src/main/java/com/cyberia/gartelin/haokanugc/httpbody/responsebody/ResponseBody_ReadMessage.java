/*
 * Reply to reading a message: an int status code and an error string.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_ReadMessage {

    /**
     * status : 1
     */
    public int status;
    public String err;
}

/*
 * Holds only a numeric status and message text for a delete reply.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_PrivateLetterDeleteList {
    /**
     * {"err":"200","status":0}
     */

    public int status;
    public String err;
}

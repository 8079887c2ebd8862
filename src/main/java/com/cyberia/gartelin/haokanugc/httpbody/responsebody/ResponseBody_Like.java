/*
 * Holds only the numeric status and message text of a like reply.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_Like {
    /**
     * {"status":0,"err":"200"}
     */

    public int status;
    public String err;
}

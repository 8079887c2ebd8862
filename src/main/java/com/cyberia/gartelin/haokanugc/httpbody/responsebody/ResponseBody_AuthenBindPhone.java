/*
 * Holds only the numeric status and error text of a reply with no other data.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_AuthenBindPhone {
    /**
     * {"status":0,"err":"200"}
     */
    public int status;
    public String err;
}

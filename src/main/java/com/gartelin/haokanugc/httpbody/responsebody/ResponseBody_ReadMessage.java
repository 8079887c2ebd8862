/*
 * Read-message result with only an int status and err.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_ReadMessage {
    public int status;
    public String err;
}

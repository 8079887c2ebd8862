/*
 * Carries only a status code and an error message.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_SendSms {
    /**
     * status : 0
     * err : 成功
     */

    public int status;
    public String err;
}

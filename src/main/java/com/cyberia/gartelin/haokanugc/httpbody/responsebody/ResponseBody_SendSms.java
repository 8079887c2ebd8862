/*
 * Reply to an SMS send request: status and error text only.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_SendSms {

    /**
     * status : 1
     */

    public String err;
    public int status;
}

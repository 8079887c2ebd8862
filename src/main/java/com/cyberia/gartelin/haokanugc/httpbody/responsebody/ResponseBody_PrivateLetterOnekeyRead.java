/*
 * Reply to a one-step mark-read of private letters, carrying only a status code.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_PrivateLetterOnekeyRead {

    /**
     * status : 1
     */

    public int status;
}

/*
 * Holds only the numeric status and message text of a delete reply.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_DeleteImg {
    /**
     * {"status":0,"err":"添加详细信息成功！"}
     */

    public int status;
    public String err;
}

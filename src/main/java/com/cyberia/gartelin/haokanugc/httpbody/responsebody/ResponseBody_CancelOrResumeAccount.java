/*
 * Holds only a boxed status, which is null rather than 0 when unset.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_CancelOrResumeAccount {
    /**
     * {"status": 0,//0-成功，1-失败
     * "err": "201"}
     * 注销账号
     */
    public Integer status;

}

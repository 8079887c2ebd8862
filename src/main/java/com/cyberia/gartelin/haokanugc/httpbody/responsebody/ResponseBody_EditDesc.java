/*
 * Holds only the numeric status of a reply that carries nothing else.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_EditDesc {
    /**
     * {"status":0}
     */
    public int status;// 0、token正确，1、token错误
}

/*
 * Holds a request status and the number of unread private messages.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_PrivateLetterNotRead {
    /**
     * {"count":1,"status":0}
     */

    public int status;//0-请求成功，1-登陆失败
    public int count;//新私信总个数
}

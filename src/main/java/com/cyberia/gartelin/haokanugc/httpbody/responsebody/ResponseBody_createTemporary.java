/*
 * Temporary account reply: user id, nickname, token, status, err and a private guest flag.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_createTemporary {

    /**
     * status : 1
     */

    public String err;
    private int isGuest = 0; // 0: 非游客，1：游客
    public long userId;
    public String nickname;
    public String token;
    public int status;
}

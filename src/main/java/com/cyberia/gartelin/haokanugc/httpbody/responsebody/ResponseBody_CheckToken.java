package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

public class ResponseBody_CheckToken {
    /**
     * {"status":0,"err":"token正确","flag":"0"}
     * flag 0-未登录，1已登录
     */
    public int status;// 0、token正确，1、token错误
    public String err;//修改成功（token正确,token错误）

    /**
     * 0-未登录，1已登录
     */
    public int flag;//否成功并登录成功，0未登录,1登录成功
}

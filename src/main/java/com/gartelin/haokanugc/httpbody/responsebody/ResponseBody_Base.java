package com.gartelin.haokanugc.httpbody.responsebody;

/**
 * The err and status pair that most response bodies here repeat as their own fields, without
 * extending this class.
 */
public class ResponseBody_Base {

//    status	Number	返回HTTP状态码
//    err	String	错误信息

    public String err;
    public int status;
}

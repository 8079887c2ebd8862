/*
 * Unlike request: user credentials, a target ids string and a flag.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_Unlike {

    public String userId;
    public String token;
    public String ids;//消息编号或关注人的id
    public String flag;

}

/*
 * Paged request payload with an int msgType alongside userId and token.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_Message {
    public int msgType;
    public String userId;
    public String token;
    public int pageIndex;
    public int pageSize;
}

/*
 * Request payload of two group ids, cGid and sGid, the user credentials, and int width and high.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_GroupDetail {
    public String cGid;
    public String userId;
    public String token;
    public String sGid;
    public int  width ;
    public int high;

}

/*
 * Holds int width and high with cGid, sGid, token and userId strings.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_GroupDetail {
    public int width;
    public int high;
    public String cGid;
    public String sGid;

    public String token;
    public String userId;
}

/*
 * Request payload of two strings, pid and appId, with no user fields.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_Config {
    public String pid;
    public String appId;
}

/*
 * Holds only appId and pid strings, with no user token.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_Config {
    public String appId;
    public String pid;
}

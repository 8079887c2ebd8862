/*
 * Holds int userId and albumId with a token string.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_GroupInfo {
    public int userId;
    public int albumId;

    public String token;
}

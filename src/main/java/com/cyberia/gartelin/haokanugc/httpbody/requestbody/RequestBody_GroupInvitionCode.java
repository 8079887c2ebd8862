/*
 * Same shape as the group info body: int userId and albumId plus a token string.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_GroupInvitionCode {
    public int userId;
    public int albumId;

    public String token;
}

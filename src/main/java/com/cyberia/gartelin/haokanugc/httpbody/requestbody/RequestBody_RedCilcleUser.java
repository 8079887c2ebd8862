/*
 * Holds userId, redUserId and token strings, each null until set.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_RedCilcleUser {
    public String userId;
    public String redUserId;

    public String token;
}

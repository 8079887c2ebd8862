/*
 * Holds an int type plus userId, toUser, fromUser and token strings.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_PrivateLetterOnekeyRead {

    public int type;

    public String userId;
    public String toUser;
    public String fromUser;
    public String token;
}

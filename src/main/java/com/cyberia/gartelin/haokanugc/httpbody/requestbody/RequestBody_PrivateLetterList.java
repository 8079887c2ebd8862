/*
 * Holds only the userId and token strings, both null until assigned.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_PrivateLetterList {

    public String userId;
    public String token;
}

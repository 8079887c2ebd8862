/*
 * operate is held as a string here, and isGuest defaults to false when left unset.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * @des 关注人
 */
public class RequestBody_FollowUser {
    public String operate;
    public String followedId;
    public boolean isGuest;

    public String token;
    public String userId;
}

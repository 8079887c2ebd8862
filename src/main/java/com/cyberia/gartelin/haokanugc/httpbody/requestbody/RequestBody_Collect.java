/*
 * operate and groupId are ints, so they read 0 if never assigned.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

//收藏or取消收藏
public class RequestBody_Collect {
    public int operate;
    public int groupId;
    public boolean isGuest;//游客统一userId

    public String token;
    public String userId;
}

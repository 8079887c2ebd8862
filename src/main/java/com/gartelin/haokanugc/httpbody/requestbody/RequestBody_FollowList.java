/*
 * Paging payload that HomePage_RecommendModel fills with pageIndex, pageSize 20, screen width and
 * high, and tabType 1; authorId is left null there.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_FollowList {
    public String userId;
    public String token;
    public int pageIndex;
    public int pageSize ;
    public int width;
    public int high;
    public String authorId;
    public int tabType;
}

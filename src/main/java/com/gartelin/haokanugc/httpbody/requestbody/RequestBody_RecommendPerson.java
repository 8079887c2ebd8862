/*
 * Request payload that HomePage_RecommendModel fills with page 1 and size 20; authorId is left
 * null there.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_RecommendPerson {
    public String token;
    public String userId;
    public String authorId;
    public int pageSize;
    public int pageIndex;
}

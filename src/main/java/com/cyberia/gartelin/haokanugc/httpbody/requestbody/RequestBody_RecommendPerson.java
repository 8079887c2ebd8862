/*
 * Holds an authorId string, int pageIndex and pageSize, and the userId and token strings.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * @des 推荐的人
 */
public class RequestBody_RecommendPerson {
    public String authorId;//推荐人
    public int pageIndex;
    public int pageSize;

    public String userId;
    public String token;
}

/*
 * Paged user-search request carrying the keyword in sKey.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * 描述：搜索用户结果
 */
public class RequestBody_SearchPersonList {
    public String userId;
    public String token;
    public int    pageIndex;
    public int    pageSize;
    public String sKey;
}

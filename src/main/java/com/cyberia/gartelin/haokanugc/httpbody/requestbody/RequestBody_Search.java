/*
 * Paged search request in which searchType picks the kind of search and sKey holds the keyword.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * 描述：搜索接口
 */
public class RequestBody_Search {
    public String userId;
    public String token;
    //搜索类型
    public int searchType;
    //关键字
    public String sKey;
    public int pageIndex;
    public int pageSize;
}

/*
 * Keyword search request with user credentials, keyWords, and the page index and page size.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_WordsSearch {
    public String userId;
    public String token;
    public String keyWords;
    public int pageIndex;//查询页
    public int pageSize;//查询页尺寸
}

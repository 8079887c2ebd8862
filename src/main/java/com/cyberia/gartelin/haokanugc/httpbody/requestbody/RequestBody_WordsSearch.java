/*
 * Paged name search under a tag, sending keyWords with pageIndex and pageSize.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * 描述：tag下姓名搜索接口
 */
public class RequestBody_WordsSearch {
    public String       userId;
    public String       token;
    public String       keyWords;
    public int          pageIndex;
    public int          pageSize;
}

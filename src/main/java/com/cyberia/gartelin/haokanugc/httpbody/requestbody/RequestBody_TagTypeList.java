/*
 * Paged request for the tag list, with user credentials.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * 描述：获取标签列表
 */
public class RequestBody_TagTypeList {
    public String userId;
    public String token;
    public int pageIndex;
    public int pageSize;
}

/*
 * Paged topic-detail request with width and high sizes. Unlike most bodies here, it carries no
 * token.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * 描述：获取话题详情
 */
public class RequestBody_TagInfo {
    public String userId;
    public String tagId;
    public String tagName;
    public int pageIndex;
    public int pageSize;
    public int width;
    public int high;
    public int type;

}

/*
 * All ids and paging values are ints that default to 0; only token is a string.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * @des 获取收藏图集列表
 */
public class RequestBody_CollectList {
    public int width;
    public int high;
    public int pageIndex;
    public int pageSize;
    public int authorId;
    public int userId;

    public String token;
}

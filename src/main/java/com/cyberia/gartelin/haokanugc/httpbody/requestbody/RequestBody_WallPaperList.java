/*
 * Paged wallpaper-list request that uses index instead of pageIndex and adds an authorId string.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * 描述：获取壁纸列表
 */
public class RequestBody_WallPaperList {
    public String userId;
    public String token;
    public int index;
    public int pageSize;
    public String authorId;
}

/*
 * The int width, high, paging and tabType fields default to 0, while userId, authorId and token
 * are strings.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * @des 获取关注的人列表
 */
public class RequestBody_FollowList {
    /**
     * 宽的最小值
     */
    public int width;
    /**
     * 图片高的最小值
     */
    public int high;
    public int pageIndex;
    public int pageSize;
    public String userId;
    public String authorId;

    public int tabType;

    public String token;
}

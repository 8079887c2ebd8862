/*
 * Holds an authorId string, int pageIndex and pageSize, and the userId and token strings.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * @des 获取关注的标签列表
 */
public class RequestBody_GetFollowTagsList {
    public String authorId;

    public int pageIndex;
    public int pageSize;


    public String userId;
    public String token;
}

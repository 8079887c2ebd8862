/*
 * userId is an int, while groupId, pageIndex and pageSize are strings here.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * @des 喜欢的人列表
 */
public class RequestBody_MyLikes {
    public int userId;
    public String groupId;
    public String pageIndex;
    public String pageSize;
}

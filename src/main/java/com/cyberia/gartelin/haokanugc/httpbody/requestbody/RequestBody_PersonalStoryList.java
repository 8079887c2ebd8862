/*
 * Holds an authorId string, int paging and image size fields, and the userId and token strings.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_PersonalStoryList {
    public String authorId;
    public int pageIndex;
    public int pageSize;
    public int width;
    public int height;

    public String userId;
    public String token;
}

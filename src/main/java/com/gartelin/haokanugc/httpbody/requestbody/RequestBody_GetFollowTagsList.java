/*
 * Paged request payload with authorId, where pageIndex and pageSize are ints that default to 0.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_GetFollowTagsList {

    public String userId;
    public String token;
    public String authorId;
    public int pageIndex;
    public int pageSize;

}

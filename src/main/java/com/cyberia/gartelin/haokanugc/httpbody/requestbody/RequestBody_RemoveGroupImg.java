/*
 * Ids for removing an image group from an album; userId is an int here.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * 描述：将组图移出专辑
 */
public class RequestBody_RemoveGroupImg {
    public int userId;
    public String token;
    public int albumId;
    public int groupId;
}

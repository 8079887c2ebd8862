/*
 * userId and albumId are ints here, next to the size and paging ints and a token string.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_GroupImgs {
    public int userId;
    public int albumId;
    public int width;
    public int high;
    public int pageIndex;
    public int pageSize;

    public String token;
}

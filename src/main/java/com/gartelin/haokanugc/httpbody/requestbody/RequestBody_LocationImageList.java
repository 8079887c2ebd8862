/*
 * Paged request payload with lanlon and addr strings and int paging and size fields; it has userId
 * but no token.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_LocationImageList {
    public String userId;
    public String lanlon;
    public String addr;
    public int pageIndex;
    public int pageSize;
    public int width;
    public int high;
}

/*
 * Holds addr and lanlon strings, int paging and size fields, and userId; there is no token field.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_LocationImageList {
    public String addr;
    public String lanlon;
    public int pageIndex;
    public int pageSize;
    public int width, high;
    public String userId;
}

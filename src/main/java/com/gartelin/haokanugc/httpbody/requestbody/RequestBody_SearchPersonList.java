/*
 * Search-person request: user credentials, search key sKey, and the page index and page size.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_SearchPersonList {
    public String userId;
    public String token;
    public String sKey;
    public int pageIndex;//查询页
    public int pageSize;//查询页尺寸
}

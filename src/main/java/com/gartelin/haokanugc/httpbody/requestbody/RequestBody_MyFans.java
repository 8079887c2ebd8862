/*
 * Paged request payload with author, userId and token strings and int paging fields.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_MyFans {
    public String author;
    public String userId;
    public String token;
    public int pageIndex;
    public int pageSize;
}

/*
 * Carries paging ints with userId and content strings; there is no token field.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_EmptyResult {
    public int pageIndex;
    public int pageSize;
    public String userId;
    public String content;
}

/*
 * Paged tag search by sTag. It carries no user id or token.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_searchTagList {
    public String       sTag;
    public int          pageIndex;
    public int          pageSize;
}

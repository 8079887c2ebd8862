/*
 * Request payload whose pageSize and pageIndex are strings, not ints as in the other paged
 * payloads.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_MyLikes {
    public String groupId;
    public String pageSize;
    public String pageIndex;
}

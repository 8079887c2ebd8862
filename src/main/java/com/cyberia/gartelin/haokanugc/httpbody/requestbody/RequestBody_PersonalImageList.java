/*
 * userId is a string but authorId is an int, beside the int size and paging fields.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_PersonalImageList {
    public int width, high;
    public int pageIndex;
    public int pageSize;

    public String userId;
    public int authorId;
}

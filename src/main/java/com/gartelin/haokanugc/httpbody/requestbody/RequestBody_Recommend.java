/*
 * Paged request payload with typeId and groupId strings and int width, high, pageIndex and
 * pageSize fields.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_Recommend {
    public String userId;
    public String typeId;
    public String token;
    public int pageIndex;
    public int pageSize ;
    public String groupId;
    public int width;
    public int high;
}

/*
 * Paged request payload in which pageSize and pageIndex are ints that default to 0, while the
 * other five fields are strings.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_CommentList {
    public String userId;
    public String token;
    public String groupId ;
    public String commentId ;
    public int pageSize ;
    public String orderFlag ;
    public int pageIndex ;
}

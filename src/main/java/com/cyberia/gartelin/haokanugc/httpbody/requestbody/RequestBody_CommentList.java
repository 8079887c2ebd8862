/*
 * Paging pairs int pageIndex and pageSize with string commentId and orderFlag; ids and token are
 * strings.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_CommentList {
    public String userId;
    public String groupId;
    /**
     * 分页第一条评论id
     */
    public String commentId;
    public String orderFlag;
    public int pageIndex;
    public int pageSize;
    public String token;
}

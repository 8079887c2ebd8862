/*
 * Body for undoing a like or a follow, with ids and flag as strings.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * 描述：取消点赞或取消关注body
 */
public class RequestBody_Unlike {
    public String userId;
    public String token;
    public String ids;
    public String flag;

}

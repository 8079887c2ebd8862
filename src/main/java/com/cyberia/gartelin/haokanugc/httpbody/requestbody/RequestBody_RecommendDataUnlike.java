/*
 * Holds targetId and type strings plus the token and userId pair.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * @des 推荐页面不喜欢接口
 */
public class RequestBody_RecommendDataUnlike {
    public String targetId;
    public String type;

    public String token;
    public String userId;
}

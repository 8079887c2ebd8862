/*
 * Holds groupId, targetId and reportContent strings plus token and userId.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_JubaoImg {
    public String groupId;// 图集ID
    public String targetId;// 用户ID
    public String reportContent;

    public String token;
    public String userId;
}

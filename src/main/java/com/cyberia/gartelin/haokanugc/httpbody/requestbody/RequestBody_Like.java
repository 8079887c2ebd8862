/*
 * operate and type are strings, so their documented codes are held as text such as "1" or "3";
 * isGuest defaults to false, and groupId, targetId and targetUId start null.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

/**
 * @des 喜欢，不喜欢共用请求
 */
public class RequestBody_Like {
    /**
     * 点赞时传1，取消点赞传0
     */
    public String operate;
    public String targetUId;
    public String targetId;
    /**
     *  4  针对作者的喜欢不喜欢
     *  2 独立影集详情页的图集点赞操作，replyId用commentId替代
     * 3 针对图集的喜欢不喜欢，参数里面 groupId 必传
     */
    public String type;
    public boolean isGuest;

    public String token;
    public String userId;
    public String groupId;
}

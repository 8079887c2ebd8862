/*
 * Builds a follow or unfollow request for one target user. createBody must run before
 * createHeader, which otherwise throws ApiException(-1). The header signs the Gson JSON of the
 * body.
 */
package com.gartelin.pictorial.http.sosial;

import com.google.gson.Gson;
import com.gartelin.pictorial.http.common.HeaderReq;

import com.cyberia.gartelin.http.exception.ApiException;

/**
 * 关注请求
 */
public class FollowReq {
    private HeaderReq header;
    private FollowReqBody body;

    public FollowReq createBody(int followId, String userId, String opt, boolean isGuest) {
        body = new FollowReqBody();
        body.userId = userId;// 用户id
        body.followedId = followId;// 被关注用户id
        body.operate = opt;// 操作关注/取消关注
        body.isGuest = isGuest;
        return this;
    }

    public FollowReq createHeader() throws Exception {
        if (body == null) {
            throw new ApiException(-1, "FollowReq body is null, please create body first!");
        }
        header = new HeaderReq();
        Gson gson = new Gson();
        String bodyStr = gson.toJson(body);
        header.create(bodyStr);
        return this;
    }


    /**
     * Gson serializes these package-private fields under their own names, so renaming a field
     * changes the JSON key that is sent.
     */
    public static class FollowReqBody {
        int followedId;
        String userId;
        String operate;
        boolean isGuest;
    }
}

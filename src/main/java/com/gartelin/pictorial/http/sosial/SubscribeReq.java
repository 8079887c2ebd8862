/*
 * Builds a subscribe or unsubscribe request from the acting user id, the target user id and an
 * option code. createHeader needs createBody called first, otherwise it throws ApiException(-1).
 * The header's signature covers the Gson JSON of the body.
 */
package com.gartelin.pictorial.http.sosial;

import com.google.gson.Gson;
import com.gartelin.pictorial.http.common.HeaderReq;

import com.cyberia.gartelin.http.exception.ApiException;

public class SubscribeReq {
    private HeaderReq header;
    private SubscribeReqBody body;

    public SubscribeReq createBody(int userId, int targetUid, int opt) {
        body = new SubscribeReqBody();
        body.fromUid = userId;// 用户id
        body.targetUid = targetUid;// 被订阅用户id
        body.option = opt;// 操作订阅/取消订阅
        return this;
    }

    public SubscribeReq createHeader() throws Exception {
        if (body == null) {
            throw new ApiException(-1, "SubscribeReq body is null, please create body first!");
        }
        header = new HeaderReq();
        Gson gson = new Gson();
        String bodyStr = gson.toJson(body);
        header.create(bodyStr);
        return this;
    }


    /**
     * The JSON keys sent are these field names: fromUid, targetUid and option.
     */
    public static class SubscribeReqBody {
        int targetUid;
        int fromUid;
        int option;
    }
}

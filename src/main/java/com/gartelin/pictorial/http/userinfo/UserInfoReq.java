/*
 * Builds the user-info request, whose body carries only deviceOs set to 0, and signs that body's
 * Gson JSON in the header. createBody has to run first, or createHeader throws ApiException(-1).
 */
package com.gartelin.pictorial.http.userinfo;

import com.google.gson.Gson;
import com.gartelin.pictorial.http.common.HeaderReq;

import com.cyberia.gartelin.http.exception.ApiException;

public class UserInfoReq {
    private HeaderReq header;
    private UserInfoReqBody body;

    public UserInfoReq createBody() {
        body = new UserInfoReqBody();
        body.deviceOs = 0;
        return this;
    }

    public UserInfoReq createHeader() throws Exception {
        if (body == null) {
            throw new ApiException(-1, "UserIdReq body is null, please create body first!");
        }
        header = new HeaderReq();
        Gson gson = new Gson();
        String bodyStr = gson.toJson(body);
        header.create(bodyStr);
        return this;
    }

    public static class UserInfoReqBody {
        int deviceOs;
    }

}

package com.gartelin.pictorial.http.userinfo;

import com.gartelin.pictorial.http.common.RespHeader;

/**
 * The reply to Rapi.getUserInfo: the guest account the server created.
 */
public class UserInfoResp {
    public RespHeader header;
    public UserInfo body;
}

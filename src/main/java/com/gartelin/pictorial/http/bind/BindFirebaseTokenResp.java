package com.gartelin.pictorial.http.bind;

import com.gartelin.pictorial.http.common.RespBody;
import com.gartelin.pictorial.http.common.RespHeader;

/**
 * The reply to PushApi.bindFirebaseToken.
 */
public class BindFirebaseTokenResp {
    public RespHeader header;
    public RespBody body;
}

package com.gartelin.pictorial.http.sosial;

import com.gartelin.pictorial.http.common.RespBody;
import com.gartelin.pictorial.http.common.RespHeader;

/**
 * The reply to Rapi.subscribe.
 */
public class SubscribeResp {
    public RespHeader header;
    public RespBody body;
}

package com.gartelin.netmodule.basebeans.entity.response;

/**
 * The header of a response envelope: resCode (0 success) and resMsg.
 */
public class ResponseHeader {
    public int resCode;
    public String resMsg;
}

package com.cyberia.gartelin.http.response;

/**
 * Public mutable fields; unfilled, resCode reads 0 and resMsg null.
 */
public class ResponseHeader {
    public int resCode;
    public String resMsg;
}

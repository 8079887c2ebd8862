package com.gartelin.pictorial.http.common;

/**
 * The body of a reply to a Rapi call: status 0 on success, else err.
 */
public class RespBody {
    public Integer status;
    public String err;
}
